/*
 * Registers an account through a step form. Launched with only an email, step 1 takes a password
 * and step 2 collects first and last name before RegisterPresenter.register is called. Launched
 * with a CheckEmailResponse, continue registers at once using the names in that response, and step
 * 2 is never shown. stepNumber tracks the visible step, so onBackPressed can return from step 2 to
 * step 1 instead of leaving. Presenter results arrive through the RegisterView methods, which open
 * the OTP screen, the sign-in screen or a retry dialog.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.model.CheckEmailResponse;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.presenter.RegisterPresenter;
import com.britevan.dubaiart.onboarding.view.interfaces.RegisterView;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public class SignUpActivity extends AppCompatActivity implements RegisterView {


    TextInputEditText edEmail;
    TextInputLayout ly_email;
    EditText edPassword;


    TextInputEditText ed_first_name, ed_ly_last_name;
    TextView tvTitle, tv_heading;
    /**
     * Exactly one of these is visible at a time; they are switched by the continue handler and
     * onBackPressed.
     */
    View layoutStep1, layoutStep2;

    ImageView imageBack;
    Button btnContinue, btnRegister;
    TextInputLayout lyPassword;
    TextView tvAlreadyAccount;
    private KProgressHUD progressHUD;
    private RegisterPresenter registerPresenter;
    /**
     * Each hint shows while its own rule is unmet: 1 for a symbol, 2 for a letter, 4 for a digit
     * and 5 for fewer than six characters. tv_password_hint follows the overall validatePassword
     * result.
     */
    private TextView tv_password_hint;
    private TextView tv_password_hint_1;
    private TextView tv_password_hint_2;
    private TextView tv_password_hint_4;
    private TextView tv_password_hint_5;

    private String email;

    /**
     * Changes only in the continue handler and onBackPressed.
     */
    int stepNumber = 1; // 1 or 2
    /**
     * Non-null only when the activity is launched through the CheckEmailResponse overload. It then
     * selects the single-step flow and supplies the names.
     */
    private CheckEmailResponse checkEmailResponse = null;

    public static void openActivity(Activity activity, String email) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtra("email", email);
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, CheckEmailResponse checkEmailResponse) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtra("checkEmailResponse", checkEmailResponse);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }
        setContentView(R.layout.activity_sign_up);

        // The response extra is checked first, so its email takes precedence over a plain email
        // extra.
        if(getIntent().hasExtra("checkEmailResponse")) {
            checkEmailResponse = (CheckEmailResponse) getIntent().getSerializableExtra("checkEmailResponse");
            email = checkEmailResponse.getEmail();
        }
        else if (getIntent().getStringExtra("email") != null)
            email = getIntent().getStringExtra("email");
        else
            email = "";

        registerPresenter = new RegisterPresenter(this);

        initUI();
        observers();
        registerCLickListeners();

    }

    void initUI() {
        tvTitle = findViewById(R.id.title);
        tv_heading = findViewById(R.id.tv_heading);

        layoutStep1 = findViewById(R.id.step1);
        layoutStep2 = findViewById(R.id.step2);

        edEmail = findViewById(R.id.ed_email);
        // The email is always read-only here; it comes only from the intent or the response.
        edEmail.setKeyListener(null);
        edEmail.setEnabled(false);
        edEmail.setFocusable(false);
        edPassword = findViewById(R.id.ed_password);
        lyPassword = findViewById(R.id.ly_password);
        ly_email = findViewById(R.id.ly_email);
        ly_email.setEnabled(false);
        ly_email.setFocusable(false);

        imageBack = findViewById(R.id.img_back);
        btnContinue = findViewById(R.id.btn_continue);
        btnRegister = findViewById(R.id.btn_create_account);
        tvAlreadyAccount = findViewById(R.id.tv_already_login);

        ed_first_name = findViewById(R.id.ed_first_name);
        ed_ly_last_name = findViewById(R.id.ed_ly_last_name);

        tv_password_hint = findViewById(R.id.tv_password_hint);
        tv_password_hint_1 = findViewById(R.id.tv_password_hint_1);
        tv_password_hint_2 = findViewById(R.id.tv_password_hint_2);
        tv_password_hint_4 = findViewById(R.id.tv_password_hint_4);
        tv_password_hint_5 = findViewById(R.id.tv_password_hint_5);

        // The title starts at step 1 of 3 in both flows.
        tvTitle.setText(R.string.step1of3);
        edEmail.setText(email);


        // For a known user, the greeting uses the response's first name and the password hint asks
        // for a new password.
        if(checkEmailResponse != null) {
            String helloTest = getString(R.string.hello) + " " + checkEmailResponse.getSf_first_name() + "!";
            tv_heading.setText(helloTest);
            lyPassword.setHint(getString(R.string.set_new_password));
        }

    }


    void observers() {
        edEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Attached after initUI sets the email, so the initial value is not checked by
                // this watcher.
                checkValidEmail(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The password is checked when focus leaves the field, not on each keystroke, so the hints
        // update once editing ends.
        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    checkValidPassword(edPassword.getText().toString());
                }
            }
        });

    }

    void registerCLickListeners() {

        imageBack.setOnClickListener(view -> onBackPressed());

        btnContinue.setOnClickListener(v -> {
            if(checkEmailResponse == null) {
                if(edEmail.getText().toString().isEmpty())
                    edEmail.setError(getString(R.string.enter_you_email));
               else if(edPassword.getText().toString().isEmpty())
                    edPassword.setError(getString(R.string.enter_your_password));
               else {
                    // Advances only on a valid password. On failure, checkValidPassword has
                    // already made the relevant hints visible.
                    if(checkValidPassword(edPassword.getText().toString())){
                        layoutStep2.setVisibility(View.VISIBLE);
                        layoutStep1.setVisibility(View.GONE);
                        tvTitle.setText(R.string.step2of3);
                        stepNumber = 2;
                    }

                }
            }
            else {
                if(edPassword.getText().toString().isEmpty())
                    edPassword.setError(getString(R.string.enter_your_password));
                else {
                    if(checkValidPassword(edPassword.getText().toString())){
                        // Registers directly with the response's first and last name, skipping
                        // step 2.
                        registerPresenter.register(edEmail.getText().toString(), edPassword.getText().toString(), checkEmailResponse.getSf_first_name(), checkEmailResponse.getSf_last_name());

                    }
                }
            }


        });

        // Step 2 submit. The step 1 password is still in edPassword because its layout was only
        // hidden, and it is not revalidated here.
        btnRegister.setOnClickListener(v -> {
            if(ed_first_name.getText().toString().isEmpty())
                ed_first_name.setError(getString(R.string.enter_first_name));
            else if(ed_ly_last_name.getText().toString().isEmpty())
                ed_ly_last_name.setError(getString(R.string.enter_last_name));
            else
                registerPresenter.register(edEmail.getText().toString(), edPassword.getText().toString(), ed_first_name.getText().toString(), ed_ly_last_name.getText().toString());

        });

        tvAlreadyAccount.setOnClickListener(view -> {
            // Opens sign-in with an empty, editable email and does not finish this screen, so back
            // returns here.
            SignInActivity.openActivity(this, "", "", true);
        });
    }

    void checkValidEmail(String s) {

        if (ValidationUtils.validateEmailAddress(s))
            btnContinue.setEnabled(true);
        else
            btnContinue.setEnabled(false);

    }

    /**
     * Shows or hides each requirement hint, then returns validatePassword's verdict. For example,
     * "abc1!" has a letter, a digit and a symbol, so only the length hint shows, because it has 5
     * characters.
     */
    boolean checkValidPassword(String s) {

        // check password requirements to be displayed in hint
        if(!ValidationUtils.hasLetter(s))
            tv_password_hint_2.setVisibility(View.VISIBLE);
        else
            tv_password_hint_2.setVisibility(View.GONE);

        if(!ValidationUtils.hasDigit(s))
            tv_password_hint_4.setVisibility(View.VISIBLE);
        else
            tv_password_hint_4.setVisibility(View.GONE);

        if(!ValidationUtils.hasSymbol(s))
            tv_password_hint_1.setVisibility(View.VISIBLE);
        else
            tv_password_hint_1.setVisibility(View.GONE);

        if(s.length() < 6)
            tv_password_hint_5.setVisibility(View.VISIBLE);
        else
            tv_password_hint_5.setVisibility(View.GONE);

        boolean isPasswordValid = ValidationUtils.validatePassword(s);

        // The general hint follows the overall result, not the individual checks above.
        tv_password_hint.setVisibility(isPasswordValid ? View.GONE : View.VISIBLE);

        // The password is masked whether or not it is valid.
        if(isPasswordValid) {
            edPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        else {
            edPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        return isPasswordValid;
    }

    @Override
    public void showLoading() {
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
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onRegisterSuccess() {
        // Clears stored preferences when a user is saved, so a previous session's data does not
        // carry into the new account.
        if(SharedPreferencesUtils.getUser() != null) SharedPreferencesUtils.clear(this);
        // OTP receives both the email and the password entered here.
        OTPActivity.openActivity(this, edEmail.getText().toString(), edPassword.getText().toString(), OTPType.Register, null);
    }

    @Override
    public void onRequestError(String errorMessage) {
        DialogHelper.handleErrorMessage(this, errorMessage, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // The names come from the same source as the original request: the typed fields in
                // the two-step flow, or the response otherwise.
                if(checkEmailResponse == null)
                    registerPresenter.register(edEmail.getText().toString(), edPassword.getText().toString(), ed_first_name.getText().toString(), ed_ly_last_name.getText().toString());
                else
                    registerPresenter.register(edEmail.getText().toString(), edPassword.getText().toString(), checkEmailResponse.getSf_first_name(), checkEmailResponse.getSf_last_name());
            }
        });
    }

    @Override
    public void onGoToLogin(String message, String name) {
        DialogHelper.showToast(this, message);
        // Passes the name from the register result for the sign-in greeting, and leaves the email
        // editable there.
        SignInActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), name, true);

    }

    @Override
    public void onBackPressed() {
        // On step 1 the default back leaves the screen. On step 2 it only reshows step 1, and the
        // entered password and names are kept.
        if(stepNumber == 1)
            super.onBackPressed();
        else if(stepNumber == 2) {
            layoutStep2.setVisibility(View.GONE);
            layoutStep1.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.step1of3);
            stepNumber = 1;
        }
    }
}
