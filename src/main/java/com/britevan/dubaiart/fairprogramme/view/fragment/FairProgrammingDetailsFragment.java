/*
 * Shows one programme's detail screen: title, description, speakers, a horizontal row of section
 * tabs, and one content list. That list switches between tab items and participants depending on
 * the chosen section. The screen is opened either with a parcelled ProgrammingModel under
 * "programme", so init runs at once, or with only a "programmingId". In the second case a
 * presenter fetches the programme and onLoadArtProgrammingById runs init once it arrives. init
 * creates views and adapters before a model-backed presenter, whose results come back through
 * onLoadProgrammingSections and onLoadContributors. When sections arrive, the first one is
 * selected automatically.
 */
package com.britevan.dubaiart.fairprogramme.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fairprogramme.model.ContributorModel;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingTabItemsModel;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingTabsModel;
import com.britevan.dubaiart.fairprogramme.presenter.ProgrammingDetailsDataPresenter;
import com.britevan.dubaiart.fairprogramme.view.ContributorClickView;
import com.britevan.dubaiart.fairprogramme.view.ProgrammingDetailsView;
import com.britevan.dubaiart.fairprogramme.view.ProgrammingSectionClickView;
import com.britevan.dubaiart.fairprogramme.view.adapter.ContributorsAdapter;
import com.britevan.dubaiart.fairprogramme.view.adapter.ProgrammingSectionsAdapter;
import com.britevan.dubaiart.fairprogramme.view.adapter.ProgrammingTabItemsAdapter;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.EventClickView;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class FairProgrammingDetailsFragment extends Fragment implements ProgrammingDetailsView,
        ProgrammingSectionClickView, ContributorClickView, EventClickView {
    private ProgrammingDetailsDataPresenter programmingDetailsDataPresenter;

    View inflatedView;
    private ProgrammingModel programmingModel;
    /**
     * The empty default means "no id". getString's default also covers a bundle that lacks the
     * key, so the field is never null.
     */
    private String programmingId = "";

    private ProgrammingSectionsAdapter programmingSectionsAdapter;
    private ProgrammingTabItemsAdapter programmingTabItemsAdapter;
    private ContributorsAdapter contributorsAdapter;

    private RecyclerView rv_content, rv_sections;
    private TextView tv_name, tv_desc, tv_speakers, tv_speakers_content;
    private View cl_speakers;
    private TextView tv_back;

    public FairProgrammingDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, neither the model nor the id is set. onCreateView then inflates the
        // layout but starts no loading and runs no init.
        if (getArguments() != null) {
            programmingModel = getArguments().getParcelable("programme");
            programmingId = getArguments().getString("programmingId", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_programming_details, container, false);
            // If both a model and an id are passed, the model wins and no fetch by id happens.
            if (programmingModel != null) {
                init();
            } else if (!programmingId.isEmpty()) {
                programmingDetailsDataPresenter = new ProgrammingDetailsDataPresenter(this);
                // This id-only presenter is replaced in init by one built from the fetched model.
                programmingDetailsDataPresenter.loadArtProgrammingById(programmingId);
            }
        }
        return inflatedView;
    }

    private void init() {
        if (programmingModel == null) {
            DialogHelper.showToast(getActivity(), "programmingModel is not passed");
            return;
        }

        findViews();
        initViews();
        initClickListeners();


        // Created after initViews because onLoadProgrammingSections and onLoadContributors call
        // setList on adapters made there, which would fail if they were still null.
        programmingDetailsDataPresenter = new ProgrammingDetailsDataPresenter(this, programmingModel);

        GoogleAnalyticsHelper
                .getInstance()
                .sendEventWithBundle("PROGRAMMING_DETAIL_SCREEN", "ProgramName", programmingModel.getTitle());
    }

    private void findViews() {
        tv_back = inflatedView.findViewById(R.id.tv_back);
        rv_content = inflatedView.findViewById(R.id.rv_content);
        rv_sections = inflatedView.findViewById(R.id.rv_sections);

        cl_speakers = inflatedView.findViewById(R.id.cl_speakers);
        tv_name = inflatedView.findViewById(R.id.tv_name);
        tv_desc = inflatedView.findViewById(R.id.tv_desc);
        tv_speakers = inflatedView.findViewById(R.id.tv_speakers);
        tv_speakers_content = inflatedView.findViewById(R.id.tv_speakers_content);
    }

    private void initViews() {
        programmingSectionsAdapter = new ProgrammingSectionsAdapter(
                getActivity(), rv_sections, this::onClickProgrammingSection);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_sections.setLayoutManager(linearLayoutManager);
        rv_sections.setAdapter(programmingSectionsAdapter);

        // The tab-items adapter and the contributors adapter share rv_content.
        // onClickProgrammingSection decides which one is attached.
        programmingTabItemsAdapter = new ProgrammingTabItemsAdapter(getActivity());
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_content.setLayoutManager(linearLayoutManager1);
        rv_content.setAdapter(programmingTabItemsAdapter);

        // Filled by onLoadContributors but not attached here. It only shows when a "Participants"
        // section is selected.
        contributorsAdapter = new ContributorsAdapter(getActivity(), this::onClickContributorDetails);

        tv_name.setText(programmingModel.getTitle());

        // getProgram_speaker must not be null. An empty value hides only the tv_speakers heading;
        // tv_speakers_content is left untouched.
        if (!programmingModel.getProgram_speaker().isEmpty()) {
            tv_speakers_content.setText(Html.fromHtml(programmingModel.getProgram_speaker()));
        } else {
            tv_speakers.setVisibility(View.GONE);
        }

        // Both null and the literal text "null" count as no description. Only "&amp;" is
        // unescaped, so "Art &amp; Talks" becomes "Art & Talks".
        if (programmingModel.getDesc() != null && !programmingModel.getDesc().equalsIgnoreCase("null")) {
            tv_desc.setText(programmingModel.getDesc().replaceAll("&amp;", "&"));
        }
    }

    private void initClickListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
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
        DialogHelper.handleErrorMessage(getActivity(), message, null);
    }

    @Override
    public void onClickProgrammingSection(ProgrammingTabsModel section) {

        // Section titles are matched case-insensitively, so "participants" or "PARTICIPANTS" also
        // shows contributors and the speakers block.
        if (section.getTitle().equalsIgnoreCase("Participants")) {
            rv_content.setAdapter(contributorsAdapter);
            cl_speakers.setVisibility(View.VISIBLE);
        } else if (section.getTitle().equalsIgnoreCase("All Events")) {
            // Builds a new list of every tab's items in tab order. Tabs with 2 and 3 items give 5
            // rows, and the tabs' own lists stay unchanged.
            List<ProgrammingTabItemsModel> programmingTabItemsModels = new ArrayList<>();
            for (ProgrammingTabsModel programmingTabsModel : programmingModel.getTabsModels()) {
                programmingTabItemsModels.addAll(programmingTabsModel.getTabItemsModels());
            }
            programmingTabItemsAdapter.setList(programmingTabItemsModels);
            // Reattached in each non-participant branch because an earlier "Participants"
            // selection may have swapped in the contributors adapter.
            rv_content.setAdapter(programmingTabItemsAdapter);
            cl_speakers.setVisibility(View.GONE);
        } else {
            // Any other title shows that section's own items, and the speakers block is hidden.
            programmingTabItemsAdapter.setList(section.getTabItemsModels());
            rv_content.setAdapter(programmingTabItemsAdapter);
            cl_speakers.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadProgrammingSections(List<ProgrammingTabsModel> programmingSections) {
        programmingSectionsAdapter.setList(programmingSections);

        // Selecting the first section fills rv_content as soon as sections load. With an empty
        // list, the content stays blank until a section exists and is tapped.
        if (!programmingSections.isEmpty()) {
            onClickProgrammingSection(programmingSections.get(0));
        }
    }

    @Override
    public void onClickContributorDetails(ContributorModel contributorModel) {

    }

    @Override
    public void onLoadContributors(List<ContributorModel> contributors) {
        contributorsAdapter.setList(contributors);
    }

    @Override
    public void onLoadEvents(List<EventAndProgrammingModel> eventAndProgrammingModels) {

    }

    @Override
    public void onLoadArtProgrammingById(List<ProgrammingModel> programmings) {
        // Only the first programme is used. An empty result leaves the screen inflated but without
        // views wired or data shown. inflatedView already exists here, because the fetch starts
        // only after inflation.
        if (programmings.size() > 0) {
            programmingModel = programmings.get(0);
            init();
        }
    }

    @Override
    public void onEventClicked(EventAndProgrammingModel eventAndProgrammingModel) {
        // event detail
        Navigation.findNavController(inflatedView)
                .navigate(R.id.action_fair_ToEventDetails);
    }
}
