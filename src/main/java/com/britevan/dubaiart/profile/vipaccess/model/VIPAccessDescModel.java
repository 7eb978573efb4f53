/*
 * Describes the VIP access screen as a title, a footer and an ordered list of benefit items. The
 * no-argument constructor fills all three with built-in text, and parse starts from such an
 * instance and then overwrites it from JSON. Title and footer are always replaced. The item list
 * is replaced only when an "order_list" object is present, so a response without it keeps the five
 * built-in items.
 */
package com.britevan.dubaiart.profile.vipaccess.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VIPAccessDescModel {

    private String title;
    private String footer;

    private List<VIPAccessDescItemModel> desc;

    public static VIPAccessDescModel parse(JSONObject jsonObject) {
        VIPAccessDescModel profileDescModel = new VIPAccessDescModel();
        // optString returns "" for a missing key, so after parse an absent "title" or
        // "footer_content" gives empty text rather than the constructor's default.
        profileDescModel.setTitle(jsonObject.optString("title"));
        profileDescModel.setFooter(jsonObject.optString("footer_content"));

        // The items sit under "order_list" in an array keyed "item". If the object exists but has
        // no "item" array, parseList gets null and returns an empty list, which still replaces the
        // defaults.
        JSONObject order_list = jsonObject.optJSONObject("order_list");
        if (order_list != null) {
            profileDescModel.setDesc(VIPAccessDescItemModel.parseList(order_list.optJSONArray("item")));
        }

        return profileDescModel;
    }

    public VIPAccessDescModel() {
        title = "Collectors Circle Access";
        footer = "Please carry your Collectors Circle" +
                " card with you to ensure you have access " +
                "to your benefits at the fair, offsite special events and VIP experiences." +
                " Your Collectors Circle invitation admits you plus a guest and is non-transferable.";
        desc = new ArrayList<>();
        // Default entries shown until the server list is loaded
        VIPAccessDescItemModel vipAccessDescItemModel = new VIPAccessDescItemModel();
        vipAccessDescItemModel.setContent("Access to all events listed on the Collectors Circle Programme.");
        VIPAccessDescItemModel vipAccessDescItemModel1 = new VIPAccessDescItemModel();
        vipAccessDescItemModel1.setContent("Access to the Art Dubai Collectors Circle Preview from 5pm on Tuesday, March 24.");
        VIPAccessDescItemModel vipAccessDescItemModel2 = new VIPAccessDescItemModel();
        vipAccessDescItemModel2.setContent("Complimentary transport to offsite VIP events in Dubai, Sharjah, Abu Dhabi and Al Ain.");
        VIPAccessDescItemModel vipAccessDescItemModel3 = new VIPAccessDescItemModel();
        vipAccessDescItemModel3.setContent("Private tours of the fair; tours are available upon request, please contact contact@fair.example");
        VIPAccessDescItemModel vipAccessDescItemModel4 = new VIPAccessDescItemModel();
        vipAccessDescItemModel4.setContent("Preferential room rates at our 5-star partner hotel Madinat Jumeirah");

        // The order of these adds is the order in which the rows appear in the list.
        desc.add(vipAccessDescItemModel);
        desc.add(vipAccessDescItemModel1);
        desc.add(vipAccessDescItemModel2);
        desc.add(vipAccessDescItemModel3);
        desc.add(vipAccessDescItemModel4);
    }

    public List<VIPAccessDescItemModel> getDesc() {
        // Returns the stored list itself, and the adapter keeps that same reference after setList.
        return desc;
    }

    public void setDesc(List<VIPAccessDescItemModel> desc) {
        this.desc = desc;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
