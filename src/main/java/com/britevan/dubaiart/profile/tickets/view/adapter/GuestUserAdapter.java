/*
 * Lists events for a guest user, one row per event, and opens SDKMainActivity for the tapped event
 * with its id, city id and nationality id as extras. setList adopts the first non-empty batch as
 * the backing list. Later batches are appended, skipping ids already present, and all rows are
 * refreshed after each call.
 */
package com.britevan.dubaiart.profile.tickets.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.platiumsdk.SDKMainActivity;
import com.britevan.dubaiart.profile.tickets.model.PlatinumListEventModel;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GuestUserAdapter extends RecyclerView.Adapter<GuestUserAdapter.ViewHolder> {

    private final Context mContext;
    private LoadMoreListener loadMoreListener;
    private List<PlatinumListEventModel> events = new ArrayList<>();


    public GuestUserAdapter(Context context, LoadMoreListener loadMoreListener) {
        this.mContext = context;
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PlatinumListEventModel event = events.get(position);

        holder.tv_person.setText(event.getDate());
        holder.tv_dates.setText(event.getName());

        // The lambda captures this row's event, so a recycled row opens whichever event it was
        // last bound to.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SDKMainActivity.class);
            // Long.valueOf makes the event id extra a Long, so the receiving activity reads it as
            // a long value.
            intent.putExtra("eventId", Long.valueOf(event.getId()));
            intent.putExtra("cityId", event.getCityId());
            intent.putExtra("nationalityId", event.getNationalityId());
            mContext.startActivity(intent);
        });


    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    public void setList(List<PlatinumListEventModel> newEvents) {
        // An empty adapter adopts the incoming list itself as its backing list, so later appends
        // also add to that caller-owned list.
        if (this.events.size() == 0) {
            this.events = newEvents;

            notifyDataSetChanged();
        } else {

            int size = this.events.size();

            // append only the models whose id is not listed yet
            for (PlatinumListEventModel event : newEvents) {
                boolean found = false;
                // The inner scan runs over this.events, which already holds items appended earlier
                // in this loop, so an id repeated within newEvents is added only once. For
                // example, existing ids 1,2 and new ids 2,3,3 leave 1,2,3. The work grows with the
                // product of both list sizes.
                for (PlatinumListEventModel currentEvent : this.events) {
                    if (event.getId() == currentEvent.getId()) {
                        found = true;
                    }
                }
                if (!found) {
                    this.events.add(event);
                }
            }
            // A full refresh redraws every row, even when no new id was appended.
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_person;
        private final TextView tv_dates;

        ViewHolder(View view) {
            super(view);
            this.tv_person = view.findViewById(R.id.tv_person);
            this.tv_dates = view.findViewById(R.id.tv_dates);

        }
    }
}
