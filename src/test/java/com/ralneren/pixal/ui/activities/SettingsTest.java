package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInServer;
import backend.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.R;
import com.ralneren.pixal.ui.views.MaterialSpinner;
import com.ralneren.pixal.utils.PreferenceHandler;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, the see-all lists and the profile, through the screens on the stand-in server. */
public class SettingsTest extends AppTest {

    /**
     * Taps v, then takes the next activity start recorded for a and asserts its class. If the tap
     * started nothing, next is null and the getComponent call fails the test.
     */
    private static Intent clicked(Activity a, View v, Class<?> opens) {
        v.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the spinner, which opens its list, and closes the list without a choice. */
    private static void closeUnchosen(MaterialSpinner spinner) {
        // An ACTION_UP at (0, 0) with zero times is enough to open the spinner's popup, as the
        // assertion checks. collapse then shuts the popup with no item picked.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(spinner.getPopupWindow().isShowing());
        spinner.collapse();
    }

    /**
     * Waits until the notifications and location switches disagree. For a freshly signed-in user
     * the loaded settings show notifications on and tracking off; after the first test saves, they
     * show tracking on and notifications off. So in both uses the condition marks the server's
     * values as applied.
     */
    private AppSettingsActivity settings() throws InterruptedException {
        AppSettingsActivity screen = open(AppSettingsActivity.class, null);
        waitFor(() -> ((SwitchCompat) screen.findViewById(R.id.switch_notifications)).isChecked()
                != ((SwitchCompat) screen.findViewById(R.id.switch_location_tracking)).isChecked());
        return screen;
    }

    @Test
    public void settingsShowTheUsersSwitchesAndListsSaveTheChangesAndOpenTheRows() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "211234567");
        // Opened before any album or event exists, so both "none" labels must be visible.
        AppSettingsActivity empty = settings();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_albums).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_events).getVisibility());
        Store.Activity beach = server.store.addActivity(Store.ALBUM, ann.user_id, "Beach");
        Store.Activity party = server.store.addActivity(Store.EVENT, ann.user_id, "Party");
        AppSettingsActivity screen = settings();
        assertTrue(((SwitchCompat) screen.findViewById(R.id.switch_notifications)).isChecked());
        // Each list holds only the one item added, so row 0 must carry Beach's id as album_id and
        // Party's name as EVENT_NAME.
        assertEquals(beach.activity_id, clicked(screen, row(screen, R.id.mRecyclerView_albums, 0), AlbumDetailOwner.class)
                .getStringExtra("album_id"));
        assertEquals("Party", clicked(screen, row(screen, R.id.mRecyclerView_events, 0), EventsDetailPage.class)
                .getStringExtra("EVENT_NAME"));
        assertEquals("ALBUMS", clicked(screen, screen.findViewById(R.id.tv_album_all), AlbumEventsListActivity.class)
                .getStringExtra("MODE"));
        assertEquals("EVENTS", clicked(screen, screen.findViewById(R.id.tv_events_see_all), AlbumEventsListActivity.class)
                .getStringExtra("MODE"));
        clicked(screen, screen.findViewById(R.id.ll_profile), EditProfileActivity.class);
        assertEquals("settings", clicked(screen, screen.findViewById(R.id.ll_walk_through), WalkThroughVideoPlayActivity.class)
                .getStringExtra("activity_from"));

        // Each row tap flips its switch: tracking goes from off to on and notifications from on to
        // off. Both new values reach preferences at once, before Done.
        screen.findViewById(R.id.ll_location_tracking).performClick();
        screen.findViewById(R.id.ll_notifications).performClick();
        screen.findViewById(R.id.ll_live_photos).performClick();
        assertEquals("1", PreferenceHandler.readString(app, "LOCATION_TRACKING", ""));
        assertEquals("0", PreferenceHandler.readString(app, "NOTIFICATION_SETTINGS", ""));
        // Once Done closes the screen, the user's record in the store holds "1" for tracking, "0"
        // for notifications and "1" for live photos.
        screen.findViewById(R.id.ll_done).performClick();
        waitFor(screen::isFinishing);
        assertEquals("1", ann.location);
        assertEquals("0", ann.notification);
        assertEquals("1", ann.live_photos);

        // A fresh screen reads the saved values back from the server, so the two switches turned
        // on above show checked.
        AppSettingsActivity again = settings();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_location_tracking)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_live_photos)).isChecked());
    }

    @Test
    public void aReloadShowsTheListsTheLastLoadLackedAndEmptiesTheAlbums() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "211234567");
        // Built through a controller rather than open so the same activity can be paused and
        // resumed, which reloads its lists in place.
        ActivityController<AppSettingsActivity> controller = Robolectric.buildActivity(AppSettingsActivity.class).setup();
        AppSettingsActivity screen = controller.get();
        // The first load sees no events. The album and event are added only after it, so only the
        // resume below can bring them in.
        waitFor(() -> screen.findViewById(R.id.tv_no_events).getVisibility() == View.VISIBLE);
        Store.Activity party = server.store.addActivity(Store.EVENT, ann.user_id, "Party");
        server.store.addActivity(Store.ALBUM, ann.user_id, "Beach");
        controller.pause().resume();
        waitFor(() -> count(screen, R.id.mRecyclerView_events) == 1);
        for (int id : new int[] {R.id.tv_no_albums, R.id.tv_no_events}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.mRecyclerView_albums, R.id.tv_album_all, R.id.mRecyclerView_events, R.id.tv_events_see_all}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }

        RecyclerView albums = screen.findViewById(R.id.mRecyclerView_albums), events = screen.findViewById(R.id.mRecyclerView_events);
        layOut(albums, 480, 4000);  // the Beach row shows
        // The events list gets a new adapter object when a load lands, so keeping the current one
        // lets the test wait for the next load.
        RecyclerView.Adapter<?> shown = events.getAdapter();
        server.on("/api/activities/getAppSettings", call -> {  // events, and an empty album list
            JsonObject data = new JsonObject();
            data.add("events", StandInServer.GSON.toJsonTree(Arrays.asList(StandInServer.listed(party, ann))));
            data.add("albums", new JsonArray());
            return StandInServer.ok("App settings", data);
        });
        controller.pause().resume();
        waitFor(() -> events.getAdapter() != shown);
        layOut(albums, 480, 4000);
        // The Beach row was laid out before the reload, so zero children after a fresh layout
        // shows the empty album array cleared it.
        assertEquals(0, albums.getChildCount());
    }

    @Test
    public void seeAllPagesThroughTheAlbumsSearchesThemAndOpensOne() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "211234567");
        // Eleven numbered albums plus Road trip make 12. They arrive in pages: 10 rows first, and
        // scrolling to the end fetches the other 2.
        for (int i = 1; i <= 11; i++) server.store.addActivity(Store.ALBUM, ann.user_id, "Album " + i);
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Road trip");
        AlbumEventsListActivity albums = open(AlbumEventsListActivity.class,
                new Intent(app, AlbumEventsListActivity.class).putExtra("MODE", "ALBUMS"));
        waitFor(() -> count(albums, R.id.mRecyclerView_albums) == 10);
        scrollToEnd(albums, R.id.mRecyclerView_albums);
        waitFor(() -> count(albums, R.id.mRecyclerView_albums) == 12);
        ((EditText) albums.findViewById(R.id.et_search_albums)).setText("TRIP");
        waitFor(() -> count(albums, R.id.mRecyclerView_albums) == 1);
        assertEquals(trip.activity_id, clicked(albums, row(albums, R.id.mRecyclerView_albums, 0), AlbumDetailOwner.class)
                .getStringExtra("album_id"));
        // The flag is static and outlives this screen, so it is cleared here before other tests in
        // the same process read it.
        assertTrue(AppSettingsActivity.isOpenedSeeAll);
        AppSettingsActivity.isOpenedSeeAll = false;

        Store.Activity party = server.store.addActivity(Store.EVENT, ann.user_id, "Party");
        AlbumEventsListActivity events = open(AlbumEventsListActivity.class,
                new Intent(app, AlbumEventsListActivity.class).putExtra("MODE", "EVENTS"));
        waitFor(() -> count(events, R.id.mRecyclerView_albums) == 1);
        assertEquals(party.activity_id, clicked(events, row(events, R.id.mRecyclerView_albums, 0), EventsDetailPage.class)
                .getStringExtra("EVENT_ID"));
    }

    @Test
    public void seeAllAsksForAFailedPageAgainAndKeepsItsPlace() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "211234567");
        for (int i = 1; i <= 12; i++) server.store.addActivity(Store.ALBUM, ann.user_id, "Album " + i);
        AlbumEventsListActivity albums = open(AlbumEventsListActivity.class,
                new Intent(app, AlbumEventsListActivity.class).putExtra("MODE", "ALBUMS"));
        waitFor(() -> count(albums, R.id.mRecyclerView_albums) == 10);
        pointAtStoppedServer();  // the next page's request finds no server
        scrollToEnd(albums, R.id.mRecyclerView_albums);
        waitFor(() -> "Some unknown error occured".equals(ShadowToast.getTextOfLatestToast()));

        // Points the app's requests back at the running server through the pixal.base_url
        // property.
        System.setProperty("pixal.base_url", server.baseUrl());
        RecyclerView list = albums.findViewById(R.id.mRecyclerView_albums);
        // Scrolling up a little and then far down reaches the list's end again, which asks for the
        // failed page a second time. Twelve rows means the retry succeeded.
        list.scrollBy(0, -50);
        list.scrollBy(0, 3000);
        waitFor(() -> count(albums, R.id.mRecyclerView_albums) == 12);
        // In a short layout the first visible item is past position 0, so appending the page did
        // not send the list back to the top.
        layOut(list, 480, 300);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void profileLoadsThenSavesItsChangesAndANewPicture() throws Exception {
        // The name is stored in lower case, yet the field must show "Ann". The date, country code
        // and gender set below are what the screen loads.
        Store.User ann = signIn("ann", "ann@example.com", "211234567");
        ann.country_code = "+64";
        ann.dob = "1990-07-15";
        ann.gender = "Male";
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivity screen = open(EditProfileActivity.class, null);
        waitFor(() -> text(screen, R.id.et_input_name).length() > 0);
        assertEquals("Ann", text(screen, R.id.et_input_name));
        assertEquals("ann@example.com", text(screen, R.id.et_input_email));
        assertEquals("15-07-1990", text(screen, R.id.et_input_birthday));
        assertEquals("+64", text(screen, R.id.ccp));
        assertEquals(screen.getResources().getColor(R.color.black_text_light),
                ((TextView) screen.findViewById(R.id.ccp)).getCurrentTextColor());
        MaterialSpinner gender = screen.findViewById(R.id.spinner);
        assertEquals("Male", gender.getText().toString());
        closeUnchosen(gender);
        assertEquals("Male", gender.getText().toString());

        ((EditText) screen.findViewById(R.id.et_input_name)).setText("Ann Lee");
        ((EditText) screen.findViewById(R.id.et_input_phone_no)).setText("7700900123");
        screen.findViewById(R.id.ccp).performClick();
        // Finds "+44,GB" among the country code entries and clicks that index in the list dialog.
        // The code then saved is "44", without the plus sign.
        int gb = Arrays.asList(screen.getResources().getStringArray(R.array.CountryCodes)).indexOf("+44,GB");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, gb, gb);
        screen.findViewById(R.id.et_input_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (1991, 0, 2) is 2 January 1991, saved as
        // "1991-01-02".
        picker.getDatePicker().updateDate(1991, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        gender.getListView().performItemClick(null, 1, 1);  // the list leaves out the chosen "Male"
        assertEquals("Female", gender.getText().toString());
        closeUnchosen(gender);

        screen.findViewById(R.id.ll_proflie_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "example.crop";
        cropper.activityInfo.name = "example.crop.CropActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), cropper);
        File picture = File.createTempFile("ann", ".jpg");
        ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(picture.getPath(), crop.getData().getPath());
        // Plays the cropper: it copies the picture to the path named in the crop request's
        // "output" extra, then answers RESULT_OK with no data intent.
        Files.copy(picture.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        // Runs the main looper tasks due within the next 750 ms, so delayed work posted after the
        // crop result has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));

        screen.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.ll_done).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ann Lee", "7700900123", "44", "1991-01-02", "Female"),
                Arrays.asList(ann.name, ann.phone_no, ann.country_code, ann.dob, ann.gender));
        // The server's new picture path is also kept in preferences. Fetching it from the server's
        // site address returns a JPEG, so the uploaded image is served.
        assertEquals(ann.profile_pic, PreferenceHandler.readString(app, "PREF_USER_IMAGE", ""));
        HttpURLConnection served = (HttpURLConnection) new URL(server.siteUrl() + ann.profile_pic).openConnection();
        assertEquals("image/jpeg", served.getContentType());
    }

    @Test
    public void profileNamesTheMissingFieldAndSendsNothing() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "211234567");
        EditProfileActivity screen = open(EditProfileActivity.class, null);
        waitFor(() -> text(screen, R.id.et_input_name).length() > 0);
        // This user has no date of birth, so the first Done stops at the birthday field's error.
        screen.findViewById(R.id.ll_done).performClick();
        assertEquals("Please select your date of birth", ((EditText) screen.findViewById(R.id.et_input_birthday)).getError());
        ((EditText) screen.findViewById(R.id.et_input_name)).setText(" ");
        screen.findViewById(R.id.ll_done).performClick();
        assertEquals("Please enter your name", ((EditText) screen.findViewById(R.id.et_input_name)).getError());
        // After half a second the screen has not finished and the stored name is still "Ann", so
        // neither failed Done sent an update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(screen.isFinishing());
        assertEquals("Ann", ann.name);
    }
}
