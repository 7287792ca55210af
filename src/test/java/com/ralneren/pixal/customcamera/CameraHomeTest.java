package com.ralneren.pixal.customcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.R;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.service.LocationTrackService;
import com.ralneren.pixal.ui.activities.MainActivity;
import com.ralneren.pixal.ui.camera.CaptureActivity;
import com.ralneren.pixal.ui.dialog.AlbumLongPressDialog;
import com.ralneren.pixal.ui.dialog.AlbumModeClickDialog;
import com.ralneren.pixal.ui.dialog.CommonLongPressDialog;
import com.ralneren.pixal.utils.PreferenceHandler;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CameraHomeTest extends AppTest {
    /**
     * Set by the first active call or by signIn in a test, so several active calls share one user.
     */
    private Store.User user;
    private CaptureActivity home;
    private CameraFragment fragment;

    /** A signed-in user whose slider holds the album or event made active. */
    private Store.Activity active(String mode, String owner, String title) {
        if (user == null) user = signIn("Ann", "ann@example.com", "447700900001");
        // A null owner makes the signed-in user the owner; otherwise another user owns it and the
        // signed-in user joins as a participant.
        Store.Activity a = server.store.addActivity(mode, owner == null ? user.user_id : owner, title);
        if (owner != null) join(a, user);
        // Puts the activity at the front of the server's slider and makes it the active one, which
        // home loads when it opens.
        user.slider.add(0, a.activity_id);
        user.active_activity = a.activity_id;
        return a;
    }

    /** Starts MainActivity and the camera home it opens. */
    private void start() {
        // The adapter is static and would still hold the previous test's value. It is cleared
        // first so openHome can wait for it to be set again as the sign that the slider has
        // loaded.
        CameraFragment.momentListAdapter = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is built from the intent MainActivity started, so it gets whatever extras
        // MainActivity passed.
        home = Robolectric.buildActivity(CaptureActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        fragment = (CameraFragment) home.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void openHome() throws Exception {
        start();
        waitFor(() -> CameraFragment.momentListAdapter != null);
    }

    /** The slider item's text view at the position, scrolled into view. */
    private TextView item(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list scrolls to the position and the looper is idled first.
        fragment.mRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_items);
    }

    private Intent started() {
        // Robolectric removes the intent it returns, so consecutive calls see the started
        // activities in order.
        return shadowOf(home).getNextStartedActivity();
    }

    private void restarted() throws Exception {
        // Home finishing plus a new CaptureActivity intent together show that home reloaded
        // itself.
        waitFor(() -> home.isFinishing());
        assertEquals(CaptureActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheServersSliderWithTheActiveAlbum() throws Exception {
        Store.Activity trip = active(Store.ALBUM, null, "Trip");
        openHome();
        // Four entries: the two list openers, the common album and Trip.
        assertEquals(4, fragment.eventsList.size());
        assertEquals("EVENTS", item(1).getText());
        assertEquals("COMMON ALBUM", item(2).getText());
        assertEquals(user.common_album_id, CameraFragment.album_id_common_owner);
        // Only the active album is marked selected, and its id is saved as the selected album.
        assertTrue(item(3).isSelected());
        assertFalse(item(2).isSelected());
        assertEquals(trip.activity_id, PreferenceHandler.readString(app, "Pref_selected_album_id", ""));

        SurfaceView preview = home.findViewById(R.id.camera_preview);
        // Robolectric never creates the preview surface, so the holder's callbacks are called by
        // hand to let the fragment start the camera preview.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        assertTrue(shadowOf(fragment.mCamera).isPreviewing());
        long now = SystemClock.uptimeMillis();
        // A touch on the focus view asks the camera for autofocus.
        home.findViewById(R.id.focus_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
        assertTrue(shadowOf(fragment.mCamera).hasRequestedAutoFocus());

        home.findViewById(R.id.btn_gallery).performClick();
        assertEquals("com.ralneren.pixal.ui.activities.AlbumGalleryViewActivity", started().getComponent().getClassName());
        home.findViewById(R.id.btn_settings).performClick();
        assertEquals("com.ralneren.pixal.ui.activities.AppSettingsActivity", started().getComponent().getClassName());
    }

    @Test
    public void pickingAnAlbumFromTheListMakesItActive() throws Exception {
        user = signIn("Ann", "ann@example.com", "447700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, user.user_id, "Trip");
        openHome();
        // Position 0 opens a dialog listing the user's albums, here only Trip. Picking it makes
        // Trip active on the server and moves it to the front of the slider.
        item(0).performClick();
        RecyclerView list = dialog(AlbumModeClickDialog.class).findViewById(R.id.mRecyclerViewAllAlbums);
        // Idled so the dialog's list lays out its rows before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", ((TextView) list.getChildAt(0).findViewById(R.id.album_name)).getText());
        list.getChildAt(0).performClick();
        restarted();
        assertEquals(trip.activity_id, user.active_activity);
        assertEquals(trip.activity_id, user.slider.get(0));
    }

    @Test
    public void shutterSavesThePictureIntoTheActiveAlbum() throws Exception {
        Store.Activity trip = active(Store.ALBUM, null, "Trip");
        // Location tracking is on with a fixed fake location, so the saved picture row takes its
        // latitude. The static is reset after the capture so later tests don't see it.
        PreferenceHandler.writeString(app, "LOCATION_TRACKING", "1");
        LocationTrackService.mCurrentLocation = new Location("gps");
        LocationTrackService.mCurrentLocation.setLatitude(51.5);
        openHome();
        // Scrolls the active album's item into view before the shutter; the returned view is not
        // used.
        item(3);
        home.findViewById(R.id.btn_capture).performClick();
        LocationTrackService.mCurrentLocation = null;

        // Reads the local image table directly. The album id is a string, so it is quoted with
        // sqlEscapeString.
        List<AlbumImagePojo> rows = CommonTablesInsertData.getPixalImageArray(app,
                "SELECT * FROM tb_image_master WHERE album_id=" + DatabaseUtils.sqlEscapeString(trip.activity_id));
        assertEquals(1, rows.size());
        AlbumImagePojo row = rows.get(0);
        assertEquals("Trip", row.getAlbumName());
        assertEquals("5", row.getMode_id());
        assertEquals("0", row.getIs_uploaded());
        assertEquals("1", row.getSharing_status());
        assertEquals("51.5", row.getLat());
        // The row's path points at a picture file that exists on disk.
        assertTrue(new File(row.getLocal_storage_path()).isFile());
    }

    @Test
    public void albumLongPressOpensSettingsAndTheAlbumsImages() throws Exception {
        Store.Activity trip = active(Store.ALBUM, null, "Trip");
        openHome();
        // A long press on an album item opens the album menu titled Albums. Settings and view
        // album each start a screen carrying the album id.
        item(3).performLongClick();
        AlbumLongPressDialog menu = dialog(AlbumLongPressDialog.class);
        assertEquals("Albums", ((TextView) menu.findViewById(R.id.tv_title)).getText());
        menu.findViewById(R.id.ll_setting).performClick();
        Intent settings = started();
        assertEquals("com.ralneren.pixal.ui.activities.AlbumDetailOwner", settings.getComponent().getClassName());
        assertEquals(trip.activity_id, settings.getStringExtra("album_id"));

        item(3).performLongClick();
        dialog(AlbumLongPressDialog.class).findViewById(R.id.ll_view_album).performClick();
        Intent images = started();
        assertEquals("com.ralneren.pixal.ui.activities.AlbumImagesActivity", images.getComponent().getClassName());
        assertEquals(trip.activity_id, images.getStringExtra("album_id"));
        assertEquals("HUB", images.getStringExtra("ACTIVITY_NAME"));
    }

    @Test
    public void pixalSharingSwitchOfAParticipant() throws Exception {
        Store.User bob = server.store.addUser("Bob", "bob@example.com", "447700900002");
        // Bob owns Trip and the signed-in user only joined, so the menu's sharing switch acts on
        // the user's participant record.
        Store.Activity trip = active(Store.ALBUM, bob.user_id, "Trip");
        openHome();
        item(3).performLongClick();
        SwitchCompat sharing = dialog(AlbumLongPressDialog.class).findViewById(R.id.switch_pixal_sharing);
        assertTrue(sharing.isChecked());
        sharing.setChecked(false);
        waitFor(() -> PreferenceHandler.readString(app, "PREF_ACTIVE_SHARING_STATUS", "").equals("0"));
        // Only the participant's sharing flag turns 0; the album's own flag stays 1.
        assertEquals("0", trip.participant(user.user_id).pixal_sharing);
        assertEquals("1", trip.pixal_sharing);
    }

    @Test
    public void sharingSwitchesSayWhenTheServerCannotBeReached() throws Exception {
        active(Store.ALBUM, null, "Trip");
        openHome();
        // Stopped after home has loaded, so the slider shows but the switch requests fail. The
        // switch returns to its saved state and a toast reports the error, for the album and
        // common menus alike.
        server.stop();
        item(3).performLongClick();
        SwitchCompat sharing = dialog(AlbumLongPressDialog.class).findViewById(R.id.switch_pixal_sharing);
        boolean saved = sharing.isChecked();
        sharing.performClick();
        waitFor(() -> "Some unknown error occured".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, sharing.isChecked());
        // Cleared so the second wait needs a new toast, not the one already shown.
        ShadowToast.reset();
        item(2).performLongClick();
        dialog(CommonLongPressDialog.class).findViewById(R.id.switch_pixal_sharing).performClick();
        waitFor(() -> "Some unknown error occured".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void removeFromSliderFallsBackToTheCommonAlbum() throws Exception {
        active(Store.ALBUM, null, "Trip");
        openHome();
        item(3).performLongClick();
        dialog(AlbumLongPressDialog.class).findViewById(R.id.ll_remove_from_slider).performClick();
        assertEquals("Album removed successfully.", ShadowToast.getTextOfLatestToast());
        // The item leaves the local list at once, going from 4 entries to 3, before home restarts.
        assertEquals(3, fragment.eventsList.size());
        restarted();
        assertTrue(user.slider.isEmpty());
        // With the slider empty, the common album becomes the active one in the Store.
        assertEquals(user.common_album_id, user.active_activity);
    }

    @Test
    public void ownerDeletesTheAlbumAndItsParticipantsAreTold() throws Exception {
        Store.Activity trip = active(Store.ALBUM, null, "Trip");
        Store.User bob = server.store.addUser("Bob", "bob@example.com", "447700900002");
        join(trip, bob);
        openHome();
        item(3).performLongClick();
        dialog(AlbumLongPressDialog.class).findViewById(R.id.ll_exit).performClick();
        // Confirming in the MaterialDialog deletes the owner's album on the server and adds a
        // notification for Bob, the remaining participant.
        dialog(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        restarted();
        assertNull(server.store.activity(trip.activity_id));
        assertEquals(user.common_album_id, user.active_activity);
        assertEquals(bob.user_id, server.store.notifications.get(0).user_id);
        assertEquals("3", server.store.notifications.get(0).type);
    }

    @Test
    public void participantLeavesTheAlbumAfterACancelledFirstTry() throws Exception {
        Store.User bob = server.store.addUser("Bob", "bob@example.com", "447700900002");
        Store.Activity trip = active(Store.ALBUM, bob.user_id, "Trip");
        openHome();
        item(3).performLongClick();
        AlbumLongPressDialog menu = dialog(AlbumLongPressDialog.class);
        menu.findViewById(R.id.ll_exit).performClick();
        // Cancelling brings the album menu back as a new dialog, which the wait tells apart from
        // the first one by identity.
        dialog(MaterialDialog.class).getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog() instanceof AlbumLongPressDialog);
        dialog(AlbumLongPressDialog.class).findViewById(R.id.ll_exit).performClick();
        dialog(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        restarted();
        // After leaving, the user's participant record and slider entry are both gone.
        assertNull(trip.participant(user.user_id));
        assertTrue(user.slider.isEmpty());
    }

    @Test
    public void ownerLeavesTheActiveEventWithAnAlbumAfterIt() throws Exception {
        // The event is added second, so it is first in the slider and active: position 3 is the
        // event, and the album follows at 4.
        active(Store.ALBUM, null, "Lisbon Trip");
        Store.Activity party = active(Store.EVENT, null, "Ann Birthday Party");
        openHome();
        item(3).performLongClick();
        // The slider ends where the album begins, as on a phone, so leaving scrolls it into view.
        RecyclerView rv = fragment.mRecyclerView;
        layOut(rv, rv.getChildAt(4).getLeft(), rv.getHeight());
        dialog(AlbumLongPressDialog.class).findViewById(R.id.ll_exit).performClick();
        dialog(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        restarted();
        assertNull(server.store.activity(party.activity_id));
    }

    @Test
    public void commonAlbumLongPressViewsSharesAndRenames() throws Exception {
        user = signIn("Ann", "ann@example.com", "447700900001");
        Store.Activity common = server.store.activity(user.common_album_id);
        openHome();
        item(2).performLongClick();
        dialog(CommonLongPressDialog.class).findViewById(R.id.ll_view_album).performClick();
        Intent images = started();
        assertEquals(common.activity_id, images.getStringExtra("album_id"));
        assertEquals("2", images.getStringExtra("mode_id"));

        // The earlier menu action closed the menu, so it is long-pressed again.
        item(2).performLongClick();
        dialog(CommonLongPressDialog.class).findViewById(R.id.switch_pixal_sharing).performClick();
        // Tapping the switch turns the common album's own sharing flag to 0 on the server.
        waitFor(() -> common.pixal_sharing.equals("0"));

        item(2).performLongClick();
        dialog(CommonLongPressDialog.class).findViewById(R.id.ll_rename).performClick();
        rename("Family");
        restarted();
        assertEquals("Family", common.title);
    }

    @Test
    public void commonAlbumSettingsStayTheOwnersAfterSharingIsSlidOff() throws Exception {
        user = signIn("Ann", "ann@example.com", "447700900001");
        openHome();
        item(2).performLongClick();
        CommonLongPressDialog menu = dialog(CommonLongPressDialog.class);
        ((SwitchCompat) menu.findViewById(R.id.switch_pixal_sharing)).setChecked(false);  // slid, so the menu stays open
        waitFor(() -> PreferenceHandler.readString(app, "PREF_ACTIVE_SHARING_STATUS", "").equals("0"));
        menu.findViewById(R.id.ll_setting).performClick();
        assertEquals("com.ralneren.pixal.ui.activities.AlbumDetailOwner", started().getComponent().getClassName());
    }

    private void rename(String title) throws Exception {
        // The rename dialog is an AlertDialog with a text field edit1; its positive button sends
        // the new title.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit1)).setText(title);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void firstTapOnTheCommonAlbumOffersItsRename() throws Exception {
        active(Store.ALBUM, null, "Trip");
        // With the flag false, the first tap on the common album sets it to true and opens the
        // rename dialog. After the rename, the common album also becomes active, which may only be
        // saved after home restarts, hence the final wait.
        PreferenceHandler.writeString(app, "PREF_RENAME_COMMON_MODE", "false");
        openHome();
        item(2).performClick();
        assertEquals("true", PreferenceHandler.readString(app, "PREF_RENAME_COMMON_MODE", ""));
        rename("Home");
        restarted();
        assertEquals("Home", server.store.activity(user.common_album_id).title);
        waitFor(() -> user.active_activity.equals(user.common_album_id));
    }

    @Test
    public void emptyListsOfferCreateAlbumAndSayNoEvents() throws Exception {
        user = signIn("Ann", "ann@example.com", "447700900001");
        openHome();
        // A user with no albums sees a CREATE ALBUM row that starts AddNewAlbumActivity, and the
        // events list shows a message row in place of events.
        item(0).performClick();
        RecyclerView list = dialog(AlbumModeClickDialog.class).findViewById(R.id.mRecyclerViewAllAlbums);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CREATE ALBUM", ((TextView) list.getChildAt(0).findViewById(R.id.album_name)).getText());
        list.getChildAt(0).performClick();
        assertEquals("com.ralneren.pixal.ui.activities.AddNewAlbumActivity", started().getComponent().getClassName());

        item(1).performClick();
        list = dialog(AlbumModeClickDialog.class).findViewById(R.id.mRecyclerViewAllAlbums);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There are currently no active events", ((TextView) list.getChildAt(0).findViewById(R.id.album_name)).getText());
    }

    @Test
    public void modeOneItemIsComingSoon() throws Exception {
        // The mode is passed as a raw value rather than a Store constant. Tapping or long-pressing
        // its item only shows Coming soon, while the common album's menu still opens.
        active("1", null, "Live");
        openHome();
        item(3).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        item(3).performLongClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        item(2).performLongClick();
        dialog(CommonLongPressDialog.class);
    }

    @Test
    public void blockedUserIsToldOnOpeningHome() throws Exception {
        user = signIn("Ann", "ann@example.com", "447700900001");
        user.blocked = true;
        // Uses start, not openHome: the adapter stays null for a blocked user, so openHome's wait
        // would time out.
        start();
        MaterialDialog blocked = dialog(MaterialDialog.class);
        assertEquals("Blocked by admin", blocked.getTitleView().getText());
        assertNull(CameraFragment.momentListAdapter);
    }

    @Test
    public void removeFromSliderIsHiddenForAnEventWithTwoItems() throws Exception {
        active(Store.EVENT, null, "Party");
        openHome();
        // Drops the first two local entries, leaving the common album and Party, so Party moves to
        // position 1 and the list holds two items.
        fragment.eventsList.subList(0, 2).clear();
        CameraFragment.momentListAdapter.notifyDataSetChanged();
        item(1).performLongClick();
        AlbumLongPressDialog menu = dialog(AlbumLongPressDialog.class);
        assertEquals("Events", ((TextView) menu.findViewById(R.id.tv_title)).getText());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_remove_from_slider).getVisibility());
    }
}
