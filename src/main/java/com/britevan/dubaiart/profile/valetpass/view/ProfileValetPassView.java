/*
 * Callback contract the valet pass presenter uses to drive loading state, error messages and the
 * loaded pass data.
 */
package com.britevan.dubaiart.profile.valetpass.view;

import com.britevan.dubaiart.profile.valetpass.model.ValetPassModel;

public interface ProfileValetPassView {
    public void showLoading();
    public void hideLoading();
    public void onRequestError(String message);
    public void onLoadValetPassData(ValetPassModel valetPassModel);
}
