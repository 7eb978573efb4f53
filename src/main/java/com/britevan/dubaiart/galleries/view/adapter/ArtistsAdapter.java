/*
 * Shows artists as rows of name and country, one item_artist view per ArtistModel. setList swaps
 * in a new list and redraws every row, and rows have no click handling.
 */
package com.britevan.dubaiart.galleries.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.galleries.model.ArtistModel;

import java.util.ArrayList;
import java.util.List;

public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Empty until setList is called, and the caller's list is then held by reference rather than
     * copied.
     */
    private List<ArtistModel> artistModels = new ArrayList<>();

    public ArtistsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_artist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both text views are set on every bind, because a recycled holder still shows the
        // previous artist's name and country.
        ArtistModel artistModel = artistModels.get(position);
        holder.tv_artist_name.setText(artistModel.getName());
        holder.tv_artist_country.setText(artistModel.getCountry());

    }

    @Override
    public int getItemCount() {
        return artistModels.size();
    }

    /**
     * notifyDataSetChanged rebinds all visible rows. No item-level insert or remove events are
     * sent, so rows are not animated.
     */
    public void setList(List<ArtistModel> artistModels) {
        this.artistModels = artistModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_artist_name, tv_artist_country;

        ViewHolder(View view) {
            super(view);
            tv_artist_name = view.findViewById(R.id.tv_artist_name);
            tv_artist_country = view.findViewById(R.id.tv_artist_country);
        }
    }

}
