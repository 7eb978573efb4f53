/*
 * Drives the app's news screens end to end under Robolectric. Each test goes through home(), then
 * works either the home dashboard's latest strip or the "view all" list, clicking rows and
 * checking which fragment the navigation host has made primary. Screen changes are detected
 * through currentFragment, which reads the NavHostFragment's primary navigation fragment, not
 * through visible views. Rows are read and clicked through view holders, which exist only for
 * laid-out rows, so every test calls scrollTo before touching a position. The last test edits the
 * server's data before home() runs, so the app fetches the altered item.
 */
package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.homepage.view.fragment.HomeFragment;
import com.britevan.dubaiart.news.view.fragments.NewListFragment;
import com.britevan.dubaiart.news.view.fragments.NewsDetails;

import org.junit.Test;

import java.time.Duration;

/** News: the latest-news list (paged) and a news item, reached from the home dashboard. */
public class NewsTest extends AppTest {

    /**
     * Casts without a check, so it throws ClassCastException if nav_host_fragment is not a
     * NavHostFragment; the result can be null until navigation has set a primary fragment, which
     * makes the instanceof checks in waitFor read false rather than fail.
     */
    private static Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Signs in before launching, so MainActivity starts with a stored user; it returns only once
     * rv_latest holds at least one item, because every test then clicks a strip row or navigates
     * from a loaded home screen.
     */
    private static MainActivity home() throws Exception {
        signIn("visitor@example.com");
        MainActivity main = launch(MainActivity.class);
        waitFor("the latest strip", () -> ((RecyclerView) main.findViewById(R.id.rv_latest)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Scrolls the list so that the row at position is laid out (bound), as a user's scroll does. */
    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Advancing the main looper by 100 ms lets the layout pass requested by scrollToPosition
        // run; without it findViewHolderForAdapterPosition returns null and title() or the row
        // clicks throw NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String title(RecyclerView list, int position) {
        // Position must already be bound (see scrollTo), otherwise the view holder lookup yields
        // null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_news_title)).getText().toString();
    }

    /**
     * Waits for the details fragment to become primary, checks tv_title against the expected
     * title, and returns the fragment so a caller can inspect the opened item further.
     */
    private static NewsDetails openedDetails(MainActivity main, String title) {
        waitFor("the news item", () -> currentFragment(main) instanceof NewsDetails);
        assertEquals(title, ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        return (NewsDetails) currentFragment(main);
    }

    @Test
    public void viewAllListsTheLatestNewsAndPagesToTheEnd() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tv_fifth_section_view).performClick();
        waitFor("the news list", () -> currentFragment(main) instanceof NewListFragment);
        RecyclerView list = main.findViewById(R.id.rv_news_list);
        // The first page holds exactly 10 items; the toolbar title is checked only after it has
        // loaded.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("Latest", ((TextView) main.findViewById(R.id.title)).getText().toString());

        // Binding index 9, the last row of page one, is what makes the list ask for the next page;
        // the count then grows from 10 to 13, a short second page of 3.
        scrollTo(list, 9);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);

        // the second page came back short: the list ends with the last article, nothing is asked again
        scrollTo(list, 12);
        // Lets any request that binding index 12 might have sent finish, so the unchanged count of
        // 13 shows that no third page was loaded.
        waitForRequests();
        assertEquals(13, list.getAdapter().getItemCount());
        // Index 12 holds the 13th article and index 11 the 12th, so the second page was appended
        // after the first in order.
        assertEquals("News item 13", title(list, 12));
        assertEquals("News item 12", title(list, 11));

        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        openedDetails(main, "News item 13");
    }

    @Test
    public void aLatestItemOnHomeOpensWithItsTitleDateImageAndText() throws Exception {
        MainActivity main = home();
        RecyclerView strip = main.findViewById(R.id.rv_latest);
        scrollTo(strip, 1);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();

        openedDetails(main, "News item 2");
        // The date is checked as formatted text; the description is checked as the HTML the
        // WebView received through loadDataWithBaseURL, read back from its shadow.
        assertEquals("02 February 2027", ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        WebView text = main.findViewById(R.id.tv_description);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("The text of news item 2."));
        ImageView image = main.findViewById(R.id.img_news);
        // The image arrives after the screen opens, so the test waits for a drawable rather than
        // asserting at once.
        waitFor("the item's image", () -> image.getDrawable() != null);

        main.findViewById(R.id.img_back).performClick();
        waitFor("home again", () -> currentFragment(main) instanceof HomeFragment);
    }

    @Test
    public void aNewsItemWithEscapedMarkupShowsItAsMarkup() throws Exception {
        // Puts entity-escaped markup into the second latest item before the app fetches it; the
        // final assertion expects real tags inside a body element, so the details screen must
        // decode the entities before loading the HTML.
        server.data.getJSONArray("latest").getJSONObject(1).put("details", "&lt;p&gt;The text&#160;of news item 2.&lt;/p&gt;");
        MainActivity main = home();
        RecyclerView strip = main.findViewById(R.id.rv_latest);
        scrollTo(strip, 1);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();

        openedDetails(main, "News item 2");
        WebView text = main.findViewById(R.id.tv_description);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("<body><p>The text of news item 2.</p></body>"));
    }
}
