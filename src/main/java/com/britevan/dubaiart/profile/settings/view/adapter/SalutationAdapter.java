/*
 * Shows a searchable list of salutation strings in a RecyclerView and reports taps through
 * SalutationsClickView. setList stores the full list in items and the displayed list in
 * salutations. ItemFilter filters from items and replaces salutations with the matches, so each
 * search narrows the full list rather than the last result. setList should be called before
 * filtering, because the filter copies items.
 */
package com.britevan.dubaiart.profile.settings.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.settings.view.SalutationsClickView;

import java.util.ArrayList;
import java.util.List;

public class SalutationAdapter extends RecyclerView.Adapter<SalutationAdapter.ViewHolder> implements Filterable {


    private final Context mContext;
    /**
     * Rows currently displayed; this starts as the full list and is replaced by filter results.
     */
    private List<String> salutations;
    private final SalutationsClickView salutationsClickView;
    /**
     * Unfiltered source list, set by setList and read by the filter.
     */
    private List<String> items;
    private ItemFilter mFilter = new ItemFilter();


    public SalutationAdapter(Context mContext, SalutationsClickView salutationsClickView) {
        this.mContext = mContext;
        this.salutations = new ArrayList<>();
        this.salutationsClickView = salutationsClickView;

    }

    @Override
    public SalutationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_salutation, parent, false);
        return new SalutationAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SalutationAdapter.ViewHolder holder, final int position) {


        // Binding reads the displayed list, so after filtering a position refers to a match, not
        // to the original list.
        holder.tv_title.setText(salutations.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped string is looked up in salutations when the click happens, using the
                // position captured at bind time.
                salutationsClickView.onSalutation(salutations.get(position));
            }
        });


    }


    @Override
    public int getItemCount() {
        return salutations.size();
    }

    public void setList(List<String> salutations) {
        // Both fields point to the same list object, and the filter reads items without ever
        // changing it.
        this.salutations = salutations;
        items = salutations;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }


    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is case-insensitive and by substring: "mr" matches "Mr" and "Mrs". An empty
            // constraint matches every item, which restores the full list.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // performFiltering runs on a worker thread, so it works on a copy of items.
            final List<String> list = new ArrayList<>(items);

            int count = list.size();
            final List<String> nlist = new ArrayList<>(count);


            String filterableString;


            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread, which is where the displayed list may be
            // swapped and the RecyclerView refreshed.
            salutations = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }

    }

}
