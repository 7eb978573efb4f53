/*
 * Collects a visitor's contact details for an artwork inquiry and passes a mailto URI built from
 * them to MailHelper.openMailIntent. initViews turns the "Privacy ... Policy" and "Terms ...
 * Conditions" words of the note into links, puts the gallery name into the heading and pre-fills
 * the form from the stored user profile. Submitting builds the subject and body from the form
 * fields and the artwork. When a result with request code 100 comes back, onActivityResult opens
 * the done screen with the same artwork.
 */
package com.britevan.dubaiart.artworkcatalogue.view.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.WebViewActivity;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.settings.editprofile.model.EditProfileModel;
import com.britevan.dubaiart.profile.settings.view.SalutationsClickView;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.MailHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.hbb20.CountryCodePicker;

import java.util.regex.Matcher;

public class InquireFragment extends Fragment {


    /**
     * Cached so that init runs once per fragment instance, and a returning view keeps whatever the
     * user typed.
     */
    View inflatedView;
    private TextView tv_back;
    private Button btn_submit;

    private ArtworkCatalogueModel model;
    private TextView tv_inquire, tv_inquire_note;
    private TextView et_salutation;
    private CountryCodePicker et_code;
    private EditText et_phone;
    private EditText et_email;
    private EditText et_last_name;
    private EditText et_first_name;
    private View cl_salutation;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The artwork is read here and used by initViews, the submit handler and
            // onActivityResult, so it must be passed under the "model" key.
            model = getArguments().getParcelable("model");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_inquire, container, false);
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
        btn_submit = inflatedView.findViewById(R.id.btn_submit);
        tv_inquire = inflatedView.findViewById(R.id.tv_inquire);
        tv_inquire_note = inflatedView.findViewById(R.id.tv_inquire_note);


        et_salutation = inflatedView.findViewById(R.id.et_salutation);

        et_code = inflatedView.findViewById(R.id.et_code);
        et_phone = inflatedView.findViewById(R.id.et_phone);
        et_email = inflatedView.findViewById(R.id.et_email);
        et_last_name = inflatedView.findViewById(R.id.et_last_name);
        et_first_name = inflatedView.findViewById(R.id.et_first_name);
        cl_salutation = inflatedView.findViewById(R.id.cl_salutation);
    }

    private void initViews() {

        // The spans are applied to a copy of the note's current text, which is set back on the
        // view at the end of this method.
        SpannableString inquire = new SpannableString(tv_inquire_note.getText().toString());

        ClickableSpan privacy = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View textView) {
                WebViewActivity.openActivity(getActivity(), AppUrls.PrivacyUrl.getLink(),getString(R.string.privacy_policy));
            }

        };
        int startIndexOfLink = tv_inquire_note.getText().toString().lastIndexOf("Privacy");
        // Adding the length of "Policy" (6) puts the end just after that word: with "Privacy" at
        // 40 and "Policy" at 48, the span runs from 40 to 54 and covers "Privacy Policy".
        // lastIndexOf picks the final occurrence of each word.
        int endIndexOfLink = tv_inquire_note.getText().toString().lastIndexOf("Policy") + 6;
        inquire.setSpan(new StyleSpan(Typeface.NORMAL), startIndexOfLink, endIndexOfLink, 0);
        inquire.setSpan(privacy, startIndexOfLink, endIndexOfLink, 0);
        inquire.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), startIndexOfLink, endIndexOfLink, 0);


        ClickableSpan terms = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View textView) {
                WebViewActivity.openActivity(getActivity(), AppUrls.TermsUrl.getLink(),getString(R.string.terms_conditions));
            }

        };
        int startIndexOfLink1 = tv_inquire_note.getText().toString().lastIndexOf("Terms");
        // Same rule as above: 10 is the length of "Conditions", so the span ends right after that
        // word.
        int endIndexOfLink1 = tv_inquire_note.getText().toString().lastIndexOf("Conditions") + 10;
        inquire.setSpan(new StyleSpan(Typeface.NORMAL), startIndexOfLink1, endIndexOfLink1, 0);
        inquire.setSpan(terms, startIndexOfLink1, endIndexOfLink1, 0);
        inquire.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), startIndexOfLink1, endIndexOfLink1, 0);


        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpans, so
        // neither link would respond.
        tv_inquire_note.setMovementMethod(LinkMovementMethod.getInstance());
        tv_inquire_note.setText(inquire);


        // Registering the phone field ties it to the picker, whose selected code is read again on
        // submit.
        et_code.registerCarrierNumberEditText(et_phone);
        et_code.setAutoDetectedCountry(true);


        String text = tv_inquire.getText().toString();
        // The escaped "$" matches the literal placeholder "$Gallery Name". The gallery name is
        // quoted so that any "$" or "\" in it is inserted literally.
        String newText = text.replaceAll("\\$Gallery Name", Matcher.quoteReplacement(model.getGallery()));
        tv_inquire.setText(newText);


        UserModel user = SharedPreferencesUtils.getUser();
        if (user != null) {
            EditProfileModel moreInfo = user.getMoreInfo();
            if (moreInfo != null) {

                // Stored mobile has the form "+(code)number"
                String mobile = moreInfo.getMobile();
                if (!mobile.isEmpty()) {
                    // For example, "+(971)501234567" splits on ")" into "+(971" and "501234567",
                    // and removing "+(" leaves 971 to select the country. A value without exactly
                    // two pieces, such as one with no ")" or "+(971)" whose trailing empty piece
                    // split drops, leaves the phone fields untouched.
                    String[] split = mobile.split("\\)");
                    if (split.length == 2) {
                        String code = split[0];
                        String num = split[1];
                        String countryCode = code.replaceAll("\\+\\(", "");
                        et_code.setCountryForPhoneCode(Integer.parseInt(countryCode));
                        et_phone.setText(num);
                    }
                }
                et_first_name.setText(moreInfo.getFirst_name());
                et_last_name.setText(moreInfo.getLast_name());
                et_email.setText(moreInfo.getEmail());
                et_salutation.setText(moreInfo.getSalutation());
            }
        }
    }


    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body puts the first and last name on one line, the code and number such as
                // +971501234567 on the next, then the email, each line ending in a newline.
                String message = et_first_name.getText().toString() + " "
                        + et_last_name.getText().toString()
                        + " \n "
                        + et_code.getSelectedCountryCodeWithPlus() + et_phone.getText().toString()
                        + "\n "
                        + et_email.getText().toString()
                        + "\n";


                // The subject reads "<first> <last> has enquired about <title>/<id> by <artist>",
                // and the plain message is also passed to MailHelper on its own.
                String uri = "mailto:" + model.getInquiry_email() + "?bcc=info@fair-office.example" + "&subject=" + et_first_name.getText().toString() + " " + et_last_name.getText().toString() + " has enquired about " + model.getTitle() + "/"  +model.getId() + " by " + model.getArtist() + "&&body=" + message;

                MailHelper.openMailIntent(InquireFragment.this, uri, message);

            }
        });

        cl_salutation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the chosen salutation through this callback, which only
                // writes it into the field.
                DialogHelper.showSalutationDialog(getActivity(), new SalutationsClickView() {
                    @Override
                    public void onSalutation(String salutation) {
                        et_salutation.setText(salutation);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 leads on, and the result code and data are not consulted, so any
        // result delivered with that code opens the done screen.
        if (requestCode == 100) {
            Bundle bundle = new Bundle();
            // The same artwork is forwarded so the done screen can show its title, artist, gallery
            // and image.
            bundle.putParcelable("model", model);

            Navigation.findNavController(inflatedView).navigate(R.id.action_done_inquire, bundle);
        }
    }
}
