/*
 * Collects the table names, column names and CREATE TABLE statements for three SQLite tables:
 * albums keyed by album id, images keyed by image id, and phone contacts keyed by contact number.
 * Every column is TEXT except the contacts' is_pixal_user and is_synced flags, which are INTEGER.
 * Flags, coordinates and dates in the other two tables are therefore kept as strings.
 */
package com.ralneren.pixal.db;

public class CaptureDatabaseTableCreation {
    public static final String TABLE_ALBUM_MASTER = "tb_album_master";
    public static final String TABLE_IMAGE_MASTER = "tb_image_master";
    public static final String STEP = "step";
    public static final String ALBUM_ID = "album_id";
    public static final String ALBUM_NAME = "album_name";
    public static final String NEW_ALBUM_NAME = "new_album_name";
    public static final String CREATED_ON = "created_on";
    public static final String DOWNLOADING = "downloading";
    /**
     * These two, like TOUR and MEDIA below, are stored values rather than column names.
     */
    public static final String DOWNLOADING_DONE = "Yes";
    public static final String DOWNLOADING_CANCEL = "No";
    public static final String TOUR = "Tour";
    public static final String MEDIA = "Media";


    public static final String IMAGE_NAME = "image_name";
    public static final String IMAGE_ID = "image_id";
    public static final String IS_SHARED = "is_shared";
    public static final String IS_UPLOADED = "is_uploaded";
    public static final String IS_FAVOURITE = "is_favourite";
    public static final String STORAGE_PATH = "storage_path";
    public static final String SHARED_URL = "shared_url";
    public static final String THUMB_URL = "thumb_url";
    public static final String MODE_ID = "mode_id";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String LOCATION = "location";
    public static final String IS_ALBUM_EXIST = "is_album_exist";

    /**
     * Each album row needs a unique album_id, so inserting a second row with an existing id
     * violates the primary key.
     */
    public static final String CREATE_TABLE_ALBUM_MASTER = "CREATE TABLE " +
            TABLE_ALBUM_MASTER + "(" +
            ALBUM_ID + " TEXT PRIMARY KEY," +
            ALBUM_NAME + " TEXT," +
            NEW_ALBUM_NAME + " TEXT," +
            CREATED_ON + " TEXT)";
    /**
     * The image table repeats album_id, album_name and created_on by name and declares no foreign
     * key. An image is therefore tied to its album only by holding the same album_id text.
     */
    public static final String CREATE_TABLE_IMAGE_MASTER = "CREATE TABLE " +
            TABLE_IMAGE_MASTER + "(" +
            IMAGE_ID + " TEXT PRIMARY KEY," +
            ALBUM_ID + " TEXT," +
            ALBUM_NAME + " TEXT," +
            IS_SHARED + " TEXT," +
            IS_UPLOADED + " TEXT," +
            IS_FAVOURITE + " TEXT," +
            STORAGE_PATH + " TEXT," +
            IMAGE_NAME + " TEXT," +
            SHARED_URL + " TEXT," +
            THUMB_URL + " TEXT," +
            CREATED_ON + " TEXT," +
            LAT + " TEXT," +
            LNG + " TEXT," +
            LOCATION + " TEXT," +
            IS_ALBUM_EXIST + " TEXT," +
            MODE_ID + " TEXT)";


    //contact table
    public static final String TABLE_PHONE_CONTACTS = "tb_phone_contacts";
    public static final String USER_ID = "user_id";
    public static final String COUNTRY_CODE = "country_code";
    public static final String CONTACT_NAME = "contact_name";
    public static final String CONTACT_NUMBER = "contact_number";
    public static final String IS_PIXAL_USER = "is_pixal_user";
    public static final String IS_SYNCED = "is_synced";
    public static final String CONTACT_ID = "contact_id";
    /**
     * The primary key here is contact_number, not contact_id, so each phone number can appear only
     * once while contact_id may repeat or be left empty.
     */
    public static final String CREATE_TABLE_PHONE_CONTACTS = "CREATE TABLE " +
            TABLE_PHONE_CONTACTS + "(" +
            CONTACT_ID + " TEXT," +
            USER_ID + " TEXT," +
            CONTACT_NUMBER + " TEXT PRIMARY KEY," +
            CONTACT_NAME + " TEXT," +
            IS_PIXAL_USER + " INTEGER," +
            IS_SYNCED + " INTEGER," +
            COUNTRY_CODE + " TEXT)";


}
