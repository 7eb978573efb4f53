/*
 * Turns JSON search hits into uniform list rows that carry a display name, an image URL and the
 * full typed model behind them. parseList walks an array and hands each element to parseObject.
 * parseObject picks the parser from the type string the caller supplies and copies the name and
 * image from the parsed model. The typed model stays in realObject so a click can later open the
 * matching detail screen.
 */
package com.britevan.dubaiart.search.model;

import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultModel {

    private String name;
    private String type;
    private String image_url;
    /**
     * Parsed gallery, programme, event or artwork model; stays null when the type string matches
     * no case.
     */
    private Object realObject = null;

    public static SearchResultModel parseObject(JSONObject jsonObject, String type) {
        SearchResultModel searchResultModel = new SearchResultModel();
        searchResultModel.setType(type);
        // Type strings must match exactly; any other value leaves name, image and realObject
        // unset, and a null type throws when the switch runs.
        switch (type) {
            case "gallery":
                GalleryModel galleryModel = GalleryModel.parse(jsonObject, "");
                searchResultModel.setRealObject(galleryModel);
                searchResultModel.setName(galleryModel.getName());
                searchResultModel.setImage_url(galleryModel.getImage_url());
                break;
            case "program":
                ProgrammingModel programmingModel = ProgrammingModel.parseObject(jsonObject);
                searchResultModel.setRealObject(programmingModel);
                searchResultModel.setName(programmingModel.getTitle());
                searchResultModel.setImage_url(programmingModel.getImage_url());
                break;
            case "event":
                EventAndProgrammingModel eventAndProgrammingModel = EventAndProgrammingModel.parseObject(jsonObject, false);
                searchResultModel.setRealObject(eventAndProgrammingModel);
                searchResultModel.setName(eventAndProgrammingModel.getTitle());
                searchResultModel.setImage_url(eventAndProgrammingModel.getImage_url());
                break;
            case "artworks":
                ArtworkCatalogueModel artworkCatalogueModel = ArtworkCatalogueModel.parseObject(jsonObject);
                searchResultModel.setRealObject(artworkCatalogueModel);
                searchResultModel.setName(artworkCatalogueModel.getTitle());
                // Artworks take their image from the catalogue file field rather than an image
                // URL.
                searchResultModel.setImage_url(artworkCatalogueModel.getFile());
                break;
        }
        return searchResultModel;
    }

    public static List<SearchResultModel> parseList(JSONArray jsonArray, String type) {
        List<SearchResultModel> list = new ArrayList<>();
        // A missing array, such as a response without that section, yields an empty list.
        if (jsonArray == null) return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and that null goes on
            // to the parser.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            list.add(SearchResultModel.parseObject(jsonObject, type));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage_url() {
        // Null or empty URLs are replaced by a fixed one-letter string, so callers always receive
        // a non-empty value.
        if (image_url != null && !image_url.isEmpty()) {
            return image_url;
        } else {
            return "a";
        }
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setRealObject(Object realObject) {
        this.realObject = realObject;
    }

    public Object getRealObject() {
        return realObject;
    }
}
