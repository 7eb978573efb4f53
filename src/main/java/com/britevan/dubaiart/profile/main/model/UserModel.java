/*
 * Holds one signed-in user's account data. The data comes from a login JSON response through
 * newInstanceFromLogin, or through setters, and extra profile details are attached later as an
 * EditProfileModel. The name, mobile, city, country and nationality getters read from that
 * attached model and fall back to empty strings when it is absent, and the profile-completeness
 * checks test exactly those strings. The user's tier is kept in userType as a semicolon-separated
 * tag string. getUserType reduces it to one tag by a fixed priority order, and the VIP,
 * public-access and label methods all switch on that reduced tag.
 */
package com.britevan.dubaiart.profile.main.model;

import com.britevan.dubaiart.profile.settings.editprofile.model.EditProfileModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class UserModel implements Serializable {
    /**
     * ID is filled from login JSON; wpId is only ever set through its setter.
     */
    private long ID, wpId;
    private String display_name;
    private String user_login;
    private String user_avatar_url;
    private String username;
    private String email;
    private String userStatus;
    /**
     * Starts as an empty string, and getDesc also maps a null to an empty string.
     */
    private String desc = "";
    private String user_activation_key;
    private String token;
    private String uId;
    /**
     * Raw tier string that may hold several tags joined by ';'. The predicates below read it only
     * through getUserType, never directly.
     */
    private String userType = "";
    /**
     * Starts as an empty list and stays empty when the login JSON has no user_role array.
     */
    private List<String> user_role = new ArrayList<>();
    private String userVipStatus;
    /**
     * When true, getDisplay_name returns "Guest" whatever the other fields hold, and the profile
     * presenter skips every network request.
     */
    private boolean isGuest = false;
    /**
     * Detailed profile from the profile endpoint. It is null until attached, and while null the
     * contact getters return empty strings.
     */
    private EditProfileModel moreInfo;

    /**
     * Every field is read with an opt* call, so a missing key gives a default (0 or an empty
     * string) instead of throwing.
     */
    public static UserModel newInstanceFromLogin(JSONObject object) {
        UserModel userModel = new UserModel();
        userModel.setID(object.optLong("ID"));
        userModel.setDisplay_name(object.optString("display_name"));
        userModel.setUser_login(object.optString("user_login"));
        userModel.setUserStatus(object.optString("user_status"));
        userModel.setUser_avatar_url(object.optString("user_avatar_url"));

        // The "email" value is applied after "user_email", so when both are non-empty the "email"
        // value wins.
        if (object.optString("user_email") != null) {
            if (!object.optString("user_email").equalsIgnoreCase("")) {
                userModel.setEmail(object.optString("user_email"));
            }
        }
        if (object.optString("email") != null) {
            if (!object.optString("email").equalsIgnoreCase("")) {
                userModel.setEmail(object.optString("email"));
            }
        }

        userModel.setToken(object.optString("token"));

        // If user_role is absent, optJSONArray gives null and toString throws. The catch then
        // leaves the roles as the default empty list and userType unchanged.
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            String userRolesJson = object.optJSONArray("user_role").toString();

            List<String> user_roles = new Gson().fromJson(userRolesJson, type);
            userModel.setUser_role(user_roles);
            // userType is seeded with the first role, e.g. ["Art Salon","Press"] gives "Art
            // Salon".
            if (user_roles.isEmpty()) {
                userModel.setUserType("");
            } else {
                userModel.setUserType(user_roles.get(0));
            }
        } catch (Exception e) {
        }

        userModel.setUserVipStatus(object.optString("userVipStatus"));
        // This replaces any role-derived userType set above, so the stored tier always ends up as
        // userVipStatus, which is an empty string when the key is missing.
        userModel.setUserType(object.optString("userVipStatus"));
        return userModel;
    }


    public UserModel() {
    }


    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    /**
     * A null or empty raw tag string gives ""; anything else is reduced to a single tag.
     */
    public String getUserType() {
        if (userType != null && !userType.isEmpty()) {
            return getHighestUserTag();
        }
        return "";
    }

    /**
     * Returns the most senior tag present. The order of rotationList is the priority, with the
     * first entry highest.
     */
    private String getHighestUserTag() {
        List<String> rotationList = new ArrayList<>();
        rotationList.add("Super PC - AD");
        rotationList.add("Art Salon");
        rotationList.add("Invited Curator");
        rotationList.add("International Collector's Programme - ICP");
        rotationList.add("Patrons Circle - AD");
        rotationList.add("Collectors Circle - AD");
        rotationList.add("VIP 1 - AD");
        rotationList.add("VIP 2 - AD");

        String userTags = this.userType;

        // split drops a trailing empty piece, so "VIP 1 - AD;" counts as one piece and is returned
        // whole, separator included.
        String[] originalArray = userTags.split(";");
        // تحويل السلسلة النصية إلى قائمة نصوص
        List<String> originalList = new ArrayList<>(Arrays.asList(originalArray));
        for (int i = 0; i < originalList.size(); i++) {
            originalList.set(i, originalList.get(i).trim());
        }
        // Example: "VIP 2 - AD; Art Salon" trims to [VIP 2 - AD, Art Salon]. Art Salon comes
        // earlier in rotationList, so it is returned.
        if (originalArray.length > 1) {
            for (String item : rotationList) {
                if (originalList.contains(item)) {
                    return item;
                }
            }

            // No listed tag matched, so the first piece is returned untrimmed, e.g. "Press ;Foo"
            // gives "Press ".
            return originalArray[0];
        }


        // A single tag is returned exactly as stored, without trimming.
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Precedence: the guest label first, then first and last name from moreInfo joined by a space,
     * then the login display name.
     */
    public String getDisplay_name() {
        if (isGuest) {
            return "Guest";
        }
        if (moreInfo != null) {
            return moreInfo.getFirst_name() + " " + moreInfo.getLast_name();
        }

        return display_name == null ? "" : display_name;
    }

    public String getUser_activation_key() {
        return user_activation_key;
    }

    /**
     * Never null or empty: a missing or empty URL is replaced by the one-letter string "a".
     */
    public String getUser_avatar_url() {
        return user_avatar_url != null && !user_avatar_url.isEmpty() ? user_avatar_url : "a";
    }

    public String getUser_login() {
        return user_login;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setUser_activation_key(String user_activation_key) {
        this.user_activation_key = user_activation_key;
    }

    public void setUser_avatar_url(String user_avatar_url) {
        this.user_avatar_url = user_avatar_url;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getMobile() {
        return moreInfo == null ? "" : moreInfo.getMobile();
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return moreInfo == null ? "" : moreInfo.getCity();
    }

    public String getCountry() {
        return moreInfo == null ? "" : moreInfo.getCountry();
    }

    public String getNationality() {
        return moreInfo == null ? "" : moreInfo.getNationality();
    }

    public String getFirstName() {
        return moreInfo == null ? "" : moreInfo.getFirst_name();
    }

    public String getLastName() {
        return moreInfo == null ? "" : moreInfo.getLast_name();
    }

    /**
     * True when any of the seven fields is empty. With no moreInfo attached, the empty first name
     * alone makes it true.
     */
    public boolean isNeedToFillProfileInfo() {
        return getFirstName().isEmpty() ||
                getLastName().isEmpty() ||
                getMobile().isEmpty() ||
                getEmail().isEmpty() ||
                getCity().isEmpty() ||
                getCountry().isEmpty() ||
                getNationality().isEmpty();
    }

    /**
     * Checks the same seven fields in the same way, so it always agrees with
     * isNeedToFillProfileInfo.
     */
    public boolean isNeedToFillProfileInfoForBuyTicket() {
        return getFirstName().isEmpty() ||
                getLastName().isEmpty() ||
                getMobile().isEmpty() ||
                getEmail().isEmpty() ||
                getCity().isEmpty() ||
                getCountry().isEmpty() ||
                getNationality().isEmpty();
    }


    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setWpId(long wpId) {
        this.wpId = wpId;
    }

    public long getWpId() {
        return wpId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getuId() {
        return uId;
    }

    public void setUser_role(List<String> user_role) {
        this.user_role = user_role;
    }

    public List<String> getUser_role() {
        return user_role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserVipStatus(String userVipStatus) {
        this.userVipStatus = userVipStatus;
    }

    public String getUserVipStatus() {
        return userVipStatus;
    }

    public void setMoreInfo(EditProfileModel moreInfo) {
        this.moreInfo = moreInfo;
    }

    public EditProfileModel getMoreInfo() {
        return moreInfo;
    }

    /**
     * Matches the raw tag exactly and case-sensitively; unknown tags give "". Several tags share a
     * label, e.g. "VIP 1 - AD", "VIP 2 - AD" and "VIP 3" all give "VIP". A null argument makes the
     * switch throw.
     */
    public static String getUserLabelByType(String type) {
        switch (type) {
            case "Super PC - AD":
            case "Patrons Circle - AD":
                return "Patrons Circle";
            case "Art Salon":
                return "Art Salon";
            case "Invited Curator":
                return "Invited Curator";
            case "International Collector's Programme - ICP":
                return "Invited Collector (ICP)";
            case "Collectors Circle - AD":
                return "Collectors Circle";
            case "VIP 1 - AD":
            case "VIP 2 - AD":
            case "VIP 3":
                return "VIP";
            case "Press - AD":
            case "Press":
                return "Press";
            default:
                return "";
        }
    }

    /**
     * Compares in lower case, so the case of the tag does not matter. The two public free-access
     * tags count as VIP here, while "VIP 3" and the press tags do not.
     */
    public boolean isUserVIP() {
        switch (getUserType().toLowerCase()) {
            case "vip 2 - ad":
            case "art salon":
            case "vip 1 - ad":
            case "super pc - ad":
            case "invited curator":
            case "patrons circle - ad":
            case "collectors circle - ad":
            case "international collector's programme - icp":
            case "public with 1 day free access":
            case "public with 3 day free access":
                return true;
            default:
                return false;
        }
    }

  /**
   * A narrower set, holding only VIP 2 and the two public-access tags. The presenter uses it to
   * stop these users from loading registered events even though isUserVIP is true for them.
   */
  public boolean isUserStatusIsVip2OrPublicAccess() {
        switch (getUserType().toLowerCase()) {
            case "vip 2 - ad":
            case "public with 1 day free access":
            case "public with 3 day free access":
                return true;
            default:
                return false;
        }
    }

    public boolean isUserStatusIsPublicAccess() {
        switch (getUserType().toLowerCase()) {
            case "public with 1 day free access":
            case "public with 3 day free access":
                return true;
            default:
                return false;
        }
    }

    /**
     * Gives the same mapping as getTitleInPlatinum; tags that are not tickets give "".
     */
    public String getTextStatusIsPublicAccess() {
        switch (getUserType().toLowerCase()) {
            case "public with 1 day free access":
                return "1 Day Ticket";
            case "public with 3 day free access":
                return "3 Day Ticket";
            default:
                return "";
        }
    }
    public String getTitleInPlatinum() {
        switch (getUserType().toLowerCase()) {
            case "public with 1 day free access":
                return "1 Day Ticket";
            case "public with 3 day free access":
                return "3 Day Ticket";
            default:
                return "";
        }
    }
    public String getTextDescIsPublicAccess() {
        switch (getUserType().toLowerCase()) {
            case "public with 1 day free access":
                return "This ticket is valid for one of the following dates:";
            case "public with 3 day free access":
                return "This ticket is valid for all of the following dates:";
            default:
                return "";
        }
    }


    /**
     * Chains the priority reduction with the label map. getUserType never returns null, so the
     * switch in getUserLabelByType cannot throw on this path.
     */
    public String getUserTypeLabel() {
        return getUserLabelByType(getUserType());
    }
}
