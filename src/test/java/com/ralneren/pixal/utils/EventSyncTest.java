package com.ralneren.pixal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;

import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.ShadowGraphRequest;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.R;
import com.ralneren.pixal.ui.activities.AppSettingsActivity;
import com.ralneren.pixal.ui.activities.SplashActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Phone-calendar and Facebook events sent to the server, from settings and at start. */
@Config(shadows = ShadowGraphRequest.class, instrumentedPackages = "com.facebook")
public class EventSyncTest extends AppTest {
    /**
     * Static so that CalendarProvider, which Robolectric creates rather than the test, can read
     * it. Each row must have as many values as the columns the app asks for, or
     * MatrixCursor.addRow throws.
     */
    private static final List<Object[]> calendar = new ArrayList<>();
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;
    private Store.User ann;

    /** The phone's calendar, which Robolectric lacks: the events table as the test fills it. */
    public static class CalendarProvider extends QueryProvider {
        /**
         * The cursor from the latest query, kept so the test can check that the app closed it.
         */
        static Cursor last;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so every query gets all rows in
            // list order.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : calendar) cursor.addRow(row);
            return last = cursor;
        }
    }

    @Before
    public void signInAnn() {
        ann = signIn("Ann", "ann@example.com", "211234567");
    }

    private AppSettingsActivity settings() throws InterruptedException {
        AppSettingsActivity screen = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        waitFor(() -> ((SwitchCompat) screen.findViewById(R.id.switch_notifications)).isChecked());
        return screen;
    }

    /** Turns the sync on with its row and answers the confirmation. */
    private void turnOn(AppSettingsActivity screen, int row, int question, DialogAction answer) {
        screen.findViewById(row).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(question), ask.getContentView().getText().toString());
        ask.getActionButton(answer).performClick();
    }

    /** Starts the app, leaving out its first background task: the country look-up at an outside address. */
    private void startApp() {
        // The counter starts at 0, so the first task handed over (n++ yields 0) is dropped. Every
        // later task runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            int n;

            @Override
            public void execute(Runnable task) {
                if (n++ > 0) task.run();
            }
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /**
     * Ann's events of one event_type, in store order. The syncs store "calender" and "facebook".
     */
    private List<Store.Activity> events(String type) {
        List<Store.Activity> list = new ArrayList<>();
        for (Store.Activity a : server.store.activitiesOf(ann.user_id)) {
            if (a.mode_id.equals(Store.EVENT) && a.event_type.equals(type)) list.add(a);
        }
        return list;
    }

    @Test
    public void phoneCalendarEventsGoToTheServerFromSettingsAndAtStart() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        long now = System.currentTimeMillis();
        calendar.clear();
        // Dentist starts now and has a null end time, the case whose end the sync fills in.
        calendar.add(new Object[]{"1", "Dentist", null, now, null, ""});
        AppSettingsActivity screen = settings();
        turnOn(screen, R.id.ll_phone_calender_sync, R.string.phn_cal_syn, DialogAction.POSITIVE);
        waitFor(() -> events("calender").size() == 1);
        Store.Activity dentist = events("calender").get(0);
        // The start is stored as local wall-clock time in yyyy-MM-dd HH:mm:ss.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), dentist.start_date);
        assertEquals(dentist.start_date.substring(0, 10) + " 23:59:00", dentist.end_date);  // no end time
        assertTrue(CalendarProvider.last.isClosed());
        screen.findViewById(R.id.ll_done).performClick();
        waitFor(() -> ann.calendar.equals("1"));

        calendar.add(new Object[]{"1", "Lunch", "Team", now, now + 60_000, ""});
        calendar.add(new Object[]{"1", "Sabbatical", null, now - 400 * DAY, now + 400 * DAY, ""});  // from last year into next
        startApp();
        waitFor(() -> events("calender").size() > 1);  // all come in one request: Dentist is not added again
        // Exactly three, with Lunch second after Dentist, so the Sabbatical spanning 800 days is
        // sent as well.
        assertEquals(3, events("calender").size());
        assertEquals("Lunch", events("calender").get(1).title);
    }

    @Test
    public void facebookSyncStartsTheSdksLogInAndSendsTheEventsOfMeEvents() throws Exception {
        // The static flag the see-all test sets is cleared so this screen opens in its default
        // state.
        AppSettingsActivity.isOpenedSeeAll = false;
        AppSettingsActivity screen = settings();
        turnOn(screen, R.id.ll_fb_calender_sync, R.string.fb_calender_sync, DialogAction.NEGATIVE);
        assertFalse(((SwitchCompat) screen.findViewById(R.id.switch_facebook_calender_sync)).isChecked());
        // The read defaults to true, so a false result shows that declining wrote the value.
        assertFalse(PreferenceHandler.readBoolean(app, "FB_EVENT_SYNC", true));
        turnOn(screen, R.id.ll_fb_calender_sync, R.string.fb_calender_sync, DialogAction.POSITIVE);
        // Accepting starts the Facebook SDK's log-in activity for a result.
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.ll_done).performClick();
        waitFor(() -> ann.facebook.equals("1"));

        // at the next start, with the token the log-in gave, me/events is answered here
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "42",
                Arrays.asList("user_events"), null, null, null, null, null));
        ShadowGraphRequest.meEvents = "{\"data\":[{\"id\":\"101\",\"name\":\"Concert\",\"description\":\"Live\","
                + "\"start_time\":\"2017-03-05T18:30:00+0530\",\"end_time\":\"2017-03-05T22:00:00+0530\","
                + "\"place\":{\"location\":{\"latitude\":-41.28,\"longitude\":174.77}}},"
                + "{\"id\":\"102\",\"name\":\"Picnic\",\"start_time\":\"2017-04-01T12:00:00+0530\"}]}";
        startApp();
        waitFor(() -> events("facebook").size() == 2);
        // Offsets are dropped: "2017-03-05T18:30:00+0530" is stored as "2017-03-05 18:30:00", the
        // time as written, and graph id 101 becomes social_media_id.
        Store.Activity concert = events("facebook").get(0), picnic = events("facebook").get(1);
        assertEquals(Arrays.asList("Concert", "101", "2017-03-05 18:30:00", "2017-03-05 22:00:00"),
                Arrays.asList(concert.title, concert.social_media_id, concert.start_date, concert.end_date));
        assertEquals("2017-04-01 12:00:00", picnic.end_date);  // no end time: the start
    }
}
