/*
 * Shows a visas content page made of a cover image, an HTML subtitle and a vertical divided list,
 * all filled from a ContentPageModel that a Content2DataPresenter delivers through the ContentView
 * callbacks. The root view is inflated once and kept, so views, adapter, listeners and presenter
 * are set up only on the first onCreateView. A link button shares the visas page URL through the
 * system chooser, and request errors open a dialog whose retry asks the presenter to load again.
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
import com.britevan.dubaiart.arounddubai.model.ContentPageModel;
import com.britevan.dubaiart.arounddubai.presenter.Content2DataPresenter;
import com.britevan.dubaiart.arounddubai.view.ContentView;
import com.britevan.dubaiart.arounddubai.view.adapter.Content2Adapter;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.SimpleDividerItemDecoration;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.squareup.picasso.Picasso;

public class VisasFragment extends Fragment implements ContentView {
    /**
     * Kept root view; while non-null, onCreateView returns it unchanged and skips init.
     */
    View inflatedView;

    private ImageView iv_back, iv_background, iv_link;
    private TextView tv_plan_your_trip;
    private RecyclerView rv_content;
    private Content2Adapter contentAdapter;

    private Content2DataPresenter contentDataPresenter;
    private KProgressHUD progressHUD;

    /**
     * Attaches an empty Bundle, so getArguments is non-null for instances made here.
     */
    public static VisasFragment newInstance() {
        VisasFragment fragment = new VisasFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and wires the layout only once, so listeners and the divider decoration are not
        // added again on later calls.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_visas2, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * Views are found before they are configured, and the presenter comes last, after the adapter
     * its results are written into.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();
        contentDataPresenter = new Content2DataPresenter(this);
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.iv_back);
        iv_background = inflatedView.findViewById(R.id.iv_background);
        tv_plan_your_trip = inflatedView.findViewById(R.id.tv_plan_your_trip);
        rv_content = inflatedView.findViewById(R.id.rv_content);
        iv_link = inflatedView.findViewById(R.id.iv_link);

    }

    private void initViews() {
        contentAdapter = new Content2Adapter(getActivity());
        // The content list scrolls vertically, with a divider drawn between items by
        // SimpleDividerItemDecoration.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(linearLayoutManager2);
        rv_content.setAdapter(contentAdapter);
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
            public void onClick(View v) {
                // Shares plain text made of an empty prefix followed by the visas link from
                // AppUrls, with an empty subject; the chooser lets the user pick the receiving
                // app.
                String appLinkUrl = AppUrls.Visas.getLink();
                String msg = "";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg + appLinkUrl);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "choose.."));
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is built lazily once and reused; the isShowing check keeps a second call from
        // showing it again.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when showLoading has never run.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onLoadContent(ContentPageModel contentPageModel) {
        // Picasso loads the cover URL from the model into the background image.
        Picasso.get()
                .load(contentPageModel.getCover())
                .into(iv_background);
        contentAdapter.setList(contentPageModel.getContentModels());
        // An empty subtitle hides its view, but the text is still set, parsed as HTML, either way.
        if (contentPageModel.getSubTitle().isEmpty())
            tv_plan_your_trip.setVisibility(View.GONE);
        tv_plan_your_trip.setText(Html.fromHtml(contentPageModel.getSubTitle()));
    }

    @Override
    public void onRequestError(String error) {
        // Retry asks the presenter to load the page data again.
        DialogHelper.handleErrorMessage(getActivity(), error, new ErrorMessageView() {
            @Override
            public void onRetry() {
                contentDataPresenter.loadData();
            }
        });
    }

}
