/*
 * Shows search results in a RecyclerView, one row per SearchResultModel, with the words of the
 * current query shown in bold inside each name. setList swaps in a new list and query together and
 * redraws every row. onBindViewHolder then marks the matching characters, turns them into HTML
 * through boldMarked, and loads the row's image with Picasso. A tap on a row hands the model's
 * real object to the SearchResultClick given at construction.
 */
package com.britevan.dubaiart.search.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.search.SearchResultClick;
import com.britevan.dubaiart.search.model.SearchResultModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    // ---- Data  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    private final Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before setList is first called; setList replaces
     * this reference with the caller's list rather than copying it.
     */
    private List<SearchResultModel> searchResultModels = new ArrayList<>();
    /**
     * Must be set through setList before any row is bound, because onBindViewHolder splits it on
     * spaces.
     */
    private String query;
    private SearchResultClick searchResultClick;


    public SearchResultAdapter(Context context, SearchResultClick searchResultClick) {
        mContext = context;
        this.searchResultClick = searchResultClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchResultModel searchResultModel = searchResultModels.get(position);
        String name = searchResultModel.getName();
        // Splitting on single spaces gives empty parts for doubled spaces, and the isEmpty check
        // below skips those parts.
        String[] queryParts = query.split(" ");
        // highlight every query word found in the name
        boolean[] bold = new boolean[name.length()];
        for (String queryPart : queryParts) {
            if (!queryPart.isEmpty() && name.contains(queryPart)) {
                // Restarting the search one character after each hit also finds overlapping
                // matches: query 'aa' in 'aaa' hits at 0 and 1, so all three characters end up
                // bold. Matching is case-sensitive, as contains and indexOf are.
                for (int i = name.indexOf(queryPart); i >= 0; i = name.indexOf(queryPart, i + 1)) {
                    Arrays.fill(bold, i, i + queryPart.length(), true);
                }
            }
        }
        // Marking each character first and only then wrapping runs lets overlapping or adjacent
        // matches of different words join into one bold span instead of nested tags.
        name = boldMarked(name, bold);
        // An empty name skips Html.fromHtml and clears the text directly.
        if (!name.isEmpty())
            holder.tv_search_result_name.setText(Html.fromHtml(name));
        else
            holder.tv_search_result_name.setText("");
        holder.tv_search_result_type.setText(searchResultModel.getType());
        Picasso.get().load(searchResultModel.getImage_url()).into(holder.iv_search_result);

        // The listener is set again on every bind, so a recycled row always reports the model now
        // at its position; the final local is what the anonymous class captures.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchResultClick.onClickSearchResult(searchResultModel.getRealObject());
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchResultModels.size();
    }

    /**
     * Opens <b> at the first bold character of a run and closes </b> after its last one, checking
     * the neighbour on each side. For name 'Dubai' with bold {false, true, true, false, false} the
     * result is 'D<b>ub</b>ai'. bold must be at least as long as name.
     */
    private static String boldMarked(String name, boolean[] bold) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            if (bold[i] && (i == 0 || !bold[i - 1])) sb.append("<b>");
            sb.append(name.charAt(i));
            if (bold[i] && (i == name.length() - 1 || !bold[i + 1])) sb.append("</b>");
        }
        return sb.toString();
    }


    /**
     * Replaces list and query together and redraws every row, since any row's highlighting can
     * change with the query.
     */
    public void setList(List<SearchResultModel> searchResultModels, String query) {
        this.searchResultModels = searchResultModels;
        this.query = query;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three views once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // ---- Views  ----------- ----------- ----------- ----------- ----------- ----------- -----------
        TextView tv_search_result_name, tv_search_result_type;
        ImageView iv_search_result;

        ViewHolder(View view) {
            super(view);
            tv_search_result_name = view.findViewById(R.id.tv_search_result_name);
            tv_search_result_type = view.findViewById(R.id.tv_search_result_type);
            iv_search_result = view.findViewById(R.id.iv_search_result);
        }
    }


}
