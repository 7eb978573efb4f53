/*
 * Shows the days as toggle tiles: each tap flips the day's selected flag and redraws that tile in
 * yellow and black when selected, or plain and grey when not. The flag lives on the DaysModel
 * objects handed to setList, so getSelected reads back whatever the user toggled.
 */
package com.britevan.dubaiart.timeslots.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.timeslots.model.DaysModel;

import java.util.ArrayList;
import java.util.List;

public class DaysAdapter  extends RecyclerView.Adapter<DaysAdapter.ViewHolder> {

    private final Context mContext;
    private List<DaysModel> list = new ArrayList<>();


    public DaysAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DaysModel daysModel = list.get(position);
        holder.tv_title.setText(daysModel.getTitle());


        // The subtitle goes into the count text even when it is null or empty.
        holder.tv_count.setText(daysModel.getSub_title());

        // Both branches put the guideline at half width, so the tile layout is the same whether or
        // not a subtitle exists.
        if (daysModel.getSub_title() != null && !daysModel.getSub_title().isEmpty()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(holder.cl_tab_to_add);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.5f);
            constraintSet.applyTo(holder.cl_tab_to_add);

        } else {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(holder.cl_tab_to_add);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.5f);
            constraintSet.applyTo(holder.cl_tab_to_add);
        }


        // Checkbox state is set from the model on every bind, so a recycled holder never keeps an
        // earlier day's tick.
        holder.checkbox.setChecked(daysModel.isSelected());

        // Colors and background follow the selected flag, and both branches set all three so no
        // style leaks between recycled rows.
        if (daysModel.isSelected()){
            holder.cl_tab_to_add.setBackgroundResource(R.drawable.bg_currency_yellow);
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            holder.tv_count.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }else {
            holder.cl_tab_to_add.setBackgroundResource(R.drawable.bg_currency);
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.grey_trans));
            holder.tv_count.setTextColor(ContextCompat.getColor(mContext,R.color.grey_trans));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the shared model in place; no copy is made, so the caller's list sees
                // the toggle too.
                daysModel.setSelected(!daysModel.isSelected());
                notifyItemChanged(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the caller's list itself and redraws all tiles.
     */
    public void setList(List<DaysModel> toList) {
        this.list = toList;
        notifyDataSetChanged();
    }

    /**
     * Returns the selected DaysModel objects themselves in list order, or an empty list when none
     * or no list was set.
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
        TextView tv_count;
        CheckBox checkbox;
        ConstraintLayout cl_tab_to_add;

        ViewHolder(View itemView) {
            super(itemView);
            cl_tab_to_add = itemView.findViewById(R.id.cl_tab_to_add);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);
            checkbox = itemView.findViewById(R.id.checkbox);

        }
    }
}
