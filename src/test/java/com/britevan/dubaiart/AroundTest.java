/*
 * Drives the Around the UAE landing, venue pages, city-guide pages, visitor information, visas,
 * safety rules and the ride page through the whole app against the server from AppTest. Each test
 * signs in, launches MainActivity through the splash, clicks cards and rows, and polls the main
 * looper with waitFor until the navigation host shows the expected fragment with its data. Some
 * tests edit server.data before the app loads it, to add venues, hide a section or break a
 * request. Intents the app fires are taken off the application's queue of started activities, one
 * per check.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.arounddubai.view.fragment.AroundDubaiFragmentNew;
import com.britevan.dubaiart.arounddubai.view.fragment.AroundDubaiVenueDetailFragmentNew;
import com.britevan.dubaiart.arounddubai.view.fragment.AroundDubaiVenueFragment;
import com.britevan.dubaiart.arounddubai.view.fragment.COVID19Fragment;
import com.britevan.dubaiart.arounddubai.view.fragment.ContentFragment;
import com.britevan.dubaiart.arounddubai.view.fragment.TravelFragment;
import com.britevan.dubaiart.arounddubai.view.fragment.VisasFragment;
import com.britevan.dubaiart.homepage.view.fragment.HomeFragment;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.tickets.view.fragment.MyTicketsFragment;
import com.britevan.dubaiart.program_events.view.fragments.EventDetailsFragment;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.wheely.view.fragments.WheelyFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Around the UAE and visitor information: venues, city-guide pages, travel, visas, safety rules, the ride page. */
public class AroundTest extends AppTest {

    // ---- helpers ----------------------------------------------------------------------------

    private static MainActivity home() {
        MainActivity main = launch(MainActivity.class);
        // Clicks on the bottom bar or on home cards come only after both hold: the bar is visible
        // and the home order response is stored in preferences.
        waitFor("the home settings", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE
                && SharedPreferencesUtils.getHomeOrderResponse() != null);
        return main;
    }

    private static MainActivity signedInHome() throws Exception {
        // Stores the account before launch, so the app opens already signed in.
        signIn("visitor@example.com");
        return home();
    }

    /** The view of the screen the app shows, once it is of the given type. */
    private static View screen(MainActivity main, Class<? extends Fragment> type) {
        // The fragment on screen is the nav host's primary navigation fragment; right after a
        // click it may not exist yet or may still lack its view, so both are polled before
        // requireView.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        waitFor(type.getSimpleName(), () -> type.isInstance(host.getChildFragmentManager().getPrimaryNavigationFragment())
                && host.getChildFragmentManager().getPrimaryNavigationFragment().getView() != null);
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static View aroundTab(MainActivity main) {
        BottomNavigationView bar = main.findViewById(R.id.bn_main);
        // Checked first, so a hidden tab fails here rather than as a timeout in screen.
        assertTrue(bar.getMenu().findItem(R.id.action_around_dubai).isVisible());
        // Navigates as a tap on the tab would.
        bar.setSelectedItemId(R.id.action_around_dubai);
        return screen(main, AroundDubaiFragmentNew.class);
    }

    private static View visitorInformation(MainActivity main) {
        main.findViewById(R.id.cv_visitor_information).performClick();
        View travel = screen(main, TravelFragment.class);
        // Both lists must hold their two rows before any test reads them.
        waitFor("hotels and culinary", () -> count(travel, R.id.rv_hotels) == 2 && count(travel, R.id.rv_culinary) == 2);
        return travel;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int count(View parent, int id) {
        RecyclerView list = parent.findViewById(id);
        // Gives -1 while no adapter is set, so a wait on a count stays false rather than throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** A list's row, brought into the laid-out part of the list. */
    private static View row(View parent, int id, int position) {
        RecyclerView list = parent.findViewById(id);
        // Rows outside the laid-out part have no view holder; scrolling and idling 100 ms lays the
        // row out, so findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void back(MainActivity main) {
        main.onBackPressed();
        // Idling lets the back navigation finish before the next wait starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        // Pending work on the main looper runs first; getNextStartedActivity then removes and
        // returns a started intent, or null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent a chooser offers. */
    private static Intent chosen() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real intent sits in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is an AlertDialog still on screen, so waitFor can poll for
        // the error.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static JSONObject around() throws Exception {
        // The live data the server answers from; tests change it in place before the app requests
        // it.
        return server.data.getJSONObject("around");
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void aroundTabShowsTheLandingAndLoadsMoreVenuesUntilNoneAreLeft() throws Exception {
        JSONArray venues = around().getJSONArray("venues");
        // Adds 13 copies of the venue at index 11, with ids v13 to v25 and names Venue 13 to Venue
        // 25; the later counts expect 25, so the data starts with 12. Each copy is rebuilt from
        // the JSON text, so changing its id and name leaves venue 11 unchanged.
        for (int i = 13; i <= 25; i++) {
            venues.put(new JSONObject(venues.getJSONObject(11).toString()).put("id", "v" + i).put("name", "Venue " + i));
        }
        View around = aroundTab(signedInHome());
        // The first page holds 10 venues.
        waitFor("the landing", () -> text(around, R.id.text).equals("Around the UAE") && count(around, R.id.rv_venues) == 10);
        assertEquals("Galleries, museums and studios to visit beyond the fair.", text(around, R.id.tv_around_dubai_desc));
        assertEquals("Venues to visit", text(around, R.id.tv_venues));
        assertEquals("Desert Light Gallery", text(row(around, R.id.rv_venues, 0), R.id.tv_venues_title));
        // A tile shorter than the whole list shows that rows wrap their content rather than fill
        // the list.
        assertTrue("a tile is as tall as its content", row(around, R.id.rv_venues, 0).getHeight() < around.findViewById(R.id.rv_venues).getHeight());

        // Each Load more adds up to 10 venues: 10, then 20, then 25, after which the button is
        // gone. The counts are read right after each click, with no wait.
        View more = around.findViewById(R.id.btn_load_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(20, count(around, R.id.rv_venues));
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(25, count(around, R.id.rv_venues));
        assertEquals(View.GONE, more.getVisibility());
        // The last venue added sits at the end, so the copies keep the array's order.
        assertEquals("Venue 25", text(row(around, R.id.rv_venues, 24), R.id.tv_venues_title));
    }

    @Test
    public void homeCardOpensAVenueWhoseRelatedItemOpensItsDetails() throws Exception {
        MainActivity main = signedInHome();
        // The home card reaches the same landing as the tab.
        main.findViewById(R.id.cv_around_the_uae).performClick();
        View around = screen(main, AroundDubaiFragmentNew.class);
        waitFor("the venues", () -> count(around, R.id.rv_venues) == 10);
        row(around, R.id.rv_venues, 0).performClick();

        View venue = screen(main, AroundDubaiVenueFragment.class);
        waitFor("the venue", () -> text(venue, R.id.tv_name).equals("Desert Light Gallery"));
        assertTrue(text(venue, R.id.tv_gallery_desc_content).startsWith("Desert Light and Gallery is a large warehouse"));
        // Row 1 of the related items opens the generic item page; row 0 opens
        // EventDetailsFragment, as the next test checks.
        assertEquals(View.VISIBLE, venue.findViewById(R.id.cl_related).getVisibility());
        assertEquals(3, count(venue, R.id.rv_related));
        View related = row(venue, R.id.rv_related, 1);
        assertEquals("Light and Sand", text(related, R.id.tv_events_and_programming_title));
        related.performClick();

        View item = screen(main, AroundDubaiVenueDetailFragmentNew.class);
        waitFor("the item", () -> text(item, R.id.tv_event_title).equals("Light and Sand"));
        // Location and about texts are compared trimmed, so whitespace around them does not
        // matter.
        assertEquals("Desert Light, Hall 2", text(item, R.id.location_name).trim());
        assertEquals("1 - 31 March 2027", text(item, R.id.tv_date));
        assertEquals("Installations of light and sand. More", text(item, R.id.tv_about).trim());
    }

    @Test
    public void aVenuesRelatedEventOpensTheEventDetails() throws Exception {
        MainActivity main = signedInHome();
        View around = aroundTab(main);
        waitFor("the venues", () -> count(around, R.id.rv_venues) == 10);
        row(around, R.id.rv_venues, 0).performClick();
        View venue = screen(main, AroundDubaiVenueFragment.class);
        waitFor("the related items", () -> count(venue, R.id.rv_related) == 3);
        row(venue, R.id.rv_related, 0).performClick();
        View event = screen(main, EventDetailsFragment.class);
        waitFor("the event", () -> text(event, R.id.tv_event_title).equals("Curators' talk"));
    }

    @Test
    public void cityGuidePagesShowTheirSectionAndRows() throws Exception {
        MainActivity main = signedInHome();
        View around = aroundTab(main);
        // Parallel arrays: each tile, the page title it must show and its row count.
        int[] tiles = {R.id.cl_get_to_know_dubai, R.id.cl_services, R.id.cl_etiquette, R.id.cl_entertainment};
        String[] titles = {"Get to know Dubai", "Services", "Etiquette", "Entertainment"};
        int[] rows = {2, 2, 3, 1};
        for (int i = 0; i < tiles.length; i++) {
            around.findViewById(tiles[i]).performClick();
            View page = screen(main, ContentFragment.class);
            // Copied because the lambda can only capture effectively final locals, which i is not.
            String title = titles[i];
            int n = rows[i];
            waitFor(title, () -> text(page, R.id.tv_title).equals(title) && count(page, R.id.rv_content) == n);
            // Only the first page checks row content; for Services the heading must be hidden.
            if (i == 0) {
                assertEquals("A city of many neighbourhoods", text(page, R.id.tv_plan_your_trip));
                assertEquals("Getting around", text(row(page, R.id.rv_content, 0), R.id.tv_title));
                assertEquals("The metro runs from early morning to midnight.", text(row(page, R.id.rv_content, 0), R.id.tv_desc));
            }
            if (i == 1) assertEquals(View.GONE, page.findViewById(R.id.tv_plan_your_trip).getVisibility());
            // Back, then a wait for the landing, so the next tile is clicked on a landing that is
            // shown.
            back(main);
            screen(main, AroundDubaiFragmentNew.class);
        }
    }

    @Test
    public void visitorInformationShowsHotelsCulinaryAndItsRows() throws Exception {
        View travel = visitorInformation(signedInHome());
        assertEquals("Stay with our partner hotels.", text(travel, R.id.tv_hotels_desc).trim());
        assertEquals("Show your pass at my visit or see the offers.", text(travel, R.id.tv_travel_hotels_content).trim());
        View hotel = row(travel, R.id.rv_hotels, 0);
        assertEquals("Partner Hotels", text(hotel, R.id.tv_title_1));
        assertEquals("Creek Hotel", text(hotel, R.id.tv_hotel_title));
        hotel.findViewById(R.id.cv_card).performClick();
        // A hotel card opens its link as the started intent's data.
        assertEquals("https://creekhotel.example", started().getDataString());

        assertEquals("Culinary highlights", text(travel, R.id.tv_culinary));
        assertEquals("Where to eat", text(travel, R.id.tv_culinary_desc));
        assertEquals(View.GONE, travel.findViewById(R.id.tv_culinary_desc1).getVisibility());
        row(travel, R.id.rv_culinary, 1).performClick();
        assertNull("a link that is not http opens nothing", started());
        row(travel, R.id.rv_culinary, 0).performClick();
        assertEquals("https://spice.example", started().getDataString());

        // All four rows show for this account; the account and server rules that hide them are
        // checked in visitorInformationRowsFollowTheAccountAndTheServer.
        for (int id : new int[]{R.id.cl_visas, R.id.cl_rules, R.id.cl_tickets, R.id.cl_wheely}) {
            assertEquals(View.VISIBLE, travel.findViewById(id).getVisibility());
        }
        assertEquals("Tickets", text(travel, R.id.tv_tickets));
        // The mail intent arrives inside a chooser, with the recipient as an EXTRA_EMAIL array.
        travel.findViewById(R.id.cl_contact_travel_assistance).performClick();
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"travel@fairdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Travel Enquiry", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void visitorInformationTicketsRowAndMyVisitLinkOpenMyTickets() throws Exception {
        MainActivity main = signedInHome();
        visitorInformation(main).findViewById(R.id.cl_tickets).performClick();
        waitFor("my tickets", () -> text(screen(main, MyTicketsFragment.class), R.id.tv_title).equals("View tickets"));
        back(main);
        // Looked up again after back rather than reused from before, and its text awaited.
        TextView hotels = screen(main, TravelFragment.class).findViewById(R.id.tv_travel_hotels_content);
        waitFor("the hotel text", () -> hotels.getText().toString().contains("my visit"));
        Spanned content = (Spanned) hotels.getText();
        // A performClick on the TextView hits no span, so the span covering exactly 'my visit' has
        // its onClick called directly.
        for (ClickableSpan link : content.getSpans(0, content.length(), ClickableSpan.class)) {
            if (content.subSequence(content.getSpanStart(link), content.getSpanEnd(link)).toString().equals("my visit")) link.onClick(hotels);
        }
        // Passing this wait means the link led to MyTicketsFragment.
        screen(main, MyTicketsFragment.class);
    }

    @Test
    public void visasWithTheCountryGridAndSafetyRules() throws Exception {
        MainActivity main = signedInHome();
        visitorInformation(main).findViewById(R.id.cl_visas).performClick();
        View visas = screen(main, VisasFragment.class);
        waitFor("the visa rows", () -> count(visas, R.id.rv_content) == 2);
        assertEquals("Who needs a visa", text(visas, R.id.tv_plan_your_trip));
        // Row 0 has a country grid and a contact button; row 1 must hide both.
        View first = row(visas, R.id.rv_content, 0), second = row(visas, R.id.rv_content, 1);
        assertEquals("Visa on arrival", text(first, R.id.tv_title));
        assertEquals(4, count(first, R.id.rv_countries));
        assertEquals("France", text(row(first, R.id.rv_countries, 0), R.id.tv_title));
        assertEquals(View.GONE, second.findViewById(R.id.rv_countries).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.cl_contact_us).getVisibility());
        // The row's contact button sends a mail through a chooser with its own recipient and
        // subject.
        first.findViewById(R.id.cl_contact_us).performClick();
        Intent mail = chosen();
        assertArrayEquals(new String[]{"travel@events.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Travel and Visa Assistance", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        back(main);
        screen(main, TravelFragment.class).findViewById(R.id.cl_rules).performClick();
        View rules = screen(main, COVID19Fragment.class);
        waitFor("the rules", () -> count(rules, R.id.rv_content) == 2);
        assertEquals("Before you travel", text(rules, R.id.tv_plan_your_trip));
        assertEquals("Masks", text(row(rules, R.id.rv_content, 0), R.id.tv_title));
        // A rule with an image shows it; row 1 hides the image view.
        assertEquals(View.VISIBLE, row(rules, R.id.rv_content, 0).findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.GONE, row(rules, R.id.rv_content, 1).findViewById(R.id.iv_image).getVisibility());
        // The page's link icon shares the page URL from AppUrls as the chooser's text.
        rules.findViewById(R.id.iv_link).performClick();
        assertEquals(AppUrls.Covid19SafetyRules.getLink(), chosen().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void partnerRidePageShowsTheOfferOpensTheLinkAndShares() throws Exception {
        MainActivity main = signedInHome();
        visitorInformation(main).findViewById(R.id.cl_wheely).performClick();
        View ride = screen(main, WheelyFragment.class);
        waitFor("the offer", () -> text(ride, R.id.tv_title).equals("Ride to the fair in comfort"));
        // The description is HTML loaded into a WebView, so the check reads the data last passed
        // to loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) ride.findViewById(R.id.tv_description)).getLastLoadDataWithBaseURL().data
                .contains("Book a ride with our partner and get 20% off."));
        // The offer card opens the partner link with ACTION_VIEW.
        ride.findViewById(R.id.cl_wheely).performClick();
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://ride.example/fair", open.getDataString());
        ride.findViewById(R.id.img_share).performClick();
        String shared = chosen().getStringExtra(Intent.EXTRA_TEXT);
        // The share text keeps the HTML tags that the title view does not show; only its start and
        // its ending of a blank line and the link are fixed.
        assertTrue(shared, shared.startsWith("Ride to the fair <i>in comfort</i> at ") && shared.endsWith("\n\nhttps://ride.example/fair"));
    }

    @Test
    public void theRidePageShowsItsOfferAgainOnBackFromATab() throws Exception {
        MainActivity main = signedInHome();
        visitorInformation(main).findViewById(R.id.cl_wheely).performClick();
        View ride = screen(main, WheelyFragment.class);
        waitFor("the offer", () -> text(ride, R.id.tv_title).equals("Ride to the fair in comfort"));
        ((BottomNavigationView) main.findViewById(R.id.bn_main)).setSelectedItemId(R.id.homeFragment);
        screen(main, HomeFragment.class);
        back(main);
        View again = screen(main, WheelyFragment.class);
        // Switching tab and coming back gives a new view, which must show the offer at once,
        // without a wait.
        assertNotSame(ride, again);
        assertEquals("Ride to the fair in comfort", text(again, R.id.tv_title));
    }

    @Test
    public void sharePageLinkAndVenueThenCallAndMailTheVenue() throws Exception {
        MainActivity main = signedInHome();
        View around = aroundTab(main);
        around.findViewById(R.id.cl_etiquette).performClick();
        View page = screen(main, ContentFragment.class);
        waitFor("the etiquette rows", () -> count(page, R.id.rv_content) == 3);
        // The etiquette page's link icon shares its AppUrls link with ACTION_SEND.
        page.findViewById(R.id.iv_link).performClick();
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppUrls.Etiquette.getLink(), share.getStringExtra(Intent.EXTRA_TEXT));

        back(main);
        View landing = screen(main, AroundDubaiFragmentNew.class);
        waitFor("the venues", () -> count(landing, R.id.rv_venues) == 10);
        row(landing, R.id.rv_venues, 0).performClick();
        View venue = screen(main, AroundDubaiVenueFragment.class);
        waitFor("the venue", () -> text(venue, R.id.tv_name).equals("Desert Light Gallery"));
        venue.findViewById(R.id.iv_link).performClick();
        // Like the ride page, the share text and the mail subject keep the venue name's HTML tags.
        String shared = chosen().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("<i>Desert Light</i> Gallery at ") && shared.endsWith("\n\nhttps://venue1.example"));
        venue.findViewById(R.id.tv_phone).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number is the dial intent data's scheme-specific part.
        assertEquals("+97140000001", call.getData().getSchemeSpecificPart());
        venue.findViewById(R.id.tv_email).performClick();
        Intent mail = chosen();
        assertArrayEquals(new String[]{"hello@venue1.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("About <i>Desert Light</i> Gallery", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // ---- rules and error paths --------------------------------------------------------------

    @Test
    public void visitorInformationRowsFollowTheAccountAndTheServer() throws Exception {
        // Set before launch so the first travel load already carries hide; the row hides only once
        // that answer arrives, hence the wait.
        around().getJSONObject("around_dubai").getJSONObject("covid_list").put("hide", true);
        signIn("vip@example.com");
        View travel = visitorInformation(home());
        // This account shows My invitations where the visitor account shows Tickets.
        assertEquals("My invitations", text(travel, R.id.tv_tickets));
        waitFor("the safety rules row to hide", () -> travel.findViewById(R.id.cl_rules).getVisibility() == View.GONE);

        // A guest account replaces the signed-in one and a new MainActivity is launched; for a
        // guest the tickets row and view_assistance are gone.
        UserModel guest = new UserModel();
        guest.setGuest(true);
        SharedPreferencesUtils.saveUser(guest);
        View asGuest = visitorInformation(home());
        assertEquals(View.GONE, asGuest.findViewById(R.id.cl_tickets).getVisibility());
        assertEquals(View.GONE, asGuest.findViewById(R.id.view_assistance).getVisibility());
    }

    @Test
    public void aFailedLandingRetriesTheLandingNotTheVenues() throws Exception {
        // Removing uae from the data makes the landing request fail with Page not found, while the
        // venues still load.
        JSONObject landing = (JSONObject) around().remove("uae");
        MainActivity main = signedInHome();
        View around = aroundTab(main);
        // Both must hold, so a failed landing does not stop the venues.
        waitFor("the error", () -> shownAlert() != null && count(around, R.id.rv_venues) == 10);
        assertEquals("Page not found", ((TextView) shownAlert().findViewById(android.R.id.message)).getText().toString());
        around().put("uae", landing);
        // The data is restored before the retry; afterwards the landing loads and the venues stay
        // at 10, so the retry neither reloads nor appends them.
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the landing", () -> text(around, R.id.text).equals("Around the UAE"));
        assertEquals(10, count(around, R.id.rv_venues));
    }
}
