/*
 * Lets a signed-in user change their password by typing the current and new password, checking the
 * new one locally before a presenter sends the request. The view is inflated once and kept, and
 * the presenter reports back through the loading, error and success callbacks below. A save click
 * runs three checks in order: current field not empty, new field not empty, then
 * checkValidPassword. Only if all pass is the presenter called. On success the new password is
 * also stored for biometric login, and the screen closes.
 */
package com.britevan.dubaiart.profile.settings.view.fragment;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.settings.ChangePasswordView;
import com.britevan.dubaiart.profile.settings.presenter.ChangePasswordPresenter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.britevan.dubaiart.utils.view.KProgressHUD;

public class ChangePasswordFragment extends Fragment implements ChangePasswordView {
    /**
     * Kept after the first inflation, so a later onCreateView reuses the same view tree and init
     * runs only once per fragment instance.
     */
    View inflatedView;

    private TextView tv_back, tv_save;
    private EditText et_new_password_content, et_current_password_content;
    private ImageView iv_show_password_view;
    private ChangePasswordPresenter changePasswordPresenter;
    private KProgressHUD progressHUD;
    private View cl_new_password, cl_current_password;
    private TextView tv_password_hint, tv_password_hint_1, tv_password_hint_2, tv_password_hint_4, tv_password_hint_5;


    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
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
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_change_password, container, false);
            init();
        }
        return inflatedView;
    }


    /**
     * findViews must run before initClickListeners, which dereferences the found views. The
     * presenter is created last, which is enough because the listeners only use it when clicked.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        changePasswordPresenter = new ChangePasswordPresenter(this);
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        et_new_password_content = inflatedView.findViewById(R.id.et_new_password_content);
        et_current_password_content = inflatedView.findViewById(R.id.et_current_password_content);
        iv_show_password_view = inflatedView.findViewById(R.id.iv_show_password_view);
        tv_save = inflatedView.findViewById(R.id.tv_save);
        cl_current_password = inflatedView.findViewById(R.id.cl_current_password);
        cl_new_password = inflatedView.findViewById(R.id.cl_new_password);
        tv_password_hint = inflatedView.findViewById(R.id.tv_password_hint);
        tv_password_hint_1 = inflatedView.findViewById(R.id.tv_password_hint_1);
        tv_password_hint_2 = inflatedView.findViewById(R.id.tv_password_hint_2);
        tv_password_hint_4 = inflatedView.findViewById(R.id.tv_password_hint_4);
        tv_password_hint_5 = inflatedView.findViewById(R.id.tv_password_hint_5);
    }

    private void initViews() {
    }

    private void initClickListeners() {

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty current password stops the save with an inline error before the new
                // password is even looked at, so only one field error shows at a time.
                if (et_current_password_content.getText().toString().isEmpty()) {
                    et_current_password_content.setError(getString(R.string.enter_current_password));
                    return;
                }
                if (et_new_password_content.getText().toString().isEmpty()) {
                    et_new_password_content.setError(getString(R.string.enter_new_password));
                    return;
                }
                // The presenter is reached only when checkValidPassword returns true. It also
                // refreshes the hint labels, so an invalid password leaves its failing hints
                // visible.
                if (checkValidPassword(et_new_password_content.getText().toString())) {
                    changePasswordPresenter.changePassword(et_current_password_content.getText().toString(), et_new_password_content.getText().toString());
                }
            }
        });


        iv_show_password_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Releasing or cancelling the press masks the new password again. Only the new
                // password field is revealed; the current password field stays masked.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    iv_show_password_view.setImageResource(R.drawable.ic_close_eye);
                    et_new_password_content.setTransformationMethod(new PasswordTransformationMethod());
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_show_password_view.setImageResource(R.drawable.ic_open_eye);
                    et_new_password_content.setTransformationMethod(null);
                }
                // Returning true consumes every touch event, so the icon acts as a press-and-hold
                // control rather than a click.
                return true;
            }
        });

        cl_new_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_new_password_content.requestFocus();
            }
        });

        cl_current_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_current_password_content.requestFocus();
            }
        });

    }

    /**
     * Each rule toggles its own hint label on its own, but the returned result comes only from
     * ValidationUtils.validatePassword. The per-rule hints explain a failure and do not decide it.
     */
    boolean checkValidPassword(String password) {
        if (!ValidationUtils.hasLetter(password)) {
            tv_password_hint_2.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint_2.setVisibility(View.GONE);
        }
        if (!ValidationUtils.hasDigit(password)) {
            tv_password_hint_4.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint_4.setVisibility(View.GONE);
        }
        if (!ValidationUtils.hasSymbol(password)) {
            tv_password_hint_1.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint_1.setVisibility(View.GONE);
        }
        // A length check done here rather than in ValidationUtils. For example, "abc" has length
        // 3, so hint_5 is shown; any password of 6 or more characters hides it.
        if (password.length() < 6) {
            tv_password_hint_5.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint_5.setVisibility(View.GONE);
        }
        // This single call decides both the general hint and the return value, whatever the
        // individual checks above found.
        boolean validPassword = ValidationUtils.validatePassword(password);
        if (!validPassword) {
            tv_password_hint.setVisibility(View.VISIBLE);
        } else {
            tv_password_hint.setVisibility(View.GONE);
        }
        // The password is masked whether or not it is valid.
        if (validPassword) {
            et_new_password_content.setTransformationMethod(new PasswordTransformationMethod());
            return true;
        } else {
            et_new_password_content.setTransformationMethod(new PasswordTransformationMethod());
            return false;
        }
    }

    @Override
    public void showLoading() {
        // The HUD is built lazily on first use and then reused. The isShowing check keeps repeated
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
        // The null check covers hideLoading arriving before any showLoading call has created the
        // HUD.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onRequestError(String errorMessage) {
        DialogHelper.handleErrorMessage(getActivity(), errorMessage, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // A retry reads both fields again at the moment it is pressed, so any edits made
                // after the failed attempt are what gets sent.
                changePasswordPresenter.changePassword(et_current_password_content.getText().toString(), et_new_password_content.getText().toString());
            }
        });
    }


    @Override
    public void onChanged(String message) {
        DialogHelper.showToast(getActivity(), message);
        // The stored copy for biometric login is kept exactly as typed and is read from the field after success.
        // The field must still hold the submitted text when this runs.
        BioMetricPreferences.savePassword(et_new_password_content.getText().toString());
        getActivity().onBackPressed();
    }



}
