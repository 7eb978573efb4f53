/*
 * Holds one event category (numeric id, display name and a selection flag) and builds lists of
 * them from a JSON array whose objects carry "id" and "name". The presenters prepend an "All"
 * entry with id -5 to the parsed list.
 */
package com.britevan.dubaiart.program_events.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriesModel implements Serializable {
    private long id;
    private String Category;
    private boolean isSelected;

    public CategoriesModel(long id, String category) {
        this.id = id;
        Category = category;
    }

    public String getCategory() {
        return Category;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public CategoriesModel() {
    }

    /**
     * A missing "id" gives 0 and a missing "name" gives an empty string. The selection flag is not
     * read from JSON and stays false.
     */
    public static CategoriesModel parseObject(JSONObject jsonObject) {
        CategoriesModel model =new CategoriesModel();
        model.setId(jsonObject.optLong("id"));
        model.setCategory(jsonObject.optString("name"));
        return model;
    }

    /**
     * A null array yields an empty list. Each element must be a JSON object, because a non-object
     * entry reaches parseObject as null.
     */
    public static ArrayList<CategoriesModel> parseList(JSONArray jsonArray){
        ArrayList<CategoriesModel> l= new ArrayList<>();
        if (jsonArray==null)
            return l;
        for(int i=0;i<jsonArray.length();i++){
            l.add(parseObject(jsonArray.optJSONObject(i)));
        }
        return l;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String geCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }
}
