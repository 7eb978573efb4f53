/*
 * Holds profile and address fields read from a JSON object and, while parsing, updates the stored
 * user record as well. parse copies sixteen keys into the fields through optString. If a user is
 * saved in SharedPreferencesUtils, it then overwrites that user's VIP status, type, avatar URL and
 * display name and saves the user back. The getters turn a null field or the literal text "null"
 * into an empty string, except getAddressType, which falls back to "-None-".
 */
package com.britevan.dubaiart.profile.settings.editprofile.model;

import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class EditProfileModel implements Serializable {

    /**
     * Fields keep the raw parsed text, which may be null, empty or the word "null"; the getters do
     * the cleaning.
     */
    private String email;
    private String salutation;
    private String first_name;
    private String last_name;
    private String title;
    private String company;
    private String mobile;
    private String nationality;
    private String country;

    private String state;
    private String city;
    private String street;
    private String number;
    private String postal;
    private String box;
    private String addressType;


    /**
     * optString returns "" for an absent key and the text "null" for a JSON null, so the fields
     * can hold either value.
     */
    public static EditProfileModel parse(JSONObject jsonObject) {
        EditProfileModel model = new EditProfileModel();
        model.setEmail(jsonObject.optString("Email"));
        model.setSalutation(jsonObject.optString("Salutation"));
        model.setFirst_name(jsonObject.optString("FirstName"));
        model.setLast_name(jsonObject.optString("LastName"));
        model.setTitle(jsonObject.optString("Title"));
        model.setCompany(jsonObject.optString("Company"));
        model.setMobile(jsonObject.optString("MobilePhone"));
        model.setNationality(jsonObject.optString("Nationality__c"));
        model.setCountry(jsonObject.optString("Country"));
        model.setState(jsonObject.optString("State__c"));
        model.setCity(jsonObject.optString("City"));
        model.setStreet(jsonObject.optString("Street"));
        model.setNumber(jsonObject.optString("House_Office_Number__c"));
        model.setPostal(jsonObject.optString("Zip_Postal_Code__c"));
        model.setBox(jsonObject.optString("P_O_Box__c"));
        model.setAddressType(jsonObject.optString("ADDRESS_TYPE__C"));

        // The user update runs only when a user record is already stored, and it reads the same
        // JSON object as the model.
        UserModel user = SharedPreferencesUtils.getUser();
        if (user != null) {
            user.setUserVipStatus(jsonObject.optString("userVipStatus"));
            user.setUserType(jsonObject.optString("userVipStatus"));
            user.setUser_avatar_url(jsonObject.optString("profile_image"));
            // The display name is built through the getters, so a null name part becomes "" rather
            // than "null": first "Ana" with last null gives "Ana " with a trailing space.
            user.setDisplay_name(model.getFirst_name() + " " + model.getLast_name());
            // Saving persists the changed user, so it must follow all four setters, or later
            // readers of the stored user see stale values.
            SharedPreferencesUtils.saveUser(user);
        }

        return model;
    }

    public String getEmail() {
        if (email != null && !email.equalsIgnoreCase("null"))
            return email;
        else
            return "";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSalutation() {
        if (salutation != null && !salutation.equalsIgnoreCase("null"))
            return salutation;
        else
            return "";
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getFirst_name() {
        if (first_name != null && !first_name.equalsIgnoreCase("null"))
            return first_name;
        else
            return "";

    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        if (last_name != null && !last_name.equalsIgnoreCase("null"))
            return last_name;
        else
            return "";
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getTitle() {
        if (title != null && !title.equalsIgnoreCase("null"))
            return title;
        else
            return "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        if (company != null && !company.equalsIgnoreCase("null"))
            return company;
        else
            return "";
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMobile() {
        if (mobile != null && !mobile.equalsIgnoreCase("null"))
            return mobile;
        else
            return "";
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNationality() {
        if (nationality != null && !nationality.equalsIgnoreCase("null"))
            return nationality;
        else
            return "";
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCountry() {
        if (country != null && !country.equalsIgnoreCase("null"))
            return country;
        else
            return "";
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        if (state != null && !state.equalsIgnoreCase("null"))
            return state;
        else
            return "";
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        if (city != null && !city.equalsIgnoreCase("null"))
            return city;
        else
            return "";
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        if (street != null && !street.equalsIgnoreCase("null"))
            return street;
        else
            return "";
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        if (number != null && !number.equalsIgnoreCase("null"))
            return number;
        else
            return "";
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPostal() {
        if (postal != null && !postal.equalsIgnoreCase("null"))
            return postal;
        else
            return "";
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getBox() {
        if (box != null && !box.equalsIgnoreCase("null"))
            return box;
        else
            return "";
    }

    public void setBox(String box) {
        this.box = box;
    }

    /**
     * Always joins the parts with one space, so both parts empty gives " ", and only the last name
     * empty leaves a trailing space.
     */
    public String getFullName() {
        return getFirst_name() + " " + getLast_name();
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    /**
     * "-None-" is returned only for a null field or the text "null"; an absent key was stored by
     * optString as "", which passes the check and comes back as "".
     */
    public String getAddressType() {
        if (addressType != null && !addressType.equalsIgnoreCase("null"))
            return addressType;
        else
            return "-None-";
    }
}
