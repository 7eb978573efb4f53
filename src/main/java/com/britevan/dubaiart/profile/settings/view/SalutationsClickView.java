/*
 * Callback that an adapter uses to report which salutation string was tapped.
 */
package com.britevan.dubaiart.profile.settings.view;

public interface SalutationsClickView {
    void onSalutation(String salutation);
}
