/*
 * Builds the fair home screen: it sets which sections show from the stored home ordering and user,
 * wires each section's tap to navigation, dialogs or activities, and fills the preview and
 * public-days text from results. Control starts in onCreateView, which inflates the layout once,
 * runs initUI, then onClickListeners, then creates the presenter with this fragment as its
 * FairHomeView. Results arrive through the FairHomeView callbacks, and onRequestError offers a
 * retry that asks the presenter for data again. The map image string and two flags are shared by
 * the map tap and onPreviewList, so a tap made before the response opens the map once the image
 * arrives.
 */
package com.britevan.dubaiart.fair.view.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.WebViewActivity;
import com.britevan.dubaiart.fair.presenter.FairHomeDataPresenter;
import com.britevan.dubaiart.fair.view.FairHomeView;
import com.britevan.dubaiart.fair.view.adapter.FairDaysAdapter;
import com.britevan.dubaiart.galleries.view.FullImageActivity;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.tickets.view.activity.BuyTicketActivity;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.permissionx.guolindev.PermissionX;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the view half of a presenter pairing: the presenter holds a reference to it and the
 * callbacks below update widgets found in initUI.
 */
public class FairHomeFragment extends Fragment implements FairHomeView {

    /**
     * Root view kept across onCreateView calls, so returning to this fragment reuses the same
     * inflated layout and its state.
     */
    View view;
    FairHomeDataPresenter presenter;

    TextView tv_pub_content, tv_inv_content, tv_prev_content, tv_fair_times;
    /**
     * Despite the prefix these are TextViews, filled only as plain text by onPublicList.
     */
    TextView rv_preview_days;
    TextView rv_public_days;
    private ProgressBar pr_latest;

    FairDaysAdapter fairDaysAdapter;
    FairDaysAdapter fairPublicDaysAdapter;
    View tv_pub, tv_inv, tv_prev, view_artwork, view_visit, view_11, view_22, view_ticket, gallery_view;
    private ConstraintLayout clTravel;
    private ConstraintLayout clPartners;
    private ConstraintLayout cl_buy_tickets;
    private ConstraintLayout cl_art_dubai;
    private ConstraintLayout cl_galleries;
    private ConstraintLayout cl_artwork;
    private ConstraintLayout cl_contact;
    private ConstraintLayout cl_media_partners;
    private ConstraintLayout cl_art_portraits;
    private ConstraintLayout cl_fair_map;
    /**
     * Empty means no map image is known yet; onPreviewList sets it from the response.
     */
    private String fair_map_image_for_all_users = "";
    /**
     * Set when the map is tapped before any response, so onPreviewList opens the image once it
     * arrives.
     */
    private boolean isOpenMapRequested = false;
    /**
     * True once onPreviewList has run; a map tap after that with no image only does nothing and is
     * not remembered.
     */
    private boolean isFairAPIResponseCame = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the cached view without
        // reinflating, re-binding listeners or creating another presenter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_fair_home, container, false);

            initUI();
            // Must follow initUI, because every listener is set on a field that initUI looks up,
            // and those fields are null before it runs.
            onClickListeners();

            // Resets the flag before the presenter exists, so no map tap can count as answered
            // before a response comes.
            isFairAPIResponseCame = false;
            presenter = new FairHomeDataPresenter(this);
            GoogleAnalyticsHelper.getInstance().sendEvent("FAIR_SCREEN");
        }
        return view;
    }

    /**
     * Looks up the widgets, then hides or shows sections by looping over the stored home ordering
     * entries by name. Several branches read visibilities set by other branches, such as
     * cl_art_dubai or cl_art_portraits, so the result depends on the order the HashMap yields its
     * keys, which it does not fix.
     */
    void initUI() {
        rv_preview_days = view.findViewById(R.id.rv_preview_days);
        this.rv_public_days = view.findViewById(R.id.rv_public_days);
        fairDaysAdapter = new FairDaysAdapter(requireContext());
        fairPublicDaysAdapter = new FairDaysAdapter(requireContext());

        this.clTravel = view.findViewById(R.id.cl_vist_dubai);
        this.clPartners = view.findViewById(R.id.cl_partners);
        this.cl_buy_tickets = view.findViewById(R.id.cl_buy_tickets);
        this.cl_art_dubai = view.findViewById(R.id.cl_art_dubai);
        this.cl_galleries = view.findViewById(R.id.cl_galleries);
        this.cl_artwork = view.findViewById(R.id.cl_artwork);
        cl_contact = view.findViewById(R.id.cl_contact);
        cl_media_partners = view.findViewById(R.id.cl_media_partners);
        this.cl_art_portraits = view.findViewById(R.id.cl_art_portraits);
        this.cl_fair_map = view.findViewById(R.id.cl_fair_map);
        view_visit = view.findViewById(R.id.view_visit);
        view_ticket = view.findViewById(R.id.view_ticket);
        view_artwork = view.findViewById(R.id.view_artwork);
        tv_fair_times = view.findViewById(R.id.tv_fair_times);
        tv_pub_content = view.findViewById(R.id.tv_pub_content);
        tv_inv_content = view.findViewById(R.id.tv_inv_content);
        tv_prev_content = view.findViewById(R.id.tv_prev_content);
        gallery_view = view.findViewById(R.id.gallery_view);
        tv_pub = view.findViewById(R.id.tv_pub);
        view_22 = view.findViewById(R.id.view_22);

        tv_inv = view.findViewById(R.id.tv_inv);
        view_11 = view.findViewById(R.id.view_11);
        tv_prev = view.findViewById(R.id.tv_prev);
        pr_latest = view.findViewById(R.id.pr_latest);
        // A null map skips the loop, leaving every section with its layout-defined visibility.
        HashMap<String, OrderingAndViewingModel> orders = SharedPreferencesUtils.getHomeOrderResponse();
        if (orders != null) {
            for (String key : orders.keySet()) {
                OrderingAndViewingModel m = orders.get(key);
                // here i'm getting "buy tickets" model for view_ticket and view ticket separator
                if (m != null) {
                    // Names are compared without case, so "Tickets" and "tickets" pick the same
                    // branch.
                    if (m.getName().equalsIgnoreCase("tickets")) {
                        if (m.isVisible()) {
                            // The buy-tickets row shows only when the entry is visible and a
                            // stored user exists who is neither a guest nor VIP; for example a VIP
                            // user with a visible entry still gets GONE.
                            if (SharedPreferencesUtils.getUser() != null &&
                                    SharedPreferencesUtils.getUser().isGuest() == false &&
                                    SharedPreferencesUtils.getUser().isUserVIP() == false) {
                                this.cl_buy_tickets.setVisibility(View.VISIBLE);
                                view_ticket.setVisibility(View.VISIBLE);
                                // The ticket separator is hidden when the programme row is already
                                // gone, so no divider hangs under a missing row.
                                if (cl_art_dubai.getVisibility() == View.GONE){
                                    view_ticket.setVisibility(View.GONE);
                                }
                            } else {
                                this.cl_buy_tickets.setVisibility(View.GONE);
                                view_ticket.setVisibility(View.GONE);
                                if (cl_art_dubai.getVisibility() == View.GONE){
                                    view_ticket.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            this.cl_buy_tickets.setVisibility(View.GONE);
                            view_ticket.setVisibility(View.GONE);
                            if (cl_art_dubai.getVisibility() == View.GONE){
                                view_ticket.setVisibility(View.GONE);
                            }
                        }
                    } else if (m.getName().equalsIgnoreCase("artwork_catalogue")) {
                        cl_artwork.setVisibility(m.isVisible() ? View.VISIBLE : View.GONE);
                        view_artwork.setVisibility(m.isVisible() ? View.VISIBLE : View.GONE);
                        if (this.cl_art_portraits.getVisibility() == View.GONE) {
                            view_artwork.setVisibility(View.GONE);
                        }
                        // When portraits are gone, gallery_view follows the catalogue entry
                        // instead.
                        if (this.cl_art_portraits.getVisibility() == View.GONE) {
                            gallery_view.setVisibility(m.isVisible() ? View.VISIBLE : View.GONE);
                        }
                    } else if (m.getName().equalsIgnoreCase("programming")) {
                        this.cl_art_dubai.setVisibility(m.isVisible() ? View.VISIBLE : View.GONE);
                        if (cl_art_dubai.getVisibility() == View.GONE){
                            view_ticket.setVisibility(View.GONE);
                        }
                    } else if (m.getName().equalsIgnoreCase("showPortraits")) {
                        this.cl_art_portraits.setVisibility(m.isVisible() ? View.VISIBLE : View.GONE);
                        if (view_artwork.getVisibility() == View.GONE) {
                            gallery_view.setVisibility(m.isVisible() ? View.VISIBLE : View.GONE);
                        }
                        view_artwork.setVisibility(m.isVisible() ? View.VISIBLE : View.GONE);
                    }

                }
            }
        }
        // After all entries, the visit separator is dropped when both the programme and
        // buy-tickets rows are gone, since nothing sits beside it.
        if (cl_art_dubai.getVisibility() == View.GONE && cl_buy_tickets.getVisibility() == View.GONE) {
            view_visit.setVisibility(View.GONE);
        }

    }

    /**
     * Sets one tap handler per section; handlers for galleries and artwork require a registered
     * user and otherwise show the register dialog.
     */
    void onClickListeners() {

        // These lambdas navigate with the fragment's root view rather than the tapped view; both
        // sit in the same navigation host.
        clTravel.setOnClickListener(view -> Navigation.findNavController(this.view).navigate(R.id.action_fairHomeFragment_to_travelAndHotelsFragment));
        clPartners.setOnClickListener(view -> Navigation.findNavController(this.view).navigate(R.id.action_fairHomeFragment_to_fairPartnersFragment));
        cl_buy_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User and ordering are read again at tap time, so changes since initUI, such as
                // becoming VIP, are honoured.
                UserModel user = SharedPreferencesUtils.getUser();
                boolean isUserVIP = user != null && user.isUserVIP();
                HashMap<String, OrderingAndViewingModel> homeOrders = SharedPreferencesUtils.getHomeOrderResponse();
                // Defaults to true, so a missing ordering map or a missing entry under this fixed
                // key still sends non-VIP users to the placeholder page.
                boolean shouldShowDummy = true;
                if (homeOrders != null && homeOrders.containsKey("123123128")) {
                    shouldShowDummy = homeOrders.get("123123128").isVisible();
                }

                // Order of checks: a non-VIP user goes to the placeholder page while it is
                // enabled, before any profile check. A VIP user, or anyone once the entry is
                // hidden, reaches the profile check, then the purchase screen.
                if (!isUserVIP && shouldShowDummy) {
                    // go to dummy tickets page if user is not VIP
                    Navigation.findNavController(view).navigate(R.id.action_fair_to_dummy_tickets);
                } else if (user != null && user.isNeedToFillProfileInfoForBuyTicket()) {
                    // profile info is incomplete, ask the user to fill it before buying a ticket
                    DialogHelper.showProfileFillDialog(getActivity(), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // go to EditProfileFragment
                            Navigation.findNavController(FairHomeFragment.this.view).navigate(R.id.action_fair_to_edit_profile);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // do nothing
                        }
                    });
                } else {
                    // Reached by a user whose profile is complete, or by no stored user at all,
                    // since the profile check needs a non-null user.
                    BuyTicketActivity.openActivity(getActivity());
                }
            }
        });

        cl_art_dubai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_fair_to_fair_programme);
            }
        });

        cl_galleries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user is treated as a guest and gets the register dialog, not the
                // galleries screen.
                UserModel user = SharedPreferencesUtils.getUser();
                if (user != null && !user.isGuest()) {
                    Navigation.findNavController(v).navigate(R.id.action_fair_to_galleries);
                } else {
                    // register
                    DialogHelper.showRegisterDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EnterEmailActivity.openActivity(getActivity());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second dialog option asks for the camera permission first and
                            // opens the scanner only if it is granted; a denial shows a toast.
                            PermissionX.init(getActivity())
                                    .permissions(Manifest.permission.CAMERA)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        if (allGranted) {
                                            QRScanningActivity.openActivity(getActivity(), QRCodeScanningType.FromWelcome);
                                        } else {
                                            DialogHelper.showToast(getActivity(), getString(R.string.camera_permission));
                                        }
                                    });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The third option works only when the host activity is MainActivity;
                            // in any other host the tap does nothing.
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).switchToHome();
                            }
                        }
                    });
                }
            }
        });

        // Same guest check and register dialog as the galleries tap, but a registered user goes to
        // the artwork screen.
        cl_artwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel user = SharedPreferencesUtils.getUser();
                if (user != null && !user.isGuest()) {
                    Navigation.findNavController(v).navigate(R.id.action_fair_to_artwork);
                } else {
                    // register
                    DialogHelper.showRegisterDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EnterEmailActivity.openActivity(getActivity());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionX.init(getActivity())
                                    .permissions(Manifest.permission.CAMERA)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        if (allGranted) {
                                            QRScanningActivity.openActivity(getActivity(), QRCodeScanningType.FromWelcome);
                                        } else {
                                            DialogHelper.showToast(getActivity(), getString(R.string.camera_permission));
                                        }
                                    });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).switchToHome();
                            }
                        }
                    });
                }
            }
        });

        cl_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_fair_to_contact_us);
            }
        });

        cl_media_partners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_fairHomeFragment_to_media_partner);
            }
        });

        cl_art_portraits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The portraits page is a fixed address opened in the in-app web view, with a
                // localised title.
                String url = "https://www.fair.example/portraits";
                WebViewActivity.openActivity(getActivity(), url, getString(R.string.art_dubai_portraits));
            }
        });

        cl_fair_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no image yet, the tap is remembered only while no response has come; after
                // a response without an image the tap is dropped.
                if (fair_map_image_for_all_users.isEmpty()) {
                    // remember the tap so the map opens once the response arrives
                    if (isFairAPIResponseCame == false) {
                        isOpenMapRequested = true;
                    }
                } else {
                    // The image value is passed to FullImageActivity under the extra "key".
                    Intent intent = new Intent(getActivity(), FullImageActivity.class);
                    intent.putExtra("key", FairHomeFragment.this.fair_map_image_for_all_users);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPreviewList(JSONObject jsonObject) {
        // The progress bar is hidden only here, so an error or a response through another callback
        // leaves it spinning.
        pr_latest.setVisibility(View.GONE);
        isFairAPIResponseCame = true;
        // optString with an empty default treats a missing key and an empty value alike: either
        // hides the heading and content.
        if (jsonObject.optString("fair_public_days_section", "").isEmpty()) {
            tv_pub.setVisibility(View.GONE);
            tv_pub_content.setVisibility(View.GONE);
        } else {
            tv_pub.setVisibility(View.VISIBLE);
            tv_pub_content.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the response markup, so tags in the value show as styled text
            // rather than raw markup.
            tv_pub_content.setText(Html.fromHtml(jsonObject.optString("fair_public_days_section")));
        }
        // Users with public-access status never see the invitation section, whatever the response
        // holds. A missing stored user counts as not having public-access status.
        if (jsonObject.optString("by_invitation_only", "").isEmpty()
                || (SharedPreferencesUtils.getUser() != null
                && SharedPreferencesUtils.getUser().isUserStatusIsPublicAccess())) {
            tv_inv.setVisibility(View.GONE);
            view_22.setVisibility(View.GONE);
            tv_inv_content.setVisibility(View.GONE);
        } else {
            tv_inv.setVisibility(View.VISIBLE);
            view_22.setVisibility(View.VISIBLE);
            tv_inv_content.setVisibility(View.VISIBLE);
            tv_inv_content.setText(Html.fromHtml(jsonObject.optString("by_invitation_only")));
        }
        // The preview section follows the same rule as the invitation section: hidden when empty
        // or for public-access users.
        if (jsonObject.optString("fair_preview_section", "").isEmpty()
                || (SharedPreferencesUtils.getUser() != null
                && SharedPreferencesUtils.getUser().isUserStatusIsPublicAccess())) {
            tv_prev.setVisibility(View.GONE);
            view_11.setVisibility(View.GONE);
            tv_prev_content.setVisibility(View.GONE);
        } else {
            tv_prev.setVisibility(View.VISIBLE);
            view_11.setVisibility(View.VISIBLE);
            tv_prev_content.setVisibility(View.VISIBLE);
            tv_prev_content.setText(Html.fromHtml(jsonObject.optString("fair_preview_section")));
        }
        // keep the fair map image and open it if the user tapped the map before the response arrived
        if (jsonObject.has("fair_map_image_for_all_users")) {
            // When the key is absent, the field keeps its previous value.
            this.fair_map_image_for_all_users = jsonObject.optString("fair_map_image_for_all_users", "");
            // Opens the map only when the user had tapped first and the new value is non-empty; an
            // empty value leaves the tap pending.
            if (!this.fair_map_image_for_all_users.isEmpty() && isOpenMapRequested) {
                Intent intent = new Intent(getActivity(), FullImageActivity.class);
                intent.putExtra("key", FairHomeFragment.this.fair_map_image_for_all_users);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPublicList(String strPublicDays) {
        // Converting to a String drops HTML styling, and trim removes leading and trailing
        // whitespace left by the markup, such as paragraph breaks.
        rv_public_days.setText(Html.fromHtml(strPublicDays).toString().trim());
    }

    @Override
    public void onRequestError(String error) {
        // Retry calls presenter.getData; the presenter is created in the first onCreateView, so it
        // exists before any error can be reported.
        DialogHelper.handleErrorMessage(getActivity(), error, new ErrorMessageView() {
            @Override
            public void onRetry() {
                presenter.getData();
            }
        });
    }

    /**
     * Both loading hooks are empty; the only progress indicator is pr_latest, which onPreviewList
     * hides.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
