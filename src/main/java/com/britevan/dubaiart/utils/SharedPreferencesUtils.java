/*
 * Stores and reads app state in Android SharedPreferences, using three separate preference files:
 * a "UserPreferences" file for the signed-in user, a "language" file for the UI language, and the
 * default preferences for tokens, search histories, flags and cached responses. Objects and lists
 * are turned into JSON strings with Gson on save and parsed back with a TypeToken on read. Every
 * method is static and opens its store afresh through the ArtDubai application context, so there
 * is no cached state between calls. saveUser also copies the user's token into the default store,
 * and clear wipes both the default and user stores but leaves the language file alone.
 */
package com.britevan.dubaiart.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharedPreferencesUtils {
    /**
     * Preference keys; User is written to the "UserPreferences" file, Language to the "language"
     * file, and every other key to the default preferences.
     */
    private final static String Language = "Language";
    private final static String User = "User";
    private final static String Searches = "Searches";
    private final static String ArtworkSearches = "ArtworkSearches";
    private final static String SDKToken = "SDKToken";
    private final static String Token = "Token";
    private final static String InnerContent = "InnerContent";
    private final static String OrderResponse = "OrderResponse";
    private final static String ValetPassImage = "ValetPassImage";
    private final static String PlayerID = "PlayerID";
    private final static String Notification = "Notification";
    private final static String HTTP = "HTTP";
    private final static String Enable_Face_Id = "Enable_Face_Id";


    /**
     * A null user returns early with nothing written, so any previously stored user stays in
     * place.
     */
    public static void saveUser(UserModel userModel) {

        SharedPreferences settings = ArtDubai.getApplicationInstance().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (userModel == null)
            return;

        Gson gson = new Gson();
        String json = gson.toJson(userModel);

        editor.putString(User, json);
        // saveToken writes the token to the default store through its own editor, so getToken can
        // return it without parsing the user JSON.
        saveToken(userModel.getToken());
        editor.apply();

    }

    /**
     * Returns null when no user was saved or the stored string is empty; a malformed stored string
     * is not caught here, unlike in getHttpRequest.
     */
    public static UserModel getUser() {
        SharedPreferences sharedPrefs = ArtDubai.getApplicationInstance().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        UserModel userModel = null;
        Gson gson = new Gson();
        String json = sharedPrefs.getString(User, "");
        if (json != null && !json.isEmpty()) {
            Type type = new TypeToken<UserModel>() {
                }.getType();
                userModel = gson.fromJson(json, type);


        }

        return userModel;
    }

    /**
     * The whole map is stored as one JSON string, so each call replaces the previous map entirely.
     */
    public static void saveHomeOrderResponse(HashMap<String, OrderingAndViewingModel> hashMap) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        editor.putString(OrderResponse, json);

        editor.apply();

    }

    public static HashMap<String, OrderingAndViewingModel> getHomeOrderResponse() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());
        HashMap<String, OrderingAndViewingModel> hashMap = null;
        Gson gson = new Gson();
        String json = sharedPrefs.getString(OrderResponse, "");
        if (json != null && !json.isEmpty()) {
            // The TypeToken keeps the generic value type, so Gson builds OrderingAndViewingModel
            // values rather than plain maps.
            Type type = new TypeToken<HashMap<String, OrderingAndViewingModel>>() {
                }.getType();
                hashMap = gson.fromJson(json, type);


        }

        // Null when nothing has been saved yet.
        return hashMap;
    }

    public static void savePlayerId(String id) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PlayerID, id);


        editor.apply();

    }

    public static String getPlayerID() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

          // Empty string, not null, when no player id has been stored.
          return sharedPrefs.getString(PlayerID, "");
    }

    /**
     * Stored as a plain string with no conversion; getValetPassImage returns "" when nothing was
     * saved.
     */
    public static void saveValetPassImage(String qrCode) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(ValetPassImage, qrCode);


        editor.apply();

    }

    public static String getValetPassImage() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        return sharedPrefs.getString(ValetPassImage, "");
    }

    public static void saveToken(String token) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(Token, token);


        editor.apply();

    }

    public static String getToken() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        // Unlike the other string getters, this defaults to null, so callers must check for null
        // rather than for an empty string.
        return sharedPrefs.getString(Token, null);
    }

    /**
     * Kept under its own key, separate from the token that saveUser writes.
     */
    public static void saveSDKToken(String token) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SDKToken, token);


        editor.apply();

    }

    public static String getSDKToken() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        return sharedPrefs.getString(SDKToken, "");
    }

    /**
     * Stores the given class name as a plain string; getInnerContent defaults to "".
     */
    public static void saveInnerContent(String ClassName) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(InnerContent, ClassName);


        editor.apply();

    }

    public static String getInnerContent() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        return sharedPrefs.getString(InnerContent, "");
    }

    /**
     * Keeps at most 6 entries. Once the list is full, the oldest search (index 0) is dropped and the
     * new one is appended. For example, [a,b,c,d,e,f] plus g gives [b,c,d,e,f,g].
     */
    public static void saveSearch(String search) {
        List<String> history = getSearches();

        // Duplicates are not checked, so searching the same text twice stores it twice.
        if (history.size() < 6) {
            history.add(search);
        } else {
            history.remove(0);
            history.add(search);
        }
        // The whole list is written back as one JSON array, replacing the stored one.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(history);
        editor.putString(Searches, json);


        editor.apply();
    }

    /**
     * Always returns a non-null list, which is empty when nothing is stored. saveSearch calls add
     * and remove on it, so the list must stay mutable.
     */
    public static List<String> getSearches() {
        List<String> history = new ArrayList<>();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());
        Gson gson = new Gson();
        String json = sharedPrefs.getString(Searches, "");
        if (json != null && !json.isEmpty()) {
            Type type = new TypeToken<List<String>>() {
                }.getType();
                history = gson.fromJson(json, type);
            return history;
        }

        return new ArrayList<>();
    }

    /**
     * Same cap of 6 and the same dropping of the oldest as saveSearch, but stored under its own key.
     */
    public static void saveArtworkSearches(String search) {
        List<String> artworkHistory = getArtworkSearches();

        // As in saveSearch, a repeated search is stored again rather than moved to the end.
        if (artworkHistory.size() < 6) {
            artworkHistory.add(search);
        } else {
            artworkHistory.remove(0);
            artworkHistory.add(search);
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(artworkHistory);
        editor.putString(ArtworkSearches, json);


        editor.apply();
    }

    /**
     * Non-null and empty when nothing is stored; the list must stay mutable because
     * saveArtworkSearches adds to it and removes from it.
     */
    public static List<String> getArtworkSearches() {
        List<String> artworkHistory = new ArrayList<>();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());
        Gson gson = new Gson();
        String json = sharedPrefs.getString(ArtworkSearches, "");
        if (json != null && !json.isEmpty()) {
            Type type = new TypeToken<List<String>>() {
                }.getType();
                artworkHistory = gson.fromJson(json, type);
            return artworkHistory;
        }

        return new ArrayList<>();
    }

    /**
     * Writes to the "language" file through the given context rather than the application
     * instance.
     */
    public static void saveLanguage(Context context, String language) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("language",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        // clear() drops every other key in the "language" file, so after apply it holds only the
        // Language entry.
        editor.clear();

        editor.putString(Language, language);


        editor.apply();
    }

    public static String getLanguage(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("language", Context.MODE_PRIVATE);

        // Falls back to "en" when no language has been saved.
        return sharedPrefs.getString(Language, "en");
    }

    /**
     * There is a single HTTP slot, so each save overwrites the previously stored request.
     */
    public static void saveHttpRequest(LocalHttpRequest localHttpRequest) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();

        String json = gson.toJson(localHttpRequest);
        editor.putString(HTTP, json);
        editor.apply();

    }

    public static LocalHttpRequest getHttpRequest() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());
        Gson gson = new Gson();

        String json = pref.getString(HTTP, "");


        LocalHttpRequest request = null;
        if (json != null && !json.isEmpty()) {
            Type type = new TypeToken<LocalHttpRequest>() {
                }.getType();
            // A parse failure is swallowed and leaves request null, so a corrupt entry looks the
            // same to callers as no entry.
            try {
                request = gson.fromJson(json, type);
            } catch (Exception ignored) {

            }
        }

        return request;
    }

    /**
     * The key is used as given in the default store, so a key equal to one of the constants above,
     * such as "Token", overwrites that value.
     */
    public static void saveTempString(String key, String value) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, value);


        editor.apply();
    }

    public static String getTempString(String key) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        return pref.getString(key, "");
    }

    public static void saveNotificationBoolean(Boolean bool) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());

        SharedPreferences.Editor editor = pref.edit();

        // Passing null throws NullPointerException when the Boolean is unboxed for putBoolean.
        editor.putBoolean(Notification, bool);


        editor.apply();
    }

    public static Boolean getNotificationBoolean() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());
        // Defaults to true when the flag has never been saved.
        return pref.getBoolean(Notification, true);
    }

    /**
     * Uses commit rather than apply, so every write is finished before the method returns. It
     * removes User, clears the default store, then clears "UserPreferences"; the "language" file
     * is untouched, so the chosen language survives. The return value is the result of the final
     * commit alone.
     */
    public static boolean clear(Context context) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(User).commit();
        SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor2 = pref2.edit();
        editor2.clear().commit();
        SharedPreferences pref3 = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = pref3.edit();
        editor3.clear().commit();

        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor1 = pref1.edit();

        return editor1.clear().commit();

    }

    public static void saveEnableFaceId(boolean enableFaceId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Enable_Face_Id, enableFaceId);
        editor.apply();
    }

    public static boolean getEnableFaceId() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ArtDubai.getAppContext());
        // Defaults to true when the flag has never been saved.
        return pref.getBoolean(Enable_Face_Id, true);
    }


}
