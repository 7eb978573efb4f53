/*
 * Builds the Around Dubai screen: a background image, four horizontal lists (hotels, culinary,
 * gallery events and highlighted events) and tiles that open further pages through the navigation
 * graph. The view is inflated and wired once per fragment instance. A presenter created with this
 * fragment as its view then delivers data through the onLoad callbacks, each filling one adapter
 * and, for the event lists, showing or hiding its section. Errors arrive through onRequestError,
 * whose retry picks a loader from the URL of the last stored request, and every tap becomes a
 * Bundle passed to the NavController of the inflated view.
 */
package com.britevan.dubaiart.arounddubai.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.CulinaryModel;
import com.britevan.dubaiart.arounddubai.model.FragmentTag;
import com.britevan.dubaiart.arounddubai.model.SelectedHotelModel;
import com.britevan.dubaiart.arounddubai.presenter.AroundDubaiDataPresenter;
import com.britevan.dubaiart.arounddubai.view.AroundDubaiFragmentView;
import com.britevan.dubaiart.arounddubai.view.adapter.CulinaryAdapter;
import com.britevan.dubaiart.arounddubai.view.adapter.SelectedHotelsAdapter;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.model.EventsType;
import com.britevan.dubaiart.program_events.view.adapter.AroundDubaiEventsAndProgrammingAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;

public class AroundDubaiFragment extends Fragment implements AroundDubaiFragmentView
        , AroundDubaiEventsAndProgrammingAdapter.OnItemClickListener {

    /**
     * Kept across onCreateView calls: once inflated, the same view hierarchy, adapters and
     * presenter are reused when the fragment's view is recreated, for example on returning from
     * the back stack.
     */
    View inflatedView;
    private RecyclerView rv_hotels;
    private RecyclerView rv_culinary;
    private RecyclerView rv_galleries;
    private SelectedHotelsAdapter selectedHotelsAdapter;
    private CulinaryAdapter culinaryAdapter;
    private AroundDubaiEventsAndProgrammingAdapter aroundUAEAdapter;
    private AroundDubaiEventsAndProgrammingAdapter eventsHappeningAdapter;
    private View cl_get_to_know_dubai;
    private View cl_travel;
    private View cl_entertainment;
    private View cl_etiquette;
    private View cl_services;
    private TextView tv_culinary_desc1;
    private TextView tv_culinary_desc;
    private TextView tv_culinary;
    private TextView tv_hotels_desc;
    private View cl_hotels;
    private View cl_events_happening;
    private View cl_galleries;
    private View cl_culinary;
    private RecyclerView rv_events_happening;
    private ImageView iv_background;
    private AroundDubaiDataPresenter aroundDubaiDataPresenter;
    private ImageView img_all_galleries;

    public static AroundDubaiFragment newInstance() {
        // An empty Bundle is still attached, so getArguments() returns a non-null Bundle for this
        // fragment.
        Bundle args = new Bundle();
        AroundDubaiFragment aroundDubaiFragment = new AroundDubaiFragment();
        aroundDubaiFragment.setArguments(args);
        return aroundDubaiFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_around_dubai, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        // Order matters: views must be found before adapters are attached and listeners set. The
        // presenter is created after that, so any onLoad callback it triggers finds the adapters
        // and text views already in place.
        findViews();
        initViews();
        initClickListeners();
        aroundDubaiDataPresenter = new AroundDubaiDataPresenter(this);
        GoogleAnalyticsHelper.getInstance().sendEvent("AROUND_UAE_SCREEN");
    }

    private void findViews() {

        rv_hotels = inflatedView.findViewById(R.id.rv_hotels);
        rv_culinary = inflatedView.findViewById(R.id.rv_culinary);
        rv_galleries = inflatedView.findViewById(R.id.rv_galleries);

        cl_get_to_know_dubai = inflatedView.findViewById(R.id.cl_get_to_know_dubai);
        cl_travel = inflatedView.findViewById(R.id.cl_travel);
        cl_entertainment = inflatedView.findViewById(R.id.cl_entertainment);
        cl_etiquette = inflatedView.findViewById(R.id.cl_etiquette);
        cl_services = inflatedView.findViewById(R.id.cl_services);
        tv_culinary_desc1 = inflatedView.findViewById(R.id.tv_culinary_desc1);
        tv_culinary_desc = inflatedView.findViewById(R.id.tv_culinary_desc);
        tv_culinary = inflatedView.findViewById(R.id.tv_culinary);
        tv_hotels_desc = inflatedView.findViewById(R.id.tv_hotels_desc);
        cl_hotels = inflatedView.findViewById(R.id.cl_hotels);
        cl_events_happening = inflatedView.findViewById(R.id.cl_events_happening);
        cl_galleries = inflatedView.findViewById(R.id.cl_galleries);
        cl_culinary = inflatedView.findViewById(R.id.cl_culinary);
        rv_events_happening = inflatedView.findViewById(R.id.rv_events_happening);

        // The hotels and culinary sections start hidden, unlike the galleries and events sections,
        // whose visibility the onLoad callbacks set from the list size.
        cl_hotels.setVisibility(View.GONE);
        cl_culinary.setVisibility(View.GONE);

        iv_background = inflatedView.findViewById(R.id.iv_background);
        img_all_galleries = inflatedView.findViewById(R.id.img_all_galleries);
    }

    private void initViews() {
        selectedHotelsAdapter = new SelectedHotelsAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_hotels.setLayoutManager(layoutManager);
        rv_hotels.setAdapter(selectedHotelsAdapter);

        culinaryAdapter = new CulinaryAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_culinary.setLayoutManager(layoutManager);
        rv_culinary.setAdapter(culinaryAdapter);

        // The galleries and highlights lists use the same adapter class, both with the
        // AroundTheUAE type and this fragment as listener. Only the header string passed in
        // differs: all events here, highlights below.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        aroundUAEAdapter = new AroundDubaiEventsAndProgrammingAdapter(requireContext(),
                true, getString(R.string.all_events),
                EventsType.AroundTheUAE, this);
        rv_galleries.setLayoutManager(layoutManager);
        rv_galleries.setAdapter(aroundUAEAdapter);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        eventsHappeningAdapter = new AroundDubaiEventsAndProgrammingAdapter(requireContext(),
                true, getString(R.string.highlights),
                EventsType.AroundTheUAE, this);
        rv_events_happening.setLayoutManager(layoutManager);
        rv_events_happening.setAdapter(eventsHappeningAdapter);


        HashMap<String, OrderingAndViewingModel> orderingAndViewingModelHashMap;
        String imageURL = "";
        // The loop keeps the URL of the last entry whose name equals around_the_uae, ignoring
        // case. HashMap iteration order is unspecified, so if several entries match, any of them
        // may win. If the map or an entry's name is null, the exception sends control to the catch
        // below.
        try {
            orderingAndViewingModelHashMap = SharedPreferencesUtils.getHomeOrderResponse();
            for (OrderingAndViewingModel orderingAndViewingModel : orderingAndViewingModelHashMap.values()) {
                if (orderingAndViewingModel.getName().equalsIgnoreCase("around_the_uae")) {
                    imageURL = orderingAndViewingModel.getImageURL();
                }
            }
            Glide.with(this).load(imageURL).into(iv_background);

        } catch (Exception e) {
            // Fall back to the image of the home order entry with key "6"
            Glide.with(this).load(SharedPreferencesUtils.getHomeOrderResponse().get("6")
                    .getImageURL()).into(iv_background);
            e.printStackTrace();
        }
    }

    private void initClickListeners() {

        // Four tiles open the same content destination and differ only in the FragmentTag stored
        // under "fragmentTag". The travel tile uses its own action with no arguments.
        cl_get_to_know_dubai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragmentTag", FragmentTag.GetToKnowDubai);
                Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_content_fragment, bundle);
            }
        });
        cl_travel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_travel);
            }
        });
        cl_entertainment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragmentTag", FragmentTag.Entertainment);
                Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_content_fragment, bundle);
            }
        });
        cl_etiquette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragmentTag", FragmentTag.Etiquette);
                Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_content_fragment, bundle);
            }
        });
        cl_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragmentTag", FragmentTag.Services);
                Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_content_fragment, bundle);
            }
        });

        // Builds the same title and type arguments as onViewAllTapped, using the all-events title,
        // so both paths open the listing the same way.
        img_all_galleries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.all_events));
                bundle.putSerializable("type", EventsType.AroundTheUAE);
                Navigation.findNavController(inflatedView).navigate(R.id.actionAroundEventToListing,
                        bundle);
            }
        });
    }

    @Override
    public void onLoadHotels(List<SelectedHotelModel> selectedHotelModelList, String desc) {
        // desc is parsed as HTML. The list goes straight to the adapter, and the section's
        // visibility is left unchanged.
        tv_hotels_desc.setText(Html.fromHtml(desc));
        selectedHotelsAdapter.setList(selectedHotelModelList);
    }

    @Override
    public void onLoadCulinary(String title, String subTitle, String description, List<CulinaryModel> culinaryModelList) {

        // Each text view is hidden when its value is null, empty or the literal text null in any
        // case, such as "NULL". A view hidden here is not made visible again by a later call.
        if (title == null || title.isEmpty() || title.toLowerCase().equalsIgnoreCase("null")) {
            tv_culinary.setVisibility(View.GONE);
        }
        if (subTitle == null || subTitle.isEmpty() || subTitle.toLowerCase().equalsIgnoreCase("null")) {
            tv_culinary_desc.setVisibility(View.GONE);
        }
        if (description == null || description.isEmpty() || description.toLowerCase().equalsIgnoreCase("null")) {
            tv_culinary_desc1.setVisibility(View.GONE);
        }

        // Text is still set on hidden views. Null becomes an empty string before Html.fromHtml,
        // and toString keeps only the plain text of the parsed HTML, dropping its styling. The
        // title is set as is, without HTML parsing.
        tv_culinary_desc1.setText(Html.fromHtml(description == null ? "" : description).toString());
        tv_culinary_desc.setText(Html.fromHtml(subTitle == null ? "" : subTitle).toString());
        tv_culinary.setText(title);
        culinaryAdapter.setList(culinaryModelList);
    }

    @Override
    public void onLoadAroundTheUAE(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // An empty list hides the section and leaves the adapter's previous items in place. A
        // non-empty list replaces them and shows the section again, so the section can toggle on
        // each load.
        if (eventAndProgrammingModelList.size() > 0) {
            aroundUAEAdapter.setList(eventAndProgrammingModelList);
            cl_galleries.setVisibility(View.VISIBLE);
        } else {
            cl_galleries.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadEventsHappening(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // Same show-or-hide rule as the galleries section, applied to the highlights list.
        if (eventAndProgrammingModelList.size() > 0) {
            eventsHappeningAdapter.setList(eventAndProgrammingModelList);
            cl_events_happening.setVisibility(View.VISIBLE);
        } else {
            cl_events_happening.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(String msg) {
        DialogHelper.handleErrorMessage(getActivity(), msg, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry re-runs only the loader that matches the last stored request URL. The
                // checks run in order and the first substring match wins, so a URL containing both
                // "events/content" and "the_fair" reloads around-the-UAE events. With no stored
                // request, no URL or no match, retry does nothing.
                LocalHttpRequest localHttpRequest = SharedPreferencesUtils.getHttpRequest();
                if (localHttpRequest != null && localHttpRequest.getUrl() != null) {
                    if (localHttpRequest.getUrl().contains("events/content")) {
                        aroundDubaiDataPresenter.loadAroundTheUAE();
                    } else if (localHttpRequest.getUrl().contains("around_dubai/culinary/highlights")) {
                        aroundDubaiDataPresenter.loadCulinary();
                    } else if (localHttpRequest.getUrl().contains("the_fair")) {
                        aroundDubaiDataPresenter.loadHotels();
                    }
                }
            }
        });
    }

    /**
     * This screen shows no loading indicator: both loading callbacks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void ItemTapped(EventAndProgrammingModel eventAndProgrammingModel) {
        // Every event card opens the details page with the same fixed title. The tapped event is
        // passed as a Parcelable under "event".
        Bundle bundle = new Bundle();
        bundle.putString("title", "Events at Art Dubai");
        bundle.putParcelable("event", eventAndProgrammingModel);
        Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_event_details
                , bundle);
    }

    @Override
    public void onViewAllTapped(String title, EventsType eventsType) {
        // Unlike ItemTapped, the listing's title and type come from the caller, so each list can
        // open its own listing.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("type", eventsType);
        Navigation.findNavController(inflatedView)
                .navigate(R.id.actionAroundEventToListing, bundle);
    }
}
