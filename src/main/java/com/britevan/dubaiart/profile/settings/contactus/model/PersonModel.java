package com.britevan.dubaiart.profile.settings.contactus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One contact person of a section on the contact page: name, role and e-mail address.
 */
public class PersonModel {
    private String name, desc, email;

    public static PersonModel parseObject(JSONObject object) {
        PersonModel person = new PersonModel();
        person.name = object.optString("name");
        person.desc = object.optString("desc");
        person.email = object.optString("email");
        return person;
    }

    /**
     * A missing array gives an empty list.
     */
    public static List<PersonModel> parseList(JSONArray array) {
        List<PersonModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) list.add(parseObject(object));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }
}
