/*
 * Renders the strip of catalogue section tabs and tracks the selected one by its index in pos. A
 * tap moves the selection, redraws all tabs while keeping the scroll position, and then reports
 * the section to ArtworkSectionClickView. setSelected and setFavSelected move the selection from
 * code, one by category id and the other by the "Favourites" action. Both return the resulting
 * index and section in a map.
 */
package com.britevan.dubaiart.artworkcatalogue.view.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.model.ArtworkCatalogueSection;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkSectionClickView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtworkSectionsAdapter extends RecyclerView.Adapter<ArtworkSectionsAdapter.ViewHolder> {
    private List<ArtworkCatalogueSection> artworkCatalogueSections = new ArrayList<>();
    /**
     * Index of the highlighted section. It starts at 0, so the first section is highlighted until
     * something changes it. setList does not reset it, so a new list keeps the old index.
     */
    private int pos = 0;
    private final Context mContext;
    private final RecyclerView recyclerView;
    private final ArtworkSectionClickView artworkSectionClickView;
    public ArtworkSectionsAdapter(Context mContext, RecyclerView recyclerView, ArtworkSectionClickView artworkSectionClickView) {
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        this.artworkSectionClickView = artworkSectionClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artwork_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ArtworkCatalogueSection artworkCatalogueSection = artworkCatalogueSections.get(position);
        holder.tv_title.setText(artworkCatalogueSection.getName());
        // Sections flagged withImage show the heart icon with no title padding; all others hide it
        // and indent the title by 10 pixels.
        if (artworkCatalogueSection.isWithImage()) {
            holder.iv_heart.setVisibility(View.VISIBLE);
            holder.tv_title.setPadding(0,0,0,0);
        } else {
            holder.iv_heart.setVisibility(View.GONE);
            holder.tv_title.setPadding(10,0,0,0);
        }
        // The selected index gets a black heart, a black title and a visible underline; every
        // other row gets a grey heart, a translucent grey title and no line.
        if (position==pos) {
            holder.iv_heart.setImageResource(R.drawable.icon_heart_black);
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.iv_heart.setImageResource(R.drawable.icon_heart_grey);
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.grey_trans_30));
            holder.line.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout manager's scroll state is saved before notifyDataSetChanged and
                // restored right after, so redrawing every row to move the highlight keeps the
                // strip at its current scroll offset.
                Parcelable recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                pos = position;
                notifyDataSetChanged();
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                // The listener learns of the tap only after the highlight has moved.
                artworkSectionClickView.onClickArtworkSection(artworkCatalogueSection);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artworkCatalogueSections.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_heart;
        View line;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_heart = itemView.findViewById(R.id.iv_heart);
            line = itemView.findViewById(R.id.line);
        }
    }
    /**
     * Replaces the sections and redraws everything; pos is left unchanged.
     */
    public void setList(List<ArtworkCatalogueSection> artworkCatalogueSections){
        this.artworkCatalogueSections = artworkCatalogueSections;
        notifyDataSetChanged();
    }
    /**
     * Selects the first section whose id equals category_id. If none matches, pos keeps its
     * previous value, the map holds null for the section, and the strip is still redrawn. Example:
     * with ids 5, 9 and 12, category_id 9 gives pos 1 and the second section.
     */
    public HashMap<String,Object> setSelected(long category_id) {
        HashMap<String,Object> hashMap = new HashMap<>();
        ArtworkCatalogueSection artworkCatalogueSection = null;
        for (int i = 0; i<artworkCatalogueSections.size();i++) {
            if (artworkCatalogueSections.get(i).getId()== category_id) {
                pos = i;
                artworkCatalogueSection = artworkCatalogueSections.get(i);
                break;
            }
        }
        notifyDataSetChanged();
        // Results are returned under the keys "pos" (a boxed Integer) and
        // "artworkCatalogueSection", so callers must cast them.
        hashMap.put("pos",pos);
        hashMap.put("artworkCatalogueSection",artworkCatalogueSection);
        return hashMap;
    }

    /**
     * Works like setSelected, but matches the first section whose action equals "Favourites",
     * ignoring case.
     */
    public HashMap<String,Object> setFavSelected() {
        HashMap<String,Object> hashMap = new HashMap<>();
        ArtworkCatalogueSection artworkCatalogueSection = null;
        for (int i = 0; i<artworkCatalogueSections.size();i++) {
            if (artworkCatalogueSections.get(i).getAction().equalsIgnoreCase("Favourites")) {
                pos = i;
                artworkCatalogueSection = artworkCatalogueSections.get(i);
                break;
            }
        }
        notifyDataSetChanged();
        hashMap.put("pos",pos);
        hashMap.put("artworkCatalogueSection",artworkCatalogueSection);
        return hashMap;
    }
}
