/*
 * Holds every server address the app calls, as enum constants built by joining strings. Schema
 * gives the scheme and Host adds the server name. API adds the REST base path, and most endpoints
 * append their own path to API. The legal and guide pages append theirs to Host instead. Each link
 * is fixed once, when the enum class is first loaded.
 */
package com.britevan.dubaiart.utils;

public enum AppUrls {

    /**
     * The system properties "app.schema" and "app.host" point the app at another server (the
     * backend stand-in on this machine); without them it talks to the address below.
     */
    Schema(System.getProperty("app.schema", "https://")),

    Host(Schema.getLink() + System.getProperty("app.host", "artfair.example/")),

    API(Host.getLink() + "wp-json/artdubai/v1/"),


    CheckEmail(API.getLink() + "users/check/email/exists"),

    QRCheckEmail(API.getLink() + "users/check/email/exists/artdubai/db/and/saleforce"),

    Login(API.getLink() + "users/login/by/email/password"),

    Register(API.getLink() + "users/registration"),

    Verify(API.getLink() + "users/verify/email/code"),

    VerifyFirstTime(API.getLink() + "users/login/verification/first/time"),

    QRCodeLogin(API.getLink() + "users/qr/code/signin"),

    ForgotPassword(API.getLink() + "users/forgot/password"),

    CheckForgotPasswordCode(API.getLink() + "users/verify/code/forgot/password"),

    UpdatePassword(API.getLink() + "users/update/password"),

    /**
     * Links ending in "=" are incomplete query strings. The caller appends the value, as in
     * ReSendCode.getLink() + email.
     */
    ReSendCode(API.getLink() + "users/resend/email/verification/code?email="),

    ReSendVCodeForFirstTimeVerification(API.getLink() + "users/login/verification/resend/code?email="),

    ReSendVCodeForQRCodeLoginVerification(API.getLink() + "users/resend/verification/code/qr/login"),

    Events(API.getLink() + "events"),

    Latest(API.getLink() + "articles/latest"),

    /**
     * The search term is appended directly after "s=". Any encoding the term needs must be applied
     * by the caller.
     */
    Search(API.getLink() + "search?s="),

    Programme(API.getLink() + "programme"),

    ProgrammeById(API.getLink() + "programme/by?id="),

    LogoutOther(API.getLink() + "users/logout/all/other/devices"),

    CheckUserSession(API.getLink() + "users/check/auth"),

    ContactUs(API.getLink() + "settings/contact?page_id=237"),

    ChangePassword(API.getLink() + "users/myprofile/change/password"),

    SendVerifyCodeForQR(API.getLink() + "users/send/verification/code/qr/login?email="),

    VerifyCodeForQR(API.getLink() + "users/verify/qr/code/login"),

    UpdateProfile(API.getLink() + "users/edit/myprofile"),

    GetProfile(API.getLink() + "users/check/myprofile"),

    RegisteredEvents(API.getLink() + "events/user/registered/list"),

    GetNotificationsSettings(API.getLink() + "users/check/push/notifications"),

    PostNotificationsSettings(API.getLink() + "users/send/push/notifications"),

    CreateNewProfileForSignUp(API.getLink() + "users/create/new/profile/of/qr/code"),

    UploadUserAvatar(API.getLink() + "users/upload/avatar"),

    Gallery(API.getLink() + "gallery"),

    GalleryById(API.getLink() + "gallery/by/id"),

    ArtworkCatalogue(API.getLink() + "artwork/catalogue"),

    ArtworkDetails(API.getLink() + "artwork/catalogue/detail?id="),

    /**
     * This link already carries a fixed sort parameter. The id value is appended last, after
     * "id=".
     */
    ArtworkFromSameGallery(API.getLink() + "artwork/catalogue/gallery?sort=artist&id="),

    /**
     * This reuses the catalogue path with a search string. The caller appends the text to look up.
     */
    ArtworkFromSameArtist(API.getLink() + "artwork/catalogue?searchStr="),

    ArtworkAddRemoveFavourite(API.getLink() + "artwork/catalogue/add/to/favorite"),

    ArtworkFavourites(API.getLink() + "artwork/catalogue/favorite"),

    Notifications(API.getLink() + "users/notifications"),

    NotificationsClear(API.getLink() + "users/notifications/mark/as/read/all"),

    EventsPage(API.getLink() + "events/content"),

    EventDetailsPageById(API.getLink() + "events/id"),

    EventsBook(API.getLink() + "events/book"),

    EventsCancelBook(API.getLink() + "events/cancel/booking"),

    EventsBookDetails(API.getLink() + "events/detail/booking/by/user?eventId="),

    GetAccessToken(API.getLink() + "events/get/platinumlist/access/token"),

    SaveBuyInfoToDB(API.getLink() + "events/save/platinumlist/order"),

    GetEvents(API.getLink() + "events/get/platinumlist/events/show"),

    GetTickets(API.getLink() + "events/get/platinumlist/tickets/by/user"),

    AddRedeemedVoucher(API.getLink() + "events/redeem/voucher"),

    CheckTicketsLabel(API.getLink() + "events/get/user/sf/detail/by/field"),

    HomeSettingsAndViews(API.getLink() + "mobileappsettings/get/all"),

    Partners(API.getLink() + "the_fair"),

    FairDates(API.getLink() + "the_fair/dates"),

    LoginByUserID(API.getLink() + "users/login/by/userid/password"),

    ForgotPasswordByUserID(API.getLink() + "users/forgot/password/send/code/by/userid"),

    UpdatePasswordByUserID(API.getLink() + "users/update/password/by/userid"),

    VIPAccess(API.getLink() + "users/check/access/content"),

    AroundDubai(API.getLink() + "around_dubai"),

    Culinary(API.getLink() + "around_dubai/culinary/highlights"),

    /**
     * This resolves to the same address as SavePlayerId, so both names reach one endpoint.
     */
    SendOSTokenToServer(API.getLink() + "users/update/os/player/id?osPlayerId="),

    TimeSlotsList(API.getLink() + "bookingslot/list"),

    BookTimeSlot(API.getLink() + "bookingslot/book"),

    CancelTimeSlot(API.getLink() + "bookingslot/cancel"),

    CancelOneTimeSlot(API.getLink() + "bookingslot/cancel/by/id?slotId="),

    LoadMyBooking(API.getLink() + "bookingslot/my"),

    /**
     * This has the same path as AddRedeemedVoucher, so both constants yield identical links.
     */
    RedeemVoucher(API.getLink() + "events/redeem/voucher"),

    /**
     * This and the following page links are built from Host, not API. They point at web pages
     * rather than at the REST base path.
     */
    PrivacyUrl(Host.getLink() + "legal-privacy-policy-mobile-app"),

    TermsUrl(Host.getLink() + "legal-mobile-app"),

    GetToKnowDubai(Host.getLink() + "get-to-know-dubai/"),

    Services(Host.getLink() + "services/"),

    Etiquette(Host.getLink() + "etiquette/"),

    Entertainment(Host.getLink() + "entertainment/"),

    Visas(Host.getLink() + "visas/"),

    Covid19SafetyRules(Host.getLink() + "covid-19-safety-rules/"),

    CheckEmailForUpdate(API.getLink() + "users/check/email/update/exists"),

    UpdateEmail(API.getLink() + "users/update/profile/email"),

    /**
     * This is identical to SendOSTokenToServer. The player id is appended after "osPlayerId=".
     */
    SavePlayerId(API.getLink() + "users/update/os/player/id?osPlayerId="),

    ValetPassImage(API.getLink() + "mobileappsettings/get/vallet"),

    DeleteAccount(API.getLink() + "settings/delete-account"),

    EmailPreferences(API.getLink() + "settings/opt-out"),

    InviteList(API.getLink() + "invitation/invite-list"),

    DatesForEvents(API.getLink() + "events/dates"),

    AroundUae(API.getLink() + "uae/around"),

    Venues(API.getLink() + "uae/venues"),

    Venue(API.getLink() + "uae/venue"),

    VenueById(API.getLink() + "uae/get-event-by-id"),

    DeleteGuestInvite(API.getLink() + "invitation/invite-delete"),

    InviteGuest(API.getLink() + "invitation/invite-guest"),

    InviteDates(API.getLink() + "invitation/invite-dates"),

    ProgramDetails(API.getLink() + "programme/details"),

    PreSelected(API.getLink() + "settings/preselected"),

    CheckQRCode(API.getLink() + "users/qr/check"),

    Wheely(API.getLink() + "partner/wheely")


    ;

    /**
     * This is set once by the constructor and never changed afterwards.
     */
    private String link;

    AppUrls(String link) {
        this.link = link;
    }

    /**
     * Returns the full address built at class load time. Query-style links still need their value
     * appended by the caller.
     */
    public String getLink() {
        return this.link;
    }
}
