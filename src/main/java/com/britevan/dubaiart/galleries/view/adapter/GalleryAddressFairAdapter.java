/*
 * Lists fair locations, binding each LocationModel's title and subtitle into item_address_fair.
 * setList maps null to an empty list, and each update redraws the whole list.
 */
package com.britevan.dubaiart.galleries.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.galleries.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class GalleryAddressFairAdapter extends RecyclerView.Adapter<GalleryAddressFairAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Holds no rows until setList supplies a list. That list is kept by reference.
     */
    private List<LocationModel> locationModels = new ArrayList<>();

    public GalleryAddressFairAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address_fair, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both lines of text are set on each bind, because holders are reused across positions.
        LocationModel locationModel = locationModels.get(position);
        holder.tv_fair_location.setText(locationModel.getTitle());
        holder.tv_fair_location_1.setText(locationModel.getSubtitle());

    }

    @Override
    public int getItemCount() {
        return locationModels.size();
    }

    public void setList(List<LocationModel> list) {
        // A null argument becomes a new empty list, so the adapter reports zero items and shows no
        // rows.
        this.locationModels = (list != null) ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_fair_location, tv_fair_location_1;

        ViewHolder(View view) {
            super(view);
            tv_fair_location = view.findViewById(R.id.tv_fair_location);
            tv_fair_location_1 = view.findViewById(R.id.tv_fair_location_1);
        }
    }

}
