/*
 * Signs a user in with a password, for an email (and optional display name) passed in the
 * launching intent. If a nonzero external id was passed, it signs in by that id instead of by
 * email. The click handlers validate the input and call the LoginPresenter, which is given this
 * activity as its LoginView. The overridden LoginView methods then open the main screen, the OTP
 * screen or a dialog. onCreate must run initUI before observers and registerCLickListeners,
 * because both use the views it looks up. A failed request is retried by matching the URL of the
 * last saved HTTP request.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.WebViewActivity;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.presenter.LoginPresenter;
import com.britevan.dubaiart.onboarding.view.interfaces.LoginView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class SignInActivity extends AppCompatActivity implements LoginView {

    public static String TAG = "SignInActivity";

    TextView tvTitle, terms;
    TextView tvForgotPass;
    TextInputEditText edEmail;
    TextInputEditText edPassword;
    TextView tvHeading;
    ImageView imageBack;
    ImageView imageChecked;
    Button btnContinue;
    private KProgressHUD progressHUD;
    /**
     * Both are read from the intent in onCreate, where a missing extra becomes an empty string, so
     * the heading never shows the text "null".
     */
    private String email, name;
    /**
     * Zero means no external id was given. Any nonzero value routes login, forgot password and OTP
     * through their by-user-id variants and hides the forgot link at start.
     */
    private long externalId;
    /**
     * Defaults to true when the launching intent has no such extra.
     */
    private boolean isEmailEditable;
    /**
     * Counts wrong-password callbacks in the by-id flow and is never reset, so the forgot link
     * reappears on the second failure and stays visible.
     */
    int numberOfWrongPasswordTrials = 0;
    private LoginPresenter loginPresenter;
    /**
     * Stays null until onSignedInAnotherDevice stores the user, so the retry handler can resend a
     * force login.
     */
    private UserModel otherSessionUserModel;



    /**
     * No externalId extra is put here, so onCreate reads 0 and the email-based login path is used.
     */
    public static void openActivity(Activity activity, String email, String name, boolean isEmailEditable) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("personName", name);
        intent.putExtra("isEmailEditable", isEmailEditable);
        activity.startActivity(intent);
    }

    /**
     * Adds the external id, which switches this screen to the by-user-id login and reset flows.
     */
    public static void openActivity(Activity activity, String email, String name, long ExternalId, boolean isEmailEditable) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("personName", name);
        intent.putExtra("externalId", ExternalId);
        intent.putExtra("isEmailEditable", isEmailEditable);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces light mode app-wide, and is set before super.onCreate so the delegate applies it
        // when this activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, hence both flag changes before the color is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }
        setContentView(R.layout.activity_sign_in);
        if (getIntent().getStringExtra("email") != null)
            email = getIntent().getStringExtra("email");
        else
            email = "";
        if (getIntent().getStringExtra("personName") != null)
            name = getIntent().getStringExtra("personName");
        else
            name = "";

        // The default 0 is the "no external id" marker that every branch below tests.
        externalId = getIntent().getLongExtra("externalId", 0l);
        isEmailEditable = getIntent().getBooleanExtra("isEmailEditable", true);
        initUI();
        observers();
        registerCLickListeners();

        // The presenter is created after the listeners are registered; this works because the
        // listeners only read it when clicked.
        loginPresenter = new LoginPresenter(this);
    }

    void initUI() {
        tvTitle = findViewById(R.id.title);
        tvForgotPass = findViewById(R.id.tv_forgot);
        edEmail = findViewById(R.id.ed_email);
        // Removing the key listener blocks typing, and disabling and unfocusing blocks selection,
        // so the passed-in email cannot be changed.
        if(!isEmailEditable) {
            edEmail.setKeyListener(null);
            edEmail.setEnabled(false);
            edEmail.setFocusable(false);
        }
        edPassword = findViewById(R.id.ed_password);
        tvHeading = findViewById(R.id.tv_heading);
        imageBack = findViewById(R.id.img_back);
        imageChecked = findViewById(R.id.imag_checked);
        btnContinue = findViewById(R.id.btn_continue);
        terms = findViewById(R.id.terms);

        String helloTest = getString(R.string.hello) + " " + name + "!";
        tvHeading.setText(helloTest);
        tvTitle.setText(R.string.sign_in);
        edEmail.setText(email);
        // The email watcher is attached only after the setText above, so the prefilled email is
        // not validated here and the check icon shows regardless.
        imageChecked.setVisibility(View.VISIBLE);

        SpannableString spannableString = new SpannableString(terms.getText().toString());
// Create ClickableSpans for "Term & Conditions" text
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.openActivity(SignInActivity.this, AppUrls.TermsUrl.getLink(), getString(R.string.terms_conditions));
            }
        };
// Find the indexes of "Term & Conditions" text in the overall string
        int startIndex1 = terms.getText().toString().lastIndexOf("Terms");
        int endIndex1 = terms.getText().toString().lastIndexOf("Conditions") + 10;

// Apply the ClickableSpan to the found indexes
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), startIndex1, endIndex1, 0);
        spannableString.setSpan(clickableSpan1, startIndex1, endIndex1, 0);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), startIndex1, endIndex1, 0);


// Make the TextView clickable
        terms.setMovementMethod(LinkMovementMethod.getInstance());

// Set the SpannableString as the text of the TextView
        terms.setText(spannableString);


        // In the by-id flow the forgot link stays hidden until onWrongPasswordForSignInByUserID
        // has counted two failures.
        if(externalId != 0l)
        {
            tvForgotPass.setVisibility(View.GONE);
        }
    }

    void observers() {
        edEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Revalidates on every keystroke, which enables or disables continue and shows or
                // hides the check icon.
                checkValidEmail(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkValidPassword(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void registerCLickListeners() {

        imageBack.setOnClickListener(view -> onBackPressed());

        btnContinue.setOnClickListener(v -> {
            // An empty password only shows an inline error and sends no request. Email validity is
            // not rechecked here, because checkValidEmail already disables the button for an
            // invalid address.
            if(edPassword.getText().toString().isEmpty()) {
                edPassword.setError(getString(R.string.enter_your_password));
            } else {
                if(externalId == 0) {
                    loginPresenter.login(edEmail.getText().toString(), edPassword.getText().toString());

                }
                else {
                    loginPresenter.loginByUserId(externalId, edEmail.getText().toString(), edPassword.getText().toString());
                }

            }

        });
        tvForgotPass.setOnClickListener(v -> {
            // A reset code is only requested for a syntactically valid email, even in the by-id
            // flow, where the email is sent along with the id.
            if(!ValidationUtils.validateEmailAddress(edEmail.getText().toString())) {
                edEmail.setError(getString(R.string.enter_valid_email));
            } else {
                if(externalId == 0) {
                    loginPresenter.forgotPassword(edEmail.getText().toString());
                }
                else {
                    loginPresenter.forgotPasswordByUserID(externalId, edEmail.getText().toString());
                }
            }
        });

    }

    void checkValidEmail(String s) {

        if (ValidationUtils.validateEmailAddress(s)) {
            btnContinue.setEnabled(true);
            imageChecked.setVisibility(View.VISIBLE);
        } else {
            btnContinue.setEnabled(false);
            imageChecked.setVisibility(View.GONE);

        }
    }

    void checkValidPassword(String s) {

    }

    @Override
    public void showLoading() {
        // The HUD is built once and reused. The isShowing guard keeps repeated showLoading calls
        // from showing it again.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never ran.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onLoginSuccess(UserModel user, boolean isDeviceUnique) {
        // Only isDeviceUnique is passed on; the user model is not used here.
        MainActivity.openActivity(this, isDeviceUnique);
    }

    @Override
    public void onLoginFailed(String message) {
        DialogHelper.showToast(this, message);
    }

    @Override
    public void onForgotPasswordSuccess() {
        // The OTP type and the id follow externalId, with null as the id in the email flow.
        if(externalId == 0)
            OTPActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), OTPType.ForgetPassword, null);
        else
            OTPActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), OTPType.ForgetPasswordByUserId, externalId);
    }

    @Override
    public void onRequestError(String errorMessage) {
        DialogHelper.handleErrorMessage(this, errorMessage, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry reads the last request saved in preferences and resends it based on a
                // substring of its URL. It uses the current field values rather than the saved
                // request body.
                LocalHttpRequest savedRequest = SharedPreferencesUtils.getHttpRequest();

                if (savedRequest != null && savedRequest.getUrl() != null) {
                    if (savedRequest.getUrl().contains("users/login/by/email/password")) {
                        loginPresenter.login(edEmail.getText().toString(), edPassword.getText().toString());
                    } else if (savedRequest.getUrl().contains("users/login/by/userid/password")) {
                        loginPresenter.loginByUserId(externalId, edEmail.getText().toString(), edPassword.getText().toString());
                    } else if (savedRequest.getUrl().contains("users/forgot/password/send/code/by/userid")) {
                        // checked before the plain forgot-password path, which is a prefix of this one
                        loginPresenter.forgotPasswordByUserID(externalId, edEmail.getText().toString());
                    } else if (savedRequest.getUrl().contains("users/forgot/password")) {
                        loginPresenter.forgotPassword(edEmail.getText().toString());
                    } else if (savedRequest.getUrl().contains("users/logout/all/other/devices")) {
                        // Possible only after onSignedInAnotherDevice stored a user. The retry
                        // always passes false for isDeviceUnique, not the value from the original
                        // callback.
                        if(otherSessionUserModel != null)
                            loginPresenter.forceLogin(otherSessionUserModel, false);
                    }
                }
            }
        });
    }

    @Override
    public void onNeedVerification(String message, OTPType otpType) {
        DialogHelper.showToast(this, message);
        // Verification always opens OTP with a null id, even in the by-id flow.
        OTPActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), otpType, null);

    }


    @Override
    public void onSignedInAnotherDevice(UserModel userModel, boolean isDeviceUnique) {
        // Kept so the retry handler in onRequestError can repeat the force login.
        this.otherSessionUserModel = userModel;
        DialogHelper.showSignWithAnotherSessionDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.forceLogin(userModel, isDeviceUnique);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onWrongPasswordForSignInByUserID() {
        numberOfWrongPasswordTrials++;
        // Exactly two rather than at least two, but because nothing hides the link again, it
        // remains visible after later failures.
        if(numberOfWrongPasswordTrials == 2) tvForgotPass.setVisibility(View.VISIBLE);
    }

}
