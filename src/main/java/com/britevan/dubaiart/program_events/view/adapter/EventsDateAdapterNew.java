/*
 * Shows one row per date string, rendered as a day number above a short month name, and tracks
 * which date the user tapped. Dates are kept as raw strings in month-day-year form, and
 * onBindViewHolder parses each one on every bind. A tap stores the string, redraws all rows and
 * notifies OnItemClickListener, and the selected row is coloured light yellow. Until the first
 * tap, position 0 is highlighted while getSelectedItem still reports "All".
 */
package com.britevan.dubaiart.program_events.view.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventsDateAdapterNew extends RecyclerView.Adapter<EventsDateAdapterNew.ViewHolder> {
    private final Context mContext;
    private List<String> dates = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Null until the first tap; setList does not reset it.
     */
    String selectedDate;

    public EventsDateAdapterNew(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_event_dates_new,
                parent,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String dateText = dates.get(position);
        try {
            // Both formats are built on each bind. The input must match MM-dd-yyyy, otherwise
            // parse throws and the catch branch runs.
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM, dd/MM/yyyy");
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy");
            Date date = inputFormat.parse(dateText);

            String formattedDate = outputFormat.format(date);
            String dayOnly = (String) DateFormat.format("dd", date); // outputs e.g., "05"
            holder.tv_date.setText(dayOnly);

            // The output pattern puts the month abbreviation before the comma, so the first part
            // of the split is the month name alone.
            String[] datePart = formattedDate.split(",");

            holder.tv_day.setText(datePart[0]); // "Jun"
        } catch (ParseException e) {
            // An unparseable string shows a dash with no month, but the row stays tappable and
            // reports the raw string.
            holder.tv_date.setText("-");
            holder.tv_day.setText("");
        }

        holder.itemView.setOnClickListener(view -> {
            selectedDate = dateText;
            this.notifyDataSetChanged();
            onItemClickListener.ItemTapped(dateText);
        });

        // With no selection the first row looks selected, even though getSelectedItem returns
        // "All" in that state.
        if (selectedDate == null && position == 0) {
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.light_yellow));
        } else if (selectedDate != null && selectedDate.equalsIgnoreCase(dateText)) {
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.light_yellow));
        } else {
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public void setList(List<String> dates) {
        // Copies the caller's list. The previous selection string survives, so it stays
        // highlighted only if the new list holds an equal string.
        this.dates.clear();
        this.dates.addAll(dates);

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_date;
        private final TextView tv_day;
        private final View view;

        ViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_day = view.findViewById(R.id.tv_day);
            this.view = view.findViewById(R.id.view);
        }
    }

    public String getSelectedItem() {
        return selectedDate == null ? "All" : selectedDate;
    }


    public interface OnItemClickListener {
        void ItemTapped(String item);
    }

}
