/*
 * Static helpers used across the app: a network reachability check, shifting a Date between time
 * zones, a session-expired dialog that clears preferences and restarts at login, relative "time
 * ago" text from UTC timestamps, and rebuilding comma-separated hashtags.
 */
package com.ralneren.pixal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.R;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.activities.LoginActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Helper {

    /**
     * check whether active Internet connection exists or not
     */
    public static boolean hasActiveInternetConnection(Context context) {
        // Returns true only when a network is active and a GET to the Google home page answers
        // HTTP 200 within a 1500 ms connect timeout; any IOException gives false. This is blocking
        // network I/O. On the main thread Android throws NetworkOnMainThreadException, a runtime
        // exception that this catch does not handle.
        if (isNetworkAvailable(context)) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500);
                urlc.connect();
                return (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (IOException e) {
            }
        }
        return false;
    }


    /**
     * check whether internet available
     */
    private static boolean isNetworkAvailable(Context contexxt) {
        ConnectivityManager connectivityManager = (ConnectivityManager) contexxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever any active network exists, even one that is still connecting.
        return activeNetworkInfo != null;
    }


    /**
     * Moves the instant by the difference between the two zones' offsets at that instant, so
     * daylight saving is applied for that moment. Example: from "UTC" (offset 0) to a zone at +2
     * hours gives dt plus 2 hours. Unknown zone IDs fall back to GMT.
     */
    public static Date convertFromOneTimeZoneToOhter(
            Date dt, String from, String to) {
        TimeZone fromTimezone = TimeZone.getTimeZone(from);
        TimeZone toTimezone = TimeZone.getTimeZone(to);
        long fromOffset = fromTimezone.getOffset(dt.getTime());
        long toOffset = toTimezone.getOffset(dt.getTime());
        long convertedTime = dt.getTime() - (fromOffset - toOffset);
        return new Date(convertedTime);


    }

    /**
     * Shows a dialog that cannot be cancelled, titled with the message and showing the server's
     * error text. OK clears all stored preferences and starts LoginActivity in a new task that
     * replaces the old one, which removes the back stack. FLAG_ACTIVITY_NEW_TASK also lets a
     * non-activity context start it.
     */
    public static void sessionExpiredDialog(final Context context, ResponsePojo pojo, String mMessage) {

        new MaterialDialog.Builder(context)
                .title(mMessage)
                .titleColor(context.getResources().getColor(R.color.white))
                .content(pojo.getError().getError_msg())
                .contentColor(context.getResources().getColor(R.color.white))
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.green)
                .cancelable(false)
                .backgroundColor(context.getResources().getColor(R.color.dark_grey))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        PreferenceHandler.claerall(context);
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                }).show();


    }


    /**
     * Parses the timestamp as UTC and returns relative text such as "2 hours ago" against the
     * current clock, with one-second resolution. If parsing fails, date stays null, the outer
     * catch takes the resulting exception, and an empty string is returned.
     */
    public static String convert_time_ago(String date_time) {
        // Date Format : yyyy-MM-dd HH:mm:ss
        CharSequence timePassedString = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;

            try {

                date = df.parse(date_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long epoch = date.getTime();

            timePassedString = DateUtils.getRelativeTimeSpanString(
                    epoch,
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timePassedString.toString();
    }

    /**
     * Example: "#a,#b,NULL,,c" loses its hash signs, splits into a, b, NULL, an empty part and c,
     * and returns "#a#b#c". "NULL" and empty parts are dropped, and tags are joined with no
     * separator.
     */
    public static String ConvertHashString(String hashTag) {


        StringBuilder strBuilder = null;

        try {
            String[] HashTg = hashTag.replaceAll("#", "").split(",");
            strBuilder = new StringBuilder();

            for (int i = 0; i < HashTg.length; i++) {
                if (!HashTg[i].equals("NULL")) {
                    if (!HashTg[i].isEmpty()) {
                        strBuilder.append("#" + HashTg[i]);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return strBuilder.toString();

    }


}
