/*
 * Shows the user's profile as an editable form and sends changes through EditProfilePresenter. The
 * fragment builds its views once, fills four spinners from the presenter's lists and asks the
 * presenter for the profile. On save it validates the fields before passing them to updateProfile.
 * The presenter reports back through the EditProfileView callbacks: onProfile fills the form,
 * onChanged closes the screen and onRequestError offers a retry. Changing the email runs as a
 * chain of dialogs: edit dialog, checkEmailForUpdate, an optional OTP dialog and updateEmail, then
 * onEmailChanged. The code from that last step is kept in codeToChangeEmail and sent with the
 * profile update.
 */
package com.britevan.dubaiart.profile.settings.editprofile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onesignal.OneSignalEvent;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.settings.editprofile.model.EditProfileModel;
import com.britevan.dubaiart.profile.settings.editprofile.presenter.EditProfilePresenter;
import com.britevan.dubaiart.profile.settings.editprofile.view.adapter.SelectAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.ValidationUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EditProfileFragment extends Fragment implements EditProfileView {

    private TextView tv_back, tv_save;
    private Spinner sp_salutation, sp_country, sp_nationality, sp_addressType;
    private View cl_salutation, cl_country, cl_address_type, cl_nationality;
    private EditText et_first_name, et_last_name,et_mobile, et_company, et_job;
    private EditText et_city, et_state, et_postal, et_box, et_main_street, et_dep_number;
    private TextView et_email, et_salutation;
    private CountryCodePicker et_code;
    private KProgressHUD progressHUD;
    /**
     * Root view cached across onCreateView calls, so the lookups, adapters and listeners are set
     * up only once per fragment instance.
     */
    View inflatedView;
    private TextView tv_addressType, tv_country, tv_nationality, tv_delete_account, tv_edit_email_preference;
    private TextView tv_code_title, tv_number_title, tv_stree, tv_bbox, tv_posta, tv_cit, tv_stat, tv_jo, tv_compa, tv_moba;
    View tv_ema;
    private TextView tv_fir, tv_las;
    private EditProfilePresenter editProfilePresenter;
    /**
     * Code entered in the email-updated dialog. The retry path in onRequestError reuses it, while
     * the save button always sends an empty code.
     */
    private String codeToChangeEmail = "";
    private int check;

    /**
     * An empty Bundle still makes getArguments() non-null in init. For the absent keys, getString
     * returns null, so updateEmail then receives null for both email and code.
     */
    public static EditProfileFragment newInstance() {
        EditProfileFragment editProfileFragment = new EditProfileFragment();
        Bundle bundle = new Bundle();
        editProfileFragment.setArguments(bundle);
        return editProfileFragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the first inflated view, so typed values and listeners survive when the
        // fragment's view is requested again.
        if (inflatedView==  null) {
            inflatedView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * The order matters: the presenter must exist before initViews reads its lists, and the views
     * must be found before adapters and listeners are attached. The profile request comes last so
     * that onProfile finds fully prepared spinners.
     */
    private void init() {
        editProfilePresenter = new EditProfilePresenter(this);
        findViews();
        initViews();
        initClickListeners();
        editProfilePresenter.getProfile();
        GoogleAnalyticsHelper.getInstance().sendEvent("EDIT_PROFILE_SCREEN");
        // Arguments may carry an email and activation code, which are sent straight to
        // updateEmail.
        if (getArguments() != null) {
            String email = getArguments().getString("email");
            String code = getArguments().getString("code");
            editProfilePresenter.updateEmail(email, code);
        }
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        tv_save = inflatedView.findViewById(R.id.tv_save);
        cl_salutation = inflatedView.findViewById(R.id.cl_salutation);
        et_salutation = inflatedView.findViewById(R.id.et_salutation);
        et_first_name = inflatedView.findViewById(R.id.et_first_name);
        et_last_name = inflatedView.findViewById(R.id.et_last_name);
        et_email = inflatedView.findViewById(R.id.et_email);
        et_code = inflatedView.findViewById(R.id.et_code);
        et_mobile = inflatedView.findViewById(R.id.et_mobile);
        cl_address_type = inflatedView.findViewById(R.id.cl_address_type);
        cl_country = inflatedView.findViewById(R.id.cl_country);
        cl_nationality = inflatedView.findViewById(R.id.cl_nationality);
        tv_addressType = inflatedView.findViewById(R.id.tv_address);
        tv_nationality = inflatedView.findViewById(R.id.tv_nationality);
        tv_delete_account = inflatedView.findViewById(R.id.tv_delete_account);
        tv_edit_email_preference = inflatedView.findViewById(R.id.tv_edit_email_preference);
        tv_country = inflatedView.findViewById(R.id.tv_country);
        et_company = inflatedView.findViewById(R.id.et_company);
        et_job = inflatedView.findViewById(R.id.et_job);
        et_city = inflatedView.findViewById(R.id.et_city);
        et_state = inflatedView.findViewById(R.id.et_state);
        et_postal = inflatedView.findViewById(R.id.et_postal);
        et_box = inflatedView.findViewById(R.id.et_box);
        et_main_street = inflatedView.findViewById(R.id.et_main_street);
        et_dep_number = inflatedView.findViewById(R.id.et_dep_number);
        tv_number_title = inflatedView.findViewById(R.id.tv_number_title);
        tv_stree = inflatedView.findViewById(R.id.tv_stree);
        tv_bbox = inflatedView.findViewById(R.id.tv_bbox);
        tv_posta = inflatedView.findViewById(R.id.tv_posta);
        tv_cit = inflatedView.findViewById(R.id.tv_cit);
        tv_stat = inflatedView.findViewById(R.id.tv_stat);
        tv_jo = inflatedView.findViewById(R.id.tv_jo);
        tv_compa = inflatedView.findViewById(R.id.tv_compa);
        tv_moba = inflatedView.findViewById(R.id.tv_moba);
        tv_code_title = inflatedView.findViewById(R.id.tv_code_title);
        tv_ema = inflatedView.findViewById(R.id.cl_email);
        tv_las = inflatedView.findViewById(R.id.tv_las);
        tv_fir = inflatedView.findViewById(R.id.tv_fir);
        sp_salutation = inflatedView.findViewById(R.id.sp_salutation);
        sp_addressType = inflatedView.findViewById(R.id.sp_address_type);
        sp_country = inflatedView.findViewById(R.id.sp_country);
        sp_nationality = inflatedView.findViewById(R.id.sp_nationality);
    }

    private void initViews() {
        // Links the mobile field to the picker so that isValidFullNumber in sendUpdateRequest
        // checks the code and number together.
        et_code.registerCarrierNumberEditText(et_mobile);
        et_code.setAutoDetectedCountry(true);
        // Each adapter shows one presenter list, and the selection listeners index that same list
        // by position. The adapter order and the getter's list must therefore stay identical.
        SelectAdapter salutationsSpinnerAdapter = new SelectAdapter(getActivity(), editProfilePresenter.getSalutations());
        sp_salutation.setAdapter(salutationsSpinnerAdapter);
        SelectAdapter addressTypeSpinnerAdapter = new SelectAdapter(getActivity(), editProfilePresenter.getAddressType());
        sp_addressType.setAdapter(addressTypeSpinnerAdapter);
        SelectAdapter countriesSpinnerAdapter = new SelectAdapter(getActivity(), editProfilePresenter.getCountries());
        sp_country.setAdapter(countriesSpinnerAdapter);
        SelectAdapter nationalitySpinnerAdapter = new SelectAdapter(getActivity(), editProfilePresenter.getNationalities());
        sp_nationality.setAdapter(nationalitySpinnerAdapter);
    }


    private void initClickListeners() {
        tv_back.setOnClickListener(view -> getActivity().onBackPressed());
        // A plain save never carries an email-change code; only onEmailChanged and the retry path
        // pass one.
        tv_save.setOnClickListener(view -> {
            sendUpdateRequest("");
        });
        // The visible containers open the spinners. Each selection is copied into a TextView, and
        // those TextViews are what sendUpdateRequest reads.
        cl_country.setOnClickListener(view -> {
            sp_country.performClick();
        });
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the "please select country of residence" error that sendUpdateRequest may
                // have set on this view.
                tv_country.setError(null);
                tv_country.setText(editProfilePresenter.getCountries().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cl_nationality.setOnClickListener(view -> {
            sp_nationality.performClick();
        });
        sp_nationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_nationality.setText(editProfilePresenter.getNationalities().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cl_salutation.setOnClickListener(view -> {
            sp_salutation.performClick();
        });
        cl_address_type.setOnClickListener(view -> {
            sp_addressType.performClick();
        });
        sp_addressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_addressType.setText(editProfilePresenter.getAddressType().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping a field's title label moves focus to its input.
        tv_number_title.setOnClickListener(view -> et_dep_number.requestFocus());
        tv_stree.setOnClickListener(view -> et_main_street.requestFocus());
        tv_bbox.setOnClickListener(view -> et_box.requestFocus());
        tv_posta.setOnClickListener(view -> et_postal.requestFocus());
        tv_cit.setOnClickListener(view -> et_city.requestFocus());
        tv_stat.setOnClickListener(view -> et_state.requestFocus());
        tv_jo.setOnClickListener(view -> et_job.requestFocus());
        tv_compa.setOnClickListener(view -> et_company.requestFocus());
        tv_moba.setOnClickListener(view -> et_mobile.requestFocus());
        tv_code_title.setOnClickListener(view -> {

        });
        // The email row and the email text open the same edit dialog with no prefill. An empty
        // entry is ignored; any other value goes to the presenter for checking.
        tv_ema.setOnClickListener(view -> {
            DialogHelper.showEditEmailDialog(getActivity(), new OnCheckEmailListener() {
                @Override
                public void onEmailChecked(String email) {
                    if (!email.isEmpty()) {
                        editProfilePresenter.checkEmailForUpdate(email);
                    }
                }
            }, "");
        });
        et_email.setOnClickListener(view -> {
            DialogHelper.showEditEmailDialog(getActivity(), new OnCheckEmailListener() {
                @Override
                public void onEmailChecked(String email) {
                    if (!email.isEmpty()) {
                        editProfilePresenter.checkEmailForUpdate(email);
                    }
                }
            }, "");
        });
        tv_las.setOnClickListener(view -> et_last_name.requestFocus());
        tv_fir.setOnClickListener(view -> et_first_name.requestFocus());
        // Both links navigate with the NavController found from this fragment's root view.
        tv_edit_email_preference.setOnClickListener(view -> {
            Navigation.findNavController(inflatedView).navigate(R.id.action_email_preferences);
        });
        tv_delete_account.setOnClickListener(view -> {
            Navigation.findNavController(inflatedView).navigate(R.id.action_delete_account);
        });
    }

    /**
     * Validates in a fixed order: phone, salutation, first name, last name, email, city, country,
     * nationality. It stops at the first failure and puts the error on that field. State, street,
     * number, postal code, box and address type are optional and forwarded as typed. The code
     * argument is passed through to the presenter unchanged.
     */
    private void sendUpdateRequest(String code) {
        if (!et_code.isValidFullNumber()) {
            et_mobile.setError("enter a valid phone number please");
            return;
        }
        String salutation = et_salutation.getText().toString();
        String firstName = et_first_name.getText().toString();
        String lastName = et_last_name.getText().toString();
        String email = et_email.getText().toString();
        // Builds the format that onProfile parses back. For example, country code 971 with mobile
        // 501234567 gives "+(971)501234567".
        String phoneNumber = "+(" + et_code.getSelectedCountryCode() + ")" + et_mobile.getText().toString();
        String company = et_company.getText().toString();
        String title = et_job.getText().toString();
        String country = tv_country.getText().toString();
        String city = et_city.getText().toString();
        String nationality = tv_nationality.getText().toString();
        if (salutation.isEmpty()) {
            et_salutation.setError("please select");
            return;
        }
        if (firstName.isEmpty()) {
            et_first_name.setError(getString(R.string.enter_first_name));
            return;
        }
        if (lastName.isEmpty()) {
            et_last_name.setError(getString(R.string.enter_last_name));
            return;
        }
        // The email is read from et_email, which only changes through onProfile and
        // onEmailUpdated, not by typing.
        if (email.isEmpty() || !ValidationUtils.validateEmailAddress(email)) {
            et_email.setError(getString(R.string.enter_valid_email));
            return;
        }

        if (city.isEmpty()) {
            et_city.setError("please enter city name");
            return;
        }
        if (country.isEmpty()) {
            tv_country.setError("please select country of residence");
            return;
        }
        if (nationality.isEmpty()) {
            tv_nationality.setError("please select nationality");
            return;
        }
        editProfilePresenter.updateProfile(salutation, firstName, lastName, email, phoneNumber, company,title,country, city, code, nationality,
                et_state.getText().toString(), et_main_street.getText().toString(), et_dep_number.getText().toString(), et_postal.getText().toString(), et_box.getText().toString(), tv_addressType.getText().toString());
    }

    @Override
    public void showLoading() {
        // Created lazily the first time it is needed and then reused for every later request.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setMaxProgress(100);
        // The isShowing check keeps overlapping requests from showing the HUD twice.
        if (!progressHUD.isShowing()) progressHUD.show();
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null) progressHUD.dismiss();
    }

    @Override
    public void onRequestError(String errorMessage) {
        // On retry, the URL of the last stored request decides what to repeat. A
        // "users/edit/myprofile" request resubmits the form with the saved email-change code, and
        // a "users/check/myprofile" request reloads the profile. Any other URL, or no stored
        // request, does nothing.
        DialogHelper.handleErrorMessage(getActivity(), errorMessage, new ErrorMessageView() {
            @Override
            public void onRetry() {
                LocalHttpRequest localHttpRequest = SharedPreferencesUtils.getHttpRequest();
                if (localHttpRequest != null && localHttpRequest.getUrl() != null) {
                    if (localHttpRequest.getUrl().contains("users/edit/myprofile")) {
                        sendUpdateRequest(codeToChangeEmail);
                    } else if (localHttpRequest.getUrl().contains("users/check/myprofile")) {
                        editProfilePresenter.getProfile();
                    }
                }
            }
        });
    }

    @Override
    public void onChanged(String message) {
        // After a successful update this refreshes the email held for push messaging, shows the
        // server message and leaves the screen.
        OneSignalEvent.Companion.setUserEmail();
        DialogHelper.showToast(getActivity(), message);
        getActivity().onBackPressed();
    }

    @Override
    public void onProfile(EditProfileModel editProfileModel) {
        et_salutation.setText(editProfileModel.getSalutation());
        et_first_name.setText(editProfileModel.getFirst_name());
        et_last_name.setText(editProfileModel.getLast_name());
        et_email.setText(editProfileModel.getEmail());
        // Splitting "+(971)501234567" on ")" gives "+(971" and "501234567". Stripping "+(" leaves
        // 971, which selects the picker country. Any other shape, or an empty value, leaves the
        // phone fields untouched.
        String mobileWithCode = editProfileModel.getMobile();
        if (!mobileWithCode.isEmpty()) {
            String[] phoneNumberAndCode = mobileWithCode.split("\\)");
            if (phoneNumberAndCode.length == 2) {
                String code = phoneNumberAndCode[0];
                String mobile = phoneNumberAndCode[1];
                code = code.replaceAll("\\+\\(", "");
                et_code.setCountryForPhoneCode(Integer.parseInt(code));
                et_mobile.setText(mobile);
            }
        }
        et_company.setText(editProfileModel.getCompany());
        et_job.setText(editProfileModel.getTitle());
        Map<String, String> ret = new HashMap<String, String>();
        for (Locale locale : Locale.getAvailableLocales()) {
            String key = locale.getDisplayCountry();
            String value = locale.getCountry();
            ret.put(key, value);
        }
        tv_nationality.setText(editProfileModel.getNationality());
        tv_country.setText(editProfileModel.getCountry());
        tv_addressType.setText(editProfileModel.getAddressType());
        et_city.setText(editProfileModel.getCity());
        et_state.setText(editProfileModel.getState());
        et_main_street.setText(editProfileModel.getStreet());
        et_dep_number.setText(editProfileModel.getNumber());
        et_postal.setText(editProfileModel.getPostal());
        et_box.setText(editProfileModel.getBox());

        // Attached only after et_salutation holds the saved value. The loop below then selects the
        // matching item, so the callback writes back the list's own spelling of that value.
        sp_salutation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                et_salutation.setError(null);
                et_salutation.setText(editProfilePresenter.getSalutations().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Matching ignores case. If several entries match, the last one is selected. With no
        // match, the spinner stays where it is and the text keeps the loaded value until the user
        // picks an item.
        for (int i = 0; i < editProfilePresenter.getSalutations().size(); i++) {
            if (editProfilePresenter.getSalutations().get(i).equalsIgnoreCase(et_salutation.getText().toString())) {
                sp_salutation.setSelection(i);
            }
        }
        for (int i = 0; i < editProfilePresenter.getCountries().size(); i++) {
            if (editProfilePresenter.getCountries().get(i).equalsIgnoreCase(tv_country.getText().toString())) {
                sp_country.setSelection(i);
            }
        }
        for (int i = 0; i < editProfilePresenter.getNationalities().size(); i++) {
            if (editProfilePresenter.getNationalities().get(i).equalsIgnoreCase(tv_nationality.getText().toString())) {
                sp_nationality.setSelection(i);
            }
        }
        for (int i = 0; i < editProfilePresenter.getAddressType().size(); i++) {
            if (editProfilePresenter.getAddressType().get(i).equalsIgnoreCase(tv_addressType.getText().toString())) {
                sp_addressType.setSelection(i);
            }
        }
    }

    @Override
    public void onEmailChecked(boolean isRequired, String newEmail, String currentEmail) {
        if (isRequired) {
            DialogHelper.showSendOTPDialog(getActivity(), new OnSendOTPListener() {
                @Override
                public void onOTPSent(String activationCode) {
                    editProfilePresenter.updateEmail(newEmail,activationCode);
                }
            });
        } else DialogHelper.showEditEmailDialog(getActivity(), new OnCheckEmailListener() {
            @Override
            public void onEmailChecked(String email) {
                if (!email.isEmpty())
                    editProfilePresenter.checkEmailForUpdate(email);
            }
        }, currentEmail);
    }

    @Override
    public void onEmailUpdated(String email) {
        et_email.setText(email);
    }

    @Override
    public void onEmailChanged() {
        // Stores the dialog's code before submitting, so a failed update can be retried from
        // onRequestError with the same code. The second listener does nothing.
        DialogHelper.showEmailUpdatedDialog(getActivity(), new OnConfirmChangeEmailListener() {
            @Override
            public void ItemTapped(String code) {
                codeToChangeEmail = code;
                sendUpdateRequest(codeToChangeEmail);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
