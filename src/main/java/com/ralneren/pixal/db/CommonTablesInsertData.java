/*
 * Wraps CaptureDatabase for the album, image and contact tables whose names and columns come from
 * CaptureDatabaseTableCreation. Each static operation that touches storage builds its own
 * CaptureDatabase from the given Context, opens it, performs one insert, update, delete or query,
 * and closes it again, so callers need no setup or teardown. Pure helpers turn arguments into
 * ContentValues keyed by the column constants, and those are what the insert methods hand to
 * CaptureDatabase.insertData. The two read methods map image-table cursor rows into AlbumImagePojo
 * objects by column name.
 */
package com.ralneren.pixal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.model.AllPixalContactsPojo;

import java.util.ArrayList;
import java.util.List;

public class CommonTablesInsertData {

    /**
     * Static, so each new instance replaces the value for every user of the class; the static
     * methods below create their own local connections instead.
     */
    public static CaptureDatabase captureDatabase;

    public CommonTablesInsertData(Context context) {
        captureDatabase = new CaptureDatabase(context);
    }

    /**
     * Inserts an album row into the album master table
     */

    public static void insertDataMasterAlbum(Context context, String AlbumId,
                                             String AlbumName, String NewAlbumName,
                                             String CreatedOn) {
        // A fresh connection is opened for this single insert and closed straight after, so
        // nothing stays open between calls.
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        captureDatabase.insertData(insertMasterAlbumData(AlbumId,
                AlbumName, NewAlbumName, CreatedOn),
                CaptureDatabaseTableCreation.TABLE_ALBUM_MASTER);
        captureDatabase.closeDatabase();
    }

    /**
     * Maps the four arguments onto the album columns without touching the database; a null
     * argument is stored as SQL NULL.
     */
    public static ContentValues insertMasterAlbumData(String AlbumId,
                                                      String AlbumName, String NewAlbumName,
                                                      String CreatedOn) {
        ContentValues values = new ContentValues();
        values.put(CaptureDatabaseTableCreation.ALBUM_ID, AlbumId);
        values.put(CaptureDatabaseTableCreation.ALBUM_NAME, AlbumName);
        values.put(CaptureDatabaseTableCreation.NEW_ALBUM_NAME, NewAlbumName);
        values.put(CaptureDatabaseTableCreation.CREATED_ON, CreatedOn);

        return values;
    }

    public static void insertImageMasterData(Context context, String AlbumName, String ImageId,
                                             String AlbumId, String Is_Shared,
                                             String Is_Uploaed, String loaclStoragePath,
                                             String image_name, String server_url, String thumb_url, String created_on, String mode_Id, String lat, String lng, String location, String is_album_exist) {
        // Arguments are handed on by position to insertImageData, which has the same parameter
        // order, so any reordering must change both signatures together.
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        captureDatabase.insertData(insertImageData(AlbumName, ImageId, AlbumId, Is_Shared, Is_Uploaed, loaclStoragePath, image_name, server_url, thumb_url, created_on, mode_Id, lat, lng, location, is_album_exist),
                CaptureDatabaseTableCreation.TABLE_IMAGE_MASTER);
        // Logs the upload and share flags only after the insert call has returned.
        Log.e("", "insertImageMasterData--Is_Uploaed----" + Is_Uploaed);
        Log.e("", "insertImageMasterData--Is_Shared----" + Is_Shared);
        captureDatabase.closeDatabase();
    }

    /**
     * Builds the full fifteen-column image row, all values as strings. The argument order differs
     * from the column order of the CREATE statement, but that does not matter because each value
     * is keyed by column name.
     */
    public static ContentValues insertImageData(String albumNAme, String ImageId,
                                                String AlbumId, String Is_Shared,
                                                String Is_Uploaed, String loaclStoragePath,
                                                String image_name, String server_url, String thumb_url, String created_on, String mode_Id, String lat, String lng, String location, String is_album_exist) {
        ContentValues values = new ContentValues();
        values.put(CaptureDatabaseTableCreation.ALBUM_NAME, albumNAme);
        values.put(CaptureDatabaseTableCreation.IMAGE_ID, ImageId);
        values.put(CaptureDatabaseTableCreation.ALBUM_ID, AlbumId);
        values.put(CaptureDatabaseTableCreation.IS_SHARED, Is_Shared);
        values.put(CaptureDatabaseTableCreation.IS_UPLOADED, Is_Uploaed);
        values.put(CaptureDatabaseTableCreation.STORAGE_PATH, loaclStoragePath);
        values.put(CaptureDatabaseTableCreation.IMAGE_NAME, image_name);
        values.put(CaptureDatabaseTableCreation.SHARED_URL, server_url);
        values.put(CaptureDatabaseTableCreation.THUMB_URL, thumb_url);
        values.put(CaptureDatabaseTableCreation.CREATED_ON, created_on);
        values.put(CaptureDatabaseTableCreation.MODE_ID, mode_Id);
        values.put(CaptureDatabaseTableCreation.LAT, lat);
        values.put(CaptureDatabaseTableCreation.LNG, lng);
        values.put(CaptureDatabaseTableCreation.LOCATION, location);
        values.put(CaptureDatabaseTableCreation.IS_ALBUM_EXIST, is_album_exist);
        return values;
    }

    /**
     * Removes every row of the named table whose storage_path equals the given path. The path is
     * bound to the ? placeholder as a selection argument, so quotes in it need no escaping.
     */
    public static void deleteAImage(Context context, String TableName, String loaclStoragePath) {
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        captureDatabase.deleteData(TableName, CaptureDatabaseTableCreation.STORAGE_PATH + "=?",
                new String[]{loaclStoragePath});
        captureDatabase.closeDatabase();

    }

    /**
     * Reports whether the album table already holds a row with this album id by running a SELECT
     * and checking its row count.
     */
    public static boolean CheckIsDataAlreadyInDBorNot(Context context, String TableName,
                                                      String albumId) {
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        boolean recordExists;
        // escape single quotes so the id cannot break out of the SQL literal
        String safeAlbumId = albumId == null ? null : albumId.replace("'", "''");
        String selectQuery = "SELECT * FROM " + CaptureDatabaseTableCreation.TABLE_ALBUM_MASTER + " WHERE " +
                CaptureDatabaseTableCreation.ALBUM_ID + "=" + "'" + safeAlbumId + "'";
        Cursor cursor = captureDatabase.getData(selectQuery);
        // Both branches close the cursor and the connection before the result is returned; zero
        // rows gives false and one or more gives true.
        if (cursor.getCount() <= 0) {
            cursor.close();
            captureDatabase.closeDatabase();
            recordExists = false;
        } else {
            cursor.close();
            captureDatabase.closeDatabase();
            recordExists = true;
        }
        return recordExists;
    }

    public static void insertDataPhoneContacts(Context context, String userId,
                                               String Contact_number,
                                               String Contact_name, int is_pixal_user, int is_synced, String countryCode) {
        // Inserts one contact row; because contact_number is the primary key, a number that is
        // already stored cannot be added a second time.
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        captureDatabase.insertData(insertPhoneContactsData(userId,
                Contact_number, Contact_name, is_pixal_user, is_synced, countryCode),
                CaptureDatabaseTableCreation.TABLE_PHONE_CONTACTS);
        Log.e("contacts table ", " userId " + userId + " contactNumber " + Contact_number + " contactName " + Contact_name);
        captureDatabase.closeDatabase();
    }

    public static ContentValues insertPhoneContactsData(String Userid,
                                                        String Contact_number, String Contact_name,
                                                        int is_pixal_user, int is_synced, String countryCode) {
        // contact_id is never put here, so an inserted row leaves that column NULL.
        ContentValues values = new ContentValues();
        values.put(CaptureDatabaseTableCreation.USER_ID, Userid);
        values.put(CaptureDatabaseTableCreation.CONTACT_NUMBER, Contact_number);
        values.put(CaptureDatabaseTableCreation.CONTACT_NAME, Contact_name);
        values.put(CaptureDatabaseTableCreation.IS_PIXAL_USER, is_pixal_user);
        values.put(CaptureDatabaseTableCreation.IS_SYNCED, is_synced);
        values.put(CaptureDatabaseTableCreation.COUNTRY_CODE, countryCode);
        return values;
    }

    /**
     * Prepares contact rows for a batch without touching the database, one entry per list item in
     * list order. user_id is set to the empty string and both flags to 0, so each contact starts
     * as not a Pixal user and not synced. An empty list gives an empty result, and a null list
     * throws NullPointerException at size().
     */
    public static List<ContentValues> getPhoneContactsData(ArrayList<AllPixalContactsPojo> mNumbersList) {
        List<ContentValues> contentValues = new ArrayList<>();
        for (int i = 0; i < mNumbersList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(CaptureDatabaseTableCreation.USER_ID, "");
            values.put(CaptureDatabaseTableCreation.CONTACT_NUMBER, mNumbersList.get(i).getphone_no());
            values.put(CaptureDatabaseTableCreation.CONTACT_NAME, mNumbersList.get(i).getContact_name());
            values.put(CaptureDatabaseTableCreation.IS_PIXAL_USER, 0);
            values.put(CaptureDatabaseTableCreation.IS_SYNCED, 0);
            values.put(CaptureDatabaseTableCreation.COUNTRY_CODE, mNumbersList.get(i).getCountry_code());
            contentValues.add(values);
        }
        return contentValues;
    }

    /**
     * Builds only the five columns that change after an upload; callers apply these values through
     * their own update.
     */
    public static ContentValues updateImageDataAfterUpload(String IsUploaded,
                                                           String ImageId,
                                                           String AlbumId,
                                                           String ImageServerUrl, String share_status) {
        ContentValues updatedValues = new ContentValues();
        updatedValues.put(CaptureDatabaseTableCreation.IS_UPLOADED, IsUploaded);
        updatedValues.put(CaptureDatabaseTableCreation.IMAGE_ID, ImageId);
        updatedValues.put(CaptureDatabaseTableCreation.ALBUM_ID, AlbumId);
        updatedValues.put(CaptureDatabaseTableCreation.SHARED_URL, ImageServerUrl);
        updatedValues.put(CaptureDatabaseTableCreation.IS_SHARED, share_status);
        return updatedValues;
    }

    public static void UpdateImageDataAfterUpload(Context context,
                                                  String IsUploaded,
                                                  String ImageId,
                                                  String AlbumId,
                                                  String ImageServerUrl, String share_status, String whereId) {

        // Passes every argument straight to CaptureDatabase.UpdateImageData for the image table,
        // including whereId, and does nothing else.
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        captureDatabase.UpdateImageData(CaptureDatabaseTableCreation.TABLE_IMAGE_MASTER, IsUploaded, ImageId, AlbumId, ImageServerUrl, share_status, whereId);
        captureDatabase.closeDatabase();
    }


    public static void updateImagePath(Context context, String TableName, String newImagePath,
                                       String ColumnName, String whereCoulmn, String ImageId) {
        // Hands the table, target column, new value, filter column and filter value to
        // updateSpecificDataSingleColumn; updateShareStatus below makes the same call with a
        // status value instead of a path.
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        captureDatabase.updateSpecificDataSingleColumn(
                TableName, ColumnName, newImagePath,
                whereCoulmn,
                ImageId);
        captureDatabase.closeDatabase();
    }

    public static void updateOnActivityShared(Context context,
                                              String album_id, String is_shared) {
        Log.e("", "updateOnActivityShared--album_id----" + album_id);
        Log.e("", "updateOnActivityShared--is_shared----" + is_shared);
        // Logs the album id and share flag before opening the connection, so the values show up in
        // the log even if the update fails.
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        captureDatabase.updateOnActivityShared(
                album_id, is_shared
        );
        captureDatabase.closeDatabase();
    }

    public static void updateShareStatus(Context context, String TableName, String uploadStatus,
                                         String ColumnName, String whereCoulmn, String ImageId) {
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        captureDatabase.updateSpecificDataSingleColumn(
                TableName, ColumnName, uploadStatus,
                whereCoulmn,
                ImageId);
        captureDatabase.closeDatabase();
    }

    public static void markContactAsPixalUser(Context context, String PhoneNumber, String UserId, String ContactName) {
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        // The flags are passed as the string "1"; because these columns are declared INTEGER,
        // SQLite's type affinity stores them as the integer 1.
        captureDatabase.updateSpecificData(
                CaptureDatabaseTableCreation.TABLE_PHONE_CONTACTS, CaptureDatabaseTableCreation.USER_ID, UserId,
                CaptureDatabaseTableCreation.IS_PIXAL_USER, "1",
                CaptureDatabaseTableCreation.IS_SYNCED, "1",
                CaptureDatabaseTableCreation.CONTACT_NUMBER, PhoneNumber,
                CaptureDatabaseTableCreation.CONTACT_NAME, ContactName);
        captureDatabase.closeDatabase();

    }

    public static void updateImageData(Context context, String isUploaded, String isShared, String imageId) {
        CaptureDatabase captureDatabase = new CaptureDatabase(context);
        captureDatabase.openDatabase();
        // Sets is_uploaded and is_shared together for the image identified by image_id, in one
        // update call.
        captureDatabase.updateSpecificImageData(
                CaptureDatabaseTableCreation.TABLE_IMAGE_MASTER,
                CaptureDatabaseTableCreation.IS_UPLOADED, isUploaded,
                CaptureDatabaseTableCreation.IS_SHARED, isShared,
                CaptureDatabaseTableCreation.IMAGE_ID, imageId);
        captureDatabase.closeDatabase();
    }

    /**
     * Reads every image row with a fixed query, jumps to the last cursor row and builds one pojo
     * from it. moveToNext after the last row returns false, so the loop body runs exactly once. An
     * empty table returns null. Without ORDER BY, "last" follows SQLite's row order and not
     * necessarily the newest created_on. is_album_exist is not copied here.
     */
    public static AlbumImagePojo getLastImage(Context context, String query) {
        AlbumImagePojo imageObj = null;
        CaptureDatabase pixalDatabase = new CaptureDatabase(context);
        pixalDatabase.openDatabase();
        Cursor cursor = pixalDatabase.getData("SELECT * FROM tb_image_master");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();
            do {
                imageObj = new AlbumImagePojo();
                imageObj.setAlbum_id(cursor.getString(cursor.getColumnIndex("album_id")));
                imageObj.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
                imageObj.setImage_id(cursor.getString(cursor.getColumnIndex("image_id")));
                imageObj.setSharing_status(cursor.getString(cursor.getColumnIndex("is_shared")));
                imageObj.setIs_uploaded(cursor.getString(cursor.getColumnIndex("is_uploaded")));
                imageObj.setLocal_storage_path(cursor.getString(cursor.getColumnIndex("storage_path")));
                imageObj.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                imageObj.setShared_url(cursor.getString(cursor.getColumnIndex("shared_url")));
                imageObj.setThumb_url(cursor.getString(cursor.getColumnIndex("thumb_url")));
                imageObj.setDate_and_time(cursor.getString(cursor.getColumnIndex("created_on")));
                imageObj.setMode_id(cursor.getString(cursor.getColumnIndex("mode_id")));
                imageObj.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                imageObj.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                imageObj.setLocation(cursor.getString(cursor.getColumnIndex("location")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        pixalDatabase.closeDatabase();
        return imageObj;
    }

    public static ArrayList<AlbumImagePojo> getPixalImageArray(Context context, String query) {

        ArrayList<AlbumImagePojo> ImagesData = new ArrayList<AlbumImagePojo>();
        // Any exception is caught and printed, and the method then returns the rows collected
        // before the failure, which may be an empty list.
        try {
            AlbumImagePojo imagePojo;
            CaptureDatabase pixalDatabase = new CaptureDatabase(context);
            pixalDatabase.openDatabase();

            // Runs the caller's query as given. The loop reads fifteen image columns by name, so
            // the query must return all of them; SELECT * on tb_image_master does.
            Cursor cursor = pixalDatabase.getData(query);
            if (cursor != null && cursor.getCount() > 0) {
                // moveToFirst followed by a do-while visits each row exactly once; the count check
                // above keeps the body from running on an empty result.
                cursor.moveToFirst();

                do {
                    imagePojo = new AlbumImagePojo();
                    imagePojo.setAlbum_id(cursor.getString(cursor.getColumnIndex("album_id")));
                    imagePojo.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
                    imagePojo.setImage_id(cursor.getString(cursor.getColumnIndex("image_id")));
                    imagePojo.setSharing_status(cursor.getString(cursor.getColumnIndex("is_shared")));
                    imagePojo.setIs_uploaded(cursor.getString(cursor.getColumnIndex("is_uploaded")));
                    imagePojo.setLocal_storage_path(cursor.getString(cursor.getColumnIndex("storage_path")));
                    imagePojo.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                    imagePojo.setShared_url(cursor.getString(cursor.getColumnIndex("shared_url")));
                    imagePojo.setThumb_url(cursor.getString(cursor.getColumnIndex("thumb_url")));
                    imagePojo.setDate_and_time(cursor.getString(cursor.getColumnIndex("created_on")));
                    imagePojo.setMode_id(cursor.getString(cursor.getColumnIndex("mode_id")));
                    imagePojo.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                    imagePojo.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                    imagePojo.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                    // This column is read here but not in getLastImage, so pojos from the two
                    // methods differ in this field.
                    imagePojo.setIs_album_exist(cursor.getString(cursor.getColumnIndex("is_album_exist")));

                    ImagesData.add(imagePojo);
                    Log.i("All Images from Database-------",
                            cursor.getString(cursor.getColumnIndex("album_name"))
                                    + "         "
                                    + cursor.getString(cursor.getColumnIndex("album_id"))
                    );
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            // Logs how many rows were mapped before the connection is closed.
            Log.e("", "+++++++++" + ImagesData.size());
            pixalDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ImagesData;
    }
}
