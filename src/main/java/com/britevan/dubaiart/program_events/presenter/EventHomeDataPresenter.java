/*
 * Loads the events home page in one request. getData builds an optional catID/filterDate query,
 * and a 200 reply is split into categories, dates and three event lists, each parsed and pushed to
 * the view in that order. Category id -5 and the date "All" mean no filter. The same two values
 * are prepended as the first entries of the category and date lists, so choosing those entries
 * sends an unfiltered request. Any failure reaches the view as an error message, and loading is
 * hidden on every path.
 */
package com.britevan.dubaiart.program_events.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.DateModel;
import com.britevan.dubaiart.program_events.view.EventHomeView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventHomeDataPresenter {
    private final EventHomeView view;

    public EventHomeDataPresenter(EventHomeView view) {
        this.view = view;
    }


    /**
     * For example, categoryId 3 with date "All" gives "?catID=3", while -5 with date X gives
     * "?filterDate=X". The date is appended unencoded and must be non-null.
     */
    public void getData(long categoryId,String date){
        view.showLoading();
        String query="";
        if (categoryId!=-5){
            query="?catID="+categoryId;
        }
        if (!date.equalsIgnoreCase("All")){
            if (query.contains("?")){
                query=query+"&filterDate="+date;
            }else {
                query=query+"?filterDate="+date;
            }
        }
        APIDataLoader.getRequest(AppUrls.EventsPage.getLink()+ query).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code")==200) {
                    JSONObject data = response.optJSONObject("data");
                    if ( data != null){
                            getCategoriesList(data.optJSONArray("categories"));
                            getDatesList(data.optJSONArray("dateFilter"));
                            getAtArtDubaiList(data.optJSONArray("eventsAtArtDubai"),data.optInt("eventsAtArtDubaiTotal"));
                            getAroundDubaiList(data.optJSONArray("eventsAtArtDubai"),data.optInt("eventsAroundTheUAETotal"));
                            // Only the VIP list is parsed with the flag set to true.
                            getVIPList(data.optJSONArray("vipExclusiveEvents"),data.optInt("vipExclusiveEventsTotal"));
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

    private void getAtArtDubaiList(JSONArray jsonArray,int total) {
        List<EventAndProgrammingModel> list = EventAndProgrammingModel.parseList(jsonArray, false);
        view.onArtList(list,total);
    }
    private void getVIPList(JSONArray jsonArray,int total) {
        List<EventAndProgrammingModel> list = EventAndProgrammingModel.parseList(jsonArray, true);
        view.onVIPList(list,total);
    }

    private void getAroundDubaiList(JSONArray jsonArray,int total) {
        List<EventAndProgrammingModel> list = EventAndProgrammingModel.parseList(jsonArray, false);
        view.onAroundDubaiList(list,total);
    }


    private void getDatesList(JSONArray jsonArray) {
        List<DateModel> list = DateModel.parseList(jsonArray);
        // Inserted at index 0 so "All" is always the first date and matches the check in getData.
        list.add(0,new DateModel("All"));
        view.onDatesList(list);
    }

    private void getCategoriesList(JSONArray jsonArray) {
        List<CategoriesModel> list = CategoriesModel.parseList(jsonArray);
        // -5 is the sentinel that getData treats as no category filter.
        list.add(0,new CategoriesModel(-5,"All"));
        view.onCategoriesList(list);
    }
}
