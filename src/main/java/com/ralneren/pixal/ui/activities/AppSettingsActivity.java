/*
 * Shows and edits the signed-in user's app settings: five toggles (live photos, location tracking,
 * phone calendar sync, Facebook event sync, notifications) plus short lists of events and albums.
 * On resume, getAppSettings loads the settings from the server, and getResltActivityList fills the
 * lists, sets the switches, copies values into PreferenceHandler and, when calendar or Facebook
 * sync is on, starts that import. Switch clicks update string flag fields and preferences, and
 * turning a sync on first asks for confirmation in showReportFbSynDialog. The toolbar Done button
 * sends all five flags through updateAppSettings and closes the screen on success. Facebook events
 * are fetched by logging in, querying me/events, and passing the parsed list to FbEventsAsyncTask.
 */
package com.ralneren.pixal.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.model.Data;
import com.ralneren.pixal.model.DataPojo;
import com.ralneren.pixal.model.MyPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.AlbumEventsListAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.CalendarEventsAsyncTask;
import com.ralneren.pixal.utils.FbEventsAsyncTask;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.ReadCalendar;
import com.ralneren.pixal.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The activity is its own View.OnClickListener, so every row and switch shares the single onClick
 * dispatcher, which branches on the clicked view's id.
 */
public class AppSettingsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlEventsList, mLlWalkThroughVideo;
    private RecyclerView mRvAlbums, mRvEvents;
    private AlbumEventsListAdapter mAlbumEventsListAdapter;
    private TextView mTvEventsSeeAll;
    private TextView mTvNoAlbums, mTvNoEvents;
    private TextView mTvAlbumsSeeAll;
    private LinearLayout mLlAlbumsList;
    /**
     * callGraphEventMethod appends parsed Facebook events here, and the whole accumulated list
     * goes to FbEventsAsyncTask after each Graph response.
     */
    private List<Data> eventList = new ArrayList<>();
    private String LOG_TAG = AppSettingsActivity.class.getSimpleName();
    private LinearLayout mLlLivePhotos, mLlEditProfile, mLlNotifications, mLlLocationTracking, mLlPhoneCalenderSync, mLlFbCalenderSync;
    private SwitchCompat mSwitchLivePhotos, mSwitchLocationTracking, mSwitchPhoneCalender, mSwitchFacebookCalender, mSwitchNotifications;
    private DataPojo dataPojo;
    /**
     * Static, so shared by every instance. getFbEvent skips the Facebook login while it is true,
     * onResume reloads settings when it is true, and onBackPressed resets it to false. No code in
     * this class sets it to true.
     */
    public static boolean isOpenedSeeAll = false;
    /**
     * Static flag read in onResume. When it is true, settings and lists are reloaded and the flag
     * is cleared, so one deletion causes one reload.
     */
    public static boolean isDeletedAlbum = false;
    /**
     * Albums shown in mRvAlbums. getResltActivityList points this field at the server's list.
     */
    private ArrayList<AllAlbumPojo> mArrayList = new ArrayList<>();

    private Toolbar mToolbar;
    /**
     * The isChecked fields hold the server's status string or "1"/"0" from the switches.
     * updateAppSettings sends them unchanged, so they must match what the switches show.
     */
    private String isCheckedLivePhotos = "0";
    private String isCheckedLocationTracking = "0";
    private String isCheckedPhoneCalenderSync = "0";
    private String isCheckedFbCalender = "0";
    private String isCheckedNotifications = "0";
    /**
     * While this is "1", onResume's last branch does not call getAppSettings. No code in this
     * class sets it back to "0".
     */
    private String isfacebookcancel = "0";      // 1 when the Facebook login is cancelled
    /**
     * INDEX_CAL and INDEX_FB tell showReportFbSynDialog which sync it is confirming. Only INDEX_FB
     * is compared, so any other value takes the phone-calendar path.
     */
    private int INDEX_CAL = 11;
    private int INDEX_FB = 22;
    /**
     * Receives Facebook login results through onActivityResult. It is created right before each
     * getFbEvent call, both in getResltActivityList and in the dialog's Yes handler.
     */
    private CallbackManager callbackManager;
    /**
     * Request code passed to EasyPermissions when asking for both calendar permissions.
     * onRequestPermissionsResult does not check it.
     */
    private static final int REQUEST_CALENDAR_PERMISSIONS = 999;

    /**
     * Set once in onCreate as yyyy-MM-dd HH:mm:ss and reused for the settings request and both
     * sync tasks. Every call from this screen therefore carries the time the screen was created,
     * not the time of a later resume.
     */
    String current_time = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        // Locale.UK keeps the formatted digits and separators the same whatever the device locale
        // is.
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
        current_time = sdf.format(System.currentTimeMillis());
        // Order matters: setDataInViewObjects attaches listeners to views found by setUpLayout.
        // One try wraps all three steps, so an exception in an earlier step skips the later ones.
        try {
            setUpToolbar();
            setUpLayout();
            setDataInViewObjects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpLayout() {
        // Looks up every view used later. The click handler and getResltActivityList assume these
        // fields are non-null, so a new view must be found here before setDataInViewObjects runs.
        mRvAlbums = (RecyclerView) findViewById(R.id.mRecyclerView_albums);
        mRvEvents = (RecyclerView) findViewById(R.id.mRecyclerView_events);
        mLlAlbumsList = (LinearLayout) findViewById(R.id.ll_albums_list);
        mLlEventsList = (LinearLayout) findViewById(R.id.ll_events_list);
        mTvEventsSeeAll = (TextView) findViewById(R.id.tv_events_see_all);
        mTvAlbumsSeeAll = (TextView) findViewById(R.id.tv_album_all);
        mLlLivePhotos = (LinearLayout) findViewById(R.id.ll_live_photos);
        mLlLocationTracking = (LinearLayout) findViewById(R.id.ll_location_tracking);
        mLlPhoneCalenderSync = (LinearLayout) findViewById(R.id.ll_phone_calender_sync);
        mLlFbCalenderSync = (LinearLayout) findViewById(R.id.ll_fb_calender_sync);
        mLlEditProfile = (LinearLayout) findViewById(R.id.ll_profile);
        mLlWalkThroughVideo = (LinearLayout) findViewById(R.id.ll_walk_through);

        mSwitchLivePhotos = (SwitchCompat) findViewById(R.id.switch_live_photos);
        mSwitchLocationTracking = (SwitchCompat) findViewById(R.id.switch_location_tracking);
        mSwitchPhoneCalender = (SwitchCompat) findViewById(R.id.switch_phone_calender_sync);

        // Nested scrolling is turned off on both lists so they don't take scroll gestures for
        // themselves.
        mRvEvents.setNestedScrollingEnabled(false);
        mRvAlbums.setNestedScrollingEnabled(false);

        mSwitchFacebookCalender = (SwitchCompat) findViewById(R.id.switch_facebook_calender_sync);
        mSwitchNotifications = (SwitchCompat) findViewById(R.id.switch_notifications);
        mLlNotifications = (LinearLayout) findViewById(R.id.ll_notifications);

        mTvNoEvents = (TextView) findViewById(R.id.tv_no_events);
        mTvNoAlbums = (TextView) findViewById(R.id.tv_no_albums);

        // Both empty-state labels start hidden. getResltActivityList shows one only when the
        // server's events or albums field is null.
        mTvNoEvents.setVisibility(View.GONE);
        mTvNoAlbums.setVisibility(View.GONE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Facebook SDK so the LoginManager callback registered in
        // getFbEvent receives the login outcome. callbackManager is assigned only right before
        // getFbEvent is called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a Facebook login asking for user_events and registers the callback that goes on to
     * the Graph request after a successful login. The result arrives through onActivityResult and
     * callbackManager, so callbackManager must exist before this runs. It does nothing while
     * isOpenedSeeAll is true.
     */
    void getFbEvent() {
        if (!isOpenedSeeAll == true) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_events"));
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    // After a successful login a current AccessToken exists, and
                    // callGraphEventMethod uses it for the me/events request.
                    callGraphEventMethod();
                }

                @Override
                public void onCancel() {
                    Log.d("", "onCancel");
                    isfacebookcancel = "1";
                }

                @Override
                public void onError(FacebookException exception) {

                    // An authorization error logs out any existing token, so the next attempt
                    // starts with a fresh login. Other errors are ignored.
                    if ((exception instanceof FacebookAuthorizationException)) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the user's Facebook events with the current token and turns each one into a Data
     * whose start and end are in yyyy-MM-dd HH:mm:ss. The events are appended to eventList, which
     * is handed to FbEventsAsyncTask. All of this happens in the callback.
     */
    private void callGraphEventMethod() {

        GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/events", null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.d("", "onCompleted: Next " + response.getRawResponse());

                Gson gson = new Gson();
                // Gson returns null for a null body. A null myPojo or a null data list then fails
                // at the first getData() call inside the try below, so nothing is saved for that
                // response.
                MyPojo myPojo = gson.fromJson(response.getRawResponse(), MyPojo.class);

                try {
                    for (int i = 0; i < myPojo.getData().size(); i++) {
                        String description = myPojo.getData().get(i).getDescription();
                        String title = myPojo.getData().get(i).getName();
                        // getDateNew converts the Graph time to yyyy-MM-dd HH:mm:ss. A value it
                        // can't parse throws, and the catch then ends the loop, skipping the
                        // remaining events and the save.
                        String startdate = getDateNew(myPojo.getData().get(i).getStart_time());
                        String[] noEndDate = startdate.split(" ");
                        // Fallback end time: the start's date part with 23:59:00. For example, a
                        // start of yyyy-MM-dd 18:30:00 gives yyyy-MM-dd 23:59:00.
                        String when_no_enddate = noEndDate[0] + " 23:59:00";
                        String enddate = null;
                        // Events with no end_time use that same-day fallback. Otherwise the end
                        // time is converted the same way as the start.
                        if (myPojo.getData().get(i).getEnd_time() == null || myPojo.getData().get(i).getEnd_time().equals(null)) {
                            enddate = when_no_enddate;
                        } else {
                            enddate = getDateNew(myPojo.getData().get(i).getEnd_time());
                        }

                        String id = myPojo.getData().get(i).getId();

                        eventList.add(new Data(description, title, startdate, enddate, id));
                    }

                    // pass this eventlist to local database
                    FbEventsAsyncTask task = new FbEventsAsyncTask(getApplicationContext(), current_time);
                    // The task gets the application context and the screen's current_time, and
                    // execute receives the whole accumulated eventList.
                    task.execute(eventList);

                    // print for your reference that is saved or not
                    for (int i = 0; i < eventList.size(); i++) {
                        Log.d("", "onCompleted: title" + eventList.get(i).getName() + " " + eventList.get(i).getStart_time() + "End time-" + eventList.get(i).getEnd_time());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // executeAsync returns at once, so eventList is filled later, in the callback, after this
        // method has returned.
        graphRequest.executeAsync();
    }

    /**
     * Changes a timestamp from yyyy-MM-dd'T'HH:mm:ss to yyyy-MM-dd HH:mm:ss.
     * DateFormat.parse(String) needs only a matching prefix, so trailing text such as a zone
     * offset after the seconds is ignored and the time stays as written: ...T18:30:00+0530 becomes
     * ... 18:30:00. Input that doesn't match from its first character throws ParseException. Both
     * formats use the default time zone, so the written fields carry through unchanged.
     */
    public static String getDateNew(String dateString) throws ParseException {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        String pattern1 = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern1);
        Date date = sdf.parse(dateString);
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
        System.out.println(sdf1.format(date));
        return sdf1.format(date);
    }


    @Override
    protected void setDataInViewObjects() {
        // Resets both stored flags to "0" before any server data arrives. getResltActivityList
        // overwrites them when the server sends those fields, and the switch handlers overwrite
        // them when the user changes a switch.
        PreferenceHandler.writeString(this, "NOTIFICATION_SETTINGS", "0");
        PreferenceHandler.writeString(this, "LOCATION_TRACKING", "0");

        // Rows and switches both go to onClick. A row click forwards to its switch with
        // performClick, so every setting change ends up in that switch's case.
        mTvEventsSeeAll.setOnClickListener(this);
        mTvAlbumsSeeAll.setOnClickListener(this);
        mLlLivePhotos.setOnClickListener(this);
        mLlLocationTracking.setOnClickListener(this);
        mLlPhoneCalenderSync.setOnClickListener(this);
        mLlFbCalenderSync.setOnClickListener(this);
        mLlEditProfile.setOnClickListener(this);
        mSwitchLivePhotos.setOnClickListener(this);
        mSwitchLocationTracking.setOnClickListener(this);
        mSwitchPhoneCalender.setOnClickListener(this);
        mSwitchFacebookCalender.setOnClickListener(this);
        mLlNotifications.setOnClickListener(this);
        mSwitchNotifications.setOnClickListener(this);
        mLlWalkThroughVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For a row id, performClick on its switch toggles the switch and then calls this method
        // again with the switch's id. The switch cases then read the new checked state.
        switch (v.getId()) {
            case R.id.ll_live_photos:
                mSwitchLivePhotos.performClick();
                break;
            case R.id.switch_live_photos:
                isCheckedLivePhotos = mSwitchLivePhotos.isChecked() ? "1" : "0";
                break;
            case R.id.ll_location_tracking:
                mSwitchLocationTracking.performClick();
                break;
            case R.id.switch_location_tracking:
                // Stores "1" or "0" both in the field sent by updateAppSettings and in the
                // LOCATION_TRACKING preference. The preference therefore changes at once, even if
                // Done is never pressed.
                if (mSwitchLocationTracking.isChecked()) {
                    isCheckedLocationTracking = "1";
                    PreferenceHandler.writeString(this, "LOCATION_TRACKING", isCheckedLocationTracking);
                } else {
                    isCheckedLocationTracking = "0";
                    PreferenceHandler.writeString(this, "LOCATION_TRACKING", isCheckedLocationTracking);
                }
                break;
            case R.id.ll_phone_calender_sync:
                mSwitchPhoneCalender.performClick();
                break;
            case R.id.switch_phone_calender_sync:

                // Turning calendar sync on writes the field and preference first, then asks for
                // confirmation with INDEX_CAL. Cancel in that dialog unchecks the switch and
                // resets the field and preference. Turning it off only clears the field and preference.
                if (mSwitchPhoneCalender.isChecked()) {

                    isCheckedPhoneCalenderSync = "1";

                    PreferenceHandler.writeBoolean(getApplicationContext(), "CALENDAR_EVENT_SYNC", true);
                    showReportFbSynDialog(getResources().getString(R.string.phn_cal_syn), INDEX_CAL);
                } else {
                    isCheckedPhoneCalenderSync = "0";
                    PreferenceHandler.writeBoolean(getApplicationContext(), "CALENDAR_EVENT_SYNC", false);
                }

                break;
            case R.id.ll_fb_calender_sync:
                mSwitchFacebookCalender.performClick();
                break;
            case R.id.switch_facebook_calender_sync:
                // Same as the calendar case but with INDEX_FB. The preference is written after the
                // dialog is shown, which makes no difference because show returns without waiting
                // for the user.
                if (mSwitchFacebookCalender.isChecked()) {

                    isCheckedFbCalender = "1";
                    showReportFbSynDialog(getResources().getString(R.string.fb_calender_sync), INDEX_FB);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "FB_EVENT_SYNC", true);
                } else {
                    isCheckedFbCalender = "0";
                    PreferenceHandler.writeBoolean(getApplicationContext(), "FB_EVENT_SYNC", false);
                }

                break;

            // Both See All links open AlbumEventsListActivity. The MODE extra selects EVENTS or
            // ALBUMS.
            case R.id.tv_events_see_all:
                Intent intent = new Intent(this, AlbumEventsListActivity.class);
                intent.putExtra("MODE", "EVENTS");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.tv_album_all:
                Intent mIntentAlbum = new Intent(this, AlbumEventsListActivity.class);
                mIntentAlbum.putExtra("MODE", "ALBUMS");
                startActivity(mIntentAlbum);

                break;
            case R.id.ll_profile:
                Intent intent1 = new Intent(this, EditProfileActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.ll_notifications:
                mSwitchNotifications.performClick();
                break;
            case R.id.switch_notifications:

                // Same pattern as location tracking, using the NOTIFICATION_SETTINGS preference.
                if (mSwitchNotifications.isChecked()) {
                    isCheckedNotifications = "1";
                    PreferenceHandler.writeString(this, "NOTIFICATION_SETTINGS", isCheckedNotifications);
                } else {
                    isCheckedNotifications = "0";
                    PreferenceHandler.writeString(this, "NOTIFICATION_SETTINGS", isCheckedNotifications);
                }

                break;
            case R.id.ll_walk_through:
                Intent intent2 = new Intent(this, WalkThroughVideoPlayActivity.class);
                intent2.putExtra("activity_from", "settings");
                startActivity(intent2);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;

        }
    }

    @Override
    protected void setUpToolbar() {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar_);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            //Done button on toolbar
            LinearLayout mDone = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
            mDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Done sends the current flags. The screen closes only when the server replies
                    // with status 200.
                    updateAppSettings();
                }
            });

            TextView toolbarHeading = (TextView) mToolbar.findViewById(R.id.tv_title);
            toolbarHeading.setText("Settings");
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isOpenedSeeAll = false;
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // After See All or an album deletion the lists may be out of date, so they are
            // reloaded. Only isDeletedAlbum is cleared here.
            if (isOpenedSeeAll == true || isDeletedAlbum == true) {

                getAppSettings();
                isDeletedAlbum = false;

            }
            // When either sync flag is "1", the two sync switches and preferences are rewritten
            // from the fields instead of reloading. For example, calendar "1" and Facebook "0"
            // checks only the calendar switch and writes CALENDAR_EVENT_SYNC true and
            // FB_EVENT_SYNC false.
            if (isCheckedPhoneCalenderSync.equals("1") || isCheckedFbCalender.equals("1")) {
                if (isCheckedPhoneCalenderSync.equals("1")) {
                    mSwitchPhoneCalender.setChecked(true);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "CALENDAR_EVENT_SYNC", true);
                } else {
                    mSwitchPhoneCalender.setChecked(false);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "CALENDAR_EVENT_SYNC", false);
                }

                if (isCheckedFbCalender.equals("1")) {
                    mSwitchFacebookCalender.setChecked(true);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "FB_EVENT_SYNC", true);
                } else {
                    mSwitchFacebookCalender.setChecked(false);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "FB_EVENT_SYNC", false);
                }

            } else if (isfacebookcancel.equals("0")) {
                // Reached when both sync flags are "0". It is skipped after a cancelled Facebook
                // login.
                getAppSettings();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's settings, events and albums, sending user_id, auth_token and
     * current_time. Empty strings are sent when the stored id or token is missing. The loading
     * dialog shown here is dismissed at the end of both callbacks, after their try blocks, so it
     * closes even when handling throws.
     */
    void getAppSettings() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("current_time", current_time);

            mWebApi.getAppSettings(params, new retrofit.Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        // Status "200" applies the data, and "3000", or "400" with error code
                        // "521", shows the Helper dialog. Any other status only closes the loading
                        // dialog.
                        if (commonResponse.getStatus().equals("200")) {
                            getResltActivityList(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000")) {  //Account Blocked By Admin
                            Helper.sessionExpiredDialog(AppSettingsActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400") && commonResponse.getError().getError_code().equals("521")) {  // Session expired
                            Helper.sessionExpiredDialog(AppSettingsActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // The toast text is fixed. If there is no HTTP response, the body isn't a
                        // TypedByteArray, or the JSON has no description, the exception is caught
                        // before the toast and the user sees only the loading dialog close.
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        String errorDescription = new JSONObject(json).getString("description").toString();
                        Utility.showToastMessageShort(AppSettingsActivity.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a 200 response: fills the event and album lists, then, for each status field
     * present, sets the matching field, switch and, for some, preference. A null field leaves that
     * setting untouched. Only "1" and "0" move a switch, but any other string is still copied into
     * the field. Calendar or Facebook status "1" also starts that import immediately.
     */
    private void getResltActivityList(ResponsePojo commonResponse) {
        try {
            dataPojo = commonResponse.getData();
            // A null events field hides the events section. A non-null empty list changes nothing,
            // so the earlier visibility stays.
            if (dataPojo.getEvents() != null) {
                if (dataPojo.getEvents().size() > 0) {
                    mTvNoEvents.setVisibility(View.GONE);
                    mTvEventsSeeAll.setVisibility(View.VISIBLE);
                    mRvEvents.setVisibility(View.VISIBLE);
                    LinearLayoutManager mLayoutManagerEvents = new LinearLayoutManager(this);
                    mRvEvents.setHasFixedSize(true);
                    mRvEvents.setLayoutManager(mLayoutManagerEvents);
                    // mAlbumEventsListAdapter holds whichever adapter was built last. After this
                    // line it refers to the events adapter until the album branch builds a new
                    // one.
                    mAlbumEventsListAdapter = new AlbumEventsListAdapter(this, dataPojo.getEvents(), "TYPE_EVENT", "4");
                    mRvEvents.setAdapter(mAlbumEventsListAdapter);
                }
            } else {
                mTvNoEvents.setVisibility(View.VISIBLE);
                mTvEventsSeeAll.setVisibility(View.GONE);
                mRvEvents.setVisibility(View.GONE);
            }

            if (dataPojo.getAlbums() != null) {
                // clear() acts on the list object the field referred to before. The field then
                // points at the server's list, which the new adapter receives.
                mArrayList.clear();
                mArrayList = dataPojo.getAlbums();
                if (dataPojo.getAlbums().size() > 0) {
                    mTvNoAlbums.setVisibility(View.GONE);
                    mTvAlbumsSeeAll.setVisibility(View.VISIBLE);
                    mRvAlbums.setVisibility(View.VISIBLE);
                    mRvAlbums.setHasFixedSize(true);
                    LinearLayoutManager mLayoutManagerAlbums = new LinearLayoutManager(this);
                    mRvAlbums.setLayoutManager(mLayoutManagerAlbums);
                    mAlbumEventsListAdapter = new AlbumEventsListAdapter(AppSettingsActivity.this, mArrayList, "TYPE_ALBUM");
                    mRvAlbums.setAdapter(mAlbumEventsListAdapter);
                } else {

                    // With an empty album list no adapter is built. notifyDataSetChanged goes to
                    // the album list's adapter, whose old list the clear() before the new list
                    // was taken emptied.
                    mArrayList.clear();
                    if (mRvAlbums.getAdapter() != null) {
                        mRvAlbums.getAdapter().notifyDataSetChanged();
                    }
                }
            } else {

                mArrayList.clear();
                if (mRvAlbums.getAdapter() != null) {
                    mRvAlbums.getAdapter().notifyDataSetChanged();
                }
                mTvNoAlbums.setVisibility(View.VISIBLE);
                mTvAlbumsSeeAll.setVisibility(View.GONE);
                mRvAlbums.setVisibility(View.GONE);
            }

            // Live photos sets only the field and switch. No preference is stored for it.
            if (dataPojo.getLive_photos_status() != null) {
                isCheckedLivePhotos = dataPojo.getLive_photos_status();
                if (dataPojo.getLive_photos_status().equals("1")) {
                    mSwitchLivePhotos.setChecked(true);
                } else if (dataPojo.getLive_photos_status().equals("0")) {
                    mSwitchLivePhotos.setChecked(false);
                }
            }

            if (dataPojo.getLocation_status() != null) {
                isCheckedLocationTracking = dataPojo.getLocation_status();
                // Replaces the "0" written in setDataInViewObjects with the server's location
                // status.
                PreferenceHandler.writeString(this, "LOCATION_TRACKING", isCheckedLocationTracking);
                if (dataPojo.getLocation_status().equals("1")) {
                    mSwitchLocationTracking.setChecked(true);
                } else if (dataPojo.getLocation_status().equals("0")) {
                    mSwitchLocationTracking.setChecked(false);
                }
            }

            if (dataPojo.getCalendar_status() != null) {
                isCheckedPhoneCalenderSync = dataPojo.getCalendar_status();
                if (dataPojo.getCalendar_status().equals("1")) {
                    mSwitchPhoneCalender.setChecked(true);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "CALENDAR_EVENT_SYNC", true);

                    // Both branches lead to the same import: it runs here, or from
                    // onRequestPermissionsResult after the permission prompt returns.
                    if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {  // calendar permissions already granted
                        CalendarEventsAsyncTask eventsAsyncTask = new CalendarEventsAsyncTask(getApplicationContext(), current_time);
                        eventsAsyncTask.execute(ReadCalendar.readCalendar(getApplicationContext(), current_time));                // read events and insert them to database

                    } else {
                        // Ask for both permissions
                        EasyPermissions.requestPermissions(AppSettingsActivity.this, "Need Permission to Read Calendar",
                                REQUEST_CALENDAR_PERMISSIONS, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                    }
                } else if (dataPojo.getCalendar_status().equals("0")) {
                    mSwitchPhoneCalender.setChecked(false);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "CALENDAR_EVENT_SYNC", false);
                }
            }

            if (dataPojo.getFacebook_status() != null) {
                isCheckedFbCalender = dataPojo.getFacebook_status();
                if (dataPojo.getFacebook_status().equals("1")) {
                    mSwitchFacebookCalender.setChecked(true);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "FB_EVENT_SYNC", true);

                    // The SDK is initialized and a new callbackManager created before getFbEvent,
                    // which needs it for the login result sent to onActivityResult. This happens
                    // on every settings load where the Facebook status is "1".
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    callbackManager = CallbackManager.Factory.create();
                    getFbEvent();

                } else if (dataPojo.getFacebook_status().equals("0")) {
                    mSwitchFacebookCalender.setChecked(false);
                    PreferenceHandler.writeBoolean(getApplicationContext(), "FB_EVENT_SYNC", false);
                }
            }


            if (dataPojo.getNotification_status() != null) {
                isCheckedNotifications = dataPojo.getNotification_status();
                // NOTIFICATION_SETTINGS takes whatever string the server sent, even when that
                // value doesn't move the switch.
                PreferenceHandler.writeString(this, "NOTIFICATION_SETTINGS", isCheckedNotifications);
                if (dataPojo.getNotification_status().equals("1")) {
                    mSwitchNotifications.setChecked(true);
                } else if (dataPojo.getNotification_status().equals("0")) {
                    mSwitchNotifications.setChecked(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the five isChecked flags with user_id and auth_token. On status 200
     * getResltupdateAppSettings closes the screen, and the other statuses are handled as in
     * getAppSettings. A failure shows a fixed toast and leaves the screen open, so Done can be
     * pressed again.
     */
    void updateAppSettings() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            // The flags hold the last server load plus any switch changes since then. Cancel in
            // the confirmation dialog resets a sync flag to "0".
            params.put("live_photos_status", isCheckedLivePhotos);
            params.put("location_status", isCheckedLocationTracking);
            params.put("calendar_status", isCheckedPhoneCalenderSync);
            params.put("facebook_status", isCheckedFbCalender);
            params.put("notification_status", isCheckedNotifications);

            mWebApi.updateAppSettings(params, new retrofit.Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            getResltupdateAppSettings(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000")) {  //Account Blocked By Admin
                            Helper.sessionExpiredDialog(AppSettingsActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400") && commonResponse.getError().getError_code().equals("521")) {  // Session expired
                            Helper.sessionExpiredDialog(AppSettingsActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Utility.showToastMessageShort(AppSettingsActivity.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful update only leaves the screen. The response body is not read.
     */
    private void getResltupdateAppSettings(ResponsePojo commonResponse) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Shows a non-cancelable Yes/Cancel dialog to confirm turning a sync on. Yes with INDEX_FB
     * starts the Facebook login flow; Yes with any other index imports the phone calendar, asking
     * for permission first if needed. Cancel turns the matching switch, field and preference off. Which flag
     * changes depends on message exactly matching one of two literal sentences, so different text
     * leaves the flags alone while the Index branch still runs.
     */
    public void showReportFbSynDialog(final String message, final int Index) {
        try {
            MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.attention))
                    .titleColor(getResources().getColor(R.color.white))
                    .contentColor(getResources().getColor(R.color.white))
                    .content(message)
                    .positiveText(R.string.yes)
                    .positiveColorRes(R.color.green)
                    .cancelable(false)
                    .backgroundColor(getResources().getColor(R.color.dark_grey))
                    .negativeText(R.string.cancel)
                    .negativeColorRes(R.color.green);

            mDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {  // clicked yes then

                    if (message.equals("Pixal wants to sync your phone calender events. Allow?")) {
                        isCheckedPhoneCalenderSync = "1";
                    } else if (message.equals("Pixal wants to sync your facebook events. Allow?")) {
                        isCheckedFbCalender = "1";
                    }
                    // Index, not the message, chooses the action taken.
                    if (Index == INDEX_FB) {
                        FacebookSdk.sdkInitialize(getApplicationContext());
                        callbackManager = CallbackManager.Factory.create();
                        getFbEvent();
                    } else {  // any other index syncs the phone calendar

                        if (EasyPermissions.hasPermissions(AppSettingsActivity.this, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {  // calendar permissions already granted
                            CalendarEventsAsyncTask eventsAsyncTask = new CalendarEventsAsyncTask(AppSettingsActivity.this, current_time);
                            eventsAsyncTask.execute(ReadCalendar.readCalendar(AppSettingsActivity.this, current_time));                // read events and insert them to database
                        } else {
                            // Ask for both permissions
                            EasyPermissions.requestPermissions(AppSettingsActivity.this, "Need Permission to Read Calendar",
                                    REQUEST_CALENDAR_PERMISSIONS, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                        }
                    }
                }

            });

            mDialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {  // clicked no then

                    if (dialog != null) {
                        if (message.equals("Pixal wants to sync your phone calender events. Allow?")) {
                            // setChecked does not fire the OnClickListener, so onClick is not
                            // re-entered: the CALENDAR_EVENT_SYNC or FB_EVENT_SYNC preference
                            // written when the switch was turned on is cleared here.
                            mSwitchPhoneCalender.setChecked(false);
                            isCheckedPhoneCalenderSync = "0";
                            PreferenceHandler.writeBoolean(getApplicationContext(), "CALENDAR_EVENT_SYNC", false);
                        } else if (message.equals("Pixal wants to sync your facebook events. Allow?")) {
                            mSwitchFacebookCalender.setChecked(false);
                            isCheckedFbCalender = "0";
                            PreferenceHandler.writeBoolean(getApplicationContext(), "FB_EVENT_SYNC", false);
                        }
                        dialog.dismiss();
                    }

                }


            });
            // show returns at once, so the caller goes on before the user answers.
            mDialogBuilder.build().show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            CalendarEventsAsyncTask eventsAsyncTask = new CalendarEventsAsyncTask(getApplicationContext(), current_time);
            eventsAsyncTask.execute(ReadCalendar.readCalendar(getApplicationContext(), current_time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
