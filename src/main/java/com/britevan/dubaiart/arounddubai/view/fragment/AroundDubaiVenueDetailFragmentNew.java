/*
 * Shows one venue's detail: title, HTML description with clickable links, HTML location, date and
 * featured image, plus a back button. The model comes from the arguments in one of two ways. An
 * "eventId" string makes the presenter load the venue, and onLoadVenuesById fills the screen;
 * otherwise the parcelable "event" is used at once. Both paths set aroundDubaiVenueDetailModel,
 * then call iniUI and clickListeners in that order.
 */
package com.britevan.dubaiart.arounddubai.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenueDetailModel;
import com.britevan.dubaiart.arounddubai.presenter.AroundDubaiVenueDetailPresenterNew;
import com.britevan.dubaiart.arounddubai.view.AroundDubaiVenueDetailViewNew;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass.
 */
public class AroundDubaiVenueDetailFragmentNew extends Fragment implements AroundDubaiVenueDetailViewNew {

    private TextView tv_event_title;
    private TextView tv_about;
    private TextView tv_date;
    private TextView tv_location;
    ImageView img_event;
    private TextView tv_time;
    private long newEventId = -101;
    private KProgressHUD progressHUD;
    private TextView tv_location_label;
    private TextView textView14;
    private AroundDubaiVenueDetailModel aroundDubaiVenueDetailModel;
    private AroundDubaiVenueDetailPresenterNew aroundDubaiVenueDetailPresenterNew;

    public AroundDubaiVenueDetailFragmentNew() {
        // Required empty public constructor
    }


    /**
     * Inflated anew on every onCreateView, so views found by iniUI belong to the latest layout.
     */
    View view;
    ImageView imageBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_around_dubai_venue_details,
                container, false);
        // Without arguments the bare layout is returned after a toast, and no presenter is
        // created.
        if (getArguments() == null) {
            DialogHelper.showToast(getActivity(), "event is not passed to this view");
            return view;
        }

        aroundDubaiVenueDetailPresenterNew = new AroundDubaiVenueDetailPresenterNew(this);

        // An "eventId" takes precedence; the parcelable "event" is read only when no id string is
        // present.
        if (getArguments().getString("eventId") != null) {
            aroundDubaiVenueDetailPresenterNew.loadVenuesDetailById(getArguments().getString("eventId"));
        } else {
            // The analytics event records the venue title under "EventName" before the UI is
            // filled.
            aroundDubaiVenueDetailModel =
                    getArguments().getParcelable("event");
            GoogleAnalyticsHelper.getInstance().sendEventWithBundle
                    ("VENUE_DETAIL_FRAGMENT", "EventName",
                            aroundDubaiVenueDetailModel.getTitle());
            // iniUI must come first because clickListeners uses imageBack, which iniUI assigns.
            iniUI();
            clickListeners();
        }
        return view;
    }

    void iniUI() {
        imageBack = (ImageView) view.findViewById(R.id.img_back);
        textView14 = (TextView) view.findViewById(R.id.textView14);
        // The label views are made visible here, so they show only once a model has been bound.
        textView14.setVisibility(View.VISIBLE);

        tv_about = view.findViewById(R.id.tv_about);

        tv_event_title = view.findViewById(R.id.tv_event_title);
        tv_time = view.findViewById(R.id.tv_time);
        tv_date = view.findViewById(R.id.tv_date);
        img_event = view.findViewById(R.id.img_event);
        tv_location = view.findViewById(R.id.location_name);
        tv_location_label = view.findViewById(R.id.location);
        tv_location_label.setVisibility(View.VISIBLE);


        // Html.fromHtml renders the content markup, and LinkMovementMethod lets links inside it
        // respond to taps.
        tv_about.setText(Html.fromHtml(aroundDubaiVenueDetailModel.getContent()));
        tv_about.setMovementMethod(LinkMovementMethod.getInstance());

        tv_location.setText(Html.fromHtml(aroundDubaiVenueDetailModel.getLocation()));
        tv_event_title.setText(aroundDubaiVenueDetailModel.getTitle());
        tv_date.setText(aroundDubaiVenueDetailModel.getDate());
        // Picasso loads the featured image asynchronously into img_event.
        Picasso.get().load(aroundDubaiVenueDetailModel.getFeatured_image_url()).into(img_event);

    }

    void clickListeners() {
        imageBack.setOnClickListener((v) -> {
            // Back is delegated to the activity's back handling rather than a direct navigation
            // call.
            requireActivity().onBackPressed();
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void showLoading() {
        // Same lazy HUD as the list screen: created once, shown only if not already showing.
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
    public void onLoadVenuesById(AroundDubaiVenueDetailModel aroundDubaiVenueDetailModel) {
        // A null result is ignored, leaving the layout unfilled; a non-null one is stored first
        // because iniUI reads the field rather than a parameter.
        if (aroundDubaiVenueDetailModel != null) {
            this.aroundDubaiVenueDetailModel = aroundDubaiVenueDetailModel;
            iniUI();
            clickListeners();
        }
    }

    @Override
    public void onRequestError(String errorMessage) {

    }
}
