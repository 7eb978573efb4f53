/*
 * Binds event models to a RecyclerView as cards showing image, date and title, and uses the
 * reversed card layout when isInAroundTheUAE is set. Unless the title equals the highlights
 * string, at most seven rows appear. When the list has more than six items, the seventh row is a
 * view-all tile that reports the title and type to the listener. getItemCount, getItemViewType and
 * onBindViewHolder each compare the title with that same string resource, so they agree on which
 * row holds the tile. setList swaps in a new list and redraws every row.
 */
package com.britevan.dubaiart.program_events.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.model.EventsType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AroundDubaiEventsAndProgrammingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final OnItemClickListener onItemClickListener;
    private final boolean isInAroundTheUAE;
    /**
     * Compared with R.string.highlights to choose between the full list and the capped list with a
     * tile, and passed back when the tile is tapped. The first constructor sets it to an empty
     * string and leaves type null.
     */
    private String title;
    private EventsType type;
    private List<EventAndProgrammingModel> eventAndProgrammingModelList = new ArrayList<>();

    private int totalCount = 0;


    public AroundDubaiEventsAndProgrammingAdapter(Context mContext, boolean isInAroundTheUAE, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.isInAroundTheUAE = isInAroundTheUAE;
        this.title = "";
    }

    public AroundDubaiEventsAndProgrammingAdapter(Context mContext, boolean isInAroundTheUAE, String title, EventsType type, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.isInAroundTheUAE = isInAroundTheUAE;
        this.title = title;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Type 2 comes only from getItemViewType's last-row rule; every other type inflates a
        // card.
        if (viewType == 2) {
            view = inflater.inflate(R.layout.item_view_all, parent, false);
            return new ViewAllHolder(view);
        }
        if (isInAroundTheUAE) {
            view = inflater.inflate(R.layout.item_event_and_programming_reversed, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_event_and_programming, parent, false);

        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Outside highlights, position 6 exists only when the list has seven or more items, and
        // there it is the last row with type 2, so the cast to ViewAllHolder matches. Example:
        // with 10 items the count is 7, positions 0–5 are cards, position 6 is the tile, and the
        // seventh event is not shown.
        if (!title.equalsIgnoreCase(mContext.getString(R.string.highlights)) && position == 6) {
            ((ViewAllHolder) holder).iv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onViewAllTapped(title, type);
                }
            });
            return;
        }
        ViewHolder viewHolder = ((ViewHolder) holder);
        // Card positions map straight onto list indexes.
        EventAndProgrammingModel eventAndProgrammingModel = eventAndProgrammingModelList.get(position);
        viewHolder.tv_events_and_programming_time.setText(eventAndProgrammingModel.getDate());
        viewHolder.tv_events_and_programming_title.setText(eventAndProgrammingModel.getTitle());

        // The lambda captures this row's model, and each rebind replaces the listener with the new
        // model.
        viewHolder.itemView.setOnClickListener((view) -> onItemClickListener.ItemTapped(eventAndProgrammingModel));

        // Picasso loads the image URL asynchronously into the card's image view.
        Picasso.get().load(eventAndProgrammingModel.getImage_url()).
                        into(viewHolder.iv_event_and_programming);
    }


    @Override
    public int getItemCount() {
        if (title.equalsIgnoreCase(mContext.getString(R.string.highlights))) {
            return eventAndProgrammingModelList.size();
        }
        // Caps the row count at seven: six cards plus the tile when more items exist.
        return Math.min(7, eventAndProgrammingModelList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (title.equalsIgnoreCase(mContext.getString(R.string.highlights))) {
            return 1;
        }
        // With more than six items, the last row (index getItemCount() - 1, which is 6) is type 2
        // and the rest are 1. With six or fewer, every row is type 1. Example: 5 items give five
        // type-1 rows.
        return eventAndProgrammingModelList.size() > 6 ? position == getItemCount() - 1 ? 2 : 1 : 1;
    }

    public void setList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // Keeps the given list reference and redraws all rows.
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        notifyDataSetChanged();
    }

    public void setList(List<EventAndProgrammingModel> eventAndProgrammingModelList, int totalCount) {
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * ItemTapped fires from cards and onViewAllTapped from the tile.
     */
    public interface OnItemClickListener {
        void ItemTapped(EventAndProgrammingModel eventAndProgrammingModel);

        void onViewAllTapped(String title, EventsType type);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_events_and_programming_time;
        private final TextView tv_events_and_programming_title;
        private final ImageView iv_event_and_programming;

        ViewHolder(View view) {
            super(view);
            tv_events_and_programming_title = view.findViewById(R.id.tv_events_and_programming_title);
            tv_events_and_programming_time = view.findViewById(R.id.tv_events_and_programming_time);
            iv_event_and_programming = view.findViewById(R.id.iv_event_and_programming);
        }
    }

    class ViewAllHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_view_all;
        private final TextView tv_count;

        ViewAllHolder(View view) {
            super(view);
            iv_view_all = view.findViewById(R.id.iv_view_all);
            tv_count = view.findViewById(R.id.tv_count);
        }
    }

}
