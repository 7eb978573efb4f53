/*
 * Displays the VIP access screen: a title, a footer and a scrolling list of benefits. The first
 * onCreateView inflates the layout, finds the views, attaches the adapter and the back button, and
 * then creates the presenter, which starts loading at once. The presenter calls back into this
 * fragment to show or hide a progress HUD, to fill the title, footer and list, or to show an error
 * dialog whose retry loads again.
 */
package com.britevan.dubaiart.profile.vipaccess.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.vipaccess.model.VIPAccessDescModel;
import com.britevan.dubaiart.profile.vipaccess.presenter.VIPAccessFragmentDataPresenter;
import com.britevan.dubaiart.profile.vipaccess.view.ProfileVIPAccessView;
import com.britevan.dubaiart.profile.vipaccess.view.adapter.VIPAccessContentAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.view.KProgressHUD;

public class VIPAccessFragment extends Fragment implements ProfileVIPAccessView {

    /**
     * The view is kept across onCreateView calls, so the layout, the adapter and the presenter are
     * built only once per fragment instance and a returning view does not trigger a second load.
     */
    View inflatedView;

    private VIPAccessContentAdapter vipAccessContentAdapter;
    private KProgressHUD progressHUD;

    private VIPAccessFragmentDataPresenter vipAccessFragmentDataPresenter;

    private RecyclerView rv_vip_access_content;
    private TextView tv_back;
    private TextView tv_vip_access_title;
    private TextView tv_vip_access_footer;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static VIPAccessFragment newInstance() {

        Bundle args = new Bundle();

        VIPAccessFragment fragment = new VIPAccessFragment();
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
            inflatedView = inflater.inflate(R.layout.fragment_vip_access, container, false);
            init();
        }
        return inflatedView;
    }

    /**
     * Order matters here. The views and the adapter must exist before the presenter is created,
     * because its constructor calls showLoading immediately and its response later calls
     * onLoadVIPAccessDesc, which writes to the text views and the adapter.
     */
    private void init() {
        findViews();
        initViews();
        initClickListeners();

        vipAccessFragmentDataPresenter = new VIPAccessFragmentDataPresenter(this);
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        tv_vip_access_footer = inflatedView.findViewById(R.id.tv_vip_access_footer);
        rv_vip_access_content = inflatedView.findViewById(R.id.rv_vip_access_content);
        tv_vip_access_title = inflatedView.findViewById(R.id.tv_vip_access_title);
    }

    private void initViews() {

        // The adapter starts with no items, so the list stays blank until the presenter delivers
        // data.
        vipAccessContentAdapter = new VIPAccessContentAdapter(getActivity());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_vip_access_content.setLayoutManager(layoutManager);
        rv_vip_access_content.setAdapter(vipAccessContentAdapter);
    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the hosting activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is created on first use and then reused. The isShowing check avoids a second
        // show when a retry starts a new load while it is still visible.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // If no load has started yet, no HUD exists and there is nothing to dismiss.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onLoadVIPAccessDesc(VIPAccessDescModel vipAccessDescModel) {
        // Title and footer are parsed as HTML. Because parse yields "" for missing keys, a
        // response without them clears these texts.
        tv_vip_access_title.setText(Html.fromHtml(vipAccessDescModel.getTitle()));
        tv_vip_access_footer.setText(Html.fromHtml(vipAccessDescModel.getFooter()));

        // Hands the model's own list to the adapter, which keeps that reference and redraws all
        // rows.
        vipAccessContentAdapter.setList(vipAccessDescModel.getDesc());
    }

    @Override
    public void onRequestError(String error) {
        // Retry reruns loadVIPAccessDesc on the same presenter, which goes through showLoading,
        // the request and hideLoading again.
        DialogHelper.handleErrorMessage(getActivity(), error, new ErrorMessageView() {
            @Override
            public void onRetry() {
                vipAccessFragmentDataPresenter.loadVIPAccessDesc();
            }
        });
    }
}
