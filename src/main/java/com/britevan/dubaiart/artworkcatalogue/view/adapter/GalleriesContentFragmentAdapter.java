/*
 * Shows the galleries of the current galleries section as rows with an HTML-rendered title and a
 * Picasso-loaded image, and sends row taps to GalleryClickView. Binding the third row from the end
 * asks LoadMoreListener for more rows. setList follows the same rules as the artwork catalogue
 * adapter. A new section action replaces the rows, and the same action appends the next page.
 */
package com.britevan.dubaiart.artworkcatalogue.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.galleries.model.GalleriesSection;
import com.britevan.dubaiart.galleries.view.GalleryClickView;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GalleriesContentFragmentAdapter extends RecyclerView.Adapter<GalleriesContentFragmentAdapter.ViewHolder> {
    private List<GalleryModel> galleryModels = new ArrayList<>();
    /**
     * Section whose action string setList compares to choose between replacing and appending.
     */
    private GalleriesSection galleriesSection;
    private final Context mContext;
    private final GalleryClickView galleryClickView;
    private LoadMoreListener loadMoreListener;
    /**
     * loadMoreListener may be null; binding then never requests more rows.
     */
    public GalleriesContentFragmentAdapter(Context mContext, GalleryClickView galleryClickView, LoadMoreListener loadMoreListener) {
        this.mContext = mContext;
        this.galleryClickView = galleryClickView;
        this.loadMoreListener = loadMoreListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_fragment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GalleryModel galleryModel = galleryModels.get(position);
        // Names are rendered as HTML. An empty name clears the title view.
        if (!galleryModel.getName().isEmpty())
            holder.tv_gallery_title.setText(Html.fromHtml(galleryModel.getName()));
        else
            holder.tv_gallery_title.setText("");

        // Picasso loads image_url into the row image, with no placeholder or error callback set
        // here.
        Picasso.get().load(galleryModel.getImage_url()).into(holder.iv_gallery);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryClickView.onClickGallery(galleryModel);
            }
        });
        // Fires on every bind of the third-from-last row, with no page-size check. Example: with
        // 20 rows, binding row 17 calls loadMore(20); with only 2 rows the target index is -1, so
        // nothing is requested.
        if (position == getItemCount() - 3 && loadMoreListener!=null) {
            loadMoreListener.loadMore( getItemCount());
        }

    }

    @Override
    public int getItemCount() {
        return galleryModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_gallery_title;
        private final ImageView iv_gallery;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_gallery_title = itemView.findViewById(R.id.tv_gallery_title);
            iv_gallery = itemView.findViewById(R.id.iv_gallery);
        }
    }

    public void setList(List<GalleryModel> galleryModels, GalleriesSection galleriesSection) {
        // On the first call, or when the action differs (ignoring case), the section and rows are
        // replaced wholesale and everything is redrawn.
        if (this.galleriesSection == null || !this.galleriesSection.getAction().equalsIgnoreCase(galleriesSection.getAction())) {
            this.galleriesSection = galleriesSection;
            this.galleryModels = galleryModels;
            notifyDataSetChanged();
        } else if (this.galleriesSection.getAction().equalsIgnoreCase(galleriesSection.getAction())) {
            // Same action with no rows yet: take the incoming list and redraw everything.
            if (this.galleryModels.isEmpty()) {
                this.galleryModels = galleryModels;
                notifyDataSetChanged();
            } else {
                // Same action with existing rows: append and announce only the new range. For
                // example, 10 existing rows plus 10 new ones notify an insert starting at 10 with
                // count 10.
                int curSize = this.galleryModels.size();
                this.galleryModels.addAll(galleryModels);
                notifyItemRangeInserted(curSize, galleryModels.size());
            }
        }
    }
    /**
     * The current section, or null before setList runs.
     */
    public GalleriesSection getGalleriesSection() {
        return galleriesSection;
    }
}
