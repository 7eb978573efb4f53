/*
 * Robolectric tests that drive MainActivity through the fair programme: opening the list from the
 * home card, paging it by scrolling, retrying a page that failed to load, a programme's details
 * with their tabs, and deep links by id. Each test signs in, starts the activity, then polls with
 * waitFor until the fragment on screen and its adapters reach the expected state. Text is read
 * through the text and row helpers below. To force a failure, a test removes the "fair" entry from
 * the fake server's data, then puts it back before tapping retry. The assertions depend on fixed
 * server data: ten items on the first page, twelve once the second page arrives.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.fairprogramme.view.adapter.ContributorsAdapter;
import com.britevan.dubaiart.fairprogramme.view.fragment.FairProgrammeFragment;
import com.britevan.dubaiart.fairprogramme.view.fragment.FairProgrammingDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The fair's programme: its list, paged as it scrolls, and a programme's details. */
public class FairProgrammeTest extends AppTest {

    /**
     * Returns the destination on screen: the nav host is found by its id, and its child manager's
     * primary navigation fragment is the one the navigation graph last moved to. The cast throws
     * ClassCastException if that id holds any other kind of fragment.
     */
    private static Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Trims the text, so layout padding spaces and line breaks never affect the comparisons. It
     * throws if the id is missing from root or names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** The row the list shows at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for any position
        // that is not laid out and bound. waitFor then polls until the holder exists. The holder
        // is looked up again, not captured, because it is only known to be non-null once the wait
        // ends.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signed in, from the home dashboard's programme card to the first page of the list. */
    private static MainActivity programmeList() throws Exception {
        // Signs in before launch, so the activity starts with a stored user and goes straight to
        // the dashboard.
        signIn("visitor@example.com");
        MainActivity main = launch(MainActivity.class);
        // The bottom bar becoming visible is the signal that the home dashboard is ready to take
        // the card tap.
        waitFor("the home dashboard", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.cv_programming).performClick();
        // Waiting for exactly ten items makes sure the first page has fully arrived, not just that
        // the fragment exists. The paging assertions in the tests below count from there.
        waitFor("the programme's first page", () -> currentFragment(main) instanceof FairProgrammeFragment
                && ((RecyclerView) main.findViewById(R.id.rv_art_dubai_programming)).getAdapter().getItemCount() == 10);
        return main;
    }

    @Test
    public void programmeListShowsItsHeaderAndLoadsTheNextPageAsItScrolls() throws Exception {
        MainActivity main = programmeList();
        RecyclerView list = main.findViewById(R.id.rv_art_dubai_programming);
        // The header comes from the server after the list, so it is polled for. The content line
        // is asserted directly because it arrives with the header.
        waitFor("the programme's header", () -> text(main.getWindow().getDecorView(), R.id.tv_art_dubai_programming).equals("The fair's programme"));
        assertEquals("Talks, performances, films and workshops across the fair.", text(main.getWindow().getDecorView(), R.id.tv_tv_art_dubai_programming_content));
        assertEquals("Global forum", text(row(list, 0), R.id.tv_programming_title));

        // Row 8 lies near the end of the ten-item first page, and bringing it into view triggers
        // the next page. The count goes from 10 to 12, and the last row is index 11.
        row(list, 8);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("Closing night", text(row(list, 11), R.id.tv_programming_title));
    }

    @Test
    public void aProgrammePageThatFailsToLoadLoadsOnRetry() throws Exception {
        MainActivity main = programmeList();
        RecyclerView list = main.findViewById(R.id.rv_art_dubai_programming);
        // Removing the "fair" entry makes the next page request fail. The removed object is kept
        // so it can be restored exactly.
        Object fair = server.data.remove("fair");
        row(list, 8);
        waitFor("the message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The data is restored before the dialog's positive button is tapped, so the retried
        // request succeeds and adds the two missing items.
        server.data.put("fair", fair);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("Closing night", text(row(list, 11), R.id.tv_programming_title));
    }

    @Test
    public void programmeDetailsShowTabsTheirItemsAndParticipantsWithSpeakers() throws Exception {
        MainActivity main = programmeList();
        RecyclerView list = main.findViewById(R.id.rv_art_dubai_programming);
        row(list, 0).performClick();
        // Also waits for the tabs list to exist, since the details view is inflated after the
        // navigation switches fragments.
        waitFor("the programme's details", () -> currentFragment(main) instanceof FairProgrammingDetailsFragment
                && main.findViewById(R.id.rv_sections) != null);
        View details = currentFragment(main).requireView();
        assertEquals("Global forum", text(details, R.id.tv_name));
        assertEquals("Talks and panels on collecting, museums and the art market.", text(details, R.id.tv_desc));

        RecyclerView tabs = details.findViewById(R.id.rv_sections);
        RecyclerView content = details.findViewById(R.id.rv_content);
        assertEquals(3, tabs.getAdapter().getItemCount());
        // The third tab, index 2, is Participants. Below, tapping it swaps the content adapter.
        assertEquals("Participants", text(row(tabs, 2), R.id.tv_title));
        // the first tab is open: its two items, the first with its link button
        assertEquals(2, content.getAdapter().getItemCount());
        View first = row(content, 0);
        assertEquals("14:00 - 15:00", text(first, R.id.tv_time));
        assertEquals("Opening talk: why we collect", text(first, R.id.tv_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_btn).getVisibility());
        assertEquals("Watch", text(first, R.id.tv_btn));
        // The link button starts an activity carrying the item's URL. getNextStartedActivity reads
        // that intent and removes it from the queue.
        first.findViewById(R.id.tv_btn).performClick();
        assertEquals(Uri.parse("https://artfair.example/forum/opening"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        assertEquals(View.GONE, row(content, 1).findViewById(R.id.tv_btn).getVisibility());
        // The speakers block shows only on the participants tab. It stays hidden while a day's
        // items are shown.
        assertEquals(View.GONE, details.findViewById(R.id.cl_speakers).getVisibility());

        row(tabs, 2).performClick();
        // Switching tabs replaces the content adapter instead of refilling it, so the test polls
        // for the adapter's type.
        waitFor("the participants", () -> content.getAdapter() instanceof ContributorsAdapter);
        assertEquals(2, content.getAdapter().getItemCount());
        assertEquals("Amira Haddad", text(row(content, 0), R.id.tv_contributor_name));
        assertEquals("Curator", text(row(content, 0), R.id.tv_contributor_position));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cl_speakers).getVisibility());
        assertEquals("Moderated by Lina Osman", text(details, R.id.tv_speakers_content));

        row(tabs, 1).performClick();
        // Going back to a day's tab replaces the ContributorsAdapter again. That day has a single
        // item.
        waitFor("the second day", () -> !(content.getAdapter() instanceof ContributorsAdapter));
        assertEquals(1, content.getAdapter().getItemCount());
        assertEquals("Conversation: the artist and the market", text(row(content, 0), R.id.tv_content));
        assertEquals(View.GONE, details.findViewById(R.id.cl_speakers).getVisibility());
    }

    @Test
    public void programmeLinkOpensItsDetailsWithSpeakersEvenWithoutParticipants() throws Exception {
        signIn("visitor@example.com");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://artfair.example/?type=program&id=7002"));
        // A VIEW intent whose query gives type=program and id=7002. setup() runs the activity
        // through create, start and resume with that intent, and the app routes it to the
        // programme's details.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // tv_name is checked for null before its text is read, because the fragment may be on
        // screen before its view holds the loaded programme.
        waitFor("the linked programme", () -> currentFragment(main) instanceof FairProgrammingDetailsFragment
                && main.findViewById(R.id.tv_name) != null && text(main.getWindow().getDecorView(), R.id.tv_name).equals("Artists in residence"));
        View details = currentFragment(main).requireView();
        RecyclerView tabs = details.findViewById(R.id.rv_sections);
        RecyclerView content = details.findViewById(R.id.rv_content);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("Daily 14:00 - 21:00", text(row(content, 0), R.id.tv_time));

        row(tabs, 1).performClick();
        // This programme has no contributors. The participants tab still gets a
        // ContributorsAdapter with zero items, while the speakers block shows its text.
        waitFor("the speakers", () -> details.findViewById(R.id.cl_speakers).getVisibility() == View.VISIBLE);
        assertEquals(0, content.getAdapter().getItemCount());
        assertEquals("Residents: Omar Said and Mia Lund", text(details, R.id.tv_speakers_content));
        assertTrue(content.getAdapter() instanceof ContributorsAdapter);
    }

    @Test
    public void anUnknownProgrammeLinkSaysSo() throws Exception {
        signIn("visitor@example.com");
        // Id 7999 is not in the server data, so the lookup fails and the app shows an alert
        // instead of the details.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://artfair.example/?type=program&id=7999"));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        waitFor("the message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No programme with this id", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}
