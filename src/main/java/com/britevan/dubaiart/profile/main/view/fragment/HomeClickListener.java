/*
 * Click handler that asks the hosting activity to switch to home, and does nothing when the
 * fragment has no activity or its activity is not a MainActivity.
 */
package com.britevan.dubaiart.profile.main.view.fragment;

import android.view.View;

import com.britevan.dubaiart.MainActivity;

class HomeClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    HomeClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity)
            ((MainActivity) fragment.getActivity()).switchToHome();
    }

}
