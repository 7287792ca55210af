/*
 * Holds a large set of mostly string values covering a user's profile, albums, events, images,
 * hashtag and sharing settings and paging counts, plus lists of nested objects such as comments,
 * notifications, events, groups, albums, participants and contacts. The class does no validation
 * or conversion; each value is read and written on its own through its accessors. Many fields have
 * only a getter and are never assigned inside this class, so unless something outside sets them
 * they keep Java's default of null. The two list fields that are initialised here are the
 * exceptions to that null default.
 */
package com.ralneren.pixal.model;

import java.util.ArrayList;

public class DataPojo {

    /**
     * The status and sharing fields in this block are plain strings with no accepted values
     * enforced here, so callers must compare them as text rather than as booleans or numbers.
     */
    private String hashtags_status;
    private ArrayList<CommentPojo> comments;

    /**
     * TotalPages and TotalRecords keep their capitalised names and are held as strings, so any
     * page arithmetic needs the caller to parse them and handle null or non-numeric text first.
     */
    private String TotalPages;
    private String participant_hashtags_status;
    private String participant_pixal_sharing;

    private String additional_hashtag;
    private String pixal_sharing;
    private String live_photos_status;
    private String location_status;
    private String calendar_status;
    private String facebook_status;
    private String sharing_status;
    private String notification_status;

    /**
     * Starts as an empty list rather than null, so getNotification returns a list a caller can
     * iterate even when nothing was assigned. There is no setter, so any change goes through the
     * list that the getter returns.
     */
    private ArrayList<NotificationsPojo> notification = new ArrayList<>();
    /**
     * Separate from the events field declared further down: getEvent and setEvent use this field,
     * while getEvents reads the other one, which has no setter and so stays null within this
     * class.
     */
    private ArrayList<AllEventsPojo> event;

    public ArrayList<AllEventsPojo> getEvent() {
        return event;
    }

    public void setEvent(ArrayList<AllEventsPojo> event) {
        this.event = event;
    }

    public ArrayList<GroupData> getGroup() {
        return group;
    }

    public void setGroup(ArrayList<GroupData> group) {
        this.group = group;
    }

    /**
     * Declared after its accessors, but Java resolves field references within the class regardless
     * of order. It starts as null until setGroup assigns a list.
     */
    private ArrayList<GroupData> group;

    public String getCountry_code() {
        return country_code;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getMobile() {
        return mobile;
    }

    private String country_code;
    private String profile_pic;
    private String mobile;

    public String getMode_id() {
        return mode_id;
    }

    private String mode_id;

    /**
     * image_id is one of the few scalar fields with both a getter and a setter, so code inside the
     * app can fill it directly.
     */
    private String image_id;

    public String getCalendar_status() {
        return calendar_status;
    }

    public String getFacebook_status() {
        return facebook_status;
    }

    public String getNotification_status() {
        return notification_status;
    }

    public ArrayList<AllEventsPojo> getEvents() {
        return events;
    }


    private ArrayList<AllEventsPojo> events;
    private String user_image_url;




    public String getTotalRecords() {
        return TotalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        TotalRecords = totalRecords;
    }

    private String TotalRecords;




    public String getSharing_status() {
        return sharing_status;
    }

    public void setSharing_status(String sharing_status) {
        this.sharing_status = sharing_status;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * activity_id has both accessors, unlike most neighbouring identifiers, which are read-only
     * here.
     */
    private String activity_id;

    public String getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(String totalPages) {
        TotalPages = totalPages;
    }

    public String getParticipant_hashtags_status() {
        return participant_hashtags_status;
    }

    public String getParticipant_pixal_sharing() {
        return participant_pixal_sharing;
    }

    public String getAlbum_image() {
        return album_image;
    }

    private String album_image;

    public String getNotification_count() {
        return notification_count;
    }

    private String notification_count;

    public String getDate_and_time() {
        return date_and_time;
    }

    private String date_and_time;

    /**
     * lat and lng are written here and read by getLat and getLng further down. Both are strings,
     * so coordinates are not checked for range or number format.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    private String user_image;
    private String user_name;


    public void setAlbum_date(String album_date) {
        this.album_date = album_date;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_date() {
        return album_date;
    }

    public String getAlbum_desc() {
        return album_desc;
    }

    private String album_date;
    private String album_desc;
    private String album_name;



    public String getHashtags_status() {
        return hashtags_status;
    }

    public String getAdditional_hashtag() {
        return additional_hashtag;
    }

    public String getPixal_sharing() {
        return pixal_sharing;
    }

    public ArrayList<CommentPojo> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentPojo> comments) {
        this.comments = comments;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getLive_photos_status() {
        return live_photos_status;
    }

    public String getLocation_status() {
        return location_status;
    }

    private String site_url;



    private String user_id;
    /**
     * A nested object with its own copies of profile fields such as id, name, email and auth
     * token. These are separate from the same-named fields held directly on this class, and
     * setting one does not change the other.
     */
    private ResultObject user_data;
    private String auth_token;
    private ArrayList<AlbumImagePojo> images;

    /**
     * Writes the albums list that getAlbums returns. The album field further down has a different
     * element type, AlbumPojo, and its own accessors, so the two lists must not be confused.
     */
    public void setAlbums(ArrayList<AllAlbumPojo> albums) {
        this.albums = albums;
    }

    /**
     * Typed with the same element class as albums but exposed only through getParticipants, so
     * within this class it stays null.
     */
    private ArrayList<AllAlbumPojo> participants;

    public ArrayList<AllAlbumPojo> getParticipants() {
        return participants;
    }

    public ActiveAlbumPojo getActive_activity() {
        return active_activity;
    }

    public void setActive_activity(ActiveAlbumPojo active_activity) {
        this.active_activity = active_activity;
    }

    /**
     * Public as well as wrapped by a getter and setter, so code can also assign it directly
     * without going through setActive_activity.
     */
    public ActiveAlbumPojo active_activity;

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public ArrayList<AlbumImagePojo> getImages() {
        return images;
    }

    public void setImages(ArrayList<AlbumImagePojo> images) {
        this.images = images;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    private String event_date;

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_end_date() {
        return event_end_date;
    }

    public void setEvent_end_date(String event_end_date) {
        this.event_end_date = event_end_date;
    }

    private String event_end_date;

    public String getEvent_image() {
        return event_image;
    }

    public void setEvent_image(String event_image) {
        this.event_image = event_image;
    }

    private String event_image;

    public String getEvent_desc() {
        return event_desc;
    }

    private String event_desc;

    public String getEvent_start_date() {
        return event_start_date;
    }

    public void setEvent_start_date(String event_start_date) {
        this.event_start_date = event_start_date;
    }

    private String event_start_date;
    private String event_name;


    public ArrayList<AllPixalContactsPojo> getContacts() {
        return contacts;
    }

    /**
     * Public and initialised to an empty list, so getContacts never returns null unless some code
     * assigns null to the field directly.
     */
    public ArrayList<AllPixalContactsPojo> contacts = new ArrayList<>();



    public String getAlbum_count() {
        return album_count;
    }

    public String getEvent_count() {
        return event_count;
    }

    private String album_count;
    private String event_count;

    public void setAlbum_count(String album_count) {
        this.album_count = album_count;
    }

    public void setEvent_count(String event_count) {
        this.event_count = event_count;
    }



    public ArrayList<AlbumPojo> getAlbum() {
        return album;
    }

    public void setAlbum(ArrayList<AlbumPojo> album) {
        this.album = album;
    }

    /**
     * Distinct from albums: this list holds AlbumPojo entries and is reached through getAlbum and
     * setAlbum.
     */
    private ArrayList<AlbumPojo> album;

    public ArrayList<AllAlbumPojo> getAlbums() {

        return albums;
    }

    private ArrayList<AllAlbumPojo> albums;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ResultObject getUser_data() {
        return user_data;
    }

    public void setUser_data(ResultObject user_data) {
        this.user_data = user_data;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * image_url has only a getter and differs from image and user_image_url, which are separate
     * fields.
     */
    private String image_url;


    private String id;
    private String role_id;
    private String name;
    private String email;
    private String dob;
    private String gender;

    public String getPhone_no() {
        return phone_no;
    }

    public String getDevice_type() {
        return device_type;
    }

    private String phone_no;
    private String device_type;

    public String getDevice_id() {
        return device_id;
    }

    public String getOtp() {
        return otp;
    }

    public String getImage() {
        return image;
    }

    public String getRegister_token() {
        return register_token;
    }



    private String device_id;
    private String otp;
    private String image;
    private String register_token;
    private String lat;
    private String lng;
    private String status;
    private String created;
    private String modified;
    private String first_time;





    public String getId() {
        return id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public String getFirst_time() {
        return first_time;
    }

    public ArrayList<NotificationsPojo> getNotification() {
        return notification;
    }
}
