/*
 * Lists partner groups, each with a plain-text name, an optional HTML description and a nested
 * list of its partners. Every bind builds a new PartnerListingAdapter with an empty tap listener,
 * so a partner tap inside a group only opens that partner's link. A tap on the group row itself
 * reports the group model to this adapter's OnItemClickListener. Descriptions follow the same
 * rules as the nested partner rows: empty ones are hidden and ones over 250 characters are
 * collapsed.
 */
package com.britevan.dubaiart.fair.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fair.model.PartnerListModel;
import com.britevan.dubaiart.fair.model.PartnerModel;
import com.britevan.dubaiart.utils.view.ReadMoreTextView;

import java.util.ArrayList;
import java.util.List;

public class PartnerMainListingAdapter extends RecyclerView.Adapter<PartnerMainListingAdapter.ViewHolder> {
    private final Context mContext;
    private List<PartnerListModel> partnerListModels = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;

    public PartnerMainListingAdapter(Context mContext,OnItemClickListener onItemClickListener) {
        this.mContext= mContext;
        this.onItemClickListener=onItemClickListener;

    }

    @NonNull
    @Override
    public PartnerMainListingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fair_partner_main, parent, false);
        return new PartnerMainListingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartnerMainListingAdapter.ViewHolder holder, final int position) {
        final PartnerListModel mainListModel = partnerListModels.get(position);

        // The nested listener does nothing, so partner taps inside a group are not passed on to
        // this adapter's caller.
        PartnerListingAdapter partnerListingAdapter = new PartnerListingAdapter(mContext, new PartnerListingAdapter.OnItemClickListener() {
            @Override
            public void ItemTapped(PartnerModel listModel) {
            }
        });

        // The adapter is attached before its list is set, and a new one per bind keeps a recycled
        // row from showing another group's partners.
        holder.rvPartnersList.setAdapter(partnerListingAdapter);
        partnerListingAdapter.setList(mainListModel.getList());

        holder.tv_desc.setText(mainListModel.getDetails() == null ? "" : Html.fromHtml(mainListModel.getDetails()));
        // The group name is set as plain text, unlike the HTML description and the nested partner
        // names.
        holder.tv_name.setText(mainListModel.getName());

        if(mainListModel.getDetails()==null || mainListModel.getDetails().isEmpty()){
            holder.tv_desc.setVisibility(View.GONE);
        }else {
            holder.tv_desc.setVisibility(View.VISIBLE);

            // Measured on the rendered description; e.g. a 260-character rendered description
            // collapses to 5 lines with a LearnMore toggle, while one of 240 characters stays
            // whole.
            if(holder.tv_desc.getText().length()> 250) {
                ReadMoreTextView readMoreTextView1 = new ReadMoreTextView(holder.tv_desc.getTextSize());
                readMoreTextView1.setTextView(holder.tv_desc);
                readMoreTextView1.setMaximumLine(5);
                readMoreTextView1.setCollapseText(mContext.getString(R.string.hide));
                readMoreTextView1.setExpandText(mContext.getString(R.string.LearnMore));
                readMoreTextView1.setColorCode("#BC863D");
                readMoreTextView1.setReadMore();
            }

        }
        // Taps on the nested partner rows are handled by those rows' own listeners, so only taps
        // elsewhere on the group row reach this one.
        holder.itemView.setOnClickListener(view -> {
            onItemClickListener.ItemTapped(mainListModel);
        });

    }

    public interface OnItemClickListener {
        void ItemTapped(PartnerListModel mainListModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_desc;
        private final RecyclerView rvPartnersList;
        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_description);
            rvPartnersList=  itemView.findViewById(R.id.rv_partners);
        }
    }

    @Override
    public int getItemCount() {
        return partnerListModels.size();
    }

    public void setList(List<PartnerListModel> partnerListModels) {
        this.partnerListModels = partnerListModels;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list stored by setList, which is the caller's own list, then redraws every
     * group.
     */
    public void addIem(PartnerListModel listModel) {
        partnerListModels.add(listModel);
        notifyDataSetChanged();
    }
}
