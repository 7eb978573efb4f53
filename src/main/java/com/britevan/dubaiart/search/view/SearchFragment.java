/*
 * Screen that hosts search for one scope: it reads the scope from its arguments, builds the
 * presenter, and shows either a suggestion list or a result list depending on which callback the
 * presenter calls last. Typing a query and pressing the keyboard search action, or tapping a
 * history suggestion, runs a search. Tapping a shortcut or a result navigates to another
 * destination. The inflated view and the presenter are created once and kept, so returning to this
 * fragment reuses the same lists and state. Errors open a dialog whose retry repeats the search
 * with the current text.
 */
package com.britevan.dubaiart.search.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.model.EventsType;
import com.britevan.dubaiart.search.SearchResultClick;
import com.britevan.dubaiart.search.SearchView;
import com.britevan.dubaiart.search.model.SearchResultModel;
import com.britevan.dubaiart.search.model.SearchType;
import com.britevan.dubaiart.search.model.SuggestionModel;
import com.britevan.dubaiart.search.presenter.SearchDataPresenter;
import com.britevan.dubaiart.search.view.adapter.SearchResultAdapter;
import com.britevan.dubaiart.search.view.adapter.SuggestionAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.List;

/**
 * Implements SearchView so the presenter can drive this screen directly.
 */
public class SearchFragment extends Fragment implements SearchView {

    //privates
    private View inflatedView;
    private SuggestionAdapter suggestionAdapter;
    private SearchResultAdapter searchResultAdapter;
    private SearchDataPresenter searchDataPresenter;
    private KProgressHUD progressHUD;
    /**
     * Value sent as post_type on general searches; null for All so no filter is applied.
     */
    private String type;
    private SearchType searchType;
    private String searchQuery;

    //widgets

    private EditText et_search;
    private ImageView iv_close, iv_clear_text;
    private View cl_suggestion, cl_search_result;
    private TextView tv_suggestions;
    private RecyclerView rv_suggestions, rv_search_result;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Forces light mode app-wide before the fragment is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // A searchType argument is required: without it the switch below dereferences null.
        if (getArguments() != null) {
            this.searchType = (SearchType) getArguments().getSerializable("searchType");
            this.searchQuery = getArguments().getString("searchQuery");
        }

        // Maps the scope to the post_type value; for example Galleries makes a general search send
        // post_type=gallery.
        switch (searchType) {
            case All:
                type = null;
                break;
            case Galleries:
                type = "gallery";
                break;
            // Artworks searches go to their own endpoint, so this value is not used in their
            // request.
            case Artworks:
                type = "artworks";
                break;
            // Events has no break but is the last case, so nothing falls through.
            case Events:
                type = "events";
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so init, the presenter and adapter contents
        // survive a return from another screen.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.activity_search, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * Views must be found before adapters and listeners are attached, and the presenter must exist
     * before suggestions are requested; getSuggestionsList answers synchronously through
     * onLoadSuggestionsList.
     */
    private void init() {
        findViews();
        initViews();
        initListeners();
        searchDataPresenter = new SearchDataPresenter(this, searchType);
        searchDataPresenter.getSuggestionsList();
    }

    private void findViews() {
        iv_close = inflatedView.findViewById(R.id.iv_close);
        iv_clear_text = inflatedView.findViewById(R.id.iv_clear_text);
        et_search = inflatedView.findViewById(R.id.et_search);
        cl_suggestion = inflatedView.findViewById(R.id.cl_suggestion);
        cl_search_result = inflatedView.findViewById(R.id.cl_search_result);
        tv_suggestions = inflatedView.findViewById(R.id.tv_suggestions);
        rv_suggestions = inflatedView.findViewById(R.id.rv_suggestions);
        rv_search_result = inflatedView.findViewById(R.id.rv_search_result);
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_suggestions.setLayoutManager(layoutManager);
        suggestionAdapter = new SuggestionAdapter(getActivity(), this);
        rv_suggestions.setAdapter(suggestionAdapter);

        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_search_result.setLayoutManager(resultLayoutManager);
        // Routes a tapped result by the runtime class of its parsed model; each destination
        // receives the model under its own bundle key, and any other object is ignored.
        searchResultAdapter = new SearchResultAdapter(getActivity(), new SearchResultClick() {
            @Override
            public void onClickSearchResult(Object object) {
                if (object instanceof EventAndProgrammingModel) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("event", ((EventAndProgrammingModel) object));
                    Navigation.findNavController(inflatedView).navigate(R.id.action_search_to_event_details, bundle);
                } else if (object instanceof ProgrammingModel) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("programme", ((ProgrammingModel) object));
                    Navigation.findNavController(inflatedView).navigate(R.id.action_search_to_programme_details, bundle);
                } else if (object instanceof GalleryModel) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("gallery", ((GalleryModel) object));
                    Navigation.findNavController(inflatedView).navigate(R.id.action_search_to_gallery_details, bundle);
                } else if (object instanceof ArtworkCatalogueModel) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("model", ((ArtworkCatalogueModel) object));
                    Navigation.findNavController(inflatedView).navigate(R.id.action_search_to_artwork_details, bundle);
                }
            }
        });
        rv_search_result.setAdapter(searchResultAdapter);

        // All keeps the hints from the layout; Events changes only the search hint.
        switch (searchType) {
            case Galleries:
                et_search.setHint(getString(R.string.search_galleries));
                tv_suggestions.setHint(getString(R.string.recent_searches));
                break;
            case Artworks:
                et_search.setHint(getString(R.string.artwork_search_hint));
                tv_suggestions.setHint(getString(R.string.recent_searches));
                break;
            case Events:
                et_search.setHint(getString(R.string.event_search_hint));
                break;
        }
    }

    private void initListeners() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any search action runs a query, including an empty one; returning false leaves
                // the keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchDataPresenter.getSearchResultsForQuery(et_search.getText().toString(), type);
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text.
                if (s.toString().isEmpty()) {
                    iv_clear_text.setVisibility(View.GONE);
                } else {
                    iv_clear_text.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text hides the clear icon through the watcher above but keeps the
                // result list on screen.
                et_search.setText("");
            }
        });
    }

    @Override
    public void showLoading() {
        // The progress dialog is built once on first use and reused; show is skipped while it is
        // already visible.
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
        // Dismissal is skipped if the dialog was never created, so hideLoading before showLoading
        // does nothing.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onLoadSuggestionsList(List<SuggestionModel> list) {
        // Suggestions and results share the screen area, so one container is hidden whenever the
        // other is shown.
        cl_suggestion.setVisibility(View.VISIBLE);
        cl_search_result.setVisibility(View.GONE);
        suggestionAdapter.setList(list);
    }

    @Override
    public void onLoadSearchList(List<SearchResultModel> list) {
        cl_suggestion.setVisibility(View.GONE);
        cl_search_result.setVisibility(View.VISIBLE);
        // The current field text is passed to the adapter along with the list.
        searchResultAdapter.setList(list, et_search.getText().toString());
    }

    @Override
    public void onRequestError(String error) {
        // Retry always reruns a search with the field's current text, whichever request failed.
        DialogHelper.handleErrorMessage(getActivity(), error, new ErrorMessageView() {
            @Override
            public void onRetry() {
                searchDataPresenter.getSearchResultsForQuery(et_search.getText().toString(), type);
            }
        });
    }

    @Override
    public void onTapSuggestionItem(SuggestionModel suggestionModel) {
        // The search and artworks actions put the suggestion in the field and search it; the other
        // three come from the All shortcuts and navigate away.
        if (suggestionModel.getAction().equalsIgnoreCase("search")) {
            et_search.setText(suggestionModel.getName());
            // Setting the text first also makes the clear icon visible before the search starts.
            searchDataPresenter.getSearchResultsForQuery(suggestionModel.getName(), type);
        } else if (suggestionModel.getAction().equalsIgnoreCase("artworks")) {
            et_search.setText(suggestionModel.getName());
            searchDataPresenter.getSearchResultsForQuery(suggestionModel.getName(), type);
        } else if (suggestionModel.getAction().equalsIgnoreCase("programme")) {
            Navigation.findNavController(inflatedView).navigate(R.id.action_search_to_fair_programme);
        } else if (suggestionModel.getAction().equalsIgnoreCase("events")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", suggestionModel.getName());
            // The events shortcut opens the event listing with its own label as title and the
            // AtArtDubai type.
            bundle.putSerializable("type", EventsType.AtArtDubai);
            Navigation.findNavController(inflatedView).navigate(R.id.action_search_to_event_listing, bundle);
        } else if (suggestionModel.getAction().equalsIgnoreCase("galleries")) {
            Navigation.findNavController(inflatedView).navigate(R.id.action_search_to_galleries_listing);
        }
    }
}
