/*
 * Shows a confirmation after an artwork inquiry, using the artwork passed in the "model" argument
 * for its text and image and offering two ways back. onCreate reads the argument, and onCreateView
 * inflates the layout once and runs findViews, initViews and initClickListeners in that order,
 * because the later steps use the views found first.
 */
package com.britevan.dubaiart.artworkcatalogue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.squareup.picasso.Picasso;

public class DoneInquireFragment extends Fragment {

    /**
     * Kept across view recreations so that a return to this fragment reuses the same view tree
     * instead of inflating and initialising it again.
     */
    View inflatedView;
    private TextView tv_back;
    private ImageView iv_inquire;
    private TextView tv_inquire;
    private Button btn_go_back;

    private ArtworkCatalogueModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // initViews reads this model, so it must be supplied under the "model" key before the
            // view is created.
            model = getArguments().getParcelable("model");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_inquire_done, container, false);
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
        tv_back = inflatedView.findViewById(R.id.tv_back);
        iv_inquire = inflatedView.findViewById(R.id.iv_inquire);
        tv_inquire = inflatedView.findViewById(R.id.tv_inquire);
        btn_go_back = inflatedView.findViewById(R.id.btn_go_back);
    }

    private void initViews() {
        // The non-breaking spaces keep "A" with "representative" and "you" with "soon" on one line
        // when the text wraps.
        String text = "Your inquiry for " + model.getTitle() + " by " + model.getArtist() + " was received. A" + '\u00A0' + "representative of " + model.getGallery() + " will be in touch with you" + '\u00A0' + "soon.";
        tv_inquire.setText(text);

        Picasso.get().load(model.getFile()).into(iv_inquire);
    }


    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        btn_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping twice leaves both this screen and the inquiry form it was opened from,
                // going back to whatever was shown before the form.
                Navigation.findNavController(inflatedView).popBackStack();
                Navigation.findNavController(inflatedView).popBackStack();
            }
        });
    }



}
