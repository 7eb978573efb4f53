/*
 * Shows media partner groups, each as a title over a nested two-column grid of partners. Binding a
 * group hands its name and partner list to the holder's bind method. bind builds a fresh
 * MediaPartnerAdapter for the inner list every time, so a recycled row always shows the partners
 * of the group it now holds.
 */
package com.britevan.dubaiart.fair.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fair.model.MediaPartner;
import com.britevan.dubaiart.fair.model.MediaPartnerGroup;

import java.util.ArrayList;
import java.util.List;

public class MediaPartnerGroupsAdapter extends RecyclerView.Adapter<MediaPartnerGroupsAdapter.ViewHolder> {

    private final Context mContext;
    private List<MediaPartnerGroup> mediaPartnerGroups;

    public MediaPartnerGroupsAdapter(Context mContext) {
        this.mContext=mContext;
        mediaPartnerGroups = new ArrayList<>();
    }


    @NonNull
    @Override
    public MediaPartnerGroupsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_partner_group, parent, false);
        return new MediaPartnerGroupsAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MediaPartnerGroupsAdapter.ViewHolder holder, int position) {
        MediaPartnerGroup mediaPartnerGroup = mediaPartnerGroups.get(position);
        holder.bind(mediaPartnerGroup.getName(),mediaPartnerGroup.getMediaPartners());
    }

    @Override
    public int getItemCount() {
        return mediaPartnerGroups.size();
    }

    public void setList(List<MediaPartnerGroup> mediaPartnerGroups){
        this.mediaPartnerGroups = mediaPartnerGroups;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_list_title;
        RecyclerView rv_list;

        ViewHolder(View itemView) {
            super(itemView);

            tv_list_title=(TextView)itemView.findViewById(R.id.tv_list_title);
            rv_list=(RecyclerView)itemView.findViewById(R.id.rv_list);
        }

        public void bind(String name, List<MediaPartner> mediaPartners) {
            // The name is compared against the two keys ignoring case; a null name throws here,
            // because the call is made on the name itself.
            if(name.equalsIgnoreCase("art_dubai")){
                tv_list_title.setText("");
            }else if(name.equalsIgnoreCase("art_week")){
                tv_list_title.setText("");
            }else {
                tv_list_title.setText("");
            }

            // A new adapter and a GridLayoutManager with 2 spans are set on each bind; e.g. 5
            // partners fill 3 grid rows, the last holding one.
            MediaPartnerAdapter mAdapter = new MediaPartnerAdapter(mContext);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext,2);
            rv_list.setLayoutManager(mLayoutManager);
            // Passing false to swapAdapter replaces the inner adapter without first removing and
            // recycling the views already shown in the inner list.
            rv_list.swapAdapter(mAdapter, false);
            // The list is given after the adapter is attached, and setList's notify call then
            // binds the inner rows.
            mAdapter.setList(mediaPartners);
        }
    }
}
