/*
 * Shows one day's time slots as tiles and lets at most one be picked at a time. setList clones the
 * day's slots and, for a plus-guest day, takes one place off each count, so the tiles show what is
 * left once the guest is counted. A tap frees the place held by any other picked slot, toggles the
 * tapped one while moving one place between it and its count, redraws, then writes clones of the
 * slots back into the day and reports that day to BookTimeView. Counts under zero are shown as
 * unavailable and ignore taps.
 */
package com.britevan.dubaiart.timeslots.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.timeslots.model.DaysModel;
import com.britevan.dubaiart.timeslots.model.TimeModel;
import com.britevan.dubaiart.timeslots.view.BookTimeView;

import java.util.ArrayList;
import java.util.List;

public class TimesContentFragmentAdapter extends RecyclerView.Adapter<TimesContentFragmentAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Clones of the day's slots; counts and selection are changed here, not on the day's own list,
     * until a tap writes them back.
     */
    private List<TimeModel> timeModels = new ArrayList<>();
    private BookTimeView bookTimeView;
    /**
     * Copied from the day at setList time, so a later toggle of the day's flag only takes effect
     * through a new adapter.
     */
    private boolean isPlusGuest;
    /**
     * The day whose slots are replaced and reported after each tap.
     */
    private DaysModel daysModel;

    public TimesContentFragmentAdapter(Context mContext, BookTimeView bookTimeView) {
        this.mContext = mContext;
        this.bookTimeView = bookTimeView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimeModel timeModel = timeModels.get(position);
        holder.tv_title.setText(timeModel.getTitle());
        if (timeModel.getCount() >= 0) {

            // A slot with no places left stays pickable only if it is already selected; otherwise
            // it is greyed out as unavailable.
            if (timeModel.getCount() == 0 && !timeModel.isSelected()) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(holder.cl_tab_to_add);
                constraintSet.setGuidelinePercent(R.id.guideline, 0.5f);
                constraintSet.applyTo(holder.cl_tab_to_add);
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.tv_count.setText("no slots available");
                holder.cl_tab_to_add.setBackgroundResource(R.color.tranparent);
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.grey_trans_18));
                holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.grey_trans_18));
            } else {
                if (timeModel.isSelected()) {
                    holder.cl_tab_to_add.setBackgroundResource(R.drawable.bg_time_yellow);
                    holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    holder.cl_tab_to_add.setBackgroundResource(R.drawable.bg_currency);
                    holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.grey_trans));
                    holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.grey_trans));
                }

                // Above 10 places the count is hidden and the title takes the full width; for
                // example 12 shows just the title.
                if (timeModel.getCount() > 10) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(holder.cl_tab_to_add);
                    constraintSet.setGuidelinePercent(R.id.guideline, 1.0f);
                    constraintSet.applyTo(holder.cl_tab_to_add);
                    holder.tv_count.setVisibility(View.INVISIBLE);

                } else if (timeModel.getCount() >= 0) {

                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(holder.cl_tab_to_add);
                    constraintSet.setGuidelinePercent(R.id.guideline, 0.5f);
                    constraintSet.applyTo(holder.cl_tab_to_add);
                    holder.tv_count.setVisibility(View.VISIBLE);
                    holder.tv_count.setText(timeModel.getCount() + " left");

                }
            }

        } else {
            // A negative count, such as 0 reduced by the plus-guest place, is shown as
            // unavailable.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(holder.cl_tab_to_add);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.5f);
            constraintSet.applyTo(holder.cl_tab_to_add);
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText("no slots available");
            holder.cl_tab_to_add.setBackgroundResource(R.color.tranparent);
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.grey_trans_18));
            holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.grey_trans_18));

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only slots with a non-negative count respond to a tap.
                if (timeModel.getCount() >= 0) {
                    for (int i = 0; i < timeModels.size(); i++) {
                        if (timeModels.get(i).getId() != timeModel.getId()) {

                            // A previously selected slot gets its place back before being cleared,
                            // so only one slot holds a place at a time.
                            if (timeModels.get(i).isSelected()) {
                                timeModels.get(i).setCount(timeModels.get(i).getCount() + 1);
                            }
                            timeModels.get(i).setSelected(false);
                        }
                    }
                    // Toggling is allowed when places remain or when the slot is selected at zero;
                    // a slot at 1 becomes selected with 0 left, and a second tap returns it to 1.
                    if ((timeModel.getCount() == 0 && timeModel.isSelected()) || timeModel.getCount() > 0) {
                        timeModel.setSelected(!timeModel.isSelected());
                        if (timeModel.isSelected()) {
                            timeModel.setCount(timeModel.getCount() - 1);
                        } else {
                            timeModel.setCount(timeModel.getCount() + 1);
                        }
                    }
                    notifyDataSetChanged();

                    // Replaces the day's slots with copies of the clones before reporting, so the
                    // view sees the new counts and selection. The copies get the guest's place
                    // back, since the next redraw takes it off again.
                    List<TimeModel> dayTimeModels = new ArrayList<>();
                    for (int i = 0; i < timeModels.size(); i++) {
                        dayTimeModels.add(timeModels.get(i).clone());
                        if (isPlusGuest) {
                            dayTimeModels.get(i).setCount(dayTimeModels.get(i).getCount() + 1);
                        }
                    }
                    daysModel.setTimeModels(dayTimeModels);
                    bookTimeView.onSelectionChanged(daysModel);
                }
            }
        });
    }

    /**
     * Appends to the existing list without clearing it, so each adapter expects a single call.
     */
    public void setList(DaysModel daysModel) {
        this.daysModel = daysModel;
        for (int i = 0; i < daysModel.getTimeModels().size(); i++) {
            timeModels.add(daysModel.getTimeModels().get(i).clone());
        }
        this.isPlusGuest = daysModel.isPlusGuest();

        // Takes the guest's place off every slot; for example a count of 3 is shown as 2 left.
        if (daysModel.isPlusGuest()) {
            for (int i = 0; i < timeModels.size(); i++) {
                timeModels.get(i).setCount(timeModels.get(i).getCount() - 1);
            }
        }
        notifyDataSetChanged();
        // Reports the day as given, before any tap, so the view hears about it as soon as the grid
        // is filled.
        bookTimeView.onSelectionChanged(daysModel);

    }

    @Override
    public int getItemCount() {
        return timeModels.size();
    }

    /**
     * Holds one slot tile: its title, its count text and the layout whose guideline sets how much
     * width the title gets.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_count;
        private final ConstraintLayout cl_tab_to_add;

        ViewHolder(View itemView) {
            super(itemView);

            cl_tab_to_add = itemView.findViewById(R.id.cl_tab_to_add);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }
}
