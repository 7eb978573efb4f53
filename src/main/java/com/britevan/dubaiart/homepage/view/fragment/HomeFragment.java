/*
 * Builds the app's home screen from a cached layout and lets a server response decide which
 * sections appear, in what order, and with which images and titles. Setup runs once per inflated
 * view: views are bound, the news list and invitation pager get adapters, click handlers are
 * wired, the presenter is created, and the stored push-player ID is synced. The presenter then
 * calls back into onGetOrderingAndViewing, onLatestList and onLoadTickets, and the first of these
 * re-chains the sections with a ConstraintSet. Ad sections keep their parsed deep-link queries in
 * fields, which their click handlers later turn into a type and an id. Most entry points first
 * check the stored user and show a registration dialog to guests or missing users.
 */
package com.britevan.dubaiart.homepage.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.homepage.presenter.HomeFragmentDataPresenter;
import com.britevan.dubaiart.homepage.view.HomeFragmentView;
import com.britevan.dubaiart.homepage.view.adapter.HomeInvitationAdapter;
import com.britevan.dubaiart.homepage.view.adapter.LatestAdapter;
import com.britevan.dubaiart.news.model.NewsModel;
import com.britevan.dubaiart.news.view.NewsItemClickView;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.TicketDetailsClickView;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.EventClickView;
import com.britevan.dubaiart.search.model.SearchType;
import com.britevan.dubaiart.utils.DimensHelper;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.onesignal.OneSignal;
import com.permissionx.guolindev.PermissionX;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, as the click callback for news items and ticket cards, and as the
 * invitation pager's page transformer.
 */
public class HomeFragment extends Fragment implements HomeFragmentView, ArtworkClickView, EventClickView, NewsItemClickView, TicketDetailsClickView, ViewPager2.PageTransformer {
    private RecyclerView rv_latest;
    /**
     * Section containers reordered by handleOrdering; the last one, view, is chained below the
     * third ad so content after the sections follows the new order.
     */
    private View cv_programming,
            cv_visitor_information,
            cv_tickets,
            cv_around_the_uae,
            cv_art_work_catalogue,
            cv_galleries,
            cv_book_slot,
            cv_fifth_section,
            cv_ad_1,
            cv_ad_2,
            cv_ad_3,
            view;
    private ImageView iv_search, iv_visitor_information, iv_galleries, iv_book_slot,
            iv_art_work_catalogue, iv_around_the_uae, iv_event_and_programming,
            iv_ad_1, iv_ad_2, iv_ad_3, iv_tickets, iv_home_1, iv_home_2,
            iv_home_3, iv_home_4, iv_header_photo;
    private TextView tv_fifth_section_view,
            tv_visitor_information_title,
            tv_book_slot_title,
            tv_around_the_uae_title,
            tv_art_work_catalogue_title,
            tv_events_and_programming_title,
            tv_galleries_title,
            tv_ad_1,
            tv_ad_2,
            tv_ad_3,
            tv_tickets;
    private ProgressBar pr_latest;
    private LatestAdapter latestAdapter;
    private ViewPager2 vp_my_invitation;
    private HomeInvitationAdapter invitationAdapter;
    private HomeFragmentDataPresenter homeFragmentDataPresenter;
    private boolean isLoadingTicketDetails;
    private ConstraintLayout cl_body;
    /**
     * Query part of each ad's deep link, set by getDeepLinks when the ordering response arrives;
     * they stay null until then, and a click in that state parses to "" and navigates nowhere.
     */
    private String ad_1Link, ad_2Link, ad_3Link;
    private String value = null;

    /**
     * Inflated once and reused, so views, adapters and listeners survive when the fragment's view
     * is requested again.
     */
    private View inflatedView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and initialises; later calls return the same view with its
        // state, so init never runs twice for this fragment instance.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_home, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * Order matters: findViews must fill the fields before initViews and initClickListeners use
     * them, and the presenter is created after the views are bound, so its callbacks into
     * onLatestList or onGetOrderingAndViewing find their fields set.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        homeFragmentDataPresenter = new HomeFragmentDataPresenter(this);
        checkPlayerId();
    }

    /**
     * Syncs the OneSignal user ID with the stored one and sends it to the server only when it
     * changed and a registered, non-guest user is stored.
     */
    private void checkPlayerId() {
        String playerID = OneSignal.getDeviceState().getUserId();

        // A device not yet registered with OneSignal gives null; turning it into "" keeps the
        // equals call from failing and lets an empty stored ID count as unchanged.
        if (playerID == null)
            playerID = "";

        if (!playerID.equals(SharedPreferencesUtils.getPlayerID())) {
            // The new ID is stored only after it is sent for a non-guest user, so for guests the
            // difference stays and the check runs again on the next init.
            if (SharedPreferencesUtils.getUser() != null && !SharedPreferencesUtils.getUser().isGuest()) {
                homeFragmentDataPresenter.savePlayerId(playerID);
                SharedPreferencesUtils.savePlayerId(playerID);
            }
        }
    }

    /**
     * Binds every field to the inflated layout; each lookup uses inflatedView, so this must run
     * after inflation in onCreateView.
     */
    private void findViews() {
        iv_search = inflatedView.findViewById(R.id.iv_search);
        iv_header_photo = inflatedView.findViewById(R.id.iv_header_photo);
        iv_home_1 = inflatedView.findViewById(R.id.iv_home_1);
        iv_home_2 = inflatedView.findViewById(R.id.iv_home_2);
        iv_home_3 = inflatedView.findViewById(R.id.iv_home_3);
        iv_home_4 = inflatedView.findViewById(R.id.iv_home_4);
        cv_programming = inflatedView.findViewById(R.id.cv_programming);
        cv_visitor_information = inflatedView.findViewById(R.id.cv_visitor_information);
        cv_tickets = inflatedView.findViewById(R.id.cv_tickets);
        cv_around_the_uae = inflatedView.findViewById(R.id.cv_around_the_uae);
        cv_art_work_catalogue = inflatedView.findViewById(R.id.cv_art_work_catalogue);
        cv_galleries = inflatedView.findViewById(R.id.cv_galleries);
        cv_book_slot = inflatedView.findViewById(R.id.cv_book_slot);
        cv_ad_1 = inflatedView.findViewById(R.id.cv_ad_1);
        cv_ad_2 = inflatedView.findViewById(R.id.cv_ad_2);
        cv_ad_3 = inflatedView.findViewById(R.id.cv_ad_3);
        tv_fifth_section_view = inflatedView.findViewById(R.id.tv_fifth_section_view);
        rv_latest = inflatedView.findViewById(R.id.rv_latest);
        vp_my_invitation = inflatedView.findViewById(R.id.vp_my_invitation);
        // The field named cv_fifth_section holds the container with id cl_fifth_section, which the
        // "latest" name maps to in the ordering response.
        cv_fifth_section = inflatedView.findViewById(R.id.cl_fifth_section);
        view = inflatedView.findViewById(R.id.view);
        cl_body = inflatedView.findViewById(R.id.cl_body);
        tv_tickets = inflatedView.findViewById(R.id.tv_tickets);
        pr_latest = inflatedView.findViewById(R.id.pr_latest);
        iv_visitor_information = inflatedView.findViewById(R.id.iv_visitor_information);
        tv_visitor_information_title = inflatedView.findViewById(R.id.tv_visitor_information_title);
        iv_galleries = inflatedView.findViewById(R.id.iv_galleries);
        tv_galleries_title = inflatedView.findViewById(R.id.tv_galleries_title);
        iv_book_slot = inflatedView.findViewById(R.id.iv_book_slot);
        tv_book_slot_title = inflatedView.findViewById(R.id.tv_book_slot_title);
        iv_art_work_catalogue = inflatedView.findViewById(R.id.iv_art_work_catalogue);
        tv_art_work_catalogue_title = inflatedView.findViewById(R.id.tv_art_work_catalogue_title);
        iv_tickets = inflatedView.findViewById(R.id.iv_tickets);
        tv_tickets = inflatedView.findViewById(R.id.tv_tickets);
        iv_around_the_uae = inflatedView.findViewById(R.id.iv_around_the_uae);
        tv_around_the_uae_title = inflatedView.findViewById(R.id.tv_around_the_uae_title);
        iv_event_and_programming = inflatedView.findViewById(R.id.iv_event_and_programming);
        tv_events_and_programming_title = inflatedView.findViewById(R.id.tv_events_and_programming_title);
        iv_ad_1 = inflatedView.findViewById(R.id.iv_ad_1);
        tv_ad_1 = inflatedView.findViewById(R.id.tv_ad_1);
        iv_ad_2 = inflatedView.findViewById(R.id.iv_ad_2);
        tv_ad_2 = inflatedView.findViewById(R.id.tv_ad_2);
        iv_ad_3 = inflatedView.findViewById(R.id.iv_ad_3);
        tv_ad_3 = inflatedView.findViewById(R.id.tv_ad_3);
    }

    /**
     * Sets up the horizontal news list and the invitation pager that shows neighbouring pages at
     * its edges.
     */
    private void initViews() {
        LinearLayoutManager hl = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_latest.setLayoutManager(hl);
        // News item taps are routed back to onClickNewsItem on this fragment.
        latestAdapter = new LatestAdapter(getActivity(), this::onClickNewsItem);
        rv_latest.setAdapter(latestAdapter);


        invitationAdapter = new HomeInvitationAdapter(getActivity(), this::onClickTicketDetails);
        vp_my_invitation.setAdapter(invitationAdapter);

        // Turning off clipping lets pages draw into the pager's padding, and keeping three pages
        // off screen keeps those neighbours laid out so they stay visible.
        vp_my_invitation.setClipToPadding(false);
        vp_my_invitation.setClipChildren(false);
        vp_my_invitation.setOffscreenPageLimit(3);
        // ViewPager2's first child is its internal RecyclerView; disabling its overscroll removes
        // the edge glow when swiping past the first or last invitation.
        vp_my_invitation.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // The composite applies the 20-pixel margin between pages first, then this fragment's own
        // transformPage.
        CompositePageTransformer pt = new CompositePageTransformer();
        pt.addTransformer(new MarginPageTransformer(20));
        pt.addTransformer(this);
        vp_my_invitation.setPageTransformer(pt);
    }

    /**
     * Wires every section's tap; guest-gated sections show the same three-action registration
     * dialog, and ad sections parse their stored deep link before navigating.
     */
    private void initClickListeners() {
        cv_book_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder booking screen is the default: it is replaced by the real one
                // only when the cached ordering response has key 123123125 and that entry is not
                // visible.
                boolean showDummyBooking = true;
                HashMap<String, OrderingAndViewingModel> map = SharedPreferencesUtils.getHomeOrderResponse();
                if (map != null && map.containsKey("123123125"))
                    showDummyBooking = map.get("123123125").isVisible();
                if (showDummyBooking)
                    Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_book_slot_dummy);
                else
                    Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_book_slot);
            }
        });

        cv_around_the_uae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty bundle is passed, so the destination gets no arguments from here.
                Bundle bundle = new Bundle();
                Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_around_dubai, bundle);
            }
        });

        cv_visitor_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_travel);
            }
        });

        cv_galleries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModel user = SharedPreferencesUtils.getUser();
                // Guests and missing users get a dialog whose three actions open email entry, ask
                // for camera permission and start QR scanning, or switch the main activity to
                // home.
                if (user == null || user.isGuest()) {
                            DialogHelper.showRegisterDialog(getActivity(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EnterEmailActivity.openActivity(getActivity());
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                // QR scanning starts only when the camera permission
                                                // is granted; a refusal only shows a toast.
                                                PermissionX.init(getActivity())
                                                        .permissions(Manifest.permission.CAMERA)
                                                        .request((allGranted, grantedList, deniedList) -> {
                                                            if (allGranted)
                                                                QRScanningActivity.openActivity(getActivity(),
                                                                        QRCodeScanningType.FromWelcome);
                                                            else
                                                                DialogHelper.showToast(getActivity(),
                                                                        getString(R.string.camera_permission));
                                                        });
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The cast to MainActivity is guarded, so in another
                                            // host activity this action does nothing.
                                            if (getActivity() != null && getActivity() instanceof MainActivity)
                                                ((MainActivity) getActivity()).switchToHome();
                                        }
                                    });
                } else {
                    Navigation.findNavController(inflatedView).navigate(R.id.action_galleries_listing);
                }
            }
        });

        cv_art_work_catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModel user = SharedPreferencesUtils.getUser();
                // Same guest gate as the galleries section; only a registered user reaches the
                // artwork catalogue listing.
                if (user == null || user.isGuest()) {
                    DialogHelper.showRegisterDialog(getActivity(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    EnterEmailActivity.openActivity(getActivity());
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PermissionX.init(getActivity())
                                            .permissions(Manifest.permission.CAMERA)
                                            .request((allGranted, grantedList, deniedList) -> {
                                                if (allGranted)
                                                    QRScanningActivity.openActivity(getActivity(),
                                                            QRCodeScanningType.FromWelcome);
                                                else
                                                    DialogHelper.showToast(getActivity(),
                                                            getString(R.string.camera_permission));
                                            });
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getActivity() != null && getActivity() instanceof MainActivity)
                                        ((MainActivity) getActivity()).switchToHome();
                                }
                            });
                } else {
                    Navigation.findNavController(inflatedView).navigate(R.id.action_artwork_catalogue_listing);
                }
            }
        });

        tv_fifth_section_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_newsList);
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens with type All and an empty query, so the search screen starts
                // unfiltered.
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchType", SearchType.All);
                bundle.putSerializable("searchQuery","");
                Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_search,bundle);
            }
        });

        cv_programming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(inflatedView).navigate(R.id.fair_programme_fragment);
            }
        });

        cv_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClickOnTickets();
            }
        });

        cv_ad_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first parse takes the type and the second the id; any exception is printed
                // and swallowed, so a bad link makes the tap do nothing.
                try {
                    // Passing "" as target returns the type; only the word "id", compared without
                    // case, returns the id.
                    String eventOrGallery = getTypeAndIdString(ad_1Link, "");
                    String id = getTypeAndIdString(ad_1Link, "id");
                    openDetailPageOnClick(eventOrGallery, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cv_ad_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String eventOrGallery = getTypeAndIdString(ad_2Link, "");
                    String id = getTypeAndIdString(ad_2Link, "id");
                    openDetailPageOnClick(eventOrGallery, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cv_ad_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String eventOrGallery = getTypeAndIdString(ad_3Link, "");
                    String id = getTypeAndIdString(ad_3Link, "id");
                    openDetailPageOnClick(eventOrGallery, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the gallery, event or artwork detail screen named by type for a registered user;
     * guests get the registration dialog whatever the type is.
     */
    private void openDetailPageOnClick(String type, String id) {
        UserModel user = SharedPreferencesUtils.getUser();
        if (user == null || user.isGuest()) {
            DialogHelper.showRegisterDialog(getActivity(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EnterEmailActivity.openActivity(getActivity());
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionX.init(getActivity())
                                    .permissions(Manifest.permission.CAMERA)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        if (allGranted)
                                            QRScanningActivity.openActivity(getActivity(),
                                                    QRCodeScanningType.FromWelcome);
                                        else
                                            DialogHelper.showToast(getActivity(),
                                                    getString(R.string.camera_permission));
                                    });
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null && getActivity() instanceof MainActivity)
                                ((MainActivity) getActivity()).switchToHome();
                        }
                    });
                        } else {
                            // An empty type, which is what a failed parse returns, and any type
                            // other than gallery, event or artwork match no branch, so nothing
                            // opens.
                            if (type != null && !type.equalsIgnoreCase(""))
                                if (type.equalsIgnoreCase("gallery")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("galleryId", id);
                                    Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_gallery_details, bundle);
                                } else if (type.equalsIgnoreCase("event")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("eventId", id);
                                    Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_event_details, bundle);
                                } else if (type.equalsIgnoreCase("artwork")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("artworkId", id);
                                    Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_artwork_details, bundle);
                                }
                        }
    }

    /**
     * Sends registered users to a ticket screen and guests or missing users to the registration
     * dialog.
     */
    private void doClickOnTickets() {
        UserModel user = SharedPreferencesUtils.getUser();
        if (user == null || user.isGuest()) {
            DialogHelper.showRegisterDialog(getActivity(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EnterEmailActivity.openActivity(getActivity());
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionX.init(getActivity())
                                    .permissions(Manifest.permission.CAMERA)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        if (allGranted)
                                            QRScanningActivity.openActivity(getActivity(),
                                                    QRCodeScanningType.FromWelcome);
                                        else
                                            DialogHelper.showToast(getActivity(),
                                                    getString(R.string.camera_permission));
                                    });
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null && getActivity() instanceof MainActivity)
                                ((MainActivity) getActivity()).switchToHome();
                        }
                    });
        } else {
            // Non-VIP users see the placeholder tickets screen unless the cached ordering map has
            // key 123123128 and that entry is not visible; VIP users always get the real tickets
            // screen.
            boolean isNotVip = !(user != null && user.isUserVIP());
            if (isNotVip) {
                boolean showDummyTickets = true;
                HashMap<String, OrderingAndViewingModel> map = SharedPreferencesUtils.getHomeOrderResponse();
                if (map != null && map.containsKey("123123128"))
                    showDummyTickets = map.get("123123128").isVisible();
                if (showDummyTickets)
                    Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_dummy_tickets);
                else
                    Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_tickets);
            } else
                Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_tickets);
        }
    }

    @Override
    public void onLatestList(List<NewsModel> list) {
        // The spinner is hidden in both cases; an empty list hides the whole news section, and the
        // adapter still gets the list.
        pr_latest.setVisibility(View.GONE);
        if (list.isEmpty())
            cv_fifth_section.setVisibility(View.GONE);
        latestAdapter.setList(list);
    }

    @Override
    public void onClickArtwork(ArtworkCatalogueModel item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", item);
        Navigation.findNavController(inflatedView).navigate(R.id.action_artwork_details, bundle);
    }

    @Override
    public void onEventClicked(EventAndProgrammingModel item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", item);
        Navigation.findNavController(inflatedView).navigate(R.id.actionHomeToEventDetails, bundle);
    }

    @Override
    public void onClickNewsItem(NewsModel item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("news", item);
        Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_newsDetails, bundle);
    }

    /**
     * Applies the server layout: keys "1" to "11" are the eleven slots from top to bottom, and
     * each entry's name picks which section fills that slot, then sets its visibility, image,
     * title and ad link. For example, if key "1" names "tickets", the tickets section is chained
     * first under the invitation pager.
     */
    @Override
    public void onGetOrderingAndViewing(HashMap<String, OrderingAndViewingModel> map) {
        try {
            // Each slot starts with its own section, so a missing key keeps that section in its
            // usual place in the chain.
            View booking = cv_book_slot,
                    visitor = cv_visitor_information,
                    galleries = cv_galleries,
                    artworkCatalogue = cv_art_work_catalogue,
                    aroundTheUae = cv_around_the_uae,
                    programming = cv_programming,
                    tickets = cv_tickets,
                    fifthSection = cv_fifth_section,
                    ad1 = cv_ad_1,
                    ad2 = cv_ad_2,
                    ad3 = cv_ad_3;

            // Slot "1" (and each slot after it) takes the image view and title view that match the
            // entry's name, not the slot, so the name also decides where the content goes.
            OrderingAndViewingModel item = map.get("1");
            if (item != null) {
                booking = getViewByName(item.getName());
                handleVisibility(item, booking);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            item = map.get("2");
            if (item != null) {
                visitor = getViewByName(item.getName());
                handleVisibility(item, visitor);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            item = map.get("3");
            if (item != null) {
                galleries = getViewByName(item.getName());
                handleVisibility(item, galleries);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            item = map.get("4");
            if (item != null) {
                artworkCatalogue = getViewByName(item.getName());
                handleVisibility(item, artworkCatalogue);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            // The invitation pager's visibility comes from key 414141 and is handled here whether
            // or not slot "5" is present.
            item = map.get("5");
            // show or hide the invitation pager
            handleInvitationView(map.get("414141"));

            if (item != null) {
                aroundTheUae = getViewByName(item.getName());
                handleVisibility(item, aroundTheUae);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            item = map.get("6");
            if (item != null) {
                programming = getViewByName(item.getName());
                handleVisibility(item, programming);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
                // After the programming slot is applied, the main activity rechecks its navigation
                // visibility; its own failure is caught so the remaining slots still apply.
                try {
                    if (getActivity() != null && getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).checkNavVisibility();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            item = map.get("7");
            if (item != null) {
                tickets = getViewByName(item.getName());
                handleVisibility(item, tickets);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            // The news section has no image view, so only its visibility, title and link are
            // applied.
            item = map.get("8");
            if (item != null) {
                fifthSection = getViewByName(item.getName());
                handleVisibility(item, fifthSection);
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            item = map.get("9");
            if (item != null) {
                ad1 = getViewByName(item.getName());
                handleVisibility(item, ad1);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            item = map.get("10");
            if (item != null) {
                ad2 = getViewByName(item.getName());
                handleVisibility(item, ad2);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }

            item = map.get("11");
            if (item != null) {
                ad3 = getViewByName(item.getName());
                handleVisibility(item, ad3);
                Glide.with(this).load(item.getImageURL()).into(getImageViewByName(item.getName()));
                getTitleViewByName(item.getName()).setText(item.getTitle());
                getDeepLinks(item);
            }
            // Keys "91" to "95" carry only images for the header and the four fixed home pictures;
            // their other fields are not used.
            item = map.get("91");
            if (item != null)
                Glide.with(this).load(item.getImageURL()).into(iv_header_photo);

            item = map.get("92");
            if (item != null)
                Glide.with(this).load(item.getImageURL()).into(iv_home_3);

            item = map.get("93");
            if (item != null)
                Glide.with(this).load(item.getImageURL()).into(iv_home_1);

            item = map.get("94");
            if (item != null)
                Glide.with(this).load(item.getImageURL()).into(iv_home_2);

            item = map.get("95");
            if (item != null)
                Glide.with(this).load(item.getImageURL()).into(iv_home_4);

            // The chain is rebuilt only when every slot has a view; getViewByName falls back to
            // the booking section, so this holds whenever findViews bound all the fields.
            if (booking != null &&
                    visitor != null &&
                    galleries != null &&
                    artworkCatalogue != null &&
                    aroundTheUae != null &&
                    programming != null &&
                    tickets != null &&
                    fifthSection != null &&
                    ad1 != null &&
                    ad2 != null &&
                    ad3 != null) {
                handleOrdering(booking, visitor, galleries, artworkCatalogue, aroundTheUae, programming, tickets, fifthSection, ad1, ad2, ad3);
            }

            // This runs after the per-slot visibility and overrides it: a VIP user without public
            // access never sees the tickets section, and everyone else, guests included, always
            // does.
            if(SharedPreferencesUtils.getUser() != null && !SharedPreferencesUtils.getUser().isGuest()) {
                if (SharedPreferencesUtils.getUser().isUserVIP() && !SharedPreferencesUtils.getUser().isUserStatusIsPublicAccess()) {
                    cv_tickets.setVisibility(View.GONE);
                    // The label comes from the application context, so it resolves even if this
                    // fragment is not attached.
                    tv_tickets.setText(ArtDubai.getApplicationInstance().getString(R.string.my_invitations));
                } else {
                    cv_tickets.setVisibility(View.VISIBLE);
                    tv_tickets.setText(ArtDubai.getApplicationInstance().getString(R.string.tickets));
                }
            } else {
                cv_tickets.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Builds a single vertical chain: the pager, then the eleven slots in argument order, then the
     * trailing view, each top attached to the previous bottom with the same margin. The chain
     * expects eleven different views; a name repeated across slots makes one view take two places
     * in it.
     */
    private void handleOrdering(View booking,
                                View visitor,
                                View galleries,
                                View artworkCatalogue,
                                View aroundTheUae,
                                View programming,
                                View tickets,
                                View fifthSection,
                                View ad1,
                                View ad2,
                                View ad3) {
        // A detached fragment has no activity to resolve the dimension and density with, so the
        // layout is left unchanged.
        if (getActivity() == null)
            return;
        ConstraintSet set = new ConstraintSet();
        // Cloning keeps every constraint of the body layout, so only the top edges cleared below
        // change.
        set.clone(cl_body);
        int margin = (int) getResources().getDimension(R.dimen.dp_20);
        int pixel = DimensHelper.pixelToDP(getActivity(), margin);
        // Clearing before connecting drops each view's old top anchor from the layout file so only
        // the new one applies.
        set.clear(booking.getId(), ConstraintSet.TOP);
        set.connect(booking.getId(), ConstraintSet.TOP, vp_my_invitation.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(visitor.getId(), ConstraintSet.TOP);
        set.connect(visitor.getId(), ConstraintSet.TOP, booking.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(galleries.getId(), ConstraintSet.TOP);
        set.connect(galleries.getId(), ConstraintSet.TOP, visitor.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(artworkCatalogue.getId(), ConstraintSet.TOP);
        set.connect(artworkCatalogue.getId(), ConstraintSet.TOP, galleries.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(aroundTheUae.getId(), ConstraintSet.TOP);
        set.connect(aroundTheUae.getId(), ConstraintSet.TOP, artworkCatalogue.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(programming.getId(), ConstraintSet.TOP);
        set.connect(programming.getId(), ConstraintSet.TOP, aroundTheUae.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(tickets.getId(), ConstraintSet.TOP);
        set.connect(tickets.getId(), ConstraintSet.TOP, programming.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(fifthSection.getId(), ConstraintSet.TOP);
        set.connect(fifthSection.getId(), ConstraintSet.TOP, tickets.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(ad1.getId(), ConstraintSet.TOP);
        set.connect(ad1.getId(), ConstraintSet.TOP, fifthSection.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(ad2.getId(), ConstraintSet.TOP);
        set.connect(ad2.getId(), ConstraintSet.TOP, ad1.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(ad3.getId(), ConstraintSet.TOP);
        set.connect(ad3.getId(), ConstraintSet.TOP, ad2.getId(), ConstraintSet.BOTTOM, pixel);
        set.clear(view.getId(), ConstraintSet.TOP);
        set.connect(view.getId(), ConstraintSet.TOP, ad3.getId(), ConstraintSet.BOTTOM, pixel);
        // Nothing changes on screen until the set is applied to the body layout.
        set.applyTo(cl_body);
    }

    /**
     * Maps an entry name to its section container; the match is case-sensitive, any unknown name
     * falls back to the booking section, and a null name throws.
     */
    private View getViewByName(String name) {
        switch (name) {
            case "book":
                return cv_book_slot;
            case "visitor":
                return cv_visitor_information;
            case "galleries":
                return cv_galleries;
            case "artwork_catalogue":
                return cv_art_work_catalogue;
            case "around_the_uae":
                return cv_around_the_uae;
            case "programming":
                return cv_programming;
            case "tickets":
                return cv_tickets;
            case "latest":
                return cv_fifth_section;
            case "ad-1":
                return cv_ad_1;
            case "ad-2":
                return cv_ad_2;
            case "ad-3":
                return cv_ad_3;
            default:
                return cv_book_slot;
        }
    }

    /**
     * Same name lookup for the section's image; "latest" has no image view and, like any unknown
     * name, gets the booking image.
     */
    private ImageView getImageViewByName(String name) {
        switch (name) {
            case "book":
                return iv_book_slot;
            case "visitor":
                return iv_visitor_information;
            case "galleries":
                return iv_galleries;
            case "artwork_catalogue":
                return iv_art_work_catalogue;
            case "around_the_uae":
                return iv_around_the_uae;
            case "programming":
                return iv_event_and_programming;
            case "tickets":
                return iv_tickets;
            case "ad-1":
                return iv_ad_1;
            case "ad-2":
                return iv_ad_2;
            case "ad-3":
                return iv_ad_3;
            default:
                return iv_book_slot;
        }
    }

    /**
     * Same lookup for the title; for "latest" the title is looked up inside the news container by
     * id each time instead of kept in a field.
     */
    private TextView getTitleViewByName(String name) {
        switch (name) {
            case "book":
                return tv_book_slot_title;
            case "visitor":
                return tv_visitor_information_title;
            case "galleries":
                return tv_galleries_title;
            case "artwork_catalogue":
                return tv_art_work_catalogue_title;
            case "around_the_uae":
                return tv_around_the_uae_title;
            case "programming":
                return tv_events_and_programming_title;
            case "tickets":
                return tv_tickets;
            case "latest":
                return cv_fifth_section.findViewById(R.id.tv_fifth_section_title);
            case "ad-1":
                return tv_ad_1;
            case "ad-2":
                return tv_ad_2;
            case "ad-3":
                return tv_ad_3;
            default:
                return tv_book_slot_title;
        }
    }

    /**
     * Sets the view to GONE when the entry is hidden and to VISIBLE otherwise; GONE also drops the
     * view's space in the chain.
     */
    private void handleVisibility(OrderingAndViewingModel item, View view) {
        if (!item.isVisible())
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);
    }

    /**
     * A missing entry leaves the pager as it was; a visible entry shows it unless the stored user
     * is a guest, so when no user is stored it is shown.
     */
    private void handleInvitationView(OrderingAndViewingModel item) {
        if (item != null) {
            if (item.isVisible()) {
                if (SharedPreferencesUtils.getUser() != null && SharedPreferencesUtils.getUser().isGuest())
                    vp_my_invitation.setVisibility(View.GONE);
                else
                    vp_my_invitation.setVisibility(View.VISIBLE);
            } else
                vp_my_invitation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(String message) {
        // The retry replays a request picked by a substring of the last stored request URL: the
        // ticket cards or the latest news; any other URL makes retry do nothing.
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                LocalHttpRequest httpRequest = SharedPreferencesUtils.getHttpRequest();
                if (httpRequest != null && httpRequest.getUrl() != null) {
                    if (httpRequest.getUrl().contains("events/get/user/sf/detail/by/field"))
                        homeFragmentDataPresenter.getDetailsOfTicketsCard(false);
                    else if (httpRequest.getUrl().contains("articles/latest"))
                        homeFragmentDataPresenter.getLatestList();
                }
            }
        });
    }

    @Override
    public void onArtworkCatalogueList(List<ArtworkCatalogueModel> list) {
    }

    @Override
    public void onEventAndProgrammingList(List<EventAndProgrammingModel> list) {

    }

    @Override
    public void onLoadTicketCardDetails(String json, boolean fromTicket) {

    }

    @Override
    public void onClickFavArtwork(ArtworkCatalogueModel model) {

    }

    /**
     * Ticket cards are reloaded every time the fragment resumes, so new invitations appear after
     * returning from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created in onCreateView, which runs before onResume, so the check only
        // skips the reload if the view was never created.
        if (homeFragmentDataPresenter != null) {
            isLoadingTicketDetails = true;
            homeFragmentDataPresenter.getDetailsOfTicketsCard(false);
        }
    }

    @Override
    public void transformPage(View page, float position) {

    }

    /**
     * Opens a ticket's details only for a registered user with a complete profile; otherwise a
     * dialog offers to go to profile editing.
     */
    @Override
    public void onClickTicketDetails(TicketsModel model) {
        UserModel user = SharedPreferencesUtils.getUser();
        if (user == null || user.isGuest() || user.isNeedToFillProfileInfo()) {
            DialogHelper.showProfileFillDialog(getActivity(), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_edit_profile);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            Bundle bundle = new Bundle();
            // The ticket is passed as Serializable under "model", while the other detail screens
            // here get Parcelable models.
            bundle.putSerializable("model", model);
            Navigation.findNavController(inflatedView).navigate(R.id.action_home_to_ticket_details, bundle);
        }
    }

    @Override
    public void onLoadTickets(List<TicketsModel> list) {
        // Fills the invitation pager with the loaded tickets.
        invitationAdapter.setList(list);
    }

    /**
     * Returns everything after the first '?'; for example "scheme?type=event&id=42" gives
     * "type=event&id=42". With no '?', indexOf gives -1 and substring(0) returns the whole string;
     * null or empty gives "".
     */
    private String getTypeAndIdFromDeepLink(String deepLink) {
        if (deepLink != null && !deepLink.equalsIgnoreCase("")) {
            try {
                // keep only the query part after '?'
                int pos = deepLink.indexOf("?");
                return deepLink.substring(pos + 1);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else
            return "";
    }

    /**
     * Parses "key=value&key=value" by position, not by key: the first value is the type and the
     * second the id. "type=gallery&id=7" gives "gallery", or "7" for target "id"; with the order
     * swapped the two come back swapped.
     */
    private String getTypeAndIdString(String deepLink, String target) {
        try {
            // Without an '&' nothing is parsed and "" is returned, as it is when a part lacks an
            // '=' value and the index access throws.
            if (deepLink != null && deepLink.contains("&")) {
                String[] list = deepLink.split("&");
                String typeStr = list[0];
                String[] typeArray = typeStr.split("=");
                String type = typeArray[1]; // value of the first parameter: the target type

                String id = list[1];
                String[] idArray = id.split("=");
                String idStr = idArray[1]; // value of the second parameter: the id

                if (target.equalsIgnoreCase("id"))
                    return idStr;
                else
                    return type;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Only the three ad sections keep a link, matched without case unlike the case-sensitive view
     * lookups; each new response overwrites the stored query for that ad.
     */
    private void getDeepLinks(OrderingAndViewingModel item) {
        // store the deep link query of the ad sections
        if (item.getName().equalsIgnoreCase("ad-1"))
            ad_1Link = getTypeAndIdFromDeepLink(item.getDeepLink());
        else if (item.getName().equalsIgnoreCase("ad-2"))
            ad_2Link = getTypeAndIdFromDeepLink(item.getDeepLink());
        else if (item.getName().equalsIgnoreCase("ad-3"))
            ad_3Link = getTypeAndIdFromDeepLink(item.getDeepLink());
    }
}
