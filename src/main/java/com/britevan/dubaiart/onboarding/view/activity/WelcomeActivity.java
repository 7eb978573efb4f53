/*
 * Landing screen offering three ways in: email sign-up or login, QR code scanning after camera
 * permission, or guest mode. On creation it asks Google Play for update info in the background
 * and, when an update is available, shows a dialog that opens the app's store listing. Sign-up
 * goes through the biometric preferences: with Touch ID enabled and an email saved, the user first
 * chooses whether to use the saved account, and that choice is passed to the email screen.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.interfaces.BioAccountSelectListener;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.permissionx.guolindev.PermissionX;

public class WelcomeActivity extends AppCompatActivity {
    Button btnSigUp, btnCode;
    private TextView tv_guest;
    private AppUpdateManager appUpdateManager = null;

    /**
     * CLEAR_TOP removes any activities above an existing WelcomeActivity in the task, and the
     * caller is finished so Back from here does not return to it.
     */
    public static void openActivity(Activity activity){
        Intent intent= new Intent(activity, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // Created here before checkUpdate runs; checkUpdate still creates one itself if the field
        // is null.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,
                    R.color.splash_bg_status));
        }
        setContentView(R.layout.activity_welcome);
        // A failure while starting the update check is only logged, so the welcome screen still
        // loads.
        try {
            checkUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUI();
        registerCLickListeners();
    }

    void initUI(){
        btnSigUp =findViewById(R.id.btn_signup);
        btnCode =findViewById(R.id.btn_qr_code);
        tv_guest = findViewById(R.id.tv_guest);
    }
    void registerCLickListeners(){
        btnSigUp.setOnClickListener(view -> {
            // Touch ID off, or on with no saved email, goes straight to the email screen;
            // otherwise the saved-account dialog decides.
            if (!BioMetricPreferences.getEnableTouchId()) {
                EnterEmailActivity.openActivity(this);
            } else {
                // An empty saved email counts as no saved account.
                if (BioMetricPreferences.getEmail().equalsIgnoreCase("")) {
                    EnterEmailActivity.openActivity(this);
                } else {
                    DialogHelper.showSavedLoginAccountDialog(this,BioMetricPreferences.getEmail(),new BioAccountSelectListener() {
                        @Override
                        public void onConfirm() {
                            // Passes true when the user accepts the saved account and false on
                            // cancel; both paths open the email screen.
                            EnterEmailActivity.openActivity(WelcomeActivity.this,true);
                        }

                        @Override
                        public void onCancel() {
                            EnterEmailActivity.openActivity(WelcomeActivity.this,false);
                        }
                    });
                }
            }
        });
        btnCode.setOnClickListener(view -> askCameraPermissions());
        tv_guest.setOnClickListener(view -> {
            // Guest mode saves a fresh UserModel flagged as guest as the current user before
            // opening the main screen.
            UserModel user= new UserModel();
            user.setGuest(true);
            SharedPreferencesUtils.saveUser(user);
            MainActivity.openActivity(WelcomeActivity.this);
        });
    }

    /**
     * The scanner opens only when every requested permission, here just CAMERA, is granted; any
     * denial shows a toast and stays on this screen.
     */
    void askCameraPermissions(){
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {

                        QRScanningActivity.openActivity(WelcomeActivity.this, QRCodeScanningType.FromWelcome);

                    } else {
                        DialogHelper.showToast(this,getString(R.string.camera_permission));
                    }
                });
    }
    /**
     * The lookup is asynchronous: the success listener runs later on its own, and a failed lookup
     * shows nothing because no failure listener is attached.
     */
    public void checkUpdate() {
        if (this.appUpdateManager == null) {
            this.appUpdateManager = AppUpdateManagerFactory.create(this);
        }
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // The dialog appears only when both update types are allowed.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    DialogHelper.showAppUpdate(WelcomeActivity.this, new View.OnClickListener() {
                        public void onClick(View view) {
                            String packageName = WelcomeActivity.this.getPackageName();
                            try {
                                // The market: URI opens the Play Store app; if no activity handles
                                // it, ActivityNotFoundException falls back to the same listing on
                                // the web.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                WelcomeActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                WelcomeActivity.this.startActivity(webIntent);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    protected void onResume() {
        super.onResume();
    }
    protected void onDestroy() {
        super.onDestroy();
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any started activity closes this screen, whatever the request
        // code.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }


}
