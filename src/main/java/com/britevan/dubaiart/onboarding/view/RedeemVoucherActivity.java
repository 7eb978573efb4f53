/*
 * Offers two ways to redeem a voucher: scanning a QR code, which first asks for camera permission,
 * or entering an email, which opens EnterEmailActivity. onCreate forces light mode, styles the
 * status bar on API 23 and later, and inflates the layout. It then binds the views before
 * attaching the click listeners, because the listeners read those fields.
 */
package com.britevan.dubaiart.onboarding.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.permissionx.guolindev.PermissionX;

public class RedeemVoucherActivity extends AppCompatActivity {
    TextView tvHeading, tvTitle;
    Button btnCode, btnEmail;
    ImageView imgBack;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, RedeemVoucherActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the app-wide night mode to off. This is done before super.onCreate so that this
        // activity is created in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }
        setContentView(R.layout.activity_redeem_voucher);
        initUI();
        registerCLickListeners();
        observers();
    }

    void initUI() {
        tvTitle = findViewById(R.id.title);
        tvHeading = findViewById(R.id.tv_heading);
        tvHeading.setText(R.string.redeem_voucher);
        tvTitle.setText(R.string.sign_in);
        btnCode = findViewById(R.id.btn_code);
        btnEmail = findViewById(R.id.btn_email);
        imgBack = findViewById(R.id.img_back);
    }


    void registerCLickListeners() {
        btnCode.setOnClickListener(view -> askCameraPermissions());
        btnEmail.setOnClickListener(view -> {
            EnterEmailActivity.openActivity(this);
        });
        // The back arrow behaves like the system back action.
        imgBack.setOnClickListener(view -> onBackPressed());
    }

    void askCameraPermissions() {
        // PermissionX calls back with the request result. The scanner opens in FromWelcome mode
        // only when camera access is granted; otherwise a toast shows the camera_permission
        // string.
        PermissionX.init(this).permissions(Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        /** open QR scanner */
                        QRScanningActivity.openActivity(this, QRCodeScanningType.FromWelcome);
                    } else {
                        DialogHelper.showToast(this, getString(R.string.camera_permission));
                    }

                });
    }

    /**
     * Called last in onCreate; its body is empty.
     */
    void observers() {

    }

}
