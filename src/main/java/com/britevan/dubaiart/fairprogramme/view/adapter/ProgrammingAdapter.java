/*
 * Shows programmes as rows with a title and an image, and the list grows page by page: the first
 * list handed in becomes the store, and each later one is appended after it. Binding the
 * second-to-last row asks the load-more listener for more and passes the current count. A tap
 * reports the programme through the click callback.
 */
package com.britevan.dubaiart.fairprogramme.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;
import com.britevan.dubaiart.fairprogramme.view.ProgrammingDetailsClickView;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProgrammingAdapter extends RecyclerView.Adapter<ProgrammingAdapter.ViewHolder> {
    private final Context mContext;
    private final ProgrammingDetailsClickView programmingDetailsClickView;
    private final LoadMoreListener loadMoreListener;

    /**
     * Starts empty. The first setList while it is empty swaps in the caller's list, and later
     * pages are added into that same list.
     */
    private List<ProgrammingModel> programmingModels =new ArrayList<>();

    public ProgrammingAdapter(Context context, ProgrammingDetailsClickView programmingDetailsClickView, LoadMoreListener loadMoreListener) {
        mContext = context;
        this.programmingDetailsClickView=programmingDetailsClickView;
        this.loadMoreListener=loadMoreListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_programming, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProgrammingModel programmingModel = programmingModels.get(position);
        holder.tv_programming_title.setText(programmingModel.getTitle());
        Picasso.get().load(programmingModel.getImage_url()).into(holder.iv_programming);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               programmingDetailsClickView.onClickProgrammingDetails(programmingModel);
            }
        });

        // Ask for the next page shortly before the end of the list is reached
        if (position == getItemCount () - 2) {
            // With 10 items, binding position 8 calls loadMore(10). The call repeats every time
            // that row is bound again. A list of one item never reaches it, since position would
            // have to be -1.
            loadMoreListener.loadMore(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return programmingModels.size();
    }

    public void setList(List<ProgrammingModel> programmingModels) {
        // While the store is empty the incoming list replaces it, even when that list is empty
        // too, so an empty first page keeps the next call on this branch.
        if(this.programmingModels.isEmpty()) {
            this.programmingModels = programmingModels;
            notifyDataSetChanged();
        }else{
            int sizeBefore =this.programmingModels.size();
            this.programmingModels.addAll(programmingModels);
            // Only the new rows are announced. With 10 items and a page of 10 more, rows 10 to 19
            // are inserted and the earlier rows are not redrawn.
            notifyItemRangeInserted(sizeBefore,programmingModels.size());

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_programming_title;
        private final TextView tv_programming_desc;
        private final ImageView iv_programming;

        ViewHolder(View itemView) {
            super(itemView);
            tv_programming_title = (TextView) itemView.findViewById(R.id.tv_programming_title);
            tv_programming_desc = (TextView) itemView.findViewById(R.id.tv_programming_desc);
            iv_programming = (ImageView) itemView.findViewById(R.id.iv_programming);
        }
    }
}
