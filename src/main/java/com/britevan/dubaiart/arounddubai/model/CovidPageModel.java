/*
 * Builds a page of CovidModel items from a JSON object. It reads the same cover, title and
 * subtitle keys as the content page and passes the "rendered" array to CovidModel.parseList. It
 * also reads a "hide" flag, which defaults to false and is exposed through isHide. parseList
 * builds one page per array element and returns an empty list for a null array.
 */
package com.britevan.dubaiart.arounddubai.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CovidPageModel {
    private String cover;
    private String title;
    private String subTitle;
    /**
     * Starts empty, so getContentModels has a list before parse; parse swaps in the list from
     * CovidModel.parseList.
     */
    private List<CovidModel> contentModels = new ArrayList<>();
    private boolean hide = false;

    public static CovidPageModel parse(JSONObject jsonObject){
        CovidPageModel page = new CovidPageModel();
        page.setCover(jsonObject.optString("picture"));
        page.setTitle(jsonObject.optString("title",""));
        page.setTitle(jsonObject.optString("title", ""));
        page.setSubTitle(jsonObject.optString("small_title", ""));
        // A missing "hide" key leaves the page visible.
        page.setHide(jsonObject.optBoolean("hide",false));
        page.setContentModels(CovidModel.parseList(jsonObject.optJSONArray("rendered")));
        return page;
    }

    public static List<CovidPageModel> parseList(JSONArray jsonArray){
        List<CovidPageModel> list = new ArrayList<>();
        if(jsonArray==null)
            return list;

        for(int i=0;i<jsonArray.length();i++){
            list.add(parse(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public List<CovidModel> getContentModels() {
        return contentModels;
    }

    public String getCover() {
        return cover;
    }

    public void setContentModels(List<CovidModel> contentModels) {
        this.contentModels = contentModels;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null or the text "null" in any case becomes "", so "Null" gives "".
     */
    public String getSubTitle() {
        return subTitle==null||subTitle.equalsIgnoreCase("null")?"":subTitle;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
