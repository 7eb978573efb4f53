/*
 * Shows the fair programme list screen: a header with title, description and background image
 * above a vertical list of programmes that asks for more pages as it scrolls. Tapping a programme
 * opens its detail screen. The view is inflated once per fragment instance, and init wires the
 * views, the adapter and then the presenter. The presenter reports back through showLoading,
 * hideLoading, onLoadArtProgramming, onLoadProgrammingDetail and onRequestError. The background
 * image first comes from cached home ordering data and can be replaced later by the image in the
 * detail response.
 */
package com.britevan.dubaiart.fairprogramme.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;
import com.britevan.dubaiart.fairprogramme.presenter.ArtProgrammingDataPresenter;
import com.britevan.dubaiart.fairprogramme.view.ArtProgrammingFragmentView;
import com.britevan.dubaiart.fairprogramme.view.ProgrammingDetailsClickView;
import com.britevan.dubaiart.fairprogramme.view.adapter.ProgrammingAdapter;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.SimpleDividerItemDecoration;
import com.britevan.dubaiart.utils.view.KProgressHUD;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FairProgrammeFragment extends Fragment implements ArtProgrammingFragmentView, ProgrammingDetailsClickView {
    private ImageView iv_back;
    private RecyclerView rv_art_dubai_programming;
    /**
     * Kept for the life of the fragment instance, not just its view. When the fragment comes back
     * from the back stack, onCreateView returns this same tree instead of inflating and loading
     * again.
     */
    View inflatedView;

    private ProgrammingAdapter programmingAdapter;
    private ArtProgrammingDataPresenter artProgrammingDataPresenter;
    private KProgressHUD progressHUD;

    //Initialize on Ui
    private ImageView iv_background;
    private TextView tv_description, tv_art_dubai_programming_title;

    public FairProgrammeFragment() {
        // Required empty public constructor
    }

    public static FairProgrammeFragment newInstance() {
        FairProgrammeFragment fragment = new FairProgrammeFragment();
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
        // Inflate the layout for this fragment
        if (inflatedView == null) {
            // Only the first call inflates and runs init. Later calls return the existing view, so
            // listeners, the adapter and the presenter are each set up once.
            inflatedView = inflater.inflate(R.layout.fragment_fair_programme, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        findViews();
        initViews();
        initClickListeners();

        // The load-more listener made in initViews reads this field only when a page is asked for,
        // so the presenter can be created after the adapter.
        artProgrammingDataPresenter = new ArtProgrammingDataPresenter(this);

        GoogleAnalyticsHelper
                .getInstance()
                .sendEvent("ART_DUBAI_PROGRAMMING_SCREEN");
    }

    private void findViews() {
        iv_back = inflatedView.findViewById(R.id.iv_back);
        rv_art_dubai_programming = inflatedView.findViewById(R.id.rv_art_dubai_programming);
        iv_background = inflatedView.findViewById(R.id.iv_background);
        tv_description = inflatedView.findViewById(R.id.tv_tv_art_dubai_programming_content);
        tv_art_dubai_programming_title = inflatedView.findViewById(R.id.tv_art_dubai_programming);
    }

    private void initViews() {
        // The adapter supplies the page number, and it goes to the presenter unchanged.
        programmingAdapter = new ProgrammingAdapter(getActivity(), this::onClickProgrammingDetails, new LoadMoreListener() {
            @Override
            public void loadMore(final int page) {
                artProgrammingDataPresenter.loadArtProgramming(page);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        rv_art_dubai_programming.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        rv_art_dubai_programming.setLayoutManager(linearLayoutManager);
        rv_art_dubai_programming.setAdapter(programmingAdapter);

        // Any failure reading the cached home ordering, such as a null map or a null entry name,
        // is printed and swallowed. The background then stays unset until onLoadProgrammingDetail
        // supplies an image.
        try {
            HashMap<String, OrderingAndViewingModel> data = SharedPreferencesUtils.getHomeOrderResponse();

            String link = "";
            // Every entry is scanned and the match is case-insensitive. If several entries are
            // named "programming", the last one in HashMap iteration order wins, and that order is
            // unspecified. If none match, link stays empty.
            for (OrderingAndViewingModel item : data.values()) {
                if (item.getName().equalsIgnoreCase("programming")) {
                    link = item.getImageURL();
                }
            }

            Glide.with(this)
                    .load(link)
                    .into(iv_background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClickListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClickProgrammingDetails(ProgrammingModel programmingModel) {

        Bundle bundle = new Bundle();
        // The key "programme" has to match the one FairProgrammingDetailsFragment reads in
        // onCreate.
        bundle.putParcelable("programme", programmingModel);
        Navigation.findNavController(inflatedView).navigate(R.id.action_fair_programming_details, bundle);
    }

    @Override
    public void showLoading() {

        // The HUD is built lazily once and reused. The isShowing check stops repeated showLoading
        // calls from calling show again while it is visible.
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
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onLoadArtProgramming(List<ProgrammingModel> programmings) {
        // Passes the presenter's list to the adapter as it is.
        programmingAdapter.setList(programmings);
    }

    @Override
    public void onRequestError(String message) {
        DialogHelper.handleErrorMessage(getActivity(), message, new ErrorMessageView() {
            @Override
            public void onRetry() {
                // Retry passes the adapter's current item count in the argument where loadMore
                // passes a page number. For example, an empty list retries with 0, and 20 loaded
                // rows retry with 20.
                artProgrammingDataPresenter.loadArtProgramming(programmingAdapter.getItemCount());
            }
        });
    }

    @Override
    public void onLoadProgrammingDetail(JSONObject jsonObject) {
        try {
            // desc, title and image must all be present, or getString throws and the catch turns
            // that into a RuntimeException. An empty value leaves the current header text or image
            // in place rather than blanking it.
            String desc = jsonObject.getString("desc");
            String title = jsonObject.getString("title");
            String image = jsonObject.getString("image");
            if (!desc.equalsIgnoreCase("")) {
                tv_description.setText(desc);
            }
            if (!title.equalsIgnoreCase("")) {
                tv_art_dubai_programming_title.setText(title);
            }
            if (!image.equalsIgnoreCase("")) {
                Glide.with(this)
                        .load(image)
                        .into(iv_background);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
