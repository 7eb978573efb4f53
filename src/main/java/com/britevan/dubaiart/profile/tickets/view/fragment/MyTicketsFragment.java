/*
 * Shows the stored user's tickets or invitations in a vertical list and sends taps to ticket
 * details, QR code entry or ticket purchase. onCreateView inflates the layout once and runs init,
 * which finds views, sets the list and header from the stored user, attaches click handlers and
 * creates the tickets presenter. The presenter reports back through onLoadTickets, which hides the
 * progress bar and fills the adapter. User state is read from SharedPreferencesUtils at each
 * decision rather than kept in fields, so profile changes apply on the next tap.
 */
package com.britevan.dubaiart.profile.tickets.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.TicketDetailsClickView;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.tickets.presenter.MyTicketsDataPresenter;
import com.britevan.dubaiart.profile.tickets.view.ProfileMyTicketsView;
import com.britevan.dubaiart.profile.tickets.view.activity.BuyTicketActivity;
import com.britevan.dubaiart.profile.tickets.view.adapter.MyTicketsAdapter;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTicketsFragment extends Fragment implements ProfileMyTicketsView, TicketDetailsClickView {

    View inflatedView;
    /**
     * Read from the "fromBooking" argument; when true the header reads as invitations and the
     * buy-ticket entry is hidden, overriding the user-based choice made in initViews.
     */
    private boolean fromBooking;

    private MyTicketsAdapter ticketsAdapter;

    private MyTicketsDataPresenter myTicketsDataPresenter;

    /**
     * Passes an empty argument bundle, so fromBooking stays false for fragments built here,
     * because getBoolean returns false for an absent key.
     */
    public static MyTicketsFragment newInstance() {
        MyTicketsFragment fragment = new MyTicketsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromBooking = getArguments().getBoolean("fromBooking");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so returning to this fragment reuses
        // the same views, adapter and listeners, and init runs only once per fragment instance.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_your_tickets, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        // findViews must run first because initViews and initClickListeners dereference the view
        // fields it assigns.
        findViews();
        initViews();
        initClickListeners();
        myTicketsDataPresenter = new MyTicketsDataPresenter(this);

        // Runs after initViews so the booking flag wins: a user who would get the tickets title
        // still sees the invitations title here.
        if (fromBooking) {
            cl_buy_ticket.setVisibility(View.GONE);
            tv_title.setText(getString(R.string.my_invitations));
        }
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        tv_title = inflatedView.findViewById(R.id.tv_title);
        cl_add_invitation_code = inflatedView.findViewById(R.id.cl_add_invitation_code);
        cl_buy_ticket = inflatedView.findViewById(R.id.cl_buy_ticket);
        rv_my_tickets = inflatedView.findViewById(R.id.rv_my_tickets);
        pb_my_tickets = inflatedView.findViewById(R.id.pb_my_tickets);
    }

    private void initViews() {
        ticketsAdapter = new MyTicketsAdapter(getActivity(), this::onClickTicketDetails);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_my_tickets.setLayoutManager(linearLayoutManager);
        rv_my_tickets.setAdapter(ticketsAdapter);

        UserModel user = SharedPreferencesUtils.getUser();
        // With no stored user or no user type, the layout's default title and buy-ticket
        // visibility are left unchanged.
        if (user != null && user.getUserType() != null) {
            // Example: a VIP without public access sees invitations and no buy option; a
            // public-access user sees the tickets title but no buy option; any other typed user
            // sees the tickets title with buying available.
            if (user.isUserVIP() && !user.isUserStatusIsPublicAccess()) {
                tv_title.setText(getString(R.string.my_invitations));
                cl_buy_ticket.setVisibility(View.GONE);
            } else {
                tv_title.setText(getString(R.string.tickets1));
                if (user.isUserStatusIsPublicAccess()) {
                    cl_buy_ticket.setVisibility(View.GONE);
                }
            }
        }
    }

    private TextView tv_back;
    private TextView tv_title;
    private View cl_add_invitation_code;
    private View cl_buy_ticket;
    private RecyclerView rv_my_tickets;
    private ProgressBar pb_my_tickets;

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        cl_add_invitation_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRScanningActivity.openActivity(MyTicketsFragment.this, QRCodeScanningType.FromMyTickets);
            }
        });

        cl_buy_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, OrderingAndViewingModel> homeOrderResponse = SharedPreferencesUtils.getHomeOrderResponse();
                // Defaults to true, so a missing cached home ordering map or a missing "123123128"
                // entry sends the user to the dummy tickets screen.
                boolean isVisible = true;
                if (homeOrderResponse != null && homeOrderResponse.containsKey("123123128")) {
                    isVisible = homeOrderResponse.get("123123128").isVisible();
                }

                if (isVisible) {
                    Navigation.findNavController(inflatedView).navigate(R.id.action_my_tickets_to_dummy_tickets);
                } else {

                    UserModel user = SharedPreferencesUtils.getUser();
                    // Buying directly needs a non-guest user whose profile has the fields required
                    // for buying; otherwise a dialog offers to open profile editing, and its close
                    // action does nothing.
                    if (user != null && !user.isGuest() && !user.isNeedToFillProfileInfoForBuyTicket()) {
                        BuyTicketActivity.openActivity(getActivity());
                    } else {
                        DialogHelper.showProfileFillDialogWithProceed(getActivity(), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // proceed
                                Navigation.findNavController(inflatedView).navigate(R.id.action_tickets_to_edit_profile);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // close
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadTickets(List<TicketsModel> tickets) {
        pb_my_tickets.setVisibility(View.GONE);
        ticketsAdapter.setList(tickets);
    }

    @Override
    public void onClickTicketDetails(TicketsModel ticket) {
        UserModel user = SharedPreferencesUtils.getUser();
        // Uses isNeedToFillProfileInfo, not the buy-ticket variant, so the profile requirement for
        // viewing details can differ from the one for purchasing.
        if (user != null && !user.isGuest() && !user.isNeedToFillProfileInfo()) {
            Bundle bundle = new Bundle();
            // The ticket travels to the details destination under the "model" key, so that screen
            // must read the same key.
            bundle.putSerializable("model", ticket);
            Navigation.findNavController(inflatedView).navigate(R.id.action_my_tickets_to_ticket_details, bundle);
        } else {
            DialogHelper.showProfileFillDialog(getActivity(), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // proceed
                    Navigation.findNavController(inflatedView).navigate(R.id.action_tickets_to_edit_profile);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 200 triggers a reload; other codes and
        // cancelled results leave the list as it is.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // The list is emptied and the progress bar shown before requesting, and onLoadTickets
            // reverses both when the presenter answers.
            pb_my_tickets.setVisibility(View.VISIBLE);
            ticketsAdapter.setList(new ArrayList<TicketsModel>());
            myTicketsDataPresenter.getTickets();
        }
    }

}
