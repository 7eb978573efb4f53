/*
 * Returns the address typed into the edit-email dialog to the screen that opened it.
 */
package com.britevan.dubaiart.profile.settings.editprofile.view;

public interface OnCheckEmailListener {

    public void onEmailChecked(String email);
    
}
