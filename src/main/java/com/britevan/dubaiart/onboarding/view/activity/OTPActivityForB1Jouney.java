/*
 * Runs the email verification code screen used after a QR code registration, reading its inputs
 * from an Intent built by openActivity or from a VIEW deep link. onCreate resolves the OTPType,
 * email, QR hash and credentials into fields, then initUI, observers and registerCLickListeners
 * wire the widgets, and an OTPPresenter is created with this activity as its OTPView. Submitting a
 * code reaches the presenter only for VerifyQrCodeRegister, while resending a code picks a
 * presenter call by type. The OTPView methods below update the screen, and on success they store
 * biometric credentials and open MainActivity after one second.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Most fields are filled in onCreate before initUI runs, because initUI reads type, email and
 * title to set the header texts.
 */
public class OTPActivityForB1Jouney extends AppCompatActivity implements OTPView {

    /**
     * Only set outside the VerifyQrCodeRegister path, from extras or from temporary shared
     * preferences in the QR login deep link.
     */
    private String newFirstName, newLastName, newPassword;
    private KProgressHUD progressHUD;
    /**
     * Sent with the code to checkCodeForQRCodeForB1Journey; it becomes an empty string rather than
     * null when the extra is missing on the non-register path.
     */
    private String qrCodeHash;
    private OTPPresenter otpPresenter;
    /**
     * Decides the title text, which presenter call a resend makes, whether a submit does anything
     * and which screen follows success.
     */
    private OTPType type;
    ConstraintLayout root_view;
    TextView tvTitle, tvResend, tvSpanCheck, tvDescription, tvDescription1, tvEmail, tvHeading;
    TextInputEditText edCode;
    Button btn_continue;
    ImageView imageBack, imgChecked;
    /**
     * Created with the activity, so its delayed post in onVerified runs on the thread that built
     * the activity.
     */
    Handler handler = new Handler();
    private String email;
    TextView tv_get_in_touch;
    /**
     * Counts successful resends reported through onCodeReSent; from the fifth on, the resend link
     * is replaced by the contact link.
     */
    private int resentCount = 0;

    /**
     * Defaults to 0 when neither the extra nor a parsable deep-link value exists, and is passed on
     * for the ForgetPasswordByUserId resend and reset.
     */
    private long externalIdOnSf;
    private QRCodeRegisterResponse qrCodeRegisterResponse;
    private String title;

    /**
     * Starts the screen with the response, email and type, putting the response password under
     * both "password" and "newPassword". onVerified later reads "password" for biometric storage.
     * Requires a non-null qrCodeRegisterResponse, since its password is read here.
     */
    public static void openActivity(Activity activity, OTPType type, QRCodeRegisterResponse qrCodeRegisterResponse, String email) {
        Intent i = new Intent(activity, OTPActivityForB1Jouney.class);
        i.putExtra("response", qrCodeRegisterResponse);
        i.putExtra("email",email);
        i.putExtra("password", qrCodeRegisterResponse.getPassword());
        i.putExtra("newPassword", qrCodeRegisterResponse.getPassword());
        i.putExtra("newEmail", email);
        i.putExtra("type", type);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forced to light mode before super.onCreate so the theme is applied when the activity is
        // first created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // The status bar color call is guarded because it needs API 23 or higher here, and the
        // translucent flag is cleared so that color shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.white1));
        }

        setContentView(R.layout.activity_o_t_p);

        // None of title, externalIdOnSf or a null type come from openActivity, so these reads fall
        // back to null, 0 and the Verify default below.
        title = getIntent().getStringExtra("title");
        type = (OTPType) getIntent().getSerializableExtra("type");
        externalIdOnSf = getIntent().getLongExtra("externalIdOnSf", 0);


        if (type == null) {
            type = OTPType.Verify;
        }

        // On the register path the QR hash comes from the serialized response, so that extra must
        // be present for this type.
        if (type == OTPType.VerifyQrCodeRegister) {
            this.qrCodeRegisterResponse = (QRCodeRegisterResponse) getIntent().getSerializableExtra("response");
            email = getIntent().getStringExtra("email");
            qrCodeHash = qrCodeRegisterResponse.getQrHash();
        } else {
            // A missing email becomes "" so tvEmail and later presenter calls never get null from
            // this branch.
            if (getIntent().getStringExtra("email") != null) {
                email = getIntent().getStringExtra("email");
            } else {
                email = "";
            }
            qrCodeHash = getIntent().getStringExtra("qrCodeHash");
            if (qrCodeHash == null) qrCodeHash = "";

            newPassword = getIntent().getStringExtra("newPassword");
            newFirstName = getIntent().getStringExtra("newFirstName");
            newLastName = getIntent().getStringExtra("newLastName");
        }

        // Views are bound before the presenter exists. sendRequest therefore creates the presenter
        // lazily in case it is triggered before that line runs.
        initUI();
        observers();
        registerCLickListeners();
        otpPresenter = new OTPPresenter(this);

        Intent intent = getIntent();
        // A deep link overrides values read above. The email and code come from query parameters
        // and are written into the views directly, because initUI has already run.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            email = intent.getData().getQueryParameter("email");
            tvEmail.setText(email);
            edCode.setText(intent.getData().getQueryParameter("code"));
            // A link with no path cannot be routed, so the app restarts at Splash and
            // finishAffinity closes this task's activities.
            if (intent.getData().getPathSegments().isEmpty()) {
                Intent intent1 = new Intent(this, Splash.class);
                startActivity(intent1);
                finishAffinity();
            } else {
                // The first path segment is matched by prefix. A link whose segment matches none
                // of the branches keeps the type resolved from the extras.
                if (intent.getData().getPathSegments().get(0).startsWith("deepLinkEmailVerificationCode")) {
                    // type stays as received
                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkFirstTimeVerificationCode")) {
                    type = OTPType.VerifyFirstTime;

                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkEmailVerificationQrCodeLogin")) {
                    // For QR login the hash comes from unique_id, and names and password are taken
                    // from temporary shared preferences rather than from the link.
                    qrCodeHash = intent.getData().getQueryParameter("unique_id");
                    if (intent.getData().getQueryParameter("new_email") != null) {
                        intent.getData().getQueryParameter("new_email").isEmpty();
                    }
                    newFirstName = SharedPreferencesUtils.getTempString("new_first_name_temp");
                    newLastName = SharedPreferencesUtils.getTempString("new_last_name_temp");
                    newPassword = SharedPreferencesUtils.getTempString("new_password_temp");
                    type = OTPType.VerifyQrCode;
                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkForgotPasswordVerificationCode")) {
                    type = OTPType.ForgetPassword;
                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkForgotPasswordExternalIdVerificationCode")) {
                    // A missing or non-numeric externalIdOnSf parameter makes Long.parseLong
                    // throw, which is caught and turned into 0.
                    try {
                        externalIdOnSf = Long.parseLong(intent.getData().getQueryParameter("externalIdOnSf"));
                    } catch (Exception e) {
                        externalIdOnSf = 0;
                    }
                    type = OTPType.ForgetPasswordByUserId;
                } else if (intent.getData().getPathSegments().get(0).startsWith("deepLinkEmailVerificationQrCodeCreateProfile")) {

                    try {
                        // A create-profile link rebuilds the register response from query
                        // parameters. The response is only created when none came with the extras,
                        // and the email is the one taken from the link above.
                        if (qrCodeRegisterResponse==null)qrCodeRegisterResponse = new QRCodeRegisterResponse();
                        qrCodeRegisterResponse.setQrHash(intent.getData().getQueryParameter("unique_id"));
                        qrCodeHash = qrCodeRegisterResponse.getQrHash();
                        qrCodeRegisterResponse.setEmail(email);
                        // the password arrives Base64-encoded in the link
                        byte[] passwordByte = Base64Utils.decode(intent.getData().getQueryParameter("cGFzc3dvcmQ"));
                        String password = new String(passwordByte, "UTF-8");
                        qrCodeRegisterResponse.setPassword(password);
                        qrCodeRegisterResponse.setFirst_name(intent.getData().getQueryParameter("first_name"));
                        qrCodeRegisterResponse.setLast_name(intent.getData().getQueryParameter("last_name"));
                    } catch (Exception err) {
                        // Any failure while decoding or reading the link is logged as a Firebase
                        // select_content event carrying the exception message, or "error" when
                        // there is none.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "my log");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "caught crash");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
                        String exceptionMessage = "error";
                        if (err.getMessage() != null) exceptionMessage = err.getMessage();
                        bundle.putString("content", exceptionMessage);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        DialogHelper.showToast(this, "problem with the link");
                        // Returning here leaves type unchanged and the screen open, so the
                        // register path below is not taken for a bad link.
                        return;
                    }



                    // Set last, only after the hash and password were read without error, so a
                    // successful submit goes through checkCodeForQRCodeForB1Journey.
                    type = OTPType.VerifyQrCodeRegister;

                }
            }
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
        tvEmail=findViewById(R.id.tv_email);
        tvEmail.setText(email);
        imageBack = findViewById(R.id.img_back);
        imgChecked = findViewById(R.id.imag_checked);
        tv_get_in_touch = findViewById(R.id.tv_get_in_touch);
        btn_continue = findViewById(R.id.btn_continue);
        String heading = getString(R.string.a_code_title);


        // Register and any type not listed, such as VerifyQrCodeRegister, show the step three of
        // three title. A title extra, when present, replaces this choice.
        if (type == OTPType.Register) {
            tvTitle.setText(R.string.step3of3);
        } else if (type == OTPType.Login) {
            tvTitle.setText(R.string.sign_in);
        } else if (type == OTPType.Verify) {
            tvTitle.setText(R.string.verify_account);
        } else if (type == OTPType.ForgetPassword) {

            tvTitle.setText(R.string.reset_password);

        } else {
            tvTitle.setText(R.string.step3of3);
        }

        if (title != null) tvTitle.setText(title);

        tvHeading.setText(heading);
    }

    void observers() {
        // The keyboard send action and the continue button both go through sendRequest. Returning
        // true for send consumes the action, and other actions are left to the default handling.
        edCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendRequest();
                    return true;
                }
                return false;
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });
    }

    /**
     * For every type other than VerifyQrCodeRegister this does nothing, so the continue button has
     * no effect on those paths.
     */
    private void sendRequest() {

        if (otpPresenter==null)otpPresenter = new OTPPresenter(this);

        // The code is sent as typed, with no empty or length check before the request.
        if (type == OTPType.VerifyQrCodeRegister) {
            otpPresenter.checkCodeForQRCodeForB1Journey(email, edCode.getText().toString(), qrCodeHash);
        }
    }


    void registerCLickListeners() {
        imageBack.setOnClickListener(view -> {
            onBackPressed();
        });

        // Each type maps to its own presenter call: the first-time resend, a forgot-password
        // request by user id or by email, or the general resend. VerifyQrCode makes no call.
        tvResend.setOnClickListener(view -> {
            if (type == OTPType.VerifyFirstTime) {
                otpPresenter.resendVCodeOfFirstTime(email);
            } else if (type == OTPType.ForgetPasswordByUserId) {
                otpPresenter.forgotPasswordByUserID(externalIdOnSf, email);
            } else if (type == OTPType.VerifyQrCode) {
                // no resend for QR code login
            } else if (type == OTPType.ForgetPassword) {
                otpPresenter.forgotPassword(email);
            } else {
                otpPresenter.resendVCode(email);
            }
        });

        // Opens a mail composer with a fixed subject and an empty body, for users who do not
        // receive the code.
        tv_get_in_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String subject = "Not getting verification code";
                String message = "";
                MailHelper.openMailIntent(OTPActivityForB1Jouney.this, "mailto:" + "info@company.example" + "?" + "&subject=" + subject + "&body=" + message, "");
            }
        });
    }

    /**
     * One HUD is created on first use and reused, and show is skipped while it is already visible,
     * so repeated calls do not stack spinners.
     */
    @Override
    public void showLoading() {
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
    }

    /**
     * Safe before any showLoading call, since a HUD that was never created is skipped.
     */
    @Override
    public void hideLoading() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    /**
     * Hides the entry and help views and shows the checked icon and the verified heading before
     * the delayed navigation.
     */
    @Override
    public void onVerified() {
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

        // The one-second delay keeps the verified state visible before MainActivity opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // openActivity supplies "password". A create-profile deep link does not, so the
                // password decoded into the response is used. Credentials are saved only when a
                // non-empty password was found.
                String password = getIntent().getStringExtra("password");
                if (password == null && qrCodeRegisterResponse != null) password = qrCodeRegisterResponse.getPassword();
                if (!TextUtils.isEmpty(password)) {
                    BioMetricPreferences.saveEmail(email);
                    BioMetricPreferences.savePassword(password);
                }

                // The flag passed to MainActivity is true for Register, VerifyFirstTime,
                // VerifyQrCodeRegister and VerifyQrCode, and false for the other types.
                MainActivity.openActivity(OTPActivityForB1Jouney.this,type == OTPType.Register || type == OTPType.VerifyFirstTime || type == OTPType.VerifyQrCodeRegister || type == OTPType.VerifyQrCode);
            }
        }, 1000);
    }

    @Override
    public void onNotVerified(String message) {
        DialogHelper.showToast(this, message);
    }

    /**
     * The retry action sends the current field contents again through sendRequest, under the same
     * type rule.
     */
    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(this, message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                sendRequest();
            }
        });
    }

    /**
     * For example, the first four successful resends only swap the heading and description. On the
     * fifth, resentCount reaches 5 and the resend link is hidden in favour of the contact link.
     */
    @Override
    public void onCodeReSent() {
        resentCount++;

        tvSpanCheck.setVisibility(View.GONE);
        tvHeading.setText(R.string.new_code_title);
        tvDescription1.setVisibility(View.VISIBLE);

        if (resentCount >= 5) {
            tvResend.setVisibility(View.GONE);
            tv_get_in_touch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirming forces the login for the given user through the presenter. The second listener
     * does nothing, so cancelling only closes the dialog.
     */
    @Override
    public void onSignedInAnotherDevice(UserModel user) {
        DialogHelper.showSignWithAnotherSessionDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpPresenter.forceLogin(user);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * The typed code is passed on to the reset screen together with the user id for
     * ForgetPasswordByUserId, or 0 for ForgetPassword. Other types ignore this callback.
     */
    @Override
    public void onVerifiedForForgetPassword() {
        if (type == OTPType.ForgetPassword)
            ResetPasswordActivity.openActivity(this, email, edCode.getText().toString(), 0);
        else if (type == OTPType.ForgetPasswordByUserId)
            ResetPasswordActivity.openActivity(this, email, edCode.getText().toString(), externalIdOnSf);

    }
}
