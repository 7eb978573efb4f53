/*
 * Robolectric tests for the my-visit tab of MainActivity, run against the test server inherited
 * from AppTest. Each test either signs in through myVisit, which launches MainActivity, opens the
 * tab and waits for the profile to settle, or changes server settings first so the app reads them
 * at launch. The tests then drive the UI through taps, results handed back to the activity and
 * dialog buttons. They check what the screen shows, what SharedPreferencesUtils holds and what the
 * server stored. Every helper reads the main field, so each one must run after a launch in the
 * same test.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.britevan.dubaiart.artworkcatalogue.view.fragment.ArtworkCatalogueFragment;
import com.britevan.dubaiart.artworkcatalogue.view.fragment.ArtworkDetailsFragment;
import com.britevan.dubaiart.homepage.view.fragment.HomeFragment;
import com.britevan.dubaiart.onboarding.view.activity.WelcomeActivity;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.view.fragment.ProfileFragment;
import com.britevan.dubaiart.profile.notifications.view.fragment.NotificationsFragment;
import com.britevan.dubaiart.profile.settings.editprofile.view.EditProfileFragment;
import com.britevan.dubaiart.profile.settings.view.fragment.SettingsFragment;
import com.britevan.dubaiart.profile.tickets.view.activity.TicketDetailsActivity;
import com.britevan.dubaiart.profile.tickets.view.fragment.MyTicketsFragment;
import com.britevan.dubaiart.profile.valetpass.view.fragment.ValetPassFragment;
import com.britevan.dubaiart.profile.vipaccess.view.fragment.VIPAccessFragment;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.program_events.view.fragments.EventDetailsFragment;
import com.britevan.dubaiart.program_events.view.fragments.EventListingFragment;
import com.britevan.dubaiart.timeslots.view.fragment.TicketsFragmentDummy;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yalantis.ucrop.UCrop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The my-visit tab: profile, tickets, registered events, favourites, picture, VIP access, valet pass, notifications, vouchers. */
public class ProfileTest extends AppTest {

    /**
     * Set by each launch; current, selectMyVisit and find all read it, so they fail if it is null.
     */
    private MainActivity main;

    /**
     * Returns whichever fragment the nav host currently has as its primary navigation fragment,
     * which is the destination on top. It returns null before the host has navigated, so callers
     * test it with instanceof rather than calling methods on it.
     */
    private Fragment current() {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Setting the selected item id runs the bottom bar's item listener just as a tap would, so the
     * app's own navigation code picks the tab.
     */
    private void selectMyVisit() {
        ((BottomNavigationView) main.findViewById(R.id.bn_main)).setSelectedItemId(R.id.action_my_visit);
    }

    /** Signs in, starts the app and opens the my-visit tab once all of the profile has loaded. */
    private ProfileFragment myVisit(String email) throws Exception {
        // The sign-in has to come before the launch, so MainActivity starts with a stored user.
        signIn(email);
        main = launch(MainActivity.class);
        selectMyVisit();
        // Two conditions are needed: the profile must be on top, and the view with id view must be
        // GONE, which the profile shows after its first answers arrive. Checking only the fragment
        // type would let assertions run against a half-filled screen.
        waitFor("the profile", () -> current() instanceof ProfileFragment && main.findViewById(R.id.view).getVisibility() == View.GONE);
        // Requests still in flight are drained here, so the lists that load after the header are
        // settled before the tests read them.
        finishRequests();
        return (ProfileFragment) current();
    }

    /** Waits until the screen on top is of the given kind and, if given, shows the text in the view. */
    private Fragment on(Class<? extends Fragment> screen, int id, String shown) {
        // When shown is null the check short-circuits and id is never used, so callers pass 0.
        // When shown is set, the text is read from the current fragment's own view rather than the
        // activity's, since an older screen can still hold a view with the same id.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(current())
                && (shown == null || shown.equals(text(current().requireView(), id))));
        return current();
    }

    private <T extends View> T find(int id) {
        return main.findViewById(id);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** A row of a list as its adapter draws it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The unchecked cast lets a holder of the adapter's own type be passed back to
        // bindViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is built and bound here instead of reading a laid-out child. This way any
        // position can be checked even if the RecyclerView has not laid it out or it is off
        // screen. The view it returns belongs to no parent, but its click listeners are the ones
        // bind installs, so performClick works on it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The newest alert dialog (the loading spinner is a plain dialog). */
    private static AlertDialog alert() {
        // Robolectric records every dialog ever shown, newest last, including dismissed ones and
        // plain dialogs such as the spinner.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // The list is walked backwards so that the newest match wins. The isShowing check skips
        // alerts that were already answered. The method returns null when none is open, which the
        // waitFor conditions depend on.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    /**
     * Builds the address the test server uses for an image name. Tests compare it with URLs the
     * app stored, so it must match the server's format exactly.
     */
    private static String image(String name) {
        return "http://" + server.host() + "images/" + name;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Edits the server's settings data in place, so it only affects screens that load settings
     * afterwards. Tests call it before myVisit. A key that matches no entry is ignored, with no
     * new entry added. If several entries share the key, all of them are changed.
     */
    private static void setSetting(String key, String value) throws Exception {
        JSONArray settings = server.data.getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            if (settings.getJSONObject(i).getString("settings_key").equals(key)) settings.getJSONObject(i).put("settings_value", value);
        }
    }

    @Test
    public void guestOnMyVisitGetsTheRegisterDialogAndBackReturnsHome() throws Exception {
        // A UserModel with only the guest flag set is saved directly, so no server sign-in happens
        // before launch.
        UserModel guest = new UserModel();
        guest.setGuest(true);
        SharedPreferencesUtils.saveUser(guest);
        main = launch(MainActivity.class);
        selectMyVisit();
        waitFor("the register dialog", () -> alert() != null);
        assertEquals("E-mail", alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Scan QR code", alert().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The negative button is the only one that leaves the dialog without registering. The test
        // expects it to put the home tab back on top.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("home again", () -> current() instanceof HomeFragment);
    }

    @Test
    public void profileShowsNameTierAndAvatarFromTheServer() throws Exception {
        myVisit("profile.collector@example.com");
        assertEquals("Carla Collector", ((TextView) find(R.id.tv_name)).getText().toString());
        assertEquals("Collectors Circle", ((TextView) find(R.id.tv_desc)).getText().toString());
        assertEquals("My invitations", ((TextView) find(R.id.tv_view_tickets)).getText().toString());
        waitFor("the avatar", () -> ((ImageView) find(R.id.iv_profile)).getDrawable() instanceof BitmapDrawable);
        assertEquals(image("avatar-901.png"), SharedPreferencesUtils.getUser().getUser_avatar_url());
    }

    @Test
    public void ticketCarouselShowsInvitationsAndPlatinumTickets() throws Exception {
        myVisit("profile.collector@example.com");
        ViewPager2 tickets = find(R.id.vp_tickets);
        // The count is polled because tickets arrive after the profile screen settles. Three is
        // what this account's server data yields: invitations plus platinum tickets.
        waitFor("the tickets", () -> tickets.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, tickets.getVisibility());
        assertEquals(View.GONE, find(R.id.pb_tickets).getVisibility());
        // The first child of a ViewPager2 is its internal RecyclerView, which gives row access to
        // the pages' adapter.
        View first = row((RecyclerView) tickets.getChildAt(0), 0);
        assertEquals("Invitation card", text(first, R.id.tv_ticket_name));
        assertEquals("Open invitation", text(first, R.id.tv_open_action));
    }

    @Test
    public void tappingATicketWithAnIncompleteProfileAsksToFillIt() throws Exception {
        myVisit("profile.newcomer@example.com");
        // The header label depends on the account: this account gets "View tickets", while the
        // collector gets "My invitations".
        assertEquals("View tickets", ((TextView) find(R.id.tv_view_tickets)).getText().toString());
        ViewPager2 tickets = find(R.id.vp_tickets);
        waitFor("the ticket", () -> tickets.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, find(R.id.pb_tickets).getVisibility());
        row((RecyclerView) tickets.getChildAt(0), 0).performClick();
        waitFor("the fill-profile dialog", () -> alert() != null);
        assertEquals("Complete profile", alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Declining the fill-profile dialog must leave the user on the profile with no navigation.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(current() instanceof ProfileFragment);
    }

    @Test
    public void anAccountWithoutTicketsSeesTheSpinnerStopOnceTheAnswerIsIn() throws Exception {
        // An empty ticket list must still hide the progress bar once the answer arrives, not only
        // a non-empty one.
        myVisit("fair-newcomer@example.com");
        assertEquals(0, ((ViewPager2) find(R.id.vp_tickets)).getAdapter().getItemCount());
        assertEquals(View.GONE, find(R.id.pb_tickets).getVisibility());
    }

    @Test
    public void tappingATicketWithACompleteProfileOpensItsDetails() throws Exception {
        myVisit("profile.collector@example.com");
        ViewPager2 tickets = find(R.id.vp_tickets);
        waitFor("the tickets", () -> tickets.getAdapter().getItemCount() == 3);
        // Position 1 is the second ticket, a guest invitation. The collector's profile is
        // complete, so details open instead of the fill-profile dialog.
        row((RecyclerView) tickets.getChildAt(0), 1).performClick();
        View details = on(TicketDetailsActivity.class, R.id.tv_name, "Guest of Carla Collector").requireView();
        assertEquals("Your guest invitation", text(details, R.id.tv_title));
    }

    /**
     * Three launches in one test, because the outcome depends on both the tier and the dummy-page
     * setting. The newcomer goes to MyTickets. After the setting is turned on, the newcomer goes
     * to the dummy page. The collector still goes to MyTickets with the setting on.
     */
    @Test
    public void viewTicketsOpensMyTicketsOrThePlaceholderByTierAndSettings() throws Exception {
        myVisit("profile.newcomer@example.com");
        find(R.id.cl_view_tickets).performClick();
        on(MyTicketsFragment.class, 0, null);
        // Pending requests are drained before the next launch, so answers meant for the old
        // activity do not land during the new one.
        finishRequests();

        // Changed between launches, so only the second and third visits read it.
        setSetting("show-dummy-ticket-page", "yes");
        myVisit("profile.newcomer@example.com");
        find(R.id.cl_view_tickets).performClick();
        on(TicketsFragmentDummy.class, 0, null);
        finishRequests();

        myVisit("profile.collector@example.com");
        find(R.id.cl_view_tickets).performClick();
        on(MyTicketsFragment.class, 0, null);
    }

    @Test
    public void registeredEventsShowForVipTiersWithTheirStatus() throws Exception {
        myVisit("profile.collector@example.com");
        RecyclerView events = find(R.id.rv_registered_events);
        // Two events come from the server for this account. The section is shown only when the
        // tier allows it.
        waitFor("the registered events", () -> count(events) == 2);
        assertEquals(View.VISIBLE, find(R.id.cl_registered_events).getVisibility());
        assertEquals("Collectors' breakfast", text(row(events, 0), R.id.tv_registered_events_title));
        assertEquals("CONFIRMED", text(row(events, 0), R.id.tv_status));
        assertEquals("WAITLIST", text(row(events, 1), R.id.tv_status));
    }

    @Test
    public void aRegisteredEventOpensItsDetailsAndViewAllListsThem() throws Exception {
        myVisit("profile.collector@example.com");
        RecyclerView events = find(R.id.rv_registered_events);
        waitFor("the registered events", () -> count(events) == 2);
        row(events, 0).performClick();
        on(EventDetailsFragment.class, R.id.tv_event_title, "Collectors' breakfast");
        finishRequests();
        // Back pops the details screen and rebuilds the profile view. That is why the next step
        // waits for ProfileFragment and finds the link through that fragment's new view.
        main.onBackPressed();

        on(ProfileFragment.class, 0, null).requireView().findViewById(R.id.tv_registered_events_view).performClick();
        RecyclerView listed = on(EventListingFragment.class, 0, null).requireView().findViewById(R.id.rv_events);
        waitFor("the listing", () -> count(listed) == 2);
        assertEquals("Collectors' breakfast", text(row(listed, 0), R.id.tv_events_and_programming_title));
        assertEquals("CONFIRMED", text(row(listed, 0), R.id.tv_status));
        assertEquals("WAITLIST", text(row(listed, 1), R.id.tv_status));
        // the register-events listing has no filter icon in its search field
        assertNull(((EditText) find(R.id.et_search)).getCompoundDrawables()[2]);
    }

    @Test
    public void otherTiersSeeNoRegisteredEventsVipAccessOrValetPass() throws Exception {
        // The newcomer's tier hides all three sections, and the events adapter is left empty
        // rather than merely hidden.
        myVisit("profile.newcomer@example.com");
        assertEquals(View.GONE, find(R.id.cl_registered_events).getVisibility());
        assertEquals(0, count(find(R.id.rv_registered_events)));
        assertEquals(View.GONE, find(R.id.cl_vip_access).getVisibility());
        assertEquals(View.GONE, find(R.id.cl_valet_pass).getVisibility());
    }

    @Test
    public void favouriteArtworksShowWhenTheCatalogueIsOn() throws Exception {
        myVisit("profile.collector@example.com");
        RecyclerView artworks = find(R.id.rv_fav_artwork);
        // The two favourites come from the server. The section only shows while the
        // show-artwork-catalogue setting allows it.
        waitFor("the favourites", () -> count(artworks) == 2);
        assertEquals(View.VISIBLE, find(R.id.cl_fav_artworks).getVisibility());
        assertEquals("Jonas Berg", text(row(artworks, 0), R.id.tv_artwork_title));
        assertEquals("Harbour Gallery", text(row(artworks, 0), R.id.tv_artwork_desc));
    }

    @Test
    public void aFavouriteArtworkOpensItsDetailsAndViewAllOpensTheFavourites() throws Exception {
        myVisit("profile.collector@example.com");
        RecyclerView artworks = find(R.id.rv_fav_artwork);
        waitFor("the favourites", () -> count(artworks) == 2);
        // Position 1 is the second favourite, whose details title is Copper Bloom.
        row(artworks, 1).performClick();
        on(ArtworkDetailsFragment.class, R.id.tv_artwork_name, "Copper Bloom");
        finishRequests();
        main.onBackPressed();

        on(ProfileFragment.class, 0, null).requireView().findViewById(R.id.tv_fav_artwork_view).performClick();
        RecyclerView grid = on(ArtworkCatalogueFragment.class, 0, null).requireView().findViewById(R.id.rv_artwork_content);
        // View all must open the catalogue filtered to the favourites, so the grid holds the same
        // two artworks in the same order.
        waitFor("the favourites section", () -> count(grid) == 2);
        assertEquals("Jonas Berg", text(row(grid, 0), R.id.tv_artwork_catalogue_title));
        assertEquals("Rosa Medina", text(row(grid, 1), R.id.tv_artwork_catalogue_title));
    }

    @Test
    public void favouriteArtworksAreHiddenWhenTheCatalogueIsOff() throws Exception {
        // Set before launch so the profile reads it when it decides which sections to show.
        setSetting("show-artwork-catalogue", "no");
        myVisit("profile.collector@example.com");
        assertEquals(View.GONE, find(R.id.cl_fav_artworks).getVisibility());
    }

    @Test
    public void changingThePictureUploadsTheCroppedImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the click, so the tap leads straight to the
        // gallery pick without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        myVisit("profile.collector@example.com");
        ShadowActivity activity = shadowOf(main);
        find(R.id.iv_change_profile_image).performClick();
        waitFor("the gallery", () -> activity.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gallery = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        // the gallery hands back a picture, the cropper writes its crop where it was asked to
        File picked = new File(app.getCacheDir(), "picked.jpg");
        // These bytes only stand for the picked file. The test later checks that the cropped
        // bytes, not these, reach the server.
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        // Handing back the pick makes the app start the cropper right away. That is why the next
        // started activity can be taken without waiting.
        activity.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = activity.getNextStartedActivityForResult();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());
        // The app picks where the crop goes and passes it in UCrop's output extra. The test writes
        // the crop there itself, as the cropper would.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] cropped = {9, 8, 7, 6, 5};
        Files.write(new File(output.getPath()).toPath(), cropped);
        activity.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // The app stores the new URL only after the upload answer arrives. The server gives the
        // new avatar a name different from avatar-901.png, which the endsWith check relies on.
        waitFor("the new avatar", () -> SharedPreferencesUtils.getUser().getUser_avatar_url().endsWith("avatar-901-1.jpg"));
        // Signing in again reads the account as the server now stores it, so the stored URL must
        // equal the one the app saved.
        JSONObject stored = server.signIn("profile.collector@example.com");
        assertEquals(SharedPreferencesUtils.getUser().getUser_avatar_url(), stored.getString("user_avatar_url"));
        assertArrayEquals(cropped, (byte[]) serverAccount("profile.collector@example.com").get("avatarFile"));
    }

    @Test
    public void vipAccessShowsTheServersBenefits() throws Exception {
        myVisit("profile.collector@example.com");
        find(R.id.cl_vip_access).performClick();
        // The fragment is on top before its content arrives, so the wait also requires all three
        // benefit rows.
        waitFor("the VIP access text", () -> current() instanceof VIPAccessFragment
                && count(main.findViewById(R.id.rv_vip_access_content)) == 3);
        assertEquals("Collectors Circle access", ((TextView) find(R.id.tv_vip_access_title)).getText().toString());
        assertEquals("Transport to the VIP events", text(row(find(R.id.rv_vip_access_content), 1), R.id.tv_desc));
    }

    @Test
    public void valetPassShowsTheUsersPass() throws Exception {
        myVisit("profile.collector@example.com");
        find(R.id.cl_valet_pass).performClick();
        // The pass image URL is saved to preferences once the valet pass screen loads it, so the
        // test waits on the stored value rather than a view.
        waitFor("the valet pass", () -> current() instanceof ValetPassFragment
                && image("valet-pass-901.png").equals(SharedPreferencesUtils.getValetPassImage()));
    }

    @Test
    public void valetPassFollowsTheSettings() throws Exception {
        // Only the valet pass setting is turned off. VIP access must stay visible, showing that
        // the two rows are controlled separately.
        setSetting("show-valet-pass", "no");
        myVisit("profile.collector@example.com");
        assertEquals(View.VISIBLE, find(R.id.cl_vip_access).getVisibility());
        assertEquals(View.GONE, find(R.id.cl_valet_pass).getVisibility());
    }

    @Test
    public void thePencilOpensEditProfileAndTheCogTheSettings() throws Exception {
        myVisit("profile.collector@example.com");
        find(R.id.iv_edit_profile).performClick();
        on(EditProfileFragment.class, R.id.et_first_name, "Carla");
        finishRequests();
        main.onBackPressed();
        on(ProfileFragment.class, 0, null).requireView().findViewById(R.id.iv_profile_settings).performClick();
        on(SettingsFragment.class, 0, null);
    }

    @Test
    public void notificationsListAndClearAllAfterConfirming() throws Exception {
        myVisit("profile.collector@example.com");
        find(R.id.iv_notifications).performClick();
        waitFor("the notifications", () -> current() instanceof NotificationsFragment
                && count(main.findViewById(R.id.rv_notifications)) == 2);
        assertEquals("Your pass is ready", text(row(find(R.id.rv_notifications), 0), R.id.tv_notification_title));
        find(R.id.tv_clear).performClick();
        waitFor("the confirm dialog", () -> alert() != null);
        // Nothing is cleared until the positive button confirms. Afterwards both the list and the
        // server account must be empty, and the empty-state text appears.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the empty list", () -> count(find(R.id.rv_notifications)) == 0);
        assertEquals(View.VISIBLE, find(R.id.tv_notifications).getVisibility());
        assertEquals(0, serverAccount("profile.collector@example.com").getJSONArray("notifications").length());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSignsOutToWelcome() throws Exception {
        myVisit("profile.collector@example.com");
        // Resetting the server drops its sessions, so the next request made with the stored
        // session is refused.
        server.reset();
        find(R.id.iv_notifications).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The welcome screen is started from the application context, so the wait looks at the
        // application's started activities rather than main's.
        waitFor("the welcome screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Being signed out also removes the stored user, not only the screen shown.
        assertNull(SharedPreferencesUtils.getUser());
    }

    @Test
    public void aValidInvitationCodeReloadsTheProfileARefusedOneShowsTheMessage() throws Exception {
        myVisit("profile.collector@example.com");
        ViewPager2 tickets = find(R.id.vp_tickets);
        waitFor("the tickets", () -> tickets.getAdapter().getItemCount() == 3);
        ShadowActivity activity = shadowOf(main);

        find(R.id.cl_add_invitation_code).performClick();
        // Read without waiting because the click starts the scanner synchronously. Robolectric
        // only records the start, so the scanner has to be built by hand from that intent.
        ShadowActivity.IntentForResult scan = activity.getNextStartedActivityForResult();
        QRScanningActivity scanner = org.robolectric.Robolectric.buildActivity(QRScanningActivity.class, scan.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.ed_code)).setText("NOPE_XYZ");
        scanner.findViewById(R.id.btn_continue).performClick();
        waitFor("the refusal", () -> alert() != null);
        // A refused code leaves the scanner open with an alert carrying the server's message. The
        // same scanner instance is reused for the second try.
        assertEquals("The voucher code is not valid", ((TextView) alert().findViewById(android.R.id.message)).getText().toString());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((EditText) scanner.findViewById(R.id.ed_code)).setText("INT_AB12CD");
        scanner.findViewById(R.id.btn_continue).performClick();
        // An accepted code finishes the scanner with RESULT_OK. The test then passes that result
        // back to main with no data, as the system would.
        waitFor("the scanner to close", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        activity.receiveResult(scan.intent, Activity.RESULT_OK, null);
        // Reloading the profile after the accepted code adds the new invitation, raising the
        // ticket count from three to four.
        waitFor("the new ticket", () -> ((ViewPager2) find(R.id.vp_tickets)).getAdapter().getItemCount() == 4);
    }

    /**
     * Uses reflection to call the non-public user method on the server's own class.
     * getDeclaredMethod does not search superclasses, so the method must be declared there. The
     * returned account JSON is where the tests see the uploaded avatarFile bytes and the emptied
     * notifications.
     */
    private static JSONObject serverAccount(String email) throws Exception {
        java.lang.reflect.Method user = server.getClass().getDeclaredMethod("user", String.class);
        user.setAccessible(true);
        return (JSONObject) user.invoke(server, email);
    }
}
