/*
 * Renders the profile's tickets in a RecyclerView, one item layout per ticket, and reports taps
 * through an optional TicketDetailsClickView. Each bind reads the stored user once and combines
 * three flags to style the row. The user's public-access status picks the action label and the
 * dates text, and the ticket's guest flag picks grey or standard backgrounds and the name text.
 * The platinum flag switches between the platinum panel with a fixed grey tint and the vip panel
 * tinted with the ticket's own colour. setList replaces the data and rebinds all rows.
 */
package com.britevan.dubaiart.profile.main.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.TicketDetailsClickView;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.ViewHolder>{

    /**
     * Empty at first, so getItemCount is 0 until setList swaps in the caller's list.
     */
    private List<TicketsModel> ticketsModels = new ArrayList<>();
    private final Context mContext;
    private final TicketDetailsClickView ticketDetailsClickView;

    public TicketsAdapter(Context mContext, TicketDetailsClickView ticketDetailsClickView) {
        this.mContext = mContext;
        this.ticketDetailsClickView = ticketDetailsClickView;
    }

    @Override
    public TicketsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_profile, parent, false);
        return new TicketsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TicketsAdapter.ViewHolder holder, int position) {
        TicketsModel ticketsModel = ticketsModels.get(position);

        // Read once per bind and may be null; every use below checks for null first.
        final UserModel user = SharedPreferencesUtils.getUser();
        // Public access wins over the ticket type: such users always see the open-ticket label,
        // while other users see it only for platinum tickets and get the invitation label
        // otherwise.
        if (user != null && user.isUserStatusIsPublicAccess()) {
            holder.tv_open_action.setText(mContext.getString(R.string.open_ticket));
        } else if (ticketsModel.isPlatinumList()) {
            holder.tv_open_action.setText(mContext.getString(R.string.open_ticket));
        } else {
            holder.tv_open_action.setText(mContext.getString(R.string.open_invitation));
        }

        // Guest tickets get the grey backgrounds and a light grey action strip; the branches below
        // then tint these same backgrounds.
        if (ticketsModel.isGuestTicket()) {
            holder.cl_vip.setBackgroundResource(R.drawable.background_profile_ticket_0_grey);
            holder.cl_platinum.setBackgroundResource(R.drawable.background_profile_ticket_0_grey);
            holder.cl_middle.setBackgroundResource(R.drawable.background_profile_ticket_1_grey);
            holder.cl_open_ticket_details.setBackgroundResource(R.drawable.background_profile_ticket_2_grey);
            holder.tv_open_action.setBackgroundResource(R.color.light_grey_ticket);
        } else {
            holder.cl_vip.setBackgroundResource(R.drawable.background_profile_ticket_0);
            holder.cl_platinum.setBackgroundResource(R.drawable.background_profile_ticket_0);
            holder.cl_middle.setBackgroundResource(R.drawable.background_profile_ticket_1);
            holder.cl_open_ticket_details.setBackgroundResource(R.drawable.background_profile_ticket_2);
            holder.tv_open_action.setBackgroundResource(R.color.light_blue);
        }

        // Platinum tickets show the platinum panel instead of the vip one, hide the public rows,
        // and take their date and opening hour from the platinum fields.
        if (ticketsModel.isPlatinumList()) {
            holder.cl_platinum.setVisibility(View.VISIBLE);
            holder.cl_vip.setVisibility(View.GONE);

            holder.tv_public.setVisibility(View.GONE);
            holder.tv_public_content.setVisibility(View.GONE);

            holder.tv_times.setText(ticketsModel.getPlatinumlist_event_date());

            holder.tv_hours_content.setText(ticketsModel.getPlatinumlist_ticket_opening_hour());

            // The title is replaced only when the type is non-empty; otherwise tv_title is
            // cleared.
            if (ticketsModel.getType() != null && !ticketsModel.getType().isEmpty()) {
                holder.tv_title.setText(ticketsModel.getType());
            } else {
                holder.tv_title.setText("");
            }

            // A fixed light grey tint covers all five sections, so the ticket's own colour is not
            // used for platinum tickets.
            holder.cl_vip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ededed")));
            holder.cl_platinum.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ededed")));
            holder.cl_middle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ededed")));
            holder.cl_open_ticket_details.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ededed")));
            holder.tv_open_action.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ededed")));
        } else {
            // The title is cleared because a recycled row may still hold a platinum ticket's type.
            holder.tv_title.setText("");
            holder.cl_platinum.setVisibility(View.GONE);
            holder.cl_vip.setVisibility(View.VISIBLE);

            // Public-access users see the public days instead of the general dates. Newlines
            // become <br> because Html.fromHtml treats a raw newline as plain whitespace: "Fri"
            // newline "Sat" would show as "Fri Sat", while "Fri<br>Sat" keeps two lines. The
            // public days value must be non-null here.
            if ((user != null && user.isUserStatusIsPublicAccess())) {
                String convertedString = ticketsModel.getPublicDays().replace("\n", "<br>");
                holder.tv_dates.setText(Html.fromHtml(convertedString));
            } else {
                holder.tv_dates.setText(Html.fromHtml(ticketsModel.getDates()));
            }
            holder.tv_public_days_times.setText(ticketsModel.getPublicDaysTimes());
            // Here the public days are set as plain text, so their newlines stay line breaks
            // without HTML conversion.
            holder.tv_public_days_content.setText(ticketsModel.getPublicDays());
            holder.tv_vip_opening_content.setText(ticketsModel.getVipOpening());

            // The default name depends on the guest flag; for public-access users the next block
            // overwrites it with the user's status text.
            if (ticketsModel.isGuestTicket()) {
                holder.tv_ticket_name.setText(mContext.getString(R.string.for_your_guest));
            } else {
                holder.tv_ticket_name.setText(mContext.getString(R.string.invitation_card));
            }

            if (user != null && user.isUserStatusIsPublicAccess()) {
                holder.tv_ticket_name.setText(user.getTextStatusIsPublicAccess());

                // A status text containing the digit 1 hides the dates and re-anchors the name to
                // the vip panel's top, bottom and left edges, which centres it vertically at the
                // left.
                if (user.getTextStatusIsPublicAccess().contains("1")) {
                    holder.tv_dates.setVisibility(View.GONE);
                    // The new params drop any earlier constraints on the name; the 32 is in
                    // pixels, since setMargins takes pixels and not dp.
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                    );
                    lp.setMargins(32, 0, 0, 0);
                    holder.tv_ticket_name.setLayoutParams(lp);

                    // Cloned after setLayoutParams so the copied set carries the new margin;
                    // applyTo then writes it back together with the three parent connections.
                    ConstraintSet set = new ConstraintSet();
                    set.clone(holder.cl_vip);

                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);

                    set.applyTo(holder.cl_vip);
                }
            }

            // Color.parseColor needs a non-null string such as "#1a2b3c" or "#801a2b3c" and throws
            // IllegalArgumentException for an unrecognised format.
            holder.cl_vip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_platinum.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_middle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_open_ticket_details.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.tv_open_action.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click view may be null, since the constructor accepts any value; taps are
                // then ignored.
                if(ticketDetailsClickView != null)
                    ticketDetailsClickView.onClickTicketDetails(ticketsModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketsModels.size();
    }

    /**
     * The list must not be null, because getItemCount calls size() on it; all rows are rebound.
     */
    public void setList(List<TicketsModel> ticketsModels){
        this.ticketsModels = ticketsModels;
        notifyDataSetChanged();
    }

    /**
     * Holds the looked-up views; cl_vip is kept as a ConstraintLayout because bind clones its
     * constraints into a ConstraintSet.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final View cl_open_ticket_details;
        private final ConstraintLayout cl_vip;
        private final View cl_platinum;
        private final View cl_middle;
        private final TextView tv_public_days_content;
        private final TextView tv_public_days_times;
        private final TextView tv_vip_opening_content;
        private final TextView tv_open_action;
        private final TextView tv_ticket_name;
        private final TextView tv_times;
        private final TextView tv_dates;
        private final TextView tv_hours_content;
        private final TextView tv_public;
        private final TextView tv_public_content;
        private final TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
            cl_open_ticket_details = itemView.findViewById(R.id.cl_open_ticket_details);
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
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
