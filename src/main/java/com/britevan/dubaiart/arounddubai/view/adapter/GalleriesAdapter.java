/*
 * Lists galleries by name and forwards a tapped gallery's model to the GalleryClickView passed in
 * at construction, which handles whatever follows. setList replaces the list and redraws all rows.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.galleries.view.GalleryClickView;

import java.util.ArrayList;
import java.util.List;

public class GalleriesAdapter extends RecyclerView.Adapter<GalleriesAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Receives row taps; each row's click listener calls it on the main thread.
     */
    private final GalleryClickView galleryClickView;
    /**
     * Starts empty, so no rows show before setList.
     */
    private List<GalleryModel> galleryModels = new ArrayList<>();

    public GalleriesAdapter(Context context, GalleryClickView galleryClickView) {
        this.mContext = context;
        this.galleryClickView = galleryClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_gallery,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GalleryModel galleryModel = galleryModels.get(position);

        holder.tv_gallery_title.setText(galleryModel.getName());

        // The model is captured when the row is bound, and the listener is replaced on every bind,
        // so a tap reports the gallery currently shown in that holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryClickView.onClickGallery(galleryModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryModels.size();
    }

    /**
     * Keeps the caller's list reference, and notifyDataSetChanged makes RecyclerView rebind every
     * visible row.
     */
    public void setList(List<GalleryModel> galleryModels) {
        this.galleryModels = galleryModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_gallery_title;
        private final ImageView iv_gallery;

        ViewHolder(View v) {
            super(v);
            tv_gallery_title = v.findViewById(R.id.tv_gallery_title);
            iv_gallery = v.findViewById(R.id.iv_gallery);
        }
    }
}
