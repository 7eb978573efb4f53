/*
 * Shows the details of one artwork: the image pager, its medium, price, reservation state and
 * booth, then the gallery's sections with a grid of artworks for the chosen section. The artwork
 * arrives either as a parcelable "model" argument or as an "artworkId" string. onCreateView builds
 * an ArtworkCatalogueDetailsDataPresenter for whichever one is present, and the presenter answers
 * through the ArtworkCatalogView callbacks. Those callbacks store the fresh model, ask for the
 * gallery's sections and fill the views; the sections callback then loads the first section's
 * artworks. init() must run before fillViews(), and model, selectedArtworkCatalogueSection and the
 * two favourite fields are kept so that onRequestError's retry can repeat the right call.
 */
package com.britevan.dubaiart.artworkcatalogue.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.model.ArtworkCatalogueSection;
import com.britevan.dubaiart.artworkcatalogue.presenter.ArtworkCatalogueDetailsDataPresenter;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkCatalogView;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkSectionClickView;
import com.britevan.dubaiart.artworkcatalogue.view.activity.FullImagesActivity;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.ArtworkCatalogueFragmentAdapter;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.ArtworkSectionsAdapter;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.ImagesAdapter;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.britevan.dubaiart.vimeoPlayer.VimeoPlayerActivity;
import com.britevan.dubaiart.youtubeplayer.YouTubePlayerActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.permissionx.guolindev.PermissionX;

import java.util.List;

public class ArtworkDetailsFragment extends Fragment implements ArtworkCatalogView, ArtworkClickView {
    private RecyclerView rv_artwork_content, rv_artwork_sections;
    private ArtworkCatalogueFragmentAdapter artworkCatalogueFragmentAdapter;
    private ArtworkCatalogueDetailsDataPresenter artworkCatalogueDataPresenter;
    private ArtworkSectionsAdapter artworkSectionsAdapter;
    private TextView tv_back, tv_gallery_name, tv_properties, tv_artist_name, tv_price, tv_artwork_all, tv_artwork_name, tv_price_1, tv_gallery_booth;
    private Button btn_inquire;
    private ImageView iv_share, iv_fav, iv_fav1;
    private KProgressHUD progressHUD;
    /**
     * Section whose artworks were last requested, set both by a tap on the section strip and by
     * the automatic first-section load; onRequestError reuses it to repeat the artworks request.
     */
    private ArtworkCatalogueSection selectedArtworkCatalogueSection;
    private ImagesAdapter imagesAdapter;
    private ViewPager2 vp_images;
    private TabLayout tl_indicator;
    /**
     * Together with isFavoriteFromDetails, records which favourite request was sent last, so a
     * retry resends the list request for this artwork or the details request for the main one.
     */
    private ArtworkCatalogueModel favArtworkCatalogueModelFromList;
    private boolean isFavoriteFromDetails;

    /**
     * Kept across onCreateView calls, so the layout is inflated and the first load is started only
     * once per fragment instance; later calls return the same view.
     */
    View inflatedView;

    /**
     * Comes either straight from the arguments or from the presenter callbacks, which replace it
     * with the loaded artwork; an empty artworkId means no id was passed.
     */
    private ArtworkCatalogueModel model;
    private String artworkId = "";

    public ArtworkDetailsFragment() {
    }

    /**
     * The arguments bundle is empty, so onCreate finds neither "model" nor "artworkId", and
     * onCreateView inflates the layout without starting any load.
     */
    public static ArtworkDetailsFragment newInstance() {
        ArtworkDetailsFragment fragment = new ArtworkDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            model = getArguments().getParcelable("model");
            artworkId = getArguments().getString("artworkId", "");
        }

        // The analytics event is sent only when a model is passed in; opening by id sends none.
        if (model != null) {
            GoogleAnalyticsHelper.getInstance()
                    .sendEventWithBundle("ARTWORKS_DETAIL_SCREEN", "ArtworkName", model.getTitle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this guard a return to the fragment would inflate a new layout and reload
        // everything, leaving the presenter's callbacks pointing at views that are no longer
        // shown.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_artwork_catalogue_details, container, false);


            // With a model, init() runs first so that all views and adapters exist before the
            // presenter calls back. With only an id, init() is deferred to
            // onLoadArtworkDetailsById, because init() returns early while model is null.
            if (model != null) {
                init();
                artworkCatalogueDataPresenter = new ArtworkCatalogueDetailsDataPresenter(model, this);
                artworkCatalogueDataPresenter.loadArtworkDetails(model);
            } else if (!artworkId.isEmpty()) {
                artworkCatalogueDataPresenter = new ArtworkCatalogueDetailsDataPresenter(this);
                // The id string is parsed as a long, e.g. "42" becomes 42L.
                artworkCatalogueDataPresenter.loadArtworkDetailsById(Long.valueOf(artworkId));
            }
        }
        return inflatedView;
    }

    private void init() {
        // Guards callers that reach init() before any model is known; nothing is looked up or
        // wired, so later view calls would find null fields.
        if (model == null) {
            DialogHelper.showToast(getActivity(), "artwork model is not passed");
            return;
        }

        findViews();
        initViews();
        initClickListeners();
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        iv_share = inflatedView.findViewById(R.id.iv_share);
        iv_fav = inflatedView.findViewById(R.id.iv_fav);
        iv_fav1 = inflatedView.findViewById(R.id.iv_fav1);
        rv_artwork_content = inflatedView.findViewById(R.id.rv_artwork_content);
        rv_artwork_sections = inflatedView.findViewById(R.id.rv_artwork_sections);
        tv_gallery_name = inflatedView.findViewById(R.id.tv_gallery_name);
        tv_properties = inflatedView.findViewById(R.id.tv_properties);
        tv_artwork_name = inflatedView.findViewById(R.id.tv_artwork_name);
        tv_artwork_all = inflatedView.findViewById(R.id.tv_artwork_all);
        tv_artist_name = inflatedView.findViewById(R.id.tv_artist_name);
        tv_price = inflatedView.findViewById(R.id.tv_price);
        tv_price_1 = inflatedView.findViewById(R.id.tv_price_1);
        tv_gallery_booth = inflatedView.findViewById(R.id.tv_gallery_booth);
        btn_inquire = inflatedView.findViewById(R.id.btn_inquire);
        vp_images = inflatedView.findViewById(R.id.vp_images);
        tl_indicator = inflatedView.findViewById(R.id.tl_indicator);

        // The dot indicator is hidden, although the TabLayoutMediator in initViews still keeps it
        // in step with the pager.
        tl_indicator.setVisibility(View.GONE);

    }

    private void initViews() {
        // A section tap records the section before loading it, so a failed load can be retried for
        // the same section.
        artworkSectionsAdapter = new ArtworkSectionsAdapter(getActivity(), rv_artwork_sections, new ArtworkSectionClickView() {
            @Override
            public void onClickArtworkSection(ArtworkCatalogueSection artworkCatalogueSection) {
                selectedArtworkCatalogueSection = artworkCatalogueSection;
                artworkCatalogueDataPresenter.loadArtworks(artworkCatalogueSection);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_artwork_sections.setLayoutManager(llm);
        rv_artwork_sections.setAdapter(artworkSectionsAdapter);

        // Artworks of the selected section are laid out in two vertical staggered columns, while
        // sections scroll horizontally above them.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        rv_artwork_content.setLayoutManager(layoutManager);

        artworkCatalogueFragmentAdapter = new ArtworkCatalogueFragmentAdapter(getActivity(), this, new LoadMoreListener() {
            @Override
            public void loadMore(int page) {
            }

        }, rv_artwork_content);

        rv_artwork_content.setAdapter(artworkCatalogueFragmentAdapter);

        // The pager adapter reports taps on its items, and the item's media type decides what
        // opens. Media types or video URLs that match none of the branches do nothing.
        imagesAdapter = new ImagesAdapter(getActivity(), new ArtworkClickView() {
            @Override
            public void onClickArtwork(ArtworkCatalogueModel artworkCatalogueModel) {
                // Media types are matched ignoring case, so "JPG" and "jpg" both open
                // FullImagesActivity with the whole model under "key".
                if (artworkCatalogueModel.getMedia_type().equalsIgnoreCase("jpeg") ||
                        artworkCatalogueModel.getMedia_type().equalsIgnoreCase("jpg") ||
                        artworkCatalogueModel.getMedia_type().equalsIgnoreCase("gif")) {
                    Intent fullImagesActivity = new Intent(getActivity(), FullImagesActivity.class);
                    fullImagesActivity.putExtra("key", artworkCatalogueModel);
                    startActivity(fullImagesActivity);
                } else if (artworkCatalogueModel.getMedia_type().equalsIgnoreCase("video")) {
                    // A plain substring test, so any URL containing "youtu" takes this branch. The
                    // id is taken from the "v" query parameter, e.g. "watch?v=abc123" gives
                    // "abc123". A URL without it falls back to the text after the last slash, e.g.
                    // one ending "/abc123" also gives "abc123".
                    if (artworkCatalogueModel.getVideo_url().toLowerCase().contains("youtu")) {
                        Uri youtubeURI = Uri.parse(artworkCatalogueModel.getVideo_url());
                        String videoID = youtubeURI.getQueryParameter("v");
                        if (videoID == null) {
                            videoID = artworkCatalogueModel.getVideo_url().substring(artworkCatalogueModel.getVideo_url().lastIndexOf("/") + 1);
                        }

                        Intent youtubeIntent = new Intent(getActivity(), YouTubePlayerActivity.class);
                        youtubeIntent.putExtra("video_key", videoID);
                        startActivity(youtubeIntent);
                    } else if (artworkCatalogueModel.getVideo_url().toLowerCase().contains("vimeo")) {
                        Intent vimeoIntent = new Intent(getActivity(), VimeoPlayerActivity.class);
                        vimeoIntent.putExtra("vimeo_rul", artworkCatalogueModel.getVideo_url());
                        startActivity(vimeoIntent);
                    }
                }
            }

            @Override
            public void onClickFavArtwork(ArtworkCatalogueModel artworkCatalogueModel) {
                // Favourites toggled from the pager are list requests, so the flag is cleared for
                // onRequestError to resend this one on retry.
                favArtworkCatalogueModelFromList = artworkCatalogueModel;
                isFavoriteFromDetails = false;
                artworkCatalogueDataPresenter.sendFavouriteRequestForList(artworkCatalogueModel);
            }
        });
        vp_images.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        vp_images.setAdapter(imagesAdapter);

        // The mediator creates one tab per pager page and keeps selection in step with swiping;
        // the strategy leaves every tab unlabelled.
        new TabLayoutMediator(tl_indicator, vp_images, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
            }
        }).attach();
    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the title followed by a catalogue link built from the model's
                // id. The same text goes into both the body and the subject, and a chooser lets
                // the user pick the app.
                String text = model.getTitle() + " at \"Art Dubai\" \n\n";

                text += "https://www.artdubai.ae/catalogue-detail/?id=" + model.getId();

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, text);
                share.putExtra(Intent.EXTRA_SUBJECT, text);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "choose.."));
            }
        });

        // One listener serves both heart icons. With no stored user or a guest user, a dialog
        // offers sign-in by email or QR scanning, and scanning starts only after the camera
        // permission is granted. A signed-in user sends the favourite request for the shown
        // artwork, whose result comes back through onFavoritesDone.
        View.OnClickListener favClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModel user = SharedPreferencesUtils.getUser();
                if (user == null || user.isGuest()) {
                    DialogHelper.showSignInRegisterForFavoritesDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EnterEmailActivity.openActivity(getActivity());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                        public void onClick(View view) {

                        }
                    });
                } else {
                    // Set before sending so that a failure retried from onRequestError repeats the
                    // details request rather than a list one.
                    isFavoriteFromDetails = true;
                    artworkCatalogueDataPresenter.sendFavouriteRequest();
                }
            }
        };

        iv_fav.setOnClickListener(favClickListener);
        iv_fav1.setOnClickListener(favClickListener);

        btn_inquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel user = SharedPreferencesUtils.getUser();
                // Guests and users who are not signed in get the same choice of sign-in or QR
                // scanning as for favourites; the return keeps them from reaching the inquiry
                // screen.
                if (user == null || user.isGuest()) {
                    DialogHelper.showSignInRegisterForInquiryDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EnterEmailActivity.openActivity(getActivity());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                        public void onClick(View view) {

                        }
                    });
                    return;
                }

                // Signed-in users move to the inquiry destination with the current model under
                // "model".
                Bundle bundle = new Bundle();
                bundle.putParcelable("model", model);
                Navigation.findNavController(inflatedView).navigate(R.id.action_inquire, bundle);
            }
        });
    }

    @Override
    public void showLoading() {
        // The progress HUD is created once and reused, and show() is skipped while it is already
        // visible so repeated loading calls do not stack.
        if (this.progressHUD == null) {
            this.progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!this.progressHUD.isShowing())
            this.progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Calling hideLoading before any showLoading is harmless because no HUD exists yet.
        if (this.progressHUD != null)
            this.progressHUD.dismiss();
    }

    @Override
    public void onLoadArtworks(List<ArtworkCatalogueModel> artworkCatalogueModels, ArtworkCatalogueSection artworkCatalogueSection) {
        // The section is passed along with the list so the grid adapter knows which section the
        // artworks belong to.
        artworkCatalogueFragmentAdapter.setList(artworkCatalogueModels, artworkCatalogueSection);
    }

    @Override
    public void onLoadArtworksSections(List<ArtworkCatalogueSection> artworkCatalogueSections) {
        // The first section becomes the selected one and its artworks load immediately, so the
        // grid fills without a tap; the strip gets the full list first.
        artworkSectionsAdapter.setList(artworkCatalogueSections);
        selectedArtworkCatalogueSection = artworkCatalogueSections.get(0);
        artworkCatalogueDataPresenter.loadArtworks(artworkCatalogueSections.get(0));
    }

    @Override
    public void onClickArtwork(ArtworkCatalogueModel artworkCatalogueModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", artworkCatalogueModel);
        // Tapping an artwork in the grid opens another details screen through the navigation
        // action, passing the model so that screen takes the model path in onCreateView.
        Navigation.findNavController(inflatedView).navigate(R.id.action_artwork_details, bundle);
    }

    @Override
    public void onRequestError(String message) {
        // On retry, the last HTTP request saved in shared preferences decides what to repeat,
        // matched by URL substring. Catalogue search or gallery artist sorting reloads the
        // selected section, detail reloads the artwork by model or by id, and add-to-favourite
        // resends whichever favourite request was last. Any other URL, or no saved request, does
        // nothing.
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                LocalHttpRequest localHttpRequest = SharedPreferencesUtils.getHttpRequest();
                if (localHttpRequest != null && localHttpRequest.getUrl() != null) {
                    if (localHttpRequest.getUrl().contains("artwork/catalogue?searchStr=")
                    || localHttpRequest.getUrl().contains("artwork/catalogue/gallery?sort=artist&id=")) {
                        if (selectedArtworkCatalogueSection != null)
                            artworkCatalogueDataPresenter.loadArtworks(selectedArtworkCatalogueSection);
                    }else if (localHttpRequest.getUrl().contains("artwork/catalogue/detail?id=")) {
                        if (model != null)
                            artworkCatalogueDataPresenter.loadArtworkDetails(model);
                        else
                            artworkCatalogueDataPresenter.loadArtworkDetailsById(Long.valueOf(artworkId));
                    }else if (localHttpRequest.getUrl().contains("artwork/catalogue/add/to/favorite")) {
                        if (isFavoriteFromDetails)
                            artworkCatalogueDataPresenter.sendFavouriteRequest();
                        else
                            artworkCatalogueDataPresenter.sendFavouriteRequestForList(favArtworkCatalogueModelFromList);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadArtworkDetails(ArtworkCatalogueModel artworkCatalogueModel) {
        // The freshly loaded artwork replaces the passed-in one, so fillViews and the sections
        // request both use server data. Its gallery decides which sections load.
        this.model = artworkCatalogueModel;
        artworkCatalogueDataPresenter.loadSections(getActivity(), model.getGallery());
        fillViews();
    }

    @Override
    public void onLoadArtworkDetailsById(ArtworkCatalogueModel artworkCatalogueModel) {
        this.model = artworkCatalogueModel;
        // Only now is a model known for the id path, so init() can look up the views and wire the
        // adapters; it must come before fillViews, which writes to those views.
        init();
        artworkCatalogueDataPresenter.loadSections(getActivity(), model.getGallery());
        fillViews();
    }

    private void fillViews() {
        tv_artist_name.setText(model.getArtist());
        tv_artwork_name.setText(model.getTitle());

        // Medium may come as a JSON-like list of category ids, e.g. ["1","4"]
        if (model.getMedium().contains("[\"") && model.getMedium().contains("\"]")) {
            try {
                String propertiesStr = model.getMedium().replace("[", "").replaceAll("\"", "").replace("]", "");

                if (!propertiesStr.isEmpty()) {
                    String[] properties = propertiesStr.split(",");
                    String propertiesText = "";

                    for (int i = 0; i < properties.length; i++) {
                        String propertyStr = "";
                        switch (Integer.parseInt(properties[i])) {
                            case 1:
                                propertyStr = "Installation";
                                break;
                            case 2:
                                propertyStr = "Mixed Media";
                                break;
                            case 3:
                                propertyStr = "Other Materials";
                                break;
                            case 4:
                                propertyStr = "Painting";
                                break;
                            case 5:
                                propertyStr = "Photography";
                                break;
                            case 6:
                                propertyStr = "Prints";
                                break;
                            case 7:
                                propertyStr = "Sculpture";
                                break;
                            case 8:
                                propertyStr = "Video";
                                break;
                            case 9:
                                propertyStr = "Work on Paper";
                                break;
                            case 10:
                                propertyStr = "Textiles";
                                break;
                        }
                        // " and " is appended after every name except the last, so three ids give
                        // "A and B and C".
                        propertiesText = propertiesText + propertyStr + (i < properties.length - 1 ? " and " : "");
                    }
                    tv_properties.setText(propertiesText + "\n" + model.getDimensions());
                }
            } catch (Exception ex) {
                tv_properties.setText(model.getMedium() + "\n" + model.getDimensions());
            }
        } else {
            tv_properties.setText(model.getMedium() + "\n" + model.getDimensions());
        }

        tv_gallery_name.setText(model.getGallery());
        // Both heart icons start from the model's favourite flag; onFavoritesDone later keeps them
        // in step after each toggle.
        iv_fav1.setImageResource(model.isFavourite() ? R.drawable.icon_heart_black1 : R.drawable.icon_heart_grey);
        iv_fav.setImageResource(model.isFavourite() ? R.drawable.icon_heart_black1 : R.drawable.icon_heart_grey);

        // Code 0 shows the sold text, 1 reserved and 3 available. Any other value leaves
        // tv_price_1 as it was.
        if (model.getIs_reserved() == 0) {
            tv_price_1.setText(getString(R.string.sold));
        } else if (model.getIs_reserved() == 1) {
            tv_price_1.setText(getString(R.string.reserved));
        } else if (model.getIs_reserved() == 3) {
            tv_price_1.setText(getString(R.string.available));
        }

        // A non-empty price wins, e.g. "1200" gives "$1200(Excluding VAT)". Otherwise a non-empty
        // price_on_req shows the request message, and with both empty the field is cleared.
        tv_price.setText(model.getPrice().isEmpty() ? model.getPrice_on_req().isEmpty() ? "" : "Price available on request" : "$" + model.getPrice() + "(Excluding VAT)");

        // The pager adapter gets the whole model and builds its pages from that artwork's media.
        imagesAdapter.setList(model);

        // Only the part before the first "|" is shown, e.g. "A12|B3" gives "Booth A12". The bar is
        // escaped because split takes a regular expression, where "|" alone means alternation.
        if (model.getGallery_booth().contains("|")) {
            tv_gallery_booth.setText("Booth " + model.getGallery_booth().split("\\|")[0]);
        }else {
            tv_gallery_booth.setText("Booth " + model.getGallery_booth());
        }
    }

    @Override
    public void onFavoritesDone(boolean isFavourite) {
        // Both heart icons take the state the presenter reports for the last favourite request,
        // whichever of the three entry points sent it.
        iv_fav.setImageResource(isFavourite ? R.drawable.icon_heart_black1 : R.drawable.icon_heart_grey);
        iv_fav1.setImageResource(isFavourite ? R.drawable.icon_heart_black1 : R.drawable.icon_heart_grey);
    }

    @Override
    public void onClickFavArtwork(ArtworkCatalogueModel artworkCatalogueModel) {
        favArtworkCatalogueModelFromList = artworkCatalogueModel;
        isFavoriteFromDetails = false;
        artworkCatalogueDataPresenter.sendFavouriteRequestForList(artworkCatalogueModel);
    }
}
