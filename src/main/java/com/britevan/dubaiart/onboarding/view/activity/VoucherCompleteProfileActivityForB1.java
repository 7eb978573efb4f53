/*
 * Drives a profile-completion screen opened from a QR code check, showing one step layout at a
 * time and sending requests through a QRCodeCompletedPresenter whose results come back through the
 * QRCodeCompletedView callbacks. The QRCodeCheckResponse from the launching intent supplies the QR
 * hash for every server call. stepNumber and the visibility of the four step containers together
 * mark the current step; the back arrow, the Continue button and the registration reply move
 * between them. The first email field is checked with the server when it loses focus, and that
 * reply enables or dims Continue. When the registration reply asks for verification, the typed
 * password and names are copied onto it and passed to the OTP screen.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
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
import com.britevan.dubaiart.onboarding.model.QRCodeCheckResponse;
import com.britevan.dubaiart.onboarding.model.QRCodeRegisterResponse;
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

public class VoucherCompleteProfileActivityForB1 extends AppCompatActivity implements QRCodeCompletedView {
    /**
     * Step handlers switch screens by making one of these containers VISIBLE and setting GONE on
     * the others they touch; no fragments or separate activities are used per step.
     */
    View step_enter_email_password , step_enter_first_last_name, step_layout_update_email, step_layout_confirm_email;
    ImageView imageBack;
    TextView tvHeader, tvEnterProfile,tvTitle;
    TextInputEditText edEmail, edPassword;
    Button btnContinue;
    ConstraintLayout cl_update_mail;
    TextView tvValidEmailHint;
    TextInputLayout ly_email, ly_password;
    private EditText ed_first_name, ed_ly_last_name;
    Button btn_create_account;
    /**
     * 1 means the email and password step and 2 the name step; only the back arrow reads it, and
     * it handles only these two values.
     */
    int stepNumber = 1;
    TextView tv_your_email,tv_update_email;
    private TextView ed_email_old,ed_new_email;
    ConstraintLayout cl_update_mail_error;
    Button btn_update;
    private TextView tv_heading_confirm_email, tv_your_email_in_confirm, tv_update_email_in_confirm;
    private EditText ed_email_old_not_masked, ed_password_new_in_confirm;
    private ConstraintLayout cl_update_mail_in_confirm, cl_update_mail_error_in_confirm, cl_update_mail_error_in_confirm2;
    private Button btn_confirm_email;
    private QRCodeCheckResponse qrCodeCheckResponse;
    private QRCodeCompletedPresenter qrCodeCompletedPresenter;
    private KProgressHUD progressHUD;


    /**
     * The response travels as a Serializable extra under the key "response", and onCreate casts
     * the same key back, so both sides must change together. Every server call later reads its QR
     * hash, so the extra must be present.
     */
    public static void openActivity(Activity activity, QRCodeCheckResponse response){
        Intent intent= new Intent(activity, VoucherCompleteProfileActivityForB1.class);
        intent.putExtra("response",response);
        activity.startActivity(intent);
    }
    private boolean isShouldCheckMatchedEmail = false;
    /**
     * When true, account creation sends the address typed in the confirm step instead of the
     * first-step email.
     */
    private boolean shouldUseStep4Email = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forced before super.onCreate so the light theme is in effect when the activity's views
        // are created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // The status bar is recoloured only on API 23 and above; older devices keep the theme's
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,
                    R.color.white1));
        }
        setContentView(R.layout.activity_voucher_complete_profile_for_b1);
        // Read before initUI and the listeners so every handler can use it; a missing extra yields
        // null here and fails at the first use of the hash.
        this.qrCodeCheckResponse = (QRCodeCheckResponse) getIntent().getSerializableExtra("response");
        initUI();
        observers();
        registerCLickListeners();
        // Created after the listeners are attached; they fire only on user events after onCreate
        // returns, so the presenter exists by the time they run.
        this.qrCodeCompletedPresenter = new QRCodeCompletedPresenter(this);
    }

    void initUI() {
        step_enter_email_password= findViewById(R.id.step_enter_email_password);
        step_enter_first_last_name = findViewById(R.id.step_enter_first_last_name);
        step_layout_update_email = findViewById(R.id.step_layout_update_email);
        step_layout_confirm_email = findViewById(R.id.step_layout_confirm_email);
        tvTitle = findViewById(R.id.title);
        imageBack = findViewById(R.id.img_back);
        tvHeader = findViewById(R.id.tv_heading_1);
        tvEnterProfile = findViewById(R.id.tv_enterprofile);
        tvEnterProfile.setVisibility(View.GONE);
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
        // The screen always opens on step 1 regardless of the layout's default title.
        tvTitle.setText(R.string.step1of3);

    }

    void observers() {
        // One watcher serves both the new-email and the confirm-email fields, so a keystroke in
        // either re-runs checkValidEmail on that field's full current text.
        TextWatcher textWatcherEmailInUpdatePage = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                checkValidEmail(s.toString());

            }

            public void afterTextChanged(Editable s) {
            }
        };
        // Ask the server whether the email is already taken once the field loses focus
        this.edEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // The check runs only on focus loss (hasFocus false) and only for a trimmed,
                // well-formed address, so partial input never reaches the server. The result
                // arrives in onResponse.
                if (!hasFocus && ValidationUtils.validateEmailAddress(VoucherCompleteProfileActivityForB1.this.edEmail.getText().toString().trim())) {
                    VoucherCompleteProfileActivityForB1.this.qrCodeCompletedPresenter.checkEmail(VoucherCompleteProfileActivityForB1.this.edEmail.getText().toString().trim(), VoucherCompleteProfileActivityForB1.this.qrCodeCheckResponse.getQrCodeHash());
                }
            }
        });
        ed_new_email.addTextChangedListener(textWatcherEmailInUpdatePage);

        ed_email_old_not_masked.addTextChangedListener(textWatcherEmailInUpdatePage);
        edPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                checkValidPassword(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The back arrow only moves between steps 1 and 2; other step values fall through with no
     * effect.
     */
    void registerCLickListeners() {
        imageBack.setOnClickListener(view -> {
            // At step 1 back leaves the screen; at step 2 it restores the email and password
            // layout and its title.
            if (stepNumber==1)
            {
                onBackPressed();
            }
            else if (stepNumber==2)
            {
                step_enter_first_last_name.setVisibility(View.GONE);
                step_enter_email_password.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.step1of3);
                stepNumber = 1;
            }
        });
        // Only emptiness is checked here and no request is made; moving to step 2 is purely local.
        btnContinue.setOnClickListener(view -> {
            if (edEmail.getText().toString().isEmpty()) {
                edEmail.setError(getString(R.string.enter_you_email));
                return;
            }
            if (edPassword.getText().toString().isEmpty()) {
                edPassword.setError(getString(R.string.enter_your_password));
                return;
            }
            // The name step is shown and the email step hidden; the other two step containers keep
            // whatever visibility they had.
            step_enter_first_last_name.setVisibility(View.VISIBLE);
            step_enter_email_password.setVisibility(View.GONE);
            tvTitle.setText(R.string.step2of3);
            stepNumber = 2;

        });
        // Both names must be non-empty before the registration request goes out with email,
        // password, names and QR hash; the reply arrives in
        // onVCodeSentWithSuccessInRegisterForB1Journey.
        btn_create_account.setOnClickListener(view -> {
            if (ed_first_name.getText().toString().isEmpty()) {
                ed_first_name.setError(getString(R.string.enter_first_name));
                return;
            }
            if (ed_ly_last_name.getText().toString().isEmpty()) {
                ed_ly_last_name.setError(getString(R.string.enter_last_name));
                return;
            }
            String email = this.edEmail.getText().toString();
            if (this.shouldUseStep4Email) {
                email = this.ed_email_old_not_masked.getText().toString();
            }

            this.qrCodeCompletedPresenter.requestVCodeForQRCodeRegisterForB1(email, this.edPassword.getText().toString(), this.ed_first_name.getText().toString(), this.ed_ly_last_name.getText().toString(), this.qrCodeCheckResponse.getQrCodeHash());
        });

    }

    /**
     * One result sets three buttons from different steps at once; for example an invalid address
     * typed in the confirm field also disables Continue and Update.
     */
    void checkValidEmail(String email) {
        this.btnContinue.setEnabled(ValidationUtils.validateEmailAddress(email));
        this.btn_update.setEnabled(ValidationUtils.validateEmailAddress(email));
        this.btn_confirm_email.setEnabled(ValidationUtils.validateEmailAddress(email));
    }

    void checkValidPassword(String password) {
    }


    /**
     * The HUD is built on first use and reused afterwards; the isShowing test keeps repeated calls
     * from showing it twice.
     */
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
        // Does nothing if showLoading never ran, since the HUD is created only there.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    /**
     * Stores the names and the confirm-step password in temporary preferences under fixed keys; a
     * missing view stores null for that value.
     */
    @Override
    public void onVCodeSentWithSuccess(String vCode) {
        String password = ed_password_new_in_confirm != null ? ed_password_new_in_confirm.getText().toString() : null;

        String first_name = ed_first_name != null ? ed_first_name.getText().toString() : null;
        String last_name = ed_ly_last_name != null ? ed_ly_last_name.getText().toString() : null;


        SharedPreferencesUtils.saveTempString("new_first_name_temp", first_name);
        SharedPreferencesUtils.saveTempString("new_last_name_temp", last_name);
        SharedPreferencesUtils.saveTempString("new_password_temp", password);
    }

    @Override
    public void onVCodeSentWithSuccessInRegisterForB1Journey(QRCodeRegisterResponse response) {
        if (response.isEmailExists() || !response.isEmailExists() && (response.isEmailExistsOnSalesForce() || !response.isEmailExistsOnSalesForce())) {
            // Flags are tested in this order, so askForPassword wins over the name request, which
            // wins over verification; a reply with none of them set leaves the screen unchanged.
            if (response.isAskForPassword()) {
                DialogHelper.showToast(this, response.getMessage());
                // Returns to step 1 with all other steps hidden and the password field focused,
                // resetting both title and stepNumber.
                step_layout_update_email.setVisibility(View.GONE);
                step_enter_first_last_name.setVisibility(View.GONE);
                step_enter_email_password.setVisibility(View.VISIBLE);
                step_layout_confirm_email.setVisibility(View.GONE);
                edPassword.requestFocus();
                tvTitle.setText(R.string.step1of3);
                stepNumber = 1;
            } else if (response.isAskUserToInputFirstAndLastName()) {
                DialogHelper.showToast(this, response.getMessage());
                // Shows only the name step; title and stepNumber are left as they were.
                step_layout_update_email.setVisibility(View.GONE);
                step_enter_first_last_name.setVisibility(View.VISIBLE);
                step_enter_email_password.setVisibility(View.GONE);
                step_layout_confirm_email.setVisibility(View.GONE);
            } else if (response.isEmailVerificationCodeQr()) {
                DialogHelper.showToast(this, response.getMessage());
                // The reply object carries the typed password and names into the OTP screen
                // together with the first-step email.
                response.setPassword(edPassword.getText().toString());
                response.setFirst_name(ed_first_name.getText().toString());
                response.setLast_name(ed_ly_last_name.getText().toString());
                OTPActivityForB1Jouney.openActivity(this, OTPType.VerifyQrCodeRegister, response, edEmail.getText().toString());
            }
        }
    }

    @Override
    public void onVCodeSentWithSuccessInRegister(QRCodeRegisterResponse response) {

    }

    @Override
    public void onRequestError(String message) {
        // Every request error is surfaced only as a toast; the current step stays on screen.
        DialogHelper.showToast(this, message);
    }

    @Override
    public void onLoginSuccessful(UserModel userModel) {
        MainActivity.openActivity(this);
    }

    @Override
    public void onNeedVerification(String message, OTPType otpType) {
        DialogHelper.showToast(this, message);
        // requireNonNull throws if either field returns null text, instead of passing null to the
        // OTP screen.
        OTPActivity.openActivity(this, Objects.requireNonNull(edEmail.getText()).toString(), Objects.requireNonNull(edPassword.getText()).toString(), otpType, null);
    }

    @Override
    public void onResponse(CheckEmailResponse response) {
        if (response.isEmailExists()) {
            DialogHelper.showDuplicateEmailDialog(this);
            this.btnContinue.setEnabled(false);
            this.btnContinue.setClickable(false);
            this.btnContinue.setAlpha(0.3f);
            return;
        }
        this.btnContinue.setEnabled(true);
        this.btnContinue.setClickable(true);
        this.btnContinue.setAlpha(1.0f);
    }
}
