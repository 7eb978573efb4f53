/*
 * Shows each suggestion's name in a row of a RecyclerView and, on a tap, passes that row's
 * SuggestionModel to the SearchView's onTapSuggestionItem. Rows stay empty until setList supplies
 * a list, which then redraws every row.
 */
package com.britevan.dubaiart.search.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.search.SearchView;
import com.britevan.dubaiart.search.model.SuggestionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the search suggestions by name. A tap hands the row's model to the search view.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

    private final Context mContext;
    private final SearchView searchView;
    /**
     * Starts empty, so getItemCount is zero before the first setList.
     */
    private List<SuggestionModel> suggestionModels = new ArrayList<>();

    public SuggestionAdapter(Context context, SearchView searchView) {
        mContext = context;
        this.searchView = searchView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SuggestionModel suggestionModel = suggestionModels.get(position);
        holder.tv_suggestion.setText(suggestionModel.getName());
        // A new listener is set on every bind, so a recycled row reports the model it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.onTapSuggestionItem(suggestionModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestionModels.size();
    }

    /**
     * The adapter keeps the caller's list object itself; notifyDataSetChanged rebinds every row,
     * with no per-item animations.
     */
    public void setList(List<SuggestionModel> suggestionModels) {
        this.suggestionModels = suggestionModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_suggestion;

        ViewHolder(View view) {
            super(view);
            tv_suggestion = view.findViewById(R.id.tv_suggestion);
        }
    }
}
