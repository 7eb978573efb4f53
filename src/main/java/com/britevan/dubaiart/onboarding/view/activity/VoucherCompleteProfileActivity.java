/*
 * Drives a multi-step screen that finishes a voucher QR-code sign-in. It reads the
 * QRCodeSignInResponse passed in the launching Intent and picks a starting step from that
 * response's flags. It then moves the user through email/password, first/last name, update-email
 * and confirm-email steps by toggling the visibility of four step containers. Button handlers
 * validate fields, compare typed emails case-insensitively with the registered one, and hand
 * requests to QRCodeCompletedPresenter. The presenter answers through the QRCodeCompletedView
 * callbacks, which show toasts, switch steps or open OTPActivity or MainActivity, reading the
 * field contents again when they build the next request.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.model.CheckEmailResponse;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.model.QRCodeRegisterResponse;
import com.britevan.dubaiart.onboarding.model.QRCodeSignInResponse;
import com.britevan.dubaiart.onboarding.presenter.QRCodeCompletedPresenter;
import com.britevan.dubaiart.onboarding.view.interfaces.QRCodeCompletedView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public class VoucherCompleteProfileActivity extends AppCompatActivity implements QRCodeCompletedView {

    /**
     * The four step containers share one layout, and a step is shown by making its container
     * VISIBLE and the others GONE; handlers that switch steps set several of these together so
     * that only one step shows at a time.
     */
    View step_enter_email_password;
    View step_enter_first_last_name;

    View step_layout_update_email;
    View step_layout_confirm_email;

    TextView tvTitle;
    ImageView imageBack;
    TextView tvHeader;
    TextView tvEnterProfile;
    TextInputEditText edEmail;
    TextInputEditText edPassword;
    Button btnContinue;

    ConstraintLayout cl_update_mail;
    TextView tvValidEmailHint;

    TextInputLayout ly_email;
    TextInputLayout ly_password;

    private EditText ed_first_name;
    private EditText ed_ly_last_name;
    Button btn_create_account;

    TextView tv_your_email;
    private TextView ed_email_old;
    private TextView ed_new_email;
    TextView tv_update_email;
    ConstraintLayout cl_update_mail_error;
    Button btn_update;

    private TextView tv_heading_confirm_email;

    private EditText ed_email_old_not_masked;
    private EditText ed_password_new_in_confirm;


    private TextView tv_your_email_in_confirm;
    private Button btn_confirm_email;
    private ConstraintLayout cl_update_mail_in_confirm;
    private TextView tv_update_email_in_confirm;
    private ConstraintLayout cl_update_mail_error_in_confirm;
    private ConstraintLayout cl_update_mail_error_in_confirm2;

    private QRCodeCompletedPresenter qrCodeCompletedPresenter;
    /**
     * Set once in onCreate from the Intent extra and read by nearly every handler and callback;
     * initUI dereferences it without a null check, so the activity has to be started with the
     * extra present, as openActivity does.
     */
    private QRCodeSignInResponse qrCodeSignInResponse;

    /**
     * Only the values 1 and 2 are used. The back arrow handles only those two, and
     * onVCodeSentWithSuccessInRegister sets the value when it moves to the email/password step (1)
     * or the name step (2).
     */
    int stepNumber = 1;
    private KProgressHUD progressHUD;


    /**
     * Set to true only when the QR code was used before on another device; btnContinue then
     * refuses to log in unless the typed email equals the registered one, ignoring case.
     */
    private boolean isShouldCheckMatchedEmail = false;

    /**
     * Set by the confirm-email button when the response asks for names; btn_create_account then
     * sends the address typed on the confirm step instead of the one in edEmail.
     */
    private boolean shouldUseStep4Email = false;

    /**
     * Launches the screen with the sign-in response stored under the "response" key, which
     * onCreate reads back with getSerializableExtra, so the two key strings must stay identical.
     */
    public static void openActivity(Activity activity, QRCodeSignInResponse qrCodeSignInResponse) {
        Intent intent = new Intent(activity, VoucherCompleteProfileActivity.class);
        intent.putExtra("response", qrCodeSignInResponse);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The light theme is forced before super.onCreate so that the activity is created with day
        // resources.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // The translucent-status flag is cleared and system-bar drawing is enabled because
            // setStatusBarColor has no effect without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(VoucherCompleteProfileActivity.this, R.color.white1));
        }

        setContentView(R.layout.activity_voucher_complete_profile);


        qrCodeSignInResponse = (QRCodeSignInResponse) getIntent().getSerializableExtra("response");

        // The order matters: initUI needs qrCodeSignInResponse already read, and the listeners set
        // up next need the views that initUI found.
        initUI();
        observers();
        registerCLickListeners();
        // The presenter is created after the listeners are registered. This works because every
        // use of qrCodeCompletedPresenter sits inside a click or focus callback, and those run
        // after onCreate returns.
        qrCodeCompletedPresenter = new QRCodeCompletedPresenter(this);
    }

    void initUI() {
        step_enter_email_password = findViewById(R.id.step_enter_email_password);
        step_enter_first_last_name = findViewById(R.id.step_enter_first_last_name);

        step_layout_update_email = findViewById(R.id.step_layout_update_email);
        step_layout_confirm_email = findViewById(R.id.step_layout_confirm_email);
        tvTitle = findViewById(R.id.title);
        imageBack = findViewById(R.id.img_back);
        tvHeader = findViewById(R.id.tv_heading_1);
        tvEnterProfile = findViewById(R.id.tv_enterprofile);
        edEmail = findViewById(R.id.ed_email);
        edPassword = findViewById(R.id.ed_password);
        btnContinue = findViewById(R.id.btn_continue);
        cl_update_mail = findViewById(R.id.cl_update_mail);
        tvValidEmailHint = findViewById(R.id.tv_valid_email_hint);
        ly_email = findViewById(R.id.ly_email);
        ly_password = findViewById(R.id.ly_password);
        ed_first_name = findViewById(R.id.ed_first_name);
        ed_ly_last_name = findViewById(R.id.ed_ly_last_name);
        btn_create_account = findViewById(R.id.btn_create_account);
        tv_your_email = findViewById(R.id.tv_your_email);
        ed_email_old = findViewById(R.id.ed_email_old);
        ed_new_email = findViewById(R.id.ed_new_email);
        tv_update_email = findViewById(R.id.tv_update_email);
        cl_update_mail_error = findViewById(R.id.cl_update_mail_error);
        btn_update = findViewById(R.id.btn_update);
        tv_heading_confirm_email = findViewById(R.id.tv_heading_confirm_email);
        ed_email_old_not_masked = findViewById(R.id.ed_email_old_not_masked);
        ed_password_new_in_confirm = findViewById(R.id.ed_password_new_in_confirm);
        tv_your_email_in_confirm = findViewById(R.id.tv_your_email_in_confirm);
        btn_confirm_email = findViewById(R.id.btn_confirm_email);
        cl_update_mail_in_confirm = findViewById(R.id.cl_update_mail_in_confirm);
        tv_update_email_in_confirm = findViewById(R.id.tv_update_email_in_confirm);
        cl_update_mail_error_in_confirm = findViewById(R.id.cl_update_mail_error_in_confirm);
        cl_update_mail_error_in_confirm2 = findViewById(R.id.cl_update_mail_error_in_confirm2);


        // Default title, which the branches below replace with step two when they open a later
        // step.
        tvTitle.setText(R.string.step1of3);


        // The first step is chosen from the response flags. Used before on the same device while
        // signed in elsewhere leads to a dialog. Used before on the same device otherwise leads
        // straight to MainActivity. Used before on another device leads to email/password login. A
        // first use with an invalid email leads to the email/password form for registration. A
        // first use with a valid email leads to the confirm-email step.
        if (qrCodeSignInResponse.isQrCodeUsedBefore()) {
            if (qrCodeSignInResponse.isQrCodeUsedBeforeSameDevice()) {
                if (qrCodeSignInResponse.isSignedInOtherDevice()) {
                    DialogHelper.showSignWithAnotherSessionDialog(VoucherCompleteProfileActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Offers to take over the other session by logging in again with the
                            // user model already present in the response; the second listener
                            // leaves the screen instead.
                            qrCodeCompletedPresenter.forceLogin(qrCodeSignInResponse.getUserModel());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    // The stored user from the response is saved locally before MainActivity
                    // opens, so the main screen finds a signed-in user.
                    SharedPreferencesUtils.saveUser(qrCodeSignInResponse.getUserModel());
                    MainActivity.openActivity(this);
                }
            } else {
                /*
                QR code used before on another device: ask for the registered email and password.
                 */
                String headerText = getString(R.string.hello) + " " + qrCodeSignInResponse.getDisplayName() + "!";
                tvHeader.setText(headerText);
                tvEnterProfile.setVisibility(View.VISIBLE);


                tvTitle.setText(R.string.step2of3);
                step_enter_email_password.setVisibility(View.VISIBLE);
                step_enter_first_last_name.setVisibility(View.GONE);

                step_layout_update_email.setVisibility(View.GONE);
                step_layout_confirm_email.setVisibility(View.GONE);
                cl_update_mail.setVisibility(View.VISIBLE);


                // Only a masked form of the registered email is shown; the user must type the full
                // address, and btnContinue checks it against the unmasked value.
                tvEnterProfile.setText(getString(R.string.your_registered_email) + "\n" + ValidationUtils.maskingEmail(qrCodeSignInResponse.getEmail()));
                isShouldCheckMatchedEmail = true;
            }
        } else {
            /*
            When user first use the QR code.
             */
            if (qrCodeSignInResponse.isInvalidEmailAddressSF()) {
                if (qrCodeSignInResponse.isCreateNewProfile()) {
                    tvHeader.setText(R.string.create_profile);
                    tvEnterProfile.setVisibility(View.GONE);
                } else {
                    // existing profile: greet the user by name
                    String headerText = getString(R.string.hello) + " " + qrCodeSignInResponse.getDisplayName() + "!";
                    tvHeader.setText(headerText);
                    tvEnterProfile.setVisibility(View.VISIBLE);
                }
            } else {
                /*
                Email passed validation: ask the user to confirm it
                 */
                tvTitle.setText(R.string.step2of3);
                step_enter_email_password.setVisibility(View.GONE);
                step_enter_first_last_name.setVisibility(View.GONE);
                step_layout_update_email.setVisibility(View.GONE);
                step_layout_confirm_email.setVisibility(View.VISIBLE);

                // A new profile has no display name to show, so the greeting is just the hello
                // string; otherwise it reads, for example, "Hello Sam!".
                String headerText = qrCodeSignInResponse.isCreateNewProfile() ? getString(R.string.hello) : getString(R.string.hello) + " " + qrCodeSignInResponse.getDisplayName() + "!";

                tv_heading_confirm_email.setText(headerText);

                tv_your_email_in_confirm.setText(getString(R.string.your_registered_email) + "\n" + ValidationUtils.maskingEmail(qrCodeSignInResponse.getEmail()));
            }
        }
    }

    void observers() {

        // One watcher serves both ed_new_email and ed_email_old_not_masked, so typing in either
        // one re-validates and enables or disables the three buttons together.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkValidEmail(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // edEmail is checked on focus loss instead of on each keystroke: only when the trimmed
        // text is a valid address does it ask the presenter whether the email exists, and
        // onResponse then enables or disables btnContinue.
        edEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && ValidationUtils.validateEmailAddress(edEmail.getText().toString().trim())) {
                    qrCodeCompletedPresenter.checkEmail(edEmail.getText().toString().trim(), qrCodeSignInResponse.getQrCodeHash());
                }
            }
        });


        ed_new_email.addTextChangedListener(textWatcher);
        ed_email_old_not_masked.addTextChangedListener(textWatcher);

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
        // Back from step 2 (names) returns to the email/password step instead of leaving; from
        // step 1 it behaves like the system back button.
        imageBack.setOnClickListener(view -> {
            if (stepNumber == 1) {
                onBackPressed();
            } else if (stepNumber == 2) {
                step_enter_first_last_name.setVisibility(View.GONE);
                step_enter_email_password.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.step1of3);
                this.stepNumber = 1;
            }
        });

        btnContinue.setOnClickListener(view -> {
            // This condition marks the registration path (first use, invalid stored email). Any
            // other state falls to the login branch below.
            if (!qrCodeSignInResponse.isQrCodeUsedBefore() && qrCodeSignInResponse.isInvalidEmailAddressSF()) {
                if (edEmail.getText().toString().isEmpty()) {
                    edEmail.setError(getString(R.string.enter_valid_email));
                    return;
                }
                if (edPassword.getText().toString().isEmpty()) {
                    edPassword.setError(getString(R.string.enter_password));
                    return;
                }
                String firstName = ed_first_name.getText().toString();
                String lastName = ed_ly_last_name.getText().toString();

                if (TextUtils.isEmpty(firstName)) {
                    // Empty name fields fall back to the names in the response. For example, with
                    // both fields blank and response names "Ana" and "Lee", the register request
                    // carries "Ana" and "Lee".
                    firstName = qrCodeSignInResponse.getFirstName();
                }
                if (TextUtils.isEmpty(lastName)) {
                    lastName = qrCodeSignInResponse.getLastName();
                }
                qrCodeCompletedPresenter.requestVCodeForQRCodeRegister(edEmail.getText().toString(), edPassword.getText().toString(), firstName, lastName, qrCodeSignInResponse.getQrCodeHash());
            } else {
                // login phase
                if (edEmail.getText().toString().isEmpty()) {
                    edEmail.setError(getString(R.string.enter_valid_email));
                    return;
                }
                if (edPassword.getText().toString().isEmpty()) {
                    edPassword.setError(getString(R.string.enter_your_password));
                    return;
                }
                if (isShouldCheckMatchedEmail) {
                    String email = edEmail.getText().toString();
                    if (qrCodeSignInResponse.getEmail().equalsIgnoreCase(email)) {
                        cl_update_mail_error_in_confirm2.setVisibility(View.GONE);
                    } else {
                        cl_update_mail_error_in_confirm2.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    cl_update_mail_error_in_confirm2.setVisibility(View.GONE);
                }
                qrCodeCompletedPresenter.login(edEmail.getText().toString(), edPassword.getText().toString());
            }
        });

        btn_create_account.setOnClickListener(view -> {
            if (!qrCodeSignInResponse.isQrCodeUsedBefore() && qrCodeSignInResponse.isInvalidEmailAddressSF()) {
                if (ed_first_name.getText().toString().isEmpty()) {
                    ed_first_name.setError(getString(R.string.enter_first_name));
                    return;
                }

                if (ed_ly_last_name.getText().toString().isEmpty()) {
                    ed_ly_last_name.setError(getString(R.string.enter_last_name));
                    return;
                }

                // The email normally comes from the first step, but once the confirm step has set
                // shouldUseStep4Email, the address typed there is used instead.
                String email = edEmail.getText().toString();
                if (shouldUseStep4Email) {
                    email = ed_email_old_not_masked.getText().toString();
                }

                qrCodeCompletedPresenter.requestVCodeForQRCodeRegister(email, edPassword.getText().toString(), ed_first_name.getText().toString(), ed_ly_last_name.getText().toString(), qrCodeSignInResponse.getQrCodeHash());
            } else {
                // Outside the registration path, this button requests a sign-in verification code
                // for the registered email.
                qrCodeCompletedPresenter.requestVCodeForQRCodeSignIn(qrCodeSignInResponse.getEmail());
            }
        });

        tv_update_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                Switch to the update email step
                 */
                step_enter_email_password.setVisibility(View.GONE);
                step_enter_first_last_name.setVisibility(View.GONE);
                tvTitle.setText(R.string.step2of3);
                step_layout_update_email.setVisibility(View.VISIBLE);

                // Builds the label from the view's current text followed by the masked registered
                // email.
                tv_your_email.setText(tv_your_email.getText().toString() + " " + ValidationUtils.maskingEmail(qrCodeSignInResponse.getEmail()));
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                The old email must match the registered one before requesting the change
                 */
                if (ed_email_old.getText().toString().isEmpty()) {
                    ed_email_old.setError(getString(R.string.enter_you_email));
                    return;
                }

                if (ed_new_email.getText().toString().isEmpty()) {
                    ed_new_email.setError(getString(R.string.enter_your_new_email));
                    return;
                }

                // The typed old email must equal the registered one, ignoring case. The new
                // address is appended after the literal "&newEmail=" so that one string passed to
                // requestVCodeForQRCodeSignIn carries both addresses.
                if (qrCodeSignInResponse.getEmail().equalsIgnoreCase(ed_email_old.getText().toString())) {
                    String email = qrCodeSignInResponse.getEmail() + "&newEmail=" + ed_new_email.getText().toString();
                    qrCodeCompletedPresenter.requestVCodeForQRCodeSignIn(email);
                } else {
                    // A mismatch only reveals the error block. Nothing here hides it again, so it
                    // stays visible after a later successful attempt.
                    cl_update_mail_error.setVisibility(View.VISIBLE);
                }
            }
        });


        btn_confirm_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ed_email_old_not_masked.getText().toString().isEmpty()) {
                    ed_email_old_not_masked.setError(getString(R.string.enter_you_email));
                    return;
                }

                if (ed_password_new_in_confirm.getText().toString().isEmpty()) {
                    ed_password_new_in_confirm.setError(getString(R.string.enter_your_password));
                    return;
                }

                // After a case-insensitive match, either the name step opens (when the response
                // asks for names) or a sign-in code is requested straight away; a mismatch shows
                // the confirm-step error.
                if (qrCodeSignInResponse.getEmail().equalsIgnoreCase(ed_email_old_not_masked.getText().toString())) {
                    if (qrCodeSignInResponse.isAskUserToInputFirstAndLastName()) {
                        shouldUseStep4Email = true;
                        step_enter_first_last_name.setVisibility(View.VISIBLE);
                        step_layout_confirm_email.setVisibility(View.GONE);
                    } else {
                        qrCodeCompletedPresenter.requestVCodeForQRCodeSignIn(qrCodeSignInResponse.getEmail());
                    }
                } else {
                    cl_update_mail_error_in_confirm.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_update_email_in_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showUpdateEmailDialog(VoucherCompleteProfileActivity.this);
            }
        });
    }

    /**
     * The same result is applied to all three buttons, and btnContinue's state can also change in
     * onResponse, so the last of these two paths to run decides whether that button is enabled.
     */
    void checkValidEmail(String email) {
        btnContinue.setEnabled(ValidationUtils.validateEmailAddress(email));
        btn_update.setEnabled(ValidationUtils.validateEmailAddress(email));
        btn_confirm_email.setEnabled(ValidationUtils.validateEmailAddress(email));
    }

    void checkValidPassword(String password) {

    }

    @Override
    public void showLoading() {

        // The progress HUD is created on first use and reused after that; the isShowing check
        // keeps repeated showLoading calls from stacking dialogs.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
    }

    @Override
    public void hideLoading() {
        // The null check covers a hideLoading call that arrives before any showLoading has created
        // the HUD.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onVCodeSentWithSuccess(String vCode) {
        // The password comes from the confirm-step field, not from edPassword, because this
        // callback follows sign-in code requests made from the confirm and update steps.
        String password = ed_password_new_in_confirm != null ? ed_password_new_in_confirm.getText().toString() : null;

        String first_name = ed_first_name != null ? ed_first_name.getText().toString() : null;


        String last_name = ed_ly_last_name != null ? ed_ly_last_name.getText().toString() : null;

        String newEmail = ed_new_email != null ? ed_new_email.getText().toString() : null;

        // keep the entered details for the verification step
        SharedPreferencesUtils.saveTempString("new_first_name_temp", first_name);
        // The names and the password are also saved as temporary preferences under fixed keys,
        // alongside being passed directly to OTPActivity.
        SharedPreferencesUtils.saveTempString("new_last_name_temp", last_name);
        SharedPreferencesUtils.saveTempString("new_password_temp", password);

        // The registered email from the response is passed as the account email, and newEmail
        // holds whatever the update step contained, which is empty if that step was never used.
        OTPActivity.openActivity(this, qrCodeSignInResponse.getEmail(), OTPType.VerifyQrCode, qrCodeSignInResponse.getQrCodeHash(), password, first_name, last_name, newEmail, vCode);
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.showToast(this, message);
    }

    @Override
    public void onLoginSuccessful(UserModel userModel) {
        MainActivity.openActivity(this);
    }

    @Override
    public void onNeedVerification(String message, OTPType otpType) {
        DialogHelper.showToast(this, message);

        // Verification after a login attempt reuses the credentials from the email/password step;
        // requireNonNull fails fast if getText returns null.
        OTPActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), Objects.requireNonNull(edPassword.getText()).toString(), otpType, null);
    }

    @Override
    public void onVCodeSentWithSuccessInRegister(QRCodeRegisterResponse data) {
        // handled the same way whether or not the email already exists
        if (data.isAskForPassword()) {
            DialogHelper.showToast(this, data.getMessage());
            step_layout_update_email.setVisibility(View.GONE);
            step_enter_first_last_name.setVisibility(View.GONE);
            step_enter_email_password.setVisibility(View.VISIBLE);
            step_layout_confirm_email.setVisibility(View.GONE);
            edPassword.requestFocus();
            stepNumber = 1;
        } else if (data.isAskUserToInputFirstAndLastName()){
            DialogHelper.showToast(this, data.getMessage());
            // stepNumber 2 makes the back arrow return from the name step to the email/password
            // step.
            stepNumber = 2;
            step_layout_update_email.setVisibility(View.GONE);
            step_enter_first_last_name.setVisibility(View.VISIBLE);
            step_enter_email_password.setVisibility(View.GONE);
            step_layout_confirm_email.setVisibility(View.GONE);
        }else if (data.isEmailVerificationCodeQr()){
            DialogHelper.showToast(this, data.getMessage());
            // The registration data is filled with the registered email from the sign-in response
            // and the password and names typed on this screen, while the email typed in edEmail is
            // passed separately to OTPActivity.
            data.setEmail(qrCodeSignInResponse.getEmail());
            data.setPassword(edPassword.getText().toString());
            data.setFirst_name(ed_first_name.getText().toString());
            data.setLast_name(ed_ly_last_name.getText().toString());

            OTPActivity.openActivity(this, OTPType.VerifyQrCodeRegister, data, edEmail.getText().toString());
        }
    }

    @Override
    public void onVCodeSentWithSuccessInRegisterForB1Journey(QRCodeRegisterResponse data) {

    }

    @Override
    public void onResponse(CheckEmailResponse data) {
        // An existing email shows the duplicate dialog and greys btnContinue out at 30% opacity; a
        // free email restores full opacity and re-enables the button.
        if (data.isEmailExists()) {
            DialogHelper.showDuplicateEmailDialog(this);
            btnContinue.setEnabled(false);
            btnContinue.setClickable(false);
            btnContinue.setAlpha(0.3f);
        } else {
            btnContinue.setEnabled(true);
            btnContinue.setClickable(true);
            btnContinue.setAlpha(1);
        }
    }
}
