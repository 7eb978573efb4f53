/*
 * Backs a RecyclerView of press events. setList hands over the list and redraws every row, and
 * onCreateViewHolder inflates the item layout. onBindViewHolder writes each event's date and title
 * and forwards taps to the EventClickView given at construction. Rows get no image, and the list
 * starts empty until setList runs.
 */
package com.britevan.dubaiart.profile.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.view.EventClickView;

import java.util.ArrayList;
import java.util.List;

public class PressEventsAdapter extends RecyclerView.Adapter<PressEventsAdapter.ViewHolder>{

    /**
     * Empty at first, so getItemCount is 0; setList replaces the reference without copying.
     */
    private List<EventAndProgrammingModel> pressEventsModels = new ArrayList<>();
    private final Context mContext;
    private final EventClickView eventClickView;

    public PressEventsAdapter(Context mContext, EventClickView eventClickView) {
        this.mContext = mContext;
        this.eventClickView = eventClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_press_events, parent, false);
        return new PressEventsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventAndProgrammingModel pressEventsModel = pressEventsModels.get(position);
        // The time line shows the model's date string as given, with no formatting.
        holder.tv_press_events_time.setText(pressEventsModel.getDate());
        holder.tv_press_events_title.setText(pressEventsModel.getTitle());
        // Replaced on each bind, so a recycled row reports the event it currently displays.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventClickView.onEventClicked(pressEventsModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pressEventsModels.size();
    }

    /**
     * The list must not be null, because getItemCount calls size() on it; every row is rebound
     * afterwards.
     */
    public void setList(List<EventAndProgrammingModel> pressEventsModels){
        this.pressEventsModels = pressEventsModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_press_events_title,tv_press_events_time;
        private final ImageView iv_press_events;

        ViewHolder(View itemView) {
            super(itemView);
            tv_press_events_title = itemView.findViewById(R.id.tv_press_events_title);
            tv_press_events_time = itemView.findViewById(R.id.tv_press_events_time);
            iv_press_events = itemView.findViewById(R.id.iv_press_events);
        }
    }
}
