/*
 * Lists events of one EventsType, which arrives in the fragment arguments under "type" together
 * with a "title". init builds the views and listeners first and then the presenter for that type.
 * The presenter sends back events, categories and dates through the EventListView callbacks. The
 * search text filters the adapter on each change. A tap on the search field's right drawable opens
 * a filter dialog built from the loaded categories and dates, and the dialog remembers the last
 * chosen positions. A tap in the date strip queries that date with an empty category.
 */
package com.britevan.dubaiart.program_events.view.fragments;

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

public class EventListingFragment extends Fragment implements EventListView, EventsListingAdapter.OnItemClickListener {
    private View view;
    private String title;
    private EventsType eventsType;
    private TextView tvTitle;
    private RecyclerView rvEvents, rvEventDate;
    private KProgressHUD progressHUD;
    private EventListingDataPresenter presenter;
    private EventsListingAdapter eventsListingAdapter;
    private EventsDateAdapter eventsDateAdapter;
    private EditText et_search;
    private ImageView imageBack;
    /**
     * These positions start at 0 and are updated by each filter-dialog choice, so the next dialog
     * opens at the previous selection.
     */
    private int selectedCategoryPos = 0;
    private int selectedDatePos = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            // "type" is optional in the arguments; without it eventsType stays null and init stops
            // early.
            if (getArguments().containsKey("type")) {
                eventsType = (EventsType) getArguments().getSerializable("type");
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the view is recreated, so init runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_event_listing, container, false);
            init();
        }
        return view;
    }

    private void init() {
        // With no type, only a toast is shown: no views are bound, no listeners are set and no
        // presenter is created.
        if (eventsType == null) {
            DialogHelper.showToast(getActivity(), "events type is not passed");
            return;
        }
        initUI();
        clickListener();
        // The adapters and listeners exist before the presenter is created, so any callback from
        // it finds them in place.
        presenter = new EventListingDataPresenter(this, eventsType);
        GoogleAnalyticsHelper.getInstance().sendEventWithBundle("EVENTS_LIST_SCREEN", "Type", eventsType.name());
    }

    void initUI() {
        imageBack = view.findViewById(R.id.img_back);
        tvTitle = view.findViewById(R.id.title);
        et_search = view.findViewById(R.id.et_search);
        rvEventDate = view.findViewById(R.id.rv_date);
        tvTitle.setText(title);
        rvEvents = view.findViewById(R.id.rv_events);

        eventsListingAdapter = new EventsListingAdapter(requireContext(), this::ItemTapped, new LoadMoreListener() {
            @Override
            public void loadMore(int page) {

            }
        });
        rvEvents.setAdapter(eventsListingAdapter);
        eventsDateAdapter = new EventsDateAdapter(requireContext(), new EventsDateAdapter.OnItemClickListener() {
            @Override
            public void ItemTapped(DateModel model) {
                // A date-strip tap sends an empty category, unlike the filter dialog, which sends
                // the chosen category id.
                presenter.getEventsByType("", model.getDate());
            }
        });
        rvEventDate.setAdapter(eventsDateAdapter);
    }

    /**
     * Both lists are filled by presenter callbacks; the filter dialog opens only when both are
     * non-empty.
     */
    List<CategoriesModel> listOfCategories = new ArrayList<>();
    List<DateModel> listOfDates = new ArrayList<>();

    void clickListener() {
        imageBack.setOnClickListener(view -> {
            requireActivity().onBackPressed();

        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters on every text change using the whole current text rather than only the
                // changed part.
                eventsListingAdapter.getFilter().filter(et_search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    eventsListingAdapter.getFilter().filter(et_search.getText().toString());
                }
                // Returning false lets the default editor-action handling continue after the
                // filter runs.
                return false;
            }
        });
        // Removing the drawables leaves index 2 null, so for RegisterEvents the touch handler
        // below never opens the filter dialog.
        if (eventsType == EventsType.RegisterEvents)
            et_search.setCompoundDrawables(null, null, null, null);

        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A tap on the right-hand drawable opens the filter dialog
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right drawable, in the order left, top, right, bottom. The
                    // tap counts when x falls within that drawable's width from the right edge;
                    // for example, with a width of 1000 and a 60-wide drawable, x must be at least
                    // 940.
                    if (et_search.getCompoundDrawables()[2] != null && event.getX() >= (et_search.getWidth() - et_search.getCompoundDrawables()[2].getBounds().width())) {
                        if (!listOfCategories.isEmpty() && !listOfDates.isEmpty()) {
                            DialogHelper.showFilterDialog(v.getContext(), listOfCategories, listOfDates, selectedCategoryPos, selectedDatePos, new EventListFilterView() {
                                @Override
                                public void onEventListFilter(long cateId, String date, int cateP, int dateP) {
                                    selectedCategoryPos = cateP;
                                    selectedDatePos = dateP;
                                    // The chosen category id is sent as a string, and the date is
                                    // sent as the dialog returns it.
                                    presenter.getEventsByType(String.valueOf(cateId), date);
                                }
                            });
                        }
                        // The drawable tap is consumed even when the lists are not loaded yet and
                        // no dialog opens.
                        return true;
                    }
                }

                // Other touches are not consumed, so the EditText still handles focus and cursor
                // placement.
                return false;
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is created lazily and reused, and the isShowing check prevents a second show.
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
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onEventList(List<EventAndProgrammingModel> list, boolean filterMode) {
        // filterMode results go to filterList; otherwise an empty search box sets the list, and a
        // non-empty search box uses replaceList.
        if (filterMode) eventsListingAdapter.filterList(list);
        else if (et_search.getText().toString().isEmpty()) eventsListingAdapter.setList(list);
        else eventsListingAdapter.replaceList(list);

    }

    @Override
    public void onCatAndDateList(List<CategoriesModel> list) {
        // A null list is ignored, so the previous categories stay available to the filter dialog.
        if (list != null)
            this.listOfCategories = list;
    }

    @Override
    public void onDateList(List<DateModel> list) {
        if (list != null) {
            this.listOfDates = list;
            eventsDateAdapter.setList(list);
        }
    }

    @Override
    public void ItemTapped(EventAndProgrammingModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", model);
        Navigation.findNavController(view).navigate(R.id.actionListingToDetails, bundle);
    }

    @Override
    public void onRequestError(String error) {
        DialogHelper.handleErrorMessage(getActivity(), error, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry calls getEventListNew rather than repeating the date or category query
                // that failed.
                presenter.getEventListNew();
            }
        });
    }
}
