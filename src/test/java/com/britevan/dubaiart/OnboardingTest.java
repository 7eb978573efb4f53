/*
 * Exercises the sign-in and sign-up screens end to end under Robolectric, against the
 * BackendServer held in server. Each test starts at WelcomeActivity, or builds OTPActivity from a
 * deep-link intent, then types into views, clicks, and follows each started activity with then or
 * next. It checks both the user the app stored (SharedPreferencesUtils, BioMetricPreferences) and
 * the server's account records. A @Before hook fixes ANDROID_ID, so the device checks in the
 * device and session tests always see the same phone id. Server state is read through reflection
 * on its private users and tokens maps, and scanned codes are fed by calling the scanner's decode
 * callback directly. Flows that use codes read the mailed code with server.lastCode, so the screen
 * that sends a code must have opened before enterCode runs.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.OTPActivity;
import com.britevan.dubaiart.onboarding.view.activity.OTPActivityForB1Jouney;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.onboarding.view.activity.ResetPasswordActivity;
import com.britevan.dubaiart.onboarding.view.activity.SignInActivity;
import com.britevan.dubaiart.onboarding.view.activity.SignUpActivity;
import com.britevan.dubaiart.onboarding.view.activity.VoucherCompleteProfileActivity;
import com.britevan.dubaiart.onboarding.view.activity.VoucherCompleteProfileActivityForB1;
import com.britevan.dubaiart.onboarding.view.activity.WelcomeActivity;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

/** Sign in and sign up: e-mail, password, codes, password reset, QR passes, biometrics, vouchers. */
public class OnboardingTest extends AppTest {

    @Before
    public void thisPhone() {
        // This is the id that the account's devices list and sessionDevice are later checked
        // against.
        Settings.Secure.putString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "this-phone");
    }

    // ---- helpers --------------------------------------------------------------------------

    /** The screen the app opens next, once it has started it. */
    private static <T extends Activity> T then(Class<T> expected) {
        // peekNextStartedActivity only looks at the queued intent without removing it, so the
        // intent is still there when next is handed the expected class.
        waitFor(expected.getSimpleName(), () -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        return next(expected);
    }

    /**
     * Replaces the whole text in one call; setText notifies the field's TextWatchers, which is how
     * the pass-code field reacts to a typed code with no button press.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The alert on screen (the loading spinner is a plain dialog), or null. */
    private static AlertDialog alert() {
        // Walks every dialog shown during the test and returns the first AlertDialog still
        // showing; dismissed alerts and the plain spinner Dialog are skipped, so null means no
        // alert is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        return null;
    }

    private static AlertDialog waitForAlert() {
        // Calls alert() again after the wait, so the dialog returned is the one showing at that
        // moment.
        waitFor("an alert", () -> alert() != null);
        return alert();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast that a later one has replaced no
        // longer satisfies the wait.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The account as the stand-in holds it now. */
    @SuppressWarnings("unchecked")
    private static JSONObject account(String email) throws Exception {
        // Reads the server's private users map by reflection and returns the live JSONObject for
        // that e-mail key, or null when the key is absent; the account-move test relies on that
        // null.
        Field users = BackendServer.class.getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<String, JSONObject>) users.get(server)).get(email);
    }

    private static EnterEmailActivity enterEmail() {
        click(launch(WelcomeActivity.class), R.id.btn_signup);
        return next(EnterEmailActivity.class);
    }

    /** From the welcome screen: the e-mail typed, the terms ticked, Continue. */
    private static void continueWith(String email) {
        // The terms box has to be ticked before Continue, otherwise the screen only shows a toast
        // and starts nothing (see the first test).
        EnterEmailActivity enter = enterEmail();
        ((CheckBox) enter.findViewById(R.id.textView3)).setChecked(true);
        type(enter, R.id.ed_email, email);
        click(enter, R.id.btn_continue);
    }

    private static SignInActivity signInScreen(String email) {
        continueWith(email);
        return then(SignInActivity.class);
    }

    /** Types the e-mailed code; the screen confirms it and opens the main screen. */
    private static MainActivity enterCode(Activity otp, String email) {
        // server.lastCode must already hold a code for this address, so this is called only after
        // the screen that sent it has opened.
        type(otp, R.id.ed_code, server.lastCode(email));
        return confirm(otp);
    }

    private static MainActivity confirm(Activity otp) {
        click(otp, R.id.btn_continue);
        // The check mark appears once the server accepts the code; the extra second of main-looper
        // time lets work posted after it run, so MainActivity has been started before next reads
        // it.
        waitFor("the code to be accepted", () -> shown(otp, R.id.imag_checked));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(MainActivity.class);
    }

    private static QRScanningActivity scanScreen() {
        // Granting the camera permission first lets the scan screen open without asking for it.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(launch(WelcomeActivity.class), R.id.btn_qr_code);
        return next(QRScanningActivity.class);
    }

    /** The camera reads a QR code (the scanner stand-in has no camera: the test is one). */
    private static void scan(QRScanningActivity screen, String text) throws Exception {
        // Reaches the activity's private scanner and that scanner's decodeCallback by reflection;
        // the Result is built with the text, no raw bytes, no result points and QR_CODE format,
        // just as a decoded frame would arrive.
        Field scanner = QRScanningActivity.class.getDeclaredField("mCodeScanner");
        scanner.setAccessible(true);
        Field callback = CodeScanner.class.getDeclaredField("decodeCallback");
        callback.setAccessible(true);
        ((DecodeCallback) callback.get(scanner.get(screen))).onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    private static VoucherCompleteProfileActivity pass(String code) {
        QRScanningActivity scan = scanScreen();
        // Typing the 20-character code alone, with no button press, is enough to open the profile
        // screen (see the typed-code test).
        type(scan, R.id.ed_code, code);
        return then(VoucherCompleteProfileActivity.class);
    }

    // ---- 1. enter an e-mail ---------------------------------------------------------------

    @Test
    public void enterEmailSendsNewAddressesToSignUpAndKnownOnesToSignIn() {
        EnterEmailActivity enter = enterEmail();
        View go = enter.findViewById(R.id.btn_continue);
        // An address with no top-level domain keeps Continue disabled; a full address enables it.
        type(enter, R.id.ed_email, "newcomer@example");
        assertFalse(go.isEnabled());
        type(enter, R.id.ed_email, "newcomer@example.com");
        assertTrue(go.isEnabled());
        go.performClick();
        // Without the terms ticked, the click shows only the toast and no activity is queued.
        assertEquals("You should tick the \"I accept the Terms & Conditions\" below", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(getApplication()).peekNextStartedActivity());

        ((CheckBox) enter.findViewById(R.id.textView3)).setChecked(true);
        go.performClick();
        SignUpActivity signUp = then(SignUpActivity.class);
        assertEquals("newcomer@example.com", text(signUp, R.id.ed_email));

        // Reuses the same EnterEmailActivity after sign-up opened: a known address goes to sign-in
        // instead, with a heading built from the account's name and the e-mail carried over.
        type(enter, R.id.ed_email, "visitor@example.com");
        go.performClick();
        SignInActivity signIn = then(SignInActivity.class);
        assertEquals("Hello Vera Visitor!", text(signIn, R.id.tv_heading));
        assertEquals("visitor@example.com", text(signIn, R.id.ed_email));
    }

    // ---- 2. sign up -----------------------------------------------------------------------

    @Test
    public void signUpCreatesTheAccountAndTheMailedCodeVerifiesIt() throws Exception {
        continueWith("newcomer@example.com");
        SignUpActivity signUp = then(SignUpActivity.class);

        // A password with no digit shows hint 4 and keeps the screen on step one; adding digits
        // lets step2 appear.
        type(signUp, R.id.ed_password, "abcdef");
        click(signUp, R.id.btn_continue);
        assertTrue(shown(signUp, R.id.tv_password_hint_4));
        assertFalse(shown(signUp, R.id.step2));
        type(signUp, R.id.ed_password, "abc123");
        click(signUp, R.id.btn_continue);
        assertTrue(shown(signUp, R.id.step2));
        // Creating the account with the name fields empty only sets an error on the first-name
        // field.
        click(signUp, R.id.btn_create_account);
        assertEquals(signUp.getString(R.string.enter_first_name), ((TextView) signUp.findViewById(R.id.ed_first_name)).getError().toString());
        type(signUp, R.id.ed_first_name, "Nina");
        type(signUp, R.id.ed_ly_last_name, "Newcomer");
        click(signUp, R.id.btn_create_account);

        OTPActivity otp = then(OTPActivity.class);
        // The account exists but stays unverified until the mailed code is entered; verification
        // also stores the user with the display name built from both names.
        assertFalse(account("newcomer@example.com").getBoolean("verified"));
        enterCode(otp, "newcomer@example.com");
        assertTrue(account("newcomer@example.com").getBoolean("verified"));
        assertEquals("Nina Newcomer", SharedPreferencesUtils.getUser().getDisplay_name());
    }

    // ---- 3. sign in -----------------------------------------------------------------------

    @Test
    public void signInWithPasswordChecksItOnTheServer() {
        SignInActivity signIn = signInScreen("visitor@example.com");
        // An empty password is refused on the field itself, before any request.
        click(signIn, R.id.btn_continue);
        assertEquals(signIn.getString(R.string.enter_your_password), ((TextView) signIn.findViewById(R.id.ed_password)).getError().toString());

        type(signIn, R.id.ed_password, "wrong-password");
        click(signIn, R.id.btn_continue);
        // A wrong password gets the server's toast and stores no user; the right one stores the
        // user and also the e-mail used for biometric sign-in.
        waitForToast("The password is not correct");
        assertNull(SharedPreferencesUtils.getUser());

        type(signIn, R.id.ed_password, "secret12");
        click(signIn, R.id.btn_continue);
        then(MainActivity.class);
        assertEquals("visitor@example.com", SharedPreferencesUtils.getUser().getEmail());
        assertEquals("visitor@example.com", BioMetricPreferences.getEmail());
    }

    // ---- 4. sign in by user id ------------------------------------------------------------

    @Test
    public void signInByUserIdShowsForgotAfterTheSecondWrongPassword() throws Exception {
        SignInActivity signIn = signInScreen("crm@example.com");
        assertFalse(shown(signIn, R.id.tv_forgot));
        // Each attempt waits for the spinner dialog to close, so the check reads the state after
        // the server answered: the forgot link is still hidden after attempt 1 and shown after
        // attempt 2.
        for (int attempt = 1; attempt <= 2; attempt++) {
            type(signIn, R.id.ed_password, "wrong" + attempt);
            click(signIn, R.id.btn_continue);
            waitFor("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(attempt == 2, shown(signIn, R.id.tv_forgot));
        }
        type(signIn, R.id.ed_password, "secret12");
        click(signIn, R.id.btn_continue);
        then(MainActivity.class);
        assertEquals("crm@example.com", SharedPreferencesUtils.getUser().getEmail());
        // Signing in by user id also sets appAccount on the server account.
        assertTrue(account("crm@example.com").getBoolean("appAccount"));
    }

    // ---- 5. first sign-in on this device ------------------------------------------------

    @Test
    public void firstSignInOnThisDeviceAsksForTheMailedCode() throws Exception {
        SignInActivity signIn = signInScreen("newphone@example.com");
        type(signIn, R.id.ed_password, "secret12");
        click(signIn, R.id.btn_continue);
        OTPActivity otp = then(OTPActivity.class);
        String first = server.lastCode("newphone@example.com");
        int mails = server.outbox().size();

        // Resend adds exactly one mail to the outbox and changes the heading to new_code_title.
        click(otp, R.id.tv_resend);
        waitFor("a new code", () -> server.outbox().size() == mails + 1);
        waitFor("the resent heading", () -> text(otp, R.id.tv_heading).equals(otp.getString(R.string.new_code_title)));
        // Picks a six-digit value that differs from the first code, so the attempt is refused with
        // the toast.
        type(otp, R.id.ed_code, first.equals("999999") ? "111111" : "999999");
        click(otp, R.id.btn_continue);
        waitForToast("The code is not correct");

        // enterCode reads lastCode, so it enters the resent code; success adds this phone's id to
        // the account's devices.
        enterCode(otp, "newphone@example.com");
        assertEquals("newphone@example.com", SharedPreferencesUtils.getUser().getEmail());
        assertTrue(account("newphone@example.com").getJSONArray("devices").toString().contains("this-phone"));
    }

    // ---- 6. signed in on another device ---------------------------------------------------

    @Test
    public void continuingSignsTheOtherDeviceOut() throws Exception {
        // server.signIn opens a session elsewhere first, so this sign-in meets the other-session
        // alert; no user is stored until the positive button is pressed.
        String otherDevice = server.signIn("away@example.com").getString("token");
        SignInActivity signIn = signInScreen("away@example.com");
        type(signIn, R.id.ed_password, "secret12");
        click(signIn, R.id.btn_continue);
        AlertDialog dialog = waitForAlert();
        assertEquals(signIn.getString(R.string.other_session_message), message(dialog));
        assertNull(SharedPreferencesUtils.getUser());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        then(MainActivity.class);
        assertEquals("away@example.com", SharedPreferencesUtils.getUser().getEmail());
        // Continuing moves the session to this phone: the other device's token is removed from the
        // server's tokens map and the token stored for this user is present in it.
        assertEquals("this-phone", account("away@example.com").getString("sessionDevice"));
        Field tokens = BackendServer.class.getDeclaredField("tokens");
        tokens.setAccessible(true);
        assertFalse(((Map<?, ?>) tokens.get(server)).containsKey(otherDevice));
        assertTrue(((Map<?, ?>) tokens.get(server)).containsKey(SharedPreferencesUtils.getUser().getToken()));
    }

    // ---- 7. forgot password ---------------------------------------------------------------

    @Test
    public void forgotPasswordSetsANewOneWithTheMailedCode() throws Exception {
        SignInActivity signIn = signInScreen("visitor@example.com");
        click(signIn, R.id.tv_forgot);
        OTPActivity otp = then(OTPActivity.class);
        // The code is typed and submitted without confirm(), because on this path the next screen
        // is the password reset, not the main screen.
        type(otp, R.id.ed_code, server.lastCode("visitor@example.com"));
        click(otp, R.id.btn_continue);
        ResetPasswordActivity reset = then(ResetPasswordActivity.class);

        // Seven letters with no digit still trip hint 4; the accepted password becomes the
        // account's password on the server.
        type(reset, R.id.ed_password, "abcdefg");
        click(reset, R.id.btn_continue);
        assertTrue(shown(reset, R.id.tv_password_hint_4));
        type(reset, R.id.ed_password, "newpass1");
        click(reset, R.id.btn_continue);
        then(MainActivity.class);
        assertEquals("visitor@example.com", SharedPreferencesUtils.getUser().getEmail());
        assertEquals("newpass1", account("visitor@example.com").getString("password"));
    }

    @Test
    public void anAccountMadeForTheUserGetsItsPasswordByTheMailedCode() throws Exception {
        // An account created for the user skips the sign-in screen: Continue goes straight to the
        // code screen, titled sign_in.
        continueWith("created@example.com");
        OTPActivity otp = then(OTPActivity.class);
        assertEquals(otp.getString(R.string.sign_in), text(otp, R.id.title));
        type(otp, R.id.ed_code, server.lastCode("created@example.com"));
        click(otp, R.id.btn_continue);
        ResetPasswordActivity reset = then(ResetPasswordActivity.class);
        type(reset, R.id.ed_password, "mine123");
        click(reset, R.id.btn_continue);
        then(MainActivity.class);
        assertEquals("mine123", account("created@example.com").getString("password"));
        // Setting the password clears firstTimeLoginInApp on the account.
        assertFalse(account("created@example.com").getBoolean("firstTimeLoginInApp"));
    }

    @Test
    public void anUnverifiedAccountIsVerifiedByTheLinkInTheMail() throws Exception {
        SignInActivity signIn = signInScreen("unverified@example.com");
        type(signIn, R.id.ed_password, "secret12");
        click(signIn, R.id.btn_continue);
        then(OTPActivity.class);
        // A correct password on an unverified account opens the code screen with this toast and
        // stores no user.
        assertEquals("Please verify your e-mail: we sent you a code", ShadowToast.getTextOfLatestToast());
        assertNull(SharedPreferencesUtils.getUser());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://artfair.example/deepLinkEmailVerificationCode?email=unverified@example.com&code="
                + server.lastCode("unverified@example.com")));
        // Resolving the link through the package manager shows that the manifest routes the
        // verification link to OTPActivity; the activity is then built with that intent, whose
        // query already carries the code, so confirm only presses Continue.
        ResolveInfo opens = getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(OTPActivity.class.getName(), opens.activityInfo.name);
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, link.setClassName(getApplication(), opens.activityInfo.name)).setup().get();
        confirm(otp);
        assertEquals("unverified@example.com", SharedPreferencesUtils.getUser().getEmail());
        assertTrue(account("unverified@example.com").getBoolean("verified"));
    }

    @Test
    public void aResetLinkInTheMailOpensTheCodeScreenTitledForTheReset() {
        // The reset link's code is never checked here; only the title is, which reads
        // reset_password for this link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://artfair.example/deepLinkForgotPasswordVerificationCode?email=visitor@example.com&code=123456"));
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, link.setClassName(getApplication(), OTPActivity.class.getName())).setup().get();
        assertEquals(otp.getString(R.string.reset_password), text(otp, R.id.title));
    }

    // ---- 8. QR pass by its typed code -----------------------------------------------------

    @Test
    public void typedPassCodeOpensWhatTheServerSays() throws Exception {
        QRScanningActivity scan = scanScreen();
        // A 16-character code sends nothing: no alert appears and no screen opens.
        type(scan, R.id.ed_code, "PASS-NEW-PROFILE");
        click(scan, R.id.btn_continue);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(alert());
        assertNull(shadowOf(getApplication()).peekNextStartedActivity());

        // A 20-character code that was never issued brings up the invalid-code alert.
        type(scan, R.id.ed_code, "PASS-NOT-ISSUED-0009");
        assertEquals("This QR code is not valid", message(waitForAlert()));
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // typed key by key: the pass goes through at its 20th character, refused on no key before
        type(scan, R.id.ed_code, "");
        // Appending one key at a time calls the text watchers on every prefix; prefixes 1 to 19
        // raise no alert, and the 20th key opens the profile screen.
        for (char key : "PASS-NEW-PROFILE-001".toCharArray()) ((TextView) scan.findViewById(R.id.ed_code)).append(String.valueOf(key));
        VoucherCompleteProfileActivity profile = then(VoucherCompleteProfileActivity.class);
        waitForRequests();
        assertNull(alert());
        // A new pass opens the profile screen on the create_profile heading with the e-mail and
        // password step shown.
        assertEquals(profile.getString(R.string.create_profile), text(profile, R.id.tv_heading_1));
        assertTrue(shown(profile, R.id.step_enter_email_password));
    }

    @Test
    public void aPassUsedOnThisPhoneSignsInAtOnce() {
        type(scanScreen(), R.id.ed_code, "PASS-USED-THIS-PHONE");
        then(VoucherCompleteProfileActivity.class);
        // A pass already used on this phone passes through the profile screen straight to
        // MainActivity with its holder signed in.
        next(MainActivity.class);
        assertEquals("holder@example.com", SharedPreferencesUtils.getUser().getEmail());
    }

    @Test
    public void aScannedCodeWithoutAKeyIsRefused() throws Exception {
        QRScanningActivity scan = scanScreen();
        // A scanned address with no key parameter is refused with scan_qr_code_error; the second
        // scan shows that an 8-character key is refused the same way.
        scan(scan, "https://artfair.example/pass/PASS-NEW-PROFILE-001");
        assertEquals(scan.getString(R.string.scan_qr_code_error), message(waitForAlert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        scan(scan, "https://artfair.example/pass?key=PASS-NEW");
        assertEquals(scan.getString(R.string.scan_qr_code_error), message(waitForAlert()));
    }

    // ---- 9. complete the profile after a QR pass -----------------------------------------

    @Test
    public void passUsedElsewhereSignsInWithItsRegisteredEmail() {
        VoucherCompleteProfileActivity profile = pass("PASS-USED-ELSEWHERE3");
        // A pass used elsewhere greets its holder by name and shows the registered address only
        // masked: its first three letters appear but never the whole address.
        assertEquals("Hello Hugo Holder!", text(profile, R.id.tv_heading_1));
        assertTrue(text(profile, R.id.tv_enterprofile).contains("hol"));
        assertFalse(text(profile, R.id.tv_enterprofile).contains("holder@example.com"));
        type(profile, R.id.ed_email, "visitor@example.com");
        type(profile, R.id.ed_password, "secret12");
        click(profile, R.id.btn_continue);
        // A different address with a valid password only shows the error view; the registered
        // address signs in.
        assertTrue(shown(profile, R.id.cl_update_mail_error_in_confirm2));

        type(profile, R.id.ed_email, "holder@example.com");
        click(profile, R.id.btn_continue);
        then(MainActivity.class);
        assertEquals("holder@example.com", SharedPreferencesUtils.getUser().getEmail());
    }

    @Test
    public void newPassRegistersAProfileAfterTheMailedCode() throws Exception {
        VoucherCompleteProfileActivity profile = pass("PASS-NEW-PROFILE-001");
        type(profile, R.id.ed_email, "fresh@example.com");
        type(profile, R.id.ed_password, "abc123");
        click(profile, R.id.btn_continue);
        // The names step appears only after the server answers, hence the wait.
        waitFor("the names step", () -> shown(profile, R.id.step_enter_first_last_name));
        type(profile, R.id.ed_first_name, "Fay");
        type(profile, R.id.ed_ly_last_name, "Fresh");
        click(profile, R.id.btn_create_account);
        OTPActivity otp = then(OTPActivity.class);
        assertEquals("fresh@example.com", text(otp, R.id.tv_email));

        enterCode(otp, "fresh@example.com");
        assertEquals("Fay Fresh", SharedPreferencesUtils.getUser().getDisplay_name());
        // After the code, the server account holds the typed password and a userVipStatus, and the
        // first qrcodes entry of the account data records the new address in usedBy.
        assertEquals("VIP 2 - AD", account("fresh@example.com").getString("userVipStatus"));
        assertEquals("abc123", account("fresh@example.com").getString("password"));
        assertEquals("fresh@example.com", server.data.getJSONObject("account").getJSONArray("qrcodes").getJSONObject(0).getString("usedBy"));
    }

    @Test
    public void theBackArrowOnTheNamesStepReturnsToTheEmailStep() {
        VoucherCompleteProfileActivity profile = pass("PASS-NEW-PROFILE-001");
        type(profile, R.id.ed_email, "fresh@example.com");
        type(profile, R.id.ed_password, "abc123");
        click(profile, R.id.btn_continue);
        waitFor("the names step", () -> shown(profile, R.id.step_enter_first_last_name));
        // The back arrow steps back inside the activity rather than finishing it.
        click(profile, R.id.img_back);
        assertFalse(profile.isFinishing());
        assertTrue(shown(profile, R.id.step_enter_email_password));
    }

    @Test
    public void passHolderConfirmsTheEmailTheFairHas() throws Exception {
        VoucherCompleteProfileActivity profile = pass("PASS-CONFIRM-EMAIL-2");
        // This pass opens straight on the confirm-email step, greeting the holder the fair has on
        // record.
        assertTrue(shown(profile, R.id.step_layout_confirm_email));
        assertEquals("Hello Paula Pass!", text(profile, R.id.tv_heading_confirm_email));
        type(profile, R.id.ed_email_old_not_masked, "paula@example.com");
        type(profile, R.id.ed_password_new_in_confirm, "abc123");
        click(profile, R.id.btn_confirm_email);
        // An address that does not match the record shows the error view; the matching one leads
        // to a code mailed to that address.
        assertTrue(shown(profile, R.id.cl_update_mail_error_in_confirm));

        type(profile, R.id.ed_email_old_not_masked, "paula.pass@example.com");
        click(profile, R.id.btn_confirm_email);
        enterCode(then(OTPActivity.class), "paula.pass@example.com");
        assertEquals("paula.pass@example.com", SharedPreferencesUtils.getUser().getEmail());
        // Confirming sets the typed password and the account's userVipStatus.
        assertEquals("abc123", account("paula.pass@example.com").getString("password"));
        assertEquals("VIP 1 - AD", account("paula.pass@example.com").getString("userVipStatus"));
    }

    @Test
    public void passHolderMovesTheAccountToANewEmail() throws Exception {
        VoucherCompleteProfileActivity profile = pass("PASS-USED-ELSEWHERE3");
        click(profile, R.id.tv_update_email);
        assertTrue(shown(profile, R.id.step_layout_update_email));
        type(profile, R.id.ed_email_old, "someone@example.com");
        type(profile, R.id.ed_new_email, "hugo.new@example.com");
        click(profile, R.id.btn_update);
        // The old address must match the registered one; a wrong one only shows the error view.
        assertTrue(shown(profile, R.id.cl_update_mail_error));

        type(profile, R.id.ed_email_old, "holder@example.com");
        click(profile, R.id.btn_update);
        OTPActivity otp = then(OTPActivity.class);
        assertEquals("hugo.new@example.com", text(otp, R.id.tv_email));
        // The code goes to the new address only, so lastCode for the old one is null.
        assertNull(server.lastCode("holder@example.com"));
        enterCode(otp, "hugo.new@example.com");
        assertEquals("hugo.new@example.com", SharedPreferencesUtils.getUser().getEmail());
        // After the code, the old e-mail key is gone from the server and the stored user keeps the
        // holder's display name.
        assertNull(account("holder@example.com"));
        assertEquals("Hugo Holder", SharedPreferencesUtils.getUser().getDisplay_name());
    }

    @Test
    public void b1PassRegistersAProfile() throws Exception {
        QRScanningActivity scan = scanScreen();
        // The extra query flag on the scanned link routes to the B1 profile screen, and later to
        // the B1 code screen.
        scan(scan, "https://artfair.example/pass?key=PASS-B1-GUEST-000004&bone=true");
        VoucherCompleteProfileActivityForB1 profile = then(VoucherCompleteProfileActivityForB1.class);
        type(profile, R.id.ed_email, "guest@example.com");
        type(profile, R.id.ed_password, "abc123");
        click(profile, R.id.btn_continue);
        // Unlike the standard pass, the names step is checked at once, with no wait.
        assertTrue(shown(profile, R.id.step_enter_first_last_name));
        type(profile, R.id.ed_first_name, "Gil");
        type(profile, R.id.ed_ly_last_name, "Guest");
        click(profile, R.id.btn_create_account);

        enterCode(then(OTPActivityForB1Jouney.class), "guest@example.com");
        assertEquals("Gil Guest", SharedPreferencesUtils.getUser().getDisplay_name());
        assertEquals("guest@example.com", BioMetricPreferences.getEmail());
        // The B1 account's userVipStatus starts with the one-day public status, and the address is
        // saved for biometric sign-in.
        assertTrue(account("guest@example.com").getString("userVipStatus").startsWith("Public with 1 day"));

        // the pass is in use now: scanning it again on this phone signs in
        SharedPreferencesUtils.clear(getApplication());
        // With the stored user cleared, scanning the same pass again goes straight to MainActivity
        // for its holder.
        scan(scanScreen(), "https://artfair.example/pass?key=PASS-B1-GUEST-000004&bone=true");
        then(MainActivity.class);
        assertEquals("guest@example.com", SharedPreferencesUtils.getUser().getEmail());
    }

    // ---- 10. biometric quick sign-in ------------------------------------------------------

    @Test
    public void savedAccountSignsInWithTheFingerprint() {
        BioMetricPreferences.saveEmail("visitor@example.com");
        BioMetricPreferences.savePassword("secret12");
        BioMetricPreferences.saveEnableTouchId(true);
        // The BiometricManager shadow reports strong biometrics available, which together with the
        // saved e-mail, password and enabled flag lets the app offer quick sign-in.
        BiometricManager biometrics = getApplication().getSystemService(BiometricManager.class);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(biometrics)).setCanAuthenticate(true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(biometrics)).setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);

        click(launch(WelcomeActivity.class), R.id.btn_signup);
        // Tapping sign-up first shows an alert naming the saved address; accepting it opens the
        // e-mail screen already filled in.
        AlertDialog saved = waitForAlert();
        assertTrue(message(saved).contains("visitor@example.com"));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EnterEmailActivity enter = then(EnterEmailActivity.class);
        assertEquals("visitor@example.com", text(enter, R.id.ed_email));

        waitFor("the fingerprint prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // A successful authentication on the current prompt signs in with the saved credentials
        // and opens MainActivity.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        then(MainActivity.class);
        assertEquals("visitor@example.com", SharedPreferencesUtils.getUser().getEmail());
    }
}
