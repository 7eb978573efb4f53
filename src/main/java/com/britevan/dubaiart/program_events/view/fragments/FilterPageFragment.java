/*
 * A filter screen where the user picks locations, categories and a time-of-day window, then hands
 * the choice back to the screen that opened it. The caller's arguments supply the location and
 * category models, a label string such as "09:30,18:00", and the two slider positions in minutes.
 * Selection is tracked in two places: the isSelected flag on each model and the string lists of
 * location names or category ids. Every tap updates both and then rebuilds the chips. Apply joins
 * the lists and labels into a Bundle, posts it under "requestKey" and pops the back stack, while
 * close only pops.
 */
package com.britevan.dubaiart.program_events.view.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.LocationModel;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;
import java.util.Locale;

public class FilterPageFragment extends Fragment implements View.OnClickListener {
    private TextView startTimeView, endTimeView;
    private RangeSlider timeRangeSlider;
    private View view;
    private FlexboxLayout locationContainer, categoryContainer;
    private TextView apply_tv, reset_tv;
    private ImageView close_iv;
    private ArrayList<CategoriesModel> categoryList = new ArrayList<>();
    /**
     * Category ids turned into strings, in the order they were chosen, later comma-joined into
     * "categoryParam".
     */
    private final ArrayList<String> selectedCategoryList = new ArrayList<>();
    /**
     * Location names, not ids, later comma-joined into "locationParam".
     */
    private final ArrayList<String> selectedLocationList = new ArrayList<>();
    private ArrayList<LocationModel> locationModelList = new ArrayList<>();
    /**
     * Slider thumb positions in minutes since midnight, from 0 to 1439 (23:59). The defaults cover
     * the whole day.
     */
    private float selectedStartTime = 0, selectedEndTime = 1439;
    /**
     * Comma-separated pair of time labels, shown exactly as received when the screen opens.
     */
    private String startEndTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           locationModelList = (ArrayList<LocationModel>)getArguments().getSerializable("locationList");
           categoryList = (ArrayList<CategoriesModel>) getArguments().getSerializable("categoryList");
           startEndTime = getArguments().getString("startEndTime");
            selectedStartTime = getArguments().getFloat("selectedStartTime");
            selectedEndTime = getArguments().getFloat("selectedEndTime");
            // getFloat gives 0 for a missing key, and a reset on this screen also sends 0 back as
            // the end, so 0 is taken to mean the end of the day. A start of 0 is already the start
            // of the day and needs no such mapping.
            if(selectedEndTime == 0) {
                selectedEndTime = 1439;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_filter_page, container, false);
        // The views must be looked up first, because listener setup and data binding both use the
        // fields that initUi fills.
        initUi();
        setOnClickListeners();
        dataToView();

        return view;
    }

    private void initUi() {
        startTimeView = view.findViewById(R.id.start_time);
        endTimeView = view.findViewById(R.id.end_time);
        timeRangeSlider = view.findViewById(R.id.continuousRangeSlider);
        locationContainer = view.findViewById(R.id.location_container);
        categoryContainer = view.findViewById(R.id.category_container);
        apply_tv = view.findViewById(R.id.apply_tv);
        reset_tv = view.findViewById(R.id.reset_tv);
        close_iv = view.findViewById(R.id.close_iv);

        timeRangeSlider.setThumbTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.light_yellow))
        );

        timeRangeSlider.setTrackTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.grey_brown))
        );

        timeRangeSlider.setHaloTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.white))
        );
        timeRangeSlider.setTrackActiveTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.light_yellow))
        );

        // The selection lists are rebuilt from the models' flags before the chips are drawn.
        // Choices carried in the passed models therefore count toward Apply even if the user
        // changes nothing.
        addSelectedLocations();
        addSelectedCategories();
        inflateLocations();
        inflateCategories();


    }

    private void dataToView() {
        // The labels come from the passed string rather than from the slider values. For
        // "08:00,20:00" the split gives the two labels. If the string has no comma, times[1]
        // throws and the layout's default text stays.
        if(startEndTime != null && !startEndTime.equalsIgnoreCase("")) {
           try {
               String[] times = startEndTime.split(",");
               startTimeView.setText(times[0]);
               endTimeView.setText(times[1]);
           }catch (Exception e) {
               e.printStackTrace();
           }
        }

        // Puts the thumbs at the saved minutes, for example 480 and 1200 for 08:00 and 20:00.
        timeRangeSlider.setValues(selectedStartTime, selectedEndTime);
    }

    private void setOnClickListeners() {
        timeRangeSlider.addOnChangeListener(new RangeSlider.OnChangeListener() {
            @Override
            public void onValueChange(RangeSlider slider, float value, boolean fromUser) {
                try {
                    // Each thumb value in minutes is split into hours and minutes. For example,
                    // 605.0 gives 605/60 = 10 and 605 % 60 = 5, shown as "10:05".
                    String startTime = String.format(Locale.getDefault(), "%02d:%02d",
                            (int) (slider.getValues().get(0) / 60), (int) (slider.getValues().get(0) % 60));

                    String endTime = String.format(Locale.getDefault(), "%02d:%02d",
                            (int) (slider.getValues().get(1) / 60), (int) (slider.getValues().get(1) % 60));
                    startTimeView.setText(startTime);
                    endTimeView.setText(endTime);
                    // The raw floats are kept so Apply can send them back, which lets the thumbs
                    // be restored on the next visit.
                    selectedStartTime = slider.getValues().get(0);
                    selectedEndTime = slider.getValues().get(1);
                    Log.d("Time Range", "Start Time: " + startTime + " End Time: " + endTime);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        apply_tv.setOnClickListener(this);
        reset_tv.setOnClickListener(this);
        close_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_tv:
                try {
                    String selectedCategories = getSelectedCategories();
                    String selectedLocations = getSelectedLocations();
                    String times = getFormattedTimesStr();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryParam", selectedCategories);
                    bundle.putString("locationParam", selectedLocations);
                    bundle.putString("startEndTime", times);
                    bundle.putFloat("selectedStartTime", selectedStartTime);
                    bundle.putFloat("selectedEndTime", selectedEndTime);
                    // The result reaches whichever listener is registered for "requestKey" on the
                    // same fragment manager.
                    getParentFragmentManager().setFragmentResult("requestKey", bundle);
                    Navigation.findNavController(view).popBackStack();
                }catch (Exception e) {
                    e.printStackTrace();
                    // The back stack is popped even after a failure, so the screen closes, but in
                    // that case no result may have been posted.
                    Navigation.findNavController(view).popBackStack();
                }
                break;
            case R.id.close_iv:
                Navigation.findNavController(view).popBackStack();
                break;
            case R.id.reset_tv:
                resetViews();
                break;
        }
    }

    /**
     * Clears both selection lists and every model flag, then redraws the chips so that all of them
     * appear unselected.
     */
    private void resetViews() {
        selectedLocationList.clear();
        selectedCategoryList.clear();
        startTimeView.setText("00:00");
        endTimeView.setText("23:59");
        timeRangeSlider.setValues(0f, 1439f);
        selectedStartTime = 0;
        // The end is stored as 0 while the slider shows 1439. If this value comes back in as an
        // argument, onCreate maps it back to 1439.
        selectedEndTime = 0;
        resetAllCategories();
        resetAllLocations();
        inflateLocations();
        inflateCategories();
    }

    /**
     * With two or more entries the joined string ends in a comma, which is cut off here. For
     * example, ["A","B"] gives "A,B," and then "A,B". A single entry has no trailing comma and is
     * returned whole, and an empty list gives "".
     */
    private String getSelectedLocations() {
        try {
            String formattedLocationStr = getFormattedLocationsStr();
            if (!formattedLocationStr.equalsIgnoreCase("")) {
                if (formattedLocationStr.contains(",")) {
                    return formattedLocationStr.substring(0, formattedLocationStr.length() - 1);
                } else {
                    return formattedLocationStr;
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same trimming as for locations, applied to the category id string. For example, ids 3 and 7
     * give "3,7," and then "3,7".
     */
    private String getSelectedCategories() {
        try {
            String formattedCategoryStr = getFormattedCategoryStr();
            if (!formattedCategoryStr.equalsIgnoreCase("")) {
                if (formattedCategoryStr.contains(",")) {
                    return formattedCategoryStr.substring(0, formattedCategoryStr.length() - 1);
                } else {
                    return formattedCategoryStr;
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Rebuilds every location chip from scratch. Each tap calls this again, so the container is
     * emptied first to avoid piling up duplicates.
     */
    private void inflateLocations() {
        locationContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < locationModelList.size(); i++) {
          LocationModel locationModel = locationModelList.get(i);
            View view = inflater.inflate(R.layout.layout_locations_category, locationContainer, false);
            TextView tv = view.findViewById(R.id.txt_label);
            tv.setText(locationModel.getLocationName());
            // The tag holds the model itself, so the click handler toggles that exact object and
            // the flag survives the redraw.
            view.setTag(locationModel);

            // Selected chips get a black fill with white text. The others get a bordered outline
            // with black text.
            if (locationModel.isSelected()) {
                view.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                view.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.black_rect_slim_border));
                tv.setTextColor(getActivity().getResources().getColor(R.color.black));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationModel locationmodel = (LocationModel) v.getTag();
                    locationmodel.setSelected(!locationmodel.isSelected()); // Toggle selection


                    // The name list follows the flag. ArrayList.remove drops only the first equal
                    // string.
                    if (locationmodel.isSelected())
                        selectedLocationList.add("" + locationmodel.getLocationName());
                    else
                        selectedLocationList.remove("" + locationmodel.getLocationName());

                    inflateLocations();

                }
            });

            locationContainer.addView(view);
        }


    }

    /**
     * Category chips use the same layout and redraw pattern as locations, but they record the
     * category id instead of the label.
     */
    private void inflateCategories() {
        categoryContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < categoryList.size(); i++) {
            View view = inflater.inflate(R.layout.layout_locations_category, categoryContainer, false);
            TextView tv = view.findViewById(R.id.txt_label);
            tv.setText(categoryList.get(i).geCategory());
            view.setTag(categoryList.get(i));

            if (categoryList.get(i).isSelected()) {
                view.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                view.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.black_rect_slim_border));
                tv.setTextColor(getActivity().getResources().getColor(R.color.black));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoriesModel categoriesModel = (CategoriesModel) v.getTag();
                    categoriesModel.setSelected(!categoriesModel.isSelected()); // Toggle selection


                    // Ids are turned into strings with "" + so they match the entries added by
                    // addSelectedCategories.
                    if (categoriesModel.isSelected())
                        selectedCategoryList.add("" + categoriesModel.getId());
                    else
                        selectedCategoryList.remove("" + categoriesModel.getId());

                    inflateCategories();

                }
            });

            categoryContainer.addView(view);
        }

    }

    /**
     * With exactly one entry it appends the id alone. With more than one, every entry is followed
     * by a comma, including the last, which getSelectedCategories trims.
     */
    private String getFormattedCategoryStr() {
        StringBuilder sb = new StringBuilder();
        for (String name : selectedCategoryList) {
            if (selectedCategoryList.size() == 1) {
                sb.append(name);
            } else {
                sb.append(name).append(",");
            }
        }
        return sb.toString();
    }

    private String getFormattedLocationsStr() {
        StringBuilder sb = new StringBuilder();
        for (String name : selectedLocationList) {
            if (selectedLocationList.size() == 1) {
                sb.append(name);
            } else {
                sb.append(name).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Joins the two labels with a comma, in the same form as the incoming startEndTime, so the
     * next visit can split it again. It returns "" if the views have not been looked up yet.
     */
    private String getFormattedTimesStr() {
        String formattedStr = "";
        if(startTimeView != null && endTimeView != null) {
            String startTime = startTimeView.getText().toString();
            String endTime = endTimeView.getText().toString();
            formattedStr = startTime + "," + endTime;
        }else {
            return "";
        }

        return formattedStr;
    }

    /**
     * Clears the flags on the model objects themselves, so the next redraw shows every chip as
     * unselected.
     */
    private void resetAllCategories() {
       categoryList.forEach(obj -> obj.setSelected(false));
    }

    private void resetAllLocations() {
     locationModelList.forEach(obj -> obj.setSelected(false));
    }

    /**
     * Adds each selected name and removes each unselected one, bringing the list into line with
     * the models' flags.
     */
    private void addSelectedLocations() {
        try {
            for (LocationModel obj : locationModelList) {
                if(obj.isSelected()) {
                    selectedLocationList.add(obj.getLocationName());
                }else {
                    selectedLocationList.remove(obj.getLocationName());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same reconciliation as for locations, keyed by the category id turned into a string.
     */
    private void addSelectedCategories() {
        try {
            for (CategoriesModel obj : categoryList) {
                if(obj.isSelected()) {
                    selectedCategoryList.add("" + obj.getId());
                }else {
                    selectedCategoryList.remove("" + obj.getId());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
