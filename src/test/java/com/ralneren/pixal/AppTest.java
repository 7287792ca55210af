package com.ralneren.pixal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.StandInServer;
import backend.Store;
import com.ralneren.pixal.utils.PreferenceHandler;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
