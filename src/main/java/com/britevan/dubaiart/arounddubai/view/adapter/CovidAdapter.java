/*
 * Lists guidance items, each with an HTML-formatted title and description and an optional image.
 * The image is loaded through Picasso, or hidden when the image string is empty.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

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
import com.britevan.dubaiart.arounddubai.model.CovidModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CovidAdapter extends RecyclerView.Adapter<CovidAdapter.ViewHolder> {
    private final Context mContext;
    private List<CovidModel> contentModels = new ArrayList<>();

    public CovidAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_covid,
                parent, false);

        return new ViewHolder(view);
    }

    /**
     * Title and description are rendered through Html.fromHtml, so tags in the model text become
     * styling rather than literal characters.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CovidModel contentModel = contentModels.get(position);

        holder.tv_title.setText(Html.fromHtml(contentModel.getTitle()));
        holder.tv_desc.setText(Html.fromHtml(contentModel.getDesc()));
        // The image view is hidden for an empty URL and made visible again otherwise, because a
        // recycled holder may carry the hidden state from an earlier row. getImage must return
        // non-null, since isEmpty is called on it directly.
        if (contentModel.getImage().isEmpty()) {
            holder.iv_image.setVisibility(View.GONE);
        } else {
            holder.iv_image.setVisibility(View.VISIBLE);
            Picasso.get().load(contentModel.getImage()).into(holder.iv_image);
        }
    }

    @Override
    public int getItemCount() {
        return contentModels.size();
    }

    /**
     * Replaces the backing list by reference and calls notifyDataSetChanged so every row is
     * rebound.
     */
    public void setList(List<CovidModel> contentModels) {
        this.contentModels = contentModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        TextView tv_desc;

        ViewHolder(View v) {
            super(v);
            iv_image = v.findViewById(R.id.iv_image);
            tv_title = v.findViewById(R.id.tv_title);
            tv_desc = v.findViewById(R.id.tv_desc);
        }
    }
}
