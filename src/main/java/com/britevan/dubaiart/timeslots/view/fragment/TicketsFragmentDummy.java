/*
 * Shows the same layout as BookTimeSlotFragmentDummy, with its title set to the tickets string,
 * its body set to the fixed ticket text, and a back control that hands off to the activity; the
 * root view is inflated once and reused on later onCreateView calls.
 */
package com.britevan.dubaiart.timeslots.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.britevan.dubaiart.R;

public class TicketsFragmentDummy extends Fragment {

    View inflatedView;
    private TextView iv_back;
    private TextView tv_title, tv_content;

    public static TicketsFragmentDummy newInstance() {
        TicketsFragmentDummy fragment = new TicketsFragmentDummy();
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
            // This is the layout BookTimeSlotFragmentDummy also inflates; this screen differs only
            // in filling tv_title and tv_content in initViews.
            inflatedView = inflater.inflate(R.layout.fragment_book_time_slot_dummy, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        findViews();
        initViews();
        initClickListeners();
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.tv_back);
        tv_title = inflatedView.findViewById(R.id.tv_title);
        tv_content = inflatedView.findViewById(R.id.tv_content);

    }


    /**
     * Runs after findViews, so both text views are already bound. Passing the resource id to
     * setText resolves the same string as calling getString first.
     */
    private void initViews() {
        tv_title.setText(getString(R.string.tickets));
        tv_content.setText(R.string.ticket_dummy_text);
    }


    private void initClickListeners() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's own back handling, so this control acts like the system back
                // key.
                getActivity().onBackPressed();
            }
        });

    }
}
