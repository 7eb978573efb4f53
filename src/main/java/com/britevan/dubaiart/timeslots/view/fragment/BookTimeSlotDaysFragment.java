/*
 * Lets the user choose which days to attend, listing them through DaysAdapter and acting as the
 * BookDaysView that a DaysDataPresenter reports to. The presenter drives loading. showLoading and
 * hideLoading toggle one shared spinner, onLoadDays fills the list and stores the guest name, and
 * onCanceled asks the presenter to load the days again. Continue passes the adapter's selected
 * days and the stored guest name to the times screen. The cancel link asks for confirmation before
 * going back.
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
import com.britevan.dubaiart.timeslots.presenter.DaysDataPresenter;
import com.britevan.dubaiart.timeslots.view.BookDaysView;
import com.britevan.dubaiart.timeslots.view.adapter.DaysAdapter;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.List;

public class BookTimeSlotDaysFragment extends Fragment implements BookDaysView {

    /**
     * The root view is cached, so inflation and init run only the first time onCreateView is
     * called for this instance.
     */
    View inflatedView;
    private TextView iv_back;
    private RecyclerView rv_days;
    private Button btn_continue;
    private TextView tv_cancel, tv_title, tv_title_1, tv_title_2;
    private KProgressHUD progressHUD;
    private DaysAdapter daysAdapter;
    private DaysDataPresenter daysDataPresenter;

    /**
     * Set only by onLoadDays and forwarded to the times screen on continue; it stays null until
     * the first load arrives.
     */
    private String guestName;

    public static BookTimeSlotDaysFragment newInstance() {
        BookTimeSlotDaysFragment fragment = new BookTimeSlotDaysFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @org.jetbrains.annotations.NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_book_time_slot, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * The presenter is created last, after the adapter and title views exist, so any callback it
     * makes into onLoadDays finds them ready.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        daysDataPresenter = new DaysDataPresenter(this);
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.tv_back);
        rv_days = inflatedView.findViewById(R.id.rv_days);
        tv_cancel = inflatedView.findViewById(R.id.tv_cancel);
        btn_continue = inflatedView.findViewById(R.id.btn_continue);
        tv_title = inflatedView.findViewById(R.id.tv_title);
        tv_title_1 = inflatedView.findViewById(R.id.tv_title_1);
        tv_title_2 = inflatedView.findViewById(R.id.tv_title_2);
    }


    private void initViews() {

        // The adapter starts empty; its rows arrive later through onLoadDays.
        daysAdapter = new DaysAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_days.setLayoutManager(linearLayoutManager);
        rv_days.setAdapter(daysAdapter);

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
                Bundle bundle = new Bundle();
                // getSelected is read at click time, so the bundle reflects the current selection.
                // The list goes under "days", the key the times screen reads in its onCreate, next
                // to "guestName".
                bundle.putParcelableArrayList("days", daysAdapter.getSelected());
                bundle.putString("guestName", guestName);
                Navigation.findNavController(inflatedView).navigate(R.id.action_select_times, bundle);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first listener confirms and leaves the screen through the activity's back
                // handling. The second is the dialog's negative action and does nothing.
                DialogHelper.showConfirmCancelBookingDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });


            }
        });

    }

    @Override
    public void showLoading() {
        // The spinner is built once and reused. The isShowing check keeps a second showLoading
        // from showing it again while it is already visible.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);

        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Until the first showLoading creates the spinner, hideLoading does nothing.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onLoadDays(String guestName, List<DaysModel> list) {
        // The presenter may answer after the fragment has left its activity; returning early
        // avoids getString and adapter updates with no context.
        if (getActivity() == null)
            return;
        daysAdapter.setList(list);
        this.guestName = guestName;
        // The header depends on whether any loaded day comes back already selected. With none, it
        // shows the booking prompt and the extra hint in tv_title_2. Otherwise it shows the fixed
        // edit wording and hides the hint.
        if (daysAdapter.getSelected().isEmpty()) {
            tv_title.setText(getString(R.string.book_your_time_slot));
            tv_title_1.setText(getString(R.string.please_choose_the_days_you_would_like_to_attend_art_dubai));
            tv_title_2.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("Edit your booked time slot");
            tv_title_1.setText("To edit or cancel your booking please select or un select which days you would like to attend Art\u00a0Dubai. You can select multiple days.");
            tv_title_2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.showToast(getActivity(), message);
    }

    @Override
    public void onCanceled() {
        // Reloading after a cancellation refreshes the rows, and through onLoadDays it can switch
        // the header between booking and editing.
        daysDataPresenter.loadDays();
    }
}
