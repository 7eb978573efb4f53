/*
 * Binds notification title and description rows into a RecyclerView. The list is empty until
 * setList supplies one, so the view shows no rows at first. Each row carries a last_item view that
 * is shown only on the final row. The adapter keeps no other state besides the list reference it
 * was given.
 */
package com.britevan.dubaiart.profile.notifications.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.notifications.model.NotificationsModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {
    private List<NotificationsModel> notificationsModels = new ArrayList<>();

    private final Context mContext;

    public NotificationsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationsModel notificationsModel = notificationsModels.get(position);

        holder.tv_notification_title.setText(notificationsModel.getTitle());
        holder.tv_notification_desc.setText(notificationsModel.getDesc());

        // Visibility is set on both branches because recycled holders keep their old state. For
        // example, with 3 items only position 2 shows last_item, and a holder reused from that row
        // for position 0 hides it again.
        if (position == notificationsModels.size() - 1) {
            holder.last_item.setVisibility(View.VISIBLE);
        } else {
            holder.last_item.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return notificationsModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_notification_title, tv_notification_desc;
        View last_item;

        ViewHolder(View itemView) {
            super(itemView);

            tv_notification_title = itemView.findViewById(R.id.tv_notification_title);
            tv_notification_desc = itemView.findViewById(R.id.tv_notification_desc);
            last_item = itemView.findViewById(R.id.last_item);

        }

    }

    /**
     * This stores the caller's list itself rather than a copy. notifyDataSetChanged rebinds every
     * row, which also moves the last_item marker when the list size changes.
     */
    public void setList(List<NotificationsModel> notificationsModels) {
        this.notificationsModels = notificationsModels;

        notifyDataSetChanged();
    }
}
