/*
 * Sends the phone calendar's events that ReadCalendar read to the server, as FbEventsAsyncTask
 * does for Facebook's, with the calendar's event type.
 */
package com.ralneren.pixal.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.AddFacebookEvent;
import com.ralneren.pixal.model.FacebookEvents;
import com.ralneren.pixal.model.ResponsePojo;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Takes the events as its single parameter list and reports whether a request was made.
 */
public class CalendarEventsAsyncTask extends AsyncTask<ArrayList<FacebookEvents>, Void, Boolean> {
    Context mContext;
    /**
     * Passed to the server unchanged.
     */
    String current_time;

    public CalendarEventsAsyncTask(Context mContext, String current_time) {
        this.mContext = mContext;
        this.current_time = current_time;
    }

    @Override
    protected Boolean doInBackground(ArrayList<FacebookEvents>... calendarEvents) {
        // True means only that the request was queued; both callbacks are empty, so the server's
        // reply and any failure are ignored.
        Boolean is_success = false;
        // With no argument nothing is sent and the result stays false.
        if (calendarEvents != null && calendarEvents.length > 0) {
            AddFacebookEvent addFacebookEvent = new AddFacebookEvent();
            addFacebookEvent.setAuth_token(PreferenceHandler.readString(mContext, "PREF_KEY_AUTH_TOKEN", ""));
            addFacebookEvent.setEvent_type("calender");
            addFacebookEvent.setMode_id("4");
            addFacebookEvent.setCurrent_time(current_time);
            addFacebookEvent.setUser_id(PreferenceHandler.readString(mContext, "PREF_KEY_USER_ID", ""));
            // Only the first list is sent; any further arguments are ignored.
            addFacebookEvent.setEvents(calendarEvents[0]);
            // A Retrofit call with a callback is asynchronous, so doInBackground returns without
            // waiting for the reply.
            RetrofitClient.createService(ApiInterface.class, mContext).postfacebookEvent(addFacebookEvent, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo responsePojo, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
            is_success = true;
        }
        return is_success;
    }
}
