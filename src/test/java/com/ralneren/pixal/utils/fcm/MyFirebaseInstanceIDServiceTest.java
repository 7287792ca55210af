/*
 * Starts the token-refresh service once for a signed-in user whose stored FCM token is an old one.
 * The token Firebase now reports must replace it under both preference keys and reach the user's
 * record on the server.
 */
package com.ralneren.pixal.utils.fcm;

import static org.junit.Assert.assertEquals;

import backend.Store;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.utils.PreferenceHandler;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFirebaseInstanceIDServiceTest extends AppTest {

    @Test
    public void newTokenIsKeptAndSentToTheServer() throws Exception {
        Store.User user = signIn("Ann", "ann@example.com", "211234567");
        PreferenceHandler.writeString(app, "PREF_KEY_FCM_TOKEN", "old-token");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceHandler.readString(app, "PREF_KEY_DEVICE_TOKEN", ""));
        assertEquals(token, PreferenceHandler.readString(app, "PREF_KEY_FCM_TOKEN", ""));
        waitFor(() -> token.equals(user.fcm_token));
    }
}
