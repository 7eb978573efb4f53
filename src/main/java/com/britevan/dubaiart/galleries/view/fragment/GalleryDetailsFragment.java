/*
 * Shows one gallery's details: name, type, description, info, cover image, location map,
 * addresses, artists and artworks, with actions to share, call, email and open social or web
 * links. The gallery comes either as a parcelable argument or, when only an id is given, is
 * requested through the presenter. The result returns in onLoadGalleryById, which then runs the
 * same init path. init finds the views, fills them from the gallery, wires the listeners and only
 * then builds the gallery-based presenter. The GalleryDetailsView callbacks below receive loading
 * state, errors, artists and artworks and push them into the adapters created by init.
 */
package com.britevan.dubaiart.galleries.view.fragment;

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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.ArtworkCatalogueFragmentAdapter;
import com.britevan.dubaiart.galleries.model.ArtistModel;
import com.britevan.dubaiart.galleries.presenter.GalleryDetailsDataPresenter;
import com.britevan.dubaiart.galleries.view.FullImageActivity;
import com.britevan.dubaiart.galleries.view.GalleryDetailsView;
import com.britevan.dubaiart.galleries.view.adapter.ArtistsAdapter;
import com.britevan.dubaiart.galleries.view.adapter.GalleryAddressAdapter;
import com.britevan.dubaiart.galleries.view.adapter.GalleryAddressFairAdapter;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.MailHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.britevan.dubaiart.utils.view.ReadMoreTextView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class GalleryDetailsFragment extends Fragment implements GalleryDetailsView, ArtworkClickView {
    /**
     * Holds the inflated layout. Once set, later onCreateView calls return it as is, so returning
     * from the back stack neither re-inflates nor runs init or a request again.
     */
    View inflatedView;
    private ImageView iv_back, iv_map;
    private ConstraintLayout cl_contact_us;
    private TabLayout tl_gallery_details_sections;
    private TextView tv_info, tv_gallery_desc_content, tv_name, tv_type, tv_location_in_fair_title;
    private RecyclerView rv_artists_content, rv_artworks_content , rv_fair_address, rv_gallery_address;
    private GalleryDetailsDataPresenter galleryDetailsDataPresenter;
    private KProgressHUD progressHUD;
    private ArtworkCatalogueFragmentAdapter artworkCatalogueFragmentAdapter;
    private ArtistsAdapter artistsAdapter;
    private GalleryModel gallery;
    private ImageView image_gallery, iv_link;
    private View iv_facebook, iv_instagram , tv_phone, tv_email, tv_link, tv_on_display;
    private GalleryAddressAdapter galleryAddressAdapter;
    private GalleryAddressFairAdapter galleryAddressFairAdapter;
    View view123;

    /**
     * Defaults to an empty string so the isEmpty check in onCreateView works when the arguments
     * carry no id.
     */
    private String galleryId = "";

    public GalleryDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty, so neither "gallery" nor "galleryId" is present. onCreateView will then
     * inflate the layout but neither run init nor request a gallery.
     */
    public static GalleryDetailsFragment newInstance() {
        GalleryDetailsFragment fragment = new GalleryDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments may carry the full gallery under "gallery", its id under "galleryId", or
            // both. When both are present, the full gallery wins in onCreateView.
            gallery = getArguments().getParcelable("gallery");
            galleryId = getArguments().getString("galleryId", "");

        }
        // The analytics event is sent only on the parcelable path. A gallery fetched by id
        // triggers no event.
        if (gallery!=null){
            GoogleAnalyticsHelper.getInstance().sendEventWithBundle("GALLERY_DETAIL_SCREEN","GalleryName",gallery.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and setup happen once per fragment instance, because of the cached view.
        if(inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_gallery_details, container, false);
            if (gallery!= null)
                init();
            else if (!galleryId.isEmpty()){
                 // This presenter gets only the view and fetches by id. The reply arrives in
                 // onLoadGalleryById, which calls init and replaces this presenter.
                 galleryDetailsDataPresenter = new GalleryDetailsDataPresenter(this);
                 galleryDetailsDataPresenter.getCategoryById(galleryId);
            }
        }
        return inflatedView;
    }

    private void init() {
        // Guards against a missing gallery, for example when onLoadGalleryById received a list
        // whose first element is null.
        if (gallery == null) {
            DialogHelper.showToast(getActivity(), "gallery is not passed to this view");
            return;
        }
        // findViews must run first, because initViews and initClickListeners dereference the
        // fields it assigns.
        findViews();
        initViews();
        initClickListeners();
        // The presenter is created after the adapters exist, so artist and artwork callbacks
        // triggered by it find non-null adapters.
        galleryDetailsDataPresenter = new GalleryDetailsDataPresenter(this,gallery);

    }

    private void findViews() {
        cl_contact_us =  inflatedView.findViewById(R.id.cl_contact_us);
        // The contact block and the location-in-fair title are forced visible here rather than
        // relying on the layout's defaults.
        cl_contact_us.setVisibility(View.VISIBLE);
        view123 = inflatedView.findViewById(R.id.view123);
        iv_back =  inflatedView.findViewById(R.id.iv_back);
        tl_gallery_details_sections = inflatedView.findViewById(R.id.tl_gallery_details_sections);
        tv_info = inflatedView.findViewById(R.id.tv_info);
        tv_gallery_desc_content = inflatedView.findViewById(R.id.tv_gallery_desc_content);
        rv_artists_content = inflatedView.findViewById(R.id.rv_artists_content);
        rv_artworks_content = inflatedView.findViewById(R.id.rv_artworks_content);
        iv_instagram = inflatedView.findViewById(R.id.iv_instagram);
        iv_facebook = inflatedView.findViewById(R.id.iv_facebook);
        tv_phone = inflatedView.findViewById(R.id.tv_phone);
        tv_email = inflatedView.findViewById(R.id.tv_email);
        tv_link = inflatedView.findViewById(R.id.tv_link);
        tv_name = inflatedView.findViewById(R.id.tv_name);
        tv_type = inflatedView.findViewById(R.id.tv_type);
        tv_on_display = inflatedView.findViewById(R.id.tv_on_display);
        iv_map = inflatedView.findViewById(R.id.map);
        image_gallery = inflatedView.findViewById(R.id.iv_background);
        rv_fair_address = inflatedView.findViewById(R.id.rv_fair_address);
        rv_gallery_address = inflatedView.findViewById(R.id.rv_gallery_address);
        iv_link = inflatedView.findViewById(R.id.iv_link);
        tv_location_in_fair_title = inflatedView.findViewById(R.id.tv_location_in_fair_title);

        tv_location_in_fair_title.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        // Tab positions matter: the selection listener treats position 0 as the artists list and
        // position 1 as the info text, so this tab must be added first.
        tl_gallery_details_sections.addTab(tl_gallery_details_sections.newTab().setText("Exhibiting Artists"));
        HashMap<String, OrderingAndViewingModel> map = SharedPreferencesUtils.getHomeOrderResponse();
        // The second tab is shown by default. It is hidden only when the stored home order map
        // exists, contains that key and reports it not visible. A null map or a missing key keeps
        // the tab.
        boolean visability = true;
        if (map != null && map.containsKey("123123124"))
            visability = map.get("123123124").isVisible();
        if (visability)
            tl_gallery_details_sections.addTab(tl_gallery_details_sections.newTab().setText("Exhibition Statement"));
        view123.setVisibility(View.VISIBLE);

        // Artworks are laid out in a two-column vertical staggered grid.
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_artworks_content.setLayoutManager(layoutManager);
        artworkCatalogueFragmentAdapter = new ArtworkCatalogueFragmentAdapter(getActivity(), this, new LoadMoreListener() {
            @Override
            public void loadMore(int page) {

            }
        },rv_artworks_content);
        rv_artworks_content.setAdapter(artworkCatalogueFragmentAdapter);

        artistsAdapter = new ArtistsAdapter(getActivity());
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager cannot be
        // attached to more than one RecyclerView. That is why the variable is reassigned to a
        // fresh instance below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_artists_content.setLayoutManager(linearLayoutManager);
        rv_artists_content.setAdapter(artistsAdapter);

        galleryAddressFairAdapter = new GalleryAddressFairAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_fair_address.setLayoutManager(linearLayoutManager);
        rv_fair_address.setAdapter(galleryAddressFairAdapter);

        galleryAddressAdapter = new GalleryAddressAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_gallery_address.setLayoutManager(linearLayoutManager);
        rv_gallery_address.setAdapter(galleryAddressAdapter);

        tv_gallery_desc_content.setText(gallery.getDesc());
        // Html.fromHtml decodes tags and entities in the name, and toString drops the resulting
        // styling so only plain text is shown. For example, "A &amp; B" becomes "A & B".
        tv_name.setText(Html.fromHtml(gallery.getName()).toString());
        tv_type.setText(gallery.getType());
        // Info keeps its HTML styling. It is set only when non-empty, otherwise the TextView keeps
        // whatever the layout provides. getInfo must not return null here.
        if (!gallery.getInfo().isEmpty())
            tv_info.setText(Html.fromHtml(gallery.getInfo()));
        // Map visibility follows the load outcome. On failure, INVISIBLE keeps the map's space in
        // the layout instead of collapsing it.
        Picasso.get().load(gallery.getLocationImageZoomed()).into(iv_map, new Callback() {
            @Override
            public void onSuccess() {
                iv_map.setVisibility(View.VISIBLE);
            }
            @Override
            public void onError(Exception e) {
                iv_map.setVisibility(View.INVISIBLE);

            }
        });
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FullImageActivity.class);
                // The inline map shows the zoomed image, while a tap opens the full location
                // image, passed to FullImageActivity under "key".
                intent.putExtra("key", gallery.getLocationImage());
                startActivity(intent);
            }
        });
        Picasso.get().load(gallery.getImage_url()).into(image_gallery);
        galleryAddressFairAdapter.setList(gallery.getLocationModels());
        galleryAddressAdapter.setList(gallery.getLocationGalleryModels());

        // The description collapses to 4 lines with "read more" and "hide" labels in the given
        // colour. setReadMore is called last, after all options and the text are in place.
        ReadMoreTextView moreTextView = new ReadMoreTextView(tv_gallery_desc_content.getTextSize());
        moreTextView.setTextView(tv_gallery_desc_content);
        moreTextView.setMaximumLine(4);
        moreTextView.setCollapseText(getString(R.string.hide));
        moreTextView.setExpandText(getString(R.string.read_more));
        moreTextView.setColorCode("#BC863D");
        moreTextView.setReadMore();
    }

    private void initClickListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the hosting activity.
                getActivity().onBackPressed();
            }
        });

        iv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a gallery named "Studio X", the text is "Studio X at \"Art Dubai\" "
                // followed by two newlines and the permalink. The same string is used as both body
                // and subject.
                String share = gallery.getName() + " at \"Art Dubai\" " + "\n\n";
                String shareText = share + gallery.getPermalink();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "choose.."));
            }
        });


        tl_gallery_details_sections.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The artworks grid is set to GONE for both positions. The listener is added after
                // the tabs, so the first tab's initial selection does not fire it, and the
                // starting visibility comes from the layout.
                switch (tab.getPosition()) {
                    case 0:
                        rv_artists_content.setVisibility(View.VISIBLE);
                        rv_artworks_content.setVisibility(View.GONE);
                        tv_info.setVisibility(View.GONE);
                        break;
                    case 1:
                        rv_artists_content.setVisibility(View.GONE);
                        rv_artworks_content.setVisibility(View.GONE);
                        tv_info.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        iv_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing and launching are wrapped because a malformed URL or no app able to
                // handle it throws. The user sees a toast instead of a crash.
                try {
                    Uri uri = Uri.parse(gallery.getInstagram());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    DialogHelper.showToast(getActivity(), "can't open instagram check url");
                }
            }
        });


        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same handling as Instagram: any failure to build or start the view intent
                    // ends in a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gallery.getFacebook())));
                } catch (Exception e) {
                    DialogHelper.showToast(getActivity(), "can't open facebook check url");
                }
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = gallery.getPhone();
                // Uri.fromParts builds a tel: URI with the number encoded. ACTION_DIAL only
                // pre-fills the dialer and does not place the call.
                Intent dialPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                startActivity(dialPhoneIntent);
            }
        });

        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mailTo = "mailto:"
                        + gallery.getEmail()
                        + "?subject=About "
                        +   gallery.getName();
                MailHelper.openMailIntent(getActivity(), mailTo,"");
            }
        });

        tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only websites beginning with "http", case-insensitive, are opened, which covers
                // https too. Null, empty or other schemes make the tap do nothing.
                if (gallery.getWebSite() != null &&
                        !gallery.getWebSite().isEmpty() &&
                        gallery.getWebSite().toLowerCase().startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(gallery.getWebSite()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClickArtwork(ArtworkCatalogueModel order) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", order);
        // Opens artwork details through the navigation graph, passing the tapped artwork under
        // "model".
        Navigation.findNavController(inflatedView).navigate(R.id.action_artwork_details, bundle);
    }

    @Override
    public void onClickFavArtwork(ArtworkCatalogueModel order) {

    }

    @Override
    public void showLoading() {
        // The HUD is created lazily on first use and reused afterwards. The isShowing check keeps
        // overlapping requests from showing it twice.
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
        // Safe to call before any showLoading, since dismiss runs only once the HUD exists.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(getActivity(), message, null);
    }

    @Override
    public void onLoadArtworks(List<ArtworkCatalogueModel> artworks) {
        // The adapters exist only after init. On the id path, a callback arriving before the
        // gallery is loaded is ignored rather than crashing.
        if (artworkCatalogueFragmentAdapter != null) {
            artworkCatalogueFragmentAdapter.setList(artworks, null);
        }
    }

    @Override
    public void onLoadArtists(List<ArtistModel> artists) {
        if (artistsAdapter != null) {
            artistsAdapter.setList(artists);
        }
    }

    @Override
    public void onLoadGalleryById(List<GalleryModel> galleries) {
        // Only the first result is used. An empty list throws IndexOutOfBoundsException. init then
        // sets up the views and swaps in a gallery-based presenter.
        gallery = galleries.get(0);
        init();
    }


}
