package com.ralneren.pixal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.StandInServer;
import backend.Store;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.PreferenceHandler;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Base of the tests: a fresh stand-in server per test, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("pixal.base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's one loading dialog outlives the test's window, so the next test could not close it. */
    @After
    public void closeLoadingDialog() {
        CallProgressWheel.dismissLoadingDialog();
    }

    /** Points the app at a server that has stopped, as when none can be reached. */
    protected static void pointAtStoppedServer() throws Exception {
        StandInServer gone = StandInServer.start(0);
        System.setProperty("pixal.base_url", gone.baseUrl());
        gone.stop();
    }

    /** A signed-in user on the server whose session the app holds, as after the OTP. */
    protected Store.User signIn(String name, String email, String phone) {
        Store.User user = server.store.signIn(server.store.addUser(name, email, phone));
        PreferenceHandler.writeString(app, "PREF_KEY_USER_ID", user.user_id);
        PreferenceHandler.writeString(app, "PREF_KEY_AUTH_TOKEN", user.auth_token);
        PreferenceHandler.writeString(app, "USER_NAME", user.name);
        return user;
    }

    /** Idles the main looper, where Retrofit posts its callbacks, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Makes the user a participant of the album or event. */
    protected static void join(Store.Activity a, Store.User u) {
        Store.Participant p = new Store.Participant();
        p.user_id = u.user_id;
        a.participants.add(p);
    }

    /** Starts the screen with the intent, or with a plain one when it is null. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent != null ? intent : new Intent(app, cls)).setup().get();
    }

    /** The latest dialog, once one of this type shows. */
    protected static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The number of rows in the screen's list, or -1 while it has no adapter. */
    protected static int count(Activity a, int list) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The row at the position of the screen's list, laid out tall enough for all rows. */
    protected static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        layOut(rv, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the screen's list, laid out 300 px tall, down to its end. */
    protected static void scrollToEnd(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        layOut(rv, 480, 300);
        rv.scrollBy(0, 3000);
    }

    /** Measures and lays the view out at exactly this size. */
    protected static void layOut(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    /** A device content provider (address book, calendar) that only answers queries. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
