/*
 * Sends the phone calendar's events that ReadCalendar read to the server, as FbEventsAsyncTask
 * does for Facebook's, with the calendar's event type.
 */
package com.ralneren.pixal.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.ralneren.pixal.model.FacebookEvents;

import java.util.ArrayList;

public class CalendarEventsAsyncTask extends AsyncTask<ArrayList<FacebookEvents>, Void, Boolean> {
    Context mContext;
    String current_time;

    public CalendarEventsAsyncTask(Context mContext, String current_time) {
        this.mContext = mContext;
        this.current_time = current_time;
    }

    @Override
    protected Boolean doInBackground(ArrayList<FacebookEvents>... calendarEvents) {
        Boolean is_success = false;
        if (calendarEvents != null && calendarEvents.length > 0) {
            is_success = FbEventsAsyncTask.postEvents(mContext, current_time, "calender", calendarEvents[0]);
        }
        return is_success;
    }
}
