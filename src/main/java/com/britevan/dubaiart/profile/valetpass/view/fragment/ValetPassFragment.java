/*
 * Displays the valet pass image, showing the cached URL at once and replacing it when the
 * presenter's request returns. onCreateView inflates once and calls init, which wires views and
 * the back button, then creates the presenter, which starts the network request, and loads the
 * cached image with Glide. The presenter calls back into showLoading, hideLoading, onRequestError
 * and onLoadValetPassData, and onLoadValetPassData writes the new URL back to the cache for the
 * next visit.
 */
package com.britevan.dubaiart.profile.valetpass.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.valetpass.model.ValetPassModel;
import com.britevan.dubaiart.profile.valetpass.presenter.ValetPassFragmentDataPresenter;
import com.britevan.dubaiart.profile.valetpass.view.ProfileValetPassView;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;

public class ValetPassFragment extends Fragment implements ProfileValetPassView {

    View inflatedView;
    private ValetPassFragmentDataPresenter valetPassFragmentDataPresenter;

    public static ValetPassFragment newInstance() {
        ValetPassFragment fragment = new ValetPassFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (inflatedView == null) {
            // Inflation and init happen only on the first view creation; later ones return the
            // same view, so the presenter request is not repeated.
            inflatedView = inflater.inflate(R.layout.fragment_valet_pass, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        findViews();
        initViews();
        initClickListeners();

        valetPassFragmentDataPresenter=new ValetPassFragmentDataPresenter(this);
        // Shows whatever URL an earlier onLoadValetPassData stored, before the new request
        // completes.
        Glide.with(getContext()).load(SharedPreferencesUtils.getValetPassImage()).into(iv_valet_pass);
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        tv_exit_before_content = inflatedView.findViewById(R.id.tv_exit_before_content);
        tv_entrance_from_content = inflatedView.findViewById(R.id.tv_entrance_from_content);
        iv_valet_pass = inflatedView.findViewById(R.id.iv_valet_pass);
    }

    private void initViews() {
    }

    private TextView tv_back;
    private TextView tv_exit_before_content;
    private TextView tv_entrance_from_content;

    private KProgressHUD progressHUD;
    private ImageView iv_valet_pass;

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is built on first use and then reused; the isShowing check keeps repeated
        // showLoading calls from showing it twice.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
    }

    @Override
    public void hideLoading() {
        // The null check matters because the presenter calls hideLoading even when it never showed
        // the spinner, as happens when an image is already cached.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.showToast(getActivity(), message);
    }

    @Override
    public void onLoadValetPassData(ValetPassModel valetPassModel) {
        // Saved before the context check so the cache is updated even if the fragment is detached
        // when the response arrives; the early return then avoids Glide calls without a context.
        SharedPreferencesUtils.saveValetPassImage(valetPassModel.getImageURL());
        if (getContext() == null) {
            return;
        }

        Glide.with(getContext()).load(valetPassModel.getImageURL()).into(iv_valet_pass);

        tv_entrance_from_content.setText(valetPassModel.getFrom());
        tv_exit_before_content.setText(valetPassModel.getTo());
    }
}
