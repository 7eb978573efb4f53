/*
 * Lets the user pick one time for each day received in the "days" argument, together with the
 * guest name from the days screen. AllTimesSectionsAdapter lists those days and calls
 * onSelectionChanged through this BookTimeView whenever a time is picked. The fragment keeps
 * timeModels at no more than one chosen time per day and mirrors the chosen days in a second list
 * through SelectedDaysAdapter. Continue posts the selection through TimesDataPresenter.postData;
 * only when the presenter reports onDataSaved does the fragment rebuild the selection and navigate
 * to the confirmation screen with it under "days".
 */
package com.britevan.dubaiart.timeslots.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.timeslots.model.DaysModel;
import com.britevan.dubaiart.timeslots.model.TimeModel;
import com.britevan.dubaiart.timeslots.presenter.TimesDataPresenter;
import com.britevan.dubaiart.timeslots.view.BookTimeView;
import com.britevan.dubaiart.timeslots.view.adapter.AllTimesSectionsAdapter;
import com.britevan.dubaiart.timeslots.view.adapter.SelectedDaysAdapter;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class BookTimeSlotTimesFragment extends Fragment implements BookTimeView {

    View inflatedView;
    private TextView iv_back;
    private RecyclerView rv_times, rv_title_4;
    private Button btn_continue;
    private TextView tv_cancel, tv_title_1;

    private SelectedDaysAdapter selectedDaysAdapter;

    /**
     * Set from the "days" argument in onCreate; it is null if that key is missing, which the title
     * logic checks for.
     */
    private List<DaysModel> daysModels = new ArrayList<>();
    /**
     * Holds the chosen TimeModel for each day, matched by dayId. The adapter builds both the
     * summary list and the posted or forwarded selection from it.
     */
    private List<TimeModel> timeModels = new ArrayList<>();

    private AllTimesSectionsAdapter timesAdapter;

    private TimesDataPresenter timesDataPresenter;

    private KProgressHUD progressHUD;

    private String guestName;

    public static BookTimeSlotTimesFragment newInstance() {
        BookTimeSlotTimesFragment fragment = new BookTimeSlotTimesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            daysModels = getArguments().getParcelableArrayList("days");
            guestName = getArguments().getString("guestName");
        }
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @org.jetbrains.annotations.NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_book_time_times_slot, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * The presenter is created after the views and adapters are ready, because its callbacks
     * update the spinner and navigate from inflatedView.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        timesDataPresenter = new TimesDataPresenter(this);
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.tv_back);
        rv_times = inflatedView.findViewById(R.id.rv_times);
        tv_cancel = inflatedView.findViewById(R.id.tv_cancel);
        btn_continue = inflatedView.findViewById(R.id.btn_continue);
        tv_title_1 = inflatedView.findViewById(R.id.tv_title_1);
        rv_title_4 = inflatedView.findViewById(R.id.rv_title_4);
    }


    private void initViews() {

        // The fragment is passed as the BookTimeView listener, so a time picked in any day section
        // is reported back to onSelectionChanged.
        timesAdapter = new AllTimesSectionsAdapter(getActivity(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_times.setLayoutManager(linearLayoutManager);
        rv_times.setAdapter(timesAdapter);
        timesAdapter.setList(daysModels);
        // The lower list only summarises the current choice and is refilled on each selection
        // change; it starts empty.
        selectedDaysAdapter = new SelectedDaysAdapter(getActivity());
        LinearLayoutManager linearLayoutManager_2 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_title_4.setLayoutManager(linearLayoutManager_2);
        rv_title_4.setAdapter(selectedDaysAdapter);

        // The wording is singular for exactly one day and plural for more. With a null or empty
        // list, the layout's text stays.
        if (daysModels != null && daysModels.size() == 1)
            tv_title_1.setText(getString(R.string.select_the_time_you_would_like_to_visit_on_your_chosen_day));
        else if (daysModels != null && daysModels.size() > 1)
            tv_title_1.setText(getString(R.string.select_the_times_you_would_like_to_visit_on_your_chosen_days));
    }


    private void initClickListeners() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local list shadows the daysModels field. It is built from the current
                // timeModels and posted with guestName, and navigation waits for onDataSaved
                // rather than happening here.
                ArrayList<DaysModel> daysModels = timesAdapter.getSelectedArray(timeModels);
                timesDataPresenter.postData(guestName, daysModels);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the days screen, cancel here goes back at once, with no confirmation
                // dialog.
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public void onSelectionChanged(DaysModel daysModel) {

        // replace the stored time for this day with its newly selected one
        for (int i = 0; i < timeModels.size(); i++) {

            // Only the first entry for this day is dropped. That is enough, because each call adds
            // no more than one entry per day, and the break stops the loop right after remove
            // shifts the indices.
            if (timeModels.get((i)).getDayId() == daysModel.getId()) {

                timeModels.remove(i);
                break;
            }
        }

        // Only the first selected time of the day is stored. For example, if day 3 had time 7
        // stored and the user now picks time 9, entry 7 is removed above and 9 is added here. If
        // the day has no time selected, nothing replaces the removed entry, so the day drops out
        // of the selection.
        for (int i = 0; i < daysModel.getTimeModels().size(); i++) {
            if (daysModel.getTimeModels().get(i).isSelected()) {
                timeModels.add(daysModel.getTimeModels().get(i));
                break;
            }
        }

        // The summary is rebuilt from the whole of timeModels on every change, not patched row by
        // row.
        List<DaysModel> list = timesAdapter.getSelected(timeModels);
        selectedDaysAdapter.setList(list);

    }

    @Override
    public void onDataSaved() {
        Bundle bundle = new Bundle();
        // The selection is rebuilt from timeModels when the save is reported, not taken from the
        // list that was posted, so it matches what the adapter reports now.
        bundle.putParcelableArrayList("days", timesAdapter.getSelectedArray(timeModels));
        Navigation.findNavController(inflatedView).navigate(R.id.action_confirmed_times, bundle);
    }

    @Override
    public void showLoading() {
        // The spinner is created once and reused; the isShowing check keeps it from being shown
        // twice while requests overlap.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);

        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing until showLoading has created the spinner.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.showToast(getActivity(), message);
    }
}
