package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Store;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationsActicityTest extends AppTest {

    @Test
    public void listShowsTheUsersNotificationsMarksThemReadAndOpensOne() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity album = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        Store.Notification added = server.store.addNotification(ann.user_id, "1", album, "New album", "Bob added you to Trip");
        // This notification belongs to a different user id, so the item count of one below shows
        // the list is filtered by user rather than holding every stored notification.
        server.store.addNotification("someone else", "1", album, "Other", "Not for Ann");

        NotificationsActicity list = Robolectric.buildActivity(NotificationsActicity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_notifications);
        // Both conditions are needed: the read flag is set on the server's record, and
        // getChildAt(0) below needs a laid-out row.
        waitFor(() -> added.read && rv.getChildCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("New album", ((TextView) row.findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals("Bob added you to Trip", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());

        row.findViewById(R.id.ll_notifications).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AlbumDetailParticipantActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(album.activity_id, opened.getStringExtra("album_id"));
    }
}
