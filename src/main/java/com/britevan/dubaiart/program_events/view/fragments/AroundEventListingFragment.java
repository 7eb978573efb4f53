/*
 * Shows a searchable, filterable list of events of the one type passed in the fragment arguments,
 * with a strip of dates above it. onCreate reads the title and type, onCreateView inflates the
 * layout once and runs init, and init wires the widgets and listeners and then creates the
 * presenter with this fragment as its EventListView. The overridden callbacks below take the
 * presenter's results: events go to the list adapter, and categories and dates are kept for the
 * date strip and the filter dialog. Typing filters the adapter locally, while date taps and
 * filter-dialog choices ask the presenter for fresh data.
 */
package com.britevan.dubaiart.program_events.view.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.DateModel;
import com.britevan.dubaiart.program_events.model.EventsType;
import com.britevan.dubaiart.program_events.presenter.EventListingDataPresenter;
import com.britevan.dubaiart.program_events.view.EventListFilterView;
import com.britevan.dubaiart.program_events.view.EventListView;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.program_events.view.adapter.EventsDateAdapter;
import com.britevan.dubaiart.program_events.view.adapter.EventsListingAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class AroundEventListingFragment extends Fragment implements EventListView, EventsListingAdapter.OnItemClickListener {

    /**
     * Kept across onCreateView calls so that a return to this fragment reuses the same hierarchy
     * and adapters instead of inflating and initialising again.
     */
    private View view;
    private EventsListingAdapter eventsListingAdapter;
    private EventsDateAdapter eventsDateAdapter;
    private RecyclerView rvEvents;
    private KProgressHUD progressHUD;
    private EventListingDataPresenter presenter;
    private String title;
    private TextView tvTitle;
    private ImageView imageBack;
    private EventsType eventsType;
    private EditText et_search;
    private RecyclerView rvEventDate;
    /**
     * Positions into listOfCategories and listOfDates that the filter dialog opens with; only the
     * dialog callback changes them, so the dialog reopens on the last choice.
     */
    private int selectedCategoryPos = 0;
    private int selectedDatePos = 0;
    /**
     * Both lists start empty, so a tap on the filter icon does nothing until the presenter has
     * delivered categories and dates.
     */
    List<CategoriesModel> listOfCategories = new ArrayList<>();
    List<DateModel> listOfDates = new ArrayList<>();

    public AroundEventListingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "type" argument eventsType stays null, and init then shows a toast and sets
        // nothing else up.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            if (getArguments().containsKey("type")){
                this.eventsType = (EventsType) getArguments().getSerializable("type");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the cached view, so init never runs
        // twice on it.
        if(view==null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_around_uae_event_listing, container, false);
            init();
        }
        return view;
    }

    private void init() {
        // An early return here leaves the widgets, listeners and presenter unset.
        if (eventsType == null) {
            DialogHelper.showToast(getActivity(),"events type is not passed");
            return;
        }
        initUI();
        clickListener();
        // Created after initUI so that the adapters its callbacks write to already exist if
        // results come back.
        presenter  = new EventListingDataPresenter(this,eventsType);
        GoogleAnalyticsHelper.getInstance().sendEventWithBundle(
                "EVENTS_LIST_SCREEN", "Type",
                eventsType.name());
    }


    void initUI(){
        imageBack = view.findViewById(R.id.img_back);
        tvTitle = view.findViewById(R.id.title);
        et_search = view.findViewById(R.id.et_search);
        rvEventDate = view.findViewById(R.id.rv_date);

        tvTitle.setText(title);
        rvEvents= view.findViewById(R.id.rv_events);

        eventsListingAdapter = new EventsListingAdapter(requireContext(), this::ItemTapped, new LoadMoreListener() {
            @Override
            public void loadMore(int page) {

            }
        });
        rvEvents.setAdapter(eventsListingAdapter);

        eventsDateAdapter = new EventsDateAdapter(requireContext(), new EventsDateAdapter.OnItemClickListener() {
            @Override
            public void ItemTapped(DateModel model) {
                // Requests events for the tapped date with an empty category id; the dialog's
                // remembered positions are left unchanged.
                presenter.getEventsByType("",model.getDate());
            }
        });

        rvEventDate.setAdapter(eventsDateAdapter);
    }

    void clickListener(){
        imageBack.setOnClickListener(view -> requireActivity().onBackPressed());

        et_search.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                                 // Runs the adapter's own Filter on the full current
                                                 // text after every change, so searching never goes
                                                 // through the presenter.
                                                 eventsListingAdapter.getFilter().filter(et_search.getText().toString());
                                             }

                                             @Override
                                             public void afterTextChanged(Editable editable) {

                                             }
                                         }
        );

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search key applies the same filter; returning false leaves the action
                // unconsumed, so the keyboard's default handling still runs.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    eventsListingAdapter.getFilter().filter(et_search.getText().toString());
                }
                return false;
            }
        });
        // Registered events get no compound drawables, so the right-drawable check below never
        // matches and no filter dialog can open.
        if (eventsType == EventsType.RegisterEvents){
            et_search.setCompoundDrawables(null,null,null,null);
        }
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The filter icon may have been removed, e.g. for registered events
                    Drawable drawableRight = et_search.getCompoundDrawables()[2];
                    // A touch counts as a tap on the icon when its x lies within the drawable's
                    // width of the right edge, e.g. right 1000 and width 60 accept x from 940 up.
                    if (drawableRight != null && motionEvent.getRawX() >= et_search.getRight() - drawableRight.getBounds().width()) {
                        // The dialog needs both lists to offer choices, so it opens only once both
                        // are loaded.
                        if (!listOfCategories.isEmpty() && !listOfDates.isEmpty()){
                            DialogHelper.showAroundUAEFilterDialog(view.getContext(),
                                    listOfCategories,
                                    listOfDates,
                                    selectedCategoryPos,
                                    selectedDatePos,
                                    new EventListFilterView() {
                                        @Override
                                        public void onEventListFilter(long catId, String date, int categoryPos, int datePos) {
                                            // Remembered so the next dialog opens on this
                                            // selection.
                                            selectedCategoryPos = categoryPos;
                                            selectedDatePos = datePos;
                                            // The category id is sent as a string together with
                                            // the chosen date.
                                            presenter.getEventsByType(String.valueOf(catId),date);
                                        }
                                    });
                        }
                        // Any tap on the icon is consumed, even when no dialog opens, so the
                        // EditText does not act on it; other touches return false and get normal
                        // handling.
                        return true;
                    }
                }
                return false;
            }
        });

    }


    @Override
    public void showLoading() {
        // Built once on first use and reused; showing only when hidden avoids calling show on a
        // dialog that is already up.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Nothing to dismiss if loading was never shown.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onEventList(List<EventAndProgrammingModel> events, boolean fromFilter) {
        // Which adapter method receives the events depends on fromFilter and, if that is false, on
        // whether the search box currently holds text.
        if (fromFilter) {
            eventsListingAdapter.filterList(events);
        } else {
            if (et_search.getText().toString().isEmpty()){
                eventsListingAdapter.setList(events);
            } else{
                eventsListingAdapter.replaceList(events);
            }
        }
    }

    @Override
    public void onCatAndDateList(List<CategoriesModel> listOfCategories) {
        if (listOfCategories != null ){
            // A null list is ignored and the previous one kept; categories go only to the filter
            // dialog, not to an adapter.
            this.listOfCategories = listOfCategories;
        }
    }

    @Override
    public void onDateList(List<DateModel> listOfDates) {
        if (listOfDates != null){
            this.listOfDates = listOfDates;
            // The same list instance backs both the date strip and the filter dialog, so
            // selectedDatePos indexes the dates the strip shows.
            eventsDateAdapter.setList(listOfDates);
        }
    }

    @Override
    public void ItemTapped(EventAndProgrammingModel model) {
        Bundle bundle = new Bundle();
        // The tapped event is handed to the details destination as a Parcelable under the key
        // "event".
        bundle.putParcelable("event",model);
        Navigation.findNavController(view).navigate(R.id.actionListingToDetails, bundle);
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry always calls getEventListNew, whichever request produced the error.
                presenter.getEventListNew();
            }
        });
    }
}
