/*
 * Manages guest invitations. On start it loads the invite list through ShareInvitationPresenter
 * and shows either the list or a no-guest text; deleting a row reloads the list. The share button
 * only asks for the available invite dates. When onInviteDates delivers them, a dialog collects
 * first name, last name, email and checked dates. A valid form is sent by inviteGuest, and a reply
 * with code 200 closes the dialog and reloads the list. datesList, selectedDateList and dialog
 * carry state between these callbacks.
 */
package com.britevan.dubaiart.profile.tickets.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.tickets.adapter.InviteListAdapter;
import com.britevan.dubaiart.profile.tickets.model.GuestInviteModel;
import com.britevan.dubaiart.profile.tickets.presenter.ShareInvitationPresenter;
import com.britevan.dubaiart.profile.tickets.view.GuestUserView;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareInvitationActivity extends AppCompatActivity implements GuestUserView {
    private ImageView iv_back;
    private TextView tv_share_with, tv_no_guest;
    private Button btn_share_invitation;
    private KProgressHUD progressHUD;
    private ShareInvitationPresenter shareInvitationPresenter;
    private InviteListAdapter inviteGuestListAdapter;
    private RecyclerView rv_user_list;
    /**
     * Dates from the last non-empty onInviteDates result. renderDates builds one checkbox row per
     * entry.
     */
    private ArrayList<String> datesList = new ArrayList<>();
    /**
     * Dates currently checked in the open dialog. renderDates empties it, checkbox listeners fill
     * it, and the invite click sends it as a JSON array.
     */
    private final ArrayList<String> selectedDateList = new ArrayList<>();
    /**
     * The most recent invite dialog. It is checked so that a second one is not opened, and it is
     * dismissed when an invite succeeds.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }

        setContentView(R.layout.activity_share_invitation);

        findViews();
        shareInvitationPresenter = new ShareInvitationPresenter(this);
        shareInvitationPresenter.getInviteList();
        inviteGuestListAdapter = new InviteListAdapter(this, new InviteListAdapter.OnItemClickListener() {
            @Override
            public void onItemDeleted() {
                // After a row is deleted, the whole list is fetched again; it is not updated in
                // place.
                shareInvitationPresenter.getInviteList();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_user_list.setLayoutManager(manager);
        rv_user_list.setHasFixedSize(true);
        rv_user_list.setAdapter(inviteGuestListAdapter);

        // Goes through onBackPressed, so the back icon returns RESULT_OK just like the system back
        // key.
        iv_back.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });

        // The click only requests dates. The dialog itself opens later in onInviteDates, once
        // dates arrive.
        btn_share_invitation.setOnClickListener(v -> {
            try {
                shareInvitationPresenter.getInviteDates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void findViews() {
        iv_back = findViewById(R.id.iv_back);
        btn_share_invitation = findViewById(R.id.btn_share_invitation);
        tv_share_with = findViewById(R.id.tv_share_with);
        tv_no_guest = findViewById(R.id.tv_no_guest);
        rv_user_list = findViewById(R.id.rv_user_list);
    }

    @Override
    public void showLoading() {
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }

        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onLoadInviteList(GuestInviteModel data) {
        try {
            // A null or empty list hides the RecyclerView without clearing the adapter. Rows
            // already set stay in the adapter but are not visible.
            if (data.getData() == null || data.getData().size() == 0) {
                rv_user_list.setVisibility(View.GONE);
                tv_no_guest.setVisibility(View.VISIBLE);
            } else {
                rv_user_list.setVisibility(View.VISIBLE);
                tv_no_guest.setVisibility(View.GONE);
                inviteGuestListAdapter.setList(data.getData());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteGuestInvites(JSONObject jsonObject) {

    }

    @Override
    public void onSlotCanceled(int id) {

    }

    @Override
    public void onGuestInvite(JSONObject jsonObject) {
        try {
            // Nothing happens unless "message" is present and non-empty. optInt gives 0 for a
            // missing code, so the dialog closes only on an explicit 200. For example,
            // {"message":"m","code":200} shows m, closes the dialog and reloads. {"code":200}
            // alone does nothing.
            if (jsonObject.has("message") && !jsonObject.getString("message").equalsIgnoreCase("")) {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                if (jsonObject.optInt("code") == 200) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    shareInvitationPresenter.getInviteList();
                }
            }
        } catch (JSONException e) {
            // getString is only reached after has("message"), and any JSONException is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onInviteDates(ArrayList<String> dates) {
        try {
            // A null or empty result keeps the previous datesList and opens no dialog.
            if (dates != null && dates.size() > 0) {
                this.datesList.clear();
                this.datesList.addAll(dates);
                // Skips opening when a dialog is already showing, so a repeated share tap while it
                // is open does not stack dialogs.
                if (dialog == null || !dialog.isShowing())
                    showGuestInviteDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception the dialog still opens, using whatever datesList held before.
            if (dialog == null || !dialog.isShowing())
                showGuestInviteDialog(this);
        }
    }

    public void showGuestInviteDialog(Context context) {
        // Each call builds a new dialog and overwrites the field, so later dismiss calls only
        // reach this newest dialog.
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Rect rectangle = new Rect();
        // The activity's visible frame sets the dialog's minimum size at 90% of the width and 60%
        // of the height. For example, a 1080 by 2000 frame gives at least 972 by 1200.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);

        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.white_background_rect));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View subView = inflater.inflate(R.layout.invite_dialog_layout, null);
        subView.setMinimumWidth((int) (rectangle.width() * 0.9f));
        subView.setMinimumHeight((int) (rectangle.height() * 0.6f));
        dialog.setView(subView);
        // Back and outside taps cannot close the dialog. Only Cancel or a 200 reply from
        // onGuestInvite closes it.
        dialog.setCancelable(false);

        LinearLayout lo_dates_view = subView.findViewById(R.id.rv_dates);

        TextView btn_cancel = subView.findViewById(R.id.btn_cancel);
        TextView btn_invite = subView.findViewById(R.id.btn_invite);
        TextInputEditText etFirstName = subView.findViewById(R.id.ed_first_name);
        TextInputEditText etLastName = subView.findViewById(R.id.ed_last_name);
        TextInputEditText etEmail = subView.findViewById(R.id.ed_email);
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty defaults mean a failed read falls through to a validation toast
                // instead of sending null values.
                String name = "", lname = "", email = "";
                try {
                    name = etFirstName.getText().toString().trim();
                    lname = etLastName.getText().toString().trim();
                    email = etEmail.getText().toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (validate(name, lname, email, selectedDateList)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", name);
                    params.put("lname", lname);
                    params.put("email", email);
                    // The checked dates are serialised as one JSON array string. For example,
                    // checking "a" then "b" sends date=["a","b"].
                    params.put("date", new JSONArray(selectedDateList).toString());
                    shareInvitationPresenter.inviteGuest(params);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Rows are built fresh for each dialog, and selectedDateList is emptied first, so a
        // reopened dialog starts with no date checked.
        renderDates(context, lo_dates_view);

        dialog.show();
    }

    /**
     * The checks run in this order: first name, last name, email, then at least one date. Only the
     * first failure shows a toast and returns false. The email must be non-empty and pass
     * ValidationUtils.validateEmailAddress.
     */
    private boolean validate(String firstname, String lastname, String email, ArrayList<String> selectedDates) {
        if (firstname.equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter guest first name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (lastname.equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter guest last name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (email.equalsIgnoreCase("") || !ValidationUtils.validateEmailAddress(email)) {
            Toast.makeText(this, "Enter a valid email", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedDates == null || selectedDates.size() == 0) {
            Toast.makeText(this, "Please select atleast one date", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    private void renderDates(Context context, LinearLayout lo_dates_view) {
        selectedDateList.clear();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Guards the loop below against a null list; an empty list just produces a dialog with no
        // date rows.
        if (this.datesList == null)
            this.datesList = new ArrayList<>();

        for (String item : this.datesList) {
            try {
                View itemView = inflater.inflate(R.layout.invite_guest_dates_layout, lo_dates_view, false);
                TextView tv_date = itemView.findViewById(R.id.tv_dates);
                CheckBox checkbox = itemView.findViewById(R.id.checkbox);
                checkbox.setVisibility(View.VISIBLE);
                tv_date.setText(item);
                // The tag carries the date string, so the shared listener knows which date a
                // checkbox stands for.
                checkbox.setTag(item);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        String value = (String) buttonView.getTag();
                        if (buttonView.isChecked()) {
                            // The contains check keeps each date at most once, even if the checked
                            // event fires more than once.
                            if (!selectedDateList.contains(value))
                                selectedDateList.add(value);
                        } else {
                            // The String argument picks remove(Object), so the date is removed by
                            // value and not by index.
                            selectedDateList.remove(value);
                        }
                    }
                });
                // Each row is wrapped in its own try, so one failing row does not stop the
                // remaining dates from being added.
                lo_dates_view.addView(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK with an empty Intent, whether or not any invite was
        // sent.
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
        finish();
    }
}
