/*
 * Runs the galleries screen: a horizontal strip of section tabs above a two-column grid of
 * galleries that loads further pages as the user scrolls, plus a vertical list adapter wired to
 * the same gallery click handler. init asks GalleriesDataPresenter for page 1 of a section named
 * "All". The presenter answers through onLoadAllGalleries, which fills the grid and the tab strip,
 * or through onLoadGalleries for a single section. Tapping a new tab resets the paging state,
 * clears the grid and requests that section's first page. Gallery taps navigate to the details
 * screen with the tapped GalleryModel.
 */
package com.britevan.dubaiart.galleries.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.GalleriesContentFragmentAdapter;
import com.britevan.dubaiart.galleries.model.GalleriesSection;
import com.britevan.dubaiart.galleries.presenter.GalleriesDataPresenter;
import com.britevan.dubaiart.galleries.view.GalleriesView;
import com.britevan.dubaiart.galleries.view.GalleryClickView;
import com.britevan.dubaiart.galleries.view.GallerySectionClickView;
import com.britevan.dubaiart.galleries.view.adapter.AllGalleriesSectionsAdapter;
import com.britevan.dubaiart.galleries.view.adapter.GalleriesSectionsAdapter;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.search.model.SearchType;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.britevan.dubaiart.utils.view.ReadMoreTextView;

import java.util.ArrayList;
import java.util.List;

public class GalleriesFragment extends Fragment implements GalleriesView, GalleryClickView, GallerySectionClickView {

    /**
     * Root view kept across onCreateView calls.
     */
    View inflatedView;
    private RecyclerView rv_galleries_sections;
    private RecyclerView rv_galleries_content;
    private RecyclerView rv_all_galleries_content;
    private TextView tv_back, tv_section_desc, tv_section_title, tv_no_data;
    private ImageView iv_search;
    private GalleriesSectionsAdapter galleriesSectionsAdapter;
    private GalleriesContentFragmentAdapter galleriesContentFragmentAdapter;
    private AllGalleriesSectionsAdapter allGalleriesSectionsAdapter;
    private GalleriesDataPresenter galleriesDataPresenter;
    private KProgressHUD progressHUD;
    private GalleriesSection selectedGalleriesSection;
    /**
     * One-based page counter. It is reset to 1 on a tap of another section and raised before each
     * load-more request.
     */
    private int pageNumber = 1;
    /**
     * True while the grid shows a freshly started section, so an empty response shows tv_no_data.
     * An empty load-more page sets it false and keeps the message hidden over galleries that are
     * already listed.
     */
    private boolean isFirstCall = true;
    /**
     * Action of the last tapped section, compared in onClickGallerySection. It starts as "All", so
     * tapping a section whose action is "All" does nothing until some other section has been
     * chosen.
     */
    private String lastActionForCategory = "All";

    public GalleriesFragment() {

    }

    /**
     * The arguments bundle is empty, and onCreate reads nothing from it.
     */
    public static GalleriesFragment newInstance() {
        GalleriesFragment fragment = new GalleriesFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and init run only once. Returning from the back stack reuses the same views,
        // adapters and loaded data, with no new request.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_galleries, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        findViews();
        initViews();
        initClickListeners();
        galleriesDataPresenter = new GalleriesDataPresenter(this);
        // The starting selection, with id "0" and name "All", so onRequestError's retry has a
        // section even before any tab is tapped.
        selectedGalleriesSection = new GalleriesSection("0", "All");
        // The first request uses offset 0 and page 1.
        galleriesDataPresenter.loadGalleries(0, pageNumber, selectedGalleriesSection);
        GoogleAnalyticsHelper.getInstance().sendEvent("GALLERIES_SCREEN");
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        iv_search = inflatedView.findViewById(R.id.iv_search);
        rv_galleries_content = inflatedView.findViewById(R.id.rv_galleries_content);
        rv_galleries_sections = inflatedView.findViewById(R.id.rv_galleries_sections);
        rv_all_galleries_content = inflatedView.findViewById(R.id.rv_all_galleries_content);
        tv_section_desc = inflatedView.findViewById(R.id.tv_section_desc);
        tv_section_title = inflatedView.findViewById(R.id.tv_section_title);
        tv_section_title.setVisibility(View.GONE);
        tv_no_data = inflatedView.findViewById(R.id.tv_no_data);

    }

    private void initViews() {
        // The strip adapter gets rv_galleries_sections itself so its tap handler can save and
        // restore this strip's scroll state.
        galleriesSectionsAdapter = new GalleriesSectionsAdapter(getActivity(), rv_galleries_sections, this::onClickGallerySection);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_galleries_sections.setLayoutManager(mLayoutManager);
        rv_galleries_sections.setAdapter(galleriesSectionsAdapter);

        // On load-more, the current item count is sent as the offset with the raised page. For
        // example, with page 1 loaded, the first call requests page 2. The section comes from the
        // adapter, so paging continues for whatever section the grid was last filled with.
        galleriesContentFragmentAdapter = new GalleriesContentFragmentAdapter(getActivity(), this::onClickGallery, new LoadMoreListener() {
            @Override
            public void loadMore(int itemCount) {
                isFirstCall = false;
                galleriesDataPresenter.loadGalleries(itemCount, ++pageNumber,
                        galleriesContentFragmentAdapter.getGalleriesSection());
            }
        });
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_galleries_content.setLayoutManager(mGridLayoutManager);
        rv_galleries_content.setAdapter(galleriesContentFragmentAdapter);

        allGalleriesSectionsAdapter = new AllGalleriesSectionsAdapter(getActivity(), this::onClickGallery);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_all_galleries_content.setLayoutManager(mLayoutManager2);
        rv_all_galleries_content.setAdapter(allGalleriesSectionsAdapter);
    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchType", SearchType.Galleries);
                bundle.putSerializable("searchQuery", "");
                Navigation.findNavController(inflatedView).navigate(R.id.action_galleries_to_search, bundle);
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is created on the first load and reused afterwards. The isShowing check avoids
        // calling show again while a load is already displayed.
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
        // The null check covers hideLoading arriving before any showLoading has created the HUD.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onLoadGalleries(List<GalleryModel> galleries, GalleriesSection galleriesSection) {
        // For example, a section named "Modern" gets the title "Modern Art Galleries".
        tv_section_title.setText(galleriesSection.getName() + " Art Galleries");
        if (galleries.isEmpty()) {
            if (isFirstCall) {
                tv_no_data.setVisibility(View.VISIBLE);
            } else {
                tv_no_data.setVisibility(View.GONE);
            }
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
        // The description must not be null here, because trim is called on it directly.
        if (galleriesSection.getDesc().trim().isEmpty()) {
            tv_section_desc.setVisibility(View.GONE);
        } else {
            tv_section_desc.setVisibility(View.VISIBLE);
        }
        tv_section_desc.setText(galleriesSection.getDesc());
        // A description longer than four lines is collapsed to four, with black read-more and hide
        // toggles.
        if (tv_section_desc.getLineCount() > 4) {
            ReadMoreTextView readMoreTextView = new ReadMoreTextView(tv_section_desc.getTextSize());
            readMoreTextView.setTextView(tv_section_desc);
            readMoreTextView.setMaximumLine(4);
            readMoreTextView.setCollapseText(getString(R.string.hide));
            readMoreTextView.setExpandText(getString(R.string.read_more));
            readMoreTextView.setColorCode("#FF000000");
            readMoreTextView.setReadMore();
        }
        if (!galleries.isEmpty() && galleriesContentFragmentAdapter.getItemCount() > 0) {
            galleriesContentFragmentAdapter.getGalleriesSection().getAction().equalsIgnoreCase(galleriesSection.getAction());
        }
        // The section is passed along with the list, so the adapter's getGalleriesSection, which
        // load-more reads, follows the latest response.
        galleriesContentFragmentAdapter.setList(galleries, galleriesSection);
    }

    @Override
    public void onLoadAllGalleries(List<GalleriesSection> galleriesSections, List<GalleryModel> galleries) {
        if (galleries.isEmpty()) {
            if (isFirstCall) {
                tv_no_data.setVisibility(View.VISIBLE);
            } else {
                tv_no_data.setVisibility(View.GONE);
            }
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
        // The "All" view uses a fixed title and no description.
        tv_section_title.setText("Galleries");
        tv_section_desc.setVisibility(View.GONE);
        // The grid is tagged with a section whose id is "0" and name "All", so later load-more
        // pages request that section.
        galleriesContentFragmentAdapter.setList(galleries, new GalleriesSection("0", "All"));
        galleriesSectionsAdapter.setList(galleriesSections);
    }

    @Override
    public void onClickGallery(GalleryModel gallery) {
        Bundle bundle = new Bundle();
        // Details receive the tapped gallery as a parcelable under the key "gallery".
        bundle.putParcelable("gallery", gallery);
        Navigation.findNavController(inflatedView).navigate(R.id.action_gallery_details, bundle);
    }

    @Override
    public void onClickGallerySection(GalleriesSection galleriesSection) {
        // Same action as last time: the grid, its page and title stay as they are, with no request.
        if (lastActionForCategory.equals(galleriesSection.getAction())) {
            return;
        }
        // Page and first-call flags are reset before the request, so the empty-result check and
        // later load-more pages count from page 1 of the new section.
        pageNumber = 1;
        isFirstCall = true;
        tv_section_title.setText("");
        lastActionForCategory = galleriesSection.getAction();
        selectedGalleriesSection = galleriesSection;
        // The grid is emptied and tagged with the new section at once, so old galleries disappear
        // while loading and load-more already targets the new section.
        galleriesContentFragmentAdapter.setList(new ArrayList<>(), galleriesSection);

        galleriesDataPresenter.loadGalleries(0, pageNumber, galleriesSection);
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // The retry repeats the request for the selected section, using the grid's size as
                // the offset and the current pageNumber. After a failed load-more, pageNumber was
                // already raised, so the retry asks for that same page again.
                if (selectedGalleriesSection != null)
                    galleriesDataPresenter.loadGalleries(galleriesContentFragmentAdapter.getItemCount(), pageNumber, selectedGalleriesSection);

            }
        });
    }
}
