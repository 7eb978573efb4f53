package com.britevan.dubaiart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.androidnetworking.common.ANRequest;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.squareup.picasso.PicassoProvider;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What every test shares: the backend stand-in, started once in this JVM on a free port, with
 * the app pointed at it; its state reset before each test; and the helpers that start the app and
 * wait for its answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    static {
        try {
            server = new BackendServer(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("app.schema", "http://");
        System.setProperty("app.host", server.host());
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.britevan.dubaiart.com.squareup.picasso");
    }

    /**
     * A request still running when a test ends would be answered in the next one, after the
     * stand-in's reset, and sign that test's user out: each test waits for its requests.
     */
    @After
    public void finishRequests() throws Exception {
        waitForRequests();
    }

    /** Waits until no request of the app is running and the main looper has handled the answers. */
    protected static void waitForRequests() throws Exception {
        Field field = ANRequest.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        if (client != null) waitFor("the requests to end", () -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores a signed-in account as the app does after sign-in. */
    protected static UserModel signIn(String email) throws Exception {
        JSONObject user = server.signIn(email);
        SharedPreferencesUtils.saveUser(UserModel.newInstanceFromLogin(user));
        return SharedPreferencesUtils.getUser();
    }

    /** The activity the app started last, brought up as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no activity was started, expected " + expected.getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the app at its launcher, as a phone does, and returns the screen it opens. */
    protected static <T extends Activity> T launch(Class<T> expected) {
        Robolectric.buildActivity(com.britevan.dubaiart.onboarding.view.activity.Splash.class).setup();
        return next(expected);
    }

    protected static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
