/*
 * Supplies spinner rows for a list of strings whose first entry serves as a hint. getView and
 * getDropDownView both route to initView, which inflates or reuses a row, sets its text, and
 * colors position 0 gray and every other position black. isEnabled then stops position 0 from
 * being picked.
 */
package com.britevan.dubaiart.profile.settings.editprofile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.R;

import java.util.List;

public class SelectAdapter extends ArrayAdapter<String> {

    /**
     * Used by initView to resolve color resources.
     */
    private Context context;

    public SelectAdapter(Context context, List<String> items) {
        // Resource id 0 is never inflated, because both view methods are overridden to inflate
        // item_salutation themselves.
        super(context, 0, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent, false, R.layout.item_salutation);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent, true, R.layout.item_salutation);
    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);

    }

    private View initView(int position, View convertView, ViewGroup parent, boolean isDropDown,
                          int layoutId) {
        // A recycled convertView keeps the previous item's text and color, which is why both are
        // set again below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        TextView tt = (TextView) convertView.findViewById(R.id.tv_title);

        String model = getItem(position);

        // For example, with ["Title", "Mr", "Ms"], "Title" is drawn gray and "Mr" and "Ms" are
        // drawn black.
        if (position == 0) {
            //Set the hint text color gray
            tt.setTextColor(ContextCompat.getColor(context, R.color.grey_trans_30));
        } else
            tt.setTextColor(ContextCompat.getColor(context, R.color.black));

        // A null item leaves whatever text the reused row already had.
        if (model != null) {
            tt.setText(model);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for position 0 keeps the hint row from being selected in the dropdown.
        if (position == 0) {
            // Disable the first item from Spinner
            // First item will be use for hint
            return false;
        } else {
            return true;
        }
    }
}
