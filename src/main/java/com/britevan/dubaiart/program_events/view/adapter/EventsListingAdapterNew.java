/*
 * Shows a paged, searchable list of event rows whose date and time labels are computed from start
 * and end timestamps, with an optional badge image. Like EventsListingAdapter it keeps a shown
 * list and a full list. Here, however, setList replaces the content with a copy instead of
 * appending. Every bind of the second-to-last row asks for more data, using the shown row count as
 * the offset. ItemFilter matches title or event details case-insensitively against the full list
 * and swaps only the shown list.
 */
package com.britevan.dubaiart.program_events.view.adapter;

import android.content.Context;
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
import com.britevan.dubaiart.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EventsListingAdapterNew extends RecyclerView.Adapter<EventsListingAdapterNew.ViewHolder> implements Filterable {
    private final Context mContext;
    private List<EventAndProgrammingModel> eventAndProgrammingModelList = new ArrayList<>();
    private List<EventAndProgrammingModel> originalEventAndProgrammingModelList = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private final LoadMoreListener loadMoreListener;
    private ItemFilter mFilter = new ItemFilter();

    public EventsListingAdapterNew(Context context, OnItemClickListener onItemClickListener, LoadMoreListener loadMoreListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.loadMoreListener = loadMoreListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.events_row_layout,
                parent,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventAndProgrammingModel eventAndProgrammingModel = eventAndProgrammingModelList.get(position);
        holder.tv_events_and_programming_title.setText(eventAndProgrammingModel.getTitle());
        String start_day = eventAndProgrammingModel.getCtrl_start_mktime();
        String end_day = eventAndProgrammingModel.getCtrl_end_mktime();

        // Long.parseLong throws NumberFormatException if either value is not a decimal integer, so
        // a malformed row stops the bind at this point.
        long startTimestamp = Long.parseLong(start_day);
        long endTimestamp = Long.parseLong(end_day);

        // Format the start/end timestamps into date and time labels
        String datePart = DateUtils.parseEventDate(startTimestamp, endTimestamp);
        String timeSlot = DateUtils.parseEventTime(startTimestamp, endTimestamp);

        holder.tv_events_and_programming_time.setText(timeSlot);
        holder.tv_events_and_programming_date.setText(datePart);
        holder.itemView.setOnClickListener(view -> {
            onItemClickListener.ItemTapped(eventAndProgrammingModel);
        });

        Picasso.get().load(eventAndProgrammingModel.getImage_url()).into(holder.iv_event_and_programming);
        // Set on every bind in both directions because a recycled holder keeps the previous row's
        // visibility.
        holder.iv_vip_badge.setVisibility(eventAndProgrammingModel.isShow_badge() ? View.VISIBLE : View.GONE);
        // With 10 shown rows, binding position 8 calls loadMore(10). Each rebind of that row calls
        // it again, and while a filter is active the offset is the filtered count.
        if (position == getItemCount() - 2) {
            loadMoreListener.loadMore(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return eventAndProgrammingModelList.size();
    }


    public void setList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // clear() empties whatever list was held before, which may be a caller's list or a filter
        // result, before both fields are pointed at a copy of the new list.
        this.eventAndProgrammingModelList.clear();
        this.eventAndProgrammingModelList = new ArrayList<>(eventAndProgrammingModelList);
        // Both fields share this copy, so a later filter result replaces only the shown reference
        // and the copy remains the full set.
        this.originalEventAndProgrammingModelList = this.eventAndProgrammingModelList;
        notifyDataSetChanged();
    }


    public void replaceList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // Unlike setList, this keeps the caller's list itself, so a later setList or filterList
        // clears that list.
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        this.originalEventAndProgrammingModelList = eventAndProgrammingModelList;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public void filterList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // Clears the lists held until now, then stores the caller's list by reference in both
        // fields.
        this.eventAndProgrammingModelList.clear();
        this.originalEventAndProgrammingModelList.clear();
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        this.originalEventAndProgrammingModelList = eventAndProgrammingModelList;
        notifyDataSetChanged();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Copying the full list lets the loop run over a snapshot rather than the live field.
            List<EventAndProgrammingModel> list = new ArrayList<>(originalEventAndProgrammingModelList);

            int count = list.size();
            final ArrayList<EventAndProgrammingModel> nlist = new ArrayList<>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                EventAndProgrammingModel model = list.get(i);
                filterableString = model.getTitle();
                String filterableString2 = model.getEvent_details();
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
            // The cast matches the ArrayList built in performFiltering; the full list is left
            // intact for the next query.
            eventAndProgrammingModelList = (ArrayList<EventAndProgrammingModel>) results.values;
            notifyDataSetChanged();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_events_and_programming_title;
        private final TextView tv_events_and_programming_time;
        private final ImageView iv_event_and_programming;
        private final TextView tv_events_and_programming_date;
        private final ImageView iv_vip_badge;

        ViewHolder(View view) {
            super(view);
            tv_events_and_programming_title = view.findViewById(R.id.tv_events_and_programming_title);
            tv_events_and_programming_time = view.findViewById(R.id.tv_events_and_programming_time);
            iv_event_and_programming = view.findViewById(R.id.iv_event_and_programming);
            tv_events_and_programming_date = view.findViewById(R.id.tv_events_and_programming_date);
            iv_vip_badge = view.findViewById(R.id.iv_vip_badge);
        }
    }

    public interface OnItemClickListener {
        void ItemTapped(EventAndProgrammingModel item);
    }


}
