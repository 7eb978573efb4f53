/*
 * Shows the image URLs of one artwork catalogue model as a RecyclerView list, loading each URL
 * into its cell with Glide. setList supplies both the model and its image list and refreshes the
 * list; binding reads the model's media type, so a model must be set before any cell is bound.
 * Items of type jpeg or jpg make the whole cell clickable, while video items show a play icon that
 * takes the click, and both report the same model to the ArtworkClickView.
 */
package com.britevan.dubaiart.artworkcatalogue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

    private final Context mContext;
    private final ArtworkClickView artworkClickView;
    private ArtworkCatalogueModel artworkCatalogueModel;
    /**
     * Starts empty, so getItemCount returns 0 and no cell is bound until setList supplies a model.
     */
    private List<String> urls = new ArrayList<>();

    public ImagesAdapter(Context context, ArtworkClickView artworkClickView) {
        mContext = context;
        this.artworkClickView = artworkClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String url = urls.get(position);
        Glide.with(mContext).load(url).into(holder.iv_image);
        // The media type comes from the shared model, not from each URL, so every cell in the list
        // gets the same click behaviour; "jpeg" or "jpg" makes the whole cell clickable.
        if (artworkCatalogueModel.getMedia_type().equals("jpeg") || artworkCatalogueModel.getMedia_type().equals("jpg")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    artworkClickView.onClickArtwork(artworkCatalogueModel);
                }
            });
        }
        // For "video" only the play icon is shown and clickable; any other media type leaves the
        // cell without a listener set here.
        if (artworkCatalogueModel.getMedia_type().equals("video")) {
            holder.iv_play_image.setVisibility(View.VISIBLE);
            holder.iv_play_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    artworkClickView.onClickArtwork(artworkCatalogueModel);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public void setList(ArtworkCatalogueModel artworkCatalogueModel) {
        this.artworkCatalogueModel = artworkCatalogueModel;
        // The adapter now holds the model's own image list, and notifyDataSetChanged rebinds every
        // visible cell against it.
        urls = artworkCatalogueModel.getImages();
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        ImageView iv_play_image;

        /**
         * Both image views are looked up once per holder, so each bind reuses them without
         * searching the view tree again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_play_image = itemView.findViewById(R.id.iv_play_image);
        }

    }

}
