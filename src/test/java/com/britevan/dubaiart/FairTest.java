/*
 * Robolectric tests of the fair tab, driven through MainActivity: the dates and the cards that the
 * server settings and the user's ticket type allow, guest and incomplete-profile dialogs, the
 * ticket purchase or its placeholder, the partners with their title strip, the media partner
 * groups and the full-screen map. Settings are changed in the fake server's data before an
 * activity starts, so the app reads the changed values on launch. signedIn waits for the refreshed
 * profile and fairTab waits for the fair's dates, so every assertion runs on loaded data. Rows are
 * scrolled into view with row before they are read.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.fair.view.fragments.FairHomeFragment;
import com.britevan.dubaiart.fair.view.fragments.FairPartnersFragment;
import com.britevan.dubaiart.fair.view.fragments.MediaPartnerFragment;
import com.britevan.dubaiart.galleries.view.FullImageActivity;
import com.britevan.dubaiart.homepage.view.fragment.HomeFragment;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.settings.editprofile.view.EditProfileFragment;
import com.britevan.dubaiart.timeslots.view.fragment.TicketsFragmentDummy;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The fair tab: its home with dates and cards, tickets, partners, media partners and the map. */
public class FairTest extends AppTest {

    /**
     * The navigation graph's current destination: the primary navigation fragment of the nav
     * host's child manager.
     */
    private static Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Trims the text, so padding whitespace never decides an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /**
     * Updates the server's settings array in place. Every entry whose settings_key matches gets
     * the new settings_value, and a key with no match changes nothing. It has to run before the
     * activity that should see the change is started.
     */
    private static void setSetting(String key, String value) throws Exception {
        JSONArray settings = server.data.getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            if (settings.getJSONObject(i).getString("settings_key").equals(key)) settings.getJSONObject(i).put("settings_value", value);
        }
    }

    /** The main screen, its fair tab tapped, once the fair's dates have arrived. */
    private static View fairTab(MainActivity main) {
        // The fair item is tapped only once the bottom bar is visible. A fair fragment with its
        // pr_latest progress view gone is the signal that the dates have loaded.
        waitFor("the bottom bar", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE);
        // Clicks the bottom-bar item whose id equals the fair home destination, the same way a
        // user selects the tab.
        main.findViewById(R.id.fairHomeFragment).performClick();
        waitFor("the fair's dates", () -> currentFragment(main) instanceof FairHomeFragment
                && main.findViewById(R.id.pr_latest).getVisibility() == View.GONE);
        return currentFragment(main).requireView();
    }

    /** Signed in, with the stored profile refreshed from the server as the home screen does. */
    private static MainActivity signedIn(String email) throws Exception {
        signIn(email);
        MainActivity main = launch(MainActivity.class);
        // A non-empty first name in the stored user means the server profile has replaced the one
        // from sign-in, so user-dependent views such as the ticket card are settled.
        waitFor("the profile refresh", () -> !SharedPreferencesUtils.getUser().getFirstName().isEmpty());
        return main;
    }

    @Test
    public void fairTabShowsTheDatesAndTheCardsTheSettingsAllow() throws Exception {
        // With show-programming set to "no" before launch, the programme card cl_art_dubai is
        // gone, while the artwork and portraits cards stay.
        setSetting("show-programming", "no");
        View fair = fairTab(signedIn("visitor@example.com"));
        assertEquals("4 - 7 March 2027", text(fair, R.id.rv_public_days));
        assertEquals("Thursday to Sunday, 14:00 - 21:00", text(fair, R.id.tv_pub_content));
        assertEquals("Collectors' preview, 2 March, by invitation only", text(fair, R.id.tv_inv_content));
        assertEquals("Preview, 3 March, 16:00 - 21:00", text(fair, R.id.tv_prev_content));
        assertEquals(View.VISIBLE, fair.findViewById(R.id.tv_inv_content).getVisibility());
        assertEquals(View.VISIBLE, fair.findViewById(R.id.cl_buy_tickets).getVisibility());
        assertEquals(View.GONE, fair.findViewById(R.id.cl_art_dubai).getVisibility());
        assertEquals(View.VISIBLE, fair.findViewById(R.id.cl_artwork).getVisibility());
        assertEquals(View.VISIBLE, fair.findViewById(R.id.cl_art_portraits).getVisibility());
    }

    @Test
    public void dayTicketHoldersSeeNeitherTheInvitationNorThePreviewNorTheTicketsCard() throws Exception {
        // This account's ticket type hides the invitation and preview lines and the tickets card,
        // and leaves only the public days.
        View fair = fairTab(signedIn("fair-dayvisitor@example.com"));
        assertEquals(View.VISIBLE, fair.findViewById(R.id.tv_pub_content).getVisibility());
        assertEquals(View.GONE, fair.findViewById(R.id.tv_inv_content).getVisibility());
        assertEquals(View.GONE, fair.findViewById(R.id.tv_prev_content).getVisibility());
        assertEquals(View.GONE, fair.findViewById(R.id.cl_buy_tickets).getVisibility());
    }

    @Test
    public void guestTappingGalleriesOrArtworksGetsTheRegisterDialogAndBackGoesHome() throws Exception {
        // A guest is saved straight to preferences, without signIn, so the app runs as a guest
        // with no token.
        UserModel guest = new UserModel();
        guest.setGuest(true);
        SharedPreferencesUtils.saveUser(guest);
        MainActivity main = launch(MainActivity.class);
        // Both cards are checked in turn. fairTab is called again on each pass because dismissing
        // the dialog sends the user back to the home tab.
        for (int card : new int[]{R.id.cl_galleries, R.id.cl_artwork}) {
            fairTab(main).findViewById(card).performClick();
            waitFor("the register dialog", () -> latestAlert() != null && latestAlert().isShowing());
            assertEquals("E-mail", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // The negative button both closes the dialog and navigates home. The selected item on
            // the bottom bar is checked to confirm it.
            latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor("the home tab", () -> currentFragment(main) instanceof HomeFragment);
            assertEquals(R.id.homeFragment, ((BottomNavigationView) main.findViewById(R.id.bn_main)).getSelectedItemId());
        }
    }

    @Test
    public void buyTicketsAsksForAMissingProfileFirst() throws Exception {
        MainActivity main = signedIn("fair-newcomer@example.com");
        fairTab(main).findViewById(R.id.cl_buy_tickets).performClick();
        waitFor("the profile dialog", () -> latestAlert() != null && latestAlert().isShowing());
        assertEquals("Complete profile", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the dialog to close", () -> !latestAlert().isShowing());
        assertTrue(currentFragment(main) instanceof FairHomeFragment);
        // Declining the profile dialog leaves the fair screen in place and starts no activity, so
        // the next-started queue is empty.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void buyTicketsOpensThePlaceholderWhenTheSettingsSaySoAndCompletingTheProfileOpensEditProfile() throws Exception {
        // Set before the first launch, so the tickets card opens the placeholder fragment instead
        // of the purchase.
        setSetting("show-dummy-ticket-page", "yes");
        MainActivity main = signedIn("visitor@example.com");
        fairTab(main).findViewById(R.id.cl_buy_tickets).performClick();
        waitFor("the placeholder", () -> currentFragment(main) instanceof TicketsFragmentDummy);

        // The setting is changed again before a second user and a fresh activity. The launch
        // fetches settings again, and the wait below confirms the new values were stored before
        // the tickets card is tapped.
        setSetting("show-dummy-ticket-page", "no");
        MainActivity newcomer = signedIn("fair-newcomer@example.com");
        // Polls the stored home-order entry under the key shown until it reports not visible,
        // which happens only after this launch has saved the changed settings.
        waitFor("the new settings", () -> !SharedPreferencesUtils.getHomeOrderResponse().get("123123128").isVisible());
        fairTab(newcomer).findViewById(R.id.cl_buy_tickets).performClick();
        waitFor("the profile dialog", () -> latestAlert() != null && latestAlert().isShowing());
        // The positive button, labelled "Complete profile", navigates to the edit profile
        // fragment.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("edit profile", () -> currentFragment(newcomer) instanceof EditProfileFragment);
    }

    @Test
    public void buyTicketsWithACompleteProfileOpensThePurchase() throws Exception {
        MainActivity main = signedIn("visitor@example.com");
        fairTab(main).findViewById(R.id.cl_buy_tickets).performClick();
        // The purchase activity starts synchronously on the click, so its intent can be read
        // without waiting. It is compared by class name.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.britevan.dubaiart.profile.tickets.view.activity.BuyTicketActivity", started.getComponent().getClassName());
    }

    @Test
    public void partnersListTheirSectionsUnderTheirTitles() throws Exception {
        MainActivity main = signedIn("visitor@example.com");
        fairTab(main).findViewById(R.id.cl_partners).performClick();
        // Waits for four titles, so all the partner sections are loaded before they are read.
        waitFor("the partners", () -> currentFragment(main) instanceof FairPartnersFragment
                && ((RecyclerView) main.findViewById(R.id.rv_partner_titles)).getAdapter().getItemCount() == 4);
        View partners = currentFragment(main).requireView();
        RecyclerView titles = partners.findViewById(R.id.rv_partner_titles);
        RecyclerView sections = partners.findViewById(R.id.rv_partners);
        assertEquals("Partners and sponsors", text(partners, R.id.title));
        List<String> shown = new ArrayList<>();
        // Each title row is scrolled into view before it is read, since only bound rows have a
        // view holder.
        for (int i = 0; i < 4; i++) shown.add(text(row(titles, i), R.id.tv_title));
        assertEquals(Arrays.asList("Partners", "Sponsors", "Fair supporters", "Programme supporters"), shown);
        assertEquals(4, sections.getAdapter().getItemCount());

        View first = row(sections, 0);
        assertEquals("Partners", text(first, R.id.tv_name));
        // Each section row holds its own nested RecyclerView of partners, which row scrolls like
        // any other list.
        View partner = row(first.findViewById(R.id.rv_partners), 0);
        assertEquals("Harbour Bank", text(partner, R.id.tv_name));
        assertEquals("Lead partner since the first edition.", text(partner, R.id.tv_details));
        partner.performClick();
        // Tapping a partner opens its website as a started activity carrying the URL as its data.
        assertEquals("https://bank.example/", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // scrolled to the end, the strip marks the last title
        sections.smoothScrollToPosition(3);
        // Advances the paused main looper by three seconds of virtual time, so the smooth scroll
        // and the scroll listener that recolours the strip both finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView last = row(titles, 3).findViewById(R.id.tv_title);
        // Only the title of the section in view is black, and the others stay grey_trans_30. After
        // scrolling to section 3, title 3 is black and title 0 is grey.
        assertEquals(main.getColor(R.color.black), last.getCurrentTextColor());
        assertEquals(main.getColor(R.color.grey_trans_30), ((TextView) row(titles, 0).findViewById(R.id.tv_title)).getCurrentTextColor());
    }

    @Test
    public void mediaPartnersComeInTheirGroups() throws Exception {
        MainActivity main = signedIn("visitor@example.com");
        fairTab(main).findViewById(R.id.cl_media_partners).performClick();
        waitFor("the media partners", () -> currentFragment(main) instanceof MediaPartnerFragment
                && ((RecyclerView) main.findViewById(R.id.rv_media_partners)).getAdapter().getItemCount() == 2);
        RecyclerView groups = currentFragment(main).requireView().findViewById(R.id.rv_media_partners);
        // A set of lists is used because the order of the groups is not asserted, only each
        // group's names in their order.
        HashSet<List<String>> shown = new HashSet<>();
        for (int g = 0; g < 2; g++) {
            // Each group row holds a nested grid, read row by row in the same way.
            RecyclerView grid = row(groups, g).findViewById(R.id.rv_list);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) names.add(text(row(grid, i), R.id.tv_media_partner_name));
            shown.add(names);
        }
        assertEquals(new HashSet<>(Arrays.asList(Arrays.asList("Art Review Daily", "City Radio"), Arrays.asList("Gallery Weekly"))), shown);
    }

    @Test
    public void fairMapOpensFullScreen() throws Exception {
        MainActivity main = signedIn("visitor@example.com");
        fairTab(main).findViewById(R.id.cl_fair_map).performClick();
        // The map URL is the server host followed directly by the image path, passed to the
        // full-image activity under the "key" extra.
        FullImageActivity map = next(FullImageActivity.class);
        assertEquals("http://" + server.host() + "images/fair-map.png", map.getIntent().getStringExtra("key"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.vp_images).getVisibility());
    }

    /** The row the list shows at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls the position in, then polls until its holder is bound, because unbound positions
        // return null.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
