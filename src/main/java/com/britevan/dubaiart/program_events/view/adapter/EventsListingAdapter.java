/*
 * Drives a paged, searchable list of event cards with reservation status badges.
 * originalEventAndProgrammingModelList is the full loaded set, and eventAndProgrammingModelList is
 * what is shown, which ItemFilter narrows by a case-insensitive text match. setList appends pages,
 * while replaceList and filterList start over. Binding the second-to-last row asks
 * LoadMoreListener for the next page, using the full set's size as the offset, and
 * lastRequestedOffset allows one request per offset until a reset.
 */
package com.britevan.dubaiart.program_events.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EventsListingAdapter extends RecyclerView.Adapter<EventsListingAdapter.ViewHolder> implements Filterable {
    private final Context mContext;
    private List<EventAndProgrammingModel> eventAndProgrammingModelList = new ArrayList<>();
    private List<EventAndProgrammingModel> originalEventAndProgrammingModelList = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private final LoadMoreListener loadMoreListener;
    private ItemFilter mFilter = new EventsListingAdapter.ItemFilter();
    /**
     * -1 means no page has been requested yet. replaceList and filterList reset it so a restarted
     * list can request the same offset again.
     */
    private int lastRequestedOffset = -1;

    public EventsListingAdapter(Context context, OnItemClickListener onItemClickListener,
                                LoadMoreListener loadMoreListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.loadMoreListener = loadMoreListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_event_listing,
                parent,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventAndProgrammingModel eventAndProgrammingModel = eventAndProgrammingModelList.get(position);
        holder.tv_events_and_programming_title.setText(eventAndProgrammingModel.getTitle());
        holder.tv_events_and_programming_time.setText(eventAndProgrammingModel.getDate());

        // getReservation_status must be non-null here. "waiting" and "booked" in any case get
        // labelled, tinted badges, and any other value hides the badge so a recycled holder does
        // not keep an old one.
        if (eventAndProgrammingModel.getReservation_status().equalsIgnoreCase("waiting")) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("WAITLIST");
            holder.tv_status.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources()
                    .getColor(R.color.status_orange)));
        } else if (eventAndProgrammingModel.getReservation_status().equalsIgnoreCase("booked")) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("CONFIRMED");
            holder.tv_status.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources()
                    .getColor(R.color.status_green)));
        } else {
            holder.tv_status.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> {
            onItemClickListener.ItemTapped(eventAndProgrammingModel);
        });

        Picasso.get().load(eventAndProgrammingModel.getImage_url()).into(holder.iv_event_and_programming);

        // Binding the second-to-last row requests the next page, using the full set's count as the
        // offset. For example, with 20 rows, binding position 18 calls loadMore(20). A rebind of
        // that row does not request the same offset again.
        int offset = originalEventAndProgrammingModelList.size();
        if (position == getItemCount() - 2 && offset != lastRequestedOffset) {
            lastRequestedOffset = offset;
            loadMoreListener.loadMore(offset);
        }
    }

    @Override
    public int getItemCount() {
        return eventAndProgrammingModelList.size();
    }


    public void setList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // When nothing is shown, including after a filter matched nothing, the incoming list is
        // stored by reference in both fields; otherwise it is appended as a new page.
        if (this.eventAndProgrammingModelList.size() == 0) {
            this.eventAndProgrammingModelList = eventAndProgrammingModelList;
            this.originalEventAndProgrammingModelList = eventAndProgrammingModelList;
            notifyDataSetChanged();
        } else {
            int positionStart = this.eventAndProgrammingModelList.size();
            // Appending also writes into any caller's list stored by the first call or by
            // replaceList, since those references were kept without copying.
            this.eventAndProgrammingModelList.addAll(eventAndProgrammingModelList);
            // Both fields may point at the same list; append only once in that case
            if (this.originalEventAndProgrammingModelList != this.eventAndProgrammingModelList) {
                this.originalEventAndProgrammingModelList.addAll(eventAndProgrammingModelList);
            }
            // Only the new range is announced: 20 rows plus a 10-item page inserts positions 20 to
            // 29 without rebinding the existing rows.
            notifyItemRangeInserted(
                    positionStart,
                    eventAndProgrammingModelList.size()
            );
        }

    }


    public void replaceList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        lastRequestedOffset = -1;
        // Both fields share the caller's list, so a later setList append writes into it.
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        this.originalEventAndProgrammingModelList = eventAndProgrammingModelList;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public void filterList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // Clearing first empties the lists held until now, which may be lists a caller passed in
        // earlier, before the new list replaces them in both fields.
        this.eventAndProgrammingModelList.clear();
        this.originalEventAndProgrammingModelList.clear();
        lastRequestedOffset = -1;
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        this.originalEventAndProgrammingModelList = eventAndProgrammingModelList;
        notifyDataSetChanged();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint must be non-null; performFiltering runs on the Filter's worker
            // thread, and publishResults runs on the main thread.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Filters a snapshot of the full set, so an earlier filter result never narrows a
            // later search.
            List<EventAndProgrammingModel> list = new ArrayList<>(originalEventAndProgrammingModelList);

            int count = list.size();
            final ArrayList<EventAndProgrammingModel> nlist = new ArrayList<>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                EventAndProgrammingModel model = list.get(i);
                filterableString = model.getTitle();
                String filterableString2 = model.getEvent_details();
                // Title and event details must both be non-null; a match in either field keeps the
                // item.
                if (filterableString.toLowerCase().contains(filterString)
                        || filterableString2.toLowerCase().contains(filterString)) {
                    nlist.add(model);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced and the full set stays as it was, so an empty query,
            // which every string contains, brings back every item.
            eventAndProgrammingModelList = (ArrayList<EventAndProgrammingModel>) results.values;
            notifyDataSetChanged();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_events_and_programming_title;
        private final TextView tv_events_and_programming_time;
        private final ImageView iv_event_and_programming;
        private final TextView tv_status;

        ViewHolder(View view) {
            super(view);
            tv_events_and_programming_title = view.findViewById(R.id.tv_events_and_programming_title);
            tv_events_and_programming_time = view.findViewById(R.id.tv_events_and_programming_time);
            iv_event_and_programming = view.findViewById(R.id.iv_event_and_programming);
            tv_status = view.findViewById(R.id.tv_status);
        }
    }

    public interface OnItemClickListener {
        void ItemTapped(EventAndProgrammingModel item);
    }


}
