/*
 * Shows a fixed screen from the fragment_get_to_know_dubai layout and loads no data. Only the back
 * button is wired. The view is inflated once per fragment instance and reused when the fragment
 * returns from the back stack.
 */
package com.britevan.dubaiart.arounddubai.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.britevan.dubaiart.R;

public class GetToKnowDubaiFragment extends Fragment {

    private ImageView iv_back;
    View inflatedView;

    public GetToKnowDubaiFragment() {
    }

    public static GetToKnowDubaiFragment newInstance() {
        GetToKnowDubaiFragment fragment = new GetToKnowDubaiFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_get_to_know_dubai, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * Follows the same find, set-up and listener steps as the data-driven screens, but initViews
     * has nothing to set.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.iv_back);
    }

    private void initViews() {

    }

    private void initClickListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling, so this button behaves like the
                // system back button.
                getActivity().onBackPressed();
            }
        });
    }
}
