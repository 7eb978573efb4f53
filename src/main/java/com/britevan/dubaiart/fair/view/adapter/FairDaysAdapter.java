/*
 * Shows one row per date, each displaying that date's text from the list handed to setList. A tap
 * stores the row's position in row_index and redraws every row, while binding itself sets only the
 * date text.
 */
package com.britevan.dubaiart.fair.view.adapter;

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

public class FairDaysAdapter extends RecyclerView.Adapter<FairDaysAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<DateModel> dateModels = new ArrayList<>();
    int row_index=0;
    public FairDaysAdapter(Context mContext) {
        this.mContext= mContext;
    }

    @NonNull
    @Override
    public FairDaysAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fair_days, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FairDaysAdapter.ViewHolder holder, final int position) {
        final DateModel dateModel = dateModels.get(position);
        holder.tv_date.setText(dateModel.getDate());

        holder.itemView.setOnClickListener(view -> {
            // The position captured at bind time is recorded, and notifyDataSetChanged then
            // rebinds every visible row.
            row_index=position;
            notifyDataSetChanged();
        });


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date;
        private View view;

        ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_fair_date);
        }
    }

    @Override
    public int getItemCount() {
        return dateModels.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show only
     * after another notify call.
     */
    public void setList(List<DateModel> dateModels) {
        this.dateModels = dateModels;
        notifyDataSetChanged();
    }



}
