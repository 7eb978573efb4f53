/*
 * Shows one section per day, each with a title, a plus-guest checkbox and a two-column grid of
 * that day's time slots. Binding a section builds a new TimesContentFragmentAdapter for its grid,
 * and that adapter reports every slot change to the shared BookTimeView. Tapping a section toggles
 * the day's plus-guest flag and redraws it, which rebuilds the grid so slot counts are shown again
 * with or without the guest's place taken off. After picking, getSelected or getSelectedArray
 * turns the chosen slots into one single-slot day per match.
 */
package com.britevan.dubaiart.timeslots.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.timeslots.model.DaysModel;
import com.britevan.dubaiart.timeslots.model.TimeModel;
import com.britevan.dubaiart.timeslots.view.BookTimeView;

import java.util.ArrayList;
import java.util.List;

public class AllTimesSectionsAdapter extends RecyclerView.Adapter<AllTimesSectionsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference from setList, so the plus-guest toggle and the grid adapters change the
     * caller's DaysModel objects.
     */
    private List<DaysModel> daysModels = new ArrayList<>();
    /**
     * Passed down to each grid adapter so slot taps reach the screen.
     */
    private BookTimeView bookTimeView;

    public AllTimesSectionsAdapter(Context mContext, BookTimeView bookTimeView) {
        this.mContext = mContext;
        this.bookTimeView = bookTimeView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_times_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DaysModel daysModel = daysModels.get(position);
        holder.bind(daysModel);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and redrawing rebinds this section, which builds a fresh grid
                // adapter that takes one place off every slot count when the flag is on.
                daysModel.setPlusGuest(!daysModel.isPlusGuest());
                notifyItemChanged(position);
            }
        });

        // Set after bind so the checkbox always mirrors the day's current plus-guest flag, even on
        // a recycled holder.
        holder.checkBox.setChecked(daysModel.isPlusGuest());
    }

    @Override
    public int getItemCount() {
        return daysModels.size();
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every section.
     */
    public void setList(List<DaysModel> toList) {
        this.daysModels = toList;
        notifyDataSetChanged();
    }


    /**
     * Returns one single-slot DaysModel for each slot whose id matches a selected entry in
     * selectedTimes. A day with two selected slots gives two entries. The plus-guest flag is not
     * carried over here.
     */
    public List<DaysModel> getSelected(List<TimeModel> selectedTimes) {


        List<DaysModel> daysModelList = new ArrayList<>();

        for (DaysModel day : daysModels) {
            for (TimeModel timeModel : day.getTimeModels()) {

                List<TimeModel> selectedTime = new ArrayList<>();
                for (int i = 0; i < selectedTimes.size(); i++) {

                    if (timeModel.getId() == selectedTimes.get(i).getId() && selectedTimes.get(i).isSelected()) {
                        selectedTime.add(timeModel);

                        DaysModel daysModel = new DaysModel();
                        daysModel.setId(day.getId());
                        daysModel.setTitle(day.getTitle());
                        daysModel.setTimeModels(selectedTime);
                        daysModel.setDate(day.getDate());
                        daysModelList.add(daysModel);
                        // Stop at the first match so duplicate ids in selectedTimes add the slot only
                        // once.
                        break;
                    }
                }
            }
        }
        return daysModelList;
    }

    /**
     * Builds the same single-slot days as getSelected, but also copies the day's plus-guest flag
     * onto each entry.
     */
    public ArrayList<DaysModel> getSelectedArray(List<TimeModel> selectedTimes) {


        ArrayList<DaysModel> daysModelList = new ArrayList<>();

        for (DaysModel day : daysModels) {
            for (TimeModel timeModel : day.getTimeModels()) {

                // A fresh list per slot, so each returned day holds exactly the one slot that
                // matched.
                List<TimeModel> selectedTime = new ArrayList<>();
                for (int i = 0; i < selectedTimes.size(); i++) {

                    if (timeModel.getId() == selectedTimes.get(i).getId() && selectedTimes.get(i).isSelected()) {
                        selectedTime.add(timeModel);

                        DaysModel daysModel = new DaysModel();
                        daysModel.setId(day.getId());
                        daysModel.setTitle(day.getTitle());
                        daysModel.setTimeModels(selectedTime);
                        daysModel.setDate(day.getDate());
                        daysModel.setPlusGuest(day.isPlusGuest());
                        daysModelList.add(daysModel);
                        break;
                    }
                }
            }
        }
        return daysModelList;
    }

    /**
     * Holds one day section; its inner RecyclerView gets a new adapter and layout manager on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_list_title;
        RecyclerView rv_list;
        CheckBox checkBox;
        View view;

        ViewHolder(View itemView) {
            super(itemView);
            tv_list_title = itemView.findViewById(R.id.tv_list_title);
            checkBox = itemView.findViewById(R.id.checkbox);
            rv_list = itemView.findViewById(R.id.rv_list);
            view = itemView.findViewById(R.id.view);

        }

        public void bind(DaysModel daysModel) {
            tv_list_title.setText(daysModel.getTitle());


            // A new adapter per bind is needed because TimesContentFragmentAdapter.setList appends
            // to its own list; reusing one would show the slots twice.
            TimesContentFragmentAdapter fragmentAdapter = new TimesContentFragmentAdapter(mContext, bookTimeView);
            final GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An odd count leaves the last slot alone on its row, so it takes both
                    // columns; with five slots index 4 is last and even and spans 2, while with
                    // four slots index 3 is odd and spans 1.
                    if (position == daysModel.getTimeModels().size() - 1 && position % 2 == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
            rv_list.setLayoutManager(mLayoutManager);
            // Passing false keeps the old item views in the pool instead of removing and recycling
            // them first.
            rv_list.swapAdapter(fragmentAdapter, false);

            // setList also calls onSelectionChanged with this day, so binding a section reports it
            // to the view before any tap.
            fragmentAdapter.setList(daysModel);

        }
    }
}
