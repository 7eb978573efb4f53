/*
 * Reads one gallery from a JSON object and carries it between Android components as a Parcelable.
 * parse takes the id, title, permalink, image and flag from the top level, then finds one
 * "rendered" object. From its optional sections it fills contact details (General), address and
 * fair locations plus map images (Location), the artist list (Artist) and extra text (Info),
 * skipping any section that is absent. parseList builds one gallery per array element, all with
 * the same caller-given type. writeToParcel and the Parcel constructor must list fields in one
 * shared order.
 */
package com.britevan.dubaiart.arounddubai.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.britevan.dubaiart.galleries.model.ArtistModel;
import com.britevan.dubaiart.galleries.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryModel implements Parcelable{
    private long id;
    private String name;
    private String type;
    private boolean isAtArtDubai;
    private String desc,image_url;
    private String webSite,email,phone,facebook,instagram;
    /**
     * Starts empty, so the getter returns a list unless parse finds an Artist array or a setter or
     * the Parcel constructor replaces it.
     */
    private List<ArtistModel> exhibitingArtists = new ArrayList<>();
    private String info;
    private String locationImage;
    private String locationImageZoomed;
    /**
     * Both location lists stay null unless parse finds the matching "rendered" array. A null list
     * is written to the Parcel as absent and read back as null, so callers must check.
     */
    private List<LocationModel> locationModels;
    private List<LocationModel> locationGalleryModels;

    private String permalink;


    public GalleryModel(){

    }



    /**
     * Reads fields in the exact order writeToParcel writes them; the flag comes back as true only
     * for the int 1.
     */
    protected GalleryModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readString();
        isAtArtDubai = in.readInt()==1;
        desc = in.readString();
        image_url = in.readString();
        webSite = in.readString();
        email = in.readString();
        phone = in.readString();
        facebook = in.readString();
        instagram = in.readString();
        locationImage = in.readString();
        locationImageZoomed = in.readString();
        locationModels = in.createTypedArrayList(LocationModel.CREATOR);
        locationGalleryModels = in.createTypedArrayList(LocationModel.CREATOR);
        exhibitingArtists = in.createTypedArrayList(ArtistModel.CREATOR);
        info = in.readString();
        permalink = in.readString();
    }



    /**
     * The type argument comes from the caller, not the JSON. Missing keys give 0 for the id, false
     * for the flag and an empty string for text fields.
     */
    public static GalleryModel parse(JSONObject jsonObject,String type){
        GalleryModel gallery = new GalleryModel();
        gallery.setId(jsonObject.optLong("id"));
        gallery.setName(jsonObject.optString("title"));
        gallery.setPermalink(jsonObject.optString("permalink"));
        gallery.setType(type);
        gallery.setImage_url(jsonObject.optString("featured_img_src"));
        gallery.setAtArtDubai(jsonObject.optBoolean("isAtArtDubai"));
        // The "rendered" value may be an array or an object. If it is not an array, it is read as
        // an object. If it is an array, only its first element is used, and an empty array leaves
        // rendered null so every nested section is skipped. For example, "rendered":[] yields a
        // gallery with only the top-level fields set.
        JSONArray renderedArray = jsonObject.optJSONArray("rendered");
        JSONObject rendered=null;
        if(renderedArray==null){
            rendered = jsonObject.optJSONObject("rendered");
        }else if(renderedArray.length()>0){
            rendered = renderedArray.optJSONObject(0);
        }

        if(rendered!=null){
            JSONObject general = rendered.optJSONObject("General");
            if(general!=null){
                gallery.setDesc(general.optString("the_content"));
                gallery.setWebSite(general.optString("website"));
                gallery.setEmail(general.optString("email"));
                gallery.setPhone(general.optString("phone"));
                gallery.setFacebook(general.optString("facebook"));
                gallery.setInstagram(general.optString("instagram"));
            }
            JSONObject location = rendered.optJSONObject("Location");
            if(location!=null){
                // The address list is parsed with false and the fair list below with true. Each
                // list is set only when its section and its "rendered" array exist.
                JSONObject locationObj = location.optJSONObject("gallery_address");
                if(locationObj!=null){
                    JSONArray array = locationObj.optJSONArray("rendered");
                    if(array!=null){
                        gallery.setLocationGalleryModels(LocationModel.parseList(array,false));
                    }
                }
                // Map images are set whenever Location exists and become "" if their keys are
                // absent; the getters then turn "" into "a".
                gallery.setLocationImage(location.optString("picture"));
                gallery.setLocationImageZoomed(location.optString("picture_zoom"));
                // locationObj is reused here for the fair section once the address section is
                // done.
                locationObj = location.optJSONObject("location_fair");
                if(locationObj!=null){
                    JSONArray array = locationObj.optJSONArray("rendered");
                    if(array!=null)
                        gallery.setLocationModels(LocationModel.parseList(array,true));
                }
            }
            JSONObject artist = rendered.optJSONObject("Artist");
            if(artist!=null){
                JSONArray array = artist.optJSONArray("rendered");
                if(array!=null){
                    gallery.setExhibitingArtists(ArtistModel.parseList(array));
                }
            }
            // The Info section's "rendered" value is read as plain text and not parsed further.
            JSONObject infoObj = rendered.optJSONObject("Info");
            if(infoObj!=null){
                gallery.setInfo(infoObj.optString("rendered"));
            }
        }

        return gallery;
    }

    /**
     * A null array gives an empty list, and each element gets the same type.
     */
    public static List<GalleryModel> parseList(JSONArray jsonArray, String type){
        List<GalleryModel> list = new ArrayList<>();
        if(jsonArray==null){
            return list;
        }
        for(int i=0;i<jsonArray.length();i++){
            list.add(parse(jsonArray.optJSONObject(i),type));
        }
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor field by field, including the
        // three typed lists: fair locations, address locations, then artists.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        // The flag is stored as the int 1 or 0, matching the constructor's check for 1.
        dest.writeInt(this.isAtArtDubai ? 1 : 0);
        dest.writeString(this.desc);
        dest.writeString(this.image_url);
        dest.writeString(this.webSite);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.facebook);
        dest.writeString(this.instagram);
        dest.writeString(this.locationImage);
        dest.writeString(this.locationImageZoomed);
        dest.writeTypedList(this.locationModels);
        dest.writeTypedList(this.locationGalleryModels);
        dest.writeTypedList(this.exhibitingArtists);
        dest.writeString(this.info);
        dest.writeString(this.permalink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public boolean isAtArtDubai() {
        return isAtArtDubai;
    }

    public void setAtArtDubai(boolean atArtDubai) {
        isAtArtDubai = atArtDubai;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns "a" when the URL is null or empty, so callers never receive null or an empty string;
     * a missing "featured_img_src", for example, yields "a".
     */
    public String getImage_url() {
        return image_url==null||image_url.isEmpty()?"a":image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public List<ArtistModel> getExhibitingArtists() {
        return exhibitingArtists;
    }

    public void setExhibitingArtists(List<ArtistModel> exhibitingArtists) {
        this.exhibitingArtists = exhibitingArtists;
    }

    /**
     * Null becomes "", which happens when parse finds no Info section.
     */
    public String getInfo() {
        return info==null?"":info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Same rule as getImage_url: null or empty gives "a".
     */
    public String getLocationImage() {
        return locationImage==null||locationImage.isEmpty()?"a":locationImage;
    }

    public void setLocationImage(String locationImage) {
        this.locationImage = locationImage;
    }

    public String getLocationImageZoomed() {
        return locationImageZoomed==null||locationImageZoomed.isEmpty()?"a":locationImageZoomed;
    }

    public void setLocationImageZoomed(String locationImageZoomed) {
        this.locationImageZoomed = locationImageZoomed;
    }

    /**
     * May be null when no fair location array was parsed.
     */
    public List<LocationModel> getLocationModels() {
        return locationModels;
    }

    public void setLocationGalleryModels(List<LocationModel> locationGalleryModels) {
        this.locationGalleryModels = locationGalleryModels;
    }

    public List<LocationModel> getLocationGalleryModels() {
        return locationGalleryModels;
    }

    public void setLocationModels(List<LocationModel> locationModels) {
        this.locationModels = locationModels;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getPermalink() {
        return permalink;
    }

    /**
     * Android uses createFromParcel to rebuild a gallery through the protected constructor and
     * newArray to size arrays.
     */
    public static final Creator<GalleryModel> CREATOR = new Creator<GalleryModel>() {
        @Override
        public GalleryModel createFromParcel(Parcel in) {
            return new GalleryModel(in);
        }

        @Override
        public GalleryModel[] newArray(int size) {
            return new GalleryModel[size];
        }
    };
}
