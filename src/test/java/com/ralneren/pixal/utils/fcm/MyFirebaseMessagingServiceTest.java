/*
 * Hands data messages straight to the messaging service's onMessageReceived and inspects the
 * notification it posts. The message_id picks where a tap leads: "1" to the album, "2" to the
 * image's comments, and, in the case tested, "3" to the notifications list with a toast. Setup
 * turns notifications on in preferences and creates a fresh service for each test. The last test
 * starts the comments screen as a notification would and checks that the stored notification
 * becomes read.
 */
package com.ralneren.pixal.utils.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.Store;
import com.google.firebase.messaging.RemoteMessage;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.ui.activities.AlbumDetailParticipantActivity;
import com.ralneren.pixal.ui.activities.NotificationsActicity;
import com.ralneren.pixal.ui.activities.PostCommentsActivity;
import com.ralneren.pixal.utils.PreferenceHandler;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyFirebaseMessagingServiceTest extends AppTest {

    private MyFirebaseMessagingService service;

    @Before
    public void notificationsOn() {
        PreferenceHandler.writeString(app, "NOTIFICATION_SETTINGS", "1");
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Every message gets message_id plus a fixed message and description. The pairs are then read
     * as key, value, key, value, so an odd count reads past the array's end.
     */
    private static RemoteMessage message(String messageId, String... pairs) {
        Map<String, String> data = new HashMap<>();
        data.put("message_id", messageId);
        data.put("message", "Hello");
        data.put("description", "Something happened");
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        return new RemoteMessage(data);
    }

    /** The intent the latest notification opens, or null if it opens none. */
    private Intent opened() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the notification posted with id 0, then the intent saved in its PendingIntent.
        Notification n = shadowOf(nm).getNotification(0);
        return n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void commentMessageOpensTheImagesComments() {
        service.onMessageReceived(message("2", "image_id", "42", "activity_id", "7"));
        Intent intent = opened();
        assertEquals(PostCommentsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("image_id"));
        assertTrue(intent.hasExtra("NOTIFICATION"));
        // The flags must be exactly new task plus clear top, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    @Test
    public void nothingIsPostedWhenNotificationsAreOff() {
        // Overrides the "1" written in setup; with "0" the manager ends up holding no
        // notification.
        PreferenceHandler.writeString(app, "NOTIFICATION_SETTINGS", "0");
        service.onMessageReceived(message("2", "image_id", "42", "activity_id", "7"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void albumMessageOpensTheAlbum() {
        service.onMessageReceived(message("1", "activity_id", "7"));
        assertEquals(AlbumDetailParticipantActivity.class.getName(), opened().getComponent().getClassName());
        assertEquals("7", opened().getStringExtra("album_id"));
    }

    @Test
    public void deletedAlbumMessageWithoutIdsIsPostedFromFirebasesThread() throws Exception {
        // Run on another thread and joined, the notification is already posted afterwards. The
        // toast shows only once the main looper has run what the service posted to it.
        Thread worker = new Thread(() -> service.onMessageReceived(message("3")));
        worker.start();
        worker.join();
        assertEquals(NotificationsActicity.class.getName(), opened().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Album has been deleted by owner", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsOpenedFromANotificationMarkItRead() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Notification n = server.store.addNotification(ann.user_id, "2",
                server.store.addActivity(Store.ALBUM, ann.user_id, "Trip"), "New comment", "Bob commented on your image");
        // The NOTIFICATION extra is what a notification's intent carries, as the first test shows.
        // With it the screen marks the stored notification read on the server.
        Intent intent = new Intent(app, PostCommentsActivity.class).putExtra("image_id", "1").putExtra("NOTIFICATION", "NOTIFICATION");
        Robolectric.buildActivity(PostCommentsActivity.class, intent).setup();
        waitFor(() -> n.read);
    }
}
