/*
 * Lists chosen day-and-slot pairs, each with an add-to-calendar action and a delete action passed
 * on to BookAddToCalendarView. Each entry must hold at least one slot, since the title, the
 * calendar time and the cancel ids all read the first slot. Adding to calendar joins the day's
 * date with the slot title, parses it as a Dubai-time "yyyy-MM-dd HH:mm" stamp, stores the result
 * on the model and hands the model on.
 */
package com.britevan.dubaiart.timeslots.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.timeslots.model.DaysModel;
import com.britevan.dubaiart.timeslots.view.BookAddToCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SelectedConfirmedDaysAdapter extends RecyclerView.Adapter<SelectedConfirmedDaysAdapter.ViewHolder> {

    private final Context mContext;
    private List<DaysModel> list = new ArrayList<>();
    private BookAddToCalendarView bookAddToCalendarView;


    public SelectedConfirmedDaysAdapter(Context mContext, BookAddToCalendarView bookAddToCalendarView) {
        this.mContext = mContext;
        this.bookAddToCalendarView = bookAddToCalendarView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_confirmed_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DaysModel daysModel = list.get(position);
        // Only the first slot is shown; entries are built with a single slot each.
        holder.tv_title.setText(daysModel.getTitle()+" - "+daysModel.getTimeModels().get(0).getTitle());
        holder.tv_add_to_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Adding the char ' ' to the String gives a space, so the date must be
                    // yyyy-MM-dd and the slot title HH:mm for the parse to succeed.
                    String timeMatching = daysModel.getDate() + ' ' + daysModel.getTimeModels().get(0).getTitle();

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Parsing in the Dubai zone makes the stored epoch millis match Dubai local
                    // time whatever zone the device uses.
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
                    Date newDate = simpleDateFormat.parse(timeMatching);

                    daysModel.setBookedDate(newDate.getTime());
                    // Marks whether this row is the last one in the list, so the receiver can tell
                    // when it has reached the final entry.
                    daysModel.setBookingLastSlot(position == (list.size() - 1));

                    bookAddToCalendarView.onAddToCalendar(daysModel);

                } catch (Exception ignore) {
                    // Any failure here, such as a date or title that does not match the pattern,
                    // shows a toast and skips the callback.
                    DialogHelper.showToast(mContext, "date formatting error");
                }



            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the day id, the first slot's id and the text already shown in the title
                // as the label.
                bookAddToCalendarView.onCancel(daysModel.getId(),daysModel.getTimeModels().get(0).getId(),holder.tv_title.getText().toString());


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setList(List<DaysModel> toList) {
        this.list = toList;
        notifyDataSetChanged();
    }

    /**
     * Returns the entries whose selected flag is set, in list order; this adapter never sets that
     * flag itself.
     */
    public ArrayList<DaysModel> getSelected() {

        ArrayList<DaysModel> selected = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selected.add(list.get(i));
            }
        }
        return selected;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_add_to_calendar;
        TextView tv_delete;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_add_to_calendar = itemView.findViewById(R.id.tv_add_to_calendar);
            tv_delete = itemView.findViewById(R.id.tv_delete);

        }
    }
}
