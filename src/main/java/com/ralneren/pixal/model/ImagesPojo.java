/*
 * Describes one image by id, remote URL, local storage path and two string flags, and lets Android
 * pass it between components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same five strings in the same order, which is what lets CREATOR rebuild an equal object. The
 * flags default to "0" only for objects made with the no-argument constructor.
 */
package com.ralneren.pixal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagesPojo implements Parcelable {

    /**
     * is_shared and is_uploaded are strings defaulting to "0", and no check limits them to
     * particular values.
     */
    private String is_shared = "0";

    public String getIs_shared() {
        return is_shared;
    }

    public void setIs_shared(String is_shared) {
        this.is_shared = is_shared;
    }

    public String getIs_uploaded() {
        return is_uploaded;
    }

    public void setIs_uploaded(String is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    private String is_uploaded = "0";


    private String image_id;


    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImages_url() {
        return images_url;
    }

    public void setImages_url(String images_url) {
        this.images_url = images_url;
    }
    private String images_url;



    public String getLocal_storage_path() {
        return local_storage_path;
    }

    public void setLocal_storage_path(String local_storage_path) {
        this.local_storage_path = local_storage_path;
    }
    private String local_storage_path;


    public ImagesPojo(){

    }

    /**
     * Reads image_id, images_url, local_storage_path, is_shared and is_uploaded in exactly the
     * order writeToParcel wrote them. Reordering either side would put values into the wrong
     * fields. These reads replace the "0" defaults with whatever was written, including null.
     */
    public ImagesPojo(Parcel in) {
        image_id = in.readString();
        images_url = in.readString();
        local_storage_path = in.readString();
        is_shared = in.readString();
        is_uploaded = in.readString();

    }

    /**
     * Android looks up this static CREATOR field to unmarshal ImagesPojo instances. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<ImagesPojo> CREATOR = new Creator<ImagesPojo>() {
        @Override
        public ImagesPojo createFromParcel(Parcel in) {
            return new ImagesPojo(in);
        }

        @Override
        public ImagesPojo[] newArray(int size) {
            return new ImagesPojo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor. A field added to one
        // side has to be added at the same position on the other.
        dest.writeString(image_id);
        dest.writeString(images_url);
        dest.writeString(local_storage_path);
        dest.writeString(is_shared);
        dest.writeString(is_uploaded);
    }

}
