/*
 * Runs the artwork catalogue screen: a horizontal row of sections above a two-column staggered
 * grid of artworks, both filled by ArtworkCatalogueDataPresenter through the ArtworkCatalogView
 * callbacks. The layout is inflated and wired once, then the presenter is created and asked for
 * sections. onLoadArtworksSections chooses the starting section from the launch arguments (a
 * section id from search, the favourites section, or else the first section) and loads its first
 * page. Picking another section, scrolling for more, and retrying after an error all call
 * loadArtworks with an offset and the section the grid currently holds. Tapping an artwork opens
 * its details screen, and the search icon either returns to an earlier artwork search or opens a
 * new one.
 */
package com.britevan.dubaiart.artworkcatalogue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.model.ArtworkCatalogueSection;
import com.britevan.dubaiart.artworkcatalogue.presenter.ArtworkCatalogueDataPresenter;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkCatalogView;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkSectionClickView;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.ArtworkCatalogueFragmentAdapter;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.ArtworkSectionsAdapter;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.search.model.SearchType;
import com.britevan.dubaiart.search.view.SearchFragment;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.HashMap;
import java.util.List;

public class ArtworkCatalogueFragment extends Fragment implements ArtworkCatalogView, ArtworkClickView {

    private ImageView iv_search;
    private RecyclerView rv_artwork_sections, rv_artwork_content;
    private ArtworkCatalogueDataPresenter artworkCatalogueDataPresenter;
    private TextView tv_back;
    private ArtworkCatalogueFragmentAdapter artworkCatalogueFragmentAdapter;
    private ArtworkSectionsAdapter artworkSectionsAdapter;
    private KProgressHUD progressHUD;
    /**
     * Kept for the fragment's whole life, so onCreateView can return the same wired layout instead
     * of inflating it again.
     */
    View inflatedView;
    private boolean openFromSearch = false , openToFav = false;
    /**
     * Section id from the "id" argument, used only when openFromSearch is set; stays 0 when the
     * fragment has no arguments.
     */
    private long toSelectSectionId = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as false and 0, so a fragment started without these flags falls
        // through to the first section.
        if (getArguments() != null){
            openFromSearch = getArguments().getBoolean("openFromSearch");
            openToFav = getArguments().getBoolean("openToFav");
            toSelectSectionId = getArguments().getLong("id");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and init run on the first call only; later calls return the same view, so the
        // presenter and both adapters keep their data and sections are not requested again.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_artwork_catalogue, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        findViews();
        initViews();
        initClickListeners();

        // Views and adapters are set up before the presenter asks for sections, so its callbacks
        // find both adapters in place.
        artworkCatalogueDataPresenter = new ArtworkCatalogueDataPresenter(this);
        artworkCatalogueDataPresenter.loadSections();

        GoogleAnalyticsHelper.getInstance().sendEvent("ARTWORKS_SCREEN");
    }


    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        iv_search = inflatedView.findViewById(R.id.iv_search);
        rv_artwork_content = inflatedView.findViewById(R.id.rv_artwork_content);
        rv_artwork_sections = inflatedView.findViewById(R.id.rv_artwork_sections);
    }

    private void initViews() {
        artworkSectionsAdapter = new ArtworkSectionsAdapter(getActivity(), rv_artwork_sections, new ArtworkSectionClickView() {
            @Override
            public void onClickArtworkSection(ArtworkCatalogueSection artworkCatalogueSection) {
                // Reload only when a different section is picked
                if (artworkCatalogueFragmentAdapter.getArtworkCatalogueSection() == null ||
                        !artworkCatalogueFragmentAdapter.getArtworkCatalogueSection().getAction().equalsIgnoreCase(artworkCatalogueSection.getAction()))
                    artworkCatalogueDataPresenter.loadArtworks(0, artworkCatalogueSection);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_artwork_sections.setLayoutManager(linearLayoutManager);
        rv_artwork_sections.setAdapter(artworkSectionsAdapter);

        StaggeredGridLayoutManager staggeredGridLayoutManager;
        int span = 2;
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(span, RecyclerView.VERTICAL);
        rv_artwork_content.setLayoutManager(staggeredGridLayoutManager);
        // Load-more pages within the section the grid currently shows, starting at the offset the
        // adapter passes in.
        artworkCatalogueFragmentAdapter = new ArtworkCatalogueFragmentAdapter(getActivity(), this, new LoadMoreListener() {
            @Override
            public void loadMore(int offset) {
                artworkCatalogueDataPresenter.loadArtworks(offset, artworkCatalogueFragmentAdapter.getArtworkCatalogueSection());
            }
        }, rv_artwork_content);
        rv_artwork_content.setAdapter(artworkCatalogueFragmentAdapter);


    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous back stack entry decides whether to go back to a search screen
                // instead of stacking another one.
                NavBackStackEntry previousBackStackEntry = Navigation.findNavController(inflatedView).getPreviousBackStackEntry();

                // Go back if we came from an artwork search, otherwise open a new one
                if (previousBackStackEntry != null &&
                        ((FragmentNavigator.Destination) previousBackStackEntry.getDestination()).getClassName().equalsIgnoreCase(SearchFragment.class.toString().replaceAll("class ", "")) &&
                        previousBackStackEntry.getArguments() != null &&
                        previousBackStackEntry.getArguments().containsKey("searchType") &&
                        previousBackStackEntry.getArguments().getSerializable("searchType").equals(SearchType.Artworks)) {
                    Navigation.findNavController(inflatedView).popBackStack();
                } else {
                    // A new search opens on artworks with an empty query.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchType", SearchType.Artworks);
                    bundle.putSerializable("searchQuery", "");
                    Navigation.findNavController(inflatedView).navigate(R.id.action_artworks_to_search, bundle);
                }

            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is built on first use and reused; show is skipped while it is already visible.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Before the first showLoading there is no HUD, so nothing is dismissed.
        if (progressHUD != null) progressHUD.dismiss();
    }

    @Override
    public void onLoadArtworks(List<ArtworkCatalogueModel> artworkCatalogueModelList, ArtworkCatalogueSection artworkCatalogueSection) {
        // The section stored here with the list is what section clicks, load-more and retry read
        // back later.
        artworkCatalogueFragmentAdapter.setList(artworkCatalogueModelList, artworkCatalogueSection);
    }

    @Override
    public void onLoadArtworksSections(List<ArtworkCatalogueSection> artworkCatalogueSections) {
        // Sections are handed to the adapter first, because selecting by id or favourites works on
        // the adapter's list.
        artworkSectionsAdapter.setList(artworkCatalogueSections);
        if (openFromSearch){
            selectDesiredSection();
        }else if (openToFav){
            selectFavSection();
        }else {
            // With no launch flag the first section loads at offset 0, which needs at least one
            // section in the list.
            artworkCatalogueDataPresenter.loadArtworks(0, artworkCatalogueSections.get(0));
        }
    }

    private void selectDesiredSection() {
        // The adapter answers with a map holding the matched section under
        // "artworkCatalogueSection" and its position under "pos"; without a section nothing loads,
        // but the row still scrolls to "pos".
        HashMap<String, Object> hashMap = artworkSectionsAdapter.setSelected(toSelectSectionId);
        ArtworkCatalogueSection artworkCatalogueSection = (ArtworkCatalogueSection) hashMap.get("artworkCatalogueSection");

        if (artworkCatalogueSection != null){
            artworkCatalogueDataPresenter.loadArtworks(0, artworkCatalogueSection);
        }
        rv_artwork_sections.scrollToPosition((Integer) hashMap.get("pos"));
    }

    private void selectFavSection(){
        // Same lookup as for a section id, but for the favourites section.
        HashMap<String, Object> hashMap = artworkSectionsAdapter.setFavSelected();
        ArtworkCatalogueSection artworkCatalogueSection = (ArtworkCatalogueSection) hashMap.get("artworkCatalogueSection");

        if (artworkCatalogueSection != null){
            artworkCatalogueDataPresenter.loadArtworks(0, artworkCatalogueSection);
        }
        rv_artwork_sections.scrollToPosition((Integer) hashMap.get("pos"));

    }

    @Override
    public void onClickArtwork(ArtworkCatalogueModel artworkCatalogueModel) {
        Bundle bundle = new Bundle();
        // The clicked model travels as a Parcelable under "model" to the details destination.
        bundle.putParcelable("model", artworkCatalogueModel);
        Navigation.findNavController(inflatedView).navigate(R.id.action_artwork_details, bundle);
    }

    /**
     * Artwork details results are not used on this screen.
     */
    @Override
    public void onLoadArtworkDetails(ArtworkCatalogueModel artworkCatalogueModel) {

    }

    @Override
    public void onLoadArtworkDetailsById(ArtworkCatalogueModel artworkCatalogueModel) {

    }

    /**
     * The result of a favourite request leaves this screen unchanged.
     */
    @Override
    public void onFavoritesDone(boolean isSuccess) {
    }

    @Override
    public void onRequestError(String errorMessage) {
        DialogHelper.handleErrorMessage(getActivity(), errorMessage, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry resumes paging at the current item count. If the failure came before any
                // section loaded, there is nothing to resume and retry loads the sections again.
                if (artworkCatalogueFragmentAdapter.getArtworkCatalogueSection() != null) {
                    // For example, with 20 artworks shown, retry asks for offset 20 in the same
                    // section.
                    artworkCatalogueDataPresenter.loadArtworks(artworkCatalogueFragmentAdapter.getItemCount(), artworkCatalogueFragmentAdapter.getArtworkCatalogueSection());
                } else {
                    artworkCatalogueDataPresenter.loadSections();
                }
            }
        });
    }

    @Override
    public void onClickFavArtwork(ArtworkCatalogueModel artworkCatalogueModel) {
        // A favourite tap in the grid goes straight to the presenter, which reports back through
        // onFavoritesDone.
        artworkCatalogueDataPresenter.sendFavouriteRequestForList(artworkCatalogueModel);
    }


}
