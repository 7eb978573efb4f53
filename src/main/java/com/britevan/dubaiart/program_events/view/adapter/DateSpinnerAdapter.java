/*
 * Renders DateModel labels in a spinner: the closed view uses item_date_spinner and the open list
 * uses item_date_spinner_drop, both built by initView. initView inflates only without a recycled
 * view, shows imageView9 only when closed and writes the date text. Position 0, where the
 * presenter puts "Choose Date", is disabled.
 */
package com.britevan.dubaiart.program_events.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.program_events.model.DateModel;

import java.util.List;

public class DateSpinnerAdapter extends ArrayAdapter<DateModel> {
    public DateSpinnerAdapter(@NonNull Context context, @NonNull List<DateModel> objects) {
        // Resource id 0 because initView inflates the layouts itself.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent, false,R.layout.item_date_spinner);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent, true,R.layout.item_date_spinner_drop);
    }

    @Nullable
    @Override
    public DateModel getItem(int position) {
        return super.getItem(position);
    }


    private View initView(int position, View convertView, ViewGroup parent, boolean isDropDown,int layoutID) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutID, parent, false);
        }

        TextView tv_cat_title = convertView.findViewById(R.id.tv_cat_title);
        ImageView imageView9 = convertView.findViewById(R.id.imageView9);

        DateModel currentItem = getItem(position);

        // Visibility is set on both branches, so a recycled view never keeps a stale icon state.
        if (isDropDown) {
            imageView9.setVisibility(View.GONE);
        } else {
            imageView9.setVisibility(View.VISIBLE);
        }

        if (currentItem != null) {
            tv_cat_title.setText(currentItem.getDate());
        }
        return convertView;
    }

    /**
     * Disables position 0, the "Choose Date" placeholder, so it is never chosen from the list.
     */
    @Override
    public boolean isEnabled(int i) {
        return i != 0;
    }
}
