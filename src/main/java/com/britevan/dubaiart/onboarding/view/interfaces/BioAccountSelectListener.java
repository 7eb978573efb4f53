/*
 * Callback pair for the confirm or cancel choice in an account selection.
 */
package com.britevan.dubaiart.onboarding.view.interfaces;

public interface BioAccountSelectListener {
    void onConfirm();
    void onCancel();
}
