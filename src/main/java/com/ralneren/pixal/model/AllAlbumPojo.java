/*
 * Holds an album summary with an embedded list of ImagesPojo entries plus paging totals, and can
 * be written to and read from an Android Parcel. writeToParcel emits eleven strings, then the
 * typed image list, then TotalRecords and TotalPages. The protected Parcel constructor reads the
 * same sequence back, and CREATOR exposes that constructor to the framework. The two methods agree
 * by position only, so adding or moving a field means editing both in step.
 */
package com.ralneren.pixal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AllAlbumPojo implements Parcelable {

    private String activity_id;
    private String album_id;
    private String mode_id;
    /**
     * Kept as a string and set separately from images_array, so nothing here keeps it equal to
     * that list's size.
     */
    private String images_count;
    private String album_name;
    private String date;
    private String album_pic_url;
    private String owner;
    private String name;
    private String participant_image;
    private String participant_user_id;
    /**
     * Written with writeTypedList and read with ImagesPojo.CREATOR, so ImagesPojo must be
     * Parcelable for this class to serialise.
     */
    private ArrayList<ImagesPojo> images_array;
    /**
     * Paging totals kept as strings. Their setters assign these capitalised fields directly
     * because no parameter shadows them.
     */
    private String TotalRecords;
    private String TotalPages;


    public String getTotalRecords() {
        return TotalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        TotalRecords = totalRecords;
    }

    public String getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(String totalPages) {
        TotalPages = totalPages;
    }

    /**
     * Protected, so code outside this package and its subclasses rebuilds instances through
     * CREATOR.
     */
    protected AllAlbumPojo(Parcel in) {
        activity_id = in.readString();
        album_id = in.readString();
        images_count = in.readString();
        album_name = in.readString();
        date = in.readString();
        album_pic_url = in.readString();
        owner = in.readString();
        name = in.readString();
        participant_image = in.readString();
        // mode_id is read tenth, after participant_image, to match writeToParcel rather than the
        // order in which the fields are declared.
        mode_id = in.readString();
        participant_user_id = in.readString();
        // If a null list was written, createTypedArrayList restores null; otherwise it builds a
        // new ArrayList using ImagesPojo.CREATOR for each element.
        images_array = in.createTypedArrayList(ImagesPojo.CREATOR);
        TotalRecords = in.readString();
        TotalPages = in.readString();
    }

    public String getParticipant_user_id() {
        return participant_user_id;
    }

    public void setParticipant_user_id(String participant_user_id) {
        this.participant_user_id = participant_user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getParticipant_image() {
        return participant_image;
    }

    public void setParticipant_image(String participant_image) {
        this.participant_image = participant_image;
    }


    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }


    public String getMode_id() {
        return mode_id;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }


    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }


    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public ArrayList<ImagesPojo> getImages_array() {
        return images_array;
    }

    public void setImages_array(ArrayList<ImagesPojo> images_array) {
        this.images_array = images_array;
    }

    public String getImages_count() {
        return images_count;
    }

    public void setImages_count(String images_count) {
        this.images_count = images_count;
    }


    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public String getAlbum_pic_url() {
        return album_pic_url;
    }

    public void setAlbum_pic_url(String album_pic_url) {
        this.album_pic_url = album_pic_url;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(activity_id);
        parcel.writeString(album_id);
        parcel.writeString(images_count);
        parcel.writeString(album_name);
        parcel.writeString(date);
        parcel.writeString(album_pic_url);
        parcel.writeString(owner);
        parcel.writeString(name);
        parcel.writeString(participant_image);
        parcel.writeString(mode_id);
        parcel.writeString(participant_user_id);
        // writeTypedList records a null list with a marker, so the reader gets null back rather
        // than an empty list.
        parcel.writeTypedList(images_array);
        parcel.writeString(TotalRecords);
        parcel.writeString(TotalPages);
    }

    /**
     * Framework entry point: createFromParcel calls the protected constructor, and newArray
     * returns a null-filled array of the given size.
     */
    public static final Creator<AllAlbumPojo> CREATOR = new Creator<AllAlbumPojo>() {
        @Override
        public AllAlbumPojo createFromParcel(Parcel in) {
            return new AllAlbumPojo(in);
        }

        @Override
        public AllAlbumPojo[] newArray(int size) {
            return new AllAlbumPojo[size];
        }
    };


}
