/*
 * Shows one row per contact section, each row holding a title and its own nested vertical list of
 * people. The nested list gets a fresh PersonsAdapter and layout manager every time a row is
 * bound, so a recycled row never keeps another section's people. Data arrives only through
 * setList; until then the list is empty and nothing is drawn.
 */
package com.britevan.dubaiart.profile.settings.contactus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.settings.contactus.model.ContactUsSectionModel;
import com.britevan.dubaiart.profile.settings.contactus.model.PersonModel;

import java.util.ArrayList;
import java.util.List;

public class ContactUsSectionsAdapter extends RecyclerView.Adapter<ContactUsSectionsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns zero before setList is called.
     */
    private List<ContactUsSectionModel> contactUsSectionModels = new ArrayList<>();
    private final Context mContext;

    public ContactUsSectionsAdapter(Context context) {
        this.mContext = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_contact_us_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ContactUsSectionModel section = contactUsSectionModels.get(position);

        holder.bind(section.getName(), section.getPersonModels());
    }

    @Override
    public int getItemCount() {
        return contactUsSectionModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv_content;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            rv_content = itemView.findViewById(R.id.rv_content);
        }

        public void bind(String name, List<PersonModel> personModels) {
            tv_title.setText(name);

            // Uses the outer adapter's context, which the inner holder class can read directly.
            PersonsAdapter personsAdapter = new PersonsAdapter(mContext);

           LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            rv_content.setLayoutManager(linearLayoutManager);
            // swapAdapter with false swaps in the new adapter without asking RecyclerView to
            // recycle all existing child views.
            rv_content.swapAdapter(personsAdapter, false);

            // Filled after the swap so the change notification reaches the adapter now attached to
            // the nested list.
            personsAdapter.setList(personModels);

        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row; later edits to that list are not
     * noticed until something notifies the adapter.
     */
    public void setList(List<ContactUsSectionModel> contactUsSectionModels) {
        this.contactUsSectionModels = contactUsSectionModels;
        notifyDataSetChanged();

    }
}
