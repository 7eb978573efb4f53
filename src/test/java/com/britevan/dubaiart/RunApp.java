package com.britevan.dubaiart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevan.dubaiart.onboarding.view.activity.Splash;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's command to run the app in its host. Robolectric starts the launcher
 * against the backend stand-in and prints what the first screen shows. With -Dapp.user=EMAIL the
 * app starts with that account signed in.
 */
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        String email = System.getProperty("app.user", "");
        if (!email.isEmpty()) signIn(email);
        Robolectric.buildActivity(Splash.class).setup();
        String started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
        Activity screen = next((Class<? extends Activity>) Class.forName(started));
        waitFor("the first answers", () -> true);
        Thread.sleep(1500);
        waitFor("the screen to settle", () -> true);
        System.out.println("=== " + screen.getClass().getSimpleName() + (SharedPreferencesUtils.getUser() == null ? "" : " (" + email + ")"));
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
