/*
 * Shows the latest-news list and opens the details screen for a tapped item. onCreateView inflates
 * the layout and builds the adapter in initUI before it creates the presenter. The order matters
 * because the presenter's constructor fires the first request at once, and onNewsList writes into
 * newsListingAdapter. The adapter's load-more callback and the error dialog's retry both go back
 * to the same presenter with an item offset.
 */
package com.britevan.dubaiart.news.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.news.model.NewsModel;
import com.britevan.dubaiart.news.presenter.NewListDataPresenter;
import com.britevan.dubaiart.news.view.NewsListView;
import com.britevan.dubaiart.news.view.adapter.NewsListingAdapter;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.SimpleDividerItemDecoration;

import java.util.List;

public class NewListFragment extends Fragment implements NewsListView, NewsListingAdapter.OnItemClickListener {

    private View view;
    private ImageView imgBack;
    private TextView tvTitle;
    private RecyclerView rvNewsList;
    private NewListDataPresenter presenter;
    private NewsListingAdapter newsListingAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_list, container, false);
        initUI();
        clickListeners();

        // Creating the presenter starts the page-1 request. It has to come after initUI so the
        // adapter exists when the response arrives.
        presenter = new NewListDataPresenter(this);


        return view;
    }

    void initUI() {
        imgBack = view.findViewById(R.id.img_back);
        tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.latest));
        rvNewsList = view.findViewById(R.id.rv_news_list);
        // The listener reads the presenter field only when it fires. The field is assigned in
        // onCreateView right after initUI returns.
        newsListingAdapter = new NewsListingAdapter(requireContext(), this, new LoadMoreListener() {
            @Override
            public void loadMore(int offset) {
                presenter.getNewsList(offset);
            }
        });
        rvNewsList.addItemDecoration(
                new SimpleDividerItemDecoration(getActivity())
        );
        rvNewsList.setAdapter(newsListingAdapter);

    }

    void clickListeners() {
        imgBack.setOnClickListener(v -> requireActivity().onBackPressed());
    }


    @Override
    public void onNewsList(List<NewsModel> list) {
        newsListingAdapter.setList(list);
    }

    /**
     * The item is put in the bundle as a Parcelable under the key "news", which is the key
     * NewsDetails looks for in its arguments.
     */
    @Override
    public void ItemTapped(NewsModel newsModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("news", newsModel);
        Navigation.findNavController(view).navigate(R.id.action_newListFragment_to_newsDetails, bundle);
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry asks again from the current item count. For example, 20 items loaded gives
                // offset 20, which is page 3.
                presenter.getNewsList(newsListingAdapter.getItemCount());

            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


}
