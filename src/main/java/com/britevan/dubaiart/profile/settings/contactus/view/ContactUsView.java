/*
 * Callbacks the contact screen implements so the presenter can toggle loading, report errors, and
 * deliver the office details, directors list and section list separately.
 */
package com.britevan.dubaiart.profile.settings.contactus.view;

import com.britevan.dubaiart.profile.settings.contactus.model.ContactUsSectionModel;
import com.britevan.dubaiart.profile.settings.contactus.model.DirectorModel;

import java.util.List;

public interface ContactUsView {

    void showLoading();

    void hideLoading();


    void onRequestError(String message);

    void onLoadAddress(String data);

    void onLoadDirectors(List<DirectorModel> directorModels);

    void onLoadContent(List<ContactUsSectionModel> contactUsSectionModels);

}
