/*
 * The settings screen, where each row either opens another screen (contact, notification settings,
 * change password, edit profile, web pages) or flips a locally stored preference. The
 * notification, Face ID and Touch ID switches are set from stored preferences before their
 * listeners are attached. The Touch ID switch ignores direct toggling: a touch listener routes
 * every change through setChecked, which in turn fires the change listener that saves the choice
 * and starts biometric setup. Sign-out clears stored preferences and then restarts the app at the
 * welcome screen.
 */
package com.britevan.dubaiart.profile.settings.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.WebViewActivity;
import com.britevan.dubaiart.onboarding.view.activity.WelcomeActivity;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.britevan.dubaiart.utils.biometric.BiometricAuth;
import com.onesignal.OneSignal;

public class SettingsFragment extends Fragment {
    View inflatedView;
    private TextView tv_back;
    private View cl_sign_out, cl_privacy_policy, cl_terms_and_conditions, cl_contact_us, cl_notifications, cl_change_password, cl_edit_my_profile, cl_touch_id, cl_face_id;
    private SwitchCompat sc_notification, sc_face_id, sc_touch_id;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_settings, container, false);
            init();
        }
        // Runs on every onCreateView, unlike init, so row visibility follows the device's current
        // biometric capability each time the view is returned. The Face ID row is hidden in both
        // branches; only the Touch ID row depends on the check.
        BiometricAuth biometricAuth = new BiometricAuth(requireContext());
        if (biometricAuth.hasBiometricCapability()) {
            cl_face_id.setVisibility(View.GONE);
            cl_touch_id.setVisibility(View.VISIBLE);
        } else {
            cl_face_id.setVisibility(View.GONE);
            cl_touch_id.setVisibility(View.GONE);

        }
        return inflatedView;
    }

    private void init() {
        findViews();
        initViews();
        initClickListeners();
        // The screen event is sent from init, so it is logged once per fragment instance, not on
        // each return to the screen.
        GoogleAnalyticsHelper.getInstance().sendEvent("SETTINGS_SCREEN");

    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        cl_sign_out = inflatedView.findViewById(R.id.cl_sign_out);
        cl_privacy_policy = inflatedView.findViewById(R.id.cl_privacy_policy);
        cl_terms_and_conditions = inflatedView.findViewById(R.id.cl_terms_and_conditions);
        cl_contact_us = inflatedView.findViewById(R.id.cl_contact_us);
        cl_notifications = inflatedView.findViewById(R.id.cl_notifications);
        cl_change_password = inflatedView.findViewById(R.id.cl_change_password);
        cl_edit_my_profile = inflatedView.findViewById(R.id.cl_edit_my_profile);
        cl_touch_id = inflatedView.findViewById(R.id.cl_touch_id);
        cl_face_id = inflatedView.findViewById(R.id.cl_face_id);
        sc_notification = inflatedView.findViewById(R.id.sc_notification);
        sc_face_id = inflatedView.findViewById(R.id.sc_face_id);
        sc_touch_id = inflatedView.findViewById(R.id.sc_touch_id);
    }


    private void initViews() {
        // Switches are set here before initClickListeners attaches their listeners, so restoring
        // stored values does not save them again or call OneSignal.
        sc_notification.setChecked(SharedPreferencesUtils.getNotificationBoolean());
        sc_touch_id.setChecked(BioMetricPreferences.getEnableTouchId());
        sc_face_id.setChecked(SharedPreferencesUtils.getEnableFaceId());
    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        cl_sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showSignOutDialog(SettingsFragment.this.getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The restart happens only if clearing the stored preferences reports
                        // success; otherwise a toast asks the user to try again and they stay
                        // signed in.
                        boolean isClear = SharedPreferencesUtils.clear(SettingsFragment.this.getActivity());
                        if (isClear) {
                            // The activity is captured in a final local so the delayed runnable
                            // uses the activity from the time of the click.
                            final Activity activity = SettingsFragment.this.getActivity();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After a 500 ms delay the welcome screen is started, and
                                    // finishAffinity closes this activity and those below it in
                                    // the task that share its affinity, so back does not return to
                                    // the signed-in screens.
                                    activity.startActivity(new Intent(activity, WelcomeActivity.class));
                                    activity.finishAffinity();
                                }
                            }, 500);
                        } else {
                            Toast.makeText(SettingsFragment.this.getActivity(), "try again couldn't sign you out", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });


        cl_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openActivity(SettingsFragment.this.getActivity(), AppUrls.PrivacyUrl.getLink(), getString(R.string.privacy_policy));
            }
        });
        cl_terms_and_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openActivity(SettingsFragment.this.getActivity(), AppUrls.TermsUrl.getLink(), getString(R.string.terms_conditions));

            }
        });

        cl_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavController navController = Navigation.findNavController(inflatedView);
                navController.navigate(R.id.action_contact_us);
            }
        });
        cl_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.notificationSettingsFragment);

            }
        });
        sc_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.saveNotificationBoolean(sc_notification.isChecked());
                // disablePush takes the opposite of the switch, so turning the switch off disables
                // push delivery.
                OneSignal.disablePush(!sc_notification.isChecked());
            }
        });
        sc_face_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.saveEnableFaceId(sc_face_id.isChecked());

            }
        });
        sc_touch_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is saved before the capability check. Turning the switch on
                // stores true even when canBiometricEnabled is false and setup is skipped.
                BioMetricPreferences.saveEnableTouchId(sc_touch_id.isChecked());
                if (isChecked) {
                    BiometricAuth biometricAuth = new BiometricAuth(SettingsFragment.this.requireActivity());
                    if (biometricAuth.canBiometricEnabled()) {
                        biometricAuth.setupBioMetricAuth();
                    }
                }
            }
        });

        // When the switch is on, a touch opens a confirmation dialog, and only the dialog's button
        // turns it off. When the switch is off, a touch turns it on directly, which fires the
        // listener above. Only the lift of the finger acts, and the touch is consumed, so the switch
        // does not also toggle itself.
        sc_touch_id.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move events are consumed too, so the switch never receives a full tap
                // and cannot toggle itself.
                if (event.getAction() != MotionEvent.ACTION_UP) return true;
                if (sc_touch_id.isChecked()) {
                    DialogHelper.showDisableBioSettingDialog(requireContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only when the dialog's button is pressed. setChecked(false)
                            // fires the change listener, which saves false and skips setup.
                            sc_touch_id.setChecked(false);
                        }
                    });
                } else {
                    // Turning on happens without a dialog. The change listener then saves true and
                    // runs biometric setup if canBiometricEnabled allows it.
                    sc_touch_id.setChecked(true);

                }
                return true;
            }
        });
        cl_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavController navController = Navigation.findNavController(inflatedView);
                navController.navigate(R.id.action_change_password);
            }
        });
        cl_edit_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavController navController = Navigation.findNavController(inflatedView);
                navController.navigate(R.id.action_edit_profile);
            }
        });
    }


}
