/*
 * Runs start-up scenarios under JUnit: the welcome activity, the main activity with its bottom
 * navigation, and the home fragment. Each test first edits the JSON in server.data or the stored
 * user, then launches an activity and checks its views. homeLoaded gates the assertions on a
 * visible bottom bar and a non-empty latest strip. currentFragment reads which destination the
 * navigation host shows. In every test that changes settings, the setSetting calls come before
 * signIn and launch.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.britevan.dubaiart.homepage.view.fragment.HomeFragment;
import com.britevan.dubaiart.onboarding.view.activity.WelcomeActivity;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The app's start: launcher, welcome, main screen with its bottom bar, and the home dashboard. */
public class StartTest extends AppTest {

    /**
     * Finds the NavHostFragment by its container id and returns the primary navigation fragment of
     * its child manager, which is the destination now on top. The cast fails if another fragment
     * type sits in that container. The result can be null before navigation has set a primary
     * fragment.
     */
    private static Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static MainActivity homeLoaded(MainActivity main) {
        // Both conditions must hold together. A visible bottom bar alone does not mean the latest
        // strip has rows, and the tests that read latest items need both.
        waitFor("the home settings and the latest strip", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE
                && ((RecyclerView) main.findViewById(R.id.rv_latest)).getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * Sets settings_value in place on every entry whose settings_key matches exactly, so a
     * duplicated key is changed in each copy. An unknown key changes nothing and raises no error.
     */
    private static void setSetting(String key, String value) throws Exception {
        JSONArray settings = server.data.getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            if (settings.getJSONObject(i).getString("settings_key").equals(key)) settings.getJSONObject(i).put("settings_value", value);
        }
    }

    @Test
    public void newUserStartsAtWelcome() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertNotNull(welcome.findViewById(R.id.btn_signup));
    }

    @Test
    public void guestContinuesToHomeDashboard() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        welcome.findViewById(R.id.tv_guest).performClick();
        // The stored user is checked straight after the click, before the next activity is
        // awaited, so the guest flag must already be saved by the tap itself.
        assertTrue(SharedPreferencesUtils.getUser().isGuest());
        MainActivity main = homeLoaded(next(MainActivity.class));
        assertTrue(currentFragment(main) instanceof HomeFragment);
    }

    @Test
    public void storedUserOpensMainWithTheTabsTheSettingsAllow() throws Exception {
        // Both settings are set to "no" before sign-in and launch. The menu checks below expect
        // exactly those two tabs hidden while the other three stay visible.
        setSetting("show-around-the-uae", "no");
        setSetting("menu-fair", "no");
        signIn("visitor@example.com");
        MainActivity main = homeLoaded(launch(MainActivity.class));
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bn_main)).getMenu();
        assertTrue(menu.findItem(R.id.homeFragment).isVisible());
        assertFalse(menu.findItem(R.id.action_around_dubai).isVisible());
        assertFalse(menu.findItem(R.id.fairHomeFragment).isVisible());
        assertTrue(menu.findItem(R.id.eventHomeFragment).isVisible());
        assertTrue(menu.findItem(R.id.action_my_visit).isVisible());
    }

    @Test
    public void homeShowsTheServersCardsTitlesOrderAndLatest() throws Exception {
        // Uses the settings_value object of the last settings entry as the home order map, so this
        // relies on that entry being last. It writes index 1 of its Galleries array, which the
        // galleries title assertion then expects to read back.
        JSONObject order = server.data.getJSONArray("settings").getJSONObject(server.data.getJSONArray("settings").length() - 1).getJSONObject("settings_value");
        order.getJSONArray("Galleries").put(1, "Exhibiting galleries");
        setSetting("show-artwork-catalogue", "no");
        signIn("visitor@example.com");
        MainActivity main = homeLoaded(launch(MainActivity.class));

        assertEquals("Exhibiting galleries", ((TextView) main.findViewById(R.id.tv_galleries_title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.cv_art_work_catalogue).getVisibility());
        // slot 2 (visitor information) sits under slot 1 (booking), slot 3 (galleries) under slot 2
        ConstraintLayout.LayoutParams visitor = (ConstraintLayout.LayoutParams) main.findViewById(R.id.cv_visitor_information).getLayoutParams();
        ConstraintLayout.LayoutParams galleries = (ConstraintLayout.LayoutParams) main.findViewById(R.id.cv_galleries).getLayoutParams();
        assertEquals(R.id.cv_book_slot, visitor.topToBottom);
        assertEquals(R.id.cv_visitor_information, galleries.topToBottom);
        // the latest strip: its title from slot 8, five articles from Latest
        assertEquals("Latest news", ((TextView) main.findViewById(R.id.tv_fifth_section_title)).getText().toString());
        assertEquals("Book your visit", ((TextView) main.findViewById(R.id.tv_book_slot_title)).getText().toString());
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rv_latest)).getAdapter().getItemCount());
    }

    @Test
    public void guestTappingAGatedCardGetsTheRegisterDialogAndBackStaysHome() throws Exception {
        // A fresh UserModel with only the guest flag set is saved directly, skipping the welcome
        // flow that guestContinuesToHomeDashboard goes through.
        UserModel guest = new UserModel();
        guest.setGuest(true);
        SharedPreferencesUtils.saveUser(guest);
        MainActivity main = homeLoaded(launch(MainActivity.class));
        // Each gated card is tapped in turn on the same activity. The negative button closes each
        // dialog, so the next card's wait cannot match the previous alert.
        for (int card : new int[]{R.id.cv_galleries, R.id.cv_art_work_catalogue, R.id.cv_tickets}) {
            main.findViewById(card).performClick();
            waitFor("the register dialog", () -> latestAlert() != null && latestAlert().isShowing());
            assertEquals("E-mail", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("Scan QR code", latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
            latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor("the dialog to close", () -> !latestAlert().isShowing());
            // Home is still the current destination after the dismissal, so the gated tap opened
            // only the dialog and navigated nowhere.
            assertTrue(currentFragment(main) instanceof HomeFragment);
        }
    }

    @Test
    public void signedInHomeShowsInvitationsAndRefreshesTheStoredProfile() throws Exception {
        UserModel before = signIn("vip@example.com");
        // signIn returns the stored user with an empty first name. That is what lets the later
        // wait detect the refreshed profile by a non-empty name.
        assertEquals("", before.getFirstName());
        MainActivity main = homeLoaded(launch(MainActivity.class));
        ViewPager2 invitations = main.findViewById(R.id.vp_my_invitation);
        // homeLoaded does not look at the invitations pager, so its count of two is awaited
        // separately here.
        waitFor("the invitations", () -> invitations.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, invitations.getVisibility());
        waitFor("the profile refresh", () -> !SharedPreferencesUtils.getUser().getFirstName().isEmpty());
        UserModel after = SharedPreferencesUtils.getUser();
        assertEquals("Victor", after.getFirstName());
        assertEquals("Paris", after.getCity());
        assertFalse(after.isNeedToFillProfileInfo());
    }
}
