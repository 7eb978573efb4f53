/*
 * Shows hotels with an HTML-formatted name and description plus a remote image, and opens a
 * hotel's web link when its row is tapped. setList feeds the list. onBindViewHolder fills each row
 * and attaches a listener bound to that row's model.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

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
import com.britevan.dubaiart.arounddubai.model.SelectedHotelModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HotelsAdapter extends RecyclerView.Adapter<HotelsAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Empty until setList is called, so getItemCount is 0 at first.
     */
    private List<SelectedHotelModel> selectedHotelModels = new ArrayList<>();

    public HotelsAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_hotel,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SelectedHotelModel selectedHotelModel = selectedHotelModels.get(position);

        // Name and description pass through Html.fromHtml, so markup from the data renders as
        // styled text.
        holder.tv_hotel_title.setText(Html.fromHtml(selectedHotelModel.getName()));
        holder.tv_hotel_desc.setText(Html.fromHtml(selectedHotelModel.getDesc()));
        // Picasso loads the image in the background and sets it on the row's ImageView when it
        // arrives.
        Picasso.get().load(selectedHotelModel.getImage_url()).into(holder.iv_hotel);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only links that start with http once lowercased open, which admits both http and
                // https in any letter case. Anything else, such as an empty value or a bare host
                // name, makes the tap do nothing.
                if (selectedHotelModel.getLink() != null && !selectedHotelModel.getLink().isEmpty() && selectedHotelModel.getLink().toLowerCase().startsWith("http")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedHotelModel.getLink()));
                    mContext.startActivity(browserIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedHotelModels.size();
    }

    /**
     * Stores the given list by reference and asks RecyclerView to rebind all rows.
     */
    public void setList(List<SelectedHotelModel> selectedHotelModels) {
        this.selectedHotelModels = selectedHotelModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_hotel_title;
        private final TextView tv_hotel_desc;
        private final ImageView iv_hotel;
        private final ImageView iv_link;

        ViewHolder(View v) {
            super(v);
            tv_hotel_title = v.findViewById(R.id.tv_hotel_title);
            tv_hotel_desc = v.findViewById(R.id.tv_hotel_desc);
            iv_hotel = v.findViewById(R.id.iv_hotel);
            iv_link = v.findViewById(R.id.iv_link);
        }
    }
}
