/*
 * Backs the edit-profile screen: each request method shows the view's loading state, calls the
 * server through APIDataLoader and, when the body's code is 200, passes the parsed result to the
 * view, otherwise the body's message to onRequestError, then hides loading. Transport and HTTP
 * errors go through the shared Listener.onError instead, which also hides loading. An e-mail
 * change runs as checkEmailForUpdate, then updateEmail with the mailed code. The spinner lists are
 * fixed or built in the constructor and handed out as the same objects each time.
 */
package com.britevan.dubaiart.profile.settings.editprofile.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.settings.editprofile.model.EditProfileModel;
import com.britevan.dubaiart.profile.settings.editprofile.view.EditProfileView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Loads and saves the profile, checks a new e-mail and applies it with its code, and gives the
 * spinners their lists. Index 0 of each list is the hint row: empty (the row layout shows its
 * hint), so a spinner left there leaves its field empty; the address type's is the profile's
 * "-None-". The lists are built once, so the screen's listeners can index them by position.
 */
public class EditProfilePresenter {
    private final EditProfileView view;
    private final List<String> salutations = Arrays.asList("", "Mr", "Ms", "Mrs", "Dr", "Prof");
    private final List<String> addressTypes = Arrays.asList("-None-", "Home", "Business");
    /**
     * Filled once in the constructor; both lists get the same names but are separate objects.
     */
    private final List<String> countries = new ArrayList<>();
    private final List<String> nationalities = new ArrayList<>();

    public EditProfilePresenter(EditProfileView view) {
        this.view = view;
        List<String> names = new ArrayList<>();
        // Each ISO two-letter code becomes its English country name, whatever the device language.
        for (String code : Locale.getISOCountries()) {
            names.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
        }
        // A Collator orders by English collation rules rather than raw char codes, so accented and
        // mixed-case names sort as a reader expects; the empty hint row is added after sorting so
        // it stays at index 0.
        Collections.sort(names, Collator.getInstance(Locale.ENGLISH));
        countries.add("");
        countries.addAll(names);
        nationalities.add("");
        nationalities.addAll(names);
    }

    public void getProfile() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.GetProfile.getLink()).getAsJSONObject(new Listener() {
            @Override
            public void onResponse(JSONObject response) {
                // Success is read from the code field in the body, not the HTTP status; a missing
                // data object passes null to EditProfileModel.parse.
                if (response.optInt("code") == 200) {
                    view.onProfile(EditProfileModel.parse(response.optJSONObject("data")));
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }
        });
    }

    public void updateProfile(String salutation, String firstName, String lastName, String email, String phone, String company, String title, String country, String city, String code, String nationality,
                              String state, String street, String number, String postal, String box, String addressType) {
        view.showLoading();
        // The keys are the server's field names, sent exactly as written, and every field is sent
        // even when its value is empty.
        HashMap<String, String> args = new HashMap<>();
        args.put("Salutation", salutation);
        args.put("FirstName", firstName);
        args.put("LastName", lastName);
        args.put("Email", email);
        args.put("MobilePhone", phone);
        args.put("Company", company);
        args.put("Title", title);
        args.put("Country", country);
        args.put("City", city);
        args.put("code", code);
        args.put("Nationality__c", nationality);
        args.put("State__c", state);
        args.put("Street", street);
        args.put("House_Office_Number__c", number);
        args.put("Zip_Postal_Code__c", postal);
        args.put("P_O_Box__c", box);
        args.put("ADDRESS_TYPE__C", addressType);
        APIDataLoader.postRequest(AppUrls.UpdateProfile.getLink(), args).getAsJSONObject(new Listener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    view.onChanged(response.optString("message"));
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }
        });
    }

    /**
     * The server says whether the new address needs a code (it has then mailed one) and which
     * address the account has now.
     */
    public void checkEmailForUpdate(String email) {
        view.showLoading();
        HashMap<String, String> args = new HashMap<>();
        args.put("email", email);
        APIDataLoader.postRequest(AppUrls.CheckEmailForUpdate.getLink(), args).getAsJSONObject(new Listener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    // optBoolean gives false when isRequired is missing; the address the user
                    // typed is passed back beside the server's current one.
                    view.onEmailChecked(response.optBoolean("isRequired"), email, response.optString("current_email"));
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Applies a new address with the code mailed to it. Called with the screen's arguments too,
     * which hold no address unless a link brought them.
     */
    public void updateEmail(String email, String code) {
        // A null or empty address returns before showLoading, so no request is made and the
        // loading state is untouched; a null code is sent as an empty string.
        if (email == null || email.isEmpty()) return;
        view.showLoading();
        HashMap<String, String> args = new HashMap<>();
        args.put("email", email);
        args.put("code", code == null ? "" : code);
        APIDataLoader.postRequest(AppUrls.UpdateEmail.getLink(), args).getAsJSONObject(new Listener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    // onEmailUpdated runs before onEmailChanged, with the address that was sent.
                    view.onEmailUpdated(email);
                    view.onEmailChanged();
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }
        });
    }

    public List<String> getSalutations() {
        return salutations;
    }

    public List<String> getAddressType() {
        return addressTypes;
    }

    public List<String> getCountries() {
        return countries;
    }

    public List<String> getNationalities() {
        return nationalities;
    }

    /**
     * The error handling every request of this screen shares.
     */
    private abstract class Listener implements JSONObjectRequestListener {
        @Override
        public void onError(ANError anError) {
            try {
                // A null or non-JSON error body throws here and lands in the catch, as does any
                // other parse failure.
                JSONObject jo = new JSONObject(anError.getErrorBody());
                // jwt_auth_invalid_token becomes "unauthorized", the word
                // DialogHelper.handleErrorMessage treats as a lost session; other bodies show
                // their message, or the generic text when the message key is absent.
                if (jo.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                    view.onRequestError("unauthorized");
                else
                    view.onRequestError(jo.optString("message", "something went wrong try again"));
            } catch (Exception jsonException) {
                String msg = "something went wrong try again";
                // connectionError in the error detail gives the connection text; any other detail
                // gets the generic one.
                if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                    msg = "Connection Error";
                view.onRequestError(msg);
            }
            // Runs after either branch, so a failed request also ends the loading state.
            view.hideLoading();
        }
    }
}
