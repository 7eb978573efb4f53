/*
 * Shows related venue events as rows with a date range, a title and an optional image, and passes
 * a tapped row's model to the listener given at construction. setList supplies the backing list
 * and redraws all rows. onBindViewHolder reads from that list by position, and the click handler
 * reads it again at tap time.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenueDetailModel;
import com.britevan.dubaiart.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AroundDubaiVenueRelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final OnItemClickListener onItemClickListener;
    /**
     * Starts empty, so getItemCount is 0 until setList supplies data.
     */
    private List<AroundDubaiVenueDetailModel> venueDetailModelArrayList = new ArrayList<>();

    public AroundDubaiVenueRelatedAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_related_uae_adapter_layout,
                parent, false);

        return new AroundDubaiVenueRelatedAdapter.ViewHolder(view);
    }

    /**
     * The whole bind is wrapped in a catch, so a failing cast, lookup or setter only prints a
     * stack trace and leaves that row partly filled.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        try {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final AroundDubaiVenueDetailModel uaeModel = venueDetailModelArrayList.get(position);

            // If the date range can't be formatted, the text is cleared so the recycled holder
            // does not keep showing the previous row's date.
            try {
                holder.tv_date.setText(DateUtils.getStartDateWithTimeRange(uaeModel.getStart_date_time(), uaeModel.getEnd_date_time()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_date.setText("");
            }

            holder.tv_events_and_programming_title.setText(uaeModel.getTitle());

            // The position is read at tap time rather than captured at bind, so the tap maps to
            // the item now in that slot. A holder with NO_POSITION, or a position past the end
            // after setList shrank the list, is ignored.
            holder.itemView.setOnClickListener(view -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= venueDetailModelArrayList.size()) {
                    return;
                }
                onItemClickListener.ItemTapped(venueDetailModelArrayList.get(pos));
            });

            // Picasso is asked to load only when the URL is non-null and not an empty string.
            if (uaeModel.getImage() != null && !uaeModel.getImage().equalsIgnoreCase("")) {
                Picasso.get().load(uaeModel.getImage()).into(holder.iv_event_and_programming);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return venueDetailModelArrayList.size();
    }

    /**
     * Returns 2 only for the last row of a list longer than six items, and 1 otherwise. With seven
     * items, position 6 gets 2; with six items every row gets 1.
     */
    @Override
    public int getItemViewType(int position) {
        return (venueDetailModelArrayList.size() > 6) && (position == getItemCount() - 1) ? 2 : 1;
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setList(List<AroundDubaiVenueDetailModel> venueDetailModelArrayList) {
        this.venueDetailModelArrayList = venueDetailModelArrayList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void ItemTapped(AroundDubaiVenueDetailModel venue_details);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_events_and_programming_title;
        private final ImageView iv_event_and_programming;
        private final TextView tv_time;
        private final TextView tv_date;

        ViewHolder(View v) {
            super(v);
            tv_events_and_programming_title = v.findViewById(R.id.tv_events_and_programming_title);
            iv_event_and_programming = v.findViewById(R.id.iv_event_and_programming);
            tv_time = v.findViewById(R.id.tv_time);
            tv_date = v.findViewById(R.id.tv_date);
        }
    }
}
