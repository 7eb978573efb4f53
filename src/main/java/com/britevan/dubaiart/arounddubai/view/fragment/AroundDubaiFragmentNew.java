/*
 * Shows the around-the-UAE screen: a banner image with title and description, tiles that navigate
 * to content screens, and a two-column grid of venues revealed ten at a time by a load-more
 * button. The view is inflated once and kept in inflatedView, so init, and with it the presenter,
 * the listeners and the analytics event, runs once per fragment instance. The view-interface
 * callbacks fill the screen. aroundDubaiVenuesModelList holds every venue received, tempList holds
 * the prefix handed to the adapter, and startIndex/endIndex mark how far that prefix reaches.
 */
package com.britevan.dubaiart.arounddubai.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiModel;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenuesModel;
import com.britevan.dubaiart.arounddubai.model.FragmentTag;
import com.britevan.dubaiart.arounddubai.presenter.AroundDubaiDataPresenterNew;
import com.britevan.dubaiart.arounddubai.view.AroundDubaiFragmentViewNew;
import com.britevan.dubaiart.arounddubai.view.adapter.CulinaryAdapter;
import com.britevan.dubaiart.arounddubai.view.adapter.SelectedHotelsAdapter;
import com.britevan.dubaiart.arounddubai.view.adapter.VenuesContentFragmentAdapter;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.program_events.view.adapter.AroundDubaiEventsAndProgrammingAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AroundDubaiFragmentNew extends Fragment implements AroundDubaiFragmentViewNew,
        VenuesContentFragmentAdapter.OnItemClickListener {

    private RecyclerView rv_hotels, rv_culinary;
    private View cl_get_to_know_dubai, cl_travel, cl_entertainment, cl_etiquette, cl_services;
    private View cl_hotels, cl_culinary, cl_venues;
    private TextView tv_culinary, tv_culinary_desc1;
    private TextView tv_culinary_desc, tv_hotels_desc;
    private ImageView iv_background;
    private TextView tv_title_txt;
    private SelectedHotelsAdapter selectedHotelsAdapter;
    private CulinaryAdapter culinaryAdapter;
    private TextView tv_around_dubai_desc, tv_venues;
    private Button btn_load_more;
    /**
     * Stays non-null after the first onCreateView, so later calls return this same hierarchy with
     * its bound fields and listeners.
     */
    View inflatedView;
    private RecyclerView rv_venues;
    /**
     * The arguments bundle is empty; nothing in this class reads an argument.
     */
    public static AroundDubaiFragmentNew newInstance() {
        AroundDubaiFragmentNew fragment = new AroundDubaiFragmentNew();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private KProgressHUD progressHUD;
    private AroundDubaiDataPresenterNew aroundDubaiDataPresenter;
    private VenuesContentFragmentAdapter venuesContentFragmentAdapter;
    /**
     * Venues currently shown; it grows by slices of aroundDubaiVenuesModelList and is the list
     * always passed to setList.
     */
    private List<AroundDubaiVenuesModel> tempList = new ArrayList<>();
    /**
     * Full venue list from the latest onLoadVenues, which clears it before refilling.
     */
    private List<AroundDubaiVenuesModel> aroundDubaiVenuesModelList = new ArrayList<>();
    private AroundDubaiEventsAndProgrammingAdapter aroundUAEAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating only when no view is cached keeps the adapter, scroll state and paging indices
        // across view recreation.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_around_dubai_new, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * findViews must run first because initViews and initClickListeners dereference the views it
     * assigns.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        aroundDubaiDataPresenter = new AroundDubaiDataPresenterNew(this);
        GoogleAnalyticsHelper.getInstance().sendEvent("AROUND_UAE_SCREEN");

    }

    private void findViews() {
        rv_hotels = inflatedView.findViewById(R.id.rv_hotels);
        rv_culinary = inflatedView.findViewById(R.id.rv_culinary);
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
        cl_venues = inflatedView.findViewById(R.id.cl_venues);
        cl_culinary = inflatedView.findViewById(R.id.cl_culinary);
        rv_venues = inflatedView.findViewById(R.id.rv_venues);

        // Hotels and culinary sections start hidden, and nothing in this class shows them again.
        cl_hotels.setVisibility(View.GONE);
        cl_culinary.setVisibility(View.GONE);
        iv_background = inflatedView.findViewById(R.id.iv_background);
        tv_title_txt = inflatedView.findViewById(R.id.text);
        tv_around_dubai_desc = inflatedView.findViewById(R.id.tv_around_dubai_desc);
        btn_load_more = inflatedView.findViewById(R.id.btn_load_more);
        tv_venues = inflatedView.findViewById(R.id.tv_venues);
    }


    private void initViews() {
        // Paging is driven by btn_load_more rather than by this LoadMoreListener, whose body does
        // nothing.
        venuesContentFragmentAdapter = new VenuesContentFragmentAdapter(getActivity(), new LoadMoreListener() {
            @Override
            public void loadMore(int listSize) {

            }
        },this);
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 2);
        rv_venues.setLayoutManager(llm);
        rv_venues.setAdapter(venuesContentFragmentAdapter);

        // The banner comes from the cached home ordering: the entry whose name matches
        // around_the_uae ignoring case, the last match winning if several do; with no match banner
        // stays empty.
        try {
            HashMap<String, OrderingAndViewingModel> orders = SharedPreferencesUtils.getHomeOrderResponse();
            String banner = "";
            for (OrderingAndViewingModel order : orders.values()) {
                if (order.getName().equalsIgnoreCase("around_the_uae")) {
                    banner = order.getImageURL();
                }
            }

            // This image is replaced once onLoadAroundTheUAE delivers a model.
            Glide.with(this)
                    .load(banner).into(iv_background);
        } catch (Exception e) {
            // Any exception above, such as a null ordering map, falls back to the entry stored
            // under key "6"; if this lookup throws too, the exception leaves initViews.
            OrderingAndViewingModel model = SharedPreferencesUtils.getHomeOrderResponse().get("6");
            Glide.with(this)
                    .load(model.getImageURL()).into(iv_background);
            e.printStackTrace();
        }
    }

    private void initClickListeners() {
        cl_get_to_know_dubai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four tiles share one destination and differ only in the FragmentTag serialized
                // under "fragmentTag"; travel uses its own action with no arguments.
                Bundle args = new Bundle();
                args.putSerializable("fragmentTag", FragmentTag.GetToKnowDubai);
                Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_content_fragment, args);
            }
        });
        cl_travel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_travel);
            }
        });
        cl_entertainment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("fragmentTag", FragmentTag.Entertainment);
                Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_content_fragment, args);
            }
        });
        cl_etiquette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("fragmentTag", FragmentTag.Etiquette);
                Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_content_fragment, args);
            }
        });
        cl_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("fragmentTag", FragmentTag.Services);
                Navigation.findNavController(inflatedView).navigate(R.id.action_around_dubai_to_content_fragment, args);
            }
        });
        btn_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Trace with 25 venues: after onLoadVenues startIndex is 10 and endIndex is
                    // 10; the first tap has 15 left, so endIndex becomes 20, items 10 to 19 are
                    // appended and startIndex is 20; the second tap has 5 left, so the button
                    // hides and tempList becomes all 25.
                    if (aroundDubaiVenuesModelList.size() > endIndex) {

                        // When at most ten remain, the whole list is copied instead of slicing, so
                        // the final page needs no bounds arithmetic. With 20 venues the first tap
                        // already shows all 20.
                        if ((aroundDubaiVenuesModelList.size() - endIndex) <= 10) {
                            btn_load_more.setVisibility(View.GONE);
                            tempList.clear();
                            tempList.addAll(aroundDubaiVenuesModelList);
                        } else {
                            endIndex = endIndex + 10;

                            for (int i = startIndex; i < endIndex; i++) {
                                tempList.add(aroundDubaiVenuesModelList.get(i));
                            }

                            startIndex = endIndex;

                        }
                    }
                    // Runs on every tap, even when nothing past the last page was added.
                    venuesContentFragmentAdapter.setList(tempList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * startIndex is the next position to append and endIndex the exclusive end of the shown
     * prefix; neither is reset when new venues arrive.
     */
    private int startIndex = 0;
    private int endIndex = 10;

    @Override
    public void onLoadAroundTheUAE(AroundDubaiModel aroundDubaiModel) {
        // A null model leaves the current banner and texts in place; otherwise its image replaces
        // the banner from initViews.
        if (aroundDubaiModel != null) {
            Glide.with(this).load(aroundDubaiModel.getImage()).into(iv_background);
            tv_title_txt.setText(aroundDubaiModel.getName());
            tv_around_dubai_desc.setText(aroundDubaiModel.getTest());
            tv_venues.setText(aroundDubaiModel.getSub_heading());

        }
    }

    @Override
    public void onLoadVenues(List<AroundDubaiVenuesModel> venues) {
        // Only the full list is cleared here; tempList and the indices carry their earlier values
        // into this call.
        aroundDubaiVenuesModelList.clear();
        if (venues != null && venues.size() > 0) {
            aroundDubaiVenuesModelList.addAll(venues);
            cl_venues.setVisibility(View.VISIBLE);
            // Up to ten venues are shown at once with no button; for example, 7 venues are all
            // appended and the button is hidden.
            if (venues.size() <= 10) {
                tempList.addAll(venues);
                btn_load_more.setVisibility(View.GONE);
            } else {
                btn_load_more.setVisibility(View.VISIBLE);
                // Copies positions startIndex up to endIndex, which is 0 to 9 on a first load, so
                // more than ten venues show exactly ten.
                for (int i = startIndex; i < endIndex; i++) {
                    tempList.add(aroundDubaiVenuesModelList.get(i));
                }

                // Set directly to 10 while endIndex stays 10, so the first load-more tap slices
                // items 10 to 19.
                startIndex = 10;
            }

            venuesContentFragmentAdapter.setList(tempList);
        } else {
            // A null or empty result hides the whole venues section.
            cl_venues.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(String errorMessage) {
        // Retry picks what to reload from the URL of the last stored request: "uae/around" reloads
        // the header and "uae/venues" reloads the venues. The checks run in this order, and a
        // "the_fair" URL, any other URL, or no stored request triggers nothing.
        DialogHelper.handleErrorMessage(getActivity(), errorMessage,
                new ErrorMessageView() {
                    @Override
                    public void onRetry() {
                        LocalHttpRequest lr =
                                SharedPreferencesUtils.getHttpRequest();
                        if (lr != null && lr.getUrl() != null) {
                            if (lr.getUrl().contains("uae/around")) {
                                aroundDubaiDataPresenter.loadAroundTheUAE();
                            } else if (lr.getUrl().contains("uae/venues")) {
                                aroundDubaiDataPresenter.loadVenues();
                            } else if (lr.getUrl().contains("the_fair")) {
                            }
                        }
                    }
                });
    }

    @Override
    public void ItemTapped(AroundDubaiVenuesModel aroundDubaiVenuesModel) {
        Bundle args=new Bundle();
        args.putString("title","Events at Art Dubai");
        args.putString("venueId",aroundDubaiVenuesModel.getId());
        Navigation.findNavController(inflatedView).navigate(R.id.actionAroundDubaiToVenueDetail,args);
    }

    @Override
    public void showLoading() {
        // The HUD is built lazily once and reused. Checking isShowing keeps repeated showLoading
        // calls from showing it again.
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
        // hideLoading before any showLoading does nothing, because no HUD exists yet.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }
}
