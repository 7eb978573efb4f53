/*
 * Backs a RecyclerView of favourite artworks. setList hands over the list and redraws every row,
 * and onCreateViewHolder inflates the item layout. onBindViewHolder fills each row's texts and
 * image and forwards taps to the ArtworkClickView given at construction. The list starts empty, so
 * nothing shows until setList runs.
 */
package com.britevan.dubaiart.profile.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FavArtworkAdapter extends RecyclerView.Adapter<FavArtworkAdapter.ViewHolder>{

    /**
     * Empty at first, so getItemCount is 0 before data arrives; setList swaps the reference rather
     * than copying the list.
     */
    private List<ArtworkCatalogueModel> favArtworkModels = new ArrayList<>();
    private final Context mContext;
    private final ArtworkClickView artworkClickView;

    public FavArtworkAdapter(Context mContext, ArtworkClickView artworkClickView) {
        this.mContext = mContext;
        this.artworkClickView = artworkClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav_artwork, parent, false);
        return new FavArtworkAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArtworkCatalogueModel favArtworkModel = favArtworkModels.get(position);
        // The description line shows the gallery and the title line shows the artist.
        holder.tv_artwork_desc.setText(favArtworkModel.getGallery());
        holder.tv_artwork_title.setText(favArtworkModel.getArtist());
        // Picasso loads the image from the model's file value into the row's ImageView.
        Picasso.get().load(favArtworkModel.getFile()).into(holder.iv_artwork);
        // Set on every bind, so a recycled row reports the model it currently shows and not an
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                artworkClickView.onClickArtwork(favArtworkModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return favArtworkModels.size();
    }

    /**
     * The list must not be null, because getItemCount calls size() on it.
     */
    public void setList(List<ArtworkCatalogueModel> favArtworkModels){
        this.favArtworkModels = favArtworkModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_artwork_title,tv_artwork_desc;
        private final ImageView iv_artwork;

        ViewHolder(View itemView) {
            super(itemView);
            tv_artwork_title = itemView.findViewById(R.id.tv_artwork_title);
            tv_artwork_desc = itemView.findViewById(R.id.tv_artwork_desc);
            iv_artwork = itemView.findViewById(R.id.iv_artwork);
        }
    }
}
