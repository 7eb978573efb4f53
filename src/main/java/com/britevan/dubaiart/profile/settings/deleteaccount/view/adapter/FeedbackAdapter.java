/*
 * Supplies the rows of a string list or spinner, inflating item_feedback for both the closed view
 * and the drop-down rows. The first entry is drawn in faded grey and reported as disabled, so it
 * cannot be picked, while every later entry is black and enabled.
 */
package com.britevan.dubaiart.profile.settings.deleteaccount.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.R;

import java.util.List;

public class FeedbackAdapter extends ArrayAdapter<String> {

    private Context context;

    public FeedbackAdapter(Context context, List<String> objects) {
        // The layout resource is passed as 0 because initView inflates item_feedback itself,
        // rather than leaving it to ArrayAdapter's default view creation.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent, false, R.layout.item_feedback);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent, true, R.layout.item_feedback);
    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }
    @Override
    public boolean isEnabled(int position) {

        return position != 0;
    }

    private View initView(int position, View convertView, ViewGroup parent, boolean isDropDown, int itemLayout) {
        // A recycled row is reused as it is, and only a missing one is inflated, with attachToRoot
        // false because the AdapterView adds the row itself.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(itemLayout, parent, false);
        }


        TextView textView = convertView.findViewById(R.id.tv_title);
        String item = getItem(position);
        // The colour is set in both branches because a recycled row may still carry the colour of
        // the position it last showed.
        if (position == 0)
            textView.setTextColor(ContextCompat.getColor(context,R.color.grey_trans_30));
        else
            textView.setTextColor(ContextCompat.getColor(context,R.color.black));

        // A null entry skips setText, so the row keeps whatever text it already had.
        if (item != null) {
            textView.setText(item);
        }


        return convertView;
    }
}
