/*
 * Shows the detail page of one venue, identified by a venueId argument. onCreate reads the id, and
 * onCreateView inflates the layout once; when the id is non-empty, init hands it to
 * AroundDubaiVenuePresenterNew, which reports back through the AroundDubaiVenueViewNew callbacks.
 * onLoadVenuesDetail stores the venue, fills the header, the description and the related-items
 * list, then wires the share, phone, email and website buttons, which all read the stored venue.
 * onLoadEvents fills the related list, and taps on it come back through ItemTapped, which
 * navigates onward with the tapped item.
 */
package com.britevan.dubaiart.arounddubai.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenueDetailModel;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenuesModel;
import com.britevan.dubaiart.arounddubai.presenter.AroundDubaiVenuePresenterNew;
import com.britevan.dubaiart.arounddubai.view.AroundDubaiVenueViewNew;
import com.britevan.dubaiart.arounddubai.view.adapter.AroundDubaiVenueRelatedAdapter;
import com.britevan.dubaiart.utils.MailHelper;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.britevan.dubaiart.utils.view.ReadMoreTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AroundDubaiVenueFragment extends Fragment implements AroundDubaiVenueViewNew,
        AroundDubaiVenueRelatedAdapter.OnItemClickListener {

    private ImageView iv_back, image_gallery, iv_link;
    private TextView tv_gallery_desc_content;
    private TextView tv_name, tv_type;
    private View tv_phone, tv_email, tv_link;
    private ConstraintLayout cl_contact_us, cl_related;
    private RecyclerView rv_related;
    private AroundDubaiVenuePresenterNew venuePresenter;
    /**
     * Set by onLoadVenuesDetail. initViews and every click handler read it, so they are set up
     * only once a non-null venue has arrived.
     */
    private AroundDubaiVenuesModel aroundDubaiVenuesModel;
    private AroundDubaiVenueDetailModel aroundDubaiVenueDetailModel;
    /**
     * Created in initViews, and onLoadEvents writes into it. The venue detail callback with a
     * non-null venue must therefore arrive before the events list.
     */
    private AroundDubaiVenueRelatedAdapter eventsHappeningAdapter;
    View inflatedView;
    private KProgressHUD progressHUD;
    View view123;
    /**
     * Starts as "" so init can call isEmpty without a null check. It is replaced only when the
     * arguments hold a "venueId" string.
     */
    private String venueId = "";

    public AroundDubaiVenueFragment() {
    }

    /**
     * The Bundle is empty, so a fragment built here has no venueId, creates no presenter and loads
     * nothing.
     */
    public static AroundDubaiVenueFragment newInstance() {
        AroundDubaiVenueFragment fragment = new AroundDubaiVenueFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            venueId = getArguments().getString("venueId", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated and initialised only on the first call. When the fragment returns
        // from the back stack, the same tree comes back, and neither init nor the venue request
        // runs again.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_around_dubai_venues, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * Views are looked up before the request starts because the presenter's callbacks write into
     * them.
     */
    private void init() {
        findViews();
        if (!venueId.isEmpty()) {
            venuePresenter = new AroundDubaiVenuePresenterNew(this);
            venuePresenter.loadVenuesById(venueId);
        }
    }

    private void findViews() {
        cl_contact_us = inflatedView.findViewById(R.id.cl_contact_us);
        cl_contact_us.setVisibility(View.VISIBLE);
        view123 = inflatedView.findViewById(R.id.view123);
        iv_back = inflatedView.findViewById(R.id.iv_back);
        tv_gallery_desc_content = inflatedView.findViewById(R.id.tv_gallery_desc_content);
        tv_phone = inflatedView.findViewById(R.id.tv_phone);
        tv_email = inflatedView.findViewById(R.id.tv_email);
        tv_link = inflatedView.findViewById(R.id.tv_link);
        tv_name = inflatedView.findViewById(R.id.tv_name);
        tv_type = inflatedView.findViewById(R.id.tv_type);
        image_gallery = inflatedView.findViewById(R.id.iv_background);
        iv_link = inflatedView.findViewById(R.id.iv_link);
        rv_related = inflatedView.findViewById(R.id.rv_related);
        cl_related = inflatedView.findViewById(R.id.cl_related);
    }

    private void initViews() {

        tv_gallery_desc_content.setText(aroundDubaiVenuesModel.getDescription());
        // Html.fromHtml decodes markup and entities in the name, and toString keeps only the plain
        // text, so "A &amp; B" is shown as "A & B".
        tv_name.setText(Html.fromHtml(aroundDubaiVenuesModel.getName()).toString());

        Picasso.get()
                .load(aroundDubaiVenuesModel.getImage())
                .into(image_gallery);


        // Collapses the description to four lines, with a black toggle whose labels come from the
        // hide and read_more string resources.
        ReadMoreTextView readMoreTextView = new ReadMoreTextView(tv_gallery_desc_content.getTextSize());
        readMoreTextView.setTextView(tv_gallery_desc_content);
        readMoreTextView.setMaximumLine(4);
        readMoreTextView.setCollapseText(getString(R.string.hide));
        readMoreTextView.setExpandText(getString(R.string.read_more));
        readMoreTextView.setColorCode("#FF000000");
        readMoreTextView.setReadMore();

        // Related items scroll horizontally. This fragment is passed in as the adapter's click
        // listener, so taps arrive in ItemTapped.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        eventsHappeningAdapter = new AroundDubaiVenueRelatedAdapter(requireContext(), this);
        rv_related.setLayoutManager(manager);
        rv_related.setAdapter(eventsHappeningAdapter);
    }

    private void initClickListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        iv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a venue named "Gallery X" with website W, the shared text is Gallery X at
                // "Art Dubai", a blank line, then W. The same string is also sent as the subject.
                String text = aroundDubaiVenuesModel.getName() + " at \"Art Dubai\" \n\n";
                String shareText = text + aroundDubaiVenuesModel.getWebsite();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "choose.."));
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phoneNo = aroundDubaiVenuesModel.getPhone();

                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so this intent needs no call permission.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNo, null));
                startActivity(callIntent);
            }
        });

        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Puts the subject in the mailto query. For email E and name N the string is
                // mailto:E?subject=About N, and MailHelper receives it with an empty third
                // argument.
                String email = "mailto:" + aroundDubaiVenuesModel.getEmail() + "?subject=About " + aroundDubaiVenuesModel.getName();

                MailHelper.openMailIntent(getActivity(), email, "");
            }
        });

        tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The website opens only when it is present and starts with "http" in any letter
                // case, which also admits https. Any other value makes the tap do nothing.
                if (aroundDubaiVenuesModel.getWebsite() != null && !aroundDubaiVenuesModel.getWebsite().isEmpty()) {
                    if (aroundDubaiVenuesModel.getWebsite().toLowerCase().startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aroundDubaiVenuesModel.getWebsite()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is built once and reused. The isShowing check stops repeated showLoading calls
        // from showing it a second time.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never ran.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onRequestError(String message) {

    }

    @Override
    public void onLoadVenuesDetail(AroundDubaiVenuesModel aroundDubaiVenuesModel) {
        // The venue is stored even when it is null, but views and listeners are set up only for a
        // non-null one. Without a venue the buttons keep no handlers.
        this.aroundDubaiVenuesModel = aroundDubaiVenuesModel;
        if (aroundDubaiVenuesModel != null) {
            initViews();
            initClickListeners();
        }
    }

    @Override
    public void onLoadEvents(List<AroundDubaiVenueDetailModel> list) {
        // An empty list hides the whole related section instead of showing an empty strip.
        if (list.size() > 0) {
            eventsHappeningAdapter.setList(list);
            cl_related.setVisibility(View.VISIBLE);
        } else {
            cl_related.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadVenuesById(AroundDubaiVenueDetailModel aroundDubaiVenuesModel) {

    }

    @Override
    public void ItemTapped(AroundDubaiVenueDetailModel aroundDubaiModel) {
        // A type of "events", in any letter case, opens the event details destination. Any other
        // type, including an empty one, opens venue details. Each route receives the item as a
        // parcelable under "event" and its id under "eventId".
        if (aroundDubaiModel != null && !aroundDubaiModel.getType().equalsIgnoreCase("")) {
            if (aroundDubaiModel.getType().equalsIgnoreCase("events")) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", aroundDubaiModel);
                bundle.putString("eventId", aroundDubaiModel.getId());
                Navigation.findNavController(inflatedView).navigate(R.id.actionHomeToDetails, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", aroundDubaiModel);
                bundle.putString("eventId", aroundDubaiModel.getId());
                Navigation.findNavController(inflatedView).navigate(R.id.actionHomeToVenueDetails, bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("event", aroundDubaiModel);
            bundle.putString("eventId", aroundDubaiModel.getId());
            Navigation.findNavController(inflatedView).navigate(R.id.actionHomeToVenueDetails, bundle);
        }

    }
}
