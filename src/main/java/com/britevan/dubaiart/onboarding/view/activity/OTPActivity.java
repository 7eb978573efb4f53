/*
 * Runs the screen where the user enters an emailed one-time code, for several flows: registration,
 * plain verification, first-time verification, QR-code login, QR-code profile creation and
 * password reset. The static openActivity overloads pack each flow's values into Intent extras.
 * onCreate reads them back into fields, and when the screen is opened from a deep link it replaces
 * the email, code and flow type with values from the link's path and query. The OTPType held in
 * type chooses the title, the presenter call behind Continue and the one behind Resend. The
 * presenter answers through the OTPView callbacks, which update the screen, store credentials for
 * biometric login, or open the reset-password screen.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.model.QRCodeRegisterResponse;
import com.britevan.dubaiart.onboarding.presenter.OTPPresenter;
import com.britevan.dubaiart.onboarding.view.interfaces.OTPView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.MailHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;

public class OTPActivity extends AppCompatActivity implements OTPView {

    ConstraintLayout root_view;
    ImageView imageBack, imgChecked;
    TextView tvTitle, tvResend, tv_get_in_touch, tvDescription, tvEmail, tvSpanCheck, tvHeading, tvDescription1;
    Button btn_continue;
    TextInputEditText edCode;
    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so the delayed
     * navigation posted in onVerified runs on the UI thread.
     */
    Handler handler = new Handler();
    private String email;
    private String qrCodeHash;
    private String newPassword;
    private String newFirstName;
    private String newLastName;
    private String newEmail;
    /**
     * Chooses the flow. It falls back to Verify when the extra is absent, and a deep link in
     * onCreate may replace it.
     */
    private OTPType type;
    private KProgressHUD progressHUD;
    private OTPPresenter otpPresenter;
    /**
     * Counts resend calls that the presenter reported as successful for this activity instance
     * only; onCodeReSent hides the resend link once it reaches 5.
     */
    private int resentCount = 0;
    private String title;
    private QRCodeRegisterResponse qrCodeRegisterResponse;
    /**
     * Stays 0 when the extra is absent or the deep-link value cannot be parsed.
     */
    private long externalIdOnSf;

    /**
     * A non-null title here overrides whatever title applyTitle would pick from the flow type.
     */
    public static void openActivity(Activity activity, String email, OTPType type, String qrCodeHash, String title) {
        Intent intent = new Intent(activity, OTPActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("email", email);
        intent.putExtra("type", type);
        intent.putExtra("qrCodeHash", qrCodeHash);
        activity.startActivity(intent);
    }

    /**
     * The "password" extra is what onVerified later saves for biometric login, so only launches
     * that carry it store credentials.
     */
    public static void openActivity(Activity activity, String email, String password, OTPType type, String qrCodeHash) {
        Intent intent = new Intent(activity, OTPActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        intent.putExtra("type", type);
        intent.putExtra("qrCodeHash", qrCodeHash);
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, String email, OTPType type, String qrCodeHash) {
        Intent i = new Intent(activity, OTPActivity.class);
        i.putExtra("email", email);
        i.putExtra("type", type);
        i.putExtra("qrCodeHash", qrCodeHash);
        activity.startActivity(i);
    }

    /**
     * Carries the external id instead of a QR hash; the resend and reset-password steps pass it on
     * in the ForgetPasswordByUserId flow.
     */
    public static void openActivity(Activity activity, String email, OTPType type, long externalIdOnSf) {
        Intent i = new Intent(activity, OTPActivity.class);
        i.putExtra("email", email);
        i.putExtra("type", type);
        i.putExtra("externalIdOnSf", externalIdOnSf);
        activity.startActivity(i);
    }

    /**
     * newPassword is written under both "newPassword" and "password", so a successful verification
     * saves the new password for biometric login.
     */
    public static void openActivity(Activity activity,
                                    String email,
                                    OTPType type,
                                    String qrCodeHash,
                                    String newPassword,
                                    String newFirstName,
                                    String newLastName,
                                    String newEmail,
                                    String verificationCode) {

        Intent i = new Intent(activity, OTPActivity.class);
        i.putExtra("email", email);
        i.putExtra("type", type);
        i.putExtra("qrCodeHash", qrCodeHash);
        i.putExtra("newPassword", newPassword);
        i.putExtra("newFirstName", newFirstName);
        i.putExtra("newLastName", newLastName);
        i.putExtra("password", newPassword);
        i.putExtra("newEmail", newEmail);
        i.putExtra("vCode", verificationCode);
        activity.startActivity(i);
    }

    /**
     * The whole response travels as a Serializable extra; for VerifyQrCodeRegister, onCreate takes
     * the email and QR hash from it rather than from the separate extras.
     */
    public static void openActivity(Activity activity, OTPType type, QRCodeRegisterResponse response, String newEmail) {
        Intent i = new Intent(activity, OTPActivity.class);
        i.putExtra("response", response);
        i.putExtra("email", response.getEmail());
        i.putExtra("password", response.getPassword());
        i.putExtra("newPassword", response.getPassword());
        i.putExtra("newEmail", newEmail);
        i.putExtra("type", type);
        activity.startActivity(i);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is created in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);

        // status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // The translucent flag is cleared and system-bar drawing is enabled because
            // setStatusBarColor has no visible effect without the second flag.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }
        setContentView(R.layout.activity_o_t_p);
        title = getIntent().getStringExtra("title");
        // getSerializableExtra returns null when no type was passed, which the next check turns
        // into Verify.
        type = (OTPType) getIntent().getSerializableExtra("type");
        externalIdOnSf = getIntent().getLongExtra("externalIdOnSf", 0);
        if (type == null)
            type = OTPType.Verify;

        // This branch needs the "response" extra, because the email and QR hash are read straight
        // from it.
        if (type == OTPType.VerifyQrCodeRegister) {
            qrCodeRegisterResponse = (QRCodeRegisterResponse) getIntent().getSerializableExtra("response");
            email = qrCodeRegisterResponse.getEmail();
            qrCodeHash = qrCodeRegisterResponse.getQrHash();
            newEmail = getIntent().getStringExtra("newEmail");
        } else {
            // Missing email and QR hash become empty strings, so later text fields and presenter
            // calls get non-null values.
            email = getIntent().getStringExtra("email") != null ? getIntent().getStringExtra("email") : "";
            qrCodeHash = getIntent().getStringExtra("qrCodeHash");

            if (qrCodeHash == null)
                qrCodeHash = "";

            newPassword = getIntent().getStringExtra("newPassword");
            newFirstName = getIntent().getStringExtra("newFirstName");
            newLastName = getIntent().getStringExtra("newLastName");
            newEmail = getIntent().getStringExtra("newEmail");
        }

        // Order matters: initUI reads type, title, email and newEmail, so the extras must be read
        // first, and observers and registerCLickListeners need the views that initUI looks up.
        initUI();
        observers();
        registerCLickListeners();
        otpPresenter = new OTPPresenter(this);
        Intent intent = getIntent();
        final Uri data = intent.getData();
        // For a deep link, the email and the prefilled code come from the query parameters "email"
        // and "code", so tvEmail shows the link's email even when newEmail was shown before.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            email = data.getQueryParameter("email");
            tvEmail.setText(email);
            edCode.setText(intent.getData().getQueryParameter("code"));
            // A link with no path segment restarts the app at Splash and finishes every activity
            // in this task affinity.
            if (intent.getData().getPathSegments().isEmpty()) {
                startActivity(new Intent(this, Splash.class));
                finishAffinity();
            } else if (!intent.getData().getPathSegments().get(0).startsWith("deepLinkEmailVerificationCode")) {
                if (intent.getData().getPathSegments().get(0).startsWith("deepLinkFirstTimeVerificationCode")) {
                    type = OTPType.VerifyFirstTime;
                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkEmailVerificationQrCodeLogin")) {

                    //email verification link
                    qrCodeHash = intent.getData().getQueryParameter("unique_id");

                    // Only a present, non-empty new_email replaces newEmail; otherwise the value
                    // from the extras stays.
                    if (intent.getData().getQueryParameter("new_email") != null && !intent.getData().getQueryParameter("new_email").isEmpty()) {
                        newEmail = intent.getData().getQueryParameter("new_email");
                    }
                    // Name and password for the QR login flow are not in the link; they are read
                    // from temporary shared-preference values.
                    newFirstName = SharedPreferencesUtils.getTempString("new_first_name_temp");
                    newLastName = SharedPreferencesUtils.getTempString("new_last_name_temp");
                    newPassword = SharedPreferencesUtils.getTempString("new_password_temp");
                    type = OTPType.VerifyQrCode;
                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkForgotPasswordVerificationCode")) {
                    type = OTPType.ForgetPassword;
                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkForgotPasswordExternalIdVerificationCode")) {
                    // A missing or non-numeric externalIdOnSf makes parseLong throw, and the id
                    // falls back to 0.
                    try {
                        externalIdOnSf = Long.parseLong(intent.getData().getQueryParameter("externalIdOnSf"));
                    } catch (Exception e) {
                        externalIdOnSf = 0;
                    }
                    type = OTPType.ForgetPasswordByUserId;
                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkEmailVerificationQrCodeCreateProfile")) {
                    try {
                        // Reuses a response object if one already exists, otherwise starts an
                        // empty one, which is then filled field by field from the link.
                        if (qrCodeRegisterResponse == null)
                            qrCodeRegisterResponse = new QRCodeRegisterResponse();

                        qrCodeRegisterResponse.setQrHash(intent.getData().getQueryParameter("unique_id"));
                        qrCodeRegisterResponse.setEmail(email);
                        // The value of that query parameter is Base64-decoded and read as UTF-8
                        // text to become the password.
                        byte[] data1 = Base64Utils.decode(intent.getData().getQueryParameter("cGFzc3dvcmQ"));
                        String decoded = new String(data1, "UTF-8");
                        qrCodeRegisterResponse.setPassword(decoded);
                        qrCodeRegisterResponse.setFirst_name(intent.getData().getQueryParameter("first_name"));
                        qrCodeRegisterResponse.setLast_name(intent.getData().getQueryParameter("last_name"));
                    } catch (Exception e) {
                        // Any failure while building the response is logged as an analytics
                        // select_content event carrying the exception message, and a toast is
                        // shown. The early return leaves type unchanged and skips applyTitle.
                        Bundle payload = new Bundle();
                        payload.putString(FirebaseAnalytics.Param.ITEM_ID, "my log");
                        payload.putString(FirebaseAnalytics.Param.ITEM_NAME, "caught crash");
                        payload.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
                        payload.putString("content", e.getMessage() != null ? e.getMessage() : "error");
                        FirebaseAnalytics
                                .getInstance(this)
                                .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, payload);
                        DialogHelper.showToast(this, "problem with the link");
                        return;
                    }
                    type = OTPType.VerifyQrCodeRegister;
                }
            }
            // Runs again because the deep link may have changed type after initUI had already set
            // the title.
            applyTitle();
        }
    }

    void initUI() {
        root_view = findViewById(R.id.root_view);
        tvTitle = findViewById(R.id.title);
        tvResend = findViewById(R.id.tv_resend);
        tvDescription = findViewById(R.id.tv_description);
        tvDescription1 = findViewById(R.id.tv_description1);
        tvSpanCheck = findViewById(R.id.tv_span);
        edCode = findViewById(R.id.ed_code);
        tvHeading = findViewById(R.id.tv_heading);
        tvEmail = findViewById(R.id.tv_email);
        // A non-empty newEmail is shown in place of the current email.
        tvEmail.setText(newEmail != null && !newEmail.isEmpty() ? newEmail : email);
        imageBack = findViewById(R.id.img_back);
        imgChecked = findViewById(R.id.imag_checked);
        tv_get_in_touch = findViewById(R.id.tv_get_in_touch);
        btn_continue = findViewById(R.id.btn_continue);
        //set header title
        String headerText = getString(R.string.a_code_title);

        applyTitle();

        tvHeading.setText(headerText);
    }

    /**
     * Register, and any type not named here, shows the step-3-of-3 title; a title passed through
     * the extras always wins.
     */
    private void applyTitle() {
        if (type == OTPType.Register) {
            tvTitle.setText(R.string.step3of3);
        } else if (type == OTPType.Login) {
            tvTitle.setText(R.string.sign_in);
        } else if (type == OTPType.Verify) {
            tvTitle.setText(R.string.verify_account);
        } else if (type == OTPType.ForgetPassword) {
            tvTitle.setText(R.string.reset_password);
        } else tvTitle.setText(R.string.step3of3);

        if (title != null) {
            tvTitle.setText(title);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    void observers() {
        edCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Send action submits just like the Continue button, and returning
                // true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendRequest();
                    return true;
                }
                return false;
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    /**
     * Sends the typed code to the presenter check that fits the flow. Register, Login, Verify and
     * any type not named below fall through to checkCode.
     */
    private void sendRequest() {
        if (otpPresenter == null)
            otpPresenter = new OTPPresenter(this);

        if (type == OTPType.VerifyQrCodeRegister) {
            // Relies on qrCodeRegisterResponse set from the extras or the deep link; all
            // registration details except the email come from it.
            otpPresenter.requestVCodeForQRCodeRegister(email, qrCodeRegisterResponse.getPassword(), qrCodeRegisterResponse.getFirst_name(), qrCodeRegisterResponse.getLast_name(), qrCodeRegisterResponse.getQrHash(), edCode.getText().toString());
        } else if (type == OTPType.ForgetPassword) {
            otpPresenter.checkForgetPasswordCode(email, edCode.getText().toString(), null);
        } else if (type == OTPType.VerifyFirstTime) {
            otpPresenter.checkCodeFirstTime(email, edCode.getText().toString());
        } else if (type == OTPType.VerifyQrCode) {
            otpPresenter.checkCodeForQRCode(email, edCode.getText().toString(), qrCodeHash, newPassword, newFirstName, newLastName, newEmail);
        } else if (type == OTPType.ForgetPasswordByUserId) {
            // Differs from plain ForgetPassword only by the "evc_externalid" third argument in
            // place of null.
            otpPresenter.checkForgetPasswordCode(email, edCode.getText().toString(), "evc_externalid");
        } else {
            otpPresenter.checkCode(email, edCode.getText().toString());
        }
    }

    void registerCLickListeners() {
        imageBack.setOnClickListener(v -> onBackPressed());
        // Resend uses its own mapping: VerifyQrCodeRegister, Register, Login and Verify all use
        // resendVCode, while the two forgot-password flows ask for a new reset code.
        tvResend.setOnClickListener(v -> {
            if (type == OTPType.VerifyFirstTime) {
                otpPresenter.resendVCodeOfFirstTime(email);
            } else if (type == OTPType.ForgetPasswordByUserId) {
                otpPresenter.forgotPasswordByUserID(externalIdOnSf, email);
            } else if (type == OTPType.VerifyQrCode) {
                otpPresenter.resendVerificationCodeQRCode(email, newEmail);
            } else if (type == OTPType.ForgetPassword) {
                otpPresenter.forgotPassword(email);
            } else
                otpPresenter.resendVCode(email);
        });

        tv_get_in_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a mail composer with a fixed recipient and subject, so a user who gets no
                // code can ask for help.
                MailHelper.openMailIntent(OTPActivity.this, "mailto:contact@mail.example?&subject=Not getting verification code&body=", "");
            }
        });
    }

    @Override
    public void showLoading() {
        // The progress HUD is created once and reused, and it is shown only when not already
        // visible, so repeated showLoading calls do not stack.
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
    public void onVerified() {
        // Turns the screen into a centered "email verified" message by hiding the code-entry texts
        // and links.
        imgChecked.setVisibility(View.VISIBLE);
        tvHeading.setText(R.string.email_verified);
        tvResend.setVisibility(View.GONE);
        tvSpanCheck.setVisibility(View.GONE);
        tvEmail.setVisibility(View.GONE);
        tvResend.setVisibility(View.GONE);
        tvDescription.setVisibility(View.GONE);
        tvHeading.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv_get_in_touch.setVisibility(View.GONE);
        tvDescription1.setVisibility(View.GONE);
        // After a 1000 ms pause, credentials are saved only when a non-empty "password" extra
        // exists, with newEmail preferred over email. MainActivity then opens with true for
        // Register, VerifyFirstTime, VerifyQrCodeRegister and VerifyQrCode, and false otherwise.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("password"))) {
                    BioMetricPreferences.saveEmail(newEmail != null && !newEmail.isEmpty() ? newEmail : email);
                    BioMetricPreferences.savePassword(getIntent().getExtras().getString("password", ""));
                }
                MainActivity.openActivity(OTPActivity.this, type == OTPType.Register || type == OTPType.VerifyFirstTime || type == OTPType.VerifyQrCodeRegister || type == OTPType.VerifyQrCode);
            }
        }, 1000);
    }

    @Override
    public void onNotVerified(String message) {
        DialogHelper.showToast(this, message);
    }

    @Override
    public void onRequestError(String message) {
        // Retry calls sendRequest again, so it uses whatever code is in the field at that moment.
        DialogHelper.handleErrorMessage(this, message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                sendRequest();
            }
        });
    }

    @Override
    public void onCodeReSent() {
        // After each resend the heading changes to the new-code text. On the fifth one (counts 1
        // to 4 leave it visible) the resend link is replaced by the get-in-touch link.
        resentCount += 1;
        tvSpanCheck.setVisibility(View.GONE);
        tvHeading.setText(R.string.new_code_title);
        tvDescription1.setVisibility(View.VISIBLE);

        if (resentCount >= 5) {
            tvResend.setVisibility(View.GONE);
            tv_get_in_touch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSignedInAnotherDevice(UserModel userModel) {
        // Confirming forces the login for the returned user; the second listener is empty, so
        // dismissing does nothing more.
        DialogHelper.showSignWithAnotherSessionDialog(OTPActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpPresenter.forceLogin(userModel);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onVerifiedForForgetPassword() {
        // Passes the typed code on to the reset-password screen along with the external id, which
        // is 0 for plain ForgetPassword; any other type does nothing here.
        if (type == OTPType.ForgetPassword) {
            ResetPasswordActivity.openActivity(this, email, edCode.getText().toString(), 0);
        } else if (type == OTPType.ForgetPasswordByUserId) {
            ResetPasswordActivity.openActivity(this, email, edCode.getText().toString(), externalIdOnSf);
        }
    }
}
