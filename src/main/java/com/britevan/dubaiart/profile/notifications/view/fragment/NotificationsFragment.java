/*
 * Screen listing the user's notifications. It acts as the view for NotificationsDataPresenter. On
 * first inflation it wires the views, the adapter and the click handlers, then creates the
 * presenter, and that constructor immediately starts loading. The clear button asks for
 * confirmation through DialogHelper before calling the clear request. A progress HUD is shown and
 * hidden around each request. On an error, the retry handler decides which request to repeat by
 * matching the URL of the stored HTTP request.
 */
package com.britevan.dubaiart.profile.notifications.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.notifications.model.NotificationsModel;
import com.britevan.dubaiart.profile.notifications.presenter.NotificationsDataPresenter;
import com.britevan.dubaiart.profile.notifications.view.ProfileNotificationsView;
import com.britevan.dubaiart.profile.notifications.view.adapter.NotificationsAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment implements ProfileNotificationsView {
    private TextView tv_back, tv_clear,tv_notifications;
    private RecyclerView rv_notifications;
    private NotificationsAdapter notificationsAdapter;
    private NotificationsDataPresenter notificationsDataPresenter;
    View inflatedView;
    private KProgressHUD progressHUD;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_notifications, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        findViews();
        initViews();
        initClickListeners();
        // The presenter is created last. Its constructor calls showLoading and later
        // onLoadNotifications, which need the adapter and tv_notifications set up by the steps
        // above.
        notificationsDataPresenter = new NotificationsDataPresenter(this);
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        tv_clear = inflatedView.findViewById(R.id.tv_clear);
        rv_notifications = inflatedView.findViewById(R.id.rv_notifications);
        tv_notifications = inflatedView.findViewById(R.id.tv_notifications);
    }

    private void initViews() {
        notificationsAdapter = new NotificationsAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_notifications.setLayoutManager(linearLayoutManager);
        rv_notifications.setAdapter(notificationsAdapter);
    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener handed to DialogHelper calls the clear request, so clearing depends
                // on that dialog invoking it.
                DialogHelper.showClearNotificationsDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notificationsDataPresenter.callClearNotificationFromAPI();
                    }
                });
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is built lazily on first use and then reused. The isShowing check keeps a second
        // request from showing it twice.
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
    public void onLoadNotifications(List<NotificationsModel> list) {
        // An empty result shows the no-notifications label. The list is still passed to the
        // adapter, so any old rows are removed.
        if (list.isEmpty()) {
            tv_notifications.setVisibility(View.VISIBLE);
        }
        notificationsAdapter.setList(list);
    }

    @Override
    public void onNotificationsCleared() {
        tv_notifications.setVisibility(View.VISIBLE);
        notificationsAdapter.setList(new ArrayList<>());
    }

    @Override
    public void onRequestError(String message) {
        // The retry callback repeats a request based on the stored HTTP request returned by
        // SharedPreferencesUtils, not on which presenter call failed.
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                LocalHttpRequest localHttpRequest = SharedPreferencesUtils.getHttpRequest();


                // For example, a stored URL ending in users/notifications/mark/as/read/all repeats
                // the clear request, and one ending in users/notifications reloads the list. Any
                // other URL, or none, does nothing.
                if (localHttpRequest != null && localHttpRequest.getUrl() != null) {
                    // The clear URL also contains the list path, so it is checked first
                    if (localHttpRequest.getUrl().contains("users/notifications/mark/as/read/all")) {
                        notificationsDataPresenter.callClearNotificationFromAPI();
                    } else if (localHttpRequest.getUrl().contains("users/notifications")) {
                        notificationsDataPresenter.loadNotifications();
                    }
                }
            }
        });
    }
}
