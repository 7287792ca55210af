/*
 * Exercises the add-participants screen: syncing address-book contacts with app users, searching
 * and ticking contacts and groups, making and deleting groups through dialogs, and sending the
 * selection from done. Each test builds the activity with Robolectric and drives its views.
 * waitFor covers work that finishes off the main thread, and results are read from the activity's
 * static selection lists and from server.store. Because those lists are static, the base class
 * clears them before every test. Tests that build the screen twice rely on the selection carrying
 * over between instances.
 */
package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInServer;
import backend.Store;
import com.ralneren.pixal.R;
import com.ralneren.pixal.model.ParticipantsAddNewAlbumPojo;
import com.ralneren.pixal.utils.PreferenceHandler;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewAlbumParticipantsTest extends NewAlbumScreens {

    /** The device's address book. */
    public static class PhoneBook extends QueryProvider {
        /**
         * Answers every query with the same three rows, whatever the uri, projection or selection.
         * One number has no leading "+" and two have one.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            phones.addRow(new Object[]{"Dee", "07700-900004"});
            phones.addRow(new Object[]{"Bobby", "+44 7700 900002"});
            phones.addRow(new Object[]{"Zed", "+44 7700 900009"});
            return phones;
        }
    }

    /**
     * Reads the contact name shown at the given adapter position of the participants list.
     */
    private static String name(AddParticipantsAlbumActivity screen, int position) {
        return ((TextView) row(screen, R.id.mRecyclerView_participants, position).findViewById(R.id.tv_contact_name)).getText().toString();
    }

    @Test
    public void phoneContactsThatUseTheAppAreSynced() throws Exception {
        // Registers PhoneBook as the contacts provider and grants READ_CONTACTS so the screen can
        // query it. With "gb" stored as the country, the row without "+" is expected to match as
        // well (Dee D below).
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PreferenceHandler.writeString(app, "USER_COUNTRY_CODE", "gb");
        for (String[] user : new String[][]{{"Bob", "7700900002"}, {"Dee D", "7700900004"}}) {
            server.store.addUser(user[0], user[0].charAt(0) + "@example.com", user[1]).country_code = "+44";
        }
        ActivityController<AddParticipantsAlbumActivity> controller = Robolectric.buildActivity(AddParticipantsAlbumActivity.class).setup();
        AddParticipantsAlbumActivity screen = controller.get();
        waitFor(() -> "Contacts Synced".equals(ShadowToast.getTextOfLatestToast()));
        // Only the two store users are listed; Zed has no account yet. Rows show the account
        // names, not the address-book ones ("Bobby"), in the address book's row order.
        assertEquals(2, count(screen, R.id.mRecyclerView_participants));
        assertEquals("Dee D", name(screen, 0));
        assertEquals("Bob", name(screen, 1));

        // with every contact a synced app user, the next resume has nothing to send and still reports the sync
        contact("Zed", "7700900009");
        // Resetting makes the wait below see only a toast from the new sync, not the earlier one.
        ShadowToast.reset();
        // Pausing and resuming runs the sync again. The third row is Zed, whom contact() has just
        // put into the local table as an app user.
        controller.pause().resume();
        waitFor(() -> "Contacts Synced".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, count(screen, R.id.mRecyclerView_participants));
    }

    @Test
    public void contactsAfterALocalNumberAreSyncedWhenTheUsersCountryIsUnknown() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Unlike the test above, no USER_COUNTRY_CODE is written here.
        server.store.addUser("Zed", "z@example.com", "7700900009").country_code = "+44";
        AddParticipantsAlbumActivity screen = Robolectric.buildActivity(AddParticipantsAlbumActivity.class).setup().get();
        waitFor(() -> "Contacts Synced".equals(ShadowToast.getTextOfLatestToast()));
        // Only Zed matches. The row without "+" ahead of Zed's does not stop the later rows from
        // syncing.
        assertEquals(1, count(screen, R.id.mRecyclerView_participants));
        assertEquals("Zed", name(screen, 0));
    }

    @Test
    public void contactsAndGroupsAreSearchedAndTicked() throws Exception {
        // contact() writes both users straight into the local contacts table, so no provider is
        // needed here.
        contact("Bob", "7700900002");
        Store.User cara = contact("Cara", "7700900003");
        Store.Group friends = group("Friends");
        group("Family");
        AddParticipantsAlbumActivity screen = Robolectric.buildActivity(AddParticipantsAlbumActivity.class).setup().get();
        // Groups load asynchronously from the server. Done before any tick must then be refused
        // with a toast.
        waitFor(() -> count(screen, R.id.mRecyclerView_groups) == 2);
        screen.findViewById(R.id.ll_done).performClick();
        assertEquals("Please enter Participants/Group", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_search_participants)).setText("car");
        // Typing "car" filters the list down to Cara, so position 0 is now her row.
        waitFor(() -> count(screen, R.id.mRecyclerView_participants) == 1);
        assertEquals("Cara", name(screen, 0));
        // Ticks Cara. Then group row 0 is ticked, row 1 is ticked and row 0 is unticked, leaving
        // only row 1. The assert below expects that row to be Friends, so the list shows Family
        // first.
        row(screen, R.id.mRecyclerView_participants, 0).findViewById(R.id.rl_select_contact).performClick();
        row(screen, R.id.mRecyclerView_groups, 0).findViewById(R.id.rl_select_group).performClick();
        row(screen, R.id.mRecyclerView_groups, 1).findViewById(R.id.rl_select_group).performClick();
        row(screen, R.id.mRecyclerView_groups, 0).findViewById(R.id.rl_select_group).performClick();
        ((RecyclerView) screen.findViewById(R.id.mRecyclerView_groups)).getAdapter().notifyDataSetChanged();
        row(screen, R.id.mRecyclerView_groups, 0);  // the unticked row bound again leaves the other tick
        // Done now finishes the screen and fills the static mSelectedContacts and mSelectedGroups
        // checked below.
        screen.findViewById(R.id.ll_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(cara.user_id, AddParticipantsAlbumActivity.mSelectedContacts.get(0).getParticipant_user_id());
        assertEquals(1, AddParticipantsAlbumActivity.mSelectedGroups.size());
        assertEquals(friends.group_id, AddParticipantsAlbumActivity.mSelectedGroups.get(0).getId());
    }

    @Test
    public void groupIsMadeFromTickedContactsAndDeleted() throws Exception {
        Store.User bob = contact("Bob", "7700900002");
        AddParticipantsAlbumActivity screen = Robolectric.buildActivity(AddParticipantsAlbumActivity.class).setup().get();
        // Making a group with nothing ticked only shows a toast.
        screen.findViewById(R.id.tv_add_group_participants).performClick();
        assertEquals("Please add atleast one participant to group", ShadowToast.getTextOfLatestToast());

        row(screen, R.id.mRecyclerView_participants, 0).findViewById(R.id.rl_select_contact).performClick();
        screen.findViewById(R.id.tv_add_group_participants).performClick();
        // Idling the main looper lets the dialog held in screen.dialog show before its buttons are
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Positive with an empty name is refused with a toast, and the dialog stays usable for the
        // second attempt.
        screen.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter group name", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.dialog.findViewById(R.id.et_name)).setText("Family");
        screen.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(screen, R.id.mRecyclerView_groups) == 1);
        // The new group is the store's first, with the ticked Bob as its member.
        Store.Group family = server.store.groups.get(0);
        assertEquals("Family", family.title);
        assertEquals(bob.user_id, family.members.get(0));

        // Deleting asks for confirmation in an AlertDialog. Only after its positive button does
        // the group leave both the list and the store.
        row(screen, R.id.mRecyclerView_groups, 0).findViewById(R.id.iv_delete_group).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(screen, R.id.mRecyclerView_groups) == 0);
        assertTrue(server.store.groups.isEmpty());
    }

    /**
     * Clicks a contact row's select area, which toggles its tick.
     */
    private static void tick(AddParticipantsAlbumActivity screen, int position) {
        row(screen, R.id.mRecyclerView_participants, position).findViewById(R.id.rl_select_contact).performClick();
    }

    /**
     * Opens the new-group dialog, idles the main looper so it shows, names the group and confirms.
     * It does not wait for the server.
     */
    private static void makeGroup(AddParticipantsAlbumActivity screen, String name) {
        screen.findViewById(R.id.tv_add_group_participants).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) screen.dialog.findViewById(R.id.et_name)).setText(name);
        screen.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void doneAndNewGroupsSendOnlyTheCurrentTicks() throws Exception {
        Store.User eve = contact("Eve", "7700900005");
        contact("Fay", "7700900006");
        AddParticipantsAlbumActivity screen = Robolectric.buildActivity(AddParticipantsAlbumActivity.class).setup().get();
        // Ticks both contacts before the offline attempt.
        tick(screen, 0);
        tick(screen, 1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, this first "Pals" is expected never to reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        makeGroup(screen, "Pals");  // offline: not sent
        shadowOf(cm).setActiveNetworkInfo(online);
        // Unticks Fay, so the second "Pals" must carry only Eve's id, not the ticks from the
        // offline attempt.
        tick(screen, 1);
        makeGroup(screen, "Pals");
        waitFor(() -> server.store.groups.size() == 1);
        assertEquals(Arrays.asList(eve.user_id), server.store.groups.get(0).members);

        // The ticked-user list is expected to empty once the group is made, so the ticks below
        // start from none.
        waitFor(() -> AddParticipantsAlbumActivity.mSelectedUserArrayList.isEmpty());
        tick(screen, 0);
        tick(screen, 1);
        screen.findViewById(R.id.ll_done).performClick();
        // A new instance shares the static selection, so both contacts start ticked here.
        AddParticipantsAlbumActivity again = Robolectric.buildActivity(AddParticipantsAlbumActivity.class).setup().get();
        tick(again, 1);  // Fay unticked
        again.findViewById(R.id.ll_done).performClick();
        // Only Eve remains. The list comparison uses ParticipantsAddNewAlbumPojo's equals.
        assertEquals(Arrays.asList(new ParticipantsAddNewAlbumPojo(eve.user_id)), AddParticipantsAlbumActivity.mSelectedContacts);

        List<Integer> sent = new CopyOnWriteArrayList<>();  // filled on the server's thread
        // Records how many members each addDeleteParticipant call sends, and answers with a
        // failure so the screen stays open for another done.
        server.on("/api/activities/addDeleteParticipant", call -> {
            sent.add(call.array("members").size());
            return StandInServer.failure("Please try again");
        });
        // Opens the screen in edit mode for a new album owned by Ann, so done posts to
        // addDeleteParticipant.
        Intent edit = new Intent(app, AddParticipantsAlbumActivity.class).putExtra("edit_participants", "edit_participants")
                .putExtra("album_id", server.store.addActivity(Store.ALBUM, ann.user_id, "Trip").activity_id);
        AddParticipantsAlbumActivity add = Robolectric.buildActivity(AddParticipantsAlbumActivity.class, edit).setup().get();
        add.findViewById(R.id.ll_done).performClick();
        waitFor(() -> sent.size() == 1);
        add.findViewById(R.id.ll_done).performClick();  // again after the error
        waitFor(() -> sent.size() == 2);
        // The first call and the retry after the error each send exactly one member.
        assertEquals(Arrays.asList(1, 1), sent);

        makeGroup(add, "Mates");  // Fay, unticked on the later screen, stays out
        waitFor(() -> server.store.groups.size() == 2);
        // The second group, at index 1, holds only Eve.
        assertEquals(Arrays.asList(eve.user_id), server.store.groups.get(1).members);
    }

    @Test
    public void friendsAreInvitedThroughTheShareSheet() {
        // Invite starts a chooser that wraps an ACTION_SEND intent. The inner intent is read from
        // EXTRA_INTENT, and the screen itself stays open.
        AddParticipantsAlbumActivity screen = Robolectric.buildActivity(AddParticipantsAlbumActivity.class).setup().get();
        screen.findViewById(R.id.ll_invite_friends).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out Pixal Application"));
        assertFalse(screen.isFinishing());
    }
}
