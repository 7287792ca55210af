package com.ralneren.pixal.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import backend.Store;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.model.ResponsePojo;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitClientTest extends AppTest {

    @Test
    public void callReachesTheServerAndAnswersOnTheMainLooper() throws Exception {
        Store.User user = signIn("Ann", "ann@example.com", "7700900001");
        AtomicReference<ResponsePojo> answer = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user.user_id);
        params.put("auth_token", user.auth_token);
        params.put("fcm_token", "token-1");
        Callback<ResponsePojo> callback = new Callback<ResponsePojo>() {
            @Override
            public void success(ResponsePojo responsePojo, Response response) {
                looper.set(Looper.myLooper());
                answer.set(responsePojo);
            }

            @Override
            public void failure(RetrofitError error) {
                // Rethrown so a failed call breaks the test when waitFor idles the main looper,
                // instead of leaving answer empty until the timeout.
                throw error;
            }
        };
        ApiInterface api = RetrofitClient.createService(ApiInterface.class, app);
        api.updateFcmToken(params, callback);
        waitFor(() -> answer.get() != null);
        assertSame(Looper.getMainLooper(), looper.get());
        assertEquals("200", answer.get().getStatus());
        assertEquals("token-1", user.fcm_token);

        // Cleared so the next wait ends on the contact sync's answer, not on the first one.
        answer.set(null);
        api.contactsSyncApiCall(params, callback);  // the contact sync's map form
        waitFor(() -> answer.get() != null);
        assertEquals("200", answer.get().getStatus());
    }
}
