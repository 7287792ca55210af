/*
 * Holds one image record as string fields plus a header flag, and can be sent through Android
 * Parcels. writeToParcel writes 24 strings and then one byte, and the Parcel constructor reads
 * them back in the same order. A field added to one of these two methods must therefore be added
 * to the other at the same position. Equality depends on image_id alone, ignoring case, so
 * List.indexOf and contains treat two objects with the same id as the same image. The (name, true)
 * constructor builds an entry that carries only an album name and the header flag.
 */
package com.ralneren.pixal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumImagePojo implements Parcelable {

    /**
     * Every record field is a String, including flag-like and numeric ones such as is_fav,
     * is_reported, comment_count, lat and lng, so callers compare or parse the text themselves.
     */
    private String album_id;
    private String is_uploaded;
    private String local_storage_path;
    private String image_name;
    private String shared_url;
    private String thumb_url;
    private String image_id;
    private String user_id;
    private String image_url;
    private String image_hashtags;
    private String sharing_status;
    private String date_and_time;
    private String mode_id;
    private String is_fav;
    private String is_reported;
    private String user_profile_image;
    private String comment_count;
    private String lat;
    private String lng;
    private String is_album_exist;
    private String location;
    private String album_name;
    /**
     * Stays false unless set by the (name, header) constructor or read as a non-zero byte from a
     * parcel; no setter exists.
     */
    private boolean header;
    private String activity_id;
    private String username;

    /**
     * The int argument is not stored, so the result has every field null and header false, the
     * same as the no-argument constructor.
     */
    public AlbumImagePojo(int mImageID) {
    }

    public String getIs_album_exist() {
        return is_album_exist;
    }

    public void setIs_album_exist(String is_album_exist) {
        this.is_album_exist = is_album_exist;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * Only image_id is set, which is enough for equals to match a full record with the same id,
     * ignoring case.
     */
    public AlbumImagePojo(String image_id) {
        this.image_id = image_id;
    }

    @Override
    public boolean equals(Object anotherObject) {

        // instanceof is false for null, so null and any object of another type are rejected here.
        if (!(anotherObject instanceof AlbumImagePojo))
            return false;
        AlbumImagePojo rhs = (AlbumImagePojo) anotherObject;
        // The same instance is always equal. Otherwise this.image_id must be non-null and match
        // rhs.image_id ignoring case: "A12" equals "a12", while a null id on either side makes two
        // distinct objects unequal.
        return this == rhs || this.image_id != null && this.image_id.equalsIgnoreCase(rhs.image_id);

    }

    /**
     * Returns the flag set by the (name, header) constructor or restored from a parcel.
     */
    public boolean isHeader() {
        return header;
    }

    /**
     * Backed by album_name, the same field that setAlbumName writes and that the parcel stores as
     * its last string but one.
     */
    public String getAlbumName() {
        return album_name;
    }

    public void setAlbumName(String albumName) {
        this.album_name = albumName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIs_reported() {
        return is_reported;
    }

    public void setIs_reported(String is_reported) {
        this.is_reported = is_reported;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_profile_image() {
        return user_profile_image;
    }

    public void setUser_profile_image(String user_profile_image) {
        this.user_profile_image = user_profile_image;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Static accessor that returns the same CREATOR instance.
     */
    public static Creator<AlbumImagePojo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Parcelable factory that Android uses to rebuild instances: createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AlbumImagePojo> CREATOR = new Creator<AlbumImagePojo>() {
        @Override
        public AlbumImagePojo createFromParcel(Parcel in) {
            return new AlbumImagePojo(in);
        }

        @Override
        public AlbumImagePojo[] newArray(int size) {
            return new AlbumImagePojo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so one mismatch would shift every later value into the wrong field.
     */
    public AlbumImagePojo(Parcel in) {
        album_id = in.readString();
        is_uploaded = in.readString();
        local_storage_path = in.readString();
        image_name = in.readString();
        shared_url = in.readString();
        thumb_url = in.readString();
        mode_id = in.readString();
        image_id = in.readString();
        user_id = in.readString();
        image_url = in.readString();
        image_hashtags = in.readString();
        sharing_status = in.readString();
        date_and_time = in.readString();
        is_fav = in.readString();

        is_reported = in.readString();
        username = in.readString();
        user_profile_image = in.readString();
        comment_count = in.readString();
        is_album_exist = in.readString();
        location = in.readString();
        lat = in.readString();
        lng = in.readString();
        album_name = in.readString();
        activity_id = in.readString();
        // header travels as a single byte; any non-zero value reads back as true.
        header = in.readByte() != 0;

    }

    /**
     * Sets only album_name and header. image_id stays null, so equals matches this entry only to
     * itself.
     */
    public AlbumImagePojo(String name, boolean header) {
        this.album_name = name;
        this.header = header;
    }

    /**
     * Leaves every field null and header false, for filling through setters.
     */
    public AlbumImagePojo() {

    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getIs_uploaded() {
        return is_uploaded;
    }

    public void setIs_uploaded(String is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    public String getLocal_storage_path() {
        return local_storage_path;
    }

    public void setLocal_storage_path(String local_storage_path) {
        this.local_storage_path = local_storage_path;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getShared_url() {
        return shared_url;
    }

    public void setShared_url(String shared_url) {
        this.shared_url = shared_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getMode_id() {
        return mode_id;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_hashtags() {
        return image_hashtags;
    }

    public void setImage_hashtags(String image_hashtags) {
        this.image_hashtags = image_hashtags;
    }

    public String getSharing_status() {
        return sharing_status;
    }

    public void setSharing_status(String sharing_status) {
        this.sharing_status = sharing_status;
    }

    public String getDate_and_time() {
        return date_and_time;
    }

    public void setDate_and_time(String date_and_time) {
        this.date_and_time = date_and_time;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * The flags argument i is not used. The write order below must match the Parcel constructor
     * field for field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(album_id);
        parcel.writeString(is_uploaded);
        parcel.writeString(local_storage_path);
        parcel.writeString(image_name);
        parcel.writeString(shared_url);
        parcel.writeString(thumb_url);
        parcel.writeString(mode_id);
        parcel.writeString(image_id);
        parcel.writeString(user_id);
        parcel.writeString(image_url);
        parcel.writeString(image_hashtags);
        parcel.writeString(sharing_status);
        parcel.writeString(date_and_time);
        parcel.writeString(is_fav);

        parcel.writeString(is_reported);
        parcel.writeString(username);
        parcel.writeString(user_profile_image);
        parcel.writeString(comment_count);
        parcel.writeString(is_album_exist);
        parcel.writeString(location);
        parcel.writeString(lat);
        parcel.writeString(lng);
        parcel.writeString(album_name);
        parcel.writeString(activity_id);
        // Encodes header as 1 or 0 because it is written as a single byte.
        parcel.writeByte((byte) (header ? 1 : 0));

    }
}
