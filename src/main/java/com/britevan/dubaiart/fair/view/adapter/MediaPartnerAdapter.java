/*
 * Lists media partners with an HTML-rendered name and an image fetched by Glide from the partner's
 * image URL. Tapping a row opens its link in an external viewer through an ACTION_VIEW intent, but
 * only for links beginning with http in any letter case; other rows ignore taps. The list starts
 * empty and is replaced whole by setList.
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

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fair.model.MediaPartner;

import java.util.ArrayList;
import java.util.List;

public class MediaPartnerAdapter extends RecyclerView.Adapter<MediaPartnerAdapter.ViewHolder> {

    private final Context mContext;
    private List<MediaPartner> mediaPartners;

    public MediaPartnerAdapter(Context mContext) {
        this.mContext=mContext;
        mediaPartners = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_partner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaPartner mediaPartner = mediaPartners.get(position);
        holder.tv_media_partner_name.setText(Html.fromHtml(mediaPartner.getName()));
        // Glide ties the load to mContext and puts the result into the holder's image view on each
        // bind.
        Glide.with(mContext).load(mediaPartner.getImage_url()).into(holder.iv_media_partner);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaPartner.getLink() != null && !mediaPartner.getLink().isEmpty() && mediaPartner.getLink().toLowerCase().startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaPartner.getLink()));
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mediaPartners.size();
    }

    /**
     * Stores the given list itself and rebinds all rows.
     */
    public void setList(List<MediaPartner> mediaPartners){
        this.mediaPartners = mediaPartners;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_media_partner_name;
        private final ImageView iv_media_partner;

        ViewHolder(View itemView) {
            super(itemView);
            this.tv_media_partner_name = itemView.findViewById(R.id.tv_media_partner_name);
            this.iv_media_partner = itemView.findViewById(R.id.iv_media_partner);
        }
    }
}
