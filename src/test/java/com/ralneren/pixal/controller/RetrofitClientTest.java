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

    private ResponsePojo fcmUpdate(String userId, String authToken) throws Exception {
        AtomicReference<ResponsePojo> answer = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("auth_token", authToken);
        params.put("fcm_token", "token-1");
        RetrofitClient.createService(ApiInterface.class, app).getRefreshToken(params, new Callback<ResponsePojo>() {
            @Override
            public void success(ResponsePojo responsePojo, Response response) {
                looper.set(Looper.myLooper());
                answer.set(responsePojo);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> answer.get() != null);
        assertSame(Looper.getMainLooper(), looper.get());
        return answer.get();
    }

    @Test
    public void callReachesTheServerAndAnswersOnTheMainLooper() throws Exception {
        Store.User user = signIn("Ann", "ann@example.com", "7700900001");
        assertEquals("200", fcmUpdate(user.user_id, user.auth_token).getStatus());
        assertEquals("token-1", user.fcm_token);

        ResponsePojo expired = fcmUpdate(user.user_id, "wrong");
        assertEquals("400", expired.getStatus());
        assertEquals("521", expired.getError().getError_code());
    }
}
