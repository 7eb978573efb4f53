/*
 * Lists date entries and keeps one of them highlighted. setList copies the incoming DateModel
 * list, drops its first entry and preselects the new first entry. Tapping a row stores that
 * DateModel as the selection, redraws all rows so only the matching date appears in black, and
 * reports the tap to OnItemClickListener. getSelectedItem returns the chosen date string, or "All"
 * when nothing is selected.
 */
package com.britevan.dubaiart.program_events.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.program_events.model.DateModel;

import java.util.ArrayList;
import java.util.List;

public class EventsDateAdapter extends RecyclerView.Adapter<EventsDateAdapter.ViewHolder> {
    private final Context mContext;
    private List<DateModel> dateModels = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Selection shared by bind calls, taps and getSelectedItem; rows are matched to it by date
     * string, not by object identity.
     */
    DateModel selectedDateModel;

    public EventsDateAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_event_dates,
                parent,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DateModel dateModel = dateModels.get(position);
        holder.tv_date.setText(dateModel.getPreview());

        // The selection is updated before notifyDataSetChanged so the redraw sees it, and before
        // the callback so a listener calling getSelectedItem gets the tapped date.
        holder.itemView.setOnClickListener(view -> {
            selectedDateModel = dateModel;
            this.notifyDataSetChanged();
            onItemClickListener.ItemTapped(dateModel);
        });

        // Compares getDate values ignoring case, so two entries with the same date string would
        // both be shown as selected.
        if (selectedDateModel != null && selectedDateModel.getDate().equalsIgnoreCase(dateModel.getDate())) {
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.lightGrey));
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.lightGrey));
        }
    }

    @Override
    public int getItemCount() {
        return dateModels.size();
    }

    public void setList(List<DateModel> dateModels) {
        // Copying into the adapter's own list means later changes to the caller's list do not
        // change what is shown.
        this.dateModels.clear();
        this.dateModels.addAll(dateModels);
        if (!this.dateModels.isEmpty()) {
            // The first incoming entry is dropped: entries A, B, C show as B, C with B
            // preselected. A single entry leaves the list empty and the selection null.
            this.dateModels.remove(0);
        }
        selectedDateModel = this.dateModels.size() > 0
                ? this.dateModels.get(0) : null;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_date;
        private final View view;

        ViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            this.view = view.findViewById(R.id.view);
        }
    }

    public String getSelectedItem() {
        // Returns "All" when setList left the list empty or no list was ever set.
        return selectedDateModel != null ? selectedDateModel.getDate() : "All";
    }


    public interface OnItemClickListener {
        void ItemTapped(DateModel item);
    }


}
