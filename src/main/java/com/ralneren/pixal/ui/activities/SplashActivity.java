/*
 * Startup screen that prepares local storage and services, may import calendar and Facebook
 * events, and then routes to the main or login screen. onCreate sets up the database, a
 * country-code lookup, Firebase and event syncing before setUpLayout. Through
 * setDataInViewObjects, setUpLayout reaches splashDelay, which starts a one-second timer thread.
 * current_time is stamped once in onCreate and shared by both event tasks, so it must be set
 * before eventsSyncing runs. The Facebook path spans callbacks: getFbEvent may log in first, and
 * callGraphEventMethod then fetches me/events, parses them into eventList and hands the list to
 * FbEventsAsyncTask. onActivityResult forwards login results to callbackManager.
 */
package com.ralneren.pixal.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.db.CaptureDatabase;
import com.ralneren.pixal.model.Data;
import com.ralneren.pixal.model.MyPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.service.GetCountryCodeService;
import com.ralneren.pixal.utils.CalendarEventsAsyncTask;
import com.ralneren.pixal.utils.FbEventsAsyncTask;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.ReadCalendar;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends BaseActivity {

    String LOG_TAG = "SplashActivity";
    /**
     * Set when the user presses back; the splash thread reads it after its sleep and skips
     * navigation when it is true.
     */
    boolean backpress = false;

    private static final int REQUEST_READ_PHONE_STATE = 999;

    /**
     * Created only when Facebook event sync is enabled; onActivityResult forwards login results to
     * it.
     */
    private CallbackManager callbackManager;
    /**
     * Launch time as yyyy-MM-dd HH:mm:ss, empty until onCreate formats it; both event sync tasks
     * receive this value.
     */
    String current_time = "";
    /**
     * Collects events parsed from Graph responses; it is never cleared, so each completed request
     * appends to what is already there.
     */
    private List<Data> eventList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers crash reporting with Fabric before any other startup work.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        // Opening and then closing the database runs its setup once; any error is printed and
        // startup carries on.
        initializeDatabase();
        // Starts the country-code lookup in the background; GetCountryCodeService handles the
        // result.
        new GetCountryCodeService("http://freegeoip.net/json/", this).execute();
        try {
            FirebaseApp.initializeApp(this);
            String myFormat = "yyyy-MM-dd HH:mm:ss";
            // Locale.UK keeps the digits and separators fixed whatever the device locale, giving a
            // 19-character string with 24-hour time.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
            current_time = sdf.format(System.currentTimeMillis());

            String model = Build.MODEL;
            Log.e("Model Number-------", model);


            // Must come after current_time is assigned, because the sync tasks are built with it.
            eventsSyncing();

            // May be null if Firebase has not yet issued a token; in that case nothing is stored
            // under PREF_KEY_FCM_TOKEN here.
            String token = FirebaseInstanceId.getInstance().getToken();
            com.ralneren.pixal.utils.Log.e(LOG_TAG, "Auth token present " + !PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", "").isEmpty());
            PrintHashKey();
            // A non-null token is cached at once, and updateToken writes it again
            // when the server accepts it.
            if (token != null) {
                PreferenceHandler.writeString(this, "PREF_KEY_FCM_TOKEN", token);
            } else {
                token = FirebaseInstanceId.getInstance().getToken();
            }
            String auth_token=PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", "");
            String userId=PreferenceHandler.readString(this, "PREF_KEY_USER_ID", "");
            if(!auth_token.isEmpty() && !userId.isEmpty() && token!=null) {
                updateToken(token);
            }
            // Layout setup comes last, so the splash timer starts only after the sync and token
            // work has been launched.
            setUpLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void initializeDatabase() {
        try {
            CaptureDatabase mobileDatabase = new CaptureDatabase(this);
            mobileDatabase.openDatabase();
            mobileDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpLayout() {
        try {
            setUpToolbar();
            setDataInViewObjects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDataInViewObjects() {
        // The splash has no view data to fill; this hook only starts the navigation timer.
        splashDelay();
    }

    @Override
    protected void setUpToolbar() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the flag stops the pending timer thread
        // from opening another screen.
        super.onBackPressed();
        backpress = true;
    }


    // Waits briefly, then opens the main or login screen
    void splashDelay() {
        // The sleep runs on a background thread so the one-second wait does not block the UI
        // thread.
        Thread splashTread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    // backpress is checked once, after the sleep; a back press after this check no
                    // longer stops navigation.
                    if (!backpress) {
                        PreferenceHandler.readString(SplashActivity.this, "PREF_KEY_USER_ID", "");
                        //User already logged in
                        if (!PreferenceHandler.readString(SplashActivity.this, "PREF_KEY_USER_ID", "").isEmpty() &&
                                !PreferenceHandler.readString(SplashActivity.this, "PREF_KEY_AUTH_TOKEN", "").isEmpty()) {
                            // The user counts as logged in only when both the user id and the auth
                            // token are non-empty; otherwise the login screen opens. activity_name
                            // records that the launch came from the splash.
                            PreferenceHandler.writeString(SplashActivity.this,"activity_name","splash_activity");
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            // finish removes the splash, so pressing back on the next screen does
                            // not return here.
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                        //User not yet logged in
                        else {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        splashTread.start();
    }

    /**
     * Sends the FCM token to the server with the stored auth token and user id; the token is
     * cached again only on success.
     */
    private void updateToken(final String refreshedToken) {
        try {

            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);

            HashMap<String, String> params = new HashMap<>();
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("fcm_token", refreshedToken);
            // Asynchronous Retrofit call; its callbacks arrive later, after onCreate has returned.
            mWebApi.updateFcmToken(params, new retrofit.Callback<ResponsePojo>() {


                @Override
                public void success(ResponsePojo commonResponse, Response response) {

                    Log.e(LOG_TAG, "Token Updated Successfully " + commonResponse.getStatus());
                    // Writing the token again on success keeps the stored token in line with what the
                    // server holds.
                    PreferenceHandler.writeString(SplashActivity.this, "PREF_KEY_FCM_TOKEN", refreshedToken);

                }

                @Override
                public void failure(RetrofitError error) {
                    try {

                        // A failure is only logged and no retry is scheduled.
                        Log.e("failure", error.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the Base64 digest of each signing certificate, the key hash form used to register the
     * app for Facebook login.
     */
    private void PrintHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.ralneren.pixal", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, and a new digest for each signature keeps one certificate's
                // hash from mixing into the next.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                com.ralneren.pixal.utils.Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sync runs only when an auth token is stored. Calendar and Facebook are then checked
     * separately by their preference flags, and both flags default to off.
     */
    public void eventsSyncing() {
        try {
            if (!(PreferenceHandler.readString(SplashActivity.this, "PREF_KEY_AUTH_TOKEN", "").equals(""))
                    || !(PreferenceHandler.readString(SplashActivity.this, "PREF_KEY_AUTH_TOKEN", "").isEmpty())) {

                if (PreferenceHandler.readBoolean(SplashActivity.this, "CALENDAR_EVENT_SYNC", false)) {

                    // Without both calendar permissions the calendar sync is skipped, and no
                    // permission request is made here.
                    if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {

                        //start the async task
                        CalendarEventsAsyncTask eventsAsyncTask = new CalendarEventsAsyncTask(this, current_time);
                        // readCalendar runs on the calling thread, here the UI thread, before
                        // execute, and its result becomes the task's input.
                        eventsAsyncTask.execute(ReadCalendar.readCalendar(this, current_time));//passing arraylists of events to the async task
                    }

                }

                if (PreferenceHandler.readBoolean(SplashActivity.this, "FB_EVENT_SYNC", false)) {
                    // The SDK is initialized and callbackManager created before getFbEvent, which
                    // uses both.
                    FacebookSdk.sdkInitialize(this);
                    callbackManager = CallbackManager.Factory.create();
                    getFbEvent();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void getFbEvent() {
        try {
            // With no token, or an expired one, a login asking for user_events starts and the
            // Graph call waits for onSuccess; otherwise the events are fetched at once.
            if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
                LoginManager.getInstance().logInWithReadPermissions(SplashActivity.this, Arrays.asList("user_events"));
                // Registering after the login has started still works, because the result arrives
                // later through onActivityResult and callbackManager.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        callGraphEventMethod();
                    }

                    @Override
                    public void onCancel() {
                        Log.d("", "onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // If an authorization error happens while a token is still held, the code
                        // logs out and clears the current Facebook session.
                        if (exception instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }
                });
            } else {
                callGraphEventMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callGraphEventMethod() {
        // Graph GET on me/events with the current token and no parameters; executeAsync delivers
        // onCompleted later.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me/events",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        Log.d("", "onCompleted: Next " + response.getRawResponse());
                        Gson gson = new Gson();
                        // Gson maps the raw JSON body onto MyPojo. A null body or missing data
                        // makes the loop throw, and the catch below only prints the error.
                        MyPojo myPojo = gson.fromJson(response.getRawResponse(), MyPojo.class);
                        try {
                            for (int i = 0; i < myPojo.getData().size(); i++) {
                                String description = myPojo.getData().get(i).getDescription();
                                String title = myPojo.getData().get(i).getName();
                                // getDateNew converts Graph times from the T-separated form to the
                                // space-separated form used by current_time.
                                String startdate = getDateNew(myPojo.getData().get(i).getStart_time());

                                String enddate = "";
                                // An event with no end time uses its start time as the end, so
                                // every Data carries both dates.
                                if (myPojo.getData().get(i).getEnd_time() != null && !myPojo.getData().get(i).getEnd_time().equals(null))
                                    enddate = getDateNew(myPojo.getData().get(i).getEnd_time());
                                else
                                    enddate = startdate;
                                String id = myPojo.getData().get(i).getId();
                                // Data takes description, title, start, end and id, in that order.
                                eventList.add(new Data(description, title, startdate, enddate, id));
                            }

                            //start the async task
                            FbEventsAsyncTask eventsAsyncTask = new FbEventsAsyncTask(SplashActivity.this, current_time);
                            // The whole accumulated list goes to the task together with
                            // current_time.
                            eventsAsyncTask.execute(eventList);//passing arraylists of events to the async task


                            for (int i=0; i<eventList.size(); i++){
                                Log.d("", "onCompleted: title"+eventList.get(i).getName()+" "+eventList.get(i).getStart_time()+"End time-"+eventList.get(i).getEnd_time());
                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        request.executeAsync();
    }

    /**
     * Parses with yyyy-MM-dd'T'HH:mm:ss, switches the same formatter to a space separator and
     * formats again, so YYYY-MM-DDThh:mm:ss becomes YYYY-MM-DD hh:mm:ss. Text after the seconds,
     * such as an offset, is not read. Both steps use the default time zone, so the clock digits do
     * not change. Unparseable input throws ParseException to the caller.
     */
    public static String getDateNew(String dateSt) throws ParseException {
        String NEW_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String oldFormat = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        Date d = sdf.parse(dateSt);
        sdf.applyPattern(NEW_FORMAT);
        System.out.println(sdf.format(d));
        return sdf.format(d);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that a Facebook login started in getFbEvent reaches its
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
