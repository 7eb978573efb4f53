/*
 * Shows hotels with a name, a description and a remote image, under a header label that only the
 * first row fills in. A tap on the row or on its card opens the hotel's link. Both click paths
 * share the same check and swallow any exception from launching the viewer, so a link no app can
 * handle leaves the screen unchanged. setList supplies the list and redraws everything.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class SelectedHotelsAdapter extends RecyclerView.Adapter<SelectedHotelsAdapter.ViewHolder> {
    private final Context mContext;
    private List<SelectedHotelModel> selectedHotelModels = new ArrayList<>();

    public SelectedHotelsAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_selected_hotel,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SelectedHotelModel selectedHotelModel = selectedHotelModels.get(position);

        // Name and description are set as plain text, so any HTML tags in the data appear
        // literally here.
        holder.tv_hotel_title.setText(selectedHotelModel.getName());
        holder.tv_hotel_desc.setText(selectedHotelModel.getDesc());

        // Row 0 gets the header text and every other row clears it, because holders are recycled.
        // Without the clear, a holder moved from position 0 would repeat the header further down.
        if (position == 0) {
            holder.tv_title_1.setText("Partner Hotels");
        } else if (position == 1) {
            holder.tv_title_1.setText("");
        } else {
            holder.tv_title_1.setText("");
        }

        Picasso.get().load(selectedHotelModel.getImage_url()).into(holder.iv_hotel);

        // Any non-null, non-empty link is parsed and launched, with no http check. The catch
        // swallows failures from startActivity, such as no activity matching the URI.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedHotelModel.getLink() != null && !selectedHotelModel.getLink().isEmpty()) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedHotelModel.getLink()));
                        mContext.startActivity(browserIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // The card view gets an identical handler, so a tap on the card opens the link just as a
        // tap elsewhere in the row does.
        holder.cv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedHotelModel.getLink() != null && !selectedHotelModel.getLink().isEmpty()) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedHotelModel.getLink()));
                        mContext.startActivity(browserIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedHotelModels.size();
    }

    /**
     * Replaces the backing list by reference and rebinds all rows.
     */
    public void setList(List<SelectedHotelModel> selectedHotelModels) {
        this.selectedHotelModels = selectedHotelModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_hotel_title;
        private final TextView tv_hotel_desc;
        private final TextView tv_title_1;
        private final ImageView iv_hotel;
        private final ImageView iv_link;
        private final View cv_card;

        ViewHolder(View v) {
            super(v);
            tv_hotel_title = v.findViewById(R.id.tv_hotel_title);
            tv_hotel_desc = v.findViewById(R.id.tv_hotel_desc);
            tv_title_1 = v.findViewById(R.id.tv_title_1);
            iv_hotel = v.findViewById(R.id.iv_hotel);
            iv_link = v.findViewById(R.id.iv_link);
            cv_card = v.findViewById(R.id.cv_card);
        }
    }
}
