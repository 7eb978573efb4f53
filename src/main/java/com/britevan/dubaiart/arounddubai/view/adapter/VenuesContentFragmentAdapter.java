/*
 * Shows venues as rows of a title and a picture, reports a tapped venue to one listener, and asks
 * a second listener for more data as the user nears the end of the list. The host hands each batch
 * of venues to setList, which replaces the adapter's own copy and redraws every row.
 * onBindViewHolder then reads that same list both to fill a row and to decide when to request
 * more, passing the current item count to loadMore.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenuesModel;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VenuesContentFragmentAdapter extends RecyclerView.Adapter<VenuesContentFragmentAdapter.ViewHolder> {

    private final Context mContext;
    private final OnItemClickListener onItemClickListener;
    /**
     * Owned by the adapter: setList copies entries into it rather than keeping the caller's list,
     * so later changes to the caller's list don't show until setList is called again.
     */
    private List<AroundDubaiVenuesModel> aroundDubaiVenuesModelList = new ArrayList<>();
    private LoadMoreListener loadMoreListener;

    public VenuesContentFragmentAdapter(Context mContext, LoadMoreListener loadMoreListener, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.loadMoreListener = loadMoreListener;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VenuesContentFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.item_venues_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VenuesContentFragmentAdapter.ViewHolder holder, int position) {

        AroundDubaiVenuesModel aroundDubaiVenuesModel = aroundDubaiVenuesModelList.get(position);

        // An empty name clears the title, so a recycled row doesn't keep the previous venue's
        // title.
        if (!aroundDubaiVenuesModel.getName().isEmpty()) {
            holder.tv_venues_title.setText(Html.fromHtml(aroundDubaiVenuesModel.getName()));
        } else {
            holder.tv_venues_title.setText("");
        }
        // Picasso swaps the recycled row's picture for this venue's image, so a reused row doesn't
        // keep showing the previous venue.
        Picasso.get().load(aroundDubaiVenuesModel.getImage()).into(holder.iv_venues);

        // The listener reads getAdapterPosition at tap time rather than the bound position, so a
        // row that moved after binding still reports its current venue. The position is
        // NO_POSITION while a row is being removed, and the tap is then ignored.
        holder.itemView.setOnClickListener(view -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                onItemClickListener.ItemTapped(aroundDubaiVenuesModelList.get(holder.getAdapterPosition()));
        });

        // Paging trigger: with 20 items, binding position 17 calls loadMore(20). Lists shorter
        // than 3 items never trigger, since the target position is negative. The call fires again
        // whenever that row is re-bound, such as when the user scrolls back to it.
        if (position == getItemCount() - 3) {
            if (loadMoreListener != null) loadMoreListener.loadMore(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return aroundDubaiVenuesModelList.size();
    }

    public void setList(List<AroundDubaiVenuesModel> aroundDubaiVenuesModelList) {
        this.aroundDubaiVenuesModelList.clear();
        this.aroundDubaiVenuesModelList.addAll(aroundDubaiVenuesModelList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_venues_title;
        private final ImageView iv_venues;

        ViewHolder(View itemView) {
            super(itemView);

            tv_venues_title = itemView.findViewById(R.id.tv_venues_title);
            iv_venues = itemView.findViewById(R.id.iv_venues);
        }

    }

    public interface OnItemClickListener {
        public void ItemTapped(AroundDubaiVenuesModel aroundDubaiVenuesModel);
    }

}
