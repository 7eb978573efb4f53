/*
 * Backs a RecyclerView of the user's registered events. setList hands over the list and redraws
 * every row. onBindViewHolder writes the date, title and image, maps the reservation status to a
 * coloured badge, and forwards taps to the EventClickView given at construction. The Context is
 * kept for resolving the badge colours.
 */
package com.britevan.dubaiart.profile.main.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.view.EventClickView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RegisteredEventsAdapter extends RecyclerView.Adapter<RegisteredEventsAdapter.ViewHolder>{

    /**
     * Empty at first, so getItemCount is 0 until setList replaces it.
     */
    private List<EventAndProgrammingModel> registeredEventsModels = new ArrayList<>();
    private final Context mContext;
    private final EventClickView eventClickView;

    public RegisteredEventsAdapter(Context mContext, EventClickView eventClickView) {
        this.mContext = mContext;
        this.eventClickView = eventClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registered_events, parent, false);
        return new RegisteredEventsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventAndProgrammingModel registeredEventsModel = registeredEventsModels.get(position);
        holder.tv_registered_events_time.setText(registeredEventsModel.getDate());
        holder.tv_registered_events_title.setText(registeredEventsModel.getTitle());
        Picasso.get().load(registeredEventsModel.getImage_url()).into(holder.iv_registered_events);
        // The status must be non-null and is compared ignoring case, so "Waiting" or "WAITING"
        // both give an orange WAITLIST badge and "Booked" gives a green CONFIRMED one.
        if (registeredEventsModel.getReservation_status().equalsIgnoreCase("waiting")) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("WAITLIST");
            // Each visible case sets its own tint, because a recycled row otherwise keeps the
            // previous row's badge colour.
            holder.tv_status.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.status_orange)));
        } else if (registeredEventsModel.getReservation_status().equalsIgnoreCase("booked")) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("CONFIRMED");
            holder.tv_status.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.status_green)));
        } else {
            // Any other status hides the badge outright; without this a recycled row would keep
            // the badge of the event it showed before.
            holder.tv_status.setVisibility(View.GONE);
        }
        // Replaced on each bind, so a recycled row reports the event it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventClickView.onEventClicked(registeredEventsModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return registeredEventsModels.size();
    }

    /**
     * The list must not be null, because getItemCount calls size() on it.
     */
    public void setList(List<EventAndProgrammingModel> registeredEventsModels){
        this.registeredEventsModels = registeredEventsModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_registered_events_title,tv_registered_events_time,tv_status;
        private final ImageView iv_registered_events;

        ViewHolder(View itemView) {
            super(itemView);
            tv_registered_events_title = itemView.findViewById(R.id.tv_registered_events_title);
            tv_registered_events_time = itemView.findViewById(R.id.tv_registered_events_time);
            iv_registered_events = itemView.findViewById(R.id.iv_registered_events);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
