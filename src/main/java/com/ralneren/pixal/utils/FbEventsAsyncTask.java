/*
 * Sends a list of Facebook event data to the server. doInBackground converts the first list passed
 * to execute into FacebookEvents objects through getEvents. It wraps them with the stored user id
 * and auth token, a fixed event type and mode id, and the time given to the constructor, then
 * sends them with an asynchronous Retrofit call. Both server callbacks dismiss the
 * CallProgressWheel loading dialog. The Boolean result only says a request was queued.
 */
package com.ralneren.pixal.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.AddFacebookEvent;
import com.ralneren.pixal.model.Data;
import com.ralneren.pixal.model.FacebookEvents;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.views.CallProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FbEventsAsyncTask extends AsyncTask<List<Data>, Void, Boolean> {
    Context mContext;
    /**
     * Sent unchanged as the request's current_time field.
     */
    String current_time;

    public FbEventsAsyncTask(Context mContext, String current_time) {
        this.mContext = mContext;
        this.current_time=current_time;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(final List<Data>... fbEvents) {
        Boolean is_success = false;
        if (fbEvents != null && fbEvents.length > 0) {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, mContext);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    JSONArray myJSONArray = new JSONArray(fbEvents);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            AddFacebookEvent addFacebookEvent = new AddFacebookEvent();


            addFacebookEvent.setAuth_token(PreferenceHandler.readString(mContext, "PREF_KEY_AUTH_TOKEN", ""));
            addFacebookEvent.setEvent_type("facebook");
            addFacebookEvent.setMode_id("4");
            addFacebookEvent.setCurrent_time(current_time);
            addFacebookEvent.setUser_id(PreferenceHandler.readString(mContext, "PREF_KEY_USER_ID", ""));
            // getEvents builds a new list on each call, and that list is copied again here into
            // the request.
            addFacebookEvent.setEvents(new ArrayList<>(getEvents(fbEvents[0])));
            android.util.Log.d("Parameters----", "" + addFacebookEvent.toString());


            // The asynchronous form returns at once, so doInBackground finishes before any reply
            // arrives.
            mWebApi.postfacebookEvent(addFacebookEvent,new Callback<ResponsePojo>() {


                @Override
                public void success(ResponsePojo responsePojo, Response response) {
                    try {
                        if (responsePojo.getStatus().equals("200")) {



                        }
                    } catch (Exception e) {


                        e.printStackTrace();
                    }
                    // Runs for every reply, whatever the status.
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {


                        // Reads the description field of the error body. If there is no HTTP
                        // response, getResponse gives null and the resulting exception is caught,
                        // so the dialog is still dismissed below.
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        String str = new JSONObject(json).getString("description");


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();

                }
            });
            // Set as soon as the request is queued, so true means sent, not accepted.
            is_success = true;
        }

        return is_success;
    }

    /**
     * Maps each Data to a FacebookEvents of type "facebook": the name becomes the title, the id
     * becomes social_media_id, and the start and end times become dates. Latitude and longitude
     * come from the place's location when a place exists. If reading them throws, both become
     * empty strings; with no place they stay unset. A null or empty end time becomes "".
     */
    private ArrayList<FacebookEvents> getEvents(List<Data> listData) {
        ArrayList<FacebookEvents> facebookEventsArrayList = new ArrayList<>();

        for (int i = 0; i < listData.size(); i++) {
            FacebookEvents object = new FacebookEvents();
            object.setTitle(listData.get(i).getName());
            try {
                if (listData.get(i).getPlace() != null)
                    object.setLat(listData.get(i).getPlace().getLocation().getLatitude());
                if (listData.get(i).getPlace() != null)
                    object.setLng(listData.get(i).getPlace().getLocation().getLongitude());
            } catch (Exception e) {
                object.setLat("");
                object.setLng("");
                e.printStackTrace();
            }
            object.setStart_date(listData.get(i).getStart_time());
            if (TextUtils.isEmpty(listData.get(i).getEnd_time()))
                object.setEnd_date("");
            else
                object.setEnd_date(listData.get(i).getEnd_time());

            object.setDescription(listData.get(i).getDescription());
            object.setType("facebook");
            object.setSocial_media_id(listData.get(i).getId());
            facebookEventsArrayList.add(object);
        }
        return facebookEventsArrayList;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

    }
}
