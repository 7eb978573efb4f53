/*
 * Shows a plain list of sections, each with a title and a description parsed from HTML, refreshed
 * wholesale through setList.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.ContentModel;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Starts empty, so no rows show until setList is called.
     */
    private List<ContentModel> contentModels = new ArrayList<>();

    public ContentAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_around_content,
                parent, false);

        return new ViewHolder(view);
    }

    /**
     * Both fields go through Html.fromHtml, so markup such as bold tags renders as styled text.
     * Both views stay visible even when a string is empty.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ContentModel contentModel = contentModels.get(position);

        holder.tv_title.setText(Html.fromHtml(contentModel.getTitle()));
        holder.tv_desc.setText(Html.fromHtml(contentModel.getDesc()));
    }

    @Override
    public int getItemCount() {
        return contentModels.size();
    }

    /**
     * Keeps the given list by reference and redraws all rows. getItemCount and onBindViewHolder
     * read from it directly, so it must not be null.
     */
    public void setList(List<ContentModel> contentModels) {
        this.contentModels = contentModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_desc;

        ViewHolder(View v) {
            super(v);
            tv_title = v.findViewById(R.id.tv_title);
            tv_desc = v.findViewById(R.id.tv_desc);
        }
    }
}
