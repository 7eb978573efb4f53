/*
 * Shows a horizontal strip of event dates above a list of events, with buttons for filtering and
 * searching. onCreateView inflates the layout once, creates the presenter and asks it for dates.
 * The presenter answers through the EventHomeViewNew callbacks, which fill the date strip, the
 * event list and the location and category lists. A date tap and a filter result both call
 * presenter.getData, and both use the same shared fields: selectedDate, categoryParam,
 * locationParam and startEndTime. An empty category becomes "-5" before any query. Guests, meaning
 * no stored user or a guest user, get a registration dialog when the UI is built.
 */
package com.britevan.dubaiart.program_events.view.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.EventsType;
import com.britevan.dubaiart.program_events.model.LocationModel;
import com.britevan.dubaiart.program_events.presenter.EventHomeDataPresenterNew;
import com.britevan.dubaiart.program_events.view.EventHomeViewNew;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.program_events.view.adapter.EventsAndProgrammingAdapter;
import com.britevan.dubaiart.program_events.view.adapter.EventsDateAdapterNew;
import com.britevan.dubaiart.program_events.view.adapter.EventsListingAdapterNew;
import com.britevan.dubaiart.search.model.SearchType;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

public class EventHomeFragmentNew extends Fragment implements EventHomeViewNew, EventsAndProgrammingAdapter.OnItemClickListener {
    private View view;
    private KProgressHUD progressHUD;
    private EventHomeDataPresenterNew presenter;
    private RecyclerView rvEventDate, rvEvents;
    private ImageView img_search;

    private TextView filter_tv;
    private EventsDateAdapterNew eventsDateAdapter;
    private EventsListingAdapterNew eventsListingAdapter;
    private View dateBottomLineView;
    private TextView noDataToShowView;
    private ImageView appliedFilter_iv;
    private View noView;
    /**
     * Set to the first date in onDatesList and then on each date tap; every getData call sends it,
     * so a new filter applies to the date being shown.
     */
    String selectedDate;
    /**
     * An empty string means no category is chosen; it becomes "-5" only at query time.
     */
    private String categoryParam = "";
    private String locationParam = "";
    private String startEndTime = "";
    /**
     * The slider positions are only stored here and sent back to the filter screen, so that it can
     * restore the previous time range.
     */
    private float selectedStartTime;
    private float selectedEndTime;


    /**
     * The category list and the location list are each taken from the presenter only while still
     * empty; later deliveries do not replace a filled list.
     */
    private ArrayList<CategoriesModel> categoryList = new ArrayList<>();
    private ArrayList<String> locations = new ArrayList<String>();
    private ArrayList<LocationModel> locationModelList = new ArrayList<LocationModel>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the key the filter screen uses when it sets its result; with this
        // fragment as lifecycle owner, results arrive only while it is at least started.
        getParentFragmentManager().setFragmentResultListener("requestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                // getString gives null for a missing key, and the equalsIgnoreCase calls below
                // then throw inside the try, which leaves the filter indicator unchanged.
                categoryParam = result.getString("categoryParam");
                locationParam = result.getString("locationParam");
                startEndTime = result.getString("startEndTime");
                selectedStartTime = result.getFloat("selectedStartTime");
                selectedEndTime = result.getFloat("selectedEndTime");
                try{
                    // The default state is no category, no location and the full-day range
                    // "00:00,23:59"; only that exact state hides the applied-filter indicator.
                    if (categoryParam.equalsIgnoreCase("") &&
                            locationParam.equalsIgnoreCase("") &&
                            startEndTime.equalsIgnoreCase("00:00,23:59"))
                    {
                        if (appliedFilter_iv != null)
                            appliedFilter_iv.setVisibility(View.GONE);
                    }else
                    {
                        if (appliedFilter_iv != null)
                            appliedFilter_iv.setVisibility(View.VISIBLE);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }


                // Uses the same "-5" value the date-tap handler sends when no category is set.
                if (categoryParam != null && categoryParam.equalsIgnoreCase("")) categoryParam = "-5";
                presenter.getData(categoryParam, selectedDate, locationParam, startEndTime);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view recreation, such as returning from filter, search
        // or details, so setup, the date request and the analytics event happen only once per
        // fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_event_home_new, container, false);
            initUI();
            onClickListeners();
            presenter = new EventHomeDataPresenterNew(this);
            // Starts the data flow; the dates come back through onDatesList.
            presenter.getDate();
            GoogleAnalyticsHelper.getInstance().sendEvent("EVENTS_SCREEN");
        }
        return view;
    }

    void initUI() {
        img_search = view.findViewById(R.id.img_search);
        rvEventDate = view.findViewById(R.id.rv_date);
        rvEvents = view.findViewById(R.id.rv_events);
        noDataToShowView = view.findViewById(R.id.tv_no_data);
        filter_tv = view.findViewById(R.id.filter_btn);
        appliedFilter_iv = view.findViewById(R.id.applied_filter_view);
        dateBottomLineView = view.findViewById(R.id.date_bottom_line);
        noView = view.findViewById(R.id.view);
        // The indicator stays hidden until a filter result with a non-default value arrives.
        appliedFilter_iv.setVisibility(View.GONE);
        dateBottomLineView.setVisibility(View.GONE);
        checkIsUserLogin();
        // One span in horizontal orientation gives a single scrolling row of dates.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        rvEventDate.setLayoutManager(gridLayoutManager2);
        rvEventDate.setItemAnimator(new DefaultItemAnimator());

        eventsDateAdapter = new EventsDateAdapterNew(requireContext(), new EventsDateAdapterNew.OnItemClickListener() {
            @Override
            public void ItemTapped(String model) {
                selectedDate = model;
                // Re-queries with the current filter values; a null or empty category is sent as
                // "-5".
                if (categoryParam != null && !categoryParam.equalsIgnoreCase("")) presenter.getData(categoryParam, model, locationParam, startEndTime);
                else presenter.getData("-5", model, locationParam, startEndTime);

            }
        });

        rvEventDate.setAdapter(eventsDateAdapter);

        eventsListingAdapter = new EventsListingAdapterNew(requireContext(), this::ItemTapped, new LoadMoreListener() {
            @Override
            public void loadMore(int page) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvEvents.setLayoutManager(layoutManager);
        rvEvents.setHasFixedSize(true);
        rvEvents.setAdapter(eventsListingAdapter);


    }

    void onClickListeners() {

        // Sends the current category and location lists and the current time range, so the filter
        // screen opens with them; its answer comes back through the "requestKey" listener in
        // onCreate.
        filter_tv.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", EventsType.AtArtDubai);
            bundle.putSerializable("locationList", locationModelList);
            bundle.putSerializable("categoryList", categoryList);
            bundle.putFloat("selectedStartTime", selectedStartTime);
            bundle.putFloat("selectedEndTime", selectedEndTime);
            bundle.putString("startEndTime", startEndTime);
            Navigation.findNavController(this.view).navigate(R.id.action_events_home_to_filter, bundle);
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchType", SearchType.Events);
                bundle.putSerializable("searchQuery", "");
                Navigation.findNavController(EventHomeFragmentNew.this.view).navigate(R.id.action_events_home_to_search, bundle);
            }
        });
    }

    @Override
    public void showLoading() {
        try {
            // The HUD is created once and reused, and the isShowing check keeps repeated calls
            // from showing it again; any exception, for example from a detached activity, is only
            // logged.
            if (progressHUD == null) {
                progressHUD = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setMaxProgress(100);
            }
            if (!progressHUD.isShowing())
                progressHUD.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void hideLoading() {
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onAllEvents(List<EventAndProgrammingModel> list) {
        // A null or empty result swaps the list for the no-data text, and the adapter keeps its
        // old items.
        if (list == null || list.isEmpty()){
            rvEvents.setVisibility(View.GONE);
            noDataToShowView.setVisibility(View.VISIBLE);
            return;
        }
        rvEvents.setVisibility(View.VISIBLE);
        noDataToShowView.setVisibility(View.GONE);
        eventsListingAdapter.setList(list);
    }


    @Override
    public void onLocationsList(ArrayList<String> locationList) {
        // Only the first delivery that arrives while the list is empty is kept; it is stored by
        // reference and turned into LocationModel entries for the filter screen.
        if (locations != null && locations.size() == 0) {
            locations = locationList;
            locationModelList = parseLocationList();
        }
    }

    @Override
    public void onDatesList(List<String> listOfDates) {

        if (listOfDates == null || listOfDates.size() == 0){
            rvEventDate.setVisibility(View.GONE);
            dateBottomLineView.setVisibility(View.GONE);
            return;
        }
        // The first date becomes the selection by default, so a filter applied before any date tap
        // queries that date.
        selectedDate = listOfDates.get(0);
        rvEventDate.setVisibility(View.VISIBLE);
        dateBottomLineView.setVisibility(View.VISIBLE);
        eventsDateAdapter.setList(listOfDates);
    }

    @Override
    public void onCategoriesList(ArrayList<CategoriesModel> catsList) {
        if (categoryList != null && categoryList.size() == 0){
            categoryList = catsList;
        }
    }


    @Override
    public void ItemTapped(EventAndProgrammingModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", model);
        Navigation.findNavController(view).navigate(R.id.actionHomeToDetails, bundle);
    }

    @Override
    public void onRequestError(String error) {
        // The retry callback does nothing, so the error dialog offers no new request.
        DialogHelper.handleErrorMessage(getActivity(), error, new ErrorMessageView() {
            @Override
            public void onRetry() {
            }
        });
    }

    @Override
    public void onViewAllTapped(String title, EventsType type) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("type", type);
        Navigation.findNavController(view).navigate(R.id.actionEvenHomeToListing, bundle);
    }


    /**
     * Wraps each location string in a LocationModel that starts unselected; for example, two
     * strings give two unselected models in the same order.
     */
    private ArrayList<LocationModel> parseLocationList() {

        ArrayList<LocationModel> arrayList = new ArrayList<>();
        try {
            for (String text : locations) {
                LocationModel location = new LocationModel();
                location.setLocationName(text);
                location.setSelected(false);
                arrayList.add(location);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return arrayList;
    }
    /**
     * For guests, shows a dialog with three choices: email sign-up, QR scanning that needs camera
     * permission, or a switch back to the home tab. For signed-in users, hides noView; for guests,
     * noView stays as inflated.
     */
    private void checkIsUserLogin(){
        UserModel user = SharedPreferencesUtils.getUser();

        if (user == null || user.isGuest()){
            DialogHelper.showRegisterDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnterEmailActivity.openActivity(getActivity());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for the camera permission first; the scanner opens only if it is
                    // granted, and otherwise a toast is shown.
                    PermissionX.init(getActivity())
                            .permissions(Manifest.permission.CAMERA)
                            .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    QRScanningActivity.openActivity(getActivity(), QRCodeScanningType.FromWelcome);
                                }
                                else {
                                    DialogHelper.showToast(getActivity(), getString(R.string.camera_permission));
                                }
                            });
                }

            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The home switch happens only when the host activity is MainActivity.
                    if (getActivity() != null && getActivity() instanceof MainActivity)
                    ((MainActivity)getActivity()).switchToHome();
                }
            });
        }else{
            noView.setVisibility(View.GONE);
        }
    }
}
