/*
 * Binds a list of directors to grid cells showing a name, a description and a remote image. The
 * list is replaced as a whole through setList, and each bind reads the model at that position and
 * fills the cell's three views.
 */
package com.britevan.dubaiart.profile.settings.contactus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.settings.contactus.model.DirectorModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DirectorsAdapter extends RecyclerView.Adapter<DirectorsAdapter.ViewHolder> {

    /**
     * Empty until setList is called, so no cells are created before data arrives.
     */
    private List<DirectorModel> directorModels = new ArrayList<>();
    private final Context mContext;

    public DirectorsAdapter(Context context) {
        this.mContext = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_director, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DirectorModel directorModel = directorModels.get(position);

        holder.tv_director_name.setText(directorModel.getName());
        holder.tv_director_desc.setText(directorModel.getDesc());

        // Picasso loads the image URL in the background and sets it on the ImageView; rebinding a
        // recycled cell starts a new load for the same ImageView, which replaces the earlier
        // request for it.
        Picasso.get().load(directorModel.getImage_url()).into(holder.iv_director);
    }

    @Override
    public int getItemCount() {
        return directorModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_director_name;
        private final TextView tv_director_desc;
        private final ImageView iv_director;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_director_name = itemView.findViewById(R.id.tv_director_name);
            tv_director_desc = itemView.findViewById(R.id.tv_director_desc);
            iv_director = itemView.findViewById(R.id.iv_director);


        }

    }

    /**
     * Stores the given list itself, not a copy, and asks RecyclerView to rebind every cell.
     */
    public void setList(List<DirectorModel> directorModels) {

        this.directorModels = directorModels;
        notifyDataSetChanged();
    }
}
