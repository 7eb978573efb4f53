/*
 * Renders ticket cards in a RecyclerView and chooses one of two card faces per entry. Each bind
 * reads the stored user from SharedPreferencesUtils along with the entry's flags. Platinum-list
 * entries show the platinum panel, with an hour range built from epoch-second start and end times
 * and no tint. Other entries show the VIP panel with date and public-day texts, and every panel is
 * tinted with the entry's colour. Guest entries get grey backgrounds, a public-access user changes
 * the action label and card name, and taps go to an optional TicketDetailsClickView.
 */
package com.britevan.dubaiart.homepage.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import org.joda.time.DateTime;

public class HomeTicketsAdapter extends RecyclerView.Adapter<HomeTicketsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Holds the caller's list after setList, not a copy; it is empty before that, so no rows show.
     */
    private List<TicketsModel> ticketsModels = new ArrayList<>();
    private final TicketDetailsClickView ticketDetailsClickView;

    public HomeTicketsAdapter(Context context, TicketDetailsClickView ticketDetailsClickView) {
        this.mContext = context;
        this.ticketDetailsClickView = ticketDetailsClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketsModel ticketsModel = ticketsModels.get(position);
        // Read on every bind, so a user change appears on the next rebind; it is null when no user
        // is stored, and every use below checks for that.
        UserModel userModel = SharedPreferencesUtils.getUser();
        // && binds tighter than ||, so this reads "public-access user, or platinum entry"; a
        // platinum entry gets the open-ticket label even with no stored user.
        if (userModel != null && userModel.isUserStatusIsPublicAccess() || ticketsModel.isPlatinumList()){
            holder.tv_open_action.setText(mContext.getString(R.string.open_ticket));
        } else {
            holder.tv_open_action.setText(mContext.getString(R.string.open_invitation));
        }
        // Backgrounds are set before the tints below, which then clear or recolour these
        // drawables; every recycled row gets one of the two sets, so no grey carries over from an
        // earlier bind.
        if (ticketsModel.isGuestTicket()){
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
        // Visibility is set in both branches so a recycled holder never shows both panels.
        if (ticketsModel.isPlatinumList()){
            holder.cl_platinum.setVisibility(View.VISIBLE);
            holder.cl_vip.setVisibility(View.GONE);
            holder.tv_public.setVisibility(View.GONE);
            holder.tv_public_content.setVisibility(View.GONE);
            // Clearing tints keeps a colour from an earlier non-platinum bind of this holder off
            // the platinum card's backgrounds.
            holder.cl_vip.setBackgroundTintList(null);
            holder.cl_platinum.setBackgroundTintList(null);
            holder.cl_middle.setBackgroundTintList(null);
            holder.cl_open_ticket_details.setBackgroundTintList(null);
            holder.tv_open_action.setBackgroundTintList(null);
            // Start and end dates are epoch seconds; the L suffix makes the product a long number
            // of milliseconds, which DateTime reads in the default time zone.
            DateTime startDateTime = new DateTime(ticketsModel.getStartDate() * 1000L);
            holder.tv_times.setText(ticketsModel.getPlatinumlist_event_date());
            // These two times feed the hour range below, and minutes are dropped. Hour 19 gives 19
            // % 12 = 7 with pm, so "7pm"; hour 0 gives 0 % 12 = 0, shown as 12 with am, so "12am".
            // A 19:00 to 00:00 slot therefore reads "7pm-12am".
            DateTime endDateTime = new DateTime(ticketsModel.getEndDate() * 1000L);
            // 12-hour range such as "7pm-11pm"
            holder.tv_hours_content.setText(""+(startDateTime.getHourOfDay() % 12 == 0 ? 12 : startDateTime.getHourOfDay() % 12) + (startDateTime.getHourOfDay() >= 12 ? "pm" :"am") + "-" + (endDateTime.getHourOfDay() % 12 == 0 ? 12 : endDateTime.getHourOfDay() % 12) + (endDateTime.getHourOfDay() >= 12 ? "pm" :"am"));
        } else {
            holder.cl_platinum.setVisibility(View.GONE);
            holder.cl_vip.setVisibility(View.VISIBLE);
            if (userModel != null && userModel.isUserStatusIsPublicAccess()){
                // Html.fromHtml collapses plain newlines, so they are turned into <br> first to
                // keep the public-day lines separate.
                holder.tv_dates.setText(Html.fromHtml(ticketsModel.getPublicDays().replace("\n","<br>")));
            } else {
                holder.tv_dates.setText(Html.fromHtml(ticketsModel.getDates()));
            }
            holder.tv_public_days_times.setText(ticketsModel.getPublicDaysTimes());
            holder.tv_public_days_content.setText(ticketsModel.getPublicDays());
            holder.tv_vip_opening_content.setText(ticketsModel.getVipOpening());
            // Sets the default card name from the guest flag; a public-access user's status text
            // overrides it just below.
            if (ticketsModel.isGuestTicket()){
                holder.tv_ticket_name.setText(mContext.getString(R.string.for_your_guest));
            } else {
                holder.tv_ticket_name.setText(mContext.getString(R.string.invitation_card));
            }
            if (userModel != null && userModel.isUserStatusIsPublicAccess()){
                holder.tv_ticket_name.setText(userModel.getTextStatusIsPublicAccess());
                if (userModel.getTextStatusIsPublicAccess().contains("1")){
                    // No dates shown: centre the ticket name vertically at the start of the card
                    holder.tv_dates.setVisibility(View.GONE);
                    // Replacing the layout params discards the name's earlier constraints, which
                    // is why the ConstraintSet below rebuilds them; the margin of 32 is in pixels.
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(32,0,0,0);
                    holder.tv_ticket_name.setLayoutParams(layoutParams);
                    ConstraintSet set = new ConstraintSet();
                    // clone copies cl_vip's current constraints so the connect calls change only
                    // the name's anchors; top plus bottom to the parent centres it vertically, and
                    // applyTo must run last for any of it to take effect.
                    set.clone(holder.cl_vip);
                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(holder.tv_ticket_name.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    set.applyTo(holder.cl_vip);
                }
            }
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
            // value missing the leading #, so getColor must return a form like "#RRGGBB".
            holder.cl_vip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_platinum.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_middle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.cl_open_ticket_details.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
            holder.tv_open_action.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ticketsModel.getColor())));
        }
        // Set again on every bind so the captured entry matches the row shown; a null click view
        // makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        /**
         * Each child is looked up once here; the bind calls methods on every one of these fields,
         * so each id must exist in the ticket profile layout or binding throws
         * NullPointerException.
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

        }

    }

    public void setList(List<TicketsModel> ticketsModels){
        this.ticketsModels = ticketsModels;
        // Rebinds every visible row, which also re-reads the stored user for each.
        notifyDataSetChanged();
    }

}
