/*
 * Robolectric tests that drive MainActivity through the events screens: the events tab with its
 * date strip and filter, a section's listing with search, and event details with RSVP, waiting
 * list, calendar, share and map. Each test signs in or saves a user, then launches the activity or
 * opens it through a link, waits on visible state and clicks views. The fake server's JSON
 * (server.data) is edited beforehand to shape a case, and read afterwards by booking() to check
 * what the app sent. The helpers read the current screen through the nav host, bind list rows off
 * screen and pick the newest alert dialog.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.program_events.view.fragments.EventDetailsFragment;
import com.britevan.dubaiart.program_events.view.fragments.EventHomeFragmentNew;
import com.britevan.dubaiart.program_events.view.fragments.EventListingFragment;
import com.britevan.dubaiart.program_events.view.fragments.FilterPageFragment;
import com.britevan.dubaiart.homepage.view.fragment.HomeFragment;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.google.android.material.slider.RangeSlider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Events: the events tab, its filter, a section's listing, event details with RSVP, calendar and map. */
public class EventsTest extends AppTest {

    /**
     * Titles of the first day's events, in list order; several tests wait for exactly this list
     * before acting, so it also marks the end of the first load.
     */
    private static final List<String> FIRST_DAY = Arrays.asList("Opening night", "Curators' talk", "Garden tour", "Collectors' breakfast");

    /**
     * The current screen is the nav host's primary navigation fragment, which the navigation
     * component sets to the shown destination; the cast fails if the container is not a
     * NavHostFragment.
     */
    private static Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The main screen of a stored account, once the bottom bar is up; then the events tab tapped. */
    private static MainActivity eventsTab(String email) throws Exception {
        // Signing in happens before the launch so the activity starts with the stored account.
        signIn(email);
        return eventsTab(launch(MainActivity.class));
    }

    /**
     * Overload for an activity the caller built itself, as the restart test does to keep its
     * controller.
     */
    private static MainActivity eventsTab(MainActivity main) {
        // The tab is only tapped once the bottom bar is visible, and the tab item is clicked
        // through its view id.
        waitFor("the bottom bar", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.eventHomeFragment).performClick();
        waitFor("the events tab", () -> currentFragment(main) instanceof EventHomeFragmentNew);
        return main;
    }

    /** MainActivity opened by a link, as the system does for https://artfair.example/?... */
    private static MainActivity openLink(String query) {
        // The query is appended as given, so callers pass it ready to use, for example
        // "type=event&id=5003".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://artfair.example/?" + query));
        // setClass makes the intent explicit, so it reaches MainActivity without being resolved
        // through intent filters.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The row at a position, bound as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        // A fresh holder is created and bound rather than taking a laid-out child, so any position
        // works even when the list has not laid out; the returned view is not attached to the
        // list, but the click listeners set during binding still fire.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Throws ClassCastException when the id is not a TextView, and NullPointerException when the
     * id is absent from the parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The events tab's cover, shown to guests over the list. */
    private static View cover(MainActivity main) {
        // The cover is taken as the second child (index 1) of the fragment's root view, so this
        // depends on the layout's child order.
        return ((ViewGroup) currentFragment(main).getView()).getChildAt(1);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Every row is bound again through row(), so each call reads the adapter's current data.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(text(row(list, i), R.id.tv_events_and_programming_title));
        return titles;
    }

    private static void waitForTitles(RecyclerView list, List<String> expected) {
        // Both conditions must hold: the list is visible and its titles equal the expected ones in
        // the same order, since List.equals compares position by position.
        waitFor("the events " + expected, () -> list.getVisibility() == View.VISIBLE && titles(list).equals(expected));
    }

    /** The newest alert shown (the loading spinner is a plain dialog). */
    private static AlertDialog alert() {
        // Dialogs are walked from newest to oldest, skipping dismissed ones and plain dialogs such
        // as the loading spinner; null means none is up yet, which waitFor conditions test for.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    private static View chip(ViewGroup container, String label) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Labels are matched by exact text, case included.
            if (text(container.getChildAt(i), R.id.txt_label).equals(label)) return container.getChildAt(i);
        }
        // An error rather than null, so a missing option fails with its label in the message.
        throw new AssertionError("no chip " + label);
    }

    /** The booking the server holds. */
    private static JSONObject booking(String email, long eventId) throws Exception {
        // Reads the bookings array live from the server's data, so it reflects what the app's
        // requests have changed so far.
        JSONArray bookings = server.data.getJSONObject("events").getJSONArray("bookings");
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject booking = bookings.getJSONObject(i);
            // Both the email and the event id must match; the first match is returned, and null
            // after a cancel has removed it.
            if (booking.getString("email").equals(email) && booking.getLong("eventId") == eventId) return booking;
        }
        return null;
    }

    private static void details(MainActivity main, String title) {
        // Requires the fragment type and the title together, so a details screen still showing
        // another event does not pass.
        waitFor("the details of " + title, () -> currentFragment(main) instanceof EventDetailsFragment
                && text(main, R.id.tv_event_title).equals(title));
    }

    private static void waitForButton(MainActivity main, String label) {
        // The same btn_action view changes its label between RSVP, Cancel RSVP, Join the waiting
        // list and Book, so the label is part of the wait.
        waitFor("the button " + label, () -> main.findViewById(R.id.btn_action).getVisibility() == View.VISIBLE
                && text(main, R.id.btn_action).equals(label));
    }

    // 1. the events tab

    @Test
    public void eventsTabListsTheFirstDayAndEachTappedDay() throws Exception {
        MainActivity main = eventsTab("visitor@example.com");
        RecyclerView dates = main.findViewById(R.id.rv_date);
        RecyclerView events = main.findViewById(R.id.rv_events);
        // Four dates in the strip; the signed-in visitor does not get the guest cover.
        waitFor("the date strip", () -> dates.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, cover(main).getVisibility());
        assertEquals("03", text(row(dates, 0), R.id.tv_date));
        assertEquals("Mar", text(row(dates, 0), R.id.tv_day));
        waitForTitles(events, FIRST_DAY);

        // Tapping the second day's row swaps the list to that day's events.
        row(dates, 1).performClick();
        waitForTitles(events, Arrays.asList("City gallery walk", "Sound performance"));

        // The fourth day has no events, so the no-data text shows and the list is hidden.
        row(dates, 3).performClick();
        waitFor("the no-data text", () -> main.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, events.getVisibility());
    }

    @Test
    public void aDayTheStripCannotReadShowsADash() throws Exception {
        // An extra date entry the strip cannot read is added to the server data before launch; it
        // becomes a fifth strip item shown as "-", and the first day still loads.
        server.data.getJSONObject("events").getJSONArray("dates").put("");
        MainActivity main = eventsTab("visitor@example.com");
        RecyclerView dates = main.findViewById(R.id.rv_date);
        waitFor("the date strip", () -> dates.getAdapter().getItemCount() == 5);
        waitForTitles(main.findViewById(R.id.rv_events), FIRST_DAY);
        assertEquals("-", text(row(dates, 4), R.id.tv_date));
    }

    @Test
    public void guestOnTheEventsTabGetsTheRegisterDialogAndBackGoesHome() throws Exception {
        // A guest user is saved directly instead of through signIn, so the stored account carries
        // the guest flag.
        UserModel guest = new UserModel();
        guest.setGuest(true);
        SharedPreferencesUtils.saveUser(guest);
        MainActivity main = launch(MainActivity.class);
        waitFor("the bottom bar", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.eventHomeFragment).performClick();
        // For a guest the tab shows the register dialog, with the cover laid over the list.
        waitFor("the register dialog", () -> alert() != null);
        assertEquals(View.VISIBLE, cover(main).getVisibility());
        assertEquals("E-mail", alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button takes the guest back to the home tab.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the home tab", () -> currentFragment(main) instanceof HomeFragment);
    }

    // 2. the filter

    @Test
    public void filterByLocationCategoryAndTimeNarrowsTheListAndResetClearsIt() throws Exception {
        MainActivity main = eventsTab("visitor@example.com");
        RecyclerView events = main.findViewById(R.id.rv_events);
        waitForTitles(events, FIRST_DAY);

        main.findViewById(R.id.filter_btn).performClick();
        waitFor("the filter", () -> currentFragment(main) instanceof FilterPageFragment);
        View filter = currentFragment(main).getView();
        // Chips are picked by label, so the order of options in the containers does not matter
        // here.
        chip(filter.findViewById(R.id.location_container), "Fair Hall").performClick();
        chip(filter.findViewById(R.id.category_container), "Talks").performClick();
        ((RangeSlider) filter.findViewById(R.id.continuousRangeSlider)).setValues(600f, 1439f);
        assertEquals("10:00", text(filter, R.id.start_time));
        filter.findViewById(R.id.apply_tv).performClick();

        // Of the first day's events only Curators' talk matches the location, the category and the
        // time range together.
        waitForTitles(events, Arrays.asList("Curators' talk"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.applied_filter_view).getVisibility());

        main.findViewById(R.id.filter_btn).performClick();
        waitFor("the filter", () -> currentFragment(main) instanceof FilterPageFragment);
        View again = currentFragment(main).getView();
        // Reset puts the slider start back to 0 minutes, hence "00:00", and applying it brings
        // back the unfiltered list and hides the applied-filter bar.
        again.findViewById(R.id.reset_tv).performClick();
        assertEquals("00:00", text(again, R.id.start_time));
        again.findViewById(R.id.apply_tv).performClick();
        waitForTitles(events, FIRST_DAY);
        assertEquals(View.GONE, main.findViewById(R.id.applied_filter_view).getVisibility());
    }

    @Test
    public void theOpenFilterKeepsItsOptionsAcrossARestart() throws Exception {
        signIn("visitor@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = eventsTab(controller.get());
        waitForTitles(main.findViewById(R.id.rv_events), FIRST_DAY);
        main.findViewById(R.id.filter_btn).performClick();
        waitFor("the filter", () -> currentFragment(main) instanceof FilterPageFragment);

        // The saved state goes through a real Parcel and back, so everything the filter keeps must
        // survive parceling, not just live in the Bundle's memory; setDataPosition(0) rewinds
        // before reading.
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(MainActivity.class.getClassLoader());
        parcel.recycle();
        // A new activity is set up from the restored state, as the system does after a restart.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(restored).get();
        waitFor("the filter again", () -> currentFragment(again) instanceof FilterPageFragment);
        View filter = currentFragment(again).getView();
        // The options come back in the same order: Fair Hall as the first location chip and Talks
        // as the second category chip.
        assertEquals("Fair Hall", text(((ViewGroup) filter.findViewById(R.id.location_container)).getChildAt(0), R.id.txt_label));
        assertEquals("Talks", text(((ViewGroup) filter.findViewById(R.id.category_container)).getChildAt(1), R.id.txt_label));
    }

    // 3. a section's listing

    @Test
    public void sectionListingSearchesLocallyAndFiltersByCategoryAndDate() throws Exception {
        // A different stored account than the other tests use.
        signIn("vip@example.com");
        MainActivity main = launch(MainActivity.class);
        // the former events home, which keeps the sections and their "view all"
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.eventHomeFragmentOld);
        // The public events section shows once its data is in; img_around is its "view all".
        waitFor("the public events section", () -> main.findViewById(R.id.constraintLayout3).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.img_around).performClick();
        waitFor("the listing", () -> currentFragment(main) instanceof EventListingFragment);
        assertEquals("Public Events", text(main, R.id.title));
        RecyclerView events = main.findViewById(R.id.rv_events);
        waitForTitles(events, Arrays.asList("Opening night", "Curators' talk", "Garden tour", "Sound performance", "Closing talk"));

        EditText search = main.findViewById(R.id.et_search);
        // The search works on the loaded rows and ignores case: "TALK" keeps the two titles
        // containing "talk".
        search.setText("TALK");
        waitForTitles(events, Arrays.asList("Curators' talk", "Closing talk"));
        search.setText("");
        // Clearing the field brings back all five rows.
        waitFor("every row again", () -> events.getAdapter().getItemCount() == 5);

        // the filter icon at the field's right end: it opens once the categories and dates are in
        waitFor("the filter dialog", () -> {
            // A lone ACTION_UP at x = right - 1, y = 5 lands at the field's right end; it is only
            // sent while no alert is showing, so once the dialog opens no more touches follow.
            if (alert() == null) search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getRight() - 1, 5, 0));
            return alert() != null;
        });
        // Spinners are collected in layout order, so index 0 is the category spinner and index 1
        // the date spinner.
        List<Spinner> spinners = new ArrayList<>();
        collect(alert().getWindow().getDecorView(), spinners);
        spinners.get(0).setSelection(2); // Talks, after "Choose Category" and "All"
        spinners.get(1).setSelection(4); // 03-05-2027, after "Choose Date", "All" and two days
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only Closing talk is both a talk and on the chosen date.
        waitForTitles(events, Arrays.asList("Closing talk"));
    }

    @Test
    public void theFormerEventsHomeShowsTheFairsEvents() throws Exception {
        signIn("visitor@example.com");
        MainActivity main = launch(MainActivity.class);
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.eventHomeFragmentOld);
        // The null check comes first so the cast and adapter calls only run once the fair's list
        // is in the view tree; the section must also be visible.
        waitFor("the fair's events", () -> main.findViewById(R.id.rv_art_dubai) != null
                && ((RecyclerView) main.findViewById(R.id.rv_art_dubai)).getAdapter().getItemCount() > 0
                && main.findViewById(R.id.constraintLayout2).getVisibility() == View.VISIBLE);
    }

    /**
     * Depth-first, parent before children, so spinners are added in the order they appear in the
     * layout.
     */
    private static void collect(View view, List<Spinner> into) {
        if (view instanceof Spinner) into.add((Spinner) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    // 4. event details by id and from a row

    @Test
    public void homeAdBannerOpensTheEventsDetails() throws Exception {
        signIn("visitor@example.com");
        MainActivity main = launch(MainActivity.class);
        // Waits until the ad card is visible and carries the event's title, then opens it.
        waitFor("the ad card", () -> main.findViewById(R.id.cv_ad_1).getVisibility() == View.VISIBLE
                && text(main, R.id.tv_ad_1).equals("Opening night"));
        main.findViewById(R.id.cv_ad_1).performClick();
        details(main, "Opening night");
        // Address and organisation come from the event's data, and the action button offers RSVP.
        assertEquals("Fair Hall, Harbour Road", text(main, R.id.tv_address));
        assertEquals("Gallery Fair", text(main, R.id.tv_organization));
        waitForButton(main, "RSVP");
    }

    @Test
    public void eventLinkOpensTheEventsDetails() throws Exception {
        signIn("visitor@example.com");
        // The link is id 5003; this event takes no guests, so the add-guest row is hidden.
        MainActivity main = openLink("type=event&id=5003");
        details(main, "Garden tour");
        waitForButton(main, "RSVP");
        // this event takes no guests
        assertEquals(View.GONE, main.findViewById(R.id.cl_tab_to_add).getVisibility());
    }

    // 5. RSVP, the waiting list and cancel

    @Test
    public void rsvpFromAListRowThenCancel() throws Exception {
        MainActivity main = eventsTab("visitor@example.com");
        RecyclerView events = main.findViewById(R.id.rv_events);
        waitForTitles(events, FIRST_DAY);
        row(events, 0).performClick();
        details(main, "Opening night");
        waitForButton(main, "RSVP");
        // This event allows a guest, so the add-guest row is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_tab_to_add).getVisibility());

        main.findViewById(R.id.btn_action).performClick();
        waitForButton(main, "Cancel RSVP");
        // The server holds a booked entry with an empty guest first name when no guest was added.
        assertEquals("booked", booking("visitor@example.com", 5001).getString("status"));
        assertEquals("", booking("visitor@example.com", 5001).getString("guestFirstName"));
        assertEquals("Your place is booked.", text(main, R.id.tv_event_book_desc));

        // The same button now cancels, and the server's booking is removed.
        main.findViewById(R.id.btn_action).performClick();
        waitForButton(main, "RSVP");
        assertNull(booking("visitor@example.com", 5001));
    }

    @Test
    public void rsvpWithAGuestNeedsBothNames() throws Exception {
        signIn("visitor@example.com");
        MainActivity main = openLink("type=event&id=5001");
        details(main, "Opening night");
        waitForButton(main, "RSVP");
        // Tapping the add-guest row reveals the guest name fields.
        main.findViewById(R.id.cl_tab_to_add).performClick();
        EditText first = main.findViewById(R.id.tv_gust_name), last = main.findViewById(R.id.tv_gust_name1);
        assertEquals(View.VISIBLE, first.getVisibility());

        // With both names empty only the first-name error is set; the last name is checked only
        // after a first name is given.
        main.findViewById(R.id.btn_action).performClick();
        assertEquals("please enter guest first name", first.getError().toString());
        first.setText("Gina");
        main.findViewById(R.id.btn_action).performClick();
        assertEquals("please enter guest last name", last.getError().toString());
        // A failed check sends nothing: no booking exists yet.
        assertNull(booking("visitor@example.com", 5001));

        last.setText("Guest");
        main.findViewById(R.id.btn_action).performClick();
        waitForButton(main, "Cancel RSVP");
        assertEquals("Gina", booking("visitor@example.com", 5001).getString("guestFirstName"));
        assertEquals("Guest", booking("visitor@example.com", 5001).getString("guestLastName"));
    }

    @Test
    public void anRsvpRefusedBecauseTheEventFilledMeanwhileSaysWhy() throws Exception {
        signIn("visitor@example.com");
        MainActivity main = openLink("type=event&id=5001");
        details(main, "Opening night");
        waitForButton(main, "RSVP");
        // The details load is allowed to finish first, so the screen still offers RSVP; the server
        // edit that follows only affects the booking request.
        waitForRequests();
        JSONArray items = server.data.getJSONObject("events").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            // Setting reserved equal to capacity fills event 5001 on the server after the details
            // were shown.
            if (items.getJSONObject(i).getLong("id") == 5001) items.getJSONObject(i).put("reserved", items.getJSONObject(i).getInt("capacity"));
        }
        main.findViewById(R.id.btn_action).performClick();
        // The refusal shows as a toast and no booking is created.
        waitFor("the toast", () -> "This event is fully booked".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(booking("visitor@example.com", 5001));
    }

    @Test
    public void aFullEventPutsTheUserOnTheWaitingList() throws Exception {
        signIn("visitor@example.com");
        // Event 5002 is full in the server data from the start, so the button offers the waiting
        // list and the full message shows.
        MainActivity main = openLink("type=event&id=5002");
        details(main, "Curators' talk");
        waitForButton(main, "Join the waiting list");
        assertEquals("This event is fully booked.", text(main, R.id.event_full_msg));

        // Joining stores a waiting entry; the button turns to Cancel RSVP and the full message is
        // hidden.
        main.findViewById(R.id.btn_action).performClick();
        waitForButton(main, "Cancel RSVP");
        assertEquals("waiting", booking("visitor@example.com", 5002).getString("status"));
        assertEquals("You are on the waiting list.", text(main, R.id.tv_event_book_desc));
        assertEquals(View.GONE, main.findViewById(R.id.event_full_msg).getVisibility());
    }

    @Test
    public void bookOnAFullEventWithATicketLinkOpensTheLink() throws Exception {
        signIn("visitor@example.com");
        MainActivity main = openLink("type=event&id=5005");
        details(main, "City gallery walk");
        waitForButton(main, "Book");
        // Requests finish before the click, so the button acts on the loaded event with its ticket
        // link.
        waitForRequests();
        main.findViewById(R.id.btn_action).performClick();
        // Book on this event opens its ticket link in WebViewActivity, built on the fake server's
        // host.
        assertEquals("http://" + server.host() + "tickets/city-gallery-walk", next(WebViewActivity.class).getIntent().getStringExtra("url"));
    }

    // 6. calendar, share and map

    /** The device's calendar: its events and reminders tables. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database; the field is read directly by
         * the test to check what the app inserted.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Columns are left untyped apart from the ids, which SQLite accepts; the table names
            // match the last path segment of the calendar URIs, which query and insert use as the
            // table name.
            db.execSQL("create table events (_id integer primary key, calendar_id, title, description, eventLocation, original_id, dtstart, dtend, allDay, eventStatus, hasAlarm, eventTimezone)");
            db.execSQL("create table reminders (_id integer primary key, event_id, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI's last segment picks the table; grouping and having are not used.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends with the new row id, or with -1 if the insert failed.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getLastPathSegment(), null, values)));
        }

        /**
         * Deletes and updates report zero rows and getType has no type; the test calls none of
         * them.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void addToCalendarOnceThenShareAndOpenTheMap() throws Exception {
        // Registered under the system calendar authority, so the app's calendar URIs reach this
        // provider.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        // Both calendar permissions are granted beforehand, so the add goes ahead without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        signIn("visitor@example.com");
        MainActivity main = openLink("type=event&id=5001");
        details(main, "Opening night");

        main.findViewById(R.id.tv_add_to_calendar).performClick();
        waitFor("the confirmation", () -> alert() != null);
        // The confirmation message starts with the event title followed by a newline.
        assertTrue(((TextView) alert().findViewById(android.R.id.message)).getText().toString().startsWith("Opening night\n"));
        // The subquery fetches the reminder minutes of each event row, so one query checks the
        // event and its reminder together.
        Cursor added = calendar.db.rawQuery("select title, original_id, (select minutes from reminders where event_id = events._id) from events", null);
        assertTrue(added.moveToFirst());
        assertEquals("Opening night", added.getString(0));
        assertEquals(5001, added.getLong(1));
        // 24 * 60 = 1440 minutes, a reminder one day before; and exactly one event row exists.
        assertEquals(24 * 60, added.getInt(2));
        assertEquals(1, added.getCount());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A second add for the same event is refused with a toast.
        main.findViewById(R.id.tv_add_to_calendar).performClick();
        waitFor("the toast", () -> "Already added to calendar".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.img_share).performClick();
        // getNextStartedActivity takes the next started intent off the queue, so the share chooser
        // and then the map intent are read in order.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent; its text starts with the title and ends with the
        // event's path.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Opening night at "));
        assertTrue(shared, shared.endsWith("/events/opening-night"));

        main.findViewById(R.id.tv_show_on_map).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // A geo URI with the event's latitude and longitude, then the same point with the title as
        // the label.
        assertEquals("geo:25.2001,55.2702?q=25.2001,55.2702(Opening night)", map.getData().toString());
    }

    @Test
    public void calendarDeniedShowsWhy() throws Exception {
        signIn("visitor@example.com");
        MainActivity main = openLink("type=event&id=5001");
        details(main, "Opening night");
        main.findViewById(R.id.tv_add_to_calendar).performClick();
        // The activity's own request is read back and answered with both permissions denied, using
        // its request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor("the toast", () -> main.getString(R.string.calendar_permission).equals(ShadowToast.getTextOfLatestToast()));
    }

    // 7. an unknown event

    @Test
    public void unknownEventIdShowsTheInvalidIdDialog() throws Exception {
        signIn("visitor@example.com");
        // Id 9999 is not in the server data, so the invalid-event dialog shows with its message.
        MainActivity main = openLink("type=event&id=9999");
        waitFor("the invalid-id dialog", () -> alert() != null);
        assertEquals(main.getString(R.string.invalid_event_message), ((TextView) alert().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anEventLinkWithoutAnIdStaysOnTheHome() throws Exception {
        signIn("visitor@example.com");
        // Without an id the link does not open any event, so once requests settle the home screen
        // remains.
        MainActivity main = openLink("type=event");
        waitForRequests();
        assertTrue(currentFragment(main) instanceof HomeFragment);
    }

    @Test
    public void aMapLinkWithATruncatedImageStaysOnTheHome() throws Exception {
        signIn("visitor@example.com");
        // A map link whose image value is cut short also leaves the home screen in place.
        MainActivity main = openLink("type=map&imageSrc=abcde");
        waitForRequests();
        assertTrue(currentFragment(main) instanceof HomeFragment);
    }
}
