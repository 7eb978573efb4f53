/*
 * Shows one ticket's details in a fully expanded bottom sheet. The sheet is filled from a
 * TicketsModel: holder name and type, VIP opening, public days and times, and the sponsor or host.
 * A tap on the additional-tickets area starts BuyTicketActivity from the given Activity. Each call
 * inflates a new layout and builds a new dialog.
 */
package com.britevan.dubaiart.profile.main.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.tickets.view.activity.BuyTicketActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TicketDetailsDialog {

    public static void show(Activity context, TicketsModel ticketsModel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_details, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        // The views are looked up through the dialog after setContentView, because only then does
        // the dialog hold the inflated layout that contains these ids.
        dialog.setContentView(view);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        ImageView iv_guest_of = dialog.findViewById(R.id.iv_guest_of);
        TextView tv_guest_of_content = dialog.findViewById(R.id.tv_guest_of_content);
        TextView tv_public_days_content = dialog.findViewById(R.id.tv_public_days_content);
        TextView tv_public_days_times = dialog.findViewById(R.id.tv_public_days_times);
        TextView tv_vip_opening_content = dialog.findViewById(R.id.tv_vip_opening_content);
        TextView tv_name = dialog.findViewById(R.id.tv_name);
        TextView tv_type = dialog.findViewById(R.id.tv_type);
        View cl_buy_additional_tickets = dialog.findViewById(R.id.cl_buy_additional_tickets);

        // Each text is copied straight from the model getters. No formatting or fallback is
        // applied here.
        tv_type.setText(ticketsModel.getUserType());
        tv_name.setText(ticketsModel.getUser_name());

        tv_vip_opening_content.setText(ticketsModel.getVipOpening());

        tv_public_days_times.setText(ticketsModel.getPublicDaysTimes());

        tv_public_days_content.setText(ticketsModel.getPublicDays());
        tv_guest_of_content.setText(ticketsModel.getTicketSponsorOrHost());

        // The sheet is left open when the purchase screen starts, so going back returns to these
        // details.
        cl_buy_additional_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyTicketActivity.openActivity(context);
            }
        });

        dialog.show();
    }

}
