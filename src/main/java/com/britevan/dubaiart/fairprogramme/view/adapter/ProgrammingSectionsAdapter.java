/*
 * Draws a strip of section tabs in which one tab, tracked by index, is shown black with its
 * underline visible, and the rest are grey without it. A tap moves the selection, redraws the
 * strip while keeping its scroll position, and then reports the chosen tab to the click callback.
 * Tabs come from setList, which replaces the list whole.
 */
package com.britevan.dubaiart.fairprogramme.view.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingTabsModel;
import com.britevan.dubaiart.fairprogramme.view.ProgrammingSectionClickView;

import java.util.ArrayList;
import java.util.List;

public class ProgrammingSectionsAdapter extends RecyclerView.Adapter<ProgrammingSectionsAdapter.ViewHolder> {
    private final Context mContext;
    private final RecyclerView recyclerView;
    private final ProgrammingSectionClickView programmingSectionClickView;
    private List<ProgrammingTabsModel> programmingTabsModels =new ArrayList<>();
    /**
     * Index of the highlighted tab, starting at the first. setList leaves it unchanged, so after a
     * new list the same index stays selected, and no tab is selected when the list is shorter.
     */
    private int pos =0;

    public ProgrammingSectionsAdapter(Context mContext, RecyclerView recyclerView, ProgrammingSectionClickView programmingSectionClickView) {
        this.mContext = mContext;
        this.recyclerView=recyclerView;
        this.programmingSectionClickView=programmingSectionClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_section,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProgrammingTabsModel programmingTabsModel = programmingTabsModels.get(position);
        holder.tv_title.setText(programmingTabsModel.getTitle());
        // Both branches set the colour and the underline, since a recycled holder may still show
        // the other state.
        if(position==pos){
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.grey_trans_30));
            holder.line.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keep the scroll position while the selection is redrawn
                Parcelable recyclerViewState;
                // The state is saved before the redraw and restored right after it. The callback
                // runs last, once the new highlight has already been requested.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                // position is the index captured when this row was bound.
                pos=position;
                notifyDataSetChanged();
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                programmingSectionClickView.onClickProgrammingSection(programmingTabsModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return programmingTabsModels.size();
    }

    public void setList(List<ProgrammingTabsModel> programmingTabsModels) {
        this.programmingTabsModels = programmingTabsModels;
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        View line;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            line=itemView.findViewById(R.id.line);

        }
    }
}
