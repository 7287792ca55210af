/*
 * Base for the new-album tests. Before each test it empties every static selection, title, image
 * and location the screens keep, then signs a user in. Its helpers seed users, local contacts and
 * groups, and follow a started intent to the next screen. Because the activities keep state in
 * static fields, skipping the reset would let one test's ticks, tags or title leak into the next.
 */
package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.Store;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.db.CaptureDatabase;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.AllPixalContactsPojo;
import com.ralneren.pixal.service.LocationTrackService;
import com.ralneren.pixal.ui.adapters.AddParticipantsAdapter;
import java.util.ArrayList;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Shared steps of the new-album screens' tests: a signed-in Ann and empty selections. */
public abstract class NewAlbumScreens extends AppTest {
    /**
     * Set by freshScreens. group() makes this user the owner, and tests treat them as the
     * signed-in user.
     */
    protected Store.User ann;

    @Before
    public void freshScreens() {
        AddParticipantsAlbumActivity.mSelectedContacts.clear();
        AddParticipantsAlbumActivity.mSelectedGroups.clear();
        AddParticipantsAlbumActivity.mSelectedUserArrayList.clear();
        AddParticipantsAlbumActivity.mSelectedGroupArrayList.clear();
        AddParticipantsAdapter.allSelectedContactsData.clear();
        AdditionalHashTagsActivity.tagsList.clear();
        // An empty title and image are the "nothing entered" state: back finishes at once, and
        // done asks for a title.
        AddTitleAddNewAlbumActivity.albumTitle = "";
        AddTitleAddNewAlbumActivity.mImageUrl = "";
        // Cleared so a location recorded in one test does not carry into the next.
        LocationTrackService.mCurrentLocation = null;
        ann = signIn("Ann", "ann@example.com", "7700900001");
    }

    /** A user with this UK number, already marked as an app user in Ann's tb_phone_contacts. */
    protected Store.User contact(String name, String number) {
        Store.User user = server.store.addUser(name, name.toLowerCase() + "@example.com", number);
        user.country_code = "+44";
        ArrayList<AllPixalContactsPojo> rows = new ArrayList<>();
        // The local row stores the number with "44" in front, the same key later passed to
        // markContactAsPixalUser.
        rows.add(new AllPixalContactsPojo(name, "", "44" + number, "+44"));
        // The database is opened and closed around this single insert.
        CaptureDatabase db = new CaptureDatabase(app);
        db.openDatabase();
        db.insertContactsInDb(CommonTablesInsertData.getPhoneContactsData(rows), "tb_phone_contacts");
        db.closeDatabase();
        CommonTablesInsertData.markContactAsPixalUser(app, "44" + number, user.user_id, name);
        return user;
    }

    /**
     * Adds a group straight to the server store, owned by Ann, holding the given members' ids.
     * Passing no members gives an empty group.
     */
    protected Store.Group group(String title, Store.User... members) {
        Store.Group group = new Store.Group();
        group.group_id = server.store.nextId();
        group.owner = ann.user_id;
        group.title = title;
        for (Store.User member : members) group.members.add(member.user_id);
        server.store.groups.add(group);
        return group;
    }

    /** Opens the screen the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test unless the last started activity is cls. That intent, extras included,
        // then builds and sets up the screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
