/*
 * Loads the filterable events page. getDate first fetches the available dates, and a non-empty
 * date list triggers getData for the first date with no category, location or time range. getData
 * appends each active filter as a query parameter and, on a 200 reply, pushes categories, the
 * combined event list and the location strings to the view. Category "-5" and date "All" mean no
 * filter, matching the "All" category inserted at the head of the category list. Errors map to
 * "unauthorized", "Connection Error" or a generic message.
 */
package com.britevan.dubaiart.program_events.presenter;

import android.net.Uri;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.DateModel;
import com.britevan.dubaiart.program_events.view.EventHomeViewNew;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventHomeDataPresenterNew {
    private final EventHomeViewNew view;

    public EventHomeDataPresenterNew(EventHomeViewNew view) {
        this.view = view;
    }


    /**
     * Each parameter after the first is joined with & instead of ?; for example ("-5", "All", "L",
     * "") yields "?location=L". Date, location and timeRange are URL-encoded but categoryIds is
     * not. categoryIds must be non-null, while the other three may be null or empty to skip them.
     */
    public void getData(String categoryIds,String date,String location,String timeRange){
        view.showLoading();
        String query="";

        if (!categoryIds.equalsIgnoreCase("-5")){
            query="?catID="+categoryIds;
        }
        if (date!=null && !date.equalsIgnoreCase("All")){
            if (query.contains("?")){
                query=query+"&filterDate="+Uri.encode(date);
            }else {
                query=query+"?filterDate="+Uri.encode(date);
            }
        }

        if (location!=null && !location.equalsIgnoreCase("")){
            if (query.contains("?")){
                query=query+"&location="+Uri.encode(location);
            }else {
                query=query+"?location="+Uri.encode(location);
            }
        }

        if (timeRange!=null && !timeRange.equalsIgnoreCase("")){
            if (query.contains("?")){
                query=query+"&timeRange="+Uri.encode(timeRange);
            }else {
                query=query+"?timeRange="+Uri.encode(timeRange);
            }
        }
        Log.w("URL",AppUrls.EventsPage.getLink()+ query);
        APIDataLoader.getRequest(AppUrls.EventsPage.getLink()+ query).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Loading is shown again here and hidden only after the view callbacks below have
                // run.
                view.showLoading();
                if (response.optInt("code")==200) {
                    JSONObject data = response.optJSONObject("data");
                    Log.d("Response ====> ",response.toString());
                    if ( data != null){
                        JSONArray categories = data.optJSONArray("categories");
                        // Events arrive as a single list under "Allevents" and are parsed with the
                        // flag false.
                        JSONArray events = data.optJSONArray("Allevents");
                        JSONArray locations = data.optJSONArray("locations");
                        getCategoriesList(categories);
                        getAllEvents(events);
                        getLocations(locations);
                    }
                }else {
                    // A non-200 reply shows the server's message field.
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject jsonObject=new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                        view.onRequestError("unauthorized");
                    }else {
                        view.onRequestError("something went wrong try again");
                    }
                }catch (Exception e){
                    String error="something went wrong try again";
                    if (anError.getErrorDetail()!=null &&
                            anError.getErrorDetail().equalsIgnoreCase("connectionError")){
                        error="Connection Error";
                    }
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Fetches only the date filter. Its success path calls getData itself, so a caller does not
     * need to request events separately.
     */
    public void getDate(){
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.DatesForEvents.getLink())
                .getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Loading is hidden before parsing, because getDatesList may start getData, which
                // shows loading again.
                view.hideLoading();
                if (response.optInt("code")==200) {
                    JSONObject data = response.optJSONObject("data");
                    Log.d("Response ====> ",response.toString());
                    if ( data != null){
                        JSONArray dateFilter = data.optJSONArray("dateFilter");
                        getDatesList(dateFilter);
                    }
                }else {
                    view.onRequestError(response.optString("message"));
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject jsonObject=new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                        view.onRequestError("unauthorized");
                    }else{
                        view.onRequestError("something went wrong try again");
                    }
                }catch (Exception e){
                    String error="something went wrong try again";
                    if (anError.getErrorDetail()!=null &&
                            anError.getErrorDetail().equalsIgnoreCase("connectionError")){
                        error="Connection Error";
                    }
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });

    }

    private void getAllEvents(JSONArray jsonArray) {
        List<EventAndProgrammingModel> list = EventAndProgrammingModel.parseList(jsonArray, false);
        view.onAllEvents(list);
    }



    private void getLocations(JSONArray jsonArray) {
        // Locations are plain strings parsed through the same string-list helper as dates.
        ArrayList<String> list = DateModel.parseStringList(jsonArray);
        view.onLocationsList(list);
    }


    /**
     * getData is started before the view receives the dates, and its reply arrives asynchronously
     * later. An empty or null list starts no events request and is still passed to the view.
     */
    private void getDatesList(JSONArray jsonArray) {
        ArrayList<String> list = DateModel.parseStringList(jsonArray);
        // load events for the first available date
        if(list!=null && list.size()>0)
        getData("-5",list.get(0),"","");
        view.onDatesList(list);
    }

    private void getCategoriesList(JSONArray jsonArray) {
        ArrayList<CategoriesModel> list = CategoriesModel.parseList(jsonArray);
        // -5 is the category sentinel that getData checks, as the string "-5", to mean no filter.
        list.add(0,new CategoriesModel(-5,"All"));
        view.onCategoriesList(list);
    }
}
