/*
 * Shows one of several informational pages, chosen by a FragmentTag passed under the "fragmentTag"
 * argument. The tag goes to ContentDataPresenter, which reports back through ContentView.
 * onLoadContent sets the cover, the section list, an optional title and subtitle, and a divider
 * that follows them; onRequestError offers a retry. The same tag picks which AppUrls link the
 * share button sends, so the argument has to be set before onCreate runs.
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
import com.britevan.dubaiart.arounddubai.model.FragmentTag;
import com.britevan.dubaiart.arounddubai.presenter.ContentDataPresenter;
import com.britevan.dubaiart.arounddubai.view.ContentView;
import com.britevan.dubaiart.arounddubai.view.adapter.ContentAdapter;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.SimpleDividerItemDecoration;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.squareup.picasso.Picasso;

public class ContentFragment extends Fragment implements ContentView {

    private ImageView iv_back, iv_background, iv_link;
    private TextView tv_plan_your_trip, tv_title, tv_sub_title;
    private RecyclerView rv_content;
    private ContentAdapter contentAdapter;
    private ContentDataPresenter contentDataPresenter;
    View inflatedView, view;
    private KProgressHUD progressHUD;
    /**
     * Read once in onCreate. Both the presenter and the share switch depend on it.
     */
    private FragmentTag fragmentTag;

    public ContentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getSerializable yields null when the key is missing, which leaves fragmentTag null.
            fragmentTag = (FragmentTag) getArguments().getSerializable("fragmentTag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated once per instance, and the same tree is returned on later calls.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_content, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        findViews();
        initViews();
        initClickListeners();
        // Created after findViews and initViews, so the adapter and text views exist before any
        // content is delivered.
        contentDataPresenter = new ContentDataPresenter(this, fragmentTag);
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.iv_back);
        iv_background = inflatedView.findViewById(R.id.iv_background);
        rv_content = inflatedView.findViewById(R.id.rv_content);
        tv_plan_your_trip = inflatedView.findViewById(R.id.tv_plan_your_trip);
        iv_link = inflatedView.findViewById(R.id.iv_link);
        tv_title = inflatedView.findViewById(R.id.tv_title);
        tv_sub_title = inflatedView.findViewById(R.id.tv_sub_title);
        // The divider under the title block, toggled at the end of onLoadContent.
        view = inflatedView.findViewById(R.id.view);
    }

    private void initViews() {
        contentAdapter = new ContentAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(manager);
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
            public void onClick(View view) {

                String link = "";
                // Only Entertainment, GetToKnowDubai, Etiquette and Services map to a link; any
                // other tag leaves link empty, and an empty text is shared. A switch on an enum
                // requires fragmentTag to be non-null.
                switch (fragmentTag) {
                    case Entertainment:
                        link = "" + AppUrls.Entertainment.getLink();
                        break;
                    case GetToKnowDubai:
                        link = "" + AppUrls.GetToKnowDubai.getLink();
                        break;
                    case Etiquette:
                        link = "" + AppUrls.Etiquette.getLink();
                        break;
                    case Services:
                        link = "" + AppUrls.Services.getLink();
                        break;
                }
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
    public void onLoadContent(ContentPageModel pageModel) {

        Picasso.get()
                .load(pageModel.getCover())
                .into(iv_background);

        // The adapter receives the page's sections as the model delivers them.
        contentAdapter.setList(pageModel.getContentModels());

        // Each branch sets visibility explicitly, so a later onLoadContent, such as after a retry,
        // can undo an earlier state. For example, a title of "" hides tv_title, and a later title
        // of "Food" shows it again with that text.
        if (pageModel.getTitle().isEmpty())
            tv_title.setVisibility(View.GONE);
        else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(Html.fromHtml(pageModel.getTitle()));
        }

        if (pageModel.getSubTitle().isEmpty())
            tv_plan_your_trip.setVisibility(View.GONE);
        else {
            tv_plan_your_trip.setVisibility(View.VISIBLE);
            tv_plan_your_trip.setText(Html.fromHtml(pageModel.getSubTitle()));
        }

        // The divider is shown while the title or the shown subtitle is visible, and hidden otherwise.
        if (tv_title.getVisibility() == View.VISIBLE || tv_plan_your_trip.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(String message) {
        // Retry reruns loadData on the same presenter, which was created with the same tag.
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                contentDataPresenter.loadData();
            }
        });
    }
}
