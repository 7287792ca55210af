/*
 * Tests the new-album flow end to end: the title screen's text and picture, the participants
 * screen's ticks, and the sharing toggle and done on the album screen. Results are checked against
 * the albums, memberships and notifications in server.store. Screens pass data through static
 * fields, so a screen's done is followed by building the next one with next(). Some tests set
 * AddTitleAddNewAlbumActivity.albumTitle directly instead of typing. A Geocoder shadow plus a
 * simulated GPS location lets one test check that the place name joins the album's auto hashtags.
 */
package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.R;
import com.ralneren.pixal.service.LocationTrackService;
import com.ralneren.pixal.utils.PreferenceHandler;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewAlbumTest extends NewAlbumScreens {

    /** The geocoder of a device standing in Wellington. */
    @Implements(Geocoder.class)
    public static class InWellington {
        /**
         * Ignores the coordinates and max, always returning one UK address whose locality is
         * Wellington.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.UK);
            address.setLocality("Wellington");
            return Collections.singletonList(address);
        }
    }

    /**
     * Returns the first store activity whose mode_id is ALBUM, or null when none has been made.
     */
    private Store.Activity album() {
        for (Store.Activity a : server.store.activities) {
            if (a.mode_id.equals(Store.ALBUM)) return a;
        }
        return null;
    }

    /**
     * Goes through the title screen as a user would, and checks that its done closes it.
     */
    private void typeTitle(AddNewAlbumActivity album, String title) {
        album.findViewById(R.id.rl_album_title).performClick();
        AddTitleAddNewAlbumActivity screen = next(album, AddTitleAddNewAlbumActivity.class);
        ((EditText) screen.findViewById(R.id.et_album_title)).setText(title);
        screen.findViewById(R.id.ll_done).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumIsMadeForOwnerParticipantsAndGroupMembers() throws Exception {
        Store.User bob = contact("Bob", "7700900002");
        Store.User cara = server.store.addUser("Cara", "cara@example.com", "7700900003");
        group("Family", cara);
        ActivityController<AddNewAlbumActivity> controller = Robolectric.buildActivity(AddNewAlbumActivity.class).setup();
        AddNewAlbumActivity album = controller.get();
        typeTitle(album, "beach trip");
        // Pausing and resuming makes the album screen show the static title, with a capital first
        // letter even though it is stored as typed.
        controller.pause().resume();
        assertEquals("Beach trip", ((TextView) album.findViewById(R.id.tv_album_title)).getText().toString());

        album.findViewById(R.id.ll_add_participants).performClick();
        AddParticipantsAlbumActivity participants = next(album, AddParticipantsAlbumActivity.class);
        // Groups load from the server, so the test waits before ticking row 0 of each list.
        waitFor(() -> count(participants, R.id.mRecyclerView_groups) == 1);
        row(participants, R.id.mRecyclerView_participants, 0).findViewById(R.id.rl_select_contact).performClick();
        row(participants, R.id.mRecyclerView_groups, 0).findViewById(R.id.rl_select_group).performClick();
        participants.findViewById(R.id.ll_done).performClick();
        // Turns sharing on, which is saved as "1" below.
        album.findViewById(R.id.ll_pixal_sharing).performClick();
        album.findViewById(R.id.ll_done).performClick();
        waitFor(album::isFinishing);

        Store.Activity made = album();
        assertEquals("beach trip", made.title);
        assertEquals(ann.user_id, made.owner);
        assertEquals("1", made.pixal_sharing);
        // Auto hashtags are the title lowercased with the space removed: "beach trip" becomes
        // "beachtrip".
        assertEquals("beachtrip", made.auto_hashtags);
        // Cara is in no contact row, only in the ticked group, yet she also becomes a member.
        for (Store.User user : new Store.User[]{ann, bob, cara}) {
            assertTrue(server.store.activitiesOf(user.user_id).contains(made));
        }
        // Two notifications are expected, as many as the members other than Ann. The first has
        // type "1".
        assertEquals(2, server.store.notifications.size());
        assertEquals("1", server.store.notifications.get(0).type);
        assertEquals("Album created successfully", ShadowToast.getTextOfLatestToast());
        // A successful create clears the static contact selection.
        assertTrue(AddParticipantsAlbumActivity.mSelectedContacts.isEmpty());
    }

    @Test
    public void titleScreenGivesTheAlbumItsPicture() throws Exception {
        // Writes a real 2x2 JPEG, so the bytes read back are exactly what the screen must encode.
        File picture = File.createTempFile("beach", ".jpg");
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        byte[] bytes = Files.readAllBytes(picture.toPath());
        AddTitleAddNewAlbumActivity screen = Robolectric.buildActivity(AddTitleAddNewAlbumActivity.class).setup().get();
        screen.findViewById(R.id.iv_album_image).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the picker result as a file uri, as if the user had chosen this picture.
        shadowOf(screen).receiveResult(pick, AddTitleAddNewAlbumActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) screen.findViewById(R.id.et_album_title)).setText(" Beach ");
        screen.findViewById(R.id.ll_done).performClick();
        // The title is trimmed. The image is kept as a base64 data URI of the file's exact bytes,
        // with no line breaks.
        assertEquals("Beach", AddTitleAddNewAlbumActivity.albumTitle);
        assertEquals("data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP), AddTitleAddNewAlbumActivity.mImageUrl);

        // A fresh album screen picks up the static title and image set above.
        Robolectric.buildActivity(AddNewAlbumActivity.class).setup().get().findViewById(R.id.ll_done).performClick();
        waitFor(() -> album() != null);
        // The server saves the picture and keeps a path under "uploads/" in place of the data URI.
        assertTrue(album().image.startsWith("uploads/"));
        assertEquals("0", album().participant(ann.user_id).pixal_sharing);  // sharing was left off
    }

    @Test
    @Config(shadows = InWellington.class)
    public void placeNameBecomesAnAutoHashtag() throws Exception {
        // Location "1" on the account plus the granted permission make the album screen start
        // LocationTrackService.
        ann.location = "1";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddNewAlbumActivity album = Robolectric.buildActivity(AddNewAlbumActivity.class).setup().get();
        assertEquals(LocationTrackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the start, so the service is built here by hand.
        LocationTrackService service = Robolectric.buildService(LocationTrackService.class).create().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-41.28);
        here.setLongitude(174.77);
        here.setTime(System.currentTimeMillis());
        // Feeds one GPS location. Idling the looper delivers it, and the service then writes
        // LOCATION_TRACKING "1" and the latitude to preferences.
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> PreferenceHandler.readString(app, "LOCATION_TRACKING", "").equals("1"));
        assertEquals("-41.28", PreferenceHandler.readString(app, "lat", ""));

        AddTitleAddNewAlbumActivity.albumTitle = "Harbour Walk";
        album.findViewById(R.id.ll_done).performClick();
        waitFor(() -> album() != null);
        // The title hashtag "harbourwalk" comes first, then the shadow geocoder's locality
        // lowercased, joined by a comma.
        assertEquals("harbourwalk,wellington", album().auto_hashtags);
    }

    @Test
    public void doneNeedsATitleAndTheInternet() {
        AddNewAlbumActivity album = Robolectric.buildActivity(AddNewAlbumActivity.class).setup().get();
        // The title is checked before connectivity.
        album.findViewById(R.id.ll_done).performClick();
        assertEquals("Please add an album title", ShadowToast.getTextOfLatestToast());

        AddTitleAddNewAlbumActivity.albumTitle = "Trip";
        // With no active network, done is refused and no album is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        album.findViewById(R.id.ll_done).performClick();
        assertEquals("No internet connection. Please connect to the internet", ShadowToast.getTextOfLatestToast());
        assertFalse(album.isFinishing());
        assertEquals(null, album());
    }

    @Test
    public void leavingWithEntriesAsksFirst() {
        AddNewAlbumActivity empty = Robolectric.buildActivity(AddNewAlbumActivity.class).setup().get();
        // With no title or image set, back simply finishes.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        AddTitleAddNewAlbumActivity.albumTitle = "Trip";
        AddNewAlbumActivity album = Robolectric.buildActivity(AddNewAlbumActivity.class).setup().get();
        // With a title set, back asks first. Confirming finishes the screen and clears the title.
        album.onBackPressed();
        assertFalse(album.isFinishing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your entered details will be lost", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(album.isFinishing());
        assertEquals("", AddTitleAddNewAlbumActivity.albumTitle);
    }
}
