/*
 * Callbacks the programme-list presenter drives: loading toggles, a page of parsed programmes, the
 * raw detail object, and error text.
 */
package com.britevan.dubaiart.fairprogramme.view;

import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;

import java.util.List;

import org.json.JSONObject;

public interface ArtProgrammingFragmentView {

    void showLoading();

    void hideLoading();

    void onLoadArtProgramming(List<ProgrammingModel> models);

    void onRequestError(String msg);
    void onLoadProgrammingDetail(JSONObject object);

}
