/*
 * Renders the user's tickets as cards, choosing per ticket between a Platinum List layout and an
 * invitation (VIP) layout. Guest tickets get grey backgrounds, and each card is tinted with either
 * a fixed color or the ticket's own color string. The signed-in user is read from
 * SharedPreferencesUtils on every bind; a public-access user changes the action label, the source
 * of the dates text and the ticket name. Tapping a card passes its TicketsModel to the
 * TicketDetailsClickView, if one was given, and setList replaces the whole list.
 */
package com.britevan.dubaiart.profile.tickets.view.adapter;

import android.annotation.SuppressLint;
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

public class MyTicketsAdapter extends RecyclerView.Adapter<MyTicketsAdapter.ViewHolder> {

    private final Context mContext;
    private final TicketDetailsClickView ticketDetailsClickView;
    private List<TicketsModel> ticketsModels = new ArrayList<>();


    public MyTicketsAdapter(Context context, TicketDetailsClickView ticketDetailsClickView) {
        this.mContext = context;
        this.ticketDetailsClickView = ticketDetailsClickView;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_ticket, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final TicketsModel ticketsModel = ticketsModels.get(position);
        // Read on each bind, so a change to the stored user shows up the next time a card is
        // bound. It may be null, and every use below checks for that first.
        UserModel userModel = SharedPreferencesUtils.getUser();

        // Public-access users and all Platinum List tickets get the open-ticket label; every other
        // case gets the invitation label.
        if((userModel != null && userModel.isUserStatusIsPublicAccess()) || ticketsModel.isPlatinumList()){
            holder.tv_open_action.setText(mContext.getString(R.string.open_ticket));
        } else {
            holder.tv_open_action.setText(mContext.getString(R.string.open_invitation));
        }
        // Guest tickets switch all four card sections and the action button to the grey drawables.
        // The tints set further down are applied on top of whichever backgrounds are chosen here.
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

        // Platinum List tickets show the platinum header in place of the VIP one and hide the
        // public-access rows.
        if (ticketsModel.isPlatinumList()) {
            holder.cl_platinum.setVisibility(View.VISIBLE);
            holder.cl_vip.setVisibility(View.GONE);

            holder.tv_public.setVisibility(View.GONE);
            holder.tv_public_content.setVisibility(View.GONE);

            // Both texts are written in either case, including empty strings, so a recycled card
            // never keeps the previous ticket's date or title.
            if (!ticketsModel.getPlatinumlist_event_date().isEmpty()) {
                holder.tv_times.setText(ticketsModel.getPlatinumlist_event_date());
                // The title takes only the first character of the date string; for example, "2
                // Nov" yields "2-Day Ticket".
                holder.tv_title.setText(ticketsModel.getPlatinumlist_event_date().charAt(0) + "-Day Ticket");
            } else {
                holder.tv_times.setText("");
                holder.tv_title.setText("");
            }

            holder.tv_hours_content.setText(ticketsModel.getPlatinumlist_ticket_opening_hour());

            // All five parts get the same fixed tint, including the VIP header hidden just above.
            holder.cl_vip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dbcfbd")));
            holder.cl_platinum.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dbcfbd")));
            holder.cl_middle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dbcfbd")));
            holder.cl_open_ticket_details.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dbcfbd")));

            holder.tv_open_action.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dbcfbd")));
        } else {
            holder.cl_platinum.setVisibility(View.GONE);
            holder.cl_vip.setVisibility(View.VISIBLE);
            // Public-access users see the public days in the dates row and others see the ticket's
            // own dates; both strings are parsed as HTML markup.
            if(userModel != null && userModel.isUserStatusIsPublicAccess()) {
                holder.tv_dates.setText(Html.fromHtml(ticketsModel.getPublicDays()));
            } else {
                holder.tv_dates.setText(Html.fromHtml(ticketsModel.getDates()));
            }
            holder.tv_public_days_times.setText(ticketsModel.getPublicDaysTimes());
            holder.tv_public_days_content.setText(ticketsModel.getPublicDays());
            holder.tv_vip_opening_content.setText(ticketsModel.getVipOpening());

            // Sets the default name for guest or invitation tickets; for a public-access user, the
            // next block overwrites it with the user's status text.
            if (ticketsModel.isGuestTicket()) {
                holder.tv_ticket_name.setText(mContext.getString(R.string.for_your_guest));
            } else {
                holder.tv_ticket_name.setText(mContext.getString(R.string.invitation_card));
            }

            if(userModel != null && userModel.isUserStatusIsPublicAccess()) {
                holder.tv_ticket_name.setText(userModel.getTextStatusIsPublicAccess());
                // Only a status text containing the character "1" switches to the compact layout
                // below.
                if(userModel.getTextStatusIsPublicAccess().contains("1")) {
                    // hide the dates and pin the ticket name to the top, bottom and left of the card
                    holder.tv_dates.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the 32 left margin is not scaled for screen
                    // density.
                    lp.setMargins(32, 0, 0, 0);
                    // The fresh LayoutParams carry no constraints, which detaches the name from
                    // its layout anchors until the ConstraintSet below re-attaches it.
                    holder.tv_ticket_name.setLayoutParams(lp);

                    ConstraintSet set = new ConstraintSet();
                    // Cloning copies the current constraints of every child of cl_vip, so applying
                    // the set keeps the other children in place and changes only the name's
                    // anchors.
                    set.clone(holder.cl_vip);
                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    set.applyTo(holder.cl_vip);

                }
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // getColor must return a form such as "#RRGGBB" or a color name it knows.
            holder.cl_vip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_platinum.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_middle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_open_ticket_details.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.tv_open_action.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with a null TicketDetailsClickView, taps do nothing.
                if (ticketDetailsClickView != null) ticketDetailsClickView.onClickTicketDetails(ticketsModel);
            }
        });


    }


    @Override
    public int getItemCount() {
        return ticketsModels.size();
    }

    /**
     * Stores the given list reference in place of the old one and redraws every card.
     */
    public void setList(List<TicketsModel> ticketsModels) {
        this.ticketsModels = ticketsModels;

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_public_days_content;
        private final TextView tv_public_days_times;
        private final TextView tv_vip_opening_content;
        private final TextView tv_open_action;
        private final TextView tv_ticket_name;

        private final TextView tv_title;
        private final TextView tv_times;
        private final TextView tv_dates;
        private final TextView tv_public;
        private final TextView tv_public_content;
        private final TextView tv_hours_content;
        /**
         * Typed as ConstraintLayout because the public-access branch applies a ConstraintSet to
         * it; the other sections only need View.
         */
        private final ConstraintLayout cl_vip;
        private final View cl_platinum;

        private final View cl_open_ticket_details;
        private final View cl_middle;

        ViewHolder(View view) {
            super(view);

            this.cl_open_ticket_details = view.findViewById(R.id.cl_open_ticket_details);
            this.cl_vip = view.findViewById(R.id.cl_vip);
            this.cl_platinum = view.findViewById(R.id.cl_platinum);
            this.cl_middle = view.findViewById(R.id.cl_middle);
            this.tv_public_days_content = view.findViewById(R.id.tv_public_days_content);
            this.tv_public_days_times = view.findViewById(R.id.tv_public_days_times);
            this.tv_vip_opening_content = view.findViewById(R.id.tv_vip_opening_content);
            this.tv_open_action = view.findViewById(R.id.tv_open_action);
            this.tv_ticket_name = view.findViewById(R.id.tv_ticket_name);

            this.tv_title = view.findViewById(R.id.tv_title);
            this.tv_times = view.findViewById(R.id.tv_times);
            this.tv_dates = view.findViewById(R.id.tv_dates);
            this.tv_hours_content = view.findViewById(R.id.tv_hours_content);
            this.tv_public = view.findViewById(R.id.tv_public);
            this.tv_public_content = view.findViewById(R.id.tv_public_content);

        }
    }
}
