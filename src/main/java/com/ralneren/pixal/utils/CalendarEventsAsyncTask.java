/*
 * Sends the phone calendar's events to the server (filled by the settings issue).
 */
package com.ralneren.pixal.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.ralneren.pixal.model.FacebookEvents;

import java.util.ArrayList;

public class CalendarEventsAsyncTask extends AsyncTask<ArrayList<FacebookEvents>, Void, Void> {

    public CalendarEventsAsyncTask(Context context, String current_time) {
    }

    @Override
    protected Void doInBackground(ArrayList<FacebookEvents>... lists) {
        return null;
    }
}
