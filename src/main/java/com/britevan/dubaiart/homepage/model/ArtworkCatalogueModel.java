/*
 * Turns artwork records from JSON into mutable model objects that can also pass between Android
 * components as a Parcelable. parseList maps each array element through parseObject, and
 * parseObjectFromArtWorkById builds a fresh object from a fuller record. parseObjectFromDetails
 * instead fills an existing object in place and returns that same instance. Every parser ends by
 * replacing the image list with a one-element list holding src_b. The parcel constructor and
 * writeToParcel must read and write the same eleven values in the same order; the other fields are
 * not parcelled and come back at their defaults.
 */
package com.britevan.dubaiart.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model class for handling Artwork Data.
 */


public class ArtworkCatalogueModel implements Parcelable {

    /**
     * Read with optLong, so a missing or non-numeric "id" leaves it 0.
     */
    private long id;
    /**
     * price_on_req is set by parseObjectFromDetails and parseObjectFromArtWorkById but not by
     * parseObject, so list-parsed artworks keep it null.
     */
    private String title, artist, year, medium, gallery, file, price, price_on_req;
    /**
     * After any parser runs, this is a new list with exactly one entry, the src_b value.
     */
    private List<String> images;
    private boolean favourite;
    /**
     * No parser sets this; it changes only through setSold or a parcel.
     */
    private boolean sold;
    /**
     * Both come from optLong, so an absent key gives 0.
     */
    private long user_id, is_reserved;
    private String statement, courtesy, inquiry_email, dimensions;
    /**
     * Both come from optLong, so an absent key gives 0.
     */
    private long gallery_type, exhibit_year;
    private String gallery_email, gallery_booth, gallery_booth2;
    private String booth1_img_link, booth2_img_link, src_b, src_c;
    private String media_type;
    private String video_url;

    /**
     * file has not been assigned yet at this point, so both entries added here are null; every
     * parser then replaces the whole list through setImages.
     */
    public ArtworkCatalogueModel() {
        images = new ArrayList<>();
        images.add(file);
        images.add(file);
    }

    /**
     * Builds a new model from one list record, with no key required: optString falls back to "",
     * optLong to 0 and optBoolean to false. The favourite flag is read from the key "isFavorite",
     * which is spelled differently from the field. price_on_req is not read here.
     */
    public static ArtworkCatalogueModel parseObject(JSONObject object) {
        ArtworkCatalogueModel artwork = new ArtworkCatalogueModel();
        artwork.setId(object.optLong("id"));
        artwork.setArtist(object.optString("artist"));
        artwork.setTitle(object.optString("title"));
        artwork.setYear(object.optString("year"));
        artwork.setMedium(object.optString("medium"));
        artwork.setGallery(object.optString("gallery"));
        artwork.setFile(object.optString("file"));
        artwork.setMedia_type(object.optString("media_type"));
        artwork.setVideo_url(object.optString("video_url"));
        artwork.setUser_id(object.optLong("user_id"));
        artwork.setIs_reserved(object.optLong("is_reserved"));
        artwork.setPrice(object.optString("price", ""));
        artwork.setStatement(object.optString("statement"));
        artwork.setCourtesy(object.optString("courtesy"));
        artwork.setInquiry_email(object.optString("inquiry_email"));
        artwork.setDimensions(object.optString("dimensions"));
        artwork.setGallery_type(object.optLong("gallery_type"));
        artwork.setExhibit_year(object.optLong("exhibit_year"));
        artwork.setGallery_email(object.optString("gallery_email"));
        artwork.setGallery_booth(object.optString("gallery_booth"));
        artwork.setGallery_booth2(object.optString("gallery_booth2"));
        artwork.setBooth1_img_link(object.optString("booth1_img_link"));
        artwork.setBooth2_img_link(object.optString("booth2_img_link"));
        artwork.setSrc_b(object.optString("src_b"));
        artwork.setSrc_c(object.optString("src_c"));
        artwork.setFavourite(object.optBoolean("isFavorite"));
        // Replaces the two-entry list from the constructor; if "src_b" is absent, the single entry
        // is the empty string, not null.
        List<String> images = new ArrayList<>();
        images.add(artwork.getSrc_b());
        artwork.setImages(images);
        return artwork;
    }
    /**
     * Merges a detail record into an artwork already built elsewhere by overwriting the fields
     * listed here. id, title, artist, year, gallery, file, media_type and video_url are left
     * untouched. The argument is mutated and returned, so every holder of that reference sees the
     * change. A key missing from the detail record still overwrites the field with the opt
     * default; for example, no "statement" key sets statement to "".
     */
    public static ArtworkCatalogueModel parseObjectFromDetails(ArtworkCatalogueModel artwork, JSONObject object) {
        artwork.setUser_id(object.optLong("user_id"));
        artwork.setIs_reserved(object.optLong("is_reserved"));
        artwork.setPrice(object.optString("price", ""));
        artwork.setPrice_on_req(object.optString("price_on_req", ""));
        artwork.setStatement(object.optString("statement"));
        artwork.setCourtesy(object.optString("courtesy"));

        artwork.setMedium(object.optString("medium"));
        artwork.setInquiry_email(object.optString("inquiry_email"));
        artwork.setDimensions(object.optString("dimensions"));
        artwork.setGallery_type(object.optLong("gallery_type"));
        artwork.setExhibit_year(object.optLong("exhibit_year"));

        artwork.setGallery_email(object.optString("gallery_email"));
        artwork.setGallery_booth(object.optString("gallery_booth"));
        artwork.setGallery_booth2(object.optString("gallery_booth2"));
        artwork.setBooth1_img_link(object.optString("booth1_img_link"));
        artwork.setBooth2_img_link(object.optString("booth2_img_link"));
        artwork.setSrc_b(object.optString("src_b"));
        artwork.setSrc_c(object.optString("src_c"));
        artwork.setFavourite(object.optBoolean("isFavorite"));
        List<String> images = new ArrayList<>();
        images.add(artwork.getSrc_b());
        artwork.setImages(images);
        return artwork;
    }

    /**
     * Builds a new model from a single-artwork record and reads the union of keys used by the
     * other two parsers, including price_on_req, which parseObject skips.
     */
    public static ArtworkCatalogueModel parseObjectFromArtWorkById(JSONObject object) {
        ArtworkCatalogueModel artwork = new ArtworkCatalogueModel();
        artwork.setId(object.optLong("id"));
        artwork.setUser_id(object.optLong("user_id"));
        artwork.setArtist(object.optString("artist"));
        artwork.setYear(object.optString("year"));
        artwork.setTitle(object.optString("title"));
        artwork.setIs_reserved(object.optLong("is_reserved"));
        artwork.setPrice(object.optString("price", ""));
        artwork.setStatement(object.optString("statement"));
        artwork.setPrice_on_req(object.optString("price_on_req", ""));
        artwork.setMedium(object.optString("medium"));
        artwork.setCourtesy(object.optString("courtesy"));
        artwork.setInquiry_email(object.optString("inquiry_email"));
        artwork.setDimensions(object.optString("dimensions"));
        artwork.setGallery_type(object.optLong("gallery_type"));
        artwork.setExhibit_year(object.optLong("exhibit_year"));
        artwork.setGallery(object.optString("gallery"));
        artwork.setGallery_email(object.optString("gallery_email"));
        artwork.setGallery_booth(object.optString("gallery_booth"));
        artwork.setGallery_booth2(object.optString("gallery_booth2"));
        artwork.setBooth1_img_link(object.optString("booth1_img_link"));
        artwork.setBooth2_img_link(object.optString("booth2_img_link"));
        artwork.setFile(object.optString("file"));
        artwork.setMedia_type(object.optString("media_type"));
        artwork.setVideo_url(object.optString("video_url"));
        artwork.setSrc_b(object.optString("src_b"));
        artwork.setSrc_c(object.optString("src_c"));
        artwork.setFavourite(object.optBoolean("isFavorite"));
        List<String> images = new ArrayList<>();
        images.add(artwork.getSrc_b());
        artwork.setImages(images);
        return artwork;
    }


    /**
     * A null array yields an empty list rather than null; otherwise there is one model per index,
     * in array order.
     */
    public static List<ArtworkCatalogueModel> parseList(JSONArray array) {
        List<ArtworkCatalogueModel> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            list.add(parseObject(array.optJSONObject(i)));
        }
        return list;
    }


    /**
     * Reads in exactly the order writeToParcel writes: id, six strings, the image list, two int
     * flags, then price. A field added on one side must be added at the same position on the
     * other, or every later read takes the wrong value. Fields not read here keep their Java
     * defaults, null or 0.
     */
    protected ArtworkCatalogueModel(Parcel in) {
        images = new ArrayList<String>();
        id = in.readLong();
        title = in.readString();
        artist = in.readString();
        year = in.readString();
        medium = in.readString();
        gallery = in.readString();
        file = in.readString();
        // readStringList fills the list it is given, which is why images is created before this
        // call.
        in.readStringList(images);
        // Booleans travel as ints: 1 means true, and any other value means false.
        favourite = in.readInt() == 1;
        sold = in.readInt() == 1;
        price = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the raw file field rather than getFile(), so an unset file travels as null and
        // not as the placeholder.
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.artist);
        parcel.writeString(this.year);
        parcel.writeString(this.medium);
        parcel.writeString(this.gallery);
        parcel.writeString(this.file);
        parcel.writeStringList(this.images);
        // Booleans are written as 1 or 0 to match the == 1 checks in the Parcel constructor.
        parcel.writeInt(this.isFavourite() ? 1 : 0);
        parcel.writeInt(this.isSold() ? 1 : 0);
        parcel.writeString(this.price);

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    // Falls back to a non-empty placeholder when no file is set.
    public String getFile() {
        if (file != null && !file.isEmpty()) {
            return file;
        } else {
            return "a";
        }
    }

    public void setFile(String file) {
        this.file = file;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isSold() {
        return sold;
    }

    public void setSold(boolean sold) {
        this.sold = sold;
    }

    /**
     * Android's optString turns a JSON null into the text "null", so "null", "NULL" and a null
     * field all map to "". Any other text, including "", passes through unchanged.
     */
    public String getPrice() {
        if (price != null && !price.equalsIgnoreCase("null"))
            return price;
        else return "";
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_on_req(String price_on_req) {
        this.price_on_req = price_on_req;
    }

    public String getPrice_on_req() {
        return price_on_req;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getIs_reserved() {
        return is_reserved;
    }

    public void setIs_reserved(long is_reserved) {
        this.is_reserved = is_reserved;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getCourtesy() {
        return courtesy;
    }

    public void setCourtesy(String courtesy) {
        this.courtesy = courtesy;
    }

    public String getInquiry_email() {
        return inquiry_email;
    }

    public void setInquiry_email(String inquiry_email) {
        this.inquiry_email = inquiry_email;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public long getGallery_type() {
        return gallery_type;
    }

    public void setGallery_type(long gallery_type) {
        this.gallery_type = gallery_type;
    }

    public long getExhibit_year() {
        return exhibit_year;
    }

    public void setExhibit_year(long exhibit_year) {
        this.exhibit_year = exhibit_year;
    }

    public String getGallery_email() {
        return gallery_email;
    }

    public void setGallery_email(String gallery_email) {
        this.gallery_email = gallery_email;
    }

    public String getGallery_booth() {
        return gallery_booth;
    }

    public void setGallery_booth(String gallery_booth) {
        this.gallery_booth = gallery_booth;
    }

    public String getGallery_booth2() {
        return gallery_booth2;
    }

    public void setGallery_booth2(String gallery_booth2) {
        this.gallery_booth2 = gallery_booth2;
    }

    public String getBooth1_img_link() {
        return booth1_img_link;
    }

    public void setBooth1_img_link(String booth1_img_link) {
        this.booth1_img_link = booth1_img_link;
    }

    public String getBooth2_img_link() {
        return booth2_img_link;
    }

    public void setBooth2_img_link(String booth2_img_link) {
        this.booth2_img_link = booth2_img_link;
    }

    public String getSrc_b() {
        return src_b;
    }

    public void setSrc_b(String src_b) {
        this.src_b = src_b;
    }

    public String getSrc_c() {
        return src_c;
    }

    public void setSrc_c(String src_c) {
        this.src_c = src_c;
    }

    /**
     * Android uses this to rebuild instances from a parcel; createFromParcel delegates to the
     * protected constructor, so the read order lives in one place.
     */
    public static final Parcelable.Creator<ArtworkCatalogueModel> CREATOR = new Parcelable.Creator<ArtworkCatalogueModel>() {
        @Override
        public ArtworkCatalogueModel createFromParcel(Parcel in) {
            return new ArtworkCatalogueModel(in);
        }

        @Override
        public ArtworkCatalogueModel[] newArray(int size) {
            return new ArtworkCatalogueModel[size];
        }
    };

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
