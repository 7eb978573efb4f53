/*
 * Shows media partner groups in a vertical list. The view is inflated once and cached. init finds
 * the views, sets up the adapter and back button, and then creates the presenter with this
 * fragment as its view. The presenter reports back through onLoadMediaPartnersData, which hands
 * the groups to the adapter, or through onRequestError, which opens a dialog whose retry calls
 * loadGroups again. showLoading and hideLoading share one lazily created progress HUD.
 */
package com.britevan.dubaiart.fair.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fair.model.MediaPartnerGroup;
import com.britevan.dubaiart.fair.presenter.MediaPartnersDataPresenter;
import com.britevan.dubaiart.fair.view.MediaPartnerView;
import com.britevan.dubaiart.fair.view.adapter.MediaPartnerGroupsAdapter;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.List;

public class MediaPartnerFragment extends Fragment implements MediaPartnerView {

    View inflatedView;
    private TextView tv_back;

    private KProgressHUD progressHUD;
    private RecyclerView rv_media_partners;
    private MediaPartnerGroupsAdapter mediaPartnerGroupsAdapter;
    private MediaPartnersDataPresenter mediaPartnersDataPresenter;

    public MediaPartnerFragment() {
        // Required empty public constructor
    }

    /**
     * This attaches an empty Bundle, so getArguments is non-null for fragments built here.
     */
    public static MediaPartnerFragment newInstance() {
        MediaPartnerFragment fragment = new MediaPartnerFragment();
        fragment.setArguments(new Bundle());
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
            // The layout is inflated only on the first call. Later calls reuse the same view,
            // adapter and presenter.
            inflatedView = inflater.inflate(R.layout.fragment_media_partners, container, false);
            init();
        }

        return inflatedView;
    }

    /**
     * The order matters: findViews fills the fields that initViews and initClickListeners use. The
     * presenter comes last, so the adapter exists before any result is delivered.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        mediaPartnersDataPresenter = new MediaPartnersDataPresenter(this);
        GoogleAnalyticsHelper.getInstance().sendEvent("MEDIA_PARTNERS_SCREEN");
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        rv_media_partners = inflatedView.findViewById(R.id.rv_media_partners);
    }

    private void initViews() {
        mediaPartnerGroupsAdapter = new MediaPartnerGroupsAdapter(getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_media_partners.setLayoutManager(mLayoutManager);
        rv_media_partners.setAdapter(mediaPartnerGroupsAdapter);
    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is created once and reused. It is shown only if it is not already showing, so
        // repeated calls do not show it again.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);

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
    public void onLoadMediaPartnersData(List<MediaPartnerGroup> mediaPartnerGroups) {
        // The whole group list returned by the presenter goes to the adapter in one call.
        mediaPartnerGroupsAdapter.setList(mediaPartnerGroups);
    }

    @Override
    public void onRequestError(String errorMessage) {
        // Retrying repeats the group request through the presenter's loadGroups.
        DialogHelper.handleErrorMessage(getActivity(), errorMessage, new ErrorMessageView() {
            @Override
            public void onRetry() {
                mediaPartnersDataPresenter.loadGroups();
            }
        });

    }

}
