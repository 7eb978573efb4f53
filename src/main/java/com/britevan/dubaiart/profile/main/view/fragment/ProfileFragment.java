/*
 * Profile screen fragment: it inflates its layout once and keeps it, wires adapters and click
 * handlers to navigation actions, and creates a ProfileFragmentDataPresenter that reports back
 * through the ProfileView callbacks. onLoadUserInfo decides which sections show, from the user's
 * type and VIP flag and from the visibility entries of the home order response cached in
 * preferences. The list callbacks fill the adapters and swap in empty-state views when a list is
 * empty. A new profile picture goes from the gallery pick through a copied file, a UCrop crop and
 * a second copy to the presenter, and onPictureUpdated stores the resulting URL in the saved user.
 * The ticketsLoaded flag is shared between onLoadTickets and onLoadUserInfo so that the ticket
 * spinner is not shown again once the list has arrived.
 */
package com.britevan.dubaiart.profile.main.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.presenter.ProfileFragmentDataPresenter;
import com.britevan.dubaiart.profile.main.view.ProfileView;
import com.britevan.dubaiart.profile.main.view.TicketDetailsClickView;
import com.britevan.dubaiart.profile.main.view.adapter.FavArtworkAdapter;
import com.britevan.dubaiart.profile.main.view.adapter.PressEventsAdapter;
import com.britevan.dubaiart.profile.main.view.adapter.RegisteredEventsAdapter;
import com.britevan.dubaiart.profile.main.view.adapter.TicketsAdapter;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.model.EventsType;
import com.britevan.dubaiart.program_events.view.EventClickView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.MediaUtils;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.permissionx.guolindev.PermissionX;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's ProfileView, as the ticket pager's TicketDetailsClickView and as the
 * favourite artwork list's ArtworkClickView. Every navigation here looks up the nav controller
 * from inflatedView.
 */
public class ProfileFragment extends Fragment implements ProfileView, TicketDetailsClickView, ArtworkClickView {

    /**
     * Overlay found under R.id.view; hideLoading1, onRequestError and onLoadUserInfo (for a
     * non-guest user) set it to GONE, and nothing here shows it again.
     */
    View view;
    private ImageView iv_profile;
    private TextView tv_name, tv_desc;
    private TextView tv_view_tickets;
    private View cl_view_tickets;
    private TextView tv_registered_events_view, tv_press_events_view;
    private View clVipAccess;
    private View clValetPass;
    private TextView tv_fav_artwork_view;
    private ImageView iv_change_profile_image;
    private ImageView iv_edit_profile;
    private ImageView iv_notifications;
    private ImageView iv_profile_settings;
    private View cl_add_invitation_code;

    private RecyclerView rv_registered_events;
    private RecyclerView rv_press_events;
    private RecyclerView rv_fav_artwork;

    private View cl_registered_events;
    private View cl_press_events;
    private View cl_fav_artworks;

    private View cl_registered_events_empty;
    private TextView tv_registered_events_empty;

    private TextView tv_fav_artwork_empty1;
    private View cl_fav_artwork_empty;

    /**
     * Spinner for the ticket pager. onLoadUserInfo shows it only while ticketsLoaded is false;
     * onLoadTickets hides it, and so does a 'tickets' home order entry marked not visible.
     */
    private ProgressBar pb_tickets;
    /**
     * Becomes true when onLoadTickets runs and is reset to false in initViews, so a rerun of init
     * through onActivityResult starts it over.
     */
    private boolean ticketsLoaded;

    /**
     * Created in init with this fragment as its view; the crop result in onActivityResult hands it
     * the image file to upload.
     */
    private ProfileFragmentDataPresenter profileFragmentDataPresenter;

    private KProgressHUD progressHUD;
    /**
     * Root of the fragment's layout. onCreateView inflates it only while it is null, so a later
     * view creation returns the same tree without running init again.
     */
    View inflatedView;

    private RegisteredEventsAdapter registeredEventsAdapter;
    private PressEventsAdapter pressEventsAdapter;
    private TicketsAdapter ticketsAdapter;
    private FavArtworkAdapter favArtworkAdapter;

    /**
     * Horizontal pager showing ticketsAdapter's items, with tl_indicator attached as its tab
     * indicator.
     */
    private ViewPager2 vpTickets;
    private TabLayout tl_indicator;
    private View clViewTickets;

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs init. Later calls return the kept tree, so the
        // adapters, listeners and presenter are not rebuilt on each view creation. Passing false
        // leaves attaching the view to the container up to the fragment framework.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_profile,
                    container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * The order matters: findViews must fill the fields before initViews and initClickListeners
     * use them. The presenter is then created with this fragment as its view, and a PROFILE_SCREEN
     * analytics event is sent. onActivityResult calls it again for request code 200, which
     * rebuilds all of this and sends the event a second time.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();

        profileFragmentDataPresenter = new ProfileFragmentDataPresenter(this);

        GoogleAnalyticsHelper.getInstance().sendEvent("PROFILE_SCREEN");
    }

    /**
     * Every widget is looked up on inflatedView rather than getView, because this runs inside
     * onCreateView before the view is returned. cl_view_tickets and clViewTickets are both found
     * by R.id.cl_view_tickets, so they refer to the same view.
     */
    private void findViews() {
        iv_profile = inflatedView.findViewById(R.id.iv_profile);
        tv_name = inflatedView.findViewById(R.id.tv_name);
        tv_desc = inflatedView.findViewById(R.id.tv_desc);
        tv_view_tickets = inflatedView.findViewById(R.id.tv_view_tickets);
        cl_view_tickets = inflatedView.findViewById(R.id.cl_view_tickets);
        tv_registered_events_view = inflatedView.findViewById(R.id.tv_registered_events_view);
        tv_press_events_view = inflatedView.findViewById(R.id.tv_press_events_view);
        tv_fav_artwork_view = inflatedView.findViewById(R.id.tv_fav_artwork_view);
        iv_change_profile_image = inflatedView.findViewById(R.id.iv_change_profile_image);
        iv_edit_profile = inflatedView.findViewById(R.id.iv_edit_profile);
        iv_notifications = inflatedView.findViewById(R.id.iv_notifications);
        iv_profile_settings = inflatedView.findViewById(R.id.iv_profile_settings);
        clVipAccess = inflatedView.findViewById(R.id.cl_vip_access);
        clValetPass = inflatedView.findViewById(R.id.cl_valet_pass);
        clViewTickets = inflatedView.findViewById(R.id.cl_view_tickets);

        vpTickets = inflatedView.findViewById(R.id.vp_tickets);
        tl_indicator = inflatedView.findViewById(R.id.tl_indicator);
        pb_tickets = inflatedView.findViewById(R.id.pb_tickets);

        rv_registered_events = inflatedView.findViewById(R.id.rv_registered_events);
        rv_press_events = inflatedView.findViewById(R.id.rv_press_events);
        rv_fav_artwork = inflatedView.findViewById(R.id.rv_fav_artwork);

        cl_press_events = inflatedView.findViewById(R.id.cl_press_events);
        cl_fav_artworks = inflatedView.findViewById(R.id.cl_fav_artworks);

        cl_registered_events = inflatedView.findViewById(R.id.cl_registered_events);
        cl_registered_events_empty = inflatedView.findViewById(R.id.cl_registered_events_empty);
        tv_registered_events_empty = inflatedView.findViewById(R.id.tv_registered_events_empty);

        tv_fav_artwork_empty1 = inflatedView.findViewById(R.id.tv_fav_artwork_empty1);
        cl_fav_artwork_empty = inflatedView.findViewById(R.id.cl_fav_artwork_empty);
        cl_add_invitation_code = inflatedView.findViewById(R.id.cl_add_invitation_code);

        view = inflatedView.findViewById(R.id.view);
    }

    /**
     * Sets up the ticket pager with its indicator, three horizontal lists whose item taps lead to
     * event or artwork details, and clickable links inside the two empty-state texts.
     */
    private void initViews() {
        // Ticket item taps are routed to onClickTicketDetails, which checks the saved user before
        // opening the details screen.
        ticketsAdapter = new TicketsAdapter(getActivity(), this::onClickTicketDetails);
        ticketsLoaded = false;
        vpTickets.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        vpTickets.setAdapter(ticketsAdapter);
        // The mediator creates one tab per pager page and keeps the selection in step, so the tab
        // row serves as a page indicator. The strategy gives the tabs no text or icon.
        new TabLayoutMediator(tl_indicator, vpTickets, new
                TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                    }
                }).attach();

        // Tapping a registered event puts the model under the parcelable key 'event' and opens the
        // event details destination.
        registeredEventsAdapter = new RegisteredEventsAdapter(getActivity(), new EventClickView() {
            @Override
            public void onEventClicked(EventAndProgrammingModel eventAndProgrammingModel) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", eventAndProgrammingModel);
                Navigation.findNavController(inflatedView).navigate(R.id.actionProfileToEventDetails, bundle);
            }
        });
        // A LayoutManager can serve only one RecyclerView, so each of the three lists gets a new
        // horizontal one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_registered_events.setLayoutManager(layoutManager);
        rv_registered_events.setAdapter(registeredEventsAdapter);

        // Press event taps lead to the same event details destination with the same 'event' key as
        // registered events.
        pressEventsAdapter = new PressEventsAdapter(getActivity(), new EventClickView() {
            @Override
            public void onEventClicked(EventAndProgrammingModel eventAndProgrammingModel) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", eventAndProgrammingModel);
                Navigation.findNavController(inflatedView).navigate(R.id.actionProfileToEventDetails, bundle);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_press_events.setLayoutManager(layoutManager);
        rv_press_events.setAdapter(pressEventsAdapter);

        // This fragment is passed as the click view, so tapping a favourite artwork ends in
        // onClickArtwork.
        favArtworkAdapter = new FavArtworkAdapter(getActivity(), this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_fav_artwork.setLayoutManager(layoutManager);
        rv_fav_artwork.setAdapter(favArtworkAdapter);

        // The link runs from the last 'Browse' to the end of the last 'Events' in the layout text,
        // and it is made bold, coloured and clickable. For example, in 'Nothing yet. Browse
        // Events' the start is 13 and the end is 20 + 6 = 26. If 'Browse' is absent, the start is
        // -1 and setSpan throws.
        SpannableString ss1 = new SpannableString(tv_registered_events_empty.getText().toString());
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_profile_to_event_home);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look: yellow_dark1 text with no underline, matching
                // the ForegroundColorSpan set on the same range.
                ds.setColor(getResources().getColor(R.color.yellow_dark1));
                ds.setUnderlineText(false); // change underline
            }
        };
        int startIndexOfLink1 = tv_registered_events_empty.getText().toString().lastIndexOf("Browse");
        int endIndexOfLink1 = tv_registered_events_empty.getText().toString().lastIndexOf("Events") + "Events".length();
        ss1.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink1, endIndexOfLink1, 0);
        ss1.setSpan(clickableSpan1, startIndexOfLink1, endIndexOfLink1, 0);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_dark1)), startIndexOfLink1, endIndexOfLink1, 0);
        // Without LinkMovementMethod the ClickableSpan would only be drawn and would never receive
        // taps.
        tv_registered_events_empty.setMovementMethod(LinkMovementMethod.getInstance());
        tv_registered_events_empty.setText(ss1);


        SpannableString ss = new SpannableString(tv_fav_artwork_empty1.getText().toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_profile_to_artwork_catalogue_listing);

            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.yellow_dark1));
                ds.setUnderlineText(false); // change underline
            }
        };
        // The artwork empty text uses the same scheme, linking from the last 'Browse' to the end
        // of the last 'Artwork Catalogue'. Its link opens the catalogue listing without the
        // openToFav argument that tv_fav_artwork_view passes.
        int startIndexOfLink = tv_fav_artwork_empty1.getText().toString().lastIndexOf("Browse");
        int endIndexOfLink = tv_fav_artwork_empty1.getText().toString().lastIndexOf("Artwork Catalogue") + "Artwork Catalogue".length();
        ss.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink, endIndexOfLink, 0);
        ss.setSpan(clickableSpan, startIndexOfLink, endIndexOfLink, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_dark1)), startIndexOfLink, endIndexOfLink, 0);
        tv_fav_artwork_empty1.setMovementMethod(LinkMovementMethod.getInstance());
        tv_fav_artwork_empty1.setText(ss);
    }

    /**
     * Binds the section buttons and header icons to navigation actions. Most handlers only
     * navigate, while the tickets button, the invitation code and the picture change carry extra
     * logic.
     */
    private void initClickListeners() {
        tv_registered_events_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared event listing with the title 'Register Events' and the type
                // RegisterEvents; the press events link below uses the same action with no
                // arguments.
                Bundle bundle = new Bundle();
                bundle.putString("title", "Register Events");
                bundle.putSerializable("type", EventsType.RegisterEvents);
                Navigation.findNavController(inflatedView).navigate(R.id.action_profile_ToEventListing, bundle);
            }
        });

        tv_press_events_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_profile_ToEventListing);
            }
        });

        tv_fav_artwork_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The favourites link passes openToFav=true to the catalogue listing; the
                // empty-state link reaches the same destination without it.
                bundle.putBoolean("openToFav",true);
                Navigation.findNavController(inflatedView).navigate(R.id.action_profile_to_artwork_catalogue_listing,bundle);
            }
        });

        clVipAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_vip_access);
            }
        });

        clValetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_valet_pass);
            }
        });

        clViewTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A VIP user, or a home order entry under the fixed key marked not visible, leads
                // to my tickets; anyone else goes to the dummy tickets screen. A missing user
                // counts as non-VIP and a missing entry as visible, so for example a guest with no
                // cached response lands on dummy tickets.
                UserModel userInfo = SharedPreferencesUtils.getUser();
                boolean isUserVIP = false;
                boolean isButtonVisible = true;
                HashMap<String, OrderingAndViewingModel> homeOrderResponse = SharedPreferencesUtils.getHomeOrderResponse();
                if (homeOrderResponse != null && homeOrderResponse.containsKey("123123128")) {
                    OrderingAndViewingModel orderingAndViewingModel = homeOrderResponse.get("123123128");
                    isButtonVisible = orderingAndViewingModel.isVisible();
                }

                if (userInfo != null)
                    isUserVIP = userInfo.isUserVIP();

                if (isUserVIP || !isButtonVisible) {
                    Navigation.findNavController(inflatedView).navigate(R.id.action_my_tickets);
                } else {
                    Navigation.findNavController(inflatedView).navigate(R.id.action_profile_to_dummy_tickets);
                }
            }
        });

        cl_add_invitation_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the QR scanner with the fragment itself as caller and the FromMyTickets
                // type.
                QRScanningActivity.openActivity(ProfileFragment.this, QRCodeScanningType.FromMyTickets);
            }
        });

        iv_change_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must be granted before the gallery opens. The picked
                // image is handled in onActivityResult under PICK_IMAGE_REQUEST_CODE; a refusal
                // only shows the storage_permission toast.
                PermissionX.init(getActivity())
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                MediaUtils.openGallery(ProfileFragment.this);
                            } else {
                                DialogHelper.showToast(getActivity(), getString(R.string.storage_permission));
                            }
                        });
            }
        });

        iv_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_profile_to_edit_profile);
            }
        });

        iv_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_notifications);
            }
        });

        iv_profile_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_settings);
            }
        });
    }

    /**
     * The spinning HUD is created on first use and reused afterwards. A call while it is already
     * showing does nothing more.
     */
    @Override
    public void showLoading() {
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);

        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    /**
     * Does nothing when showLoading has never created the HUD.
     */
    @Override
    public void hideLoading() {
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    /**
     * Hides only the overlay view; the HUD is left as it is.
     */
    @Override
    public void hideLoading1() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadTickets(List<TicketsModel> ticketsArrayList) {
        // The ticket spinner is hidden when any list arrives, including an empty one, and
        // onLoadUserInfo shows it only while no list has arrived.
        ticketsLoaded = true;
        pb_tickets.setVisibility(View.GONE);
        ticketsAdapter.setList(ticketsArrayList);
    }

    /**
     * Returns early when the fragment has no activity. A non-null user is saved to preferences,
     * including a guest, but only a non-guest user updates the screen: avatar, name, description,
     * and then section visibility from the user type, the VIP flag and the cached home order
     * entries.
     */
    @Override
    public void onLoadUserInfo(UserModel userModel) {
        if (getActivity() == null)
            return;

        if (userModel != null) {
            SharedPreferencesUtils.saveUser(userModel);
            if (userModel != null && !userModel.isGuest()) {

                view.setVisibility(View.GONE);

                // If the avatar URL fails to load, the placeholder icon_profile_holder is shown
                // instead; a successful load needs no further step.
                Picasso.get()
                        .load(userModel.getUser_avatar_url())
                        .into(iv_profile, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                iv_profile.setImageResource(R.drawable.icon_profile_holder);
                            }
                        });

                String displayName = userModel.getDisplay_name();

                // long names are split over two lines at a space near the middle
                if (displayName != null && displayName.length() > 30 && displayName.indexOf(' ') >= 0) {

                    // The split takes the first space at or after middle - 8 if it lies before
                    // middle + 8, and otherwise the last space. For example, with 36 characters
                    // the middle is 18 and the search starts at 10, so a space at 14 is used but a
                    // space found first at 28 is not. The outer check guarantees lastIndexOf finds
                    // a space.
                    int middle = displayName.length() / 2;
                    int spaceIndex = displayName.indexOf(" ", middle - 8);

                    if (spaceIndex >= 0 && spaceIndex < middle + 8) {

                        String newString = displayName.substring(0, spaceIndex) + "\n" + displayName.substring(spaceIndex + 1);
                        tv_name.setText(newString);
                    } else {
                        int lastIndex = displayName.lastIndexOf(" ");
                        String newString = displayName.substring(0, lastIndex) + "\n" + displayName.substring(lastIndex + 1);
                        tv_name.setText(newString);
                    }
                } else {
                    tv_name.setText(displayName);
                }

                // A 'vip 2 - ad' user gets an empty description; every other type shows its label.
                if (userModel.getUserType().toLowerCase().equalsIgnoreCase("vip 2 - ad")) {
                    tv_desc.setText("");
                } else {
                    tv_desc.setText(userModel.getUserTypeLabel());
                }

                boolean isVipAccess = false;
                boolean isValetPass = false;
                boolean isInvitation = false;
                // The flags for VIP access, valet pass and invitation code come from the cached
                // home order entries under three fixed keys. A missing response or key leaves a
                // flag false, which hides that section.
                HashMap<String, OrderingAndViewingModel> homeOrderResponse = SharedPreferencesUtils.getHomeOrderResponse();
                if (homeOrderResponse != null) {


                    if (homeOrderResponse.containsKey("123123129"))
                        isVipAccess = homeOrderResponse.get("123123129").isVisible();
                    if (homeOrderResponse.containsKey("123123130"))
                        isValetPass = homeOrderResponse.get("123123130").isVisible();
                    if (homeOrderResponse.containsKey("123123131"))
                        isInvitation = homeOrderResponse.get("123123131").isVisible();
                }

                if (isInvitation) {
                    cl_add_invitation_code.setVisibility(View.VISIBLE);
                } else {
                    cl_add_invitation_code.setVisibility(View.GONE);
                }

                // Only the seven listed types can show VIP access and valet pass, and each is
                // still hidden when its home order flag is false. 'vip 2 - ad' and any other type
                // hide both. The match is on the lower-cased type, so the case labels must stay
                // lower case.
                switch (userModel.getUserType().toLowerCase()) {
                    case "international collector's programme - icp":
                    case "patrons circle - ad":
                    case "art salon":
                    case "super pc - ad":
                    case "vip 1 - ad":
                    case "collectors circle - ad":
                    case "invited curator" :
                        clVipAccess.setVisibility(View.VISIBLE);
                        clValetPass.setVisibility(View.VISIBLE);

                        if (!isVipAccess)
                            clVipAccess.setVisibility(View.GONE);

                        if (!isValetPass)
                            clValetPass.setVisibility(View.GONE);
                        break;
                    case "vip 2 - ad":
                        clVipAccess.setVisibility(View.GONE);
                        clValetPass.setVisibility(View.GONE);
                        break;
                    default:
                        clVipAccess.setVisibility(View.GONE);
                        clValetPass.setVisibility(View.GONE);
                        break;
                }

                // For a VIP user, a visible 'tickets' entry shows the pager and indicator unless
                // the user read again from preferences is a non-guest who is not VIP. A hidden or
                // missing entry leaves them as they were.
                if (userModel.isUserVIP()) {

                    if (homeOrderResponse != null) {
                        for (String key : homeOrderResponse.keySet()) {
                            OrderingAndViewingModel orderingAndViewingModel = homeOrderResponse.get(key);

                            if (orderingAndViewingModel != null) {

                                if (orderingAndViewingModel.getName().equalsIgnoreCase("tickets")) {

                                    boolean isAllowToViewTicket = orderingAndViewingModel.isVisible();
                                    if (isAllowToViewTicket) {
                                        if (SharedPreferencesUtils.getUser() != null && !SharedPreferencesUtils.getUser().isGuest() && !SharedPreferencesUtils.getUser().isUserVIP()) {
                                            vpTickets.setVisibility(View.GONE);
                                            tl_indicator.setVisibility(View.GONE);
                                        } else {
                                            vpTickets.setVisibility(View.VISIBLE);
                                            tl_indicator.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The spinner is shown only until the tickets' answer is in. If onLoadTickets
                    // ran first, the spinner stays hidden.
                    if (!ticketsLoaded)
                        pb_tickets.setVisibility(View.VISIBLE);
                    // Registered events are shown for VIP users and hidden again for 'VIP 2 - AD'
                    // or public-access users. The tickets label reads tickets1 for public access
                    // and my_invitations otherwise.
                    cl_registered_events.setVisibility(View.VISIBLE);

                    if (userModel.isUserStatusIsPublicAccess()) {
                        tv_view_tickets.setText(getString(R.string.tickets1));
                    } else {
                        tv_view_tickets.setText(getString(R.string.my_invitations));
                    }

                    if (userModel.getUserType().equalsIgnoreCase("VIP 2 - AD") || userModel.isUserStatusIsPublicAccess())
                        cl_registered_events.setVisibility(View.GONE);
                } else { /// Non VIP

                    // A non-VIP user always sees the ticket pager and indicator here, with the
                    // press and registered event sections hidden; the final loop below can still
                    // hide the whole tickets block.
                    vpTickets.setVisibility(View.VISIBLE);
                    if (!ticketsLoaded)
                        pb_tickets.setVisibility(View.VISIBLE);
                    tl_indicator.setVisibility(View.VISIBLE);

                    cl_press_events.setVisibility(View.GONE);
                    cl_registered_events.setVisibility(View.GONE);

                    tv_view_tickets.setText(getString(R.string.tickets1));
                }

                // This loop runs last, so it overrides the choices above. A 'tickets' entry marked
                // not visible hides the tickets block and its spinner, and the 'artwork_catalogue'
                // entry alone decides whether favourite artworks show. Entries are matched by
                // their name, not their key.
                if (homeOrderResponse != null) {
                    for (String key : homeOrderResponse.keySet()) {
                        OrderingAndViewingModel orderingAndViewingModel = homeOrderResponse.get(key);

                        if (orderingAndViewingModel != null) {

                            if (orderingAndViewingModel.getName().equalsIgnoreCase("tickets")) {

                                boolean isAllowToViewTicket = orderingAndViewingModel.isVisible();
                                if (!isAllowToViewTicket) {
                                    cl_view_tickets.setVisibility(View.GONE);
                                    pb_tickets.setVisibility(View.GONE);
                                }

                            } else if (orderingAndViewingModel.getName().equalsIgnoreCase("artwork_catalogue")) {
                                boolean isAllowToViewArtworks = orderingAndViewingModel.isVisible();
                                cl_fav_artworks.setVisibility(isAllowToViewArtworks ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Expects a non-null list. An empty list swaps the list and its view link for the empty-state
     * box with the Browse Events link, and the adapter receives the list in either case.
     */
    @Override
    public void onLoadRegisterEvents(List<EventAndProgrammingModel> registerEvents) {
        if (registerEvents.isEmpty()) {
            rv_registered_events.setVisibility(View.GONE);
            tv_registered_events_view.setVisibility(View.GONE);
            cl_registered_events_empty.setVisibility(View.VISIBLE);
        } else {
            rv_registered_events.setVisibility(View.VISIBLE);
            tv_registered_events_view.setVisibility(View.VISIBLE);
            cl_registered_events_empty.setVisibility(View.GONE);
        }
        registeredEventsAdapter.setList(registerEvents);
    }

    @Override
    public void onLoadPressEvents(List<EventAndProgrammingModel> pressEvents) {
        // Press events have no empty-state view; an empty list hides the whole section.
        if (pressEvents.isEmpty()) {
            cl_press_events.setVisibility(View.GONE);
        } else {
            cl_press_events.setVisibility(View.VISIBLE);
        }
        pressEventsAdapter.setList(pressEvents);
    }

    @Override
    public void onLoadFavArtworks(List<ArtworkCatalogueModel> favArtworks) {

        // Uses the same swap as registered events, with the Browse Artwork Catalogue empty state.
        if (favArtworks.isEmpty()) {
            rv_fav_artwork.setVisibility(View.GONE);
            tv_fav_artwork_view.setVisibility(View.GONE);
            cl_fav_artwork_empty.setVisibility(View.VISIBLE);
        } else {
            rv_fav_artwork.setVisibility(View.VISIBLE);
            tv_fav_artwork_view.setVisibility(View.VISIBLE);
            cl_fav_artwork_empty.setVisibility(View.GONE);
        }
        favArtworkAdapter.setList(favArtworks);
    }

    /**
     * Details open only for a saved user who is not a guest and does not need to fill in profile
     * info. Otherwise a dialog offers the edit profile screen, and its second listener does
     * nothing. The ticket is passed as the serializable 'model'.
     */
    @Override
    public void onClickTicketDetails(TicketsModel ticketsModel) {

        UserModel userModel = SharedPreferencesUtils.getUser();
        if (userModel == null || userModel.isGuest() || userModel.isNeedToFillProfileInfo()) {
            DialogHelper.showProfileFillDialog(getActivity(), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(inflatedView).navigate(R.id.action_profile_to_edit_profile);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("model", ticketsModel);
        Navigation.findNavController(inflatedView).navigate(R.id.action_profile_to_ticket_detaials, bundle);
    }


    /**
     * Opens artwork details with the tapped model as the parcelable 'model'.
     */
    @Override
    public void onClickArtwork(ArtworkCatalogueModel artworkCatalogueModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", artworkCatalogueModel);
        Navigation.findNavController(inflatedView).navigate(R.id.action_profile_to_artwork_details, bundle);
    }

    /**
     * Hides the overlay and shows the presenter's message as a toast; the HUD is not dismissed
     * here.
     */
    @Override
    public void onRequestError(String message) {
        view.setVisibility(View.GONE);
        DialogHelper.showToast(getActivity(), message);
    }

    /**
     * The returned URL is loaded into the avatar only when it is non-empty, but it is written into
     * the saved user either way, so a later read of the saved user sees it even when it is empty.
     */
    @Override
    public void onPictureUpdated(String image) {
        if (!image.isEmpty()) {
            Picasso.get().load(image).into(iv_profile);
        }

        UserModel userModel = SharedPreferencesUtils.getUser();
        if (userModel != null) {
            userModel.setUser_avatar_url(image);
            SharedPreferencesUtils.saveUser(userModel);
        }
    }

    /**
     * Request code 200 with RESULT_OK shows the HUD, reruns init to rebuild the views, listeners
     * and presenter, and stops there. For every other result only the low 16 bits of the request
     * code are compared, so for example 0x10045 is treated as 0x0045.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            showLoading();
            init();
            return;
        }
        Uri imageUri = null;

        int REQUEST_CODE = requestCode & 0xffff;
        // A crop that ended with UCrop.RESULT_ERROR shows a permissions toast, whatever the switch
        // below does.
        if (REQUEST_CODE == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            DialogHelper.showToast(getActivity(), "make sure of permissions");
        }
        if (resultCode == Activity.RESULT_OK) {
            File photoFile;
            switch (REQUEST_CODE) {
                case UCrop.RESULT_ERROR:
                    DialogHelper.showToast(getActivity(), "make sure of permissions");
                    break;
                case MediaUtils.PICK_IMAGE_REQUEST_CODE: // image picked from the gallery
                    // The picked content URI is copied into a new file from
                    // MediaUtils.createImageFile, and the crop starts on a file URI of that copy.
                    // Any failure in copying or starting the crop ends in the 'something went
                    // wrong 0' toast.
                    imageUri = data.getData();
                    photoFile = null;
                    try {
                        try {
                            photoFile = MediaUtils.createImageFile(getActivity());
                        } catch (IOException ex) {
                            Log.d("TAG", "Error occurred while creating the file");
                        }
                        // Try-with-resources closes both streams before startCrop runs, so the
                        // copy is complete on disk when the crop reads it.
                        try (InputStream inputStream = getActivity()
                                .getContentResolver()
                                .openInputStream(imageUri);
                             FileOutputStream fileOutputStream = new FileOutputStream(photoFile)) {
                            MediaUtils.copyStream(inputStream, fileOutputStream);
                        }
                        MediaUtils.startCrop(this, Uri.fromFile(new File(photoFile.getAbsolutePath())), getActivity());
                    } catch (Exception e) {
                        DialogHelper.showToast(getActivity(), "something went wrong 0");
                    }
                    break;
                // The crop output is copied into yet another new file and sent to the presenter
                // for upload. The copy itself is previewed at once, before onPictureUpdated
                // arrives. Failures here are logged and shown as a toast.
                case UCrop.REQUEST_CROP:
                    final Uri resultUri = UCrop.getOutput(data);
                    photoFile = null;
                    try {
                        try {
                            photoFile = MediaUtils.createImageFile(getActivity());
                        } catch (IOException ex) {
                            Log.d("TAG", "Error occurred while creating the file");
                        }
                        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(resultUri);
                             FileOutputStream fileOutputStream = new FileOutputStream(photoFile)) {
                            MediaUtils.copyStream(inputStream, fileOutputStream);
                        }
                        // The upload is handed to the presenter before the preview is drawn; the
                        // URL later passed to onPictureUpdated replaces this preview when it is
                        // non-empty.
                        profileFragmentDataPresenter.changeProfileImage(photoFile);

                        // Preview decode errors are only printed, so a failed preview does not
                        // turn into the 'something went wrong' toast after the upload has already
                        // been requested.
                        try {
                            String imageFile = photoFile.getPath();
                            Bitmap myBitmap = BitmapFactory.decodeFile(imageFile);
                            iv_profile.setImageBitmap(myBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.d("TAG", "onActivityResult: " + e.toString());
                        DialogHelper.showToast(getActivity(), "something went wrong");
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only the name from the saved user each time the fragment resumes, so a name
        // saved while another screen was open shows on return. The tv_name check covers the case
        // where findViews has not yet run.
        UserModel userModel = SharedPreferencesUtils.getUser();
        if (userModel != null && tv_name != null) {
            String displayName = userModel.getDisplay_name();

            if (displayName != null && displayName.length() > 30 && displayName.indexOf(' ') >= 0) {

                int middle = displayName.length() / 2;
                int spaceIndex = displayName.indexOf(" ", middle - 8);

                if (spaceIndex >= 0 && spaceIndex < middle + 8) {

                    String newString = displayName.substring(0, spaceIndex) + "\n" + displayName.substring(spaceIndex + 1);
                    tv_name.setText(newString);
                } else {
                    // The fallback uses the last space. For example, a 31-character name whose
                    // only space is at 3 has middle 15; the search from 7 finds nothing, so the
                    // split falls after the first word.
                    int lastIndex = displayName.lastIndexOf(" ");
                    String newString = displayName.substring(0, lastIndex) + "\n" + displayName.substring(lastIndex + 1);
                    tv_name.setText(newString);
                }
            } else {
                tv_name.setText(displayName);
            }
        }
    }

    @Override
    public void onClickFavArtwork(ArtworkCatalogueModel artworkCatalogueModel) {

    }
}
