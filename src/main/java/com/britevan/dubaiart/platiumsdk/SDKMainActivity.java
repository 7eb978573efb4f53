/*
 * Hosts the PlatinumView checkout for one event. onCreate reads the event, city and nationality
 * ids from the launching intent, builds an SDKAdapter with this activity as its SDKClickView,
 * attaches it and starts a load through invalidate, while the adapter's progress values toggle a
 * spinner. When the SDK reports an order status, the activity posts the order id, status and event
 * id to the backend and closes once a response arrives. Because the view is cleared in onStop, the
 * adapter is attached again on restart and after every activity result.
 */
package com.britevan.dubaiart.platiumsdk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.platinumlist.sdk.PlatinumView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;

public class SDKMainActivity extends AppCompatActivity implements SDKClickView {
    PlatinumView platinumView;
    ProgressBar progressView;
    SDKAdapter sdkAdapter;
    private Long eventId;
    private int cityId, nationalityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 on, the translucent status flag is cleared and system bar backgrounds are
        // enabled so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }
        setContentView(R.layout.activity_s_d_k_main);
        // Missing extras default to 0, so an intent without an eventId yields an adapter for event
        // 0.
        eventId = getIntent().getLongExtra("eventId", 0);
        cityId = getIntent().getIntExtra("cityId", 0);
        nationalityId = getIntent().getIntExtra("nationalityId", 0);

        // The adapter must exist before setAdapter and the progress observer below use it.
        sdkAdapter = new SDKAdapter(eventId, cityId, nationalityId, this);
        platinumView = findViewById(R.id.platinumView);
        progressView = findViewById(R.id.progressView);

        // Add adapter
        platinumView.setAdapter(sdkAdapter);
        sdkAdapter.getProgress().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True shows the progress bar and false hides it with GONE, so it takes no layout
                // space.
                progressView.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        // invalidate is a Kotlin suspend function called from Java, so a hand-built Continuation
        // is passed. Its result is ignored, and EmptyCoroutineContext supplies no dispatcher or
        // job.
        sdkAdapter.invalidate(new Continuation<Unit>() {
            @Override
            public void resumeWith(@NonNull Object o) {
                Log.d("", "");
            }

            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }
        });
    }

    @Override
    public void onBack() {
        // Any exception thrown while going back is discarded, so the SDK's goBack call returns
        // normally.
        try {
            onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    public void onMessage(String message) {
        // runOnUiThread shows the toast on the main thread whatever thread calls this, and runs it
        // at once when already on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showToast(SDKMainActivity.this, message);
            }
        });
    }

    @Override
    public void onStartActivity(Intent intent, int requestCode) {
        // The result returns through onActivityResult, which reattaches the adapter and hands the
        // result to it.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onGoToResult(int orderId, boolean status, String s) {
        // The boolean status is not used here. For orderId 42, s "completed" and eventId 7, the
        // request sends orderId "42", orderStatus "completed" and platinumEventId "7".
        DialogHelper.showToast(SDKMainActivity.this, "Order " + s);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", String.valueOf(orderId));
        parameters.put("orderStatus", s);
        parameters.put("platinumEventId", String.valueOf(eventId));

        APIDataLoader.postRequest(AppUrls.SaveBuyInfoToDB.getLink(), parameters).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Code 200 closes the screen silently, any other code shows the server message and
                // then closes, and a network error only shows a toast and leaves the screen open.
                if (response.optInt("code") == 200) {
                    onBackPressed();
                } else {
                    DialogHelper.showToast(SDKMainActivity.this, response.optString("message"));
                    onBackPressed();
                }
            }

            @Override
            public void onError(ANError anError) {
                DialogHelper.showToast(SDKMainActivity.this, "something went wrong");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view was cleared in onStop while the launched activity was in front, so the adapter
        // is attached again before the result is forwarded.
        platinumView.setAdapter(sdkAdapter);
        sdkAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // Clears the view each time the activity leaves the foreground. onRestart reattaches
        // the adapter when the activity comes back.
        platinumView.clear();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platinumView.setAdapter(sdkAdapter);
    }

}
