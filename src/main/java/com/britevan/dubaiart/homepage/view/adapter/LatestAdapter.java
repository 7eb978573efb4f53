/*
 * Lists news entries in a RecyclerView. setList installs the list and refreshes all rows. Each
 * bind shows the date, an HTML-rendered title and a Picasso-loaded image, and a tap passes the
 * row's NewsModel to the NewsItemClickView given at construction.
 */
package com.britevan.dubaiart.homepage.view.adapter;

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
import com.britevan.dubaiart.news.view.NewsItemClickView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Empty until setList, which then keeps the caller's list object itself rather than a copy.
     */
    private List<NewsModel> latestModels = new ArrayList<>();
    private final NewsItemClickView newsItemClickView;

    public LatestAdapter(Context context, NewsItemClickView newsItemClickView) {
        this.mContext = context;
        this.newsItemClickView = newsItemClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsModel newsModel = latestModels.get(position);
        holder.tv_latest_time.setText(newsModel.getDate());
        // fromHtml turns tags and entities in the title into styled text; for example "&amp;"
        // shows as "&".
        holder.tv_latest_title.setText(Html.fromHtml(newsModel.getTitle()));
        // Picasso cancels any earlier request for the same ImageView when a new one starts, so a
        // recycled row does not end up with the previous item's image.
        Picasso.get().load(newsModel.getImage_url()).into(holder.iv_latest);
        // Set on each bind so the captured model is the one in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsItemClickView.onClickNewsItem(newsModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return latestModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_latest_title;
        private final TextView tv_latest_time;
        private final ImageView iv_latest;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_latest_title = itemView.findViewById(R.id.tv_latest_title);
            this.tv_latest_time = itemView.findViewById(R.id.tv_latest_time);
            this.iv_latest = itemView.findViewById(R.id.iv_latest);
        }
    }

    public void setList(List<NewsModel> latestModels){
        this.latestModels = latestModels;
        // All visible rows are rebound, since no item-level change is reported.
        notifyDataSetChanged();
    }

}
