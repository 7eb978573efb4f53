/*
 * Lists Platinum List events with name, date and an image loaded by Picasso, and opens
 * SDKMainActivity for a tapped event with its id, city id and nationality id. Paging is driven
 * from binding: when the row three from the end is bound, the adapter asks the LoadMoreListener
 * for more, passing the current count, and the resulting batch comes back through setList. setList
 * adopts the first batch as the list, afterwards appends only unseen ids, and announces just the
 * inserted range.
 */
package com.britevan.dubaiart.profile.tickets.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.platiumsdk.SDKMainActivity;
import com.britevan.dubaiart.profile.tickets.model.PlatinumListEventModel;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PlatinumListEventsAdapter extends RecyclerView.Adapter<PlatinumListEventsAdapter.ViewHolder> {

    private LoadMoreListener loadMoreListener;
    private final Context mContext;
    private List<PlatinumListEventModel> events = new ArrayList<>();


    public PlatinumListEventsAdapter(Context context, LoadMoreListener loadMoreListener) {
        this.mContext = context;
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PlatinumListEventModel event = events.get(position);

        holder.tv_events_and_programming_title.setText(event.getName());
        // data render
        holder.tv_events_and_programming_time.setText(event.getDate());


        // The lambda captures this row's event, so a recycled row opens whichever event it was
        // last bound to; Long.valueOf makes the id extra a Long.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SDKMainActivity.class);
            intent.putExtra("eventId", Long.valueOf(event.getId()));
            intent.putExtra("cityId", event.getCityId());
            intent.putExtra("nationalityId", event.getNationalityId());
            mContext.startActivity(intent);
        });

        // Picasso loads the image asynchronously into the row's ImageView; for a recycled row, the
        // new request replaces any pending one for the previous event.
        Picasso.get()
                .load(event.getImage_medium())
                .into(holder.iv_event_and_programming);


        // request the next page shortly before the end of the list is reached
        if (position == getItemCount() - 3) {
            // With 20 items, binding position 17 calls loadMore(20). Lists of fewer than 3 items
            // never match, because the target position is negative. Binding that same row again
            // calls loadMore again with the same count.
            loadMoreListener.loadMore(getItemCount());
        }

    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    public void setList(List<PlatinumListEventModel> newEvents) {
        // An empty adapter adopts the incoming list itself as its backing list, so later appends
        // also modify that caller-owned list.
        if (this.events.size() == 0) {
            this.events = newEvents;

            notifyDataSetChanged();
        } else {

            int size = this.events.size();

            // append only the models whose id is not listed yet
            for (PlatinumListEventModel event : newEvents) {
                boolean found = false;
                // this.events already includes items appended earlier in this loop, so an id
                // repeated within the batch is added only once.
                for (PlatinumListEventModel currentEvent : this.events) {
                    if (event.getId() == currentEvent.getId()) {
                        found = true;
                    }
                }
                if (!found) {
                    this.events.add(event);
                }
            }
            // Only the appended rows are announced, starting at the old size. For example, an old
            // size of 20 with 5 new ids gives notifyItemRangeInserted(20, 5), and a batch with no
            // new ids gives a count of 0.
            notifyItemRangeInserted(size, this.events.size() - size);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_events_and_programming_title;
        private final TextView tv_events_and_programming_time;
        private final ImageView iv_event_and_programming;

        ViewHolder(View view) {
            super(view);
            this.tv_events_and_programming_title = view.findViewById(R.id.tv_events_and_programming_title);
            this.tv_events_and_programming_time = view.findViewById(R.id.tv_events_and_programming_time);
            this.iv_event_and_programming = view.findViewById(R.id.iv_event_and_programming);

        }
    }
}
