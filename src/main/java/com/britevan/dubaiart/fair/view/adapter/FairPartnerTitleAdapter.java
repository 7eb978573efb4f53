/*
 * Shows a list of partner category titles with one selected entry, tracked by row_index. A tap
 * records the position, reports the model and position to the OnItemClickListener, and redraws
 * every row. After the redraw only the selected row has black text and a visible black underline
 * view, while the others turn grey with the view hidden. Callers can also move the selection
 * through selectItem or append titles through addIem.
 */
package com.britevan.dubaiart.fair.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fair.model.PartnerTitleModel;

import java.util.ArrayList;
import java.util.List;

public class FairPartnerTitleAdapter extends RecyclerView.Adapter<FairPartnerTitleAdapter.ViewHolder> {
    private final Context mContext;
    private List<PartnerTitleModel> partnerTitleModels = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first title shows as selected until a tap or selectItem changes it.
     */
    int row_index=0;
    public FairPartnerTitleAdapter(Context mContext, OnItemClickListener onItemClickListener) {
        this.mContext= mContext;
        this.onItemClickListener=onItemClickListener;

    }

    @NonNull
    @Override
    public FairPartnerTitleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fair_partner_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FairPartnerTitleAdapter.ViewHolder holder, final int position) {
        final PartnerTitleModel partnerTitleModel = partnerTitleModels.get(position);
        holder.tvTitle.setText(partnerTitleModel.getTitle());

        holder.itemView.setOnClickListener(view -> {
            // The selection is stored before the listener is called, and the redraw follows, so
            // the highlight moves to the tapped title.
            row_index=position;
            onItemClickListener.ItemTapped(partnerTitleModel,position);
            notifyDataSetChanged();
        });

        // Both branches set colour and visibility, because a recycled holder would otherwise keep
        // the previous row's styling.
        if (row_index == position) {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.grey_trans_30));
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.grey_trans_30));
            holder.view.setVisibility(View.GONE);
        }

    }

    public interface OnItemClickListener {
        void ItemTapped(PartnerTitleModel partnerTitleModel,int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final View view;
        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            view = itemView.findViewById(R.id.view);
        }
    }

    @Override
    public int getItemCount() {
        return partnerTitleModels.size();
    }

    public void setList(List<PartnerTitleModel> partnerTitleModels) {
        this.partnerTitleModels = partnerTitleModels;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list setList stored, which is the caller's own list, then redraws all
     * rows.
     */
    public void addIem(PartnerTitleModel partnerTitleModel) {
        partnerTitleModels.add(partnerTitleModel);
        notifyDataSetChanged();
    }


    /**
     * Moves the highlight without calling the listener; e.g. selectItem(2) styles the third title
     * as selected and returns every other title to grey.
     */
    public void selectItem(int row_index) {
        this.row_index=row_index;
        notifyDataSetChanged();
    }

}
