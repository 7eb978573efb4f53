/*
 * Lists partners with an HTML-rendered name, an optional HTML description and an image loaded by
 * Picasso. Long descriptions are collapsed by ReadMoreTextView, with expand and collapse labels. A
 * row tap first reports the partner to the OnItemClickListener. Then, if the partner's link starts
 * with http in any letter case, the tap opens it with an ACTION_VIEW intent.
 */
package com.britevan.dubaiart.fair.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fair.model.PartnerModel;
import com.britevan.dubaiart.utils.view.ReadMoreTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PartnerListingAdapter extends RecyclerView.Adapter<PartnerListingAdapter.ViewHolder> {

    private final Context mContext;
    private final OnItemClickListener onItemClickListener;
    private List<PartnerModel> partnerModels = new ArrayList<>();


    public PartnerListingAdapter(Context mContext,OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.onItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public PartnerListingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_partner_listing, parent, false);
        return new PartnerListingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartnerListingAdapter.ViewHolder holder, int position) {
        PartnerModel listModel = partnerModels.get(position);
        holder.tv_name.setText(Html.fromHtml(listModel.getName()));
        // A null description becomes empty text, which also clears any text left from the row this
        // holder showed before.
        holder.tv_desc.setText(listModel.getDetails() == null ? "" : Html.fromHtml(listModel.getDetails()));

        // Null and empty descriptions hide the view, so rows without details take no space.
        if(listModel.getDetails()==null || listModel.getDetails().isEmpty()){
            holder.tv_desc.setVisibility(View.GONE);
        }else {
            holder.tv_desc.setVisibility(View.VISIBLE);

            // The length is counted on the rendered text after HTML tags are removed, not on the
            // raw string; e.g. 300 visible characters get the collapsible form, while 250 or fewer
            // show in full.
            if (holder.tv_desc.getText().length() > 250) {
                ReadMoreTextView readMoreTextView1 = new ReadMoreTextView(holder.tv_desc.getTextSize());
                readMoreTextView1.setTextView(holder.tv_desc);
                // Collapsed text shows at most 5 lines, with the hide and LearnMore string
                // resources as toggle labels in the given colour.
                readMoreTextView1.setMaximumLine(5);
                readMoreTextView1.setCollapseText(mContext.getString(R.string.hide));
                readMoreTextView1.setExpandText(mContext.getString(R.string.LearnMore));
                readMoreTextView1.setColorCode("#BC863D");
                readMoreTextView1.setReadMore();
            }
        }



        holder.itemView.setOnClickListener(view -> {
            onItemClickListener.ItemTapped(listModel);

        });


        // Picasso loads the partner's image URL into the holder's image view on each bind.
        Picasso.get().load(listModel.getImage_url()).into(holder.img_hotel);

        // A view holds one click listener, so this one replaces the lambda set above; the partner
        // is reported on every tap, whether or not a link opens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.ItemTapped(listModel);
                if(listModel.getLink() != null && !listModel.getLink().isEmpty() && listModel.getLink().toLowerCase().startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listModel.getLink()));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void ItemTapped(PartnerModel listModel);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_desc;
        private final ImageView img_hotel;

        ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_details);
            img_hotel = itemView.findViewById(R.id.img_hotel);

        }
    }

    @Override
    public int getItemCount() {
        return partnerModels.size();
    }

    public void setList(List<PartnerModel> partnerModels) {
        this.partnerModels = partnerModels;
        notifyDataSetChanged();
    }
}
