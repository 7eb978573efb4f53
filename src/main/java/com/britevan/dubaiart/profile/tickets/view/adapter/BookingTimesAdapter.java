/*
 * Shows a list of booked time slots, one row per slot, with the slot's time text and edit and
 * delete actions. The owner replaces the whole list through setList, which redraws every row. Each
 * bound row forwards taps to the EditTimeSlotView given at construction: onEdit receives no slot,
 * while onCancel receives the slot of the tapped row.
 */
package com.britevan.dubaiart.profile.tickets.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.tickets.model.BookedTimeSlotModel;
import com.britevan.dubaiart.profile.tickets.view.EditTimeSlotView;

import java.util.ArrayList;
import java.util.List;

public class BookingTimesAdapter extends RecyclerView.Adapter<BookingTimesAdapter.ViewHolder> {

    private final Context mContext;
    private final EditTimeSlotView editTimeSlotView;
    /**
     * Starts empty, so getItemCount returns 0 until the first setList call; setList then stores
     * the caller's list reference here.
     */
    private List<BookedTimeSlotModel> bookedTimeSlots = new ArrayList<>();


    public BookingTimesAdapter(Context context, EditTimeSlotView editTimeSlotView) {
        this.mContext = context;
        this.editTimeSlotView = editTimeSlotView;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_slot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the click listeners below capture it; a recycled row gets new
        // listeners on every bind, so taps always act on the slot currently shown.
        final BookedTimeSlotModel bookedTimeSlot = bookedTimeSlots.get(position);

        holder.tv_notification_desc.setText(bookedTimeSlot.getTime());

        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTimeSlotView.onEdit();
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTimeSlotView.onCancel(bookedTimeSlot);
            }
        });

    }


    @Override
    public int getItemCount() {
        return bookedTimeSlots.size();
    }

    /**
     * Replaces the list outright rather than merging, so slots from the previous call are dropped,
     * and every row is redrawn.
     */
    public void setList(List<BookedTimeSlotModel> bookedTimeSlots) {
        this.bookedTimeSlots = bookedTimeSlots;

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_edit;
        TextView tv_delete;

        TextView tv_notification_desc;

        ViewHolder(View view) {
            super(view);
            this.tv_notification_desc = view.findViewById(R.id.tv_notification_desc);
            this.tv_edit = view.findViewById(R.id.tv_edit);
            this.tv_delete = view.findViewById(R.id.tv_delete);
        }
    }

}
