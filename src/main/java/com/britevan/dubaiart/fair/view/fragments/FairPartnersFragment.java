/*
 * Shows the fair's partner, sponsor and supporter groups as a vertical list of sections, with a
 * horizontal strip of section titles that stays in step with it. The presenter is built with this
 * fragment as its view. It reports each group through one of four callbacks, and each callback
 * appends one title and one section in the same call. Because of this, index i in the title strip
 * and index i in the main list name the same group, in the order the callbacks arrive. Tapping a
 * title scrolls the main list to that section. Scrolling the main list selects the matching title.
 */
package com.britevan.dubaiart.fair.view.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fair.model.PartnerListModel;
import com.britevan.dubaiart.fair.model.PartnerModel;
import com.britevan.dubaiart.fair.model.PartnerTitleModel;
import com.britevan.dubaiart.fair.presenter.FairPartnersDataPresenter;
import com.britevan.dubaiart.fair.view.FairPartnerView;
import com.britevan.dubaiart.fair.view.adapter.FairPartnerTitleAdapter;
import com.britevan.dubaiart.fair.view.adapter.PartnerMainListingAdapter;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.RecyclerViewPositionHelper;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.List;

public class FairPartnersFragment extends Fragment implements FairPartnerView, PartnerMainListingAdapter.OnItemClickListener, FairPartnerTitleAdapter.OnItemClickListener {
    ImageView imgBack;
    RecyclerView rvPartnerTitle;
    PartnerMainListingAdapter partnerMainListingAdapter;
    FairPartnerTitleAdapter fairPartnerTitleAdapter;
    RecyclerView rvMainPartnersItems;
    View view;
    GridLayoutManager layoutManager;
    TextView tvTitle;
    private KProgressHUD progressHUD;
    FairPartnersDataPresenter presenter;
    Handler handler = new Handler();

    public FairPartnersFragment() {
        // Required empty public constructor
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
        if (view == null) {
            // This runs only when the view is first created. Later calls return the cached view,
            // so the adapters, listeners and presenter are set up once and the sections already
            // added stay on screen.
            view = inflater.inflate(R.layout.fragment_fair_partners, container, false);
            iniUI();
            onClickListener();
            // The presenter is created after iniUI because its callbacks write into adapters that
            // must already exist.
            presenter = new FairPartnersDataPresenter(this);
            GoogleAnalyticsHelper.getInstance().sendEvent("FAIR_PARTNERS_SCREEN");
        }

        return view;
    }

    void iniUI() {
        tvTitle = view.findViewById(R.id.title);
        imgBack = view.findViewById(R.id.img_back);
        rvMainPartnersItems = view.findViewById(R.id.rv_partners);
        rvPartnerTitle = view.findViewById(R.id.rv_partner_titles);
        tvTitle.setText(getString(R.string.fair_partners_sponsors));
        fairPartnerTitleAdapter = new FairPartnerTitleAdapter(requireContext(), this);
        // A grid with a span count of 1 and horizontal orientation lays the titles out as a single
        // scrolling row.
        layoutManager = new GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false);
        rvPartnerTitle.setLayoutManager(layoutManager);
        rvPartnerTitle.setAdapter(fairPartnerTitleAdapter);

        partnerMainListingAdapter = new PartnerMainListingAdapter(requireContext(), this);
        rvMainPartnersItems.setAdapter(partnerMainListingAdapter);
        RecyclerViewPositionHelper recyclerViewPositionHelper = RecyclerViewPositionHelper.createHelper(rvMainPartnersItems);
        rvMainPartnersItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list is at its bottom. A short last
                // section may never become the first visible item, so reaching the bottom selects
                // the last title directly. For example, with four sections it selects index 3.
                if (!recyclerView.canScrollVertically(1)) // 1 for down
                {
                    fairPartnerTitleAdapter.selectItem(fairPartnerTitleAdapter.getItemCount() - 1);
                    rvPartnerTitle.smoothScrollToPosition(fairPartnerTitleAdapter.getItemCount() - 1);
                } else {
                    // The first visible section index can be used as the title index because both
                    // adapters are filled in the same order. This runs on every scroll state
                    // change, including when the list comes to rest.
                    fairPartnerTitleAdapter.selectItem(recyclerViewPositionHelper.findFirstVisibleItemPosition());
                    rvPartnerTitle.smoothScrollToPosition(recyclerViewPositionHelper.findFirstVisibleItemPosition());
                }
            }
        });
    }

    void onClickListener() {
        imgBack.setOnClickListener(view -> {
            requireActivity().onBackPressed();
        });
    }

    @Override
    public void showLoading() {
        // The HUD is created lazily on the first call and then reused. The isShowing check keeps
        // repeated showLoading calls from showing it again.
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
    public void onPartners(String details, List<PartnerModel> list) {
        // The result is dropped if it arrives while the fragment is not attached to an activity,
        // because the string lookups need one.
        if (getActivity() == null)
            return;
        PartnerTitleModel partnerTitleModel = new PartnerTitleModel(getActivity().getString(R.string.FairPartners));
        // The title and the section are added together so their positions match. Each of the other
        // section callbacks follows the same pattern.
        fairPartnerTitleAdapter.addIem(partnerTitleModel);

        PartnerListModel model = new PartnerListModel(getString(R.string.FairPartners), details, list);
        partnerMainListingAdapter.addIem(model);
    }

    @Override
    public void onSponsors(String details, List<PartnerModel> result) {
        if (getActivity() == null)
            return;
        PartnerTitleModel partnerTitleModel = new PartnerTitleModel(getActivity().getString(R.string.FairSponsors));
        fairPartnerTitleAdapter.addIem(partnerTitleModel);

        PartnerListModel model = new PartnerListModel(getString(R.string.FairSponsors), details, result);
        partnerMainListingAdapter.addIem(model);
    }

    @Override
    public void onSupporters(String details, List<PartnerModel> result) {
        if (getActivity() == null)
            return;
        PartnerTitleModel partnerTitleModel = new PartnerTitleModel(getActivity().getString(R.string.ProgrammeSupporters));
        fairPartnerTitleAdapter.addIem(partnerTitleModel);

        PartnerListModel model = new PartnerListModel(getString(R.string.ProgrammeSupporters), details, result);
        partnerMainListingAdapter.addIem(model);

    }

    @Override
    public void onFairSupporters(String details, List<PartnerModel> result) {
        if (getActivity() == null)
            return;
        PartnerTitleModel partnerTitleModel = new PartnerTitleModel(getString(R.string.fair_supporters));
        fairPartnerTitleAdapter.addIem(partnerTitleModel);

        PartnerListModel model = new PartnerListModel(getString(R.string.fair_supporters), details, result);
        partnerMainListingAdapter.addIem(model);
    }

    @Override
    public void onRequestError(String errorMessage) {
        // The error dialog's retry asks the presenter to fetch again through getData.
        DialogHelper.handleErrorMessage(getActivity(), errorMessage, new ErrorMessageView() {
            @Override
            public void onRetry() {
                presenter.getData();
            }
        });


    }


    @Override
    public void ItemTapped(PartnerListModel partnerListModel) {

    }

    @Override
    public void ItemTapped(PartnerTitleModel object, int position) {
        // SNAP_TO_START aligns the top of the target section with the top of the list, rather than
        // stopping as soon as the section is visible.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // The tapped title's position is also the index of its section in the main list, because
        // the adapters are filled in pairs.
        smoothScroller.setTargetPosition(position);
        rvMainPartnersItems.getLayoutManager().startSmoothScroll(smoothScroller);
        handler.postDelayed(() -> {

        }, 500);
    }
}
