/*
 * Shows the items of one programme tab in a RecyclerView. Each row gets HTML-rendered content, a
 * timing label and a button that opens the item's link in a browser. The list is empty until
 * setList swaps in the caller's list reference (it does not copy it) and tells the view to rebind.
 * The Context given at construction is the one that starts the browser activity.
 */
package com.britevan.dubaiart.fairprogramme.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingTabItemsModel;

import java.util.ArrayList;
import java.util.List;

public class ProgrammingTabItemsAdapter extends RecyclerView.Adapter<ProgrammingTabItemsAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setList is called. setList replaces the whole
     * list rather than adding to it.
     */
    private List<ProgrammingTabItemsModel> programmingTabItemsModels = new ArrayList<>();

    private final Context mContext;

    public ProgrammingTabItemsAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ProgrammingTabItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_programming_tab_item, parent, false);
        return new ProgrammingTabItemsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgrammingTabItemsAdapter.ViewHolder holder, int position) {

        final ProgrammingTabItemsModel programmingTabItemsModel = programmingTabItemsModels.get(position);
        // getContent must not be null. Empty content clears the text explicitly; otherwise a
        // recycled holder would keep the previous row's content.
        if (!programmingTabItemsModel.getContent().isEmpty()) {
            holder.tv_content.setText(Html.fromHtml(programmingTabItemsModel.getContent()));
        } else {
            holder.tv_content.setText("");
        }
        holder.tv_time.setText(programmingTabItemsModel.getTiming());
        holder.tv_btn.setText(programmingTabItemsModel.getLink_name());

        // Visibility is set in both branches for the same recycling reason. A null or empty link
        // hides the button, so its label never shows without a link.
        if (programmingTabItemsModel.getLink() != null && !programmingTabItemsModel.getLink().isEmpty()) {
            holder.tv_btn.setVisibility(View.VISIBLE);
        } else {
            holder.tv_btn.setVisibility(View.GONE);
        }

        holder.tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (programmingTabItemsModel.getLink() != null && !programmingTabItemsModel.getLink().isEmpty()) {
                    if (programmingTabItemsModel.getLink().toLowerCase().startsWith("http")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(programmingTabItemsModel.getLink()));
                        mContext.startActivity(browserIntent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return programmingTabItemsModels.size();
    }

    public void setList(List<ProgrammingTabItemsModel> programmingTabItemsModels) {
        this.programmingTabItemsModels = programmingTabItemsModels;
        // A full refresh with no diffing, so every visible row rebinds.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time;
        private final TextView tv_content;
        private final Button tv_btn;

        ViewHolder(View itemView) {
            super(itemView);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_btn = itemView.findViewById(R.id.tv_btn);
        }
    }
}
