/*
 * Renders information sections whose HTML title and description are hidden when empty. The first
 * section also carries a contact area that opens a mail composer, and any section with countries
 * lists them in a nested two-column grid. setList supplies the sections and triggers a full
 * redraw.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.ContentModel;
import com.britevan.dubaiart.utils.MailHelper;

import java.util.ArrayList;
import java.util.List;

public class Content2Adapter extends RecyclerView.Adapter<Content2Adapter.ViewHolder> {
    private final Context mContext;
    private List<ContentModel> contentModels = new ArrayList<>();

    public Content2Adapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_around_content2,
                parent, false);

        return new ViewHolder(view);
    }

    /**
     * Title, description and country list are each checked with isEmpty, so the model must supply
     * non-null values for all three.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ContentModel contentModel = contentModels.get(position);

        holder.tv_title.setText(Html.fromHtml(contentModel.getTitle()));
        holder.tv_desc.setText(Html.fromHtml(contentModel.getDesc()));

        // Visibility is set in both branches because holders are recycled. Otherwise a row hidden
        // for an empty title would stay hidden when reused for a section that has one.
        if (contentModel.getTitle().isEmpty()) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
        }

        if (contentModel.getDesc().isEmpty()) {
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setVisibility(View.VISIBLE);
        }

        // Only the row at position 0 shows the contact area; every other position hides it.
        if (position == 0) {
            holder.cl_contact_us.setVisibility(View.VISIBLE);
        } else {
            holder.cl_contact_us.setVisibility(View.GONE);
        }

        // A fresh VisaCountryAdapter and two-column GridLayoutManager are built on each bind of a
        // row with countries, so a recycled holder showing countries displays this section's list.
        // Rows with no countries only hide the grid.
        if (contentModel.getCountryList().isEmpty()) {
            holder.rv_countries.setVisibility(View.GONE);
        } else {
            holder.rv_countries.setVisibility(View.VISIBLE);
            VisaCountryAdapter visaCountryAdapter = new VisaCountryAdapter(mContext);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
            holder.rv_countries.setLayoutManager(mLayoutManager);
            holder.rv_countries.setAdapter(visaCountryAdapter);
            visaCountryAdapter.setList(contentModel.getCountryList());
        }

        // The listener is attached on every row, but it can only receive taps at position 0, where
        // the area is visible. It hands MailHelper a fixed mailto URI with a subject line and an
        // empty string.
        holder.cl_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sendTo = "mailto:travel@events.example?subject=Travel and Visa Assistance";
                MailHelper.openMailIntent(mContext, sendTo, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentModels.size();
    }

    public void setList(List<ContentModel> contentModels) {
        this.contentModels = contentModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_desc;
        View cl_contact_us;
        RecyclerView rv_countries;

        ViewHolder(View v) {
            super(v);
            tv_title = v.findViewById(R.id.tv_title);
            tv_desc = v.findViewById(R.id.tv_desc);
            cl_contact_us = v.findViewById(R.id.cl_contact_us);
            rv_countries = v.findViewById(R.id.rv_countries);
        }
    }
}
