/*
 * Stores the device's Firebase Cloud Messaging token on every refresh and sends it to the app's
 * server when it replaces an earlier one. onTokenRefresh saves the new token under
 * PREF_KEY_DEVICE_TOKEN and PREF_KEY_FCM_TOKEN. Only when an FCM token was already stored does it
 * first call updateToken. updateToken posts the stored auth token, user id and new token through
 * the Retrofit API and shows a progress dialog that the callback dismisses.
 */
package com.ralneren.pixal.utils.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.PreferenceHandler;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        PreferenceHandler.writeString(MyFirebaseInstanceIDService.this, "PREF_KEY_DEVICE_TOKEN", refreshedToken);
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // An empty stored FCM token skips the server call. Both branches save the token, so the
        // next refresh takes the update path.
        if (!PreferenceHandler.readString(MyFirebaseInstanceIDService.this, "PREF_KEY_FCM_TOKEN", "").equals(""))
        {
            updateToken(refreshedToken);
            PreferenceHandler.writeString(MyFirebaseInstanceIDService.this, "PREF_KEY_FCM_TOKEN", refreshedToken);
        }
        else
        {
            PreferenceHandler.writeString(MyFirebaseInstanceIDService.this, "PREF_KEY_FCM_TOKEN", refreshedToken);
        }

    }


    /**
     * update token on server
     *
     * @param refreshedToken
     */
    private void updateToken(String refreshedToken) {
        ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, MyFirebaseInstanceIDService.this);
        CallProgressWheel.showLoadingDialog(MyFirebaseInstanceIDService.this, "Loading...");
        HashMap<String, String> params = new HashMap<>();
        // Values that were never stored are sent as empty strings.
        params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
        params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
        params.put("fcm_token", refreshedToken);
        Log.d("Parameters----", "" + params.keySet().toString());
        // The success and failure callbacks both dismiss the dialog, so it closes whatever the
        // outcome.
        mWebApi.updateFcmToken(params, new retrofit.Callback<ResponsePojo>() {
            @Override
            public void success(ResponsePojo commonResponse, Response response) {
                Log.e(TAG, "updateToken Success " + commonResponse.getStatus());
                CallProgressWheel.dismissLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.e("failure", error.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CallProgressWheel.dismissLoadingDialog();
            }
        });


    }


}
