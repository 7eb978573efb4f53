/*
 * Shows guest invites as rows of name, email and a vertical list of dates, and lets the user
 * delete one. Tapping a row's cross icon opens a confirmation dialog through DialogHelper.
 * Confirming sends the invite's id to a ShareInvitationPresenter that was built with this adapter
 * as its GuestUserView. In that role the adapter shows and hides one lazily created progress HUD.
 * On a delete response it shows the server's message and tells its OnItemClickListener, and the
 * displayed list itself changes only through setList.
 */
package com.britevan.dubaiart.profile.tickets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.tickets.model.GuestInviteModel;
import com.britevan.dubaiart.profile.tickets.presenter.ShareInvitationPresenter;
import com.britevan.dubaiart.profile.tickets.view.GuestUserView;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.ViewHolder> implements GuestUserView {
    private final Context mContext;
    private final OnItemClickListener onItemClickListener;

    /**
     * Starts empty, so getItemCount is 0 before setList. setList swaps in the caller's list by
     * reference rather than copying it.
     */
    private List<GuestInviteModel.Data> guestInviteModelList = new ArrayList<>();
    private KProgressHUD progressHUD;
    private final ShareInvitationPresenter shareInvitationPresenter;

    public InviteListAdapter(Context mContext, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        // The presenter receives this adapter as its view, so the calls it makes on its
        // GuestUserView reach the loading and delete methods below.
        shareInvitationPresenter = new ShareInvitationPresenter(InviteListAdapter.this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invite_guest_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GuestInviteModel.Data data = guestInviteModelList.get(position);
        holder.tv_person.setText(data.getName());
        holder.tv_email.setText(data.getEmail());
        // Date rows are rebuilt on every bind because a recycled holder still carries the previous
        // invite's date views.
        renderDates(data.getDate(), holder.ll_datesContainer);

        holder.cross_icon.setOnClickListener(view -> {
            DialogHelper.showDeleteInviteDialog(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The holder's current adapter position is read at confirm time rather
                        // than the bound position, so a row that moved after binding still deletes
                        // the right invite. A position of -1 or an out-of-range index throws here
                        // and is only printed by the catch.
                        GuestInviteModel.Data guestInviteData = guestInviteModelList.get(holder.getAdapterPosition());
                        HashMap<String, String> postArgs = new HashMap<>();
                        // The delete request carries only the invite id, under the key "id".
                        postArgs.put("id", guestInviteData.getId());
                        shareInvitationPresenter.deleteGuestInvite(postArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return guestInviteModelList.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, since nothing here compares the old and new lists
     * item by item.
     */
    public void setList(List<GuestInviteModel.Data> guestInviteModelList) {
        this.guestInviteModelList = guestInviteModelList;
        notifyDataSetChanged();
    }

    private void renderDates(List<String> dates, LinearLayout container) {
        container.removeAllViews(); // Clear old views

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A null date list renders no rows, leaving the container empty after the clear above.
        List<String> safeDates = (dates == null) ? new ArrayList<>() : dates;
        for (String date : safeDates) {
            try {
                View dateItemView = inflater.inflate(R.layout.invite_dates_layout, container, false);
                TextView date_tv = dateItemView.findViewById(R.id.tv_dates);
                date_tv.setText(date);
                container.addView(dateItemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoading() {
        // The HUD is built once on first use and then reused. The isShowing check keeps repeated
        // showLoading calls from showing it twice.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (progressHUD != null) progressHUD.dismiss();
    }

    @Override
    public void onSlotCanceled(int slotId) {

    }

    @Override
    public void onDeleteGuestInvites(JSONObject messageObject) {
        try {
            // The toast appears only for a present, non-empty message. onItemDeleted is called
            // either way, and the adapter does not remove the row itself.
            if (messageObject.has("message") && !messageObject.getString("message").equalsIgnoreCase("")) {
                Toast.makeText(mContext, messageObject.getString("message"), Toast.LENGTH_LONG).show();
            }
            onItemClickListener.onItemDeleted();
        } catch (JSONException e) {
            // A JSONException from reading the message is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_person;
        private final TextView tv_email;
        private final ImageView cross_icon;
        private final LinearLayout ll_datesContainer;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_person = itemView.findViewById(R.id.tv_person);
            tv_email = itemView.findViewById(R.id.tv_email);
            cross_icon = itemView.findViewById(R.id.cross_icon);
            ll_datesContainer = itemView.findViewById(R.id.dates_container);
        }
    }

    @Override
    public void onGuestInvite(JSONObject object) {

    }

    @Override
    public void onLoadInviteList(GuestInviteModel guestInviteModel) {

    }

    @Override
    public void onInviteDates(ArrayList<String> avlDates) {
    }

    /**
     * Single callback, fired after each delete response whatever its message.
     */
    public interface OnItemClickListener {
        void onItemDeleted();
    }
}
