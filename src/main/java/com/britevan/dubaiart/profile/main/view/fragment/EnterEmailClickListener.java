/*
 * Click handler that opens the email entry activity from the activity hosting the given profile
 * fragment, with no checks of its own.
 */
package com.britevan.dubaiart.profile.main.view.fragment;

import android.view.View;

import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;

class EnterEmailClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    EnterEmailClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EnterEmailActivity.openActivity(fragment.getActivity());
    }

}
