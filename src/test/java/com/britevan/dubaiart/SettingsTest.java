/*
 * Drives the settings area of the app end to end under Robolectric, with the visitor account
 * signed in and the server's JSON data checked beside what the screens show. Most tests enter
 * through settings() or editProfile(), which sign in, launch MainActivity, switch to the my-visit
 * tab and tap down to the wanted screen; open() then navigates further by clicking a row and
 * waiting on current(). Dialogs are found through ShadowDialog's shown list (alert, alertSaying)
 * and answered with press or enter, each of which idles the main looper so the click's callbacks
 * run before the next assertion. Server state is read either straight from server.data (account)
 * or over HTTP (get), and several tests arrange that data before the first screen loads.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.SignInActivity;
import com.britevan.dubaiart.onboarding.view.activity.WelcomeActivity;
import com.britevan.dubaiart.profile.main.view.fragment.ProfileFragment;
import com.britevan.dubaiart.profile.settings.contactus.view.fragment.ContactUsFragment;
import com.britevan.dubaiart.profile.settings.deleteaccount.view.DeleteAccountFragment;
import com.britevan.dubaiart.profile.settings.editprofile.view.EditProfileFragment;
import com.britevan.dubaiart.profile.settings.emailpreference.view.EmailPreferencesFragment;
import com.britevan.dubaiart.profile.settings.view.fragment.ChangePasswordFragment;
import com.britevan.dubaiart.profile.settings.view.fragment.NotificationSettingsFragment;
import com.britevan.dubaiart.profile.settings.view.fragment.SettingsFragment;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hbb20.CountryCodePicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Settings and the account, from the settings hub that the my-visit tab opens. */
public class SettingsTest extends AppTest {

    /**
     * The nav host's primary navigation fragment is the screen it currently shows; while it is
     * null, the instanceof checks callers pass to waitFor stay false, so they keep waiting.
     */
    private static Fragment current(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Signed in as the visitor, on the settings hub (the my-visit tab's settings icon). */
    private static MainActivity settings() throws Exception {
        // The account has to be signed in before MainActivity is launched, so the activity starts
        // with a user instead of going to a sign-in flow.
        signIn("visitor@example.com");
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bn_main)).setSelectedItemId(R.id.action_my_visit);
        // Besides the profile fragment being current, this waits for the view with id view to
        // reach GONE, so the settings icon is clicked only after the profile screen has reached
        // that state.
        waitFor("the profile", () -> current(main) instanceof ProfileFragment && main.findViewById(R.id.view).getVisibility() == View.GONE);
        open(main, R.id.iv_profile_settings, SettingsFragment.class);
        // Lets the requests the settings hub started answer, so tests see loaded rows and switches
        // rather than a half-filled screen.
        waitForRequests();
        return main;
    }

    /**
     * Clicks a row, then blocks until the nav host shows an instance of the given fragment class;
     * the class's simple name labels the wait if it times out.
     */
    private static void open(MainActivity main, int row, Class<? extends Fragment> screen) {
        main.findViewById(row).performClick();
        waitFor(screen.getSimpleName(), () -> screen.isInstance(current(main)));
    }

    /** The edit-profile screen, from settings, with the profile loaded. */
    private static MainActivity editProfile() throws Exception {
        MainActivity main = settings();
        open(main, R.id.cl_edit_my_profile, EditProfileFragment.class);
        // The stored first name appearing in its field shows the profile request has answered and
        // filled the form, so callers do not read or overwrite empty fields that the response
        // would later replace.
        waitFor("the profile", () -> text(main, R.id.et_first_name).equals("Vera"));
        return main;
    }

    /**
     * The cast to TextView also covers EditText fields, since EditText extends TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns whatever setError put on the field, or null when no error is set.
     */
    private static CharSequence error(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getError();
    }

    /**
     * setText runs the field's text watchers, much as typing would.
     */
    private static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Lets the views lay out (spinner selections are reported then). */
    private static void settle() {
        // Advances the main looper's clock by 100 ms and runs what falls due, which lets a
        // spinner's selection callback fire after setSelection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The newest alert on screen (the loading spinner is a plain dialog). */
    private static AlertDialog alert() {
        // Walks the shown dialogs newest first and skips plain Dialogs and dismissed alerts. With
        // [alert A dismissed, loading Dialog, alert B showing] it returns B; once B is dismissed
        // it returns null, because A is no longer showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    private static AlertDialog alertSaying(String text) {
        // Collects every TextView in the alert's window and matches by substring, so a dialog
        // matches on any part of its title, message or button labels.
        waitFor("a dialog saying " + text, () -> alert() != null
                && all(alert().getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream().anyMatch(v -> v.getText().toString().contains(text)));
        // alert() is called again rather than reused from the wait, so the returned dialog is the
        // newest one showing at return time.
        return alert();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling after the click runs what the button handler posts, such as the dismissal and any
        // follow-up dialog or navigation.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A dialog's text field gets the text and its confirm button is pressed. */
    private static void enter(AlertDialog dialog, String text) {
        // Only the first EditText in the dialog's tree gets the text; a dialog without one throws
        // IndexOutOfBoundsException here.
        all(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The views of a type in a view tree, in order. */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        // Depth-first, parent before children, all appending into the one list the caller passes
        // in, which is also what is returned.
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    /** The visitor's account as the server holds it. */
    private static JSONObject account() {
        // The first element of the server's users array is taken as the visitor's record; tests
        // read and modify it directly.
        return server.data.optJSONArray("users").optJSONObject(0);
    }

    private static JSONObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server.host().replaceAll("/$", "") + BackendServer.API + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Sends a real down and up pair at (5,5), 50 ms apart and sharing one down time, so the view's
     * touch handling runs instead of the shortcut performClick takes; the idle then lets any
     * posted reaction happen.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Confirming the sign-out dialog has to clear the stored user, start the welcome screen and
     * finish the main activity; the 600 ms idle gives any delayed step in that sequence time to
     * run.
     */
    @Test
    public void signOutForgetsTheUserAndShowsWelcome() throws Exception {
        MainActivity main = settings();
        main.findViewById(R.id.cl_sign_out).performClick();
        press(alertSaying("sign out"), DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(SharedPreferencesUtils.getUser());
        next(WelcomeActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Going back immediately after confirming, before the delayed steps have run, must not stop
     * the welcome screen from opening or the main activity from finishing.
     */
    @Test
    public void leavingSettingsRightAfterSigningOutStillOpensWelcome() throws Exception {
        MainActivity main = settings();
        main.findViewById(R.id.cl_sign_out).performClick();
        press(alertSaying("sign out"), DialogInterface.BUTTON_POSITIVE);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        next(WelcomeActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Both legal pages load in the web view at the server host followed by a page path with no API
     * prefix; the terms page is then fetched over HTTP to prove the server actually serves that
     * URL.
     */
    @Test
    public void privacyPolicyAndTermsOpenInTheWebView() throws Exception {
        MainActivity main = settings();
        main.findViewById(R.id.cl_privacy_policy).performClick();
        WebViewActivity privacy = next(WebViewActivity.class);
        assertEquals("Privacy policy", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://" + server.host() + "legal-privacy-policy-mobile-app", url);

        main.findViewById(R.id.cl_terms_and_conditions).performClick();
        WebViewActivity terms = next(WebViewActivity.class);
        assertEquals("Terms & Conditions", ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());
        url = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://" + server.host() + "legal-mobile-app", url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Terms and conditions"));
        }
    }

    /**
     * The biometric shadow must be configured before settings() runs, so the hub sees a strong
     * authenticator that can authenticate and shows the touch-id row.
     */
    @Test
    public void pushAndBiometricSwitchesKeepTheirSetting() throws Exception {
        BiometricManager biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ShadowBiometricManager shadow = Shadow.extract(biometrics);
        shadow.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        shadow.setCanAuthenticate(true);
        MainActivity main = settings();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_touch_id).getVisibility());

        // One click on the push switch leaves the stored notification preference false.
        main.findViewById(R.id.sc_notification).performClick();
        assertFalse(SharedPreferencesUtils.getNotificationBoolean());
        // a finger on the off switch turns it on, at once and for good
        touch(main.findViewById(R.id.sc_touch_id));
        assertTrue(BioMetricPreferences.getEnableTouchId());

        // Leaving and reopening settings rebuilds the switches from the saved preferences, which
        // is what the two checked states below show.
        main.onBackPressed();
        waitFor("the profile again", () -> current(main) instanceof ProfileFragment);
        open(main, R.id.iv_profile_settings, SettingsFragment.class);
        assertFalse(((SwitchCompat) main.findViewById(R.id.sc_notification)).isChecked());
        SwitchCompat touchId = main.findViewById(R.id.sc_touch_id);
        assertTrue(touchId.isChecked());

        // turning it off asks first
        touch(touchId);
        // The switch stays on until the confirm dialog's positive button is pressed; only then do
        // the switch and the stored preference turn off.
        assertTrue(touchId.isChecked());
        press(alertSaying("Turn off"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(touchId.isChecked());
        assertFalse(BioMetricPreferences.getEnableTouchId());
    }

    /**
     * The waits on adapter counts (three team members, two sections) show the contact data has
     * arrived; settle() then lays out the RecyclerViews so getChildAt returns bound rows.
     */
    @Test
    public void contactShowsTheServersAddressTeamAndPeopleAndMailsAPerson() throws Exception {
        MainActivity main = settings();
        open(main, R.id.cl_contact_us, ContactUsFragment.class);
        RecyclerView team = main.findViewById(R.id.rv_directors);
        RecyclerView sections = main.findViewById(R.id.rv_contact_us_content);
        waitFor("the contact page", () -> team.getAdapter().getItemCount() == 3 && sections.getAdapter().getItemCount() == 2);
        assertTrue(text(main, R.id.tv_office_content).contains("Gate Village"));
        settle();
        assertEquals("Maya Haddad", ((TextView) team.getChildAt(0).findViewById(R.id.tv_director_name)).getText().toString());
        View press = sections.getChildAt(1);
        assertEquals("Press", ((TextView) press.findViewById(R.id.tv_title)).getText().toString());
        View officer = ((RecyclerView) press.findViewById(R.id.rv_content)).getChildAt(0);
        assertEquals("Hana Malik", ((TextView) officer.findViewById(R.id.tv_person_name)).getText().toString());

        // The e-mail icon starts a chooser whose EXTRA_INTENT holds an ACTION_SENDTO intent with
        // the person's address in EXTRA_EMAIL.
        officer.findViewById(R.id.iv_email).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("press@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void contactThatTheServerFailsToSendSaysSo() throws Exception {
        // Removing the contact entry from the server's account data before the screen loads makes
        // its request fail, and the screen has to report that in an alert.
        server.data.getJSONObject("account").remove("contact");
        MainActivity main = settings();
        open(main, R.id.cl_contact_us, ContactUsFragment.class);
        alertSaying("something went wrong");
    }

    /**
     * Save checks the fields in order: an empty current password is flagged first, then an empty
     * new one. In the loop, each broken password shows the general hint plus the hint for its
     * rule: 123456 gives hint_2, abcdef gives hint_4, ab1 gives hint_5, and abc 123 maps to the
     * general hint itself. hint_5 is visible only for ab1, at i == 2.
     */
    @Test
    public void changePasswordChecksEachFieldAndRule() throws Exception {
        MainActivity main = settings();
        open(main, R.id.cl_change_password, ChangePasswordFragment.class);
        View save = main.findViewById(R.id.tv_save);
        save.performClick();
        assertEquals("Enter your current password", error(main, R.id.et_current_password_content).toString());
        type(main, R.id.et_current_password_content, "secret12");
        save.performClick();
        assertEquals("Enter a new password", error(main, R.id.et_new_password_content).toString());

        String[] broken = {"123456", "abcdef", "ab1", "abc 123"};
        int[] hint = {R.id.tv_password_hint_2, R.id.tv_password_hint_4, R.id.tv_password_hint_5, R.id.tv_password_hint};
        for (int i = 0; i < broken.length; i++) {
            type(main, R.id.et_new_password_content, broken[i]);
            save.performClick();
            assertEquals(broken[i], View.VISIBLE, main.findViewById(R.id.tv_password_hint).getVisibility());
            assertEquals(broken[i], View.VISIBLE, main.findViewById(hint[i]).getVisibility());
            assertEquals(broken[i], i == 2, main.findViewById(R.id.tv_password_hint_5).getVisibility() == View.VISIBLE);
        }
        // After idling, the server's password is unchanged and no alert is showing, which shows no
        // rejected attempt reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("secret12", account().getString("password"));
        assertNull(alert());
    }

    @Test
    public void changePasswordNeedsTheRightCurrentPasswordAndStoresTheNewOne() throws Exception {
        MainActivity main = settings();
        open(main, R.id.cl_change_password, ChangePasswordFragment.class);
        // A well-formed new password with the wrong current one gets past the local checks and is
        // refused in a server alert, which is dismissed with its negative button.
        type(main, R.id.et_current_password_content, "wrong123");
        type(main, R.id.et_new_password_content, "newpass1");
        main.findViewById(R.id.tv_save).performClick();
        press(alertSaying("The current password is wrong"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("secret12", account().getString("password"));

        type(main, R.id.et_current_password_content, "secret12");
        main.findViewById(R.id.tv_save).performClick();
        waitFor("back on settings", () -> current(main) instanceof SettingsFragment);
        assertEquals("Your password is changed", ShadowToast.getTextOfLatestToast());
        // A successful change also stores the new password in BioMetricPreferences.
        assertEquals("newpass1", BioMetricPreferences.getPassword());

        // signed out, the sign-in screen refuses the old password and takes the new one
        main.findViewById(R.id.cl_sign_out).performClick();
        press(alertSaying("sign out"), DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        next(WelcomeActivity.class).findViewById(R.id.btn_signup).performClick();
        EnterEmailActivity email = next(EnterEmailActivity.class);
        ((CheckBox) email.findViewById(R.id.textView3)).setChecked(true);
        ((EditText) email.findViewById(R.id.ed_email)).setText("visitor@example.com");
        email.findViewById(R.id.btn_continue).performClick();
        // Continuing from the e-mail screen starts the sign-in screen only once an answer arrives,
        // so this waits for a started activity before next() reads it.
        waitFor("the sign-in screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SignInActivity signIn = next(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.ed_password)).setText("secret12");
        signIn.findViewById(R.id.btn_continue).performClick();
        waitFor("the refusal", () -> "The password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedPreferencesUtils.getUser());
        ((EditText) signIn.findViewById(R.id.ed_password)).setText("newpass1");
        signIn.findViewById(R.id.btn_continue).performClick();
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(MainActivity.class);
        assertEquals("visitor@example.com", SharedPreferencesUtils.getUser().getEmail());
    }

    @Test
    public void pushTopicsLoadTheSavedChoicesAndSaveAChange() throws Exception {
        MainActivity main = settings();
        open(main, R.id.cl_notifications, NotificationSettingsFragment.class);
        SwitchCompat exclusive = main.findViewById(R.id.sw_exclusive), news = main.findViewById(R.id.sc_news), events = main.findViewById(R.id.sc_events);
        // Loading is done when the two saved topics show as on; news stays off.
        waitFor("the saved topics", () -> exclusive.isChecked() && events.isChecked());
        assertFalse(news.isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        // showing them saved nothing
        assertFalse(account().has("push_topics"));

        // A single change sends all three topic statuses together, including the two that did not
        // change.
        news.performClick();
        waitFor("the change on the server", () -> account().has("push_topics"));
        JSONObject topics = account().getJSONObject("push_topics");
        assertTrue(topics.getBoolean("news_discount_notification_status"));
        assertTrue(topics.getBoolean("exclusive_events_notification_status"));
        assertTrue(topics.getBoolean("reminder_events_notification_status"));
    }

    @Test
    public void editProfileLoadsTheFieldsAndAValidSaveChangesTheServersProfile() throws Exception {
        MainActivity main = editProfile();
        assertEquals("Visitor", text(main, R.id.et_last_name));
        assertEquals("visitor@example.com", text(main, R.id.et_email));
        assertEquals("Ms", text(main, R.id.et_salutation));
        assertEquals("Dubai", text(main, R.id.et_city));
        assertEquals("United Arab Emirates", text(main, R.id.tv_country));
        assertEquals("United Arab Emirates", ((Spinner) main.findViewById(R.id.sp_nationality)).getSelectedItem());

        ((CountryCodePicker) main.findViewById(R.id.et_code)).setCountryForPhoneCode(971);
        type(main, R.id.et_mobile, "501234567");
        type(main, R.id.et_city, "Abu Dhabi");
        type(main, R.id.et_main_street, "Corniche Road");
        type(main, R.id.et_company, "Studio Nine");
        main.findViewById(R.id.tv_save).performClick();
        waitFor("back on settings", () -> current(main) instanceof SettingsFragment);

        // The profile is read back over HTTP, and the first name, which was not edited, must come
        // back unchanged.
        JSONObject profile = get("users/check/myprofile?email=visitor@example.com").getJSONObject("data");
        assertEquals("Abu Dhabi", profile.getString("City"));
        assertEquals("Corniche Road", profile.getString("Street"));
        assertEquals("Studio Nine", profile.getString("Company"));
        assertEquals("+(971)50 123 4567", profile.getString("MobilePhone"));
        assertEquals("Vera", profile.getString("FirstName"));
    }

    @Test
    public void editProfileShowsEachChecksMessage() throws Exception {
        // Emptying salutation, country and nationality in the stored profile before the screen
        // loads leaves those pickers unset, so their checks can be reached.
        JSONObject stored = account().getJSONObject("profile");
        stored.put("Salutation", "").put("Country", "").put("Nationality__c", "");
        MainActivity main = editProfile();
        View save = main.findViewById(R.id.tv_save);
        // Each save reports only the first failing field, in this order: phone, salutation, first
        // name, last name, city, country of residence, nationality. The test fixes each one in
        // turn to reach the next.
        save.performClick();
        assertEquals("enter a valid phone number please", error(main, R.id.et_mobile).toString());
        ((CountryCodePicker) main.findViewById(R.id.et_code)).setCountryForPhoneCode(971);
        type(main, R.id.et_mobile, "501234567");

        save.performClick();
        assertEquals("please select", error(main, R.id.et_salutation).toString());
        ((Spinner) main.findViewById(R.id.sp_salutation)).setSelection(3);
        settle();
        assertEquals("Mrs", text(main, R.id.et_salutation));

        type(main, R.id.et_first_name, "");
        save.performClick();
        assertEquals(main.getString(R.string.enter_first_name), error(main, R.id.et_first_name).toString());
        type(main, R.id.et_first_name, "Vera");
        type(main, R.id.et_last_name, "");
        save.performClick();
        assertEquals(main.getString(R.string.enter_last_name), error(main, R.id.et_last_name).toString());
        type(main, R.id.et_last_name, "Visitor");
        type(main, R.id.et_city, "");
        save.performClick();
        assertEquals("please enter city name", error(main, R.id.et_city).toString());
        type(main, R.id.et_city, "Dubai");

        save.performClick();
        assertEquals("please select country of residence", error(main, R.id.tv_country).toString());
        Spinner country = main.findViewById(R.id.sp_country);
        country.setSelection(((android.widget.ArrayAdapter<String>) country.getAdapter()).getPosition("France"));
        settle();
        save.performClick();
        assertEquals("please select nationality", error(main, R.id.tv_nationality).toString());
        // Every save above failed a check, so the server's stored salutation is still empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", stored.getString("Salutation"));
    }

    /**
     * The change-email flow has two dialogs: the first takes the new address, the second takes the
     * mailed code. This returns the second once it shows.
     */
    private static AlertDialog askForNewEmail(MainActivity main, String email) {
        main.findViewById(R.id.cl_email).performClick();
        enter(alertSaying("Change your e-mail"), email);
        return alertSaying("Check your e-mail");
    }

    @Test
    public void changeEmailWithTheMailedCode() throws Exception {
        MainActivity main = editProfile();
        AlertDialog code = askForNewEmail(main, "vera.new@example.com");
        // A wrong code is refused in an alert and the account's e-mail stays as it was. A second
        // request gets a new code from server.lastCode for that address.
        enter(code, "000000");
        press(alertSaying("The code is wrong or has expired"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("visitor@example.com", account().getString("email"));

        code = askForNewEmail(main, "vera.new@example.com");
        enter(code, server.lastCode("vera.new@example.com"));
        alertSaying("E-mail changed");
        assertEquals("vera.new@example.com", text(main, R.id.et_email));
        assertEquals("vera.new@example.com", account().getString("email"));
        // After the change, a profile lookup by the new address answers with code 200.
        assertEquals(200, get("users/check/myprofile?email=vera.new@example.com").getInt("code"));
    }

    @Test
    public void changeEmailByTheLinkInTheMail() throws Exception {
        MainActivity main = editProfile();
        askForNewEmail(main, "vera.new@example.com");
        String code = server.lastCode("vera.new@example.com");

        // The mail link carries the new address and the code as query parameters. Starting a new
        // MainActivity with it as an ACTION_VIEW intent has to open edit profile and finish the
        // change without the code dialog.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + server.host() + "?email=vera.new@example.com&code=" + code));
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        waitFor("the edit-profile screen", () -> current(linked) instanceof EditProfileFragment);
        alertSaying("E-mail changed");
        assertEquals("vera.new@example.com", account().getString("email"));
    }

    @Test
    public void emailPreferencesShowTheSavedChoicesAndSaveANewOne() throws Exception {
        MainActivity main = editProfile();
        open(main, R.id.tv_edit_email_preference, EmailPreferencesFragment.class);
        CheckBox fair = main.findViewById(R.id.cb_art_dubai), show = main.findViewById(R.id.cb_global_grad_show), week = main.findViewById(R.id.cb_dubai_design_week);
        // The saved preferences load with one event ticked and the other three unticked.
        waitFor("the saved choice", fair::isChecked);
        assertFalse(show.isChecked() || week.isChecked() || ((CheckBox) main.findViewById(R.id.cb_downtown_design)).isChecked());

        // Unticking the only ticked event and submitting is refused with a toast and no confirm
        // dialog.
        fair.performClick();
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("Choose at least one event", ShadowToast.getTextOfLatestToast());
        assertNull(alert());

        show.performClick();
        week.performClick();
        main.findViewById(R.id.btn_submit).performClick();
        // Submitting needs a confirm and then an acknowledgement; the server then holds the ticked
        // events' names in the order the expected array lists, and the screen returns to the
        // my-visit tab.
        press(alertSaying("Save these e-mail preferences?"), DialogInterface.BUTTON_POSITIVE);
        press(alertSaying("Your e-mail preferences are saved"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(new JSONArray().put("Graduate Show").put("Design Week").toString(), account().getJSONArray("email_services").toString());
        waitFor("the my-visit tab", () -> current(main) instanceof ProfileFragment);
    }

    @Test
    public void emailPreferencesAllTicksEveryEventAndUntickingOneKeepsTheOthers() throws Exception {
        MainActivity main = editProfile();
        open(main, R.id.tv_edit_email_preference, EmailPreferencesFragment.class);
        CheckBox all = main.findViewById(R.id.cb_all), fair = main.findViewById(R.id.cb_art_dubai);
        waitFor("the saved choice", fair::isChecked);
        // Ticking all ticks each of the four events. Unticking one event then unticks all and that
        // event but leaves the other three ticked.
        all.performClick();
        int[] events = {R.id.cb_art_dubai, R.id.cb_downtown_design, R.id.cb_global_grad_show, R.id.cb_dubai_design_week};
        for (int event : events) assertTrue(((CheckBox) main.findViewById(event)).isChecked());
        assertTrue(all.isChecked());

        fair.performClick();
        assertFalse(all.isChecked());
        assertFalse(fair.isChecked());
        for (int i = 1; i < events.length; i++) assertTrue(((CheckBox) main.findViewById(events[i])).isChecked());
    }

    @Test
    public void deleteAccountNeedsTheTermsAReasonAndAConfirm() throws Exception {
        MainActivity main = editProfile();
        open(main, R.id.tv_delete_account, DeleteAccountFragment.class);
        // The feedback section stays hidden until the terms box is ticked, and the delete button
        // stays hidden until a reason is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.cl_feedback).getVisibility());
        main.findViewById(R.id.cb_terms_and_condition).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_feedback).getVisibility());
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.btn_delete_account).getVisibility());

        Spinner reasons = main.findViewById(R.id.sp_feedback);
        // The last reason in the spinner is Other, which reveals the free-text field whose text is
        // sent as the comment.
        reasons.setSelection(reasons.getCount() - 1);
        settle();
        assertEquals("Other", text(main, R.id.tv_feedback));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ev_other_feedback).getVisibility());
        type(main, R.id.ev_other_feedback, "Moving abroad");
        main.findViewById(R.id.btn_delete_account).performClick();
        press(alertSaying("can't be undone"), DialogInterface.BUTTON_POSITIVE);

        // After confirming, the device's stored user is cleared and the welcome screen opens. A
        // profile lookup then answers with code 404, and the server keeps the reason and comment
        // in its deleted list.
        waitFor("the signed-out device", () -> SharedPreferencesUtils.getUser() == null);
        next(WelcomeActivity.class);
        assertEquals(404, get("users/check/myprofile?email=visitor@example.com").getInt("code"));
        JSONObject deleted = server.data.getJSONObject("account").getJSONArray("deleted").getJSONObject(0);
        assertEquals("Other", deleted.getString("reason"));
        assertEquals("Moving abroad", deleted.getString("comment"));
    }
}
