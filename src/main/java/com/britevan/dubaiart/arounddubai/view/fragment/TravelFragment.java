/*
 * Builds a visitor-information screen with a horizontal hotel list, a culinary section, a rules
 * row and an HTML text block whose links either open the in-app tickets destination or an external
 * viewer. The root view is inflated once and kept, so views, adapters, cached preference values
 * and click handlers are wired only on the first onCreateView. A TravelDataPresenter is given this
 * fragment as its TravelFragmentView and reports back through onLoadHotels, onLoadCulinary,
 * onLoadContent, onRequestError and the loading callbacks. Cached preference data renders the HTML
 * block and background image in initViews, before the presenter exists, and onLoadHotels writes
 * fresh HTML back to that cache for the next time the screen is built.
 */
package com.britevan.dubaiart.arounddubai.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.CovidPageModel;
import com.britevan.dubaiart.arounddubai.model.CulinaryModel;
import com.britevan.dubaiart.arounddubai.model.SelectedHotelModel;
import com.britevan.dubaiart.arounddubai.presenter.TravelDataPresenter;
import com.britevan.dubaiart.arounddubai.view.TravelFragmentView;
import com.britevan.dubaiart.arounddubai.view.adapter.CulinaryAdapter;
import com.britevan.dubaiart.arounddubai.view.adapter.SelectedHotelsAdapter;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.MailHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.HashMap;
import java.util.List;

public class TravelFragment extends Fragment implements TravelFragmentView {
    /**
     * Root of this fragment's layout; while it is non-null onCreateView returns this same
     * hierarchy, so every view field and adapter below stays bound to it.
     */
    View inflatedView;

    private ImageView iv_back;
    private ImageView iv_background;
    private RecyclerView rv_hotels;
    private SelectedHotelsAdapter hotelsAdapter;
    private CulinaryAdapter culinaryAdapter;

    private TravelDataPresenter travelDataPresenter;
    private KProgressHUD progressHUD;

    private View cl_visas, cl_rules, cl_contact_travel_assistance, cl_tickets, cl_wheely;
    private TextView tv_hotels_desc, tv_travel_hotels_content, tv_tickets;
    private View view_assistance;
    private RecyclerView rv_culinary;
    private TextView tv_culinary_desc1, tv_culinary_desc, tv_culinary;

    /**
     * Attaches an empty Bundle, so getArguments is non-null for instances made here even though no
     * argument is read.
     */
    public static TravelFragment newInstance() {
        TravelFragment fragment = new TravelFragment();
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

        // Inflates and wires the layout only the first time; later calls hand back the kept view
        // without re-running init, so listeners and adapters are not created twice.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_travel, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * Order matters: findViews must fill the view fields before initViews and initClickListeners
     * touch them, and the presenter is created after the adapters that its callbacks write into.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        travelDataPresenter = new TravelDataPresenter(this);
        // Because init runs only on first inflation, this analytics event is sent once per kept
        // view, not each time the view is returned again.
        GoogleAnalyticsHelper.getInstance().sendEvent("VISITOR_INFO_SCREEN");
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.iv_back);
        rv_hotels = inflatedView.findViewById(R.id.rv_hotels);
        cl_visas = inflatedView.findViewById(R.id.cl_visas);
        cl_rules = inflatedView.findViewById(R.id.cl_rules);
        cl_contact_travel_assistance = inflatedView.findViewById(R.id.cl_contact_travel_assistance);
        cl_tickets = inflatedView.findViewById(R.id.cl_tickets);
        cl_wheely = inflatedView.findViewById(R.id.cl_wheely);
        tv_travel_hotels_content = inflatedView.findViewById(R.id.tv_travel_hotels_content);
        tv_hotels_desc = inflatedView.findViewById(R.id.tv_hotels_desc);
        tv_tickets = inflatedView.findViewById(R.id.tv_tickets);
        view_assistance = inflatedView.findViewById(R.id.view_assistance);
        rv_culinary = inflatedView.findViewById(R.id.rv_culinary);
        tv_culinary_desc1 = inflatedView.findViewById(R.id.tv_culinary_desc1);
        tv_culinary_desc = inflatedView.findViewById(R.id.tv_culinary_desc);
        tv_culinary = inflatedView.findViewById(R.id.tv_culinary);
        iv_background = inflatedView.findViewById(R.id.iv_background);
    }

    private void initViews() {
        // Both lists scroll horizontally, each with its own LinearLayoutManager, since a layout
        // manager can serve only one RecyclerView.
        hotelsAdapter = new SelectedHotelsAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_hotels.setLayoutManager(linearLayoutManager);
        rv_hotels.setAdapter(hotelsAdapter);

        // A VIP user sees the tickets row labelled with the my_invitations string instead of the
        // layout's own text.
        UserModel user = SharedPreferencesUtils.getUser();
        if (user != null && user.isUserVIP())
            tv_tickets.setText(getString(R.string.my_invitations));
        culinaryAdapter = new CulinaryAdapter(getActivity());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_culinary.setLayoutManager(linearLayoutManager2);
        rv_culinary.setAdapter(culinaryAdapter);

        //region hide My tickets according to app data response
        HashMap<String, OrderingAndViewingModel> hashMap = SharedPreferencesUtils.getHomeOrderResponse();
        // Any entry named tickets, in any letter case, that is marked not visible hides the
        // tickets row and its assistance divider; entries with other names leave both as they are.
        if (hashMap != null)
            for (String s : hashMap.keySet()) {
                OrderingAndViewingModel orderingAndViewingModel = hashMap.get(s);
                if (orderingAndViewingModel != null && orderingAndViewingModel.getName().equalsIgnoreCase("tickets") && !orderingAndViewingModel.isVisible()) {
                    cl_tickets.setVisibility(View.GONE);
                    view_assistance.setVisibility(View.GONE);
                }
            }
        //endregion
        if (user == null || user.isGuest()) {
            // With no stored user or a guest user the tickets row and divider are hidden too,
            // whatever the home-order data said.
            cl_tickets.setVisibility(View.GONE);
            view_assistance.setVisibility(View.GONE);
        }

        // Renders HTML cached by an earlier onLoadHotels so the block has content before fresh
        // data arrives; when the cache is empty the text view keeps its layout text.
        if (!SharedPreferencesUtils.getInnerContent().isEmpty()) {
            Spanned spanned = Html.fromHtml(SharedPreferencesUtils.getInnerContent());
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
            // Each URLSpan produced by Html.fromHtml is swapped for a ClickableSpan over the same
            // range and flags, so taps are handled here instead of by the default URL handling.
            URLSpan[] spans = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = strBuilder.getSpanStart(span);
                int end = strBuilder.getSpanEnd(span);
                int flags = strBuilder.getSpanFlags(span);
                ClickableSpan clickable;
                // The my-visit link, compared ignoring case, navigates inside the app to the
                // tickets destination; any other URL is opened with an ACTION_VIEW intent for that
                // URL.
                if (span.getURL().equalsIgnoreCase("Https://m.fairdesk.example/app-my-visit"))
                     clickable = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Navigation.findNavController(inflatedView).navigate(R.id.action_travel_to_my_tickets);
                        }
                    };
                else
                    clickable = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                            startActivity(intent);
                        }
                    };
                // Start, end and flags were read above while the URLSpan was still attached; after
                // removal the replacement takes over the exact same characters.
                strBuilder.removeSpan(span);
                strBuilder.setSpan(clickable, start, end, flags);
            }
            tv_travel_hotels_content.setText(strBuilder);
            tv_travel_hotels_content.setLinksClickable(true);
            // LinkMovementMethod routes touches on the text to its ClickableSpans; without it the
            // links would be drawn but not react.
            tv_travel_hotels_content.setMovementMethod(LinkMovementMethod.getInstance());
        }


        //region update image
        try {
            // Looks for the entry named visitor, in any case; if several match, the last one met
            // in HashMap iteration wins, and that order is not fixed.
            HashMap<String, OrderingAndViewingModel> map = SharedPreferencesUtils.getHomeOrderResponse();
            String name = "";
            for (OrderingAndViewingModel orderingAndViewingModel : map.values()) {
                if (orderingAndViewingModel.getName().equalsIgnoreCase("visitor"))
                    name = orderingAndViewingModel.getImageURL();
            }

            // Glide ties the load to this fragment's lifecycle, so the request is dropped if the
            // fragment goes away first.
            Glide.with(this)
                    .load(name)
                    .into(iv_background);
        } catch (Exception e) {
            // On any exception above, such as a null map or entry name, fall back to the image of
            // the entry stored under key "1" when there is one.
            HashMap<String, OrderingAndViewingModel> fallbackMap = SharedPreferencesUtils.getHomeOrderResponse();
            if (fallbackMap != null && fallbackMap.get("1") != null)
                Glide.with(this)
                        .load(fallbackMap.get("1").getImageURL())
                        .into(iv_background);
            e.printStackTrace();
        }
        //endregion
    }

    /**
     * Every row navigates through the NavController found from a view in this hierarchy; the
     * wheely row passes the clicked view, the others pass the root, which resolve to the same
     * controller.
     */
    private void initClickListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        cl_visas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_visas);
            }
        });
        cl_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_travel_to_covid);
            }
        });
        cl_contact_travel_assistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a mail composer through MailHelper with a fixed recipient and subject
                // encoded in the mailto string.
                MailHelper.openMailIntent(getActivity(), "mailto:travel@fairdesk.example?subject=Travel Enquiry", "");
            }
        });
        cl_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_travel_to_my_tickets);
            }
        });
        cl_wheely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).navigate(R.id.action_Travel_to_wheelyFragment);
            }
        });
    }

    /**
     * The HUD is built lazily once and reused; the isShowing check keeps repeated calls from
     * stacking a second show.
     */
    @Override
    public void showLoading() {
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
        // Does nothing when showLoading has never run, since the HUD is still null then.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    /**
     * Fills the hotel list, caches innerContent, re-renders the HTML block with the same link
     * rewriting as initViews, and sets mainContent as styled HTML in the hotel description.
     */
    @Override
    public void onLoadHotels(List<SelectedHotelModel> list, String mainContent, String innerContent, String extraContent) {
        hotelsAdapter.setList(list);
        // Saved before rendering so the cache matches what is shown and the next first inflation
        // starts from this text.
        SharedPreferencesUtils.saveInnerContent(innerContent);
        Spanned spanned = Html.fromHtml(innerContent);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] spans = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable;
            if (span.getURL().equalsIgnoreCase("Https://m.fairdesk.example/app-my-visit"))
                clickable = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Navigation.findNavController(inflatedView).navigate(R.id.action_travel_to_my_tickets);
                    }
                };
            else
                clickable = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                        startActivity(intent);
                    }
                };
            strBuilder.removeSpan(span);
            strBuilder.setSpan(clickable, start, end, flags);
        }
        tv_travel_hotels_content.setText(strBuilder);
        tv_travel_hotels_content.setLinksClickable(true);
        tv_travel_hotels_content.setMovementMethod(LinkMovementMethod.getInstance());

        // mainContent keeps its HTML styling here, unlike the culinary texts, which are reduced to
        // plain strings.
        tv_hotels_desc.setText(Html.fromHtml(mainContent));
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags whose onClick is
     * empty, so the text still looks like a link but tapping it has no effect.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // clicks on these links do nothing
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses html, passes each URLSpan to makeLinkClickable, then sets the result with
     * LinkMovementMethod so the replacement spans receive touches.
     */
    protected void setTextViewHTML(TextView text, String html) {
        Spanned sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each of title, subtitle and description hides its view when it is null, empty or the literal
     * word null in any case; a subtitle of NULL, for example, hides tv_culinary_desc.
     */
    @Override
    public void onLoadCulinary(String title, String subTitle, String description, List<CulinaryModel> culinaryModelList) {
        if (title == null || title.isEmpty() || title.toLowerCase().equalsIgnoreCase("null"))
            tv_culinary.setVisibility(View.GONE);
        if (subTitle == null || subTitle.isEmpty() || subTitle.toLowerCase().equalsIgnoreCase("null"))
            tv_culinary_desc.setVisibility(View.GONE);
        if (description == null || description.isEmpty() || description.toLowerCase().equalsIgnoreCase("null"))
            tv_culinary_desc1.setVisibility(View.GONE);

        // Text is set even for hidden views; a null value becomes an empty string before
        // Html.fromHtml, and toString drops any HTML styling, leaving plain text.
        tv_culinary_desc1.setText(Html.fromHtml(description == null ? "" : description).toString());
        tv_culinary_desc.setText(Html.fromHtml(subTitle == null ? "" : subTitle).toString());
        // The title is shown as given, without HTML parsing.
        tv_culinary.setText(title);
        culinaryAdapter.setList(culinaryModelList);
    }

    @Override
    public void onRequestError(String error) {
        // Whichever request reported the error, retry asks the presenter to reload hotels.
        DialogHelper.handleErrorMessage(getActivity(), error, new ErrorMessageView() {
            @Override
            public void onRetry() {
                travelDataPresenter.loadHotels();
            }
        });
    }

    @Override
    public void onLoadContent(CovidPageModel covidPageModel) {
        // The rules row follows the model's hide flag both ways, becoming visible again when it is
        // false.
        cl_rules.setVisibility(covidPageModel.isHide() ? View.GONE : View.VISIBLE);
    }
}
