/*
 * Lets a user either scan a QR code with the back camera or type a code, then hands that code to
 * the presenter and reacts to its callbacks. The fromWhere extra picks the mode. FromWelcome asks
 * for camera permission and runs the scanner, and FromMyTickets hides the scanner and shows a
 * voucher-code form. initAll must run before any listener or presenter call, because it finds the
 * views, attaches the listeners and creates the presenter. checkCode, checkCodeForB1Journey and
 * qrCodeLogIn each record the code they send in codeToScan and lastRequestKind, so that
 * onRequestError can repeat the same request.
 */
package com.britevan.dubaiart.onboarding.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ScanMode;
import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.model.QRCodeCheckResponse;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.model.QRCodeSignInResponse;
import com.britevan.dubaiart.onboarding.presenter.QRCodePresenter;
import com.britevan.dubaiart.onboarding.view.interfaces.QRCodeView;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.permissionx.guolindev.PermissionX;

import java.util.Collections;

public class QRScanningActivity extends AppCompatActivity implements QRCodeView {

    CodeScannerView scannerView;

    ImageView imageBack;

    /**
     * Created only in FromWelcome mode and null in every other mode. In those modes the try/catch
     * in onResume and onPause absorbs the exception that calling it would throw.
     */
    private CodeScanner mCodeScanner;
    private QRCodePresenter qrCodePresenter;
    private KProgressHUD progressHUD;

    ImageView imageChecked;

    TextInputEditText edCode;
    Handler handler = new Handler();

    private View ly_code;
    private TextView textView7;
    private TextView textView6;
    private TextView textView5;
    private View btn_continue;

    private TextView textView16;
    private ImageView img_back1;

    /**
     * Stays FromWelcome when the intent carries no fromWhere extra.
     */
    private QRCodeScanningType fromWhere = QRCodeScanningType.FromWelcome;
    /**
     * Holds the last code handed to a presenter request, which onRequestError sends again on
     * retry.
     */
    private String codeToScan = "";
    // Which request codeToScan was last sent to: 0 plain check, 1 B1 check, 2 B1 login.
    private int lastRequestKind = 0;

    /**
     * Starts the screen for a result with request code 200. After a successful voucher check the
     * caller receives RESULT_OK.
     */
    public static void openActivity(Activity activity, QRCodeScanningType fromWhere) {
        Intent intent = new Intent(activity, QRScanningActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Starts the screen from a fragment, so that the result for request code 200 reaches the
     * fragment rather than its activity.
     */
    public static void openActivity(Fragment fragment, QRCodeScanningType fromWhere) {
        Intent intent = new Intent(fragment.getActivity(), QRScanningActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        fragment.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the app-wide default night mode to off before the activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }
        setContentView(R.layout.activity_q_r_scaning);


        // The extra is read as a Serializable, and when it is absent the default FromWelcome is
        // kept.
        if (getIntent().getSerializableExtra("fromWhere") != null) {
            fromWhere = (QRCodeScanningType) getIntent().getSerializableExtra("fromWhere");
        }
        // Only the scanning mode needs the camera, so every other mode builds the screen without
        // asking for the permission.
        if (fromWhere == QRCodeScanningType.FromWelcome) {
            askCameraPermission();
        } else {
            initAll();
        }





    }

    /**
     * When the permission is granted, initAll builds the screen. When it is denied, a dialog
     * either asks again (which can repeat indefinitely) or goes to WelcomeActivity. Until the
     * permission is granted, no listeners exist and the presenter is null.
     */
    void askCameraPermission() {
        PermissionX.init(this).permissions(Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        initAll();
                    } else {
                        DialogHelper.showConfirmCancelCameraPermissionDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                askCameraPermission();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WelcomeActivity.openActivity(QRScanningActivity.this);
                            }
                        });
                    }
                });
    }

    /**
     * initUI has to come first, because the other two steps use the views and the scanner it
     * creates. The decode callback posts its work to the UI thread, which is busy running this
     * method, so a scan cannot reach checkCode before the presenter exists.
     */
    void initAll(){
        initUI();
        registerCLickListeners();
        observers();
        qrCodePresenter = new QRCodePresenter(this);
    }

    void initUI() {
        btn_continue = findViewById(R.id.btn_continue);
        scannerView = findViewById(R.id.scanner_view);
        textView16 = findViewById(R.id.textView16);
        img_back1 = findViewById(R.id.img_back1);
        imageBack = findViewById(R.id.img_back);
        imageChecked = findViewById(R.id.imag_checked);
        edCode = findViewById(R.id.ed_code);
        ly_code = findViewById(R.id.ly_code);
        textView7 = findViewById(R.id.textView7);
        textView6 = findViewById(R.id.textView6);
        textView5 = findViewById(R.id.textView5);


        // Scanning mode uses the back camera and reads QR codes only. In SINGLE mode the preview
        // stops after one decode until startPreview is called again, either from an error dialog
        // or by tapping the scanner.
        if (fromWhere == QRCodeScanningType.FromWelcome) {
            mCodeScanner = new CodeScanner(this, scannerView);
            mCodeScanner.setCamera(CodeScanner.CAMERA_BACK);
            mCodeScanner.setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
            mCodeScanner.setAutoFocusEnabled(true);
            mCodeScanner.setTouchFocusEnabled(true);
            mCodeScanner.setScanMode(ScanMode.SINGLE);
            mCodeScanner.startPreview();
        }

        // Voucher mode swaps the scanner for the code form. textView5 gets its text but is then
        // made INVISIBLE, so it still takes up its space in the layout.
        if (fromWhere == QRCodeScanningType.FromMyTickets) {
            scannerView.setVisibility(View.GONE);
            btn_continue.setVisibility(View.VISIBLE);
            ly_code.setVisibility(View.VISIBLE);
            textView6.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
            textView5.setText("Redeem Voucher");
            textView5.setVisibility(View.INVISIBLE);
            textView16.setText("Redeem Voucher");
            textView16.setVisibility(View.VISIBLE);
            img_back1.setVisibility(View.VISIBLE);
            imageBack.setVisibility(View.GONE);
            textView6.setText("Enter your voucher code to obtain your pass to the fair.");
            GoogleAnalyticsHelper.getInstance().sendEvent("REDEEM_VOUCHER_SCREEN");

        }
    }


    void observers() {
        if (fromWhere == QRCodeScanningType.FromWelcome) {
            // The scanner library delivers decodes off the main thread, so the handling is posted
            // with runOnUiThread before it touches views or dialogs.
            mCodeScanner.setDecodeCallback(new DecodeCallback() {
                @Override
                public void onDecoded(@NonNull Result result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String str = result.getText();
                            if(fromWhere == QRCodeScanningType.FromMyTickets){
                                checkCode(str, true);
                            }else{
                                // The text must split around "key=" into exactly two parts. For
                                // example, "scan?key=ABC&bone=true" gives "ABC&bone=true". That
                                // remainder contains bone=true, so only "ABC", the part before the
                                // first "&", goes to the B1 check. Without bone=true, the whole
                                // remainder is sent to checkCode. A text ending in "key=" splits
                                // into one part, because trailing empty strings are dropped, so it
                                // lands in the error branch.
                                if (str.contains("key=") && str.split("key=").length == 2) {
                                    String code = str.split("key=")[1];
                                    if (code.contains("bone=true")) {
                                        String codeB1 = code.split("&")[0];
                                        checkCodeForB1Journey(codeB1, true);
                                    } else {
                                        checkCode(code, true);
                                    }
                                } else {
                                    // The error dialog's button restarts the preview that the
                                    // single scan stopped.
                                    DialogHelper.showScanQRCodeError(QRScanningActivity.this, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCodeScanner.startPreview();
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            });
        }

        // In scanning mode every change calls checkCode with fromQR false. Nothing is sent and no
        // error is shown until the text is longer than 19 characters, and after that each further
        // change sends another request. In voucher mode typing sends nothing.
        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(fromWhere == QRCodeScanningType.FromWelcome){
                    checkCode(s.toString(), false);
                }else{
                    ValidationUtils.validVoucherCode(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sends the field's current text through checkCode, which picks the voucher or code check
        // from fromWhere.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode(edCode.getText().toString(), false);

            }
        });

    }

    void registerCLickListeners() {
        // Tapping the scanner restarts a preview that stopped after a single scan.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodeScanner.startPreview();
            }
        });
        imageBack.setOnClickListener(v -> onBackPressed());
        img_back1.setOnClickListener(v -> onBackPressed());

        // Only the IME send action submits the code and returns true. Other actions return false
        // and keep the default handling.
        edCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    checkCode(edCode.getText().toString(), false);
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Voucher mode silently ignores codes of 0 or 1 characters. A null code passes that check and
     * goes on to validVoucherCode. Other modes send only codes longer than 19 characters, so a
     * 20-character code is sent and a 19-character one is not. A code that is too short shows an
     * error when it came from a scan, and is ignored when it was typed.
     */
    void checkCode(String code, boolean fromQR){
        this.codeToScan = code;
        this.lastRequestKind = 0;

        if(fromWhere == QRCodeScanningType.FromMyTickets){

            if(code != null && code.length() < 2){
                return;
            }

            if(ValidationUtils.validVoucherCode(code)){
                qrCodePresenter.checkVoucherCode(code);
            }else{
                DialogHelper.showVoucherCodeError(this, "The code entered is not valid. please check if it was entered correctly", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }else{
            if (code != null && code.length() > 19) {
                qrCodePresenter.checkCode(code);
            }else{
                if(fromQR){
                    DialogHelper.showScanQRCodeError(QRScanningActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCodeScanner.startPreview();
                        }
                    });
                }
            }
        }

    }

    /**
     * Follows the same rule of more than 19 characters as checkCode, but asks the presenter for
     * the B1 check and records request kind 1 for retries.
     */
    void checkCodeForB1Journey(String code, boolean fromQR) {
        this.codeToScan = code;
        this.lastRequestKind = 1;

        if (code != null && code.length() > 19) {
            qrCodePresenter.checkCodeForB1Journey(code);
        }else{
            if(fromQR){
                DialogHelper.showScanQRCodeError(QRScanningActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCodeScanner.startPreview();
                    }
                });
            }
        }
    }

    /**
     * Restarts the camera preview on every resume. The exception thrown when there is no scanner,
     * in voucher mode or before the permission is granted, is swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCodeScanner.startPreview();
        } catch (Exception e) {

        }
    }

    /**
     * Releases the camera before the activity pauses, and onResume starts it again.
     */
    @Override
    protected void onPause() {
        try {
            mCodeScanner.releaseResources();
        } catch (Exception e) {

        }
        super.onPause();
    }

    /**
     * Creates the progress HUD on first use and reuses it after that. The isShowing check keeps a
     * second call from showing it twice.
     */
    @Override
    public void showLoading() {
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

    /**
     * Acts only in scanning mode, where it passes the sign-in response to the profile-completion
     * screen.
     */
    @Override
    public void onCodeSuccess(QRCodeSignInResponse qrCodeSignInResponse) {
        if(fromWhere == QRCodeScanningType.FromWelcome){
            VoucherCompleteProfileActivity.openActivity(this, qrCodeSignInResponse);
        }
    }

    /**
     * Shows the error with a retry handler that resends codeToScan.
     */
    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(this, message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // The retry sends codeToScan again, through checkVoucherCode in voucher mode and
                // through the request it was last sent to in every other mode.
                if(fromWhere == QRCodeScanningType.FromMyTickets){
                    qrCodePresenter.checkVoucherCode(codeToScan);
                }else if(lastRequestKind == 1){
                    qrCodePresenter.checkCodeForB1Journey(codeToScan);
                }else if(lastRequestKind == 2){
                    qrCodePresenter.qrCodeLogInForB1Journey(codeToScan);
                }else{
                    qrCodePresenter.checkCode(codeToScan);
                }
            }
        });
    }

    /**
     * The check mark is shown in every mode, but only voucher mode returns RESULT_OK to the caller
     * and closes the screen.
     */
    @Override
    public void onCodeVoucherSuccess() {
        imageChecked.setVisibility(View.VISIBLE);
        if (fromWhere == QRCodeScanningType.FromMyTickets) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onVoucherError(String message) {
        DialogHelper.showVoucherCodeError(this, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * If the code is valid and already used, the user is logged in with the hash from the
     * response. If it is valid and unused, the B1 profile-completion screen opens. An invalid code
     * leads to no action.
     */
    @Override
    public void onCodeSuccessForB1Journey(QRCodeCheckResponse qrCodeCheckResponse) {
        if (qrCodeCheckResponse.isAlready_use() && qrCodeCheckResponse.isValid()) {
            qrCodeLogIn(qrCodeCheckResponse.getQrCodeHash(), true);
        } else if (!qrCodeCheckResponse.isAlready_use() && qrCodeCheckResponse.isValid()) {
            VoucherCompleteProfileActivityForB1.openActivity(this, qrCodeCheckResponse);

        }
    }

    /**
     * The hash from the server replaces codeToScan, and request kind 2 is recorded, so a retry
     * repeats the login rather than the earlier check. The same rule of more than 19 characters
     * applies.
     */
    void qrCodeLogIn(String code, boolean fromQR){
        this.codeToScan = code;
        this.lastRequestKind = 2;
        if (code != null && code.length() > 19) {
            qrCodePresenter.qrCodeLogInForB1Journey(code);
        }else{
            if(fromQR){
                DialogHelper.showScanQRCodeError(QRScanningActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCodeScanner.startPreview();
                    }
                });
            }
        }

    }

    /**
     * When there is no user model, the server message is shown with no retry handler. Otherwise
     * the user is saved before MainActivity opens, so the next screen can read them.
     */
    @Override
    public void qrCodeLogInSuccessForB1Journey(QRCodeSignInResponse qrCodeSignInResponse) {
        if (qrCodeSignInResponse.getUserModel() == null) {
            DialogHelper.handleErrorMessage(this, qrCodeSignInResponse.getMessage(), null);
        } else {
            if (qrCodeSignInResponse.getUserModel() != null) {
                SharedPreferencesUtils.saveUser(qrCodeSignInResponse.getUserModel());
                MainActivity.openActivity(this, true);
            }

        }
    }


}
