/*
 * Turns incoming Firebase data messages into system notifications when the NOTIFICATION_SETTINGS
 * preference is "1". onMessageReceived pulls fields from the message's data map and passes them to
 * the twelve-argument sendNotification. That method picks a target activity from message_id,
 * builds a notification from the message text, and posts it under id 0. Because the Intent and
 * request code live in fields, they carry over from one message to the next when a case does not
 * set them.
 */
package com.ralneren.pixal.utils.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralneren.pixal.R;
import com.ralneren.pixal.ui.activities.AlbumDetailParticipantActivity;
import com.ralneren.pixal.ui.activities.NotificationsActicity;
import com.ralneren.pixal.ui.activities.PostCommentsActivity;
import com.ralneren.pixal.ui.activities.SplashActivity;
import com.ralneren.pixal.utils.PreferenceHandler;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Request code for the next PendingIntent. Only cases 1, 5 and 2 set it, so other messages
     * reuse the last value, which starts at 0.
     */
    int request_code = 0;
    /**
     * With a message_id that matches no case, this keeps the previous message's Intent, or stays
     * null for the first message.
     */
    private Intent intent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        com.ralneren.pixal.utils.Log.i("Notification", "receive");
        Map<String, String> data = remoteMessage.getData();
        // Notifications show only when the stored setting is exactly "1". A setting that was never
        // stored reads as "" and suppresses them.
        if (PreferenceHandler.readString(this, "NOTIFICATION_SETTINGS", "").equals("1")) {
            // The activity_id entry fills both the album_id and the activity_id parameters. Keys
            // absent from the data map arrive as null.
            sendNotification(data.get("notification"), data.get("message_id"), data.get("user_id"), data.get("message"), data.get("activity_id"),
                    data.get("description"), data.get("small_image"), data.get("big_image"), data.get("tickerText"), data.get("activity_id"), data.get("image_id"), data.get("title"));
        }

    }

    private void sendNotification(String notification_id, String message_id, String user_id, String message, String album_id, String description, String small_image,
                                  String big_image, String message_ticker, String activity_id, String image_id, String title) {
        try {
            android.util.Log.e("message----", message);
            android.util.Log.e("description----", description);
            android.util.Log.e("message id----", message_id);
            // A missing message_id makes this switch throw a NullPointerException. The catch below
            // swallows it, and nothing is posted.
            switch (message_id) {
                // Cases 1 and 5 both open the album detail screen for album_id.
                case "1":
                    intent = new Intent(this, AlbumDetailParticipantActivity.class);
                    android.util.Log.d("MyFirebaseMessaging", "activity_id" + album_id);
                    intent.putExtra("album_id", album_id);
                    intent.putExtra("NOTIFICATION", "NOTIFICATION");
                    // PendingIntents are told apart by request code and Intent, not by extras, so
                    // keying on the album id gives each album its own tap target. A non-numeric id
                    // throws NumberFormatException and drops the notification.
                    request_code = Integer.parseInt(album_id);
                    break;
                case "5":
                    intent = new Intent(this, AlbumDetailParticipantActivity.class);
                    android.util.Log.d("MyFirebaseMessaging", "activity_id" + album_id);
                    intent.putExtra("album_id", album_id);
                    intent.putExtra("NOTIFICATION", "NOTIFICATION");
                    request_code = Integer.parseInt(album_id);
                    break;
                case "2":
                    intent = new Intent(this, PostCommentsActivity.class);
                    intent.putExtra("image_id", image_id);
                    intent.putExtra("NOTIFICATION", "NOTIFICATION");
                    // The same request-code scheme, keyed on the image id.
                    request_code = Integer.parseInt(image_id);
                    break;
                // Case 3 opens the notifications list and also shows a toast. request_code keeps
                // its earlier value.
                case "3":
                    intent = new Intent(this, NotificationsActicity.class);
                    // messages arrive off the main thread: the toast is shown on it
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyFirebaseMessagingService.this, "Album has been deleted by owner", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                case "4":
                    intent = new Intent(this, NotificationsActicity.class);
                    break;
                default:
                    break;
            }
            if (intent != null) {
    /*Redirecting to activity when user click on notifications based on flag message_id*/
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The title is always "Pixal". The big text style shows the full message when the
            // notification is expanded.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle("Pixal")
                    .setContentText(message)
                    .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(message))

                    .setSound(defaultSoundUri);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // Both branches set the same small icon. Only Lollipop and later also get the launcher
            // bitmap as the large icon.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
            if (intent != null) {
                // With flags 0, an existing PendingIntent matching this request code and Intent is
                // reused as it stands. The distinct request codes above are what let each target
                // carry its own extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, request_code, intent, 0);
                notificationBuilder.setContentIntent(pendingIntent);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    /*Creating a notification every time the function is been called*/
            notificationManager.notify(0, /*ID of notification */notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a notification titled by message, with messageBody as its text, the launcher icon and
     * the default sound. It posts under the same id 0, so it replaces any notification the other
     * overloads posted.
     */
    private void sendNotification(String messageBody, String message, String messageId) {

        try {
            Intent intent = null;
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(message)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            if (intent != null) {
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                notificationBuilder.setContentIntent(pendingIntent);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    /*Creating a notification every time the function is been called*/
            notificationManager.notify(0, /*ID of notification */notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SplashActivity on tap through a one-shot PendingIntent, which can be sent only once.
     * It uses whatever request_code the last message left.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, request_code /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Firebase Push Notification")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
