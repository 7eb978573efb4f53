/*
 * Shows a vertical list where each row puts one gallery's name as a title above a two-column
 * nested grid that holds only that gallery. setList replaces the whole list and rebinds every row.
 * Each bind builds a fresh nested GalleriesContentFragmentAdapter that shares this adapter's
 * GalleryClickView, so a tap in any nested grid reaches the same handler.
 */
package com.britevan.dubaiart.galleries.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.GalleriesContentFragmentAdapter;
import com.britevan.dubaiart.galleries.view.GalleryClickView;

import java.util.ArrayList;
import java.util.List;

public class AllGalleriesSectionsAdapter extends RecyclerView.Adapter<AllGalleriesSectionsAdapter.ViewHolder> {

    private final Context mContext;
    private final GalleryClickView galleryClickView;
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<GalleryModel> galleriesModel = new ArrayList<>();

    public AllGalleriesSectionsAdapter(Context context, GalleryClickView galleryClickView) {
        this.mContext = context;
        this.galleryClickView = galleryClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_gallery_content, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GalleryModel gallery = galleriesModel.get(position);
        // Each row gets only its own entry, so each nested grid shows that row's gallery under
        // its title.
        List<GalleryModel> sectionItems = new ArrayList<>();
        sectionItems.add(gallery);
        holder.bind(gallery.getName(), sectionItems);
    }

    @Override
    public int getItemCount() {
        return galleriesModel.size();
    }

    /**
     * The caller's list is stored by reference, so later edits to it appear only after another
     * notify call.
     */
    public void setList(List<GalleryModel> galleriesModel) {
        this.galleriesModel = galleriesModel;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_list_title;
        RecyclerView rv_list;

        ViewHolder(View view) {
            super(view);
            tv_list_title = view.findViewById(R.id.tv_list_title);
            rv_list = view.findViewById(R.id.rv_list);
        }

        public void bind(String title, List<GalleryModel> items) {
            tv_list_title.setText(title);
            // no paging for the nested lists
            GalleriesContentFragmentAdapter adapter = new GalleriesContentFragmentAdapter(mContext, galleryClickView, null);

            // Each bind gets a new two-column layout manager, so a recycled row does not carry
            // over the previous row's grid state.
            GridLayoutManager mGridLayoutManager2 = new GridLayoutManager(mContext, 2);
            rv_list.setLayoutManager(mGridLayoutManager2);
            // With false, the nested RecyclerView keeps the child views it already holds for reuse
            // under the new adapter instead of recycling them all first.
            rv_list.swapAdapter(adapter, false);
            // The list is set after the adapter is attached, so the change notification reaches a
            // grid that is already showing this adapter.
            adapter.setList(items, null);

        }
    }

}
