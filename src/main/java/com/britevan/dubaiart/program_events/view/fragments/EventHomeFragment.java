/*
 * Builds the events home screen once and caches the inflated view, then asks
 * EventHomeDataPresenter for data filtered by category -5L and date "All". The presenter calls
 * back through EventHomeView to fill the date strip, the category spinner and three horizontal
 * event lists, and each list callback shows or hides its section container. Picking a date or a
 * category reloads with both filters, reading the other filter from the current date adapter or
 * spinner selection. Item taps, view-all taps and the search icon navigate with the Navigation
 * component, passing a title, an EventsType or a search type in a Bundle.
 */
package com.britevan.dubaiart.program_events.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.DateModel;
import com.britevan.dubaiart.program_events.model.EventsType;
import com.britevan.dubaiart.program_events.presenter.EventHomeDataPresenter;
import com.britevan.dubaiart.program_events.view.EventHomeView;
import com.britevan.dubaiart.program_events.view.adapter.CategorySpinnerAdapter;
import com.britevan.dubaiart.program_events.view.adapter.EventsAndProgrammingAdapter;
import com.britevan.dubaiart.program_events.view.adapter.EventsDateAdapter;
import com.britevan.dubaiart.search.model.SearchType;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's view and as the click listener for all three event adapters, so list
 * callbacks and taps all come back to this instance.
 */
public class EventHomeFragment extends Fragment implements EventHomeView, EventsAndProgrammingAdapter.OnItemClickListener {

    /**
     * The cached root plus the section containers: constraintLayout2 holds the Art Dubai list,
     * constraintLayout3 the public list, constraintLayout4 the VIP list, and constraintLayout0 is
     * hidden for VIP users.
     */
    private View view, constraintLayout4, constraintLayout2, constraintLayout3, constraintLayout0;

    private EventsAndProgrammingAdapter atArtDubaiAdapter, aroundUAEAdapter, vipAdapter;
    private EventHomeDataPresenter presenter;
    private KProgressHUD progressHUD;
    private CategorySpinnerAdapter categorySpinnerAdapter;
    private EventsDateAdapter eventsDateAdapter;
    private Spinner spCategories;
    private RecyclerView rvEventDate, rvArt, rvAround, rvVip, rvGalleries;
    private ImageView imgArtViewAll, imgGalleryViewAll, imgVipViewAll, imgAroundViewAll, img_search;
    private TextView tv_sign_in;
    private NestedScrollView nestedScrollView;
    private View childView;
    // Counts spinner selections so the initial automatic selection doesn't trigger a reload
    private int check = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment comes back from the back stack, onCreateView runs again; reusing the
        // cached view means initUI, the listeners and the first fetch run only once, and the lists
        // keep their loaded state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_event_home, container, false);
            initUI();
            onClickListeners();
            presenter = new EventHomeDataPresenter(this);
            // -5L is also the fallback id in selectedCategoryId, so later reloads without a chosen
            // category repeat this first request's category.
            presenter.getData(-5L, "All");
            GoogleAnalyticsHelper.getInstance().sendEvent("EVENTS_SCREEN");
        }
        return view;
    }

    void initUI() {
        nestedScrollView = view.findViewById(R.id.scrollview);

        imgArtViewAll = view.findViewById(R.id.img_art_all);
        imgAroundViewAll = view.findViewById(R.id.img_around);
        imgVipViewAll = view.findViewById(R.id.img_vip);
        imgGalleryViewAll = view.findViewById(R.id.img_galleries);
        img_search = view.findViewById(R.id.img_search);
        tv_sign_in = view.findViewById(R.id.tv_sign_in);

        rvEventDate = view.findViewById(R.id.rv_date);
        rvArt = view.findViewById(R.id.rv_art_dubai);
        rvAround = view.findViewById(R.id.rv_around);
        rvGalleries = view.findViewById(R.id.rv_galleries);
        rvVip = view.findViewById(R.id.rv_vip);

        spCategories = view.findViewById(R.id.sp_category);

        constraintLayout4 = view.findViewById(R.id.constraintLayout4);
        constraintLayout3 = view.findViewById(R.id.constraintLayout3);
        constraintLayout2 = view.findViewById(R.id.constraintLayout2);
        constraintLayout0 = view.findViewById(R.id.constraintLayout0);

        // A cached ordering entry under this key sets the Art Dubai section's visibility before
        // any data arrives; onArtList later overrides it from whether that list is empty.
        HashMap<String, OrderingAndViewingModel> orderCacheList = SharedPreferencesUtils.getHomeOrderResponse();
        if (orderCacheList != null) {
            if (orderCacheList.containsKey("123123123")) {
                OrderingAndViewingModel model = orderCacheList.get("123123123");
                boolean isVisible = model.isVisible();
                constraintLayout2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }

        // A date tap reloads with the category currently shown in the spinner, or with the
        // initial category id -5L while no category is selected.
        eventsDateAdapter = new EventsDateAdapter(requireContext(), model -> presenter.getData(selectedCategoryId(), model.getDate()));
        rvEventDate.setAdapter(eventsDateAdapter);

        // Each RecyclerView gets its own LinearLayoutManager because one manager instance cannot
        // be attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        atArtDubaiAdapter = new EventsAndProgrammingAdapter(requireContext(), false, "Events at Art Dubai", EventsType.AtArtDubai, this);
        rvArt.setLayoutManager(linearLayoutManager);
        rvArt.setAdapter(atArtDubaiAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        aroundUAEAdapter = new EventsAndProgrammingAdapter(requireContext(), false, "Public Events", EventsType.AtArtDubai, this);
        rvAround.setLayoutManager(linearLayoutManager1);
        rvAround.setAdapter(aroundUAEAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        vipAdapter = new EventsAndProgrammingAdapter(requireContext(), false, "VIP Events", EventsType.VIPExclusive, this);
        rvVip.setLayoutManager(linearLayoutManager2);
        rvVip.setAdapter(vipAdapter);

        spCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner reports a selection as soon as an adapter is set, so the first call
                // leaves check at 1 and is skipped. A later user pick makes check 2 and reloads
                // with that category and the date currently selected in the date strip.
                check++;
                if (check > 1) {
                    CategoriesModel model = categorySpinnerAdapter.getItem(position);
                    if (model != null)
                        presenter.getData(model.getId(), eventsDateAdapter.getSelectedItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("", "");
            }
        });


        if (childView != null) {
            View parentView = (View) childView.getParent().getParent();
            int scrollTo = (parentView.getTop());
            int topView = childView.getTop();
        }
        // Scrolls the NestedScrollView to its bottom; this runs only when the view is first built.
        nestedScrollView.fullScroll(View.FOCUS_DOWN);

        // Signed-in members lose the sign-in prompt, and VIP members also lose constraintLayout0.
        // Guests and users with no stored user have the VIP section hidden here, though onVIPList
        // shows it again if its list is not empty.
        if (SharedPreferencesUtils.getUser() != null && !SharedPreferencesUtils.getUser().isGuest()) {
            tv_sign_in.setVisibility(View.GONE);
            if (SharedPreferencesUtils.getUser().isUserVIP()) {
                constraintLayout0.setVisibility(View.GONE);
            }
        } else {
            tv_sign_in.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
        }

        tv_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterEmailActivity.openActivity(getActivity());
            }
        });

    }

    void initCatSP(List<CategoriesModel> response) {
        // Presenter callbacks can arrive after the fragment has left its activity; returning here
        // avoids the requireContext call below, which would throw.
        if (getActivity() == null) return;
        categorySpinnerAdapter = new CategorySpinnerAdapter(getActivity(), response, true);
        spCategories.setPrompt(requireContext().getString(R.string.category));
        spCategories.setAdapter(categorySpinnerAdapter);
    }

    /**
     * Returns -5L when the categories have not arrived, when the spinner reports no selection
     * (position -1), when the position is out of range, or when the item is null. For example, a
     * date tap before onCategoriesList runs reloads with -5L.
     */
    private long selectedCategoryId() {
        int position = spCategories.getSelectedItemPosition();
        if (categorySpinnerAdapter == null || position < 0 || position >= categorySpinnerAdapter.getCount())
            return -5L;
        CategoriesModel model = categorySpinnerAdapter.getItem(position);
        return model != null ? model.getId() : -5L;
    }

    void onClickListeners() {
        // Each view-all icon opens the same listing destination with a title and an EventsType;
        // the gallery icon sends only a title.
        imgArtViewAll.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("title", "Events at Art Dubai");
            args.putSerializable("type", EventsType.AtArtDubai);
            Navigation.findNavController(view).navigate(R.id.actionEvenHomeToListing, args);
        });

        imgAroundViewAll.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("title", "Public Events");
            args.putSerializable("type", EventsType.AtArtDubai);
            Navigation.findNavController(view).navigate(R.id.actionEvenHomeToListing, args);
        });

        imgVipViewAll.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("title", "VIP Events");
            args.putSerializable("type", EventsType.VIPExclusive);
            Navigation.findNavController(view).navigate(R.id.actionEvenHomeToListing, args);
        });

        imgGalleryViewAll.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("title", "Gallery Events");
            Navigation.findNavController(view).navigate(R.id.actionEvenHomeToListing, args);
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putSerializable("searchType", SearchType.Events);
                // An empty query opens search with no prefilled text, scoped by SearchType.Events.
                args.putSerializable("searchQuery", "");
                NavController navController = Navigation.findNavController(view);
                navController.navigate(R.id.action_events_home_to_search, args);
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is created once and reused, and the isShowing check stops overlapping requests
        // from calling show twice.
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
        // Calling this before any showLoading does nothing, because the HUD has not been created
        // yet.
        if (progressHUD != null) progressHUD.dismiss();
    }

    @Override
    public void onDubaiGalleryList(List<EventAndProgrammingModel> response) {
    }

    @Override
    public void onArtList(List<EventAndProgrammingModel> response, int totalSize) {
        // An empty list collapses the whole section, header and view-all icon included; totalSize
        // goes to the adapter with the list.
        if (response.isEmpty()) {
            constraintLayout2.setVisibility(View.GONE);
        } else {
            constraintLayout2.setVisibility(View.VISIBLE);
        }
        atArtDubaiAdapter.setList(response, totalSize);
    }

    @Override
    public void onVIPList(List<EventAndProgrammingModel> response, int totalSize) {
        // This visibility rule runs after the guest check in initUI, so a non-empty VIP response
        // makes the section visible again.
        if (response.isEmpty()) {
            constraintLayout4.setVisibility(View.GONE);
        } else {
            constraintLayout4.setVisibility(View.VISIBLE);
        }
        vipAdapter.setList(response, totalSize);

    }

    @Override
    public void onAroundDubaiList(List<EventAndProgrammingModel> response, int totalSize) {
        if (response.isEmpty()) {
            constraintLayout3.setVisibility(View.GONE);
        } else {
            constraintLayout3.setVisibility(View.VISIBLE);
        }
        aroundUAEAdapter.setList(response, totalSize);
    }

    @Override
    public void onDatesList(List<DateModel> response) {
        // Replaces the whole date strip; the date adapter keeps the selection that later reloads
        // read through getSelectedItem.
        eventsDateAdapter.setList(response);
    }

    @Override
    public void onCategoriesList(List<CategoriesModel> response) {
        // The spinner is built only from the first non-empty response. Setting a new adapter would
        // reset the selection to the first item and fire onItemSelected again, so later responses
        // leave the user's choice in place.
        if (categorySpinnerAdapter == null || categorySpinnerAdapter.getCount() == 0)
            initCatSP(response);
    }

    @Override
    public void ItemTapped(EventAndProgrammingModel model) {
        // Records rvGalleries in childView, which the block in initUI reads when it is not null.
        childView = rvGalleries;
        Bundle args = new Bundle();
        args.putString("title", "Events at Art Dubai");
        // The tapped model travels as a Parcelable under "event"; the title is the same whichever
        // list the tap came from.
        args.putParcelable("event", model);
        Navigation.findNavController(view).navigate(R.id.actionHomeToDetails, args);
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry does nothing until both the category and date adapters exist. Otherwise it
                // repeats the request with the spinner's current category id and the selected
                // date.
                if (categorySpinnerAdapter == null || eventsDateAdapter == null)
                    return;
                presenter.getData(categorySpinnerAdapter.getItem(spCategories.getSelectedItemPosition()).getId(), eventsDateAdapter.getSelectedItem());
            }
        });
    }

    @Override
    public void onViewAllTapped(String title, EventsType type) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("type", type);
        Navigation.findNavController(view).navigate(R.id.actionEvenHomeToListing, args);
    }
}
