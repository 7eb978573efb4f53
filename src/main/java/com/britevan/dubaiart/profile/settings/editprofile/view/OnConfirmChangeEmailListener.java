/*
 * Returns the code entered in the email-updated dialog, which is then submitted with the profile.
 */
package com.britevan.dubaiart.profile.settings.editprofile.view;

public interface OnConfirmChangeEmailListener {

    void  ItemTapped(String code);
}
