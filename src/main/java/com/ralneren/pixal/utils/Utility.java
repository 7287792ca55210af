/*
 * Static helpers shared by the screens: a connectivity check, toasts, hiding the keyboard, a file
 * Uri, turning server timestamps into display strings, and a call that marks notifications read
 * using the session stored through PreferenceHandler. The three date methods share format, which
 * parses the server pattern and then either keeps the device zone or reads the text as UTC. Only
 * getSpecificDateFormat also refreshes today_Time.
 */
package com.ralneren.pixal.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.ResponsePojo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Utility {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT = "dd MMM yyyy";

    /**
     * today's date in the date part of getSpecificDateFormat, set by each call of it
     */
    public static String today_Time;

    public static boolean isInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null network info means there is no active network; a network that exists but is not
        // connected also counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void noInternetToast(Context context) {
        showToastMessageShort(context, "No internet connection. Please connect to the internet");
    }

    public static void showToastMessageShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessageLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so no particular focused view has to be passed in.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static Uri getURI(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * "2017-03-05 18:30:00" gives "05 Mar 2017" (event dates, clock time kept as sent)
     */
    public static String getSpDateFormat(String date) {
        return format(date, DAY_FORMAT, false);
    }

    /**
     * server (UTC) time as "<local date>_<local time>", e.g. "05 Mar 2017_06:30 PM"
     */
    public static String getSpecificDateFormat(String date) {
        // Refreshed before parsing, so it changes even when the date can't be parsed. It uses
        // DAY_FORMAT, so it matches the part of the result before '_'.
        today_Time = new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date());
        return format(date, DAY_FORMAT + "_hh:mm a", true);
    }

    /**
     * server (UTC) time as the local date, e.g. "05 Mar 2017"
     */
    public static String getCommentDateFormat(String date) {
        return format(date, DAY_FORMAT, true);
    }

    private static String format(String date, String pattern, boolean fromUtc) {
        // New formatters are made on every call because SimpleDateFormat keeps mutable state.
        // Locale.US keeps month names such as Mar in English on any device.
        SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        if (fromUtc) {
            // Only the parser is set to UTC; the output formatter keeps the device zone, and that
            // difference does the conversion. Example: in a UTC+1 zone, 2017-03-05 17:30:00
            // formats as 06:30 PM.
            serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(serverFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that doesn't match SERVER_FORMAT, such as an empty string, comes back
            // unchanged. A null date throws NullPointerException, which this catch does not cover.
            return date;
        }
    }

    /**
     * marks the user's notifications read on the server; tag names the caller in the log
     */
    public static void updateUnreadNotification(Context context, final String tag) {
        ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, context);
        HashMap<String, String> params = new HashMap<>();
        // Empty strings are sent when no session is stored.
        params.put("user_id", PreferenceHandler.readString(context, "PREF_KEY_USER_ID", ""));
        params.put("auth_token", PreferenceHandler.readString(context, "PREF_KEY_AUTH_TOKEN", ""));
        // Asynchronous: the method returns at once, and the outcome is only logged under tag.
        mWebApi.updateNotifications(params, new Callback<ResponsePojo>() {
            @Override
            public void success(ResponsePojo commonResponse, Response response) {
                Log.e(tag, "updateUnreadNotification " + commonResponse.getStatus());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(tag, error.toString());
            }
        });
    }
}
