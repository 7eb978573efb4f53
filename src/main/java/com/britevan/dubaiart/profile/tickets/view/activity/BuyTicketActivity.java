/*
 * Shows a scrolling list of events for buying tickets, driven by BuyTicketsDataPresenter through
 * the BuyTicketsView callbacks. onCreate builds the list, then asks the presenter for an SDK
 * token. onToken stores the nationality and city ids in the presenter and requests page 0, and the
 * adapter's load-more callback requests further pages. Results reach the adapter through
 * onLoadEvents. A failed request opens an error dialog whose retry repeats the call that matches
 * the last stored request URL.
 */
package com.britevan.dubaiart.profile.tickets.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.tickets.model.PlatinumListEventModel;
import com.britevan.dubaiart.profile.tickets.presenter.BuyTicketsDataPresenter;
import com.britevan.dubaiart.profile.tickets.view.BuyTicketsView;
import com.britevan.dubaiart.profile.tickets.view.adapter.PlatinumListEventsAdapter;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.List;

public class BuyTicketActivity extends AppCompatActivity implements BuyTicketsView {

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BuyTicketActivity.class));
    }

    private ImageView iv_back;
    private RecyclerView rv_events;

    private PlatinumListEventsAdapter platinumListEventsAdapter;
    private KProgressHUD progressHUD;
    private BuyTicketsDataPresenter buyTicketsDataPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This is a process-wide setting, so the app stays in the light theme whatever the system
        // setting is; it is set before super.onCreate builds the activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        // The status bar colour can only be set this way from API 23 on, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }

        setContentView(R.layout.dialog_buy_tickets);

        findViews();
        initViews();
        initListeners();

        // The presenter is created after initViews, but this still works because the adapter's
        // lambda reads the field only when it fires. Load-more must not fire before this line.
        buyTicketsDataPresenter = new BuyTicketsDataPresenter(this);
        buyTicketsDataPresenter.getSDKToken();
    }

    private void findViews() {
        iv_back = findViewById(R.id.iv_back);

        rv_events = findViewById(R.id.rv_events);
    }

    private void initViews() {
        // The lambda looks up buyTicketsDataPresenter at call time and not when the adapter is
        // built, so it picks up the presenter assigned later in onCreate.
        platinumListEventsAdapter = new PlatinumListEventsAdapter(this, page -> buyTicketsDataPresenter.getEvents(page));

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_events.setLayoutManager(manager);
        rv_events.setAdapter(platinumListEventsAdapter);
    }

    private void initListeners() {
        iv_back.setOnClickListener(view -> finish());
    }

    @Override
    public void showLoading() {
        // The HUD is built once and reused, and it is shown only when hidden, so repeated
        // showLoading calls never stack spinners.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }

        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onLoadEvents(List<PlatinumListEventModel> events) {
        platinumListEventsAdapter.setList(events);
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(this, message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // The last stored request decides what to retry: a token URL repeats getSDKToken,
                // an events URL reloads events, and a missing request or URL does nothing.
                LocalHttpRequest request = SharedPreferencesUtils.getHttpRequest();

                if (request == null || request.getUrl() == null)
                    return;

                if (request.getUrl().contains("events/get/platinumlist/access/token"))
                    buyTicketsDataPresenter.getSDKToken();
                else if (request.getUrl().contains("events/get/platinumlist/events/show"))
                    buyTicketsDataPresenter.getEvents(platinumListEventsAdapter.getItemCount());
            }
        });
    }

    @Override
    public void onToken(String phone, int nationalityId, int cityId, String accessToken) {
        // Of the token data, only the two ids are used. They are stored before getEvents(0) so
        // that the first page request already carries them.
        buyTicketsDataPresenter.setIds(nationalityId, cityId);
        buyTicketsDataPresenter.getEvents(0);
    }
}
