/*
 * Shows news articles as rows of title, date and picture, and hands a tapped row's article to
 * OnItemClickListener. The caller feeds pages through setList, which either adopts the page as the
 * list or appends it. Binding near the end reads getItemCount to decide whether to ask for more,
 * so the list size is the only paging state.
 */
package com.britevan.dubaiart.news.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.news.model.NewsModel;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged news listing: each page from setList is appended, and binding the second-to-last row asks
 * the LoadMoreListener for the next page until a page comes back short.
 */
public class NewsListingAdapter extends RecyclerView.Adapter<NewsListingAdapter.ViewHolder> {
    private final Context mContext;
    private List<NewsModel> newsModelList = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private final LoadMoreListener loadMoreListener;

    public NewsListingAdapter(Context context, OnItemClickListener onItemClickListener,
                              LoadMoreListener loadMoreListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.loadMoreListener = loadMoreListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_news_listing,
                parent,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsModel newsModel = newsModelList.get(position);
        // Titles arrive as HTML, so they go through Html.fromHtml; the date is shown as the server
        // sent it.
        holder.tv_news_title.setText(Html.fromHtml(newsModel.getTitle()));
        holder.tv_news_date.setText(newsModel.getDate());
        // The lambda captures this row's model, so a recycled holder is rebound to its new
        // article.
        holder.itemView.setOnClickListener(view -> {
            onItemClickListener.ItemTapped(newsModel);
        });

        Picasso.get().load(newsModel.getImage_url()).into(holder.iv_news);

        // Binding the second-to-last row requests the next page, using the current count as the
        // offset, while every page came back full (10 items).
        if (position == getItemCount() - 2 && getItemCount() % 10 == 0) {
            // e.g. with 20 rows, binding row 18 calls loadMore(20); with 25 rows the last page was
            // short, 25 % 10 is 5, and no request is made.
            loadMoreListener.loadMore(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return newsModelList.size();
    }

    public void setList(List<NewsModel> newsModelList) {
        // An empty adapter keeps the given list object itself, so later pages are added into the
        // caller's list. Otherwise rows are appended and only the new range is announced; e.g. 10
        // rows plus a page of 10 inserts positions 10 to 19.
        if (this.newsModelList.size() == 0) {
            this.newsModelList = newsModelList;
            notifyDataSetChanged();
        } else {
            int positionStart = this.newsModelList.size();
            this.newsModelList.addAll(newsModelList);
            notifyItemRangeInserted(positionStart, newsModelList.size());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_news_title;
        private final TextView tv_news_date;
        private final ImageView iv_news;

        /**
         * Views are looked up once per inflated row and reused on each bind.
         */
        ViewHolder(View view) {
            super(view);
            tv_news_title = view.findViewById(R.id.tv_news_title);
            tv_news_date = view.findViewById(R.id.tv_news_date);
            iv_news = view.findViewById(R.id.iv_news);
        }
    }

    public interface OnItemClickListener {
        void ItemTapped(NewsModel item);
    }
}
