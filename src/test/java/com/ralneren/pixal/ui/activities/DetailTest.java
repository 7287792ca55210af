/*
 * Opens the album-owner, album-participant and event detail screens for activities placed in the
 * server's store. It presses their delete, exit, sharing, hashtag and participant controls, then
 * checks both the store records and what the screens show. activity() must run before anything
 * reads the ann field, since it signs the user in and sets that field; user() may run before it.
 * The open helper keeps its controller in screen so a test can pause and resume the latest screen.
 * Participant lists are read through the static mAddedParticipants fields of the screen classes.
 */
package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.R;
import com.ralneren.pixal.db.CommonTablesInsertData;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner's and a participant's album screens and the event details, on the stand-in. */
public class DetailTest extends AppTest {
    /**
     * Set by activity(); null until that runs.
     */
    private Store.User ann;
    /**
     * Controller of the screen last opened by the three-argument open, kept so a test can pause
     * and resume it to rerun onResume.
     */
    private ActivityController<?> screen;

    /** Ann signed in, and an activity of the owner (Ann when null) with Ann and the others in it. */
    private Store.Activity activity(String mode, Store.User owner, Store.User... others) {
        // Signs in on every call, so each test calls this once.
        ann = signIn("Ann", "ann@example.com", "447700900001");
        // A null owner makes the signed-in user the owner; otherwise that user joins as an
        // ordinary participant before the others.
        Store.Activity a = server.store.addActivity(mode, owner == null ? ann.user_id : owner.user_id, "Trip");
        if (owner != null) join(a, ann);
        for (Store.User u : others) join(a, u);
        return a;
    }

    private Store.User user(String name) {
        // The phone number ends with the count of stored users, so successive calls get distinct
        // numbers as long as each adds one user; with two users stored, it ends in 102.
        return server.store.addUser(name, name + "@example.com", "44770090010" + server.store.users.size());
    }

    private <T extends Activity> T open(Class<T> cls, String key, String id) throws Exception {
        // setup() takes the activity through create, start and resume before returning.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra(key, id)).setup();
        screen = c;
        // Waits until the participants list has an adapter, then idles the main looper so queued
        // layout runs and rows exist as children.
        waitFor(() -> ((RecyclerView) c.get().findViewById(R.id.mRecyclerView_participants)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * The position is a child index among laid-out views, which matches the item position only
     * while the list is unscrolled.
     */
    private static String row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView_participants);
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    private static void yes() throws Exception {
        // Confirms the MaterialDialog that dialog() returns; call it right after the click that
        // raised the confirmation.
        dialog(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void ownerRemovesAndAddsParticipantsSwitchesSharingAndDeletes() throws Exception {
        Store.User bob = user("Bob"), cid = user("Cid"), dee = user("Dee");
        Store.Activity trip = activity(Store.ALBUM, null, bob, cid);
        AlbumDetailOwner owner = open(AlbumDetailOwner.class, "album_id", trip.activity_id);
        assertEquals("Trip", ((TextView) owner.findViewById(R.id.tv_title)).getText());
        // Two entries: the two added users, not the signed-in owner.
        assertEquals(2, AlbumDetailOwner.mAddedParticipants.size());
        assertEquals("Bob", row(owner, 0));

        ((RecyclerView) owner.findViewById(R.id.mRecyclerView_participants)).getChildAt(0)
                .findViewById(R.id.ll_delete_participant).performClick();
        // Confirms the removal; the store and the static list are then polled, since both change
        // only after the reply.
        yes();
        waitFor(() -> trip.participant(bob.user_id) == null);
        waitFor(() -> AlbumDetailOwner.mAddedParticipants.size() == 1);

        // Local phone contacts that feed the picker; both belong to stored users, but Cid already
        // takes part.
        CommonTablesInsertData.insertDataPhoneContacts(app, dee.user_id, dee.phone_no, "Dee", 1, 1, "44");
        CommonTablesInsertData.insertDataPhoneContacts(app, cid.user_id, cid.phone_no, "Cid", 1, 1, "44");
        owner.findViewById(R.id.ll_add_participants).performClick();
        Intent edit = shadowOf(owner).getNextStartedActivity();
        assertTrue(edit.hasExtra("edit_participants"));
        // Built from the started intent, so it gets the edit_participants extra.
        AddParticipantsAlbumActivity add = Robolectric.buildActivity(AddParticipantsAlbumActivity.class, edit).setup().get();
        RecyclerView contacts = add.findViewById(R.id.mRecyclerView_participants);
        assertEquals(1, contacts.getAdapter().getItemCount());  // Cid is in already
        assertEquals("Dee", ((TextView) contacts.getChildAt(0).findViewById(R.id.tv_contact_name)).getText());
        // Tapping the row selects the contact; Done sends the addition and finishes the picker.
        contacts.getChildAt(0).performClick();
        add.findViewById(R.id.ll_done).performClick();
        waitFor(add::isFinishing);
        assertNotNull(trip.participant(dee.user_id));
        // The added user gets the first stored notification, with type 1.
        assertEquals(dee.user_id, server.store.notifications.get(0).user_id);
        assertEquals("1", server.store.notifications.get(0).type);

        // As owner, the switch changes the activity's own sharing flag.
        owner.findViewById(R.id.ll_pixal_sharing).performClick();
        waitFor(() -> trip.pixal_sharing.equals("0"));

        // As owner, exiting deletes the whole activity from the store once confirmed.
        owner.findViewById(R.id.ll_exit).performClick();
        yes();
        waitFor(owner::isFinishing);
        assertNull(server.store.activity(trip.activity_id));
    }

    @Test
    public void participantFromANotificationSwitchesSharingAndLeaves() throws Exception {
        Store.User bob = user("Bob");
        Store.Activity trip = activity(Store.ALBUM, bob);
        Store.Notification added = server.store.addNotification(ann.user_id, "1", trip, "Trip", "Bob added you");
        // The NOTIFICATION extra marks the screen as opened from a notification; the wait below
        // also needs the stored notification to turn read.
        Intent intent = new Intent(app, AlbumDetailParticipantActivity.class).putExtra("album_id", trip.activity_id)
                .putExtra("NOTIFICATION", "NOTIFICATION");
        AlbumDetailParticipantActivity screen = Robolectric.buildActivity(AlbumDetailParticipantActivity.class, intent).setup().get();
        waitFor(() -> added.read && ((RecyclerView) screen.findViewById(R.id.mRecyclerView_participants)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The owner's row comes first, then the signed-in participant's.
        assertEquals("Bob", row(screen, 0));
        assertEquals("Ann", row(screen, 1));

        screen.findViewById(R.id.ll_pixal_sharing).performClick();
        // A participant's switches change only that participant's flags; the activity-wide
        // pixal_sharing stays 1, as checked below.
        waitFor(() -> trip.participant(ann.user_id).pixal_sharing.equals("0"));
        screen.findViewById(R.id.ll_hashtag_sharing).performClick();
        waitFor(() -> trip.participant(ann.user_id).hashtag_sharing.equals("0"));
        assertEquals("1", trip.pixal_sharing);

        screen.findViewById(R.id.ll_exit).performClick();
        yes();
        waitFor(screen::isFinishing);
        // Leaving removes the participant, not the activity.
        assertNull(trip.participant(ann.user_id));
    }

    @Test
    public void eventShowsItsDetailsSwitchesSharingEditsTagsAndIsLeft() throws Exception {
        Store.User bob = user("Bob");
        Store.Activity party = activity(Store.EVENT, bob);
        // The screen shows only the times, in 12-hour form: 12:30 becomes 12:30 PM and 18:05
        // becomes 6:05 PM.
        party.start_date = "2024-06-01 12:30:00";
        party.end_date = "2024-06-01 18:05:00";
        party.additional_tags = "#beach";
        // One local image row for this event; its sharing status is what shared() reads.
        CommonTablesInsertData.insertImageMasterData(app, "Trip", "9", party.activity_id, "1", "1", "", "", "", "",
                "", "4", "", "", "", "1");
        EventsDetailPage event = open(EventsDetailPage.class, "EVENT_ID", party.activity_id);
        assertEquals("12:30 PM to 6:05 PM", ((TextView) event.findViewById(R.id.tv_timings)).getText());
        // An event without a description shows this fallback text.
        assertEquals("No Description Available", ((TextView) event.findViewById(R.id.tv_event_desc)).getText());
        TextView tagsText = event.findViewById(R.id.tv_hashtags_text_event);
        assertTrue(tagsText.isShown());
        assertEquals("#beach", tagsText.getText());
        assertEquals("Bob", row(event, 0));
        // One entry, the owner, even though the signed-in user also joined.
        assertEquals(1, EventsDetailPage.mAddedParticipants.size());

        // Hashtag sharing changes the participant's flag but leaves the local image's sharing
        // status at 1.
        event.findViewById(R.id.ll_hashtag_sharing).performClick();
        waitFor(() -> party.participant(ann.user_id).hashtag_sharing.equals("0"));
        assertEquals("1", shared());
        // Pixal sharing sets the local image row to 0 as well as the participant's flag.
        event.findViewById(R.id.ll_pixal_sharing).performClick();
        waitFor(() -> shared().equals("0"));
        assertEquals("0", party.participant(ann.user_id).pixal_sharing);

        event.findViewById(R.id.ll_hashtags).performClick();
        Intent tags = shadowOf(event).getNextStartedActivity();
        AdditionalHashTagsActivity edit = Robolectric.buildActivity(AdditionalHashTagsActivity.class, tags).setup().get();
        ((EditText) edit.findViewById(R.id.et_additional_hashtags)).setText("#Sun");
        edit.findViewById(R.id.ll_add_hashtag).performClick();
        edit.findViewById(R.id.ll_done).performClick();
        assertTrue(edit.isFinishing());
        // Pausing and resuming reruns onResume on the event screen, after which tagsText, the same
        // view as before, holds both the old and the added tag.
        screen.pause().resume();
        String shown = tagsText.getText().toString();
        assertTrue(shown, shown.contains("#beach") && shown.contains("#sun"));

        // As a participant, deleting the event only removes that user from it.
        event.findViewById(R.id.ll_delete_event).performClick();
        yes();
        waitFor(() -> party.participant(ann.user_id) == null);
        assertTrue(event.isFinishing());

        Store.Activity own = server.store.addActivity(Store.EVENT, ann.user_id, "Synced");  // e.g. from the calendar
        own.start_date = own.end_date = party.start_date;
        EventsDetailPage mine = Robolectric.buildActivity(EventsDetailPage.class,
                new Intent(app, EventsDetailPage.class).putExtra("EVENT_ID", own.activity_id)).setup().get();
        // With no participants the empty label shows instead of a list, so this screen is built
        // directly rather than through open, whose wait needs an adapter.
        waitFor(() -> mine.findViewById(R.id.tv_no_participants).isShown());
        mine.findViewById(R.id.ll_delete_event).performClick();
        yes();
        // Deleting an event the user owns removes it from the store.
        waitFor(() -> server.store.activity(own.activity_id) == null);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void sharingSwitchesGoBackWhenNoServerAnswers() throws Exception {
        Store.Activity party = activity(Store.EVENT, user("Bob"));
        party.start_date = party.end_date = "2024-06-01 12:30:00";
        EventsDetailPage event = open(EventsDetailPage.class, "EVENT_ID", party.activity_id);
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        AlbumDetailOwner album = open(AlbumDetailOwner.class, "album_id", trip.activity_id);
        // Both screens load first; only after that is the app pointed at a stopped server, so only
        // the switch requests fail.
        pointAtStoppedServer();
        // Each row holds a screen, the layout that is clicked and the switch it drives; the ids
        // are boxed Integers, unboxed by the casts below.
        Object[][] rows = {{event, R.id.ll_pixal_sharing, R.id.switch_pixal_sharing_event},
                {event, R.id.ll_hashtag_sharing, R.id.switch_hashtags_events},
                {album, R.id.ll_pixal_sharing, R.id.switch_pixal_sharing}, {album, R.id.ll_hashtag_sharing, R.id.switch_hashtags}};
        for (Object[] row : rows) {
            Activity screen = (Activity) row[0];
            SwitchCompat toggle = screen.findViewById((int) row[2]);
            boolean was = toggle.isChecked();
            // The toast count is taken before the click, so each row needs a new toast of its own
            // even though the text repeats.
            int toasts = ShadowToast.shownToastCount();
            screen.findViewById((int) row[1]).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
            assertEquals("Some unknown error occured", ShadowToast.getTextOfLatestToast());
            // After the failure the switch is back in its earlier state.
            assertEquals(was, toggle.isChecked());
        }
    }

    private String shared() {
        // Reads the first row of the local image table; it throws if the table is empty, so it
        // relies on the image inserted earlier in the test.
        return CommonTablesInsertData.getPixalImageArray(app, "SELECT * FROM tb_image_master").get(0).getSharing_status();
    }

    @Test
    public void onlyTheOwnerRemovesAndABlockedUserIsTold() throws Exception {
        Store.User bob = user("Bob"), cid = user("Cid");
        Store.Activity trip = activity(Store.ALBUM, bob, cid);
        AlbumDetailOwner screen = open(AlbumDetailOwner.class, "album_id", trip.activity_id);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView_participants);
        // The signed-in user is only a participant here, even though this is the owner screen.
        assertEquals("Cid", row(screen, 1));
        list.getChildAt(1).findViewById(R.id.ll_delete_participant).performClick();
        yes();
        // The server refuses a non-owner; the toast carries its message, and the participant
        // stays.
        waitFor(() -> "Only the owner can change the participants".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(trip.participant(cid.user_id));

        // Blocking the signed-in user makes the same request come back as blocked.
        ann.blocked = true;
        list.getChildAt(1).findViewById(R.id.ll_delete_participant).performClick();
        yes();
        // The confirmation was a MaterialDialog too, so the title check is what tells the blocked
        // dialog apart.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "Blocked by admin".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        assertNotNull(trip.participant(cid.user_id));
    }
}
