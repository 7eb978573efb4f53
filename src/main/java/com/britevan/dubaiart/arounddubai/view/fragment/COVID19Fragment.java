/*
 * Shows the COVID-19 guidance page: a cover image, an optional subtitle and a vertical list of
 * content sections, plus back and share buttons. onCreateView inflates the layout once, and init
 * sets up the views and listeners before creating a CovidDataPresenter. The presenter reports
 * through the CovidView callbacks: showLoading and hideLoading bracket requests, onLoadContent
 * fills the page, and onRequestError shows an error dialog whose retry asks the presenter to load
 * again.
 */
package com.britevan.dubaiart.arounddubai.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.CovidPageModel;
import com.britevan.dubaiart.arounddubai.presenter.CovidDataPresenter;
import com.britevan.dubaiart.arounddubai.view.CovidView;
import com.britevan.dubaiart.arounddubai.view.adapter.CovidAdapter;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.SimpleDividerItemDecoration;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.squareup.picasso.Picasso;

public class COVID19Fragment extends Fragment implements CovidView {

    private ImageView iv_back, iv_link, iv_background;
    private TextView tv_plan_your_trip;
    private RecyclerView rv_content;
    private CovidAdapter contentAdapter;
    private CovidDataPresenter contentDataPresenter;
    View inflatedView;
    private KProgressHUD progressHUD;

    public COVID19Fragment() {
    }

    public static COVID19Fragment newInstance() {
        COVID19Fragment fragment = new COVID19Fragment();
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

        // Inflation and init happen only for the first view. Returning from the back stack reuses
        // the same tree without recreating the presenter.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_covid_19, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * The presenter is created last, after the adapter and the views that onLoadContent writes
     * into.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        contentDataPresenter = new CovidDataPresenter(this);
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.iv_back);
        iv_link = inflatedView.findViewById(R.id.iv_link);
        iv_background = inflatedView.findViewById(R.id.iv_background);

        tv_plan_your_trip = inflatedView.findViewById(R.id.tv_plan_your_trip);
        rv_content = inflatedView.findViewById(R.id.rv_content);
    }

    private void initViews() {
        contentAdapter = new CovidAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(manager);
        rv_content.setAdapter(contentAdapter);
        // Draws a divider between list rows.
        rv_content.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }

    private void initClickListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        iv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Concatenating with "" turns whatever getLink returns into a String. It is shared
                // as plain text with an empty subject through a chooser.
                String link = "" + AppUrls.Covid19SafetyRules.getLink();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "choose.."));
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is created lazily and shown only when it is not already visible.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onLoadContent(CovidPageModel pageModel) {

        Picasso.get()
                .load(pageModel.getCover())
                .into(iv_background);

        // The adapter receives the page's sections as the model delivers them.
        contentAdapter.setList(pageModel.getContentModels());

        // An empty subtitle hides its view. The text is set either way, rendered from HTML.
        if (pageModel.getSubTitle().isEmpty())
            tv_plan_your_trip.setVisibility(View.GONE);

        tv_plan_your_trip.setText(Html.fromHtml(pageModel.getSubTitle()));
    }

    @Override
    public void onRequestError(String message) {
        // Retry reruns loadData on the same presenter, so a successful retry arrives again in
        // onLoadContent.
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                contentDataPresenter.loadData();
            }
        });
    }
}
