/*
 * Robolectric tests for galleries, the artwork catalogue, artwork details with favourites,
 * sharing, media and inquiry, and search with its recent-search history, all driven through
 * MainActivity against a fake server whose data the tests edit in place. Helpers at the top start
 * the activity from the dashboard or from a deep link, wait for a fragment type to become the
 * navigation's current destination, and scroll rows into view to read them. Failure cases remove a
 * key from the server data, check the alert, restore the key and tap retry. favouritesOnServer
 * calls the server's HTTP endpoint directly, so favourite changes are checked where they are
 * stored, not only on screen.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.britevan.dubaiart.artworkcatalogue.view.activity.FullImagesActivity;
import com.britevan.dubaiart.artworkcatalogue.view.fragment.ArtworkCatalogueFragment;
import com.britevan.dubaiart.artworkcatalogue.view.fragment.ArtworkDetailsFragment;
import com.britevan.dubaiart.artworkcatalogue.view.fragment.DoneInquireFragment;
import com.britevan.dubaiart.artworkcatalogue.view.fragment.InquireFragment;
import com.britevan.dubaiart.fairprogramme.view.fragment.FairProgrammeFragment;
import com.britevan.dubaiart.fairprogramme.view.fragment.FairProgrammingDetailsFragment;
import com.britevan.dubaiart.galleries.view.fragment.GalleriesFragment;
import com.britevan.dubaiart.galleries.view.fragment.GalleryDetailsFragment;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.program_events.view.fragments.EventDetailsFragment;
import com.britevan.dubaiart.program_events.view.fragments.EventHomeFragmentNew;
import com.britevan.dubaiart.program_events.view.fragments.EventListingFragment;
import com.britevan.dubaiart.search.view.SearchFragment;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.vimeoPlayer.VimeoPlayerActivity;
import com.britevan.dubaiart.youtubeplayer.YouTubePlayerActivity;
import com.google.android.material.tabs.TabLayout;
import com.hbb20.CountryCodePicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Galleries, the artwork catalogue with favourites and inquiry, search, and the video screens. */
public class GalleriesTest extends AppTest {

    // ---- helpers ----------------------------------------------------------------------------

    private static MainActivity home(String email) throws Exception {
        // Waits for both the bottom bar and at least one latest item, so the dashboard's cards are
        // ready to be tapped.
        signIn(email);
        MainActivity main = launch(MainActivity.class);
        waitFor("the home dashboard", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE
                && ((RecyclerView) main.findViewById(R.id.rv_latest)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** The main screen opened by a deep link of the fair's site. */
    private static MainActivity deepLink(String type, long id) {
        // Builds a link of the fair's site with type and id as query parameters and runs the
        // activity's full lifecycle with it. It does not sign in, so callers first sign in or save
        // a guest.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://artfair.example/?type=" + type + "&id=" + id));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T on(MainActivity main, Class<T> type) {
        // Polls until the current destination is of the given type. The unchecked cast below is
        // backed by that isInstance check.
        waitFor(type.getSimpleName(), () -> type.isInstance(current(main)));
        return (T) current(main);
    }

    private static Fragment current(MainActivity main) {
        // The nav host's primary navigation fragment is the current destination.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // requireView throws if the fragment has no view yet. Callers reach this only after on has
        // found the fragment.
        return fragment.requireView().findViewById(id);
    }

    private static int count(RecyclerView list) {
        // Returns 0 while no adapter is set, so a poll can run before the fragment attaches one
        // without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for
        // positions not yet laid out.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        // Unlike the helpers in the other test classes, this one does not trim, so expected
        // strings must match exactly. That is why the info text below is trimmed by hand.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // count is checked on every pass, and each row is scrolled into view before it is read.
        // For a list of three the result is the texts at positions 0, 1 and 2 in order.
        for (int i = 0; i < count(list); i++) out.add(text(row(list, i), id));
        return out;
    }

    private static void search(Fragment searchFragment, String query) {
        EditText field = searchFragment.requireView().findViewById(R.id.et_search);
        field.setText(query);
        // Setting the text alone starts nothing. The IME search action is what a keyboard's search
        // key sends, and it is what runs the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The artwork ids the server holds as this user's favourites, asked as the app asks. */
    private static List<String> favouritesOnServer() throws Exception {
        // Calls the favourites endpoint the way the app does, with the bearer token from
        // preferences, and reads only page 1. Any other page is not checked.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server.host()
                + "wp-json/artdubai/v1/artwork/catalogue/favorite?page=1").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + SharedPreferencesUtils.getToken());
        // getInputStream throws IOException on an error status. The exception goes to the caller,
        // which wraps it inside waitFor.
        try (InputStream in = connection.getInputStream()) {
            // The ids are read from data.catalogue in the server's order, so a single favourite
            // gives a list such as ["4001"].
            JSONArray catalogue = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getJSONArray("catalogue");
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < catalogue.length(); i++) ids.add(catalogue.getJSONObject(i).getString("id"));
            return ids;
        }
    }

    /** The intent inside the chooser the app started last. */
    private static Intent chosen() {
        // Takes the next started activity off the queue and asserts that it is a chooser. The
        // wrapped intent is the one the app built.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The message of the alert on screen, once one shows. */
    private static String alertMessage() {
        // Waits for an AlertDialog that is showing, because the failing request ends
        // asynchronously. Then it reads the standard message view.
        waitFor("an alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return text(latestAlert().getWindow().getDecorView(), android.R.id.message);
    }

    private static ArtworkCatalogueFragment catalogue(MainActivity main) {
        // The catalogue opens from the dashboard card. The wait for a non-empty grid makes sure
        // the first page is in.
        main.findViewById(R.id.cv_art_work_catalogue).performClick();
        ArtworkCatalogueFragment catalogue = on(main, ArtworkCatalogueFragment.class);
        waitFor("the first page", () -> count(list(catalogue, R.id.rv_artwork_content)) > 0);
        return catalogue;
    }

    private static ArtworkDetailsFragment details(MainActivity main) {
        ArtworkDetailsFragment details = on(main, ArtworkDetailsFragment.class);
        // The details view is ready once the name view exists and the booth text is non-empty. The
        // booth comes from the loaded artwork, so an empty booth means it has not arrived yet.
        waitFor("the artwork", () -> details.getView() != null && details.requireView().findViewById(R.id.tv_artwork_name) != null
                && !text(details.requireView(), R.id.tv_gallery_booth).isEmpty());
        return details;
    }

    // ---- galleries --------------------------------------------------------------------------

    @Test
    public void browseGalleriesByCategoryPageByPageAndOpenOne() throws Exception {
        MainActivity main = home("visitor@example.com");
        main.findViewById(R.id.cv_galleries).performClick();
        GalleriesFragment galleries = on(main, GalleriesFragment.class);
        RecyclerView grid = list(galleries, R.id.rv_galleries_content);
        RecyclerView categories = list(galleries, R.id.rv_galleries_sections);
        // four a page: the second page follows as the grid's end shows
        waitFor("both pages", () -> count(grid) == 6);
        assertEquals(List.of("All", "Contemporary", "Modern"), texts(categories, R.id.tv_title));
        // the shown section tapped again keeps its title and page: the next scroll repeats none
        row(categories, 0).performClick();
        row(grid, 3);
        waitForRequests();
        assertEquals(6, count(grid));
        assertEquals("Galleries", text(galleries.requireView(), R.id.tv_section_title));

        // Index 2 is "Modern". Choosing it replaces the grid with that category's three galleries
        // and shows its description.
        row(categories, 2).performClick();
        waitFor("the modern galleries", () -> count(grid) == 3);
        assertEquals(List.of("Harbour Gallery", "Casa Verde", "The Paper House"), texts(grid, R.id.tv_gallery_title));
        assertEquals("Galleries of twentieth-century modern art.", text(galleries.requireView(), R.id.tv_section_desc));
        assertEquals(View.VISIBLE, galleries.requireView().findViewById(R.id.tv_section_desc).getVisibility());

        row(grid, 0).performClick();
        GalleryDetailsFragment details = on(main, GalleryDetailsFragment.class);
        View view = details.requireView();
        assertEquals("Harbour Gallery", text(view, R.id.tv_name));
        assertEquals(List.of("Jonas Berg"), texts(list(details, R.id.rv_artists_content), R.id.tv_artist_name));
        assertEquals(List.of("Booth B4"), texts(list(details, R.id.rv_fair_address), R.id.tv_fair_location_1));
        assertEquals(List.of("Alserkal Avenue, Unit 7"), texts(list(details, R.id.rv_gallery_address), R.id.tv_fair_location_1));
        TabLayout tabs = view.findViewById(R.id.tl_gallery_details_sections);
        // The second tab switches to the info text, which is only visible on that tab.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_info).getVisibility());
        assertEquals("Moving images and paper.", text(view, R.id.tv_info).trim());
    }

    @Test
    public void galleriesThatFailToLoadLoadOnRetry() throws Exception {
        MainActivity main = home("visitor@example.com");
        // Without the "galleries" entry the first request fails. The object is kept so it can be
        // put back.
        Object galleries = server.data.remove("galleries");
        main.findViewById(R.id.cv_galleries).performClick();
        RecyclerView grid = list(on(main, GalleriesFragment.class), R.id.rv_galleries_content);
        assertEquals("something went wrong try again", alertMessage());
        server.data.put("galleries", galleries);
        // The data is restored before retry, so the retried request fills the grid with all six
        // galleries.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the galleries", () -> count(grid) == 6);
    }

    @Test
    public void galleryDeepLinkOpensItsDetailsAndSharesIt() throws Exception {
        signIn("visitor@example.com");
        MainActivity main = deepLink("gallery", 3001);
        GalleryDetailsFragment details = on(main, GalleryDetailsFragment.class);
        waitFor("the gallery", () -> details.requireView().findViewById(R.id.tv_name) != null
                && text(details.requireView(), R.id.tv_name).equals("Galerie Nord"));
        assertEquals(List.of("Amira Haddad", "Lina Sato"), texts(list(details, R.id.rv_artists_content), R.id.tv_artist_name));
        assertEquals(List.of("Lebanon", "Japan"), texts(list(details, R.id.rv_artists_content), R.id.tv_artist_country));

        details.requireView().findViewById(R.id.iv_link).performClick();
        // Only the end of the shared text is checked. The text ends with the gallery's page URL,
        // which is built from its id.
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).endsWith("https://artfair.example/gallery/3001/"));
    }

    @Test
    public void anUnknownGalleryLinkSaysSoAndLeavesNoSpinnerUp() throws Exception {
        signIn("visitor@example.com");
        // Id 9999 is not in the data, so the details fragment opens and then an alert reports the
        // missing gallery.
        MainActivity main = deepLink("gallery", 9999);
        on(main, GalleryDetailsFragment.class);
        assertEquals("No gallery with this id", alertMessage());
        // The first dialog shown during this test must be dismissed by the time the error alert
        // shows.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void mailAGalleryWhoseNameHoldsAnAmpersand() throws Exception {
        signIn("visitor@example.com");
        // Gallery 3003's name contains "&". The subject must keep it as a plain character,
        // unescaped.
        GalleryDetailsFragment details = on(deepLink("gallery", 3003), GalleryDetailsFragment.class);
        waitFor("the gallery", () -> text(details.requireView(), R.id.tv_name).equals("Salt & Lantern Gallery"));
        details.requireView().findViewById(R.id.tv_email).performClick();
        assertEquals("About Salt & Lantern Gallery", chosen().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // ---- the artwork catalogue --------------------------------------------------------------

    @Test
    public void browseTheCatalogueBySectionPageByPage() throws Exception {
        // sixteen artworks: a full first page of twelve, then four
        JSONArray catalogue = server.data.getJSONObject("galleries").getJSONArray("catalogue");
        // Ten copies of the catalogue entry at index 4 are added with ids 4100 to 4109 and titles
        // "Study 0" to "Study 9". Each copy goes through toString, so it is a new JSONObject and
        // changing it leaves the original unchanged.
        for (int i = 0; i < 10; i++) {
            catalogue.put(new JSONObject(catalogue.getJSONObject(4).toString()).put("id", 4100 + i).put("title", "Study " + i));
        }
        MainActivity main = home("visitor@example.com");
        ArtworkCatalogueFragment fragment = catalogue(main);
        RecyclerView grid = list(fragment, R.id.rv_artwork_content);
        assertEquals(12, count(grid));
        // Row 11 is the last of the twelve on the first page. Bringing it into view requests the
        // second page, which adds four: 12 + 4 = 16.
        row(grid, 11);
        waitFor("the second page", () -> count(grid) == 16);
        row(grid, 15);
        // After scrolling to the end, the looper is idled, 300 ms of real time pass for background
        // work, and it is idled again. A count still at 16 shows the end of the list does not
        // request a third page.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, count(grid));

        RecyclerView sections = list(fragment, R.id.rv_artwork_sections);
        // Section 1 is Favourites and section 5 is Painting. Choosing Painting narrows the grid to
        // its two artworks.
        assertEquals("Favourites", text(row(sections, 1), R.id.tv_title));
        assertEquals("Painting", text(row(sections, 5), R.id.tv_title));
        row(sections, 5).performClick();
        waitFor("the paintings", () -> count(grid) == 2);
        assertEquals(List.of("Amira Haddad", "Amira Haddad"), texts(grid, R.id.tv_artwork_catalogue_title));
        assertEquals("Galerie Nord", text(row(grid, 0), R.id.tv_artwork_catalogue_desc));
    }

    @Test
    public void favouriteFromTheGridAndUnfavouriteFromTheDetails() throws Exception {
        MainActivity main = home("visitor@example.com");
        ArtworkCatalogueFragment fragment = catalogue(main);
        RecyclerView grid = list(fragment, R.id.rv_artwork_content);
        // The heart on the first row adds artwork 4001 to the favourites. The server is polled
        // directly, and checked exceptions are wrapped because the waitFor lambda cannot throw
        // them.
        row(grid, 0).findViewById(R.id.iv_fav).performClick();
        waitFor("the server to hold the favourite", () -> {
            try {
                return favouritesOnServer().equals(List.of("4001"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // The Favourites section now shows exactly the one artwork.
        row(list(fragment, R.id.rv_artwork_sections), 1).performClick();
        waitFor("the favourites section", () -> count(grid) == 1);
        assertEquals("Amira Haddad", text(row(grid, 0), R.id.tv_artwork_catalogue_title));

        row(grid, 0).performClick();
        ArtworkDetailsFragment details = details(main);
        // The details screen's second heart, iv_fav1, removes the favourite. The server's list
        // must become empty.
        details.requireView().findViewById(R.id.iv_fav1).performClick();
        waitFor("the server to drop the favourite", () -> {
            try {
                return favouritesOnServer().isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        android.widget.ImageView heart = details.requireView().findViewById(R.id.iv_fav);
        // The drawables are compared by their constant state, since getDrawable returns a new
        // instance each time and the objects themselves never match.
        waitFor("the grey heart", () -> main.getDrawable(R.drawable.icon_heart_grey).getConstantState().equals(heart.getDrawable().getConstantState()));
    }

    @Test
    public void aGuestGetsTheSignInDialogForAHeartAndAnInquiry() throws Exception {
        UserModel guest = new UserModel();
        guest.setGuest(true);
        SharedPreferencesUtils.saveUser(guest);
        // With a guest saved and no sign-in, the artwork link still opens the details.
        MainActivity main = deepLink("artwork", 4001);
        ArtworkDetailsFragment details = details(main);
        details.requireView().findViewById(R.id.iv_fav).performClick();
        // The sign-in dialog shows synchronously on the tap, so no wait comes first. Its positive
        // button reads "E-mail".
        assertTrue(latestAlert().isShowing());
        assertEquals("E-mail", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the dialog to close", () -> !latestAlert().isShowing());

        details.requireView().findViewById(R.id.btn_inquire).performClick();
        assertTrue(latestAlert().isShowing());
        // Choosing e-mail from the inquiry dialog starts the e-mail entry activity. The looper is
        // idled first so the click's work runs. The details stay the current destination.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(current(main) instanceof ArtworkDetailsFragment);
    }

    @Test
    public void aFailedFirstCataloguePageSaysSoAndLoadsOnRetry() throws Exception {
        MainActivity main = home("visitor@example.com");
        JSONObject galleries = server.data.getJSONObject("galleries");
        // Removes the whole catalogue array from the galleries object, so the first catalogue
        // request fails. The array is kept to put back.
        Object artworks = galleries.remove("catalogue");
        main.findViewById(R.id.cv_art_work_catalogue).performClick();
        ArtworkCatalogueFragment fragment = on(main, ArtworkCatalogueFragment.class);
        assertEquals("something went wrong try again", alertMessage());
        galleries.put("catalogue", artworks);
        // The array is restored before retry, so the first page loads into the grid.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the first page", () -> count(list(fragment, R.id.rv_artwork_content)) > 0);
    }

    // ---- artwork details --------------------------------------------------------------------

    @Test
    public void artworkDetailsFromTheGridWithMoreByTheArtistAndTheGallery() throws Exception {
        MainActivity main = home("visitor@example.com");
        ArtworkCatalogueFragment fragment = catalogue(main);
        row(list(fragment, R.id.rv_artwork_content), 0).performClick();
        ArtworkDetailsFragment details = details(main);
        View view = details.requireView();
        assertEquals("Amira Haddad", text(view, R.id.tv_artist_name));
        assertEquals("Tidal Memory", text(view, R.id.tv_artwork_name));
        // Medium and dimensions are joined with a line break into one text.
        assertEquals("Painting and Mixed Media\n100 x 80 cm", text(view, R.id.tv_properties));
        assertEquals("Booth A12", text(view, R.id.tv_gallery_booth));
        assertEquals("Available", text(view, R.id.tv_price_1));
        // The price is written with a dollar sign, no thousands separator, and the VAT note
        // directly after it.
        assertEquals("$12000(Excluding VAT)", text(view, R.id.tv_price));

        RecyclerView related = list(details, R.id.rv_artwork_content);
        // The related list first shows the artist's other works, two of them. Section 1, the
        // gallery's works, replaces them with three.
        waitFor("more by the artist", () -> count(related) == 2);
        assertEquals(List.of("Galerie Nord", "Galerie Nord"), texts(related, R.id.tv_artwork_catalogue_desc));
        RecyclerView sections = list(details, R.id.rv_artwork_sections);
        assertEquals("More from Galerie Nord", text(row(sections, 1), R.id.tv_title));
        row(sections, 1).performClick();
        waitFor("more from the gallery", () -> count(related) == 3);
        assertEquals(List.of("Amira Haddad", "Amira Haddad", "Lina Sato"), texts(related, R.id.tv_artwork_catalogue_title));

        // Opening a related artwork pushes a new details fragment. The wait requires a different
        // instance whose view shows the other title.
        row(related, 2).performClick();
        waitFor("the other artwork", () -> current(main) != details && current(main) instanceof ArtworkDetailsFragment
                && current(main).getView() != null && text(current(main).requireView(), R.id.tv_artwork_name).equals("Quiet Orbit"));

        current(main).requireView().findViewById(R.id.iv_share).performClick();
        String shared = chosen().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Quiet Orbit at "));
        // The shared text starts with the title and ends with the catalogue link, which carries
        // the artwork's id, 4004.
        assertTrue(shared.endsWith("/catalogue-detail/?id=4004"));
    }

    @Test
    public void artworkDeepLinkShowsASoldWorkPricedOnRequest() throws Exception {
        signIn("visitor@example.com");
        // Artwork 4005 is sold and has no price, so the status reads "Sold" and the price line is
        // the on-request text.
        MainActivity main = deepLink("artwork", 4005);
        View view = details(main).requireView();
        assertEquals("Paper Dunes", text(view, R.id.tv_artwork_name));
        assertEquals("Work on Paper\n100 x 80 cm", text(view, R.id.tv_properties));
        assertEquals("Sold", text(view, R.id.tv_price_1));
        assertEquals("Price available on request", text(view, R.id.tv_price));
        assertEquals("Booth B4", text(view, R.id.tv_gallery_booth));
    }

    @Test
    public void anArtworkLinkTheServerDoesNotKnowYetLoadsOnRetry() throws Exception {
        signIn("visitor@example.com");
        JSONArray catalogue = server.data.getJSONObject("galleries").getJSONArray("catalogue");
        // Index 4 holds artwork 4005. Removing it makes the link's lookup fail. put appends it at
        // the end, and the retry finds it by id all the same.
        Object paperDunes = catalogue.remove(4);
        MainActivity main = deepLink("artwork", 4005);
        assertEquals("No artwork with this id", alertMessage());
        catalogue.put(paperDunes);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Paper Dunes", text(details(main).requireView(), R.id.tv_artwork_name));
    }

    // ---- images and videos ------------------------------------------------------------------

    private static View page(ArtworkDetailsFragment details) {
        // A ViewPager2 keeps its pages in an internal RecyclerView, its child 0. The first page's
        // holder is polled for in the same way as row.
        RecyclerView pages = (RecyclerView) ((ViewPager2) details.requireView().findViewById(R.id.vp_images)).getChildAt(0);
        waitFor("the image page", () -> pages.findViewHolderForAdapterPosition(0) != null);
        return pages.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void anImageOpensFullScreenAndAVideoItsPlayer() throws Exception {
        signIn("visitor@example.com");
        // Artwork 4001 has one image, so tapping it opens the full-screen pager with a single
        // page.
        page(details(deepLink("artwork", 4001))).performClick();
        FullImagesActivity images = next(FullImagesActivity.class);
        assertEquals(1, ((ViewPager2) images.findViewById(R.id.vp_images)).getAdapter().getItemCount());

        // Artwork 4003 has a YouTube video. Its play icon shows, and the player receives the video
        // key under "video_key".
        View youtube = page(details(deepLink("artwork", 4003))).findViewById(R.id.iv_play_image);
        assertEquals(View.VISIBLE, youtube.getVisibility());
        youtube.performClick();
        assertEquals("nS1gnal42", next(YouTubePlayerActivity.class).getIntent().getStringExtra("video_key"));

        // Artwork 4004 has a Vimeo video. Its URL is passed under the extra key "vimeo_rul",
        // spelled exactly as the app uses it.
        page(details(deepLink("artwork", 4004))).findViewById(R.id.iv_play_image).performClick();
        assertEquals("https://vimeo.com/76979871", next(VimeoPlayerActivity.class).getIntent().getStringExtra("vimeo_rul"));
    }

    // ---- inquiry ----------------------------------------------------------------------------

    @Test
    public void sendAnInquiryPrefilledFromTheProfileThenTheConfirmation() throws Exception {
        MainActivity main = home("collector@example.com");
        // The inquiry form is filled from the stored profile's extra details, so the test waits
        // until the refreshed profile holds them.
        waitFor("the profile", () -> SharedPreferencesUtils.getUser().getMoreInfo() != null);
        row(list(catalogue(main), R.id.rv_artwork_content), 0).performClick();
        details(main).requireView().findViewById(R.id.btn_inquire).performClick();
        View form = on(main, InquireFragment.class).requireView();
        assertEquals("Cora", text(form, R.id.et_first_name));
        assertEquals("Collector", text(form, R.id.et_last_name));
        assertEquals("Dr", text(form, R.id.et_salutation));
        // The country code picker is set from the profile's phone prefix, read back with its plus
        // sign.
        assertEquals("+44", ((CountryCodePicker) form.findViewById(R.id.et_code)).getSelectedCountryCodeWithPlus());
        assertTrue(text(form, R.id.tv_inquire).contains("Galerie Nord"));

        form.findViewById(R.id.cl_salutation).performClick();
        // The salutation list opens in an alert. Item 1 is "Ms", which replaces "Dr" in the field.
        shadowOf(latestAlert().getListView()).performItemClick(1);
        assertEquals("Ms", text(form, R.id.et_salutation));

        form.findViewById(R.id.btn_submit).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@galerie-nord.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Cora Collector has enquired about Tidal Memory/4001 by Amira Haddad", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Whitespace is stripped before the search, so the phone number matches however the mail
        // body spaces it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).replaceAll("\\s", "").contains("+447700900123"));

        // Returning RESULT_OK from the chooser is what takes the form to the confirmation
        // fragment.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        View done = on(main, DoneInquireFragment.class).requireView();
        assertEquals("Your inquiry for Tidal Memory by Amira Haddad was received. A\u00A0representative of Galerie Nord"
                + " will be in touch with you\u00A0soon.", text(done, R.id.tv_inquire));
        // Go back returns to the artwork's details.
        done.findViewById(R.id.btn_go_back).performClick();
        on(main, ArtworkDetailsFragment.class);
    }

    // ---- search -----------------------------------------------------------------------------

    @Test
    public void searchAllContentAndOpenAGallery() throws Exception {
        MainActivity main = home("visitor@example.com");
        main.findViewById(R.id.iv_search).performClick();
        SearchFragment fragment = on(main, SearchFragment.class);
        RecyclerView suggestions = list(fragment, R.id.rv_suggestions);
        // Three suggestions come up before any query. Index 2 opens the galleries list, and back
        // returns to search.
        waitFor("the suggestions", () -> count(suggestions) == 3);
        assertEquals("Events today", text(row(suggestions, 1), R.id.tv_suggestion));
        row(suggestions, 2).performClick();
        on(main, GalleriesFragment.class);
        main.onBackPressed();
        on(main, SearchFragment.class);

        // "harbour" matches only the gallery, whose type label reads "gallery". Tapping it opens
        // its details.
        search(fragment, "harbour");
        RecyclerView results = list(fragment, R.id.rv_search_result);
        waitFor("the results", () -> count(results) == 1);
        assertEquals("gallery", text(row(results, 0), R.id.tv_search_result_type));
        row(results, 0).performClick();
        GalleryDetailsFragment details = on(main, GalleryDetailsFragment.class);
        assertEquals("Harbour Gallery", text(details.requireView(), R.id.tv_name));
    }

    @Test
    public void searchAllContentAndOpenAnEventAndAProgramme() throws Exception {
        MainActivity main = home("visitor@example.com");
        main.findViewById(R.id.iv_search).performClick();
        SearchFragment fragment = on(main, SearchFragment.class);
        search(fragment, "closing");
        RecyclerView results = list(fragment, R.id.rv_search_result);
        // "closing" matches an event and a programme, listed in that order with their type labels.
        waitFor("the results", () -> count(results) == 2);
        assertEquals("Closing talk", text(row(results, 0), R.id.tv_search_result_name));
        assertEquals("event", text(row(results, 0), R.id.tv_search_result_type));
        assertEquals("program", text(row(results, 1), R.id.tv_search_result_type));
        row(results, 0).performClick();
        EventDetailsFragment event = on(main, EventDetailsFragment.class);
        assertEquals("Closing talk", text(event.requireView(), R.id.tv_event_title));

        main.onBackPressed();
        on(main, SearchFragment.class);
        search(fragment, "forum");
        // After going back, a second query in the same fragment shows its own single result, and
        // that result opens the programme's details.
        waitFor("the programme", () -> count(results) == 1);
        row(results, 0).performClick();
        View programme = on(main, FairProgrammingDetailsFragment.class).requireView();
        assertEquals("Global forum", text(programme, R.id.tv_name));
        assertEquals(3, count(programme.findViewById(R.id.rv_sections)));
        assertEquals(2, count(programme.findViewById(R.id.rv_content)));
    }

    @Test
    public void theProgrammeAndEventsSuggestionsOpenTheirListings() throws Exception {
        MainActivity main = home("visitor@example.com");
        main.findViewById(R.id.iv_search).performClick();
        RecyclerView suggestions = list(on(main, SearchFragment.class), R.id.rv_suggestions);
        waitFor("the suggestions", () -> count(suggestions) == 3);
        // Suggestion 0 opens the programme list, and suggestion 1 opens today's events listing
        // with five events.
        row(suggestions, 0).performClick();
        FairProgrammeFragment programme = on(main, FairProgrammeFragment.class);
        waitFor("the programme and its header", () -> count(list(programme, R.id.rv_art_dubai_programming)) == 10
                && text(programme.requireView(), R.id.tv_art_dubai_programming).equals("The fair's programme"));

        main.onBackPressed();
        on(main, SearchFragment.class);
        row(suggestions, 1).performClick();
        EventListingFragment listing = on(main, EventListingFragment.class);
        assertEquals("Events today", text(listing.requireView(), R.id.title));
        RecyclerView events = list(listing, R.id.rv_events);
        waitFor("the events", () -> count(events) == 5);
    }

    @Test
    public void searchEventsFromTheEventsHomeAndOpenOne() throws Exception {
        MainActivity main = home("visitor@example.com");
        main.findViewById(R.id.eventHomeFragment).performClick();
        // The search opened from the events home limits the results to events.
        on(main, EventHomeFragmentNew.class).requireView().findViewById(R.id.img_search).performClick();
        SearchFragment fragment = on(main, SearchFragment.class);
        // the programme of the same name is left out
        search(fragment, "breakfast");
        RecyclerView results = list(fragment, R.id.rv_search_result);
        waitFor("the results", () -> count(results) == 1);
        assertEquals("event", text(row(results, 0), R.id.tv_search_result_type));
        row(results, 0).performClick();
        EventDetailsFragment event = on(main, EventDetailsFragment.class);
        assertEquals("Collectors' breakfast", text(event.requireView(), R.id.tv_event_title));
    }

    @Test
    public void searchGalleriesKeepsRecentSearches() throws Exception {
        MainActivity main = home("visitor@example.com");
        main.findViewById(R.id.cv_galleries).performClick();
        on(main, GalleriesFragment.class).requireView().findViewById(R.id.iv_search).performClick();
        SearchFragment fragment = on(main, SearchFragment.class);
        // Six queries and then a seventh give seven searches. waitForRequests lets the first six
        // finish before the last one runs.
        for (String query : List.of("one", "two", "three", "four", "five", "six")) search(fragment, query);
        waitForRequests();
        search(fragment, "Blue Door");
        RecyclerView results = list(fragment, R.id.rv_search_result);
        waitFor("the results", () -> count(results) == 1);
        assertEquals("Blue Door Projects", text(row(results, 0), R.id.tv_search_result_name));

        main.onBackPressed();
        on(main, GalleriesFragment.class).requireView().findViewById(R.id.iv_search).performClick();
        SearchFragment again = on(main, SearchFragment.class);
        // A new SearchFragment instance, so the suggestions below come from what was stored, not
        // from the old fragment's state.
        assertTrue(again != fragment);
        RecyclerView suggestions = list(again, R.id.rv_suggestions);
        // six kept, the newest first
        waitFor("the recent searches", () -> count(suggestions) == 6);
        // Six are kept, newest first. After one to six and then "Blue Door", the oldest, "one", is
        // dropped.
        assertEquals(List.of("Blue Door", "six", "five", "four", "three", "two"), texts(suggestions, R.id.tv_suggestion));
    }

    @Test
    public void searchArtworksAndRunARecentSearchAgain() throws Exception {
        MainActivity main = home("visitor@example.com");
        catalogue(main).requireView().findViewById(R.id.iv_search).performClick();
        SearchFragment fragment = on(main, SearchFragment.class);
        // The same seven searches, here from the catalogue. The artwork search history is stored
        // apart from the galleries one.
        for (String query : List.of("one", "two", "three", "four", "five", "six")) search(fragment, query);
        waitForRequests();
        search(fragment, "copper");
        RecyclerView results = list(fragment, R.id.rv_search_result);
        waitFor("the results", () -> count(results) == 1);
        assertEquals("artworks", text(row(results, 0), R.id.tv_search_result_type));
        row(results, 0).performClick();
        assertEquals("Rosa Medina", text(details(main).requireView(), R.id.tv_artist_name));

        main.onBackPressed();
        on(main, SearchFragment.class);
        main.onBackPressed();
        on(main, ArtworkCatalogueFragment.class).requireView().findViewById(R.id.iv_search).performClick();
        SearchFragment again = on(main, SearchFragment.class);
        assertTrue(again != fragment);
        RecyclerView suggestions = list(again, R.id.rv_suggestions);
        waitFor("the recent searches, the newest first", () -> count(suggestions) == 6);
        // Suggestion 0 is the newest search, "copper". Running it again gives the same single
        // artwork result.
        row(suggestions, 0).performClick();
        RecyclerView againResults = list(again, R.id.rv_search_result);
        waitFor("the results again", () -> count(againResults) == 1);
        assertEquals("Copper Bloom", text(row(againResults, 0), R.id.tv_search_result_name));
        assertFalse(SharedPreferencesUtils.getArtworkSearches().isEmpty());
    }
}
