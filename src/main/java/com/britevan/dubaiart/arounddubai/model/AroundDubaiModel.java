/*
 * Holds four text fields for one entry, filled from a JSON object by parse and passed between
 * Android components through a Parcel. parse sets every field and uses an empty string for any
 * missing key. The setters can change values afterwards. writeToParcel and the Parcel constructor
 * form a pair that must agree on field order, which here is name, test, image, sub_heading rather
 * than the declaration order.
 */
package com.britevan.dubaiart.arounddubai.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AroundDubaiModel implements Parcelable {
    private String test;
    private String name;
    private String image;
    private String sub_heading;

    public AroundDubaiModel(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads in exactly this order. Adding, removing or reordering a
        // field in one place without the other shifts every later value.
        dest.writeString(this.name);
        dest.writeString(this.test);
        dest.writeString(this.image);
        dest.writeString(this.sub_heading);
    }

    protected AroundDubaiModel(Parcel in) {
        this.name = in.readString();
        this.test = in.readString();
        this.image = in.readString();
        this.sub_heading = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSub_heading() {
        return sub_heading;
    }

    public void setSub_heading(String sub_heading) {
        this.sub_heading = sub_heading;
    }

    public static AroundDubaiModel parse(JSONObject object){
        AroundDubaiModel model = new AroundDubaiModel();
        model.setImage(object.optString("image",""));
        model.setTest(object.optString("test", ""));
        model.setName(object.optString("name", ""));
        model.setSub_heading(object.optString("sub_heading", ""));
        return model;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size typed arrays.
     */
    public static final Creator<AroundDubaiModel> CREATOR = new Creator<AroundDubaiModel>() {
        @Override
        public AroundDubaiModel createFromParcel(Parcel source) {
            return new AroundDubaiModel(source);
        }

        @Override
        public AroundDubaiModel[] newArray(int size) {
            return new AroundDubaiModel[size];
        }
    };
}
