/*
 * Builds the contact screen: office details, a two-column grid of directors and a list of contact
 * sections, plus buttons for back, a messaging app, phone and email. It serves as the view for
 * ContactUsDataPresenter, which it creates after the layout and adapters are ready, and the
 * presenter's callbacks feed text and lists straight into those views and adapters. The inflated
 * layout is kept on the fragment, so setup, the data request and the analytics event run once per
 * fragment instance, not on every view recreation.
 */
package com.britevan.dubaiart.profile.settings.contactus.view.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.settings.contactus.model.ContactUsSectionModel;
import com.britevan.dubaiart.profile.settings.contactus.model.DirectorModel;
import com.britevan.dubaiart.profile.settings.contactus.presenter.ContactUsDataPresenter;
import com.britevan.dubaiart.profile.settings.contactus.view.ContactUsView;
import com.britevan.dubaiart.profile.settings.contactus.view.adapter.ContactUsSectionsAdapter;
import com.britevan.dubaiart.profile.settings.contactus.view.adapter.DirectorsAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.MailHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;

public class ContactUsFragment extends Fragment implements ContactUsView {


    private TextView tv_back;
    private View cl_whats_app;
    private View cl_call;
    private View cl_email;
    private TextView tv_office_content;
    private RecyclerView rv_directors;
    private RecyclerView rv_contact_us_content;
    private ContactUsDataPresenter contactUsDataPresenter;
    private DirectorsAdapter directorsAdapter;
    private ContactUsSectionsAdapter contactUsSectionsAdapter;
    private View view_call_us;

    public ContactUsFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ContactUsFragment newInstance() {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Holds the inflated layout across view recreation so onCreateView can reuse it instead of
     * inflating again.
     */
    View inflatedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and init happen only on the first call; later calls return the same view with
        // its listeners and adapter data intact.
        if (inflatedView == null) {
            // Inflate the layout for this fragment
            inflatedView = inflater.inflate(R.layout.fragment_contact_us, container, false);
            init();
        }


        return inflatedView;
    }

    /**
     * Order matters: views are found and adapters attached before the presenter is built, because
     * its constructor requests data immediately and the callbacks write into those adapters and
     * views.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();

        contactUsDataPresenter = new ContactUsDataPresenter(this);

        GoogleAnalyticsHelper.getInstance().sendEvent( "CONTACT_SCREEN");
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        cl_whats_app = inflatedView.findViewById(R.id.cl_whats_app);
        cl_call = inflatedView.findViewById(R.id.cl_call);
        cl_email = inflatedView.findViewById(R.id.cl_email);
        tv_office_content = inflatedView.findViewById(R.id.tv_office_content);
        rv_directors = inflatedView.findViewById(R.id.rv_directors);
        rv_contact_us_content = inflatedView.findViewById(R.id.rv_contact_us_content);
     view_call_us = inflatedView.findViewById(R.id.view_call_us);
    }

    private void initViews() {
        directorsAdapter = new DirectorsAdapter(getActivity());
        // Directors are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_directors.setLayoutManager(gridLayoutManager);
        rv_directors.setAdapter(directorsAdapter);

        contactUsSectionsAdapter = new ContactUsSectionsAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_contact_us_content.setLayoutManager(linearLayoutManager);
        rv_contact_us_content.setAdapter(contactUsSectionsAdapter);



        HashMap<String, OrderingAndViewingModel> homeOrderResponse = SharedPreferencesUtils.getHomeOrderResponse();

        // The home order entry under this key controls whether the WhatsApp option is shown
         boolean isVisible = true;
        // The option stays visible by default and is hidden only when the map exists, contains the
        // key and that entry reports not visible.
        if (homeOrderResponse != null && homeOrderResponse.containsKey("123123126"))
            isVisible = homeOrderResponse.get("123123126").isVisible();
        // view_call_us is shown or hidden together with the messaging option.
        if (isVisible){
            cl_whats_app.setVisibility(View.VISIBLE);

            view_call_us.setVisibility(View.VISIBLE);
        }else{
            cl_whats_app.setVisibility(View.GONE);
            view_call_us.setVisibility(View.GONE);
        }
    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delegates to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });

        cl_whats_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    String contact = "+15550100001";
                    String url = "smsto:" + contact;
                    Uri smsUri = Uri.parse(url);
                    // ACTION_SENDTO with an smsto URI addresses a message to the number, with the
                    // extra text as its prefilled body.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello, i'm reaching you for the example fair event....");
                    // Restricting the intent to one package means startActivity throws when that
                    // app is not installed, which the catch below turns into a toast.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    DialogHelper.showToast(getActivity(), "make sure that you have whatsapp installed");
                }


            }
        });

        cl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+15550100002", null));
                startActivity(intent);
            }
        });

        cl_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mailTo = "mailto:info@contact.example?subject=General Inquiry";

                UserModel user = SharedPreferencesUtils.getUser();
                // The VIP address replaces the general one only for a stored user flagged VIP;
                // with no stored user the general address is used.
                if (user != null&&user.isUserVIP())
                    mailTo = "mailto:vip@contact.example?subject=General Inquiry";

                MailHelper.openMailIntent(getActivity(), mailTo, "");
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry reruns the same presenter's request, which again goes through showLoading
                // and the response handling.
                contactUsDataPresenter.getDetails();
            }
        });
    }

    @Override
    public void onLoadAddress(String data) {

        // Skipped for empty text or when the fragment is no longer attached, since the font asset
        // is read through the activity.
        if (!data.isEmpty() && getActivity() != null) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham_book.otf");
            // The text arrives as HTML, so it is rendered with its markup rather than shown raw.
            tv_office_content.setText(Html.fromHtml(data));
            tv_office_content.setTypeface(typeface);

        }
    }

    @Override
    public void onLoadDirectors(List<DirectorModel> directorModels) {
        directorsAdapter.setList(directorModels);

    }

    @Override
    public void onLoadContent(List<ContactUsSectionModel> contactUsSectionModels) {
        contactUsSectionsAdapter.setList(contactUsSectionModels);

    }
}
