/*
 * Runs ticket scenarios end to end under Robolectric: the my-tickets list, the pass detail screen
 * with its QR code, guest invitations, buying tickets, booking time slots and the placeholder
 * pages that settings select. Most tests sign in through home and walk screens with on, list and
 * row, which wait for the wanted fragment or RecyclerView rows before handing them back. Results
 * are checked in the views and on the server object, either with api, an authenticated GET, or by
 * reading server.data and TicketsApi. The nested Calendar provider records what the app writes to
 * the calendar. Changes to server.data are made before the step that the test expects to see them.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CalendarContract;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.platiumsdk.SDKMainActivity;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.settings.editprofile.view.EditProfileFragment;
import com.britevan.dubaiart.profile.tickets.view.activity.BuyTicketActivity;
import com.britevan.dubaiart.profile.tickets.view.activity.ShareInvitationActivity;
import com.britevan.dubaiart.profile.tickets.view.activity.TicketDetailsActivity;
import com.britevan.dubaiart.profile.tickets.view.fragment.MyTicketsFragment;
import com.britevan.dubaiart.timeslots.view.fragment.BookTimeSlotConfirmFragment;
import com.britevan.dubaiart.timeslots.view.fragment.BookTimeSlotDaysFragment;
import com.britevan.dubaiart.timeslots.view.fragment.BookTimeSlotFragmentDummy;
import com.britevan.dubaiart.timeslots.view.fragment.BookTimeSlotTimesFragment;
import com.britevan.dubaiart.timeslots.view.fragment.TicketsFragmentDummy;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import backend.TicketsApi;

/** Tickets and visits: my tickets, the pass, inviting guests, buying tickets, booking time slots. */
public class TicketsTest extends AppTest {

    // ---- helpers ------------------------------------------------------------------------------

    private static Fragment current(MainActivity main) {
        // Returns the navigation host's primary fragment, the screen now on top. It is null until
        // navigation has set one.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Signs in and opens the main screen once the home dashboard and the profile are loaded. */
    private static MainActivity home(String email) throws Exception {
        signIn(email);
        MainActivity main = launch(MainActivity.class);
        // The wait needs both a visible bottom bar and a stored user whose getMoreInfo is filled.
        // Tests therefore start only once the stored profile carries its extra info, not just once
        // the home screen shows.
        waitFor("the home dashboard", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE
                && SharedPreferencesUtils.getUser().getMoreInfo() != null);
        return main;
    }

    private static <T extends Fragment> T on(MainActivity main, Class<T> screen) {
        // Waits until the top fragment is an instance of the given class and has a view, then
        // casts it. The class's simple name labels the wait. isInstance also accepts subclasses of
        // the requested screen.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(current(main)) && current(main).getView() != null);
        return screen.cast(current(main));
    }

    private static RecyclerView list(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        // Needs an attached adapter with exactly count items and, unless count is 0, a laid-out
        // first row, so callers can fetch rows at once. A list that holds more rows than expected
        // keeps failing the condition instead of passing.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (count == 0 || list.findViewHolderForAdapterPosition(0) != null));
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first because RecyclerView binds holders only for rows in view.
        // findViewHolderForAdapterPosition returns null for an unbound position until layout
        // catches up.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The newest alert still showing (progress dialogs are skipped). */
    private static Dialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown-dialog list from the end, so the most recently shown alert wins.
        // Dismissed dialogs and dialogs that are neither AppCompat nor framework AlertDialogs are
        // passed over. Null means no alert is showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (d instanceof androidx.appcompat.app.AlertDialog || d instanceof android.app.AlertDialog)) return d;
        }
        return null;
    }

    /** Presses a button (android.R.id.button1 is the positive one) of the newest alert. */
    private static void press(int button) {
        // Waits first so the click never lands on a null dialog. android.R.id.button2 is the
        // negative button and button3 the neutral one.
        waitFor("an alert", () -> alert() != null);
        alert().findViewById(button).performClick();
    }

    /** Draws the card so that a started flip animation runs. */
    private static void draw(View card) {
        ((View) card.getParent()).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // Idling the main looper after the draw runs the pending main-thread work, so the flipped
        // faces are in place when the caller checks visibility.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A GET on the stand-in as the given account. */
    private static JSONObject api(String email, String path) throws Exception {
        // The path is appended directly after host(), so host() must end with a slash. The bearer
        // token comes from a fresh server.signIn for that account, so the reply reflects what that
        // account sees.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.host() + "wp-json/artdubai/v1/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + server.signIn(email).getString("token"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token. A non-2xx status
            // makes getInputStream throw, and an empty body makes next() throw
            // NoSuchElementException.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /**
     * Matches keys exactly and rewrites every matching entry in place. An unknown key is silently
     * ignored.
     */
    private static void setSetting(String key, String value) throws Exception {
        JSONArray settings = server.data.getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            if (settings.getJSONObject(i).getString("settings_key").equals(key)) settings.getJSONObject(i).put("settings_value", value);
        }
    }

    private static MyTicketsFragment myTickets(MainActivity main) {
        // The list is reached through the home tickets card, so the card's own choice between the
        // list and the placeholder is exercised too.
        main.findViewById(R.id.cv_tickets).performClick();
        return on(main, MyTicketsFragment.class);
    }

    // ---- 1. my tickets -------------------------------------------------------------------------

    @Test
    public void myTicketsListsThePassesAndOpensOne() throws Exception {
        MainActivity main = home("vip@example.com");
        View tickets = myTickets(main).getView();
        assertEquals("My invitations", text(tickets, R.id.tv_title));
        // For this account the title reads as invitations and the buy panel is hidden. The visitor
        // account in the buy test gets a different title with the panel shown.
        assertEquals(View.GONE, tickets.findViewById(R.id.cl_buy_ticket).getVisibility());
        RecyclerView rows = list(tickets, R.id.rv_my_tickets, 2);
        assertEquals("Open invitation", text(row(rows, 0), R.id.tv_open_action));

        // The detail screen opens inside the navigation host, which is why on() can find it as the
        // current fragment.
        row(rows, 1).performClick();
        View details = on(main, TicketDetailsActivity.class).getView();
        assertEquals("Guest of Victor Vip", text(details, R.id.tv_name));
        assertEquals("Your invitation", text(details, R.id.tv_title));
    }

    @Test
    public void anInvitationCodeAddedFromMyTicketsShowsInTheList() throws Exception {
        MainActivity main = home("vip@example.com");
        View tickets = myTickets(main).getView();
        // The list must first reach its two rows, so the later count of three shows an added
        // ticket rather than the first load.
        list(tickets, R.id.rv_my_tickets, 2);
        tickets.findViewById(R.id.cl_add_invitation_code).performClick();
        // Robolectric only records the started intent, so the scanner is built from that same
        // intent and its result is handed back by hand with receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(new ComponentName(main, QRScanningActivity.class), scan.intent.getComponent());
        QRScanningActivity scanner = Robolectric.buildActivity(QRScanningActivity.class, scan.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.ed_code)).setText("INT_AB12CD");
        scanner.findViewById(R.id.btn_continue).performClick();
        waitFor("the scanner to close", scanner::isFinishing);
        // Only the scanner's result code is passed, with no data intent. The list reaching three
        // rows is the expected outcome of the code entered in the scanner.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), null);
        list(tickets, R.id.rv_my_tickets, 3);
    }

    @Test
    public void anIncompleteProfileIsAskedToFillItBeforeOpeningOrBuyingATicket() throws Exception {
        MainActivity main = home("ticket.newcomer@example.com");
        View tickets = myTickets(main).getView();
        // This account has one ticket, and tapping it brings up the fill-profile alert instead of
        // the details. button2 dismisses it before the buy panel is tried.
        row(list(tickets, R.id.rv_my_tickets, 1), 0).performClick();
        waitFor("the fill-profile dialog", () -> alert() != null);
        assertEquals("Complete profile", text(alert().getWindow().getDecorView(), android.R.id.button1));
        press(android.R.id.button2);
        tickets.findViewById(R.id.cl_buy_ticket).performClick();
        waitFor("the fill-profile dialog", () -> alert() != null);
        assertEquals("Please complete your profile to buy tickets.", text(alert().getWindow().getDecorView(), android.R.id.message));
        press(android.R.id.button2);
        // After both negative presses the tickets list is still on top, so neither prompt
        // navigated.
        assertTrue(current(main) instanceof MyTicketsFragment);
    }

    @Test
    public void completingTheProfileFromMyTicketsOpensEditProfile() throws Exception {
        MainActivity main = home("ticket.newcomer@example.com");
        row(list(myTickets(main).getView(), R.id.rv_my_tickets, 1), 0).performClick();
        // The positive button of the same prompt is expected to lead to EditProfileFragment, and
        // on() waits for that screen.
        press(android.R.id.button1);
        on(main, EditProfileFragment.class);
    }

    // ---- 2. ticket details -------------------------------------------------------------------

    private static View openFromHome(MainActivity main, int position) {
        ViewPager2 cards = main.findViewById(R.id.vp_my_invitation);
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0. The page holder is
        // fetched and clicked through that RecyclerView, because the pager has no direct accessor
        // for page views.
        RecyclerView pages = (RecyclerView) cards.getChildAt(0);
        // Waiting for more pages than position keeps setCurrentItem from being clamped to the last
        // page. The smooth-scroll flag is false so no animation has to finish.
        waitFor("the invitations", () -> cards.getAdapter().getItemCount() > position);
        cards.setCurrentItem(position, false);
        row(pages, position).performClick();
        return on(main, TicketDetailsActivity.class).getView();
    }

    private static String qr(View details) throws Exception {
        android.widget.ImageView image = details.findViewById(R.id.iv_qr_code);
        waitFor("the QR", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Copies the ImageView's bitmap into ARGB ints, binarizes them with ZXing's
        // HybridBinarizer and decodes them with QRCodeReader, returning the encoded text. decode
        // throws NotFoundException when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void ticketDetailsShowThePassItsSectionsAndSlotsAndCancelOne() throws Exception {
        MainActivity main = home("ticket.collector@example.com");
        View details = openFromHome(main, 0);
        assertEquals("Cora Collector", text(details, R.id.tv_name));
        assertTrue(text(details, R.id.tv_pub_content).contains("4 - 7 March"));
        assertEquals("3 March, 12:00 - 16:00", text(details, R.id.tv_inv_content));
        assertEquals("VIP opening 3 March, 16:00 - 21:00", text(details, R.id.tv_prev_content));
        assertEquals("Guest of Gallery Fair patrons", text(details, R.id.tv_guest_of_content));
        assertEquals("Show this pass at the entrance", text(details, R.id.tv_sales_text));

        // the pass: front face first, the back holds the QR made from the ticket's code
        View front = details.findViewById(R.id.cl_front_qr_code), back = details.findViewById(R.id.cl_qr_code);
        // The front face shows first and the back is gone. Each swap tap starts a flip that
        // draw(back) then runs before the visibility checks.
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals("TKT-110-A", qr(details));
        details.findViewById(R.id.iv_front_swap).performClick();
        draw(back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, front.getVisibility());
        details.findViewById(R.id.iv_swap).performClick();
        draw(back);
        assertEquals(View.VISIBLE, front.getVisibility());

        // the booked slot, cancelled: the row goes, the link to book comes back, the server drops it
        RecyclerView slots = list(details, R.id.rv_days, 1);
        // The booked slot's row is formatted with a 12-hour clock here. The times screen formats
        // the same kind of slot with a 24-hour clock.
        assertEquals("Monday Mar 04 - 02:00 PM", text(row(slots, 0), R.id.tv_notification_desc));
        row(slots, 0).findViewById(R.id.tv_delete).performClick();
        // Confirms the cancellation in the alert. Afterwards the empty list, the restored booking
        // link text and the server's empty bookingSlotFound array are all expected.
        press(android.R.id.button1);
        waitFor("the slot to go", () -> slots.getAdapter().getItemCount() == 0);
        assertEquals(main.getString(R.string.ticket_without_time_slot), text(details, R.id.tv_title2));
        assertEquals(0, api("ticket.collector@example.com", "bookingslot/my").getJSONObject("date").getJSONArray("bookingSlotFound").length());

        // the same pass opened by openActivity from the home screen
        TicketsModel pass = (TicketsModel) on(main, TicketDetailsActivity.class).requireArguments().getSerializable("model");
        // The TicketsModel is taken from the "model" argument first. After the detail screen is
        // popped, openActivity can push the same pass again from the home screen.
        main.onBackPressed();
        waitFor("the home screen", () -> !(current(main) instanceof TicketDetailsActivity));
        TicketDetailsActivity.openActivity(main, pass);
        assertEquals("Cora Collector", text(on(main, TicketDetailsActivity.class).getView(), R.id.tv_name));
    }

    @Test
    public void aBoughtTicketShowsItsTypeAndHoursAndOffersMoreTickets() throws Exception {
        // Position 2 on the home pager is this account's bought ticket. It shows type and hours,
        // hides the VIP contact panel and encodes its own code in the QR.
        View details = openFromHome(home("ticket.collector@example.com"), 2);
        assertEquals("Your ticket", text(details, R.id.tv_title));
        assertEquals("3-Day Ticket", text(details, R.id.tv_details));
        assertEquals("\n14:00 - 21:00", text(details, R.id.tv_details_1));
        assertEquals(View.GONE, details.findViewById(R.id.cl_contact_vip_team).getVisibility());
        assertEquals("PL-5501", qr(details));
        details.findViewById(R.id.cl_buy_additional_tickets).performClick();
        // The additional-tickets button starts BuyTicketActivity, which is expected to reach the
        // same six events as the buy flow from the tickets list.
        list(next(BuyTicketActivity.class).getWindow().getDecorView(), R.id.rv_events, 6);
    }

    // ---- 3. inviting guests -------------------------------------------------------------------

    private static android.app.AlertDialog inviteDialog(ShareInvitationActivity share) {
        // Waits specifically for a framework AlertDialog before casting. alert() also returns
        // AppCompat alerts, so checking the type keeps the cast from failing.
        share.findViewById(R.id.btn_share_invitation).performClick();
        waitFor("the invite dialog", () -> alert() instanceof android.app.AlertDialog);
        return (android.app.AlertDialog) alert();
    }

    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private static String invite(Dialog dialog) {
        // The toast count is taken before the tap and the wait is for it to grow. Each call
        // therefore returns the message its own tap produced, even when two calls show the same
        // text.
        int shown = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btn_invite).performClick();
        waitFor("a message", () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void guestPassSharesTheInvitationListsInvitesAndDeletesGuests() throws Exception {
        MainActivity main = home("ticket.collector@example.com");
        View details = openFromHome(main, 1);
        // guests were invited by e-mail, so the guest pass shows the server's text, not a QR
        waitFor("the invite settings", () -> details.findViewById(R.id.tv_description).getVisibility() == View.VISIBLE);
        assertEquals("Your guest invitation", text(details, R.id.tv_title));
        assertEquals("Your guests receive their own invitation by e-mail.", text(details, R.id.tv_description));
        assertEquals(View.GONE, details.findViewById(R.id.cl_qr_code).getVisibility());
        details.findViewById(R.id.btn_share_invitation).performClick();
        ShareInvitationActivity share = next(ShareInvitationActivity.class);

        // One guest is already listed, and that guest's dates container holds a single entry.
        RecyclerView guests = list(share.getWindow().getDecorView(), R.id.rv_user_list, 1);
        assertEquals("Gina Guest", text(row(guests, 0), R.id.tv_person));
        assertEquals(1, ((ViewGroup) row(guests, 0).findViewById(R.id.dates_container)).getChildCount());

        android.app.AlertDialog dialog = inviteDialog(share);
        type(dialog, R.id.ed_first_name, "Hugo");
        type(dialog, R.id.ed_last_name, "Host");
        type(dialog, R.id.ed_email, "hugo@example.com");
        ViewGroup dates = dialog.findViewById(R.id.rv_dates);
        // The dialog offers four dates. Ticking the third gives a one-date invite, which is
        // checked below against the date array on the server.
        assertEquals(4, dates.getChildCount());
        ((CheckBox) dates.getChildAt(2).findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("Invitation sent to hugo@example.com", invite(dialog));
        // Waits for the dialog to close and the list to reach two rows together, so the assertions
        // below see the updated list.
        waitFor("the new guest", () -> !dialog.isShowing() && guests.getAdapter().getItemCount() == 2);
        JSONArray held = api("ticket.collector@example.com", "invitation/invite-list").getJSONArray("data");
        // The new guest is second in the server's invite-list data, after the one already there.
        assertEquals("Hugo Host", held.getJSONObject(1).getString("name"));
        assertEquals("[\"Wednesday 6 March\"]", held.getJSONObject(1).getJSONArray("date").toString());

        // Removing row 0 deletes the earlier guest. This leaves the new guest first and a single
        // entry on the server.
        row(guests, 0).findViewById(R.id.cross_icon).performClick();
        press(android.R.id.button1);
        waitFor("the guest to go", () -> guests.getAdapter().getItemCount() == 1);
        assertEquals("Hugo Host", text(row(guests, 0), R.id.tv_person));
        assertEquals(1, api("ticket.collector@example.com", "invitation/invite-list").getJSONArray("data").length());
    }

    @Test
    public void anInvitationNeedsNamesAValidEmailAndADate() throws Exception {
        signIn("ticket.collector@example.com");
        // The activity is built directly rather than through the home screen, because only the
        // dialog's checks are tested. signIn still comes first so a user is stored when it starts.
        ShareInvitationActivity share = Robolectric.buildActivity(ShareInvitationActivity.class).setup().get();
        android.app.AlertDialog dialog = inviteDialog(share);
        // Each invite() needs a new toast. The messages arrive in order (first name, last name,
        // e-mail form, then date), so each field is filled only after its own message has been
        // seen.
        assertEquals("Enter guest first name", invite(dialog));
        type(dialog, R.id.ed_first_name, "Hugo");
        assertEquals("Enter guest last name", invite(dialog));
        type(dialog, R.id.ed_last_name, "Host");
        type(dialog, R.id.ed_email, "hugo@example");
        assertEquals("Enter a valid email", invite(dialog));
        type(dialog, R.id.ed_email, "gina@example.com");
        assertEquals("Please select atleast one date", invite(dialog));
        // the server refuses a guest invited already; the dialog stays open
        ((CheckBox) ((ViewGroup) dialog.findViewById(R.id.rv_dates)).getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("gina@example.com is already invited", invite(dialog));
        assertTrue(dialog.isShowing());
        // The server still holds one guest, so the refused invite added nothing.
        assertEquals(1, api("ticket.collector@example.com", "invitation/invite-list").getJSONArray("data").length());
    }

    @Test
    public void aGuestListTheServerFailsToSendLeavesNoSpinner() throws Exception {
        signIn("ticket.collector@example.com");
        // topText is removed from the invite data before the activity starts. After
        // waitForRequests, every dialog ever shown, progress dialogs included, must be dismissed.
        server.data.getJSONObject("tickets").getJSONObject("invite").remove("topText");
        Robolectric.buildActivity(ShareInvitationActivity.class).setup();
        waitForRequests();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    // ---- 4. buying tickets --------------------------------------------------------------------

    @Test
    public void buyTicketsPagesTheSellersEventsAndTheCheckoutReportsTheOrderUnpaid() throws Exception {
        MainActivity main = home("visitor@example.com");
        View tickets = myTickets(main).getView();
        // For this account the tickets title reads "View tickets" and the buy panel is shown,
        // unlike the VIP account.
        assertEquals("View tickets", text(tickets, R.id.tv_title));
        tickets.findViewById(R.id.cl_buy_ticket).performClick();
        BuyTicketActivity buy = next(BuyTicketActivity.class);
        // two pages of four: the second loads as the first is shown
        RecyclerView events = list(buy.getWindow().getDecorView(), R.id.rv_events, 6);
        assertEquals("Fair day pass - 4 March", text(row(events, 0), R.id.tv_events_and_programming_title));

        // Tapping an event starts SDKMainActivity. The order then appears in TicketsApi.orders as
        // unpaid with that event's id, and the last toast reports it.
        row(events, 0).performClick();
        next(SDKMainActivity.class);
        waitFor("the order report", () -> TicketsApi.orders(server, "visitor@example.com").length() == 1);
        JSONObject order = TicketsApi.orders(server, "visitor@example.com").getJSONObject(0);
        assertEquals("unpaid", order.getString("orderStatus"));
        assertEquals("5001", order.getString("platinumEventId"));
        assertEquals("Order unpaid", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's calendar: keeps the rows inserted (events, reminders) and finds events by ORIGINAL_ID. */
    public static class Calendar extends ContentProvider {
        /**
         * Every ContentValues passed to insert is kept in arrival order, events and reminders
         * alike. Tests read them back by index.
         */
        final List<ContentValues> events = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            events.add(values);
            // Appends the 1-based row count as the id, so the first insert yields id 1 and the
            // second id 2. Callers can read the id back with ContentUris.parseId.
            return ContentUris.withAppendedId(uri, events.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues event : events) {
                // A row matches when the selection ends with a space followed by that row's
                // ORIGINAL_ID; the selection args are ignored. Only the first projected column is
                // returned. For example, the selection "x = 7" matches a row whose ORIGINAL_ID is
                // "7".
                if (selection.endsWith(" " + event.getAsString(CalendarContract.Events.ORIGINAL_ID))) cursor.addRow(new Object[]{event.get(projection[0])});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update report zero rows and change nothing, so only inserts leave a trace
            // in events.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- 5. booking a visit --------------------------------------------------------------------

    private static View times(MainActivity main) {
        return on(main, BookTimeSlotTimesFragment.class).getView();
    }

    /** The slot grid of one day on the times screen. */
    private static RecyclerView grid(View times, int day) {
        // Reads the current day count from the adapter and waits for it, which in effect only
        // waits for the first day row to be laid out. It then scrolls to the requested day and
        // waits for that day's nested slot grid to bind its first cell. The lookups run afresh on
        // each call, so holders rebound after a click are picked up.
        RecyclerView days = list(times, R.id.rv_times, ((RecyclerView) times.findViewById(R.id.rv_times)).getAdapter().getItemCount());
        RecyclerView grid = row(days, day).findViewById(R.id.rv_list);
        waitFor("the slots", () -> grid.findViewHolderForAdapterPosition(0) != null);
        return grid;
    }

    private static View chooseDays(MainActivity main, int... positions) {
        main.findViewById(R.id.cv_book_slot).performClick();
        View days = on(main, BookTimeSlotDaysFragment.class).getView();
        // Expects exactly two offered days and taps the given positions in order, then continues
        // to the times screen.
        RecyclerView list = list(days, R.id.rv_days, 2);
        for (int p : positions) row(list, p).performClick();
        days.findViewById(R.id.btn_continue).performClick();
        return times(main);
    }

    @Test
    public void bookingAVisitChoosesDaysAndTimesWithAGuestAndShowsOnTheTicketAndCalendar() throws Exception {
        // Permissions are granted and the provider is registered under CalendarContract.AUTHORITY
        // before the app starts, so calendar writes land in calendar.events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        MainActivity main = home("vip@example.com");
        View times = chooseDays(main, 0, 1);
        assertEquals(main.getString(R.string.select_the_times_you_would_like_to_visit_on_your_chosen_days), text(times, R.id.tv_title_1));
        // This count is taken before any slot is picked. The guest-place test compares its own
        // counts against this same starting figure.
        assertEquals("2 left", text(row(grid(times, 0), 1), R.id.tv_count));
        // Picks the first slot of day 0, ticks the guest toggle on day 1's row, then picks the
        // first slot of day 1. Only day 1's booking is expected to carry the guest on the server.
        row(grid(times, 0), 0).performClick();
        row(list(times, R.id.rv_times, 2), 1).findViewById(R.id.view).performClick();
        row(grid(times, 1), 0).performClick();
        RecyclerView chosen = list(times, R.id.rv_title_4, 2);
        assertEquals("Monday Mar 04 - 14:00", text(row(chosen, 0), R.id.tv_title));
        times.findViewById(R.id.btn_continue).performClick();

        View confirm = on(main, BookTimeSlotConfirmFragment.class).getView();
        RecyclerView booked = list(confirm, R.id.rv_days, 2);
        JSONObject held = api("vip@example.com", "bookingslot/my").getJSONObject("date");
        // One slot per day is held for the account. bookingSlotFoundGuest lists only the day where
        // the guest was ticked.
        assertEquals("[{\"slot_id\":101,\"slot_date_time\":\"2030-03-04 14:00:00\"},{\"slot_id\":201,\"slot_date_time\":\"2030-03-05 14:00:00\"}]",
                held.getJSONArray("bookingSlotFound").toString());
        assertEquals(201, held.getJSONArray("bookingSlotFoundGuest").getJSONObject(0).getInt("slot_id"));

        // the first slot into the calendar: two hours from 14:00 Dubai time
        row(booked, 0).findViewById(R.id.tv_add_to_calendar).performClick();
        waitFor("the calendar confirmation", () -> alert() != null);
        // Insert order puts the event at index 0 and its reminder at index 1, so the reminder's
        // MINUTES value is read from the second row.
        ContentValues event = calendar.events.get(0);
        assertEquals(1898848800000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1898848800000L + 7200000L, (long) event.getAsLong(CalendarContract.Events.DTEND));
        assertEquals(1440, (int) calendar.events.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
        // The positive button closes the calendar confirmation before the flow continues to the
        // tickets.
        press(android.R.id.button1);

        // on to the tickets: the pass lists both slots
        confirm.findViewById(R.id.btn_continue).performClick();
        RecyclerView passes = list(on(main, MyTicketsFragment.class).getView(), R.id.rv_my_tickets, 2);
        row(passes, 0).performClick();
        assertEquals(2, list(on(main, TicketDetailsActivity.class).getView(), R.id.rv_days, 2).getAdapter().getItemCount());
    }

    @Test
    public void aDayKeepsOneTimeWhenTheTimeIsChangedAndAGuestAdded() throws Exception {
        MainActivity main = home("vip@example.com");
        View times = chooseDays(main, 0);
        // Picks one slot, ticks the guest, then picks a second slot on the same day. The chosen
        // list keeps a single row showing the later time, and the server holds that one slot for
        // both account and guest.
        row(grid(times, 0), 0).performClick();
        row(list(times, R.id.rv_times, 1), 0).findViewById(R.id.view).performClick();
        row(grid(times, 0), 1).performClick();
        RecyclerView chosen = list(times, R.id.rv_title_4, 1);
        assertEquals("Monday Mar 04 - 16:00", text(row(chosen, 0), R.id.tv_title));
        times.findViewById(R.id.btn_continue).performClick();

        RecyclerView booked = list(on(main, BookTimeSlotConfirmFragment.class).getView(), R.id.rv_days, 1);
        JSONObject held = api("vip@example.com", "bookingslot/my").getJSONObject("date");
        assertEquals(102, held.getJSONArray("bookingSlotFound").getJSONObject(0).getInt("slot_id"));
        assertEquals(102, held.getJSONArray("bookingSlotFoundGuest").getJSONObject(0).getInt("slot_id"));

        // deleting the row on the confirmation cancels the slot, the guest's place with it
        row(booked, 0).findViewById(R.id.tv_delete).performClick();
        press(android.R.id.button1);
        waitFor("the row to go", () -> booked.getAdapter().getItemCount() == 0);
        assertEquals("{\"bookingSlotFound\":[],\"bookingSlotFoundGuest\":[]}", api("vip@example.com", "bookingslot/my").getJSONObject("date").toString());
    }

    @Test
    public void theGuestsPlaceIsTakenOffOnceWhateverTheOrderOfTicksAndPicks() throws Exception {
        MainActivity main = home("vip@example.com");
        View times = chooseDays(main, 0);
        // Toggles the guest on the only chosen day. The day row is looked up again on each run, so
        // a holder rebound by an earlier click is never reused.
        Runnable guest = () -> row(list(times, R.id.rv_times, 1), 0).findViewById(R.id.view).performClick();
        // From the earlier starting figure of two places for this slot, each "1 left" check
        // expects exactly one place deducted after the toggles and taps before it.
        guest.run();
        row(grid(times, 0), 1).performClick();
        guest.run();
        assertEquals("1 left", text(row(grid(times, 0), 1), R.id.tv_count));
        row(grid(times, 0), 1).performClick();
        guest.run();
        assertEquals("1 left", text(row(grid(times, 0), 1), R.id.tv_count));
    }

    @Test
    public void slotsWithoutPlacesCantBeChosenAndARefusedBookingSaysWhy() throws Exception {
        MainActivity main = home("vip@example.com");
        View times = chooseDays(main, 0, 1);
        row(grid(times, 0), 0).performClick();
        // The third slot of day 0 has no places left, and it is tapped anyway.
        View full = row(grid(times, 0), 2);
        assertEquals("no slots available", text(full, R.id.tv_count));
        full.performClick();
        // tapping the full slot releases the earlier choice, and the grid shows it released
        assertEquals(main.getColor(R.color.grey_trans), ((TextView) row(grid(times, 0), 0).findViewById(R.id.tv_title)).getCurrentTextColor());
        // a guest needs a second place: the last place of 17:00 is not enough
        row(list(times, R.id.rv_times, 2), 1).findViewById(R.id.view).performClick();
        // With the guest ticked, the slot with one place left shows none, because two places are
        // needed. Unticking the guest restores it, and the slot is then picked for the account
        // alone.
        assertEquals("no slots available", text(row(grid(times, 1), 1), R.id.tv_count));
        row(list(times, R.id.rv_times, 2), 1).findViewById(R.id.view).performClick();
        row(grid(times, 1), 1).performClick();
        // Only day 1's choice remains, because the day 0 pick was released when the full slot was
        // tapped.
        assertEquals(1, list(times, R.id.rv_title_4, 1).getAdapter().getItemCount());

        // meanwhile someone else takes the last place
        server.data.getJSONObject("tickets").getJSONArray("bookingSlots").getJSONObject(1).getJSONArray("bookingSlotsDetail").getJSONObject(1).put("totalBooked", 30);
        // totalBooked was raised on the server after the choice was made, so the refusal arrives
        // only on continue. The app stays on the times screen and no slot is held.
        times.findViewById(R.id.btn_continue).performClick();
        waitFor("the refusal", () -> "No places left at 17:00 on 2030-03-05".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(main) instanceof BookTimeSlotTimesFragment);
        assertEquals(0, api("vip@example.com", "bookingslot/my").getJSONObject("date").getJSONArray("bookingSlotFound").length());
    }

    @Test
    public void theTicketLeadsToBookingOrToEditingTheBooking() throws Exception {
        View details = openFromHome(home("vip@example.com"), 0);
        // The booking link is a ClickableSpan inside the title2 text. The span's covered text is
        // checked and then its onClick is called directly, since a click on the whole TextView
        // does not target the span.
        CharSequence link = ((TextView) details.findViewById(R.id.tv_title2)).getText();
        ClickableSpan[] spans = ((Spanned) link).getSpans(0, link.length(), ClickableSpan.class);
        assertEquals("select your time slot", link.subSequence(((Spanned) link).getSpanStart(spans[0]), ((Spanned) link).getSpanEnd(spans[0])).toString());
        // The detail view's context is the hosting MainActivity, which the later on() and
        // current() lookups need.
        MainActivity main = (MainActivity) details.getContext();
        spans[0].onClick(details);
        list(on(main, BookTimeSlotDaysFragment.class).getView(), R.id.rv_days, 2);
        assertEquals("Book your time slot", text(current(main).getView(), R.id.tv_title));
        // Cancel asks for confirmation, and the positive button is expected to return to the
        // detail screen.
        current(main).getView().findViewById(R.id.tv_cancel).performClick();
        press(android.R.id.button1);
        on(main, TicketDetailsActivity.class);

        // with a booked slot, Edit opens the days with the booked one chosen
        MainActivity collector = home("ticket.collector@example.com");
        // A second account is signed in and a new MainActivity launched. From here the lookups use
        // collector, not main.
        RecyclerView slots = list(openFromHome(collector, 0), R.id.rv_days, 1);
        row(slots, 0).findViewById(R.id.tv_edit).performClick();
        RecyclerView days = list(on(collector, BookTimeSlotDaysFragment.class).getView(), R.id.rv_days, 2);
        assertEquals("Edit your booked time slot", text(current(collector).getView(), R.id.tv_title));
        // Edit preselects only the day of the booked slot and leaves the other day unticked.
        assertTrue(((CheckBox) row(days, 0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(!((CheckBox) row(days, 1).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aSlotBookedFromThePassShowsThereOnReturn() throws Exception {
        View details = openFromHome(home("vip@example.com"), 0);
        MainActivity main = (MainActivity) details.getContext();
        CharSequence link = ((TextView) details.findViewById(R.id.tv_title2)).getText();
        ((Spanned) link).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(details);
        row(list(on(main, BookTimeSlotDaysFragment.class).getView(), R.id.rv_days, 2), 0).performClick();
        current(main).getView().findViewById(R.id.btn_continue).performClick();
        row(grid(times(main), 0), 0).performClick();
        times(main).findViewById(R.id.btn_continue).performClick();
        list(on(main, BookTimeSlotConfirmFragment.class).getView(), R.id.rv_days, 1);
        // Three back presses are expected to leave the confirm, times and days screens behind,
        // ending on the detail screen with the new slot listed.
        for (int i = 0; i < 3; i++) main.onBackPressed();
        RecyclerView slots = list(on(main, TicketDetailsActivity.class).getView(), R.id.rv_days, 1);
        assertEquals("Monday Mar 04 - 02:00 PM", text(row(slots, 0), R.id.tv_notification_desc));
        // Reads the details view captured before booking, so the title must have been updated on
        // that same view.
        assertEquals(main.getString(R.string.ticket_with_time_slot), text(details, R.id.tv_title2));
    }

    // ---- 6. placeholder pages ------------------------------------------------------------------

    @Test
    public void ticketsCardOpensThePlaceholderOrTheListByTierAndSetting() throws Exception {
        // The placeholder setting is turned on before sign-in. The visitor account then reaches
        // TicketsFragmentDummy, whose back link is tapped before the VIP account is tried.
        setSetting("show-dummy-ticket-page", "yes");
        MainActivity main = home("visitor@example.com");
        main.findViewById(R.id.cv_tickets).performClick();
        View dummy = on(main, TicketsFragmentDummy.class).getView();
        assertEquals("Tickets", text(dummy, R.id.tv_title));
        assertEquals(main.getString(R.string.ticket_dummy_text), text(dummy, R.id.tv_content));
        dummy.findViewById(R.id.tv_back).performClick();

        // a VIP always gets the list, whatever the setting
        MainActivity vip = home("vip@example.com");
        // myTickets already waits for MyTicketsFragment, so reaching it is the real check and the
        // non-null assertion adds little.
        assertTrue(myTickets(vip) != null);
    }

    @Test
    public void bookingCardOpensThePlaceholderWhenTheSettingSaysSo() throws Exception {
        // setSetting matches keys exactly, so this underscore spelling must equal the key as
        // stored in server.data for the placeholder to appear.
        setSetting("show_dummy_time_slot_page", "yes");
        MainActivity main = home("vip@example.com");
        main.findViewById(R.id.cv_book_slot).performClick();
        View dummy = on(main, BookTimeSlotFragmentDummy.class).getView();
        assertEquals("Book your time slot", text(dummy, R.id.tv_title));
    }
}
