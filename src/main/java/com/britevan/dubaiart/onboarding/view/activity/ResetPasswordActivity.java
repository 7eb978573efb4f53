/*
 * Collects a new password, checks it locally against letter, digit, symbol and length rules, and
 * sends it to the presenter together with the email and code from the intent. externalId chooses
 * the request. Zero, which is also the value when the extra is missing, uses resetPassword, and
 * any other value uses resetPasswordByUserId. On success the presenter calls onReset, and on
 * failure onRequestError offers a retry of the same request.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.presenter.ResetPasswordPresenter;
import com.britevan.dubaiart.onboarding.view.interfaces.ResetPasswordView;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.material.textfield.TextInputEditText;

public class ResetPasswordActivity extends AppCompatActivity implements ResetPasswordView {

    TextView tvTitle;

    TextInputEditText edPassword;

    Button btnContinue;

    ImageView imageBack;

    private String email;
    private String code;
    private long externalId;

    private ResetPasswordPresenter resetPasswordPresenter;
    private KProgressHUD progressHUD;
    private TextView tv_password_hint;
    private TextView tv_password_hint_1;
    private TextView tv_password_hint_2;
    private TextView tv_password_hint_4;
    private TextView tv_password_hint_5;


    /**
     * Starts the screen without waiting for a result. The three extras are read back in onCreate.
     */
    public static void openActivity(Activity activity, String email, String code, long externalId) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("code", code);
        intent.putExtra("externalId", externalId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }

        setContentView(R.layout.activity_reset_password);

        email = getIntent().getStringExtra("email");
        code = getIntent().getStringExtra("code");
        // Defaults to 0 when the extra is missing, which selects the resetPassword request.
        externalId = getIntent().getLongExtra("externalId", 0);

        // The views must be found before listeners are attached to them. The presenter is created
        // before onCreate returns, so it exists before any click can be handled.
        initUI();
        observers();
        registerCLickListeners();

        resetPasswordPresenter = new ResetPasswordPresenter(this);

    }

    void initUI() {
        tvTitle = findViewById(R.id.title);
        edPassword = findViewById(R.id.ed_password);
        btnContinue = findViewById(R.id.btn_continue);
        imageBack = findViewById(R.id.img_back);

        tv_password_hint = findViewById(R.id.tv_password_hint);
        tv_password_hint_1 = findViewById(R.id.tv_password_hint_1);
        tv_password_hint_2 = findViewById(R.id.tv_password_hint_2);
        tv_password_hint_4 = findViewById(R.id.tv_password_hint_4);
        tv_password_hint_5 = findViewById(R.id.tv_password_hint_5);
        // The title shows the sign_in string on this screen.
        tvTitle.setText(R.string.sign_in);
    }

    void observers() {

    }

    void registerCLickListeners() {

        imageBack.setOnClickListener(v -> onBackPressed());

        // checkValidPassword updates the hints and returns the overall result. Only a valid
        // password is sent, and the text is read from the field again for the request.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkValidPassword(edPassword.getText().toString())) {
                    return;
                }else{
                    if(externalId == 0){
                        resetPasswordPresenter.resetPassword(email, code, edPassword.getText().toString());
                    }else{
                        resetPasswordPresenter.resetPasswordByUserId(email, code, edPassword.getText().toString(), externalId);
                    }

                }
            }
        });

        // Leaving the field refreshes the hints. The returned result is not used here.
        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    checkValidPassword(edPassword.getText().toString());
                }
            }
        });

    }


    /**
     * Each rule toggles its own hint: hint_2 for no letter, hint_4 for no digit, hint_1 for no
     * symbol and hint_5 for under 6 characters. For example, "abc12" shows hint_5 because it has 5
     * characters, and also hint_1 if hasSymbol finds no symbol. The return value comes only from
     * validatePassword, not from these four checks.
     */
    boolean checkValidPassword(String password) {

        if (!ValidationUtils.hasLetter(password)) {
            tv_password_hint_2.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint_2.setVisibility(View.GONE);
        }

        if (!ValidationUtils.hasDigit(password)) {
            tv_password_hint_4.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint_4.setVisibility(View.GONE);
        }

        if (!ValidationUtils.hasSymbol(password)) {
            tv_password_hint_1.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint_1.setVisibility(View.GONE);
        }

        if (password.length() < 6) {
            tv_password_hint_5.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint_5.setVisibility(View.GONE);
        }

        // The general hint tv_password_hint follows the same validatePassword result that is
        // returned.
        boolean valid = ValidationUtils.validatePassword(password);
        tv_password_hint.setVisibility(valid ? View.GONE : View.VISIBLE);
        // The password is masked whether or not it is valid.
        if (valid) {
            edPassword.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            edPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        return valid;
    }

    @Override
    public void showLoading() {
        // Creates the HUD once and reuses it, and the isShowing check keeps it from being shown
        // twice.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) progressHUD.show();
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null) progressHUD.dismiss();
    }

    @Override
    public void onReset(boolean showBioAuthAlert) {
        // The showBioAuthAlert flag from the presenter is passed straight to MainActivity.
        MainActivity.openActivity(this, showBioAuthAlert);
    }

    @Override
    public void onRequestError(String message) {
        // The retry reads the field's current text, which may have been edited since the failed
        // request, and sends it without running checkValidPassword again.
        DialogHelper.handleErrorMessage(this, message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                if(externalId == 0){
                    resetPasswordPresenter.resetPassword(email, code, edPassword.getText().toString());
                }else{
                    resetPasswordPresenter.resetPasswordByUserId(email, code, edPassword.getText().toString(), externalId);
                }

            }
        });
    }
}
