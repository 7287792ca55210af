/*
 * Reads every event from the Android calendar provider and returns those still current as event
 * model objects of type "calender". readCalendar walks the cursor and turns each start and end
 * time from epoch milliseconds into "yyyy-MM-dd HH:mm:ss" text with getDateNew. It passes that
 * text, with the caller's current time, to compareDates, which splits the strings apart again on
 * spaces and dashes. Both methods therefore depend on the same text layout, and current_time must
 * begin with a yyyy-MM-dd date. The cursor and the month values are held in static fields that
 * each call overwrites.
 */
package com.ralneren.pixal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralneren.pixal.model.FacebookEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReadCalendar {
    static Cursor cursor;
    /**
     * Written by compareDates on every call, as months counted from January of the current year,
     * so they hold the values of the last event compared.
     */
    static int endMonth = 0;
    static int currentMonth = 0;
    static String flog;
    static String mCurrent_time;

    /**
     * Collects the rows that compareDates accepts. If any row throws, the scan stops and the
     * events gathered so far are returned.
     */
    public static ArrayList<FacebookEvents> readCalendar(Context context, String current_time) {
        mCurrent_time = current_time;
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat SDF = new SimpleDateFormat(myFormat, Locale.UK);
        ArrayList<FacebookEvents> mCalenderlist = new ArrayList<FacebookEvents>();

        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://com.android.calendar/events");
        // With no selection or sort order, every event of every calendar is returned. Reading the
        // provider needs READ_CALENDAR, and this query runs before the try, so a SecurityException
        // reaches the caller.
        cursor = cr.query(uri, new String[]{"calendar_id", "title", "description",
                "dtstart", "dtend", "eventLocation"}, null, null, null);
        try {
            // A null cursor throws here and lands in the generic catch. The close below checks for
            // null.
            System.out.println("Count=" + cursor.getCount());
            if (cursor.getCount() > 0) {
                System.out.println("the control is just inside of the cursor.count loop");
                while (cursor.moveToNext()) {
                    // dtstart holds epoch milliseconds as text. A null or non-numeric value throws
                    // and ends the scan.
                    String startTime = getDateNew(Long.valueOf(cursor.getString(3)));
                    String eventEnd;
                    // Without a dtend, the event is taken to end at 23:59:00 on its start day. For
                    // example, a start at 09:30:00 gives an end at 23:59:00 the same day.
                    if (cursor.getString(4) == null || cursor.getString(4).isEmpty()) {
                        String[] noEndDate = startTime.split(" ");
                        eventEnd = noEndDate[0] + " " + "23" + ":" + "59" + ":" + "00";
                    } else
                        eventEnd = getDateNew(Long.valueOf(cursor.getString(4)));
                    if (compareDates(current_time, eventEnd, startTime)) {
                        FacebookEvents object = new FacebookEvents();
                        object.setTitle(cursor.getString(1));
                        object.setLat("");
                        object.setLng("");
                        object.setStart_date(startTime);
                        String[] noEndDate = startTime.split(" ");
                        String whenNoEndDate = noEndDate[0] + " " + "23" + ":" + "59" + ":" + "00";
                        if (cursor.getString(4) != null && !cursor.getString(4).isEmpty()) {
                            String endTime = getDateNew(Long.valueOf(cursor.getString(4)));
                            object.setEnd_date(endTime);
                        } else {
                            object.setEnd_date(whenNoEndDate);
                        }
                        // A null or empty description is stored as ".".
                        if ((!TextUtils.isEmpty(cursor.getString(2))) && !cursor.getString(2).isEmpty()) {
                            object.setDescription(cursor.getString(2));
                        } else {
                            object.setDescription(".");
                        }
                        object.setType("calender");
                        object.setSocial_media_id("");
                        mCalenderlist.add(object);
                        // These raw column values feed only the log line below, where the end
                        // appears in getDate's format or as the 23:59:00 fallback.
                        String calendar_id = cursor.getString(0);
                        String title = cursor.getString(1);
                        String descriptions = cursor.getString(2);
                        String startDate = cursor.getString(3);
                        String endDate = cursor.getString(4);
                        String location = cursor.getString(5);

                        System.out.println("CALENDAR_EVENTS calendar_id: " + calendar_id + " title: " + title + " description: "
                                + descriptions + " startDate: " + getDate(Long.valueOf(startDate)) + " endDate: "
                                + (endDate != null && !endDate.isEmpty() ? getDate(Long.valueOf(endDate)) : whenNoEndDate)
                                + " location: " + location);
                    }
                }
            }
        } catch (AssertionError ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();
        return mCalenderlist;
    }

    /**
     * Formats in the device's default time zone and locale, day first, with an AM/PM marker. It is
     * used only for logging.
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Keep the year-month-day order and the single space before the time, since compareDates
     * splits on exactly those.
     */
    public static String getDateNew(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Works in months counted from January of the current year, so an end in the next year's month
     * 1 counts as month 13. It passes when the current month lies between the start and end months
     * and either the end day is not before today's day or the end month is later. Example: today
     * month 12 day 20, start month 12, end month 1 of next year day 2. Then endMonth = 1 + 12 =
     * 13, 12 lies in 12..13, and 2 < 20 but 13 > 12, so the result is true. The start day is never
     * checked.
     */
    private static boolean compareDates(String currentDate, String endDate, String startTime) {
        boolean result = false;
        int endDay;
        int current_day;
        int endYear, currentYear;
        endYear = Integer.parseInt(endDate.split(" ")[0].split("-")[0]);
        currentYear = Integer.parseInt(currentDate.split(" ")[0].split("-")[0]);
        // months counted from January of the current year, so an event over a new year compares too
        int startMonth = Integer.parseInt(startTime.split(" ")[0].split("-")[1]) - 12 * (currentYear - Integer.parseInt(startTime.split(" ")[0].split("-")[0]));


        if (currentYear <= endYear) {
            endMonth = Integer.parseInt(endDate.split(" ")[0].split("-")[1]) + 12 * (endYear - currentYear);
            currentMonth = Integer.parseInt(currentDate.split(" ")[0].split("-")[1]);
            if (currentMonth <= endMonth && currentMonth >= startMonth)
            {
                endDay = Integer.parseInt(endDate.split(" ")[0].split("-")[2]);
                current_day = Integer.parseInt(currentDate.split(" ")[0].split("-")[2]);
                Log.d("end day ", endDay + ">=current day" + current_day);
                Log.d("End month", endMonth + "current Month" + currentMonth);
                Log.d("current Month", currentMonth + "");
                // An end day on or after today's day passes on its own. Otherwise the end must
                // fall in a later month.
                if (endDay >= current_day) {
                    result = true;
                } else if (endMonth > currentMonth) {
                    result = true;
                } else {
                    result = false;
                }
            }
            else{
                result=false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
