/*
 * Drives a horizontal tab strip of gallery sections in which one tab at a time is highlighted with
 * black text and a visible underline. The highlighted index is kept in pos. A tap stores the
 * tapped position, rebinds every tab, restores the strip's saved scroll state, and then reports
 * the section to GallerySectionClickView. The RecyclerView passed to the constructor is the strip
 * this adapter serves, and it must have a layout manager before the first tap, because the click
 * handler reads it.
 */
package com.britevan.dubaiart.galleries.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.galleries.model.GalleriesSection;
import com.britevan.dubaiart.galleries.view.GallerySectionClickView;

import java.util.ArrayList;
import java.util.List;

public class GalleriesSectionsAdapter extends RecyclerView.Adapter<GalleriesSectionsAdapter.ViewHolder> {

    private final Context mContext;
    private final RecyclerView recyclerView;
    private final GallerySectionClickView gallerySectionClickView;
    private List<GalleriesSection> galleriesSections = new ArrayList<>();
    /**
     * Index of the highlighted tab. It starts at 0, so the first section shows as selected before
     * any tap, and setList leaves it unchanged.
     */
    private int pos = 0;

    public GalleriesSectionsAdapter(Context context, RecyclerView rv_categories, GallerySectionClickView gallerySectionClickView) {
        this.mContext = context;
        this.recyclerView = rv_categories;
        this.gallerySectionClickView = gallerySectionClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GalleriesSection galleriesSection = galleriesSections.get(position);
        holder.tv_title.setText(galleriesSection.getName());
        if (position == pos) {
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.grey_trans_30));
            holder.line.setVisibility(View.GONE);
        }
        // Bold depends only on position, not on selection, so the first tab is always bold. Other
        // positions rebuild a NORMAL typeface, because a recycled holder that last showed position
        // 0 would otherwise stay bold.
        if (position == 0) {
            holder.tv_title.setTypeface(holder.tv_title.getTypeface(), Typeface.BOLD);
        } else {
            holder.tv_title.setTypeface(Typeface.create(holder.tv_title.getTypeface(), Typeface.NORMAL));
        }

        // The listener captures this bind's position and section. It stays current because every
        // change in this adapter goes through notifyDataSetChanged, which rebinds and replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // keep the scroll position of the section list across the refresh
                Parcelable recyclerViewState;
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();

                // The state is saved before pos changes and before the rebind, so the restore puts
                // the strip back where the user left it.
                pos = position;
                notifyDataSetChanged();
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                // The callback runs after the highlight is redrawn, and it runs even when the
                // tapped tab was already selected; the receiver decides whether to reload.
                gallerySectionClickView.onClickGallerySection(galleriesSection);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleriesSections.size();
    }

    /**
     * pos is not reset here, so the same index stays highlighted in the new list.
     */
    public void setList(List<GalleriesSection> galleriesSections) {
        this.galleriesSections = galleriesSections;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        View line;

        ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            line = view.findViewById(R.id.line);
        }
    }

}
