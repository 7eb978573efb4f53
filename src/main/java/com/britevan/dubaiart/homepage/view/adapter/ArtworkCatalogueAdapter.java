/*
 * Displays artwork catalogue entries in a RecyclerView. setList swaps in the list and redraws
 * every row. Each bind fills the artist and gallery text, loads the picture with Picasso, and
 * hides the row's progress spinner once that load ends, whether it succeeds or fails. A row tap
 * hands its model to the ArtworkClickView given at construction.
 */
package com.britevan.dubaiart.homepage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArtworkCatalogueAdapter extends RecyclerView.Adapter<ArtworkCatalogueAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first setList; after that it is the very
     * list the caller passed, not a copy.
     */
    private List<ArtworkCatalogueModel> artworkCatalogueModels = new ArrayList<>();
    private final Context mContext;
    private final ArtworkClickView artworkClickView;

    public ArtworkCatalogueAdapter(Context context, ArtworkClickView artworkClickView) {
        this.mContext = context;
        this.artworkClickView = artworkClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artwork_catalogue, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ArtworkCatalogueModel artworkCatalogueModel = artworkCatalogueModels.get(position);
        // The description view shows the gallery, and the title view on the next line shows the
        // artist.
        holder.tv_artwork_catalogue_desc.setText(artworkCatalogueModel.getGallery());
        holder.tv_artwork_catalogue_title.setText(artworkCatalogueModel.getArtist());
        // The callback runs on both outcomes, so the spinner is removed whether the image loads or
        // fails; without onError a broken URL would leave it spinning.
        Picasso.get().load(artworkCatalogueModel.getFile()).into(holder.iv_artwork_catalogue, new Callback() {
            @Override
            public void onSuccess() {
                holder.progress.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                holder.progress.setVisibility(View.GONE);
            }
        });
        // The listener is set again on every bind because holders are recycled; it captures this
        // position's model, so a tap reports the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artworkClickView.onClickArtwork(artworkCatalogueModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artworkCatalogueModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_artwork_catalogue_title;
        private final TextView tv_artwork_catalogue_desc;
        private final ImageView iv_artwork_catalogue;
        private final ProgressBar progress;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_artwork_catalogue_title = itemView.findViewById(R.id.tv_artwork_catalogue_title);
            this.tv_artwork_catalogue_desc = itemView.findViewById(R.id.tv_artwork_catalogue_desc);
            this.iv_artwork_catalogue = itemView.findViewById(R.id.iv_artwork_catalogue);
            this.progress = itemView.findViewById(R.id.progress);
        }
    }

    public void setList(List<ArtworkCatalogueModel> artworkCatalogueModels){
        this.artworkCatalogueModels = artworkCatalogueModels;
        // notifyDataSetChanged rebinds all visible rows, since no per-item change is reported.
        notifyDataSetChanged();
    }

}
