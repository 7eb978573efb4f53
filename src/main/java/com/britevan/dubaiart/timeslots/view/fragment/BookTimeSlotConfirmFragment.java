/*
 * Shows the booked days and times, taken from the "days" parcelable list in the arguments, in a
 * vertical list whose rows let the user add a slot to the device calendar or cancel it. Adding a
 * slot first asks for calendar read and write permission through PermissionX, and writes the event
 * through CalendarHelper only after that. Cancelling asks for confirmation, then sends a GET
 * request with the time id appended to the cancel link. On success it removes the matching day
 * from the shared daysModels list and hands that list back to the adapter. Continue navigates to
 * the tickets screen with a fromBooking flag.
 */
package com.britevan.dubaiart.timeslots.view.fragment;

import android.Manifest;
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

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.timeslots.model.DaysModel;
import com.britevan.dubaiart.timeslots.view.BookAddToCalendarView;
import com.britevan.dubaiart.timeslots.view.adapter.SelectedConfirmedDaysAdapter;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.CalendarHelper;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookTimeSlotConfirmFragment extends Fragment {


    /**
     * The root view is cached, so the layout is inflated and wired once per fragment instance;
     * later onCreateView calls return the same view with its listeners and list already in place.
     */
    View inflatedView;
    private TextView iv_back;
    private RecyclerView rv_days;
    private Button btn_continue;
    private TextView tv_title_1;

    /**
     * Replaced in onCreate by the "days" list from the arguments; getParcelableArrayList returns
     * null when that key is absent, so the title logic checks for null before reading the size.
     */
    private List<DaysModel> daysModels = new ArrayList<>();

    private SelectedConfirmedDaysAdapter daysAdapter;

    /**
     * The bundle made here has no "days" entry, so a fragment built only this way ends up with a
     * null daysModels.
     */
    public static BookTimeSlotConfirmFragment newInstance() {
        BookTimeSlotConfirmFragment fragment = new BookTimeSlotConfirmFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is overwritten only when arguments exist; otherwise the empty list from the
        // field initializer stays.
        if (getArguments() != null) {
            daysModels = getArguments().getParcelableArrayList("days");
        }
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @org.jetbrains.annotations.NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_book_time_slot_confirm, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * Order matters: views must be found before initViews uses rv_days and tv_title_1, and before
     * listeners are attached to the back and continue controls.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();

    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.tv_back);
        rv_days = inflatedView.findViewById(R.id.rv_days);
        btn_continue = inflatedView.findViewById(R.id.btn_continue);
        tv_title_1 = inflatedView.findViewById(R.id.tv_title_1);
    }


    private void initViews() {

        // The adapter reports row actions through BookAddToCalendarView: onAddToCalendar with the
        // row's DaysModel, and onCancel with that row's day id, time id and display date.
        daysAdapter = new SelectedConfirmedDaysAdapter(getActivity(), new BookAddToCalendarView() {
            @Override
            public void onAddToCalendar(DaysModel daysModel) {
                // The request is asynchronous and its callback runs after the user answers the
                // system prompts. The event is written only when both calendar permissions are
                // granted; if either is denied, only a toast is shown.
                PermissionX.init(getActivity())
                        .permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (!allGranted) {
                                DialogHelper.showToast(getActivity(), BookTimeSlotConfirmFragment.this.getString(R.string.calendar_permission));
                            } else {
                                CalendarHelper.pushTimeSlotToCalender(getActivity(), daysModel);
                                DialogHelper.showEventAddedConfirmation(getActivity(), "", "", false);
                            }
                        });

            }

            @Override
            public void onCancel(int dayId, int timeId, String date) {

                // The second listener is the dialog's negative action and is empty, so declining
                // leaves the booking as it is; the network call is made only from the first
                // listener.
                DialogHelper.showConfirmCancelOneBookingDialog(getActivity(), date, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The time id is joined straight onto the cancel link as text. For
                        // example, a timeId of 42 adds "42" to the end of the link.
                        APIDataLoader.getRequest(AppUrls.CancelOneTimeSlot.getLink() + timeId).getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // drop the cancelled day from the list and refresh
                                for (int i = 0; i < daysModels.size(); i++) {
                                    // Rows are matched by the day id the row passed in, not by the
                                    // time id sent to the server.
                                    if (daysModels.get(i).getId() == dayId) {
                                        daysModels.remove(i);
                                    }
                                    daysAdapter.setList(daysModels);
                                }

                            }

                            @Override
                            public void onError(ANError anError) {
                                // getActivity is null once the fragment has left its activity
                                // while the request was in flight, so no toast is attempted then.
                                // An error detail of "connectionError", compared ignoring case,
                                // selects the connection message; any other detail selects the
                                // generic one.
                                if (getActivity() != null)
                                    DialogHelper.showToast(getActivity(), "connectionError".equalsIgnoreCase(anError.getErrorDetail()) ? "Connection Error" : "something went wrong try again");
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });


            }
        });
        // A vertical, non-reversed list with one row per booked day.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_days.setLayoutManager(linearLayoutManager);
        rv_days.setAdapter(daysAdapter);
        daysAdapter.setList(daysModels);

        // The wording depends on the count: exactly one day selects the singular string and more
        // than one the plural. With a null or empty list neither branch runs, and the layout's own
        // text stays.
        if (daysModels != null && daysModels.size() == 1)
            tv_title_1.setText(getString(R.string.you_have_successfully_booked_the_following_time_slot_to_visit_art_dubai));
        else if (daysModels != null && daysModels.size() > 1)
            tv_title_1.setText(getString(R.string.you_have_successfully_booked_the_following_time_slots_to_visit_art_dubai));

    }


    private void initClickListeners() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // A new bundle is built on each click, so the tickets destination receives only the
        // fromBooking flag and not the booked days.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromBooking", true);
                Navigation.findNavController(inflatedView).navigate(R.id.action_confirm_to_tickets, bundle);
            }
        });

    }
}
