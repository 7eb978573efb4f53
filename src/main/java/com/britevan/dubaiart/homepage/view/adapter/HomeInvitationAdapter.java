/*
 * Shows ticket entries as image cards in a RecyclerView. setList installs the list and refreshes
 * all rows. Each bind loads the entry's home ticket image with Picasso, or clears the image when
 * that URL is empty. It also wires a tap to the TicketDetailsClickView passed in, which may be
 * null.
 */
package com.britevan.dubaiart.homepage.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.view.TicketDetailsClickView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeInvitationAdapter extends RecyclerView.Adapter<HomeInvitationAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Empty until setList, so no rows show; setList then stores the caller's own list rather than
     * a copy.
     */
    private List<TicketsModel> ticketsModels = new ArrayList<>();
    private final TicketDetailsClickView ticketDetailsClickView;

    public HomeInvitationAdapter(Context context, TicketDetailsClickView ticketDetailsClickView) {
        this.mContext = context;
        this.ticketDetailsClickView = ticketDetailsClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the invitation home layout; attachToRoot is false because RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invitation_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketsModel ticketsModel = ticketsModels.get(position);
        // String.valueOf prints "null" for a missing URL instead of throwing, so logging is safe
        // to run before the emptiness check.
        Log.e("Image Url>>",String.valueOf(ticketsModel.getHomeTicket()));
        // With an empty or null URL nothing is loaded, and the image view is cleared.
        if (!TextUtils.isEmpty(ticketsModel.getHomeTicket())){
            Picasso.get().load(ticketsModel.getHomeTicket()).into(holder.iv_invitation);
        } else {
            // Cancelling first matters for recycled holders: a load started for an earlier item
            // could otherwise finish later and put that item's image back into this row.
            Picasso.get().cancelRequest(holder.iv_invitation);
            holder.iv_invitation.setImageDrawable(null);
        }
        // Set again on each bind so the captured ticketsModel matches the row currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click view may be null, in which case taps do nothing.
                if (ticketDetailsClickView != null){
                    ticketDetailsClickView.onClickTicketDetails(ticketsModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketsModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View cl_open_ticket_details;
        private final ConstraintLayout cl_vip;
        private final View cl_platinum, cl_middle;
        private final TextView tv_public_days_content, tv_public_days_times, tv_vip_opening_content;
        private final TextView tv_open_action, tv_ticket_name;
        private final TextView tv_times, tv_dates;
        private final TextView tv_hours_content;
        private final TextView tv_public, tv_public_content;
        private final ImageView iv_invitation;

        /**
         * Each child is looked up once per holder so binds avoid repeated findViewById calls; an
         * id absent from the layout leaves that field null.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cl_open_ticket_details = itemView.findViewById(R.id.cl_open_ticket_details);
            cl_vip = itemView.findViewById(R.id.cl_vip);
            cl_platinum = itemView.findViewById(R.id.cl_platinum);
            cl_middle = itemView.findViewById(R.id.cl_middle);
            tv_public_days_content = itemView.findViewById(R.id.tv_public_days_content);
            tv_public_days_times = itemView.findViewById(R.id.tv_public_days_times);
            tv_vip_opening_content = itemView.findViewById(R.id.tv_vip_opening_content);

            tv_open_action = itemView.findViewById(R.id.tv_open_action);
            tv_ticket_name = itemView.findViewById(R.id.tv_ticket_name);

            tv_times = itemView.findViewById(R.id.tv_times);
            tv_dates = itemView.findViewById(R.id.tv_dates);

            tv_hours_content = itemView.findViewById(R.id.tv_hours_content);

            tv_public = itemView.findViewById(R.id.tv_public);
            tv_public_content = itemView.findViewById(R.id.tv_public_content);
            iv_invitation = itemView.findViewById(R.id.iv_invitation);

        }

    }

    public void setList(List<TicketsModel> ticketsModels){
        this.ticketsModels = ticketsModels;
        // Every visible row is rebound, since no item-level change is reported.
        notifyDataSetChanged();
    }

}
