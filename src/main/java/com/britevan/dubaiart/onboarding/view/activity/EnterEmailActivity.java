/*
 * Sign-in entry screen that takes an email, checks it with CheckEmailPresenter and, based on the
 * reply, routes to the OTP, sign-in or sign-up screen. A text watcher enables the continue button
 * only while the text is a valid email, and a click also requires the terms checkbox to be ticked.
 * If opened with showBioAuth true, a saved account exists and the device has biometric hardware,
 * the saved email is filled in and a biometric prompt starts. A successful prompt sends a login
 * through the same presenter, whose results arrive via onLoginSuccess, onLoginFailed,
 * onNeedVerification and onSignedInAnotherDevice. All requests share one progress HUD and one
 * error dialog.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.WebViewActivity;
import com.britevan.dubaiart.onboarding.model.CheckEmailResponse;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.presenter.CheckEmailPresenter;
import com.britevan.dubaiart.onboarding.view.interfaces.CheckEmailView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.britevan.dubaiart.utils.biometric.BioMetricSuccessListener;
import com.britevan.dubaiart.utils.biometric.BiometricAuth;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class EnterEmailActivity extends AppCompatActivity implements CheckEmailView, BioMetricSuccessListener {
    CheckEmailPresenter checkEmailPresenter;
    TextView tvHeading, tvTitle;
    TextInputEditText edEmail;
    Button btnContinue;
    /**
     * The terms-acceptance checkbox; initUI also turns its label into a link.
     */
    CheckBox textView3;
    ImageView imgBack;
    /**
     * Created lazily on the first showLoading call and reused afterwards.
     */
    private KProgressHUD progressHUD;


    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, EnterEmailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only this overload sets showBioAuth. The other overloads leave it out, and a missing key
     * reads as false in onCreate.
     */
    public static void openActivity(Activity activity, boolean showBioAuth) {
        Intent intent = new Intent(activity, EnterEmailActivity.class);
        intent.putExtra("showBioAuth", showBioAuth);
        activity.startActivity(intent);
    }

    /**
     * Accepts any Context; like the plain Activity overload, it adds no extras.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, EnterEmailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.activity_enter_email);
        initUI();
        // getExtras returns null when no extra was put, hence the null check before reading
        // showBioAuth.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("showBioAuth")) {
            if (BioMetricPreferences.hasSavedAccount()) {
                BiometricAuth biometricAuth = new BiometricAuth(EnterEmailActivity.this);
                if (biometricAuth.isBiometricHardWareAvailable()) {
                    edEmail.setText(BioMetricPreferences.getEmail());
                    biometricAuth.loginWithBiometric();
                }
            }
        }
        checkEmailPresenter = new CheckEmailPresenter(this);
        registerCLickListeners();
        observers();
    }

    void initUI() {
        tvTitle = findViewById(R.id.title);
        tvHeading = findViewById(R.id.tv_heading);
        tvHeading.setText(R.string.enter_your_email_or_user);
        tvTitle.setText(R.string.sign_in_up);
        edEmail = findViewById(R.id.ed_email);
        btnContinue = findViewById(R.id.btn_continue);
        imgBack = findViewById(R.id.img_back);
        textView3 = findViewById(R.id.textView3);
        // Stays disabled until the text watcher sees a valid email.
        btnContinue.setEnabled(false);
        SpannableString ss = new SpannableString(textView3.getText().toString());

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.openActivity(EnterEmailActivity.this, AppUrls.TermsUrl.getLink(), getString(R.string.terms_conditions));
            }
        };

        int termsStart = textView3.getText().toString().lastIndexOf("Terms");
        int conditionsStart = textView3.getText().toString().lastIndexOf("Conditions");
        ss.setSpan(new StyleSpan(Typeface.NORMAL), termsStart, conditionsStart + 10,
                0);
        ss.setSpan(termsSpan, termsStart, conditionsStart + 10, 0);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
        ss.setSpan(colorSpan, termsStart, conditionsStart + 10, 0);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        textView3.setText(ss);


    }

    void observers() {
        edEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Re-checked on every edit, so the button state follows the current text.
                checkValidEmail(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void registerCLickListeners() {
        btnContinue.setOnClickListener(view -> {
            // The checkbox is checked only at click time, so an unticked box shows a toast rather
            // than disabling the button.
            if (!textView3.isChecked()) {
                DialogHelper.showToast(this, "You should tick the \"I accept the Terms & Conditions\" below");
                return;
            }
            // Sends the field text as typed, without trimming.
            checkEmailPresenter.checkEmail(edEmail.getText().toString());
        });
        imgBack.setOnClickListener(view -> onBackPressed());
    }

    /**
     * ValidationUtils decides whether the format is valid; the button state mirrors its result.
     */
    void checkValidEmail(String text) {
        if (ValidationUtils.validateEmailAddress(text)) {
            btnContinue.setEnabled(true);
        } else {
            btnContinue.setEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        // Creates the HUD once and skips show when it is already visible, so overlapping requests
        // do not stack dialogs.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading has never run.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onResponse(CheckEmailResponse response) {
        /** if email exist on our app backend, open sign in, Create password screen */
        if (response.isEmailExists()) {
            // check if first time, open the enter verification code screen
            if (response.isFirstTimeLoginInApp()) {
                // First-time logins reuse the code screen under the ForgetPassword type, passing
                // the sign-in title. requireNonNull throws if the field has no Editable.
                OTPActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), OTPType.ForgetPassword, null, getString(R.string.sign_in));
            } else {
                // Open here sign in Screen
                SignInActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), response.getDisplayName(), false);
            }
        }
        /** if email exist on Salesforce Database, open sign in, Create password screen */
        else if (response.isEmailExistsOnSf()) {
            // check if user has an external id on Salesforce, if not open the signup screen
            if (response.isUserHasExternalIdOnSf()) {
                // Open here sign in Screen and pass the externalId
                SignInActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), response.getDisplayName(), response.getExternalIdOnSf(), false);
            } else {
                // open the signup screen with the Salesforce response
                SignUpActivity.openActivity(this, response);
            }
        }
        /** if email not exist at first, this means it is new user to signup */
        else {
            // open the signup screen with the entered email
            SignUpActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString());
        }
    }

    @Override
    public void onRequestError(String msg) {
        // Retry always re-sends the email check with the current field text, even when the failed
        // request was a login.
        DialogHelper.handleErrorMessage(this, msg, new ErrorMessageView() {
            @Override
            public void onRetry() {
                checkEmailPresenter.checkEmail(edEmail.getText().toString());
            }
        });
    }

    @Override
    public void onLoginSuccess(UserModel userModel) {
        // A successful login, such as one started by biometric auth, goes straight to the main
        // screen.
        MainActivity.openActivity(this);
    }

    @Override
    public void onLoginFailed(String msg) {
        DialogHelper.showToast(this, msg);
    }

    @Override
    public void onNeedVerification(String msg, OTPType type) {
        // show toast with msg, and open otp activity
        DialogHelper.showToast(this, msg);
        // The code screen gets the email from the field and the OTP type chosen by the presenter.
        OTPActivity.openActivity(EnterEmailActivity.this, Objects.requireNonNull(edEmail.getText()).toString(), type, null);
    }

    @Override
    public void onSignedInAnotherDevice(UserModel userModel) {
        // The first listener forces a login with the user already returned. The second has an
        // empty body, so declining sends no request.
        DialogHelper.showSignWithAnotherSessionDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEmailPresenter.forceLogin(userModel);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onBioAuthSuccess(String email, String password) {
        // Logs in with the credentials handed back by the biometric flow, not with the text in the
        // email field.
        checkEmailPresenter.login(email, password);
    }
}
