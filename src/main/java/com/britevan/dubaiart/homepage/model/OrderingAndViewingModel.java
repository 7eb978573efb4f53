/*
 * Turns the server's settings array into the home screen layout and a set of on/off feature
 * switches. parseResponse creates one model per section or switch with a default visibility. It
 * then walks each settings_key/settings_value pair to change visibility, and reads positions,
 * titles, image URLs and ad deep links from an escaped JSON string held in one of the values. The
 * stored user, read through SharedPreferencesUtils, gates tickets, the redeem voucher and
 * time-slot booking. The result maps each home section by its position, as a string, and each
 * other switch by a fixed key.
 */
package com.britevan.dubaiart.homepage.model;

import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One home section or feature switch. name is the identifier given at construction and visibility
 * starts from the constructor argument. Title, image URL and deep link stay null until the
 * ordering JSON supplies them.
 */
public class OrderingAndViewingModel {
    private String name;
    private String title;
    private String imageURL;
    /**
     * Set only for the three ad entries, from index 3 of their arrays.
     */
    private String deepLink;

    private boolean isVisible;


    public OrderingAndViewingModel(String name, boolean isVisible) {
        this.name = name;
        this.isVisible = isVisible;
    }

    /**
     * Returns an empty map for a null array. Otherwise the map holds at most 28 entries: 16
     * positioned sections and 12 switches under fixed keys. There are fewer entries when keys
     * collide, because a later put replaces an earlier one.
     */
    public static HashMap<String, OrderingAndViewingModel> parseResponse(JSONArray array) {
        HashMap<String, OrderingAndViewingModel> list = new HashMap<>();
        if (array == null)
            return list;

        // A switch built with false stays hidden unless the server sends yes for it. One built
        // with true stays shown unless its key is present with any other value. A key that is
        // absent from the array leaves the constructor value untouched.
        OrderingAndViewingModel bookYourTimeSlot = new OrderingAndViewingModel("book", true);
        OrderingAndViewingModel visitorInformation = new OrderingAndViewingModel("visitor", true);
        OrderingAndViewingModel galleries = new OrderingAndViewingModel("galleries", true);
        OrderingAndViewingModel artworkCatalogue = new OrderingAndViewingModel("artwork_catalogue", true);
        OrderingAndViewingModel aroundTheUAE = new OrderingAndViewingModel("around_the_uae", true);
        OrderingAndViewingModel programming = new OrderingAndViewingModel("programming", true);
        OrderingAndViewingModel tickets = new OrderingAndViewingModel("tickets", true);
        OrderingAndViewingModel latest = new OrderingAndViewingModel("latest", true);
        OrderingAndViewingModel headerImage = new OrderingAndViewingModel("HeaderImage", true);
        OrderingAndViewingModel rightFooter = new OrderingAndViewingModel("RightFooterImage", true);
        OrderingAndViewingModel LeftFooter = new OrderingAndViewingModel("LeftFooterImage", true);
        OrderingAndViewingModel MiddleFooter = new OrderingAndViewingModel("MiddleFooterImage", true);
        OrderingAndViewingModel artdubaiEvents = new OrderingAndViewingModel("atArtDubaiEvents", true);
        OrderingAndViewingModel showStatementsInGallery = new OrderingAndViewingModel("showStatementsInGallery", true);
        OrderingAndViewingModel showDummySlots = new OrderingAndViewingModel("showDummySlots", false);
        OrderingAndViewingModel showWhatsAppContactUs = new OrderingAndViewingModel("showWhatsAppContactUs", false);
        OrderingAndViewingModel showPortraits = new OrderingAndViewingModel("showPortraits", false);
        OrderingAndViewingModel showDummyTicketPage = new OrderingAndViewingModel("showDummyTickets", false);
        OrderingAndViewingModel showVIPAccess = new OrderingAndViewingModel("showVIPAccess", false);
        OrderingAndViewingModel showValetCard = new OrderingAndViewingModel("showValetPass", false);
        OrderingAndViewingModel showRedeemVoucher = new OrderingAndViewingModel("showRedeemVoucher", true);
        OrderingAndViewingModel showListOfEvents = new OrderingAndViewingModel("menu_events", true);
        OrderingAndViewingModel showListOfFairs = new OrderingAndViewingModel("menu_fair", true);
        OrderingAndViewingModel showListofInvitations = new OrderingAndViewingModel("Home Invitation", true);
        OrderingAndViewingModel ad1 = new OrderingAndViewingModel("ad-1", true);
        OrderingAndViewingModel ad2 = new OrderingAndViewingModel("ad-2", true);
        OrderingAndViewingModel ad3 = new OrderingAndViewingModel("ad-3", true);
        OrderingAndViewingModel aftFooterImage = new OrderingAndViewingModel("Additional-Footer-Image", true);

        // Set once a VIP user's show-invitation entry has been applied. After that, show-tickets
        // entries are skipped and the invitation value decides ticket visibility. The flag only
        // affects entries later in the array: a show-tickets entry placed earlier is applied first
        // and then overwritten.
        boolean isShowInvitation = false;
        // Default positions, used when "mobile_home_screen_order_new" is absent or unparsable. The
        // positions read from the server replace the defaults only if every section parses.
        int bookYourTimeSlotKey = 3;
        int visitorInformationKey = 1;
        int galleriesKey = 2;
        int artworkCatalogueKey = 4;
        int aroundTheUAEKey = 6;
        int programmingKey = 7;
        int ticketsKey = 5;
        int latestKey = 8;
        int HeaderImageKey = 0;
        int rightFooterKey = 10;
        int LeftFooterKey = 11;
        int MiddleFooterKey = 12;
        int productAd1Key = 13;
        int productAd2Key = 14;
        int productAd3Key = 15;
        int aftFooterImageKey = 16;

        // Keys are matched ignoring case, and each entry is handled by the first branch it
        // matches. If a key appears twice, the later entry wins. A value counts as on only when it
        // equals yes in any case, so no, an empty string or a missing value all hide.
        for (int p = 0; p < array.length(); p++) {
            JSONObject orderingModeldata = array.optJSONObject(p);

            String key = orderingModeldata.optString("settings_key", "");
            String value = orderingModeldata.optString("settings_value", "");

            if (key.equalsIgnoreCase("show-visitor-information")) {
                visitorInformation.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-galleries")) {
                galleries.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-around-the-uae")) {
                aroundTheUAE.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-latest")) {
                latest.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-book-your-time-slot")) {
                bookYourTimeSlot.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-artwork-catalogue")) {
                artworkCatalogue.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-invitation")) {
                // With no stored user, or a user who is not VIP, this entry changes nothing and
                // tickets keep following show-tickets.
                UserModel user = SharedPreferencesUtils.getUser();
                if (user != null && user.isUserVIP()) {
                    tickets.setVisible(value.equalsIgnoreCase("yes"));
                    isShowInvitation = true;
                }

            } else if (isShowInvitation == false && key.equalsIgnoreCase("show-tickets")) {
                tickets.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-programming")) {
                programming.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-at-art-dubai-in-events")) {
                artdubaiEvents.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-exhibiting-statement-on-gallery-detail-screen")) {
                showStatementsInGallery.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show_dummy_time_slot_page")) {
                showDummySlots.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-whatsapp-contact-us")) {
                showWhatsAppContactUs.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-portraits")) {
                showPortraits.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-dummy-ticket-page")) {
                showDummyTicketPage.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-vip-access")) {
                showVIPAccess.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-valet-pass")) {
                showValetCard.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("menu-fair")) {
                showListOfFairs.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("menu-events")) {
                showListOfEvents.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("ad-1")) {
                ad1.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("ad-2")) {
                ad2.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("ad-3")) {
                ad3.setVisible(value.equalsIgnoreCase("yes"));
            } else if (key.equalsIgnoreCase("show-redeem-voucher")) {

                // A yes first shows the voucher. Then the whole array is scanned again for the
                // status list, wherever that entry sits relative to this one.
                if (value.equalsIgnoreCase("yes")) {
                    showRedeemVoucher.setVisible(true);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);

                        String key2 = object.optString("settings_key", "");
                        String value2 = object.optString("settings_value", "");

                        if (key2.equalsIgnoreCase("show_redeem_voucher_for_these_status")) {
                            // Backslashes are removed before matching. Hiding happens only when
                            // the status entry exists. With no user or a guest the voucher is
                            // hidden outright. Otherwise it is hidden when the list text contains
                            // the user's type anywhere, even inside a longer word, since contains
                            // is used.
                            value2 = value2.replaceAll("\\\\", "");
                            UserModel user = SharedPreferencesUtils.getUser();

                            if (user == null || user.isGuest()) {
                                showRedeemVoucher.setVisible(false);
                            } else if (value2.contains(user.getUserType())) {
                                showRedeemVoucher.setVisible(false);
                            }
                        }
                    }

                } else {
                    showRedeemVoucher.setVisible(false);
                }
            } else if (key.equalsIgnoreCase("mobile_home_screen_order_new")) {
                try {
                    // The order JSON arrives escaped inside settings_value. Removing every
                    // backslash turns {\"Tickets\":[5,...]} into parseable JSON, but it also
                    // strips any backslash inside titles or URLs. If the text still fails to
                    // parse, the outer catch leaves positions as they were before this entry.
                    value = value.replaceAll("\\\\", "");
                    JSONObject orderingDetail = new JSONObject(value);
                    // Each section is an array of [position, title, imageURL], plus a deep link at
                    // index 3 for the ad entries. If a section name is missing, optJSONArray gives
                    // null and the next call throws. That exception stops parsing at that point
                    // and every position goes back to its default. A
                    // non-numeric or missing position reads as 0, the same as the header default.
                    try {
                        // Titles and image URLs set before a failing section stay on their models,
                        // even though every position is reset in the catch below.
                        visitorInformationKey = orderingDetail.optJSONArray("Visitor-Information").optInt(0);
                        visitorInformation.setTitle(orderingDetail.optJSONArray("Visitor-Information").optString(1));
                        visitorInformation.setImageURL(orderingDetail.optJSONArray("Visitor-Information").optString(2));
                        galleriesKey = orderingDetail.optJSONArray("Galleries").optInt(0);
                        galleries.setTitle(orderingDetail.optJSONArray("Galleries").optString(1));
                        galleries.setImageURL(orderingDetail.optJSONArray("Galleries").optString(2));
                        bookYourTimeSlotKey = orderingDetail.optJSONArray("Book-Your-Time-Slot").optInt(0);
                        bookYourTimeSlot.setTitle(orderingDetail.optJSONArray("Book-Your-Time-Slot").optString(1));
                        bookYourTimeSlot.setImageURL(orderingDetail.optJSONArray("Book-Your-Time-Slot").optString(2));
                        artworkCatalogueKey = orderingDetail.optJSONArray("Artwork-Catalogue").optInt(0);
                        artworkCatalogue.setTitle(orderingDetail.optJSONArray("Artwork-Catalogue").optString(1));
                        artworkCatalogue.setImageURL(orderingDetail.optJSONArray("Artwork-Catalogue").optString(2));
                        ticketsKey = orderingDetail.optJSONArray("Tickets").optInt(0);
                        tickets.setTitle(orderingDetail.optJSONArray("Tickets").optString(1));
                        tickets.setImageURL(orderingDetail.optJSONArray("Tickets").optString(2));
                        aroundTheUAEKey = orderingDetail.optJSONArray("Around-The-UAE").optInt(0);
                        aroundTheUAE.setTitle(orderingDetail.optJSONArray("Around-The-UAE").optString(1));
                        aroundTheUAE.setImageURL(orderingDetail.optJSONArray("Around-The-UAE").optString(2));
                        programmingKey = orderingDetail.optJSONArray("Programming").optInt(0);
                        programming.setTitle(orderingDetail.optJSONArray("Programming").optString(1));
                        programming.setImageURL(orderingDetail.optJSONArray("Programming").optString(2));
                        latestKey = orderingDetail.optJSONArray("Latest").optInt(0);
                        latest.setTitle(orderingDetail.optJSONArray("Latest").optString(1));
                        latest.setImageURL(orderingDetail.optJSONArray("Latest").optString(2));
                        HeaderImageKey = orderingDetail.optJSONArray("header-Image").optInt(0);
                        headerImage.setTitle(orderingDetail.optJSONArray("header-Image").optString(1));
                        headerImage.setImageURL(orderingDetail.optJSONArray("header-Image").optString(2));
                        rightFooterKey = orderingDetail.optJSONArray("Right-Footer-Image").optInt(0);
                        rightFooter.setTitle(orderingDetail.optJSONArray("Right-Footer-Image").optString(1));
                        rightFooter.setImageURL(orderingDetail.optJSONArray("Right-Footer-Image").optString(2));
                        LeftFooterKey = orderingDetail.optJSONArray("Left-Footer-Image").optInt(0);
                        LeftFooter.setTitle(orderingDetail.optJSONArray("Left-Footer-Image").optString(1));
                        LeftFooter.setImageURL(orderingDetail.optJSONArray("Left-Footer-Image").optString(2));
                        MiddleFooterKey = orderingDetail.optJSONArray("Middle-Footer-Image").optInt(0);
                        MiddleFooter.setTitle(orderingDetail.optJSONArray("Middle-Footer-Image").optString(1));
                        MiddleFooter.setImageURL(orderingDetail.optJSONArray("Middle-Footer-Image").optString(2));
                        productAd1Key = orderingDetail.optJSONArray("ad-1").optInt(0);
                        ad1.setTitle(orderingDetail.optJSONArray("ad-1").optString(1));
                        ad1.setImageURL(orderingDetail.optJSONArray("ad-1").optString(2));
                        try {
                            // optString on a missing index gives an empty string, so an ad array
                            // with only three elements leaves an empty deep link rather than null.
                            ad1.setDeepLink(orderingDetail.optJSONArray("ad-1").optString(3));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        // Same shape as ad-1. A missing ad-2 array throws on the optInt call here,
                        // before the guarded deep-link read.
                        productAd2Key = orderingDetail.optJSONArray("ad-2").optInt(0);
                        ad2.setTitle(orderingDetail.optJSONArray("ad-2").optString(1));
                        ad2.setImageURL(orderingDetail.optJSONArray("ad-2").optString(2));
                        try {
                            ad2.setDeepLink(orderingDetail.optJSONArray("ad-2").optString(3));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        productAd3Key = orderingDetail.optJSONArray("ad-3").optInt(0);
                        ad3.setTitle(orderingDetail.optJSONArray("ad-3").optString(1));
                        ad3.setImageURL(orderingDetail.optJSONArray("ad-3").optString(2));
                        try {
                            ad3.setDeepLink(orderingDetail.optJSONArray("ad-3").optString(3));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        // This is the last section read. An absent Additional-Footer-Image
                        // therefore still resets every earlier position, the ads included.
                        aftFooterImageKey = orderingDetail.optJSONArray("Additional-Footer-Image").optInt(0);
                        aftFooterImage.setTitle(orderingDetail.optJSONArray("Additional-Footer-Image").optString(1));
                        aftFooterImage.setImageURL(orderingDetail.optJSONArray("Additional-Footer-Image").optString(2));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // These values must match the defaults declared above. If one list changes
                        // without the other, a failed parse gives a different layout than an
                        // absent order entry.
                        bookYourTimeSlotKey = 3;
                        visitorInformationKey = 1;
                        galleriesKey = 2;
                        artworkCatalogueKey = 4;
                        aroundTheUAEKey = 6;
                        programmingKey = 7;
                        ticketsKey = 5;
                        latestKey = 8;
                        HeaderImageKey = 0;
                        rightFooterKey = 10;
                        LeftFooterKey = 11;
                        MiddleFooterKey = 12;
                        productAd1Key = 13;
                        productAd2Key = 14;
                        productAd3Key = 15;
                        aftFooterImageKey = 16;
                    }

                } catch (Exception ignored) {

                }
            } else if (key.equalsIgnoreCase("show-invitation-android")) {
                // Only this Android key drives the invitations list. The show-invitation key above
                // affects tickets instead.
                showListofInvitations.setVisible(value.equalsIgnoreCase("yes"));
            }
        }
        // Runs after every entry, so it overrides show-book-your-time-slot. Booking stays visible
        // only for a VIP user whose type differs, ignoring case, from the one named here;
        // otherwise it is hidden whatever the server sent. For such a VIP the empty branch keeps
        // the server's value.
        UserModel user = SharedPreferencesUtils.getUser();
        if (user != null && user.isUserVIP() && !user.getUserType().equalsIgnoreCase("international collector's programme - icp")) {

        } else {
            bookYourTimeSlot.setVisible(false);
        }

        // Positions become string keys. If two sections share a position, the later put wins. For
        // example, with Visitor-Information and Galleries both at 1, only galleries remains. With
        // the defaults the keys run 0 to 8 and 10 to 16, since no default uses 9.
        list.put(String.valueOf(visitorInformationKey), visitorInformation);
        list.put(String.valueOf(galleriesKey), galleries);
        list.put(String.valueOf(bookYourTimeSlotKey), bookYourTimeSlot);
        list.put(String.valueOf(artworkCatalogueKey), artworkCatalogue);
        list.put(String.valueOf(ticketsKey), tickets);

        list.put(String.valueOf(aroundTheUAEKey), aroundTheUAE);
        list.put(String.valueOf(programmingKey), programming);
        list.put(String.valueOf(latestKey), latest);
        list.put(String.valueOf(HeaderImageKey), headerImage);
        list.put(String.valueOf(rightFooterKey), rightFooter);
        list.put(String.valueOf(LeftFooterKey), LeftFooter);
        list.put(String.valueOf(MiddleFooterKey), MiddleFooter);
        list.put(String.valueOf(productAd1Key), ad1);
        list.put(String.valueOf(productAd2Key), ad2);
        list.put(String.valueOf(productAd3Key), ad3);
        list.put(String.valueOf(aftFooterImageKey), aftFooterImage);
        // Feature flags that are not part of the home ordering use fixed keys
        list.put(String.valueOf(123123123), artdubaiEvents);
        list.put(String.valueOf(123123124), showStatementsInGallery);
        list.put(String.valueOf(123123125), showDummySlots);
        list.put(String.valueOf(123123126), showWhatsAppContactUs);
        list.put(String.valueOf(123123127), showPortraits);
        list.put(String.valueOf(123123128), showDummyTicketPage);
        list.put(String.valueOf(123123129), showVIPAccess);
        list.put(String.valueOf(123123130), showValetCard);
        list.put(String.valueOf(123123131), showRedeemVoucher);
        // All fixed keys are written after the positioned sections. A server position equal to one
        // of them, such as 212121, therefore loses its section to the switch. A switch can only be
        // read back with this exact string key.
        list.put(String.valueOf(212121), showListOfEvents);
        list.put(String.valueOf(313131), showListOfFairs);
        list.put(String.valueOf(414141), showListofInvitations);


        // Each value is a new model built during this call. Visibility already reflects the stored
        // user as it was at parse time.
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * For tickets, booking and the voucher, this value was decided by the user stored when
     * parseResponse ran. It is not rechecked if the user changes later.
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Null for switch models and for any section whose entry the ordering JSON never reached.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Like the title, this is read from index 2 of the section's array, and is an empty string
     * when that index is missing.
     */
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * Null for every model except the ads. For an ad it is null unless parsing reached that ad's
     * entry, and empty when its array has no fourth element.
     */
    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}
