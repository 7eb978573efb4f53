/*
 * Shows events as rows of date and title and hands the tapped event to the click callback. The
 * list starts empty, so nothing is drawn until setList supplies one, and each replacement redraws
 * every row.
 */
package com.britevan.dubaiart.fairprogramme.view.adapter;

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

public class AllEventsAdapter extends RecyclerView.Adapter<AllEventsAdapter.ViewHolder> {
    private final Context mContext;
    private final EventClickView eventClickView;

    /**
     * setList stores the caller's list itself rather than a copy, so that list should not be
     * changed without a later notify.
     */
    private List<EventAndProgrammingModel> eventAndProgrammingModelList =new ArrayList<>();

    public AllEventsAdapter(Context context, EventClickView eventClickView) {
        mContext = context;
        this.eventClickView=eventClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_event, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventAndProgrammingModel eventAndProgrammingModel =eventAndProgrammingModelList.get(position);
        // The event's date text goes into the time view.
        holder.tv_events_and_programming_time.setText(eventAndProgrammingModel.getDate());
        holder.tv_events_and_programming_title.setText(eventAndProgrammingModel.getTitle());

        // The listener captures this bind's model, so a recycled row reports the event it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               eventClickView.onEventClicked(eventAndProgrammingModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventAndProgrammingModelList.size();
    }

    /**
     * Replaces the whole list and redraws all rows. Passing an empty list clears the view.
     */
    public void setList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_events_and_programming_title;
        private final TextView tv_events_and_programming_time;
        private final ImageView iv_event_and_programming;

        /**
         * Looks up each child view once per holder, so binding does not search the layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv_events_and_programming_title = (TextView) itemView.findViewById(R.id.tv_events_and_programming_title);
            tv_events_and_programming_time = (TextView) itemView.findViewById(R.id.tv_events_and_programming_time);
            iv_event_and_programming = (ImageView) itemView.findViewById(R.id.iv_event_and_programming);
        }
    }
}
