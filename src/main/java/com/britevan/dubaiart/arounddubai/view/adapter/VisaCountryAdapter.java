/*
 * Lists country names with one text row each: the caller supplies the names through setList, and
 * each row shows its string unchanged. No click handling is attached, so the list is display-only.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;

import java.util.ArrayList;
import java.util.List;

public class VisaCountryAdapter extends RecyclerView.Adapter<VisaCountryAdapter.ViewHolder> {

    private final Context mContext;
    private List<String> strings = new ArrayList<>();

    public VisaCountryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.item_visa_country, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String country = strings.get(position);
        holder.tv_title.setText(country);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setList(List<String> strings) {
        // Keeps the caller's list itself, not a copy, so changes the caller makes later reach the
        // screen only on the next notify. Every call redraws all rows.
        this.strings = strings;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
        }

    }
}
