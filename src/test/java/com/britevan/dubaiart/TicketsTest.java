package com.britevan.dubaiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.britevan.dubaiart.profile.tickets.view.activity.TicketDetailsActivity;
import com.britevan.dubaiart.profile.tickets.view.fragment.MyTicketsFragment;
import com.britevan.dubaiart.timeslots.view.fragment.BookTimeSlotFragmentDummy;
import com.britevan.dubaiart.timeslots.view.fragment.TicketsFragmentDummy;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** Tickets and visits: my tickets, the pass, inviting guests, buying tickets, booking time slots. */
public class TicketsTest extends AppTest {

    // ---- helpers ------------------------------------------------------------------------------

    private static Fragment current(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Signs in and opens the main screen once the home dashboard and the profile are loaded. */
    private static MainActivity home(String email) throws Exception {
        signIn(email);
        MainActivity main = launch(MainActivity.class);
        waitFor("the home dashboard", () -> main.findViewById(R.id.bn_main).getVisibility() == View.VISIBLE
                && SharedPreferencesUtils.getUser().getMoreInfo() != null);
        return main;
    }

    private static <T extends Fragment> T on(MainActivity main, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> screen.isInstance(current(main)) && current(main).getView() != null);
        return screen.cast(current(main));
    }

    private static RecyclerView list(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (count == 0 || list.findViewHolderForAdapterPosition(0) != null));
        return list;
    }

    private static View row(RecyclerView list, int position) {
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
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (d instanceof androidx.appcompat.app.AlertDialog || d instanceof android.app.AlertDialog)) return d;
        }
        return null;
    }

    private static void press(int button) {
        waitFor("an alert", () -> alert() != null);
        Dialog d = alert();
        Button b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(button) : ((android.app.AlertDialog) d).getButton(button);
        b.performClick();
    }

    /** Draws the card so that a started flip animation runs. */
    private static void draw(View card) {
        ((View) card.getParent()).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A GET on the stand-in as the given account. */
    private static JSONObject api(String email, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.host() + "wp-json/artdubai/v1/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + server.signIn(email).getString("token"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    private static void setSetting(String key, String value) throws Exception {
        JSONArray settings = server.data.getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            if (settings.getJSONObject(i).getString("settings_key").equals(key)) settings.getJSONObject(i).put("settings_value", value);
        }
    }

    private static MyTicketsFragment myTickets(MainActivity main) {
        main.findViewById(R.id.cv_tickets).performClick();
        return on(main, MyTicketsFragment.class);
    }

    // ---- 1. my tickets -------------------------------------------------------------------------

    @Test
    public void myTicketsListsThePassesAndOpensOne() throws Exception {
        MainActivity main = home("vip@example.com");
        View tickets = myTickets(main).getView();
        assertEquals("My invitations", text(tickets, R.id.tv_title));
        assertEquals(View.GONE, tickets.findViewById(R.id.cl_buy_ticket).getVisibility());
        RecyclerView rows = list(tickets, R.id.rv_my_tickets, 2);
        assertEquals("Open invitation", text(row(rows, 0), R.id.tv_open_action));

        row(rows, 1).performClick();
        View details = on(main, TicketDetailsActivity.class).getView();
        assertEquals("Guest of Victor Vip", text(details, R.id.tv_name));
        assertEquals("Your invitation", text(details, R.id.tv_title));
    }

    @Test
    public void anIncompleteProfileIsAskedToFillItBeforeOpeningATicket() throws Exception {
        MainActivity main = home("newcomer@example.com");
        RecyclerView rows = list(myTickets(main).getView(), R.id.rv_my_tickets, 1);
        row(rows, 0).performClick();
        waitFor("the fill-profile dialog", () -> alert() != null);
        assertEquals("Complete profile", ((androidx.appcompat.app.AlertDialog) alert()).getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        press(Dialog.BUTTON_NEGATIVE);
        assertTrue(current(main) instanceof MyTicketsFragment);
    }

    // ---- 6. placeholder pages ------------------------------------------------------------------

    @Test
    public void ticketsCardOpensThePlaceholderOrTheListByTierAndSetting() throws Exception {
        setSetting("show-dummy-ticket-page", "yes");
        MainActivity main = home("visitor@example.com");
        main.findViewById(R.id.cv_tickets).performClick();
        View dummy = on(main, TicketsFragmentDummy.class).getView();
        assertEquals("Tickets", text(dummy, R.id.tv_title));
        assertEquals(main.getString(R.string.ticket_dummy_text), text(dummy, R.id.tv_content));
        dummy.findViewById(R.id.tv_back).performClick();

        // a VIP always gets the list, whatever the setting
        MainActivity vip = home("vip@example.com");
        assertTrue(myTickets(vip) != null);
    }

    @Test
    public void bookingCardOpensThePlaceholderWhenTheSettingSaysSo() throws Exception {
        setSetting("show_dummy_time_slot_page", "yes");
        MainActivity main = home("vip@example.com");
        main.findViewById(R.id.cv_book_slot).performClick();
        View dummy = on(main, BookTimeSlotFragmentDummy.class).getView();
        assertEquals("Book your time slot", text(dummy, R.id.tv_title));
    }
}
