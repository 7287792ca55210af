package com.ralneren.pixal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The app's SQLite store; the tables of CaptureDatabaseTableCreation are made on first open.
 * Each instance has its own connection, so one can be used per thread.
 */
public class CaptureDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "capture.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase db;

    public CaptureDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CaptureDatabaseTableCreation.CREATE_TABLE_ALBUM_MASTER);
        db.execSQL(CaptureDatabaseTableCreation.CREATE_TABLE_IMAGE_MASTER);
        db.execSQL(CaptureDatabaseTableCreation.CREATE_TABLE_PHONE_CONTACTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        db = getWritableDatabase();
    }

    public void closeDatabase() {
        close();
    }

    /**
     * runs a query; the caller closes the cursor
     */
    public Cursor getData(String query) {
        return db.rawQuery(query, null);
    }

    public long insertData(ContentValues values, String tableName) {
        return db.insert(tableName, null, values);
    }

    /**
     * inserts the contacts in one transaction; a number already stored keeps its row and sync results
     */
    public void insertContactsInDb(List<ContentValues> contacts, String tableName) {
        db.beginTransaction();
        try {
            for (ContentValues values : contacts) {
                db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int deleteData(String tableName, String whereClause, String[] whereArgs) {
        return db.delete(tableName, whereClause, whereArgs);
    }

    /**
     * stores the server's ids, url and share status on the uploaded image whose local image_id is whereId
     */
    public int UpdateImageData(String tableName, String isUploaded, String imageId, String albumId,
                               String serverUrl, String shareStatus, String whereId) {
        return db.update(tableName, CommonTablesInsertData.updateImageDataAfterUpload(isUploaded, imageId, albumId, serverUrl, shareStatus),
                CaptureDatabaseTableCreation.IMAGE_ID + "=?", new String[]{whereId});
    }

    public int updateSpecificDataSingleColumn(String tableName, String column, String value,
                                              String whereColumn, String whereValue) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return db.update(tableName, values, whereColumn + "=?", new String[]{whereValue});
    }

    /**
     * sets the share status of every image of an album
     */
    public int updateOnActivityShared(String albumId, String isShared) {
        return updateSpecificDataSingleColumn(CaptureDatabaseTableCreation.TABLE_IMAGE_MASTER,
                CaptureDatabaseTableCreation.IS_SHARED, isShared, CaptureDatabaseTableCreation.ALBUM_ID, albumId);
    }

    /**
     * sets four columns on the rows where whereColumn (the fourth pair) equals whereValue
     */
    public int updateSpecificData(String tableName, String column1, String value1, String column2, String value2,
                                  String column3, String value3, String whereColumn, String whereValue,
                                  String column5, String value5) {
        ContentValues values = new ContentValues();
        values.put(column1, value1);
        values.put(column2, value2);
        values.put(column3, value3);
        values.put(column5, value5);
        return db.update(tableName, values, whereColumn + "=?", new String[]{whereValue});
    }

    public int updateSpecificImageData(String tableName, String column1, String value1, String column2, String value2,
                                       String whereColumn, String whereValue) {
        ContentValues values = new ContentValues();
        values.put(column1, value1);
        values.put(column2, value2);
        return db.update(tableName, values, whereColumn + "=?", new String[]{whereValue});
    }
}
