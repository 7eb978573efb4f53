/*
 * Shows chosen days as read-only rows titled with the day and its first slot, for example "day
 * title - slot title". Each entry must hold at least one slot.
 */
package com.britevan.dubaiart.timeslots.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.timeslots.model.DaysModel;

import java.util.ArrayList;
import java.util.List;

public class SelectedDaysAdapter extends RecyclerView.Adapter<SelectedDaysAdapter.ViewHolder> {

    private final Context mContext;
    private List<DaysModel> list = new ArrayList<>();


    public SelectedDaysAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DaysModel daysModel = list.get(position);
        // Reads only the first slot, so an entry with no slots throws here.
        holder.tv_title.setText(daysModel.getTitle()+" - "+daysModel.getTimeModels().get(0).getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setList(List<DaysModel> toList) {
        this.list = toList;
        notifyDataSetChanged();
    }

    /**
     * Returns the entries whose selected flag is set, in list order; nothing in this adapter sets
     * it.
     */
    public ArrayList<DaysModel> getSelected() {

        ArrayList<DaysModel> selected = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selected.add(list.get(i));
            }
        }
        return selected;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);

        }
    }
}
