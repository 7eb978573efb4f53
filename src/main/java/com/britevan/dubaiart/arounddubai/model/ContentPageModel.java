/*
 * Builds a content page from a JSON object. The cover comes from "picture", the title from
 * "title", the subtitle from "small_title", and the body items from the "rendered" array, which is
 * handed to ContentModel.parseList. parseList turns a JSON array into one page per element, in
 * array order.
 */
package com.britevan.dubaiart.arounddubai.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentPageModel {
    private String cover;
    private String title;
    private String subTitle;
    /**
     * Starts empty, so getContentModels returns a list even before parse runs; parse replaces it
     * with what ContentModel.parseList returns.
     */
    private List<ContentModel> contentModels = new ArrayList<>();



    public static ContentPageModel parse(JSONObject jsonObject){
        ContentPageModel page = new ContentPageModel();
        page.setCover(jsonObject.optString("picture"));
        page.setTitle(jsonObject.optString("title",""));
        page.setSubTitle(jsonObject.optString("small_title",""));
        page.setContentModels(ContentModel.parseList(jsonObject.optJSONArray("rendered")));
        return page;
    }

    public static List<ContentPageModel> parseList(JSONArray jsonArray){
        List<ContentPageModel> list = new ArrayList<>();
        // A missing array yields an empty list rather than null.
        if(jsonArray==null)
            return list;

        for(int i=0;i<jsonArray.length();i++){
            list.add(parse(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public List<ContentModel> getContentModels() {
        return contentModels;
    }

    public String getCover() {
        return cover;
    }

    public void setContentModels(List<ContentModel> contentModels) {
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
     * Maps null and the text "null" in any letter case to an empty string, so "NULL" becomes ""
     * while "Null Stop" is kept.
     */
    public String getSubTitle() {
        return subTitle==null||subTitle.equalsIgnoreCase("null")?"":subTitle;
    }
}
