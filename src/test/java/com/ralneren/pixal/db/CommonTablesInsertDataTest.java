/*
 * Exercises the static helpers for the image and contact tables, with Robolectric supplying the
 * application context. The first test inserts two images and marks one with `updateImageData`. It
 * then records upload results on the other and deletes the first by its local path, so reading the
 * table back should leave one row carrying the server fields. The second test stores a phone
 * contact and flags it as an app user. It then inserts the same contact list again and checks that
 * the flag and user id survive the repeat.
 */
package com.ralneren.pixal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.model.AllPixalContactsPojo;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTablesInsertDataTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads every row, so the size assertion counts whatever the insert, update and delete calls
     * left behind.
     */
    private static final String ALL = "SELECT * FROM tb_image_master";

    @Test
    public void imagesAreInsertedQueriedUpdatedAndDeleted() {
        CommonTablesInsertData.insertImageMasterData(app, "Trip", "img1", "a1", "0", "0", "/p/1.jpg", "1.jpg",
                "", "", "2026-12-18 10:00:00", "5", "", "", "", "1");
        CommonTablesInsertData.insertImageMasterData(app, "Trip", "img2", "a1", "0", "0", "/p/2.jpg", "2.jpg",
                "", "", "2026-12-18 10:01:00", "5", "", "", "", "1");

        CommonTablesInsertData.updateImageData(app, "1", "1", "img1");
        // This targets the second row, `img2`; the assertions below show that its image id becomes
        // `srv9` and its shared url becomes `uploads/9.jpg`.
        CommonTablesInsertData.UpdateImageDataAfterUpload(app, "1", "srv9", "a1", "uploads/9.jpg", "1", "img2");
        // This deletes by local storage path, which removes the `img1` row and leaves only the
        // updated `img2` row.
        CommonTablesInsertData.deleteAImage(app, "tb_image_master", "/p/1.jpg");

        ArrayList<AlbumImagePojo> images = CommonTablesInsertData.getPixalImageArray(app, ALL);
        assertEquals(1, images.size());
        // The id read back is the server id written by the upload update, not the original `img2`.
        assertEquals("srv9", images.get(0).getImage_id());
        assertEquals("uploads/9.jpg", images.get(0).getShared_url());
        assertEquals("Trip", images.get(0).getAlbumName());
    }

    @Test
    public void contactSyncKeepsEarlierResults() {
        ArrayList<AllPixalContactsPojo> contacts = new ArrayList<>();
        contacts.add(new AllPixalContactsPojo("Bob", "", "447700900002", "+44"));
        CaptureDatabase db = new CaptureDatabase(app);
        db.openDatabase();
        db.insertContactsInDb(CommonTablesInsertData.getPhoneContactsData(contacts), "tb_phone_contacts");
        db.closeDatabase();
        // The database is closed before this call and reopened after it.
        CommonTablesInsertData.markContactAsPixalUser(app, "447700900002", "u7", "Bob B");

        db.openDatabase();
        // This is a repeat sync of the same contact list, and it must neither add a second row nor
        // wipe `user_id` and `is_pixal_user`.
        db.insertContactsInDb(CommonTablesInsertData.getPhoneContactsData(contacts), "tb_phone_contacts");
        Cursor cursor = db.getData("SELECT * FROM tb_phone_contacts");
        assertTrue(cursor.moveToFirst());
        // One row means the second insert did not duplicate the contact with number
        // `447700900002`.
        assertEquals(1, cursor.getCount());
        assertEquals("u7", cursor.getString(cursor.getColumnIndex("user_id")));
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("is_pixal_user")));
        cursor.close();
        db.closeDatabase();
    }
}
