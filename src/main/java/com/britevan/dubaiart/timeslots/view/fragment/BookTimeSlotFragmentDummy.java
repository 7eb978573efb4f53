/*
 * Shows a fixed layout whose only behaviour is a back control that hands off to the hosting
 * activity's back handling; the root view is inflated once and cached, so later onCreateView calls
 * reuse it.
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

public class BookTimeSlotFragmentDummy extends Fragment {

    View inflatedView;
    private TextView iv_back;

    public static BookTimeSlotFragmentDummy newInstance() {
        BookTimeSlotFragmentDummy fragment = new BookTimeSlotFragmentDummy();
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
    }


    /**
     * Nothing is set up here; everything shown comes from the layout itself.
     */
    private void initViews() {

    }


    private void initClickListeners() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's own back handling, so this control behaves like the system
                // back key.
                getActivity().onBackPressed();
            }
        });

    }
}
