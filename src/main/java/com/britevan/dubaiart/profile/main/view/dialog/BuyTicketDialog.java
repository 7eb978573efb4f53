/*
 * Shows the ticket-buying layout as a bottom sheet that opens fully expanded and closes from its
 * back icon. Each call builds a new dialog.
 */
package com.britevan.dubaiart.profile.main.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.britevan.dubaiart.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BuyTicketDialog {

    public static void show(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_tickets, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context  );
        dialog.setContentView(view);
        // Setting the expanded state before show makes the sheet open at full height instead of
        // stopping at its collapsed peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
