/*
 * Click handler that asks for the camera permission through PermissionX on the fragment's
 * activity. When it is granted, it opens the QR scanner with the FromWelcome type; when it is
 * refused, it shows the camera_permission text as a toast.
 */
package com.britevan.dubaiart.profile.main.view.fragment;

import android.Manifest;
import android.view.View;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.permissionx.guolindev.PermissionX;

class CameraPermissionClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    CameraPermissionClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PermissionX.init(fragment.getActivity())
                .permissions(Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        QRScanningActivity.openActivity(fragment.getActivity(), QRCodeScanningType.FromWelcome);
                    } else {
                        DialogHelper.showToast(fragment.getActivity(), fragment.getString(R.string.camera_permission));
                    }
                });
    }

}
