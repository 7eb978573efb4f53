/*
 * Shows three notification switches and sends their combined state to the server through a
 * presenter whenever any one of them changes. Settings loaded from the server are applied through
 * onDataLoaded under a flag, so filling in the switches does not post them straight back. On a
 * request error, the last stored HTTP request decides what a retry does: post the current switches
 * again or reload them.
 */
package com.britevan.dubaiart.profile.settings.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.settings.NotificationsSettingsView;
import com.britevan.dubaiart.profile.settings.model.NotificationsSettingsModel;
import com.britevan.dubaiart.profile.settings.presenter.NotificationsSettingsPresenter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;

public class NotificationSettingsFragment extends Fragment implements NotificationsSettingsView {
    View inflatedView;

    private TextView tv_back;
    private NotificationsSettingsPresenter notificationsSettingsPresenter;
    private SwitchCompat sw_exclusive, sc_news, sc_events;
    private KProgressHUD progressHUD;
    /**
     * True only while onDataLoaded is setting the switches. It stops the change listeners from
     * treating those programmatic changes as user edits.
     */
    private boolean restoring;

    public static NotificationSettingsFragment newInstance() {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_notification_settings, container, false);
            init();
        }
        return inflatedView;
    }


    private void init() {
        findViews();
        initViews();
        initClickListeners();
        notificationsSettingsPresenter = new NotificationsSettingsPresenter(this);
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        sw_exclusive = inflatedView.findViewById(R.id.sw_exclusive);
        sc_news = inflatedView.findViewById(R.id.sc_news);
        sc_events = inflatedView.findViewById(R.id.sc_events);

    }

    private void initViews() {

    }

    private void initClickListeners() {

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        sw_exclusive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every listener sends the full state of all three switches, in the order
                // exclusive, events, news, not just the one that changed.
                if (!restoring) notificationsSettingsPresenter.postData(sw_exclusive.isChecked(), sc_events.isChecked(), sc_news.isChecked());
            }
        });
        sc_events.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!restoring) notificationsSettingsPresenter.postData(sw_exclusive.isChecked(), sc_events.isChecked(), sc_news.isChecked());
            }
        });
        sc_news.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!restoring) notificationsSettingsPresenter.postData(sw_exclusive.isChecked(), sc_events.isChecked(), sc_news.isChecked());
            }
        });
    }


    @Override
    public void showLoading() {
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onRequestError(String errorMessage) {
        DialogHelper.handleErrorMessage(getActivity(), errorMessage, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // The retry target is picked by matching the stored request URL. If nothing is
                // stored, or the URL matches neither path, the retry does nothing.
                LocalHttpRequest localHttpRequest = SharedPreferencesUtils.getHttpRequest();
                if (localHttpRequest != null && localHttpRequest.getUrl() != null) {
                    if (localHttpRequest.getUrl().contains("users/send/push/notifications")) {
                        // Reposts whatever the switches show at retry time, which may differ from
                        // the state that failed.
                        notificationsSettingsPresenter.postData(sw_exclusive.isChecked(), sc_events.isChecked(), sc_news.isChecked());
                    } else if (localHttpRequest.getUrl().contains("users/check/push/notifications")) {
                        notificationsSettingsPresenter.getData();

                    }
                }

            }
        });
        // A toast with the same message is shown in addition to the error dialog.
        DialogHelper.showToast(getActivity(), errorMessage);
    }

    @Override
    public void onDataLoaded(NotificationsSettingsModel notificationsSettingsData) {
        // setChecked fires the change listeners synchronously, so the flag must be set before the
        // three calls and cleared after them. Otherwise each call would post a partially updated
        // state.
        restoring = true;
        sw_exclusive.setChecked(notificationsSettingsData.isExclusive());
        sc_news.setChecked(notificationsSettingsData.isNews());
        sc_events.setChecked(notificationsSettingsData.isEvents());
        restoring = false;
    }
}
