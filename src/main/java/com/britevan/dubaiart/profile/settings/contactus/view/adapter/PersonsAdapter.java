/*
 * Lists the people of one contact section, showing name and description with an email icon that
 * builds a mail link to that person. A containing adapter creates one instance per section row and
 * fills it through setList.
 */
package com.britevan.dubaiart.profile.settings.contactus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.settings.contactus.model.PersonModel;
import com.britevan.dubaiart.utils.MailHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonsAdapter extends RecyclerView.Adapter<PersonsAdapter.ViewHolder> {

    /**
     * Starts empty so nothing is shown until setList supplies the people.
     */
    private List<PersonModel> personModels = new ArrayList<>();
    private final Context mContext;

    public PersonsAdapter(Context context) {
        this.mContext = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PersonModel personModel = personModels.get(position);

        holder.tv_person_name.setText(personModel.getName());
        holder.tv_person_desc.setText(personModel.getDesc());
        // A new listener is set on every bind, replacing the previous one, so a recycled row
        // always mails the person now shown in it.
        holder.iv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a mailto link with empty subject and body; for an address X the result is
                // mailto:X?&subject=&body=.
                String mailTo = "mailto:" + personModel.getEmail() + "?&subject=" + "" + "&body=" + "";
                MailHelper.openMailIntent(mContext, mailTo, "");

            }
        });
    }

    @Override
    public int getItemCount() {
        return personModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_person_name;
        private final TextView tv_person_desc;
        private final ImageView iv_email;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_person_name = itemView.findViewById(R.id.tv_person_name);
            tv_person_desc = itemView.findViewById(R.id.tv_person_desc);
            iv_email = itemView.findViewById(R.id.iv_email);

        }
    }

    public void setList(List<PersonModel> personModels) {

        // Keeps the caller's list by reference and rebinds every row.
        this.personModels = personModels;
        notifyDataSetChanged();
    }
}
