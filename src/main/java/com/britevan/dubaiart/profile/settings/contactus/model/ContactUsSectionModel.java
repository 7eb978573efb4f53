/*
 * Reads the contact page's sections from JSON; each section's persons are handed to
 * PersonModel.parseList.
 */
package com.britevan.dubaiart.profile.settings.contactus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One section of the contact page: its title and the people to write to.
 */
public class ContactUsSectionModel {
    private String name;
    private List<PersonModel> personModels;

    public static ContactUsSectionModel parseObject(JSONObject object) {
        ContactUsSectionModel section = new ContactUsSectionModel();
        section.name = object.optString("name");
        // A missing persons array gives null here, which PersonModel.parseList turns into an empty
        // list.
        section.personModels = PersonModel.parseList(object.optJSONArray("persons"));
        return section;
    }

    /**
     * A missing array gives an empty list.
     */
    public static List<ContactUsSectionModel> parseList(JSONArray array) {
        List<ContactUsSectionModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the result can be shorter than the
            // array.
            if (object != null) list.add(parseObject(object));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public List<PersonModel> getPersonModels() {
        return personModels;
    }
}
