/*
 * Shows at most seven event cards, and the seventh slot becomes a "view all" tile once the list
 * holds more than six entries. getItemViewType picks the tile (type 2) from the list size and the
 * position. onCreateViewHolder then inflates either the tile layout or one of two card layouts,
 * chosen by the isInAroundTheUAE flag, and onBindViewHolder fills the cards from the list. Taps go
 * to OnItemClickListener: a card passes its model, and the tile passes the title and type given to
 * the five-argument constructor. The adapter stays empty until setList supplies data.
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

public class EventsAndProgrammingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<EventAndProgrammingModel> eventAndProgrammingModelList = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    /**
     * Fixed at construction; when true, every card row uses the reversed card layout, and the tile
     * is not affected.
     */
    private final boolean isInAroundTheUAE;
    private int totalCount = 0;
    /**
     * Only the five-argument constructor sets title and type. With the three-argument constructor
     * both stay null and are handed to onViewAllTapped as null.
     */
    private String title;
    private EventsType type;

    public EventsAndProgrammingAdapter(Context context,
                                       boolean isInAroundTheUAE,
                                       OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.isInAroundTheUAE = isInAroundTheUAE;
    }

    public EventsAndProgrammingAdapter(Context context,
                                       boolean isInAroundTheUAE,
                                       String title,
                                       EventsType type,
                                       OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.isInAroundTheUAE = isInAroundTheUAE;
        this.title = title;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 2 comes from getItemViewType only for the last slot of a list longer than six
        // entries; every other row gets a card holder.
        if (viewType == 2) {
            view = inflater.inflate(
                    R.layout.item_view_all,
                    parent,
                    false
            );
            return new ViewAllHolder(view);
        } else {
            if (isInAroundTheUAE) {
                view = inflater.inflate(
                        R.layout.item_event_and_programming_reversed,
                        parent,
                        false
                );
            } else {
                view = inflater.inflate(
                        R.layout.item_event_and_programming,
                        parent,
                        false
                );
            }
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Position 6 is the last slot getItemCount allows, and getItemViewType makes it a tile
        // whenever the list has more than six items, so the cast matches the holder created for
        // it. Lists of six or fewer never reach position 6.
        if (position == 6) {
            //viewAll
            ((ViewAllHolder) viewHolder).iv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onViewAllTapped(title, type);
                }
            });
        } else {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Positions 0 to 5 always index real items, because getItemCount caps at seven and
            // slot 6 is handled above.
            EventAndProgrammingModel eventAndProgrammingModel = eventAndProgrammingModelList.get(position);
            holder.tv_events_and_programming_time.setText(eventAndProgrammingModel.getDate());
            holder.tv_events_and_programming_title.setText(eventAndProgrammingModel.getTitle());

            holder.itemView.setOnClickListener(view -> {
                onItemClickListener.ItemTapped(eventAndProgrammingModel);
            });

            // Picasso loads the image URL asynchronously into the recycled ImageView, replacing
            // whatever image the holder showed before.
            Picasso.get().load(eventAndProgrammingModel.getImage_url()).into(holder.iv_event_and_programming);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the rows at seven: for example, 12 items give 7 rows (six cards plus the tile), and
        // 4 items give 4 cards.
        return Math.min(7, eventAndProgrammingModelList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With 12 items getItemCount is 7, so position 6 returns 2. With exactly 6 items the size
        // check fails and all six positions are cards.
        if (eventAndProgrammingModelList.size() > 6 && position == getItemCount() - 1)
            return 2;
        else return 1;
    }

    public void setList(List<EventAndProgrammingModel> eventAndProgrammingModelList) {
        // Keeps the caller's list reference rather than copying it, then redraws every row.
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        notifyDataSetChanged();
    }

    public void setList(List<EventAndProgrammingModel> eventAndProgrammingModelList, int totalCount) {
        this.eventAndProgrammingModelList = eventAndProgrammingModelList;
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * Holds the title, time and image views, looked up by id in whichever card layout
     * onCreateViewHolder inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_events_and_programming_title;
        private final TextView tv_events_and_programming_time;
        private final ImageView iv_event_and_programming;

        ViewHolder(View view) {
            super(view);
            tv_events_and_programming_title = view.findViewById(R.id.tv_events_and_programming_title);
            tv_events_and_programming_time = view.findViewById(R.id.tv_events_and_programming_time);
            iv_event_and_programming = view.findViewById(R.id.iv_event_and_programming);
        }
    }

    /**
     * Holder for the view-all tile; onBindViewHolder attaches a click listener only to
     * iv_view_all.
     */
    class ViewAllHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_view_all;
        private final TextView tv_count;

        ViewAllHolder(View view) {
            super(view);
            iv_view_all = view.findViewById(R.id.iv_view_all);
            tv_count = view.findViewById(R.id.tv_count);
        }
    }


    /**
     * ItemTapped fires for a card with its model, and onViewAllTapped fires for the tile with the
     * adapter's title and type.
     */
    public interface OnItemClickListener {
        void ItemTapped(EventAndProgrammingModel item);

        void onViewAllTapped(String title, EventsType type);
    }


}
