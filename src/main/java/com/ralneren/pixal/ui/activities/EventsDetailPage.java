/*
 * Shows one event, fetched from the server by the id in the launching intent, and lets the
 * signed-in participant change two sharing switches, edit hashtags or leave the event. onCreate
 * reads the extras and builds the toolbar and views. setUpLayout then starts getEventDetails,
 * whose success path runs getResultData to fill the dates, times, description, image, switch
 * states, hashtags and participant list. Hashtags live in the static
 * AdditionalHashTagsActivity.tagsList, which this page fills, reorders and clears and the tag
 * editor also uses. Taps on a switch go through onClick to one of two update requests, and a
 * failed request puts the switch back.
 */
package com.ralneren.pixal.ui.activities;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.Config;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.AddParticipantsOwnerAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Handles its own clicks through one onClick that dispatches on the view id. The CompoundButton
 * listener is implemented, but none of the shown code registers this activity as one.
 */
public class EventsDetailPage extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Static, so it outlives the activity. getResultData points it at the list from the response
     * and hands that same list to the adapter.
     */
    public static ArrayList<AllAlbumPojo> mAddedParticipants = new ArrayList<>();
    AddParticipantsOwnerAdapter addParticipantsOwnerAdapter;
    /**
     * additionalTags and autoTags are only assigned by the toolbar done button's listener, and
     * that button is hidden in setUpToolbar.
     */
    String additionalTags;
String autoTags;
    LinearLayout mLlHashtagSharing;
    LinearLayout mLlPixalSharing;
    RecyclerView mRvParticipants;
    TextView mTvHashTagText;
    TextView mTvNoParticipants;
    private ImageView mCameraIcon;
    private TextView mTvTitle;
    private LinearLayout mLlDescription;
    private TextView mTvHashTags;
    private TextView mTvEventDesc;
    private TextView mTvTimings;
    private TextView mStartDate;
    private TextView mEndDate;
    View mViewDesc;
    private ImageView mEventImage;
    private LinearLayout mLlAdditionalHashTag;
    private LinearLayout mLlDeleteEvent;
    private Toolbar mToolbar;
    private String mEventTitle;
    private String eventID;

    private SwitchCompat mPixalSharing;
    private SwitchCompat mHashTag;
    /**
     * Holds "1" or "0" to mirror each switch. It is seeded from the server in getResultData and
     * updated on every switch click before the matching update request is sent.
     */
    String isCheckPixalSharing = "0";
    String isCheckHashtagSharing = "0";
    private String LOG_TAG = EventsDetailPage.class.getSimpleName();

    /**
     * setUpToolbar must run before mTvTitle.setText because it is what assigns mTvTitle.
     * setUpLayout runs last because it starts the request that uses eventID. Without an EVENT_ID
     * extra, eventID and mEventTitle stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_detail);
        setUpToolbar();
        if (getIntent().hasExtra("EVENT_ID")) {
            eventID = getIntent().getStringExtra("EVENT_ID");
            mEventTitle = getIntent().getStringExtra("EVENT_NAME");
        }
        mTvTitle.setText(mEventTitle);
        setUpLayout();

    }


    @Override
    protected void setUpLayout() {
        mRvParticipants = (RecyclerView) findViewById(R.id.mRecyclerView_participants);
        mEventImage = (ImageView) findViewById(R.id.iv_event_image);
        mTvTimings = (TextView) findViewById(R.id.tv_timings);
        mLlDescription = (LinearLayout) findViewById(R.id.ll_desc);
        mTvEventDesc = (TextView) findViewById(R.id.tv_event_desc);
        mViewDesc = findViewById(R.id.desc_view);
        mStartDate = (TextView) findViewById(R.id.tv_event_start_date);
        mEndDate = (TextView) findViewById(R.id.tv_event_end_date);

        mLlDeleteEvent = (LinearLayout) findViewById(R.id.ll_delete_event);
        mLlDeleteEvent.setOnClickListener(this);
        mLlHashtagSharing = (LinearLayout) findViewById(R.id.ll_hashtag_sharing);
        mLlPixalSharing = (LinearLayout) findViewById(R.id.ll_pixal_sharing);
        mLlHashtagSharing.setOnClickListener(this);
        mLlPixalSharing.setOnClickListener(this);

        mHashTag = (SwitchCompat) findViewById(R.id.switch_hashtags_events);
        mPixalSharing = (SwitchCompat) findViewById(R.id.switch_pixal_sharing_event);
        mPixalSharing.setOnClickListener(this);
        mHashTag.setOnClickListener(this);
        mTvHashTags = (TextView) findViewById(R.id.tv_hashtags_text_event);
        mTvHashTags.setOnClickListener(this);
        mLlAdditionalHashTag = (LinearLayout) findViewById(R.id.ll_hashtags);
        mLlAdditionalHashTag.setOnClickListener(this);
        // The request is asynchronous. Retrofit delivers its callback on the main thread after
        // this method returns, so mTvNoParticipants, bound just below, is ready by the time
        // getResultData uses it.
        getEventDetails(eventID);
        mTvNoParticipants = (TextView) findViewById(R.id.tv_no_participants);
        // Hidden by default. getResultData shows it only when the server sends no participant
        // list, or when none are left after the current user is removed.
        mTvNoParticipants.setVisibility(View.GONE);

    }

    @Override
    protected void setDataInViewObjects() {

    }

    @Override
    protected void setUpToolbar() {

        // The title set here is not displayed: showing the action bar title is turned off at the
        // end of this method, and the event name goes into the custom tv_title view instead.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_);
        mToolbar.setTitle(getResources().getString(R.string.album));
        mTvTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The done button is hidden, so its listener below only runs if something later makes the
        // button visible again.
        LinearLayout mDone = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
        mDone.setVisibility(View.GONE);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < AdditionalHashTagsActivity.tagsList.size(); i++) {

                  // Appends each tag in list order with no separator between tags.
                  additionalTags = additionalTags + "" + AdditionalHashTagsActivity.tagsList.get(i);
                  }

                // Sets autoTags only while hashtag sharing is on. It is the event title and the
                // stored location name joined by a comma, and the location falls back to an empty
                // string when none is stored.
                if (isCheckHashtagSharing.equals("1")) {
                      autoTags = mEventTitle + "," + PreferenceHandler.readString(EventsDetailPage.this, "location_name", "");
                  }
            }
        });
        // Called a second time, after the custom views are configured, and followed by hiding the
        // default title so only tv_title shows.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onResume() {
        // Runs on every return to this page, including coming back from
        // AdditionalHashTagsActivity, so edits made there to the shared tag list show up here.
        displayHashtags();
        super.onResume();
    }

    /**
     * Three cases. An empty list, or a single empty string, shows the placeholder and leaves the
     * shared list empty. A single tag is shown exactly as stored, with no "#" added. Two or more
     * are de-duplicated through a HashSet, which loses their order, written back to the shared
     * list, then joined.
     */
    void displayHashtags() {
        String hashtagText = "";
        if (AdditionalHashTagsActivity.tagsList.size() != 0) {
            if (AdditionalHashTagsActivity.tagsList.size() == 1) {
                if (AdditionalHashTagsActivity.tagsList.get(0).equals("")) {
                    mTvHashTags.setText("No Hashtags Available");
                    AdditionalHashTagsActivity.tagsList.clear();
                } else {
                    mTvHashTags.setText(AdditionalHashTagsActivity.tagsList.get(0));
                }
            } else {
                // Copying back into the same static list means the de-duplication persists for
                // every later reader of tagsList, not just this display.
                HashSet<String> uniqueTags = new HashSet<>(AdditionalHashTagsActivity.tagsList);
                AdditionalHashTagsActivity.tagsList.clear();
                AdditionalHashTagsActivity.tagsList.addAll(uniqueTags);
                for (int i = 0; i < AdditionalHashTagsActivity.tagsList.size(); i++) {

                    // Each tag gets a " #" prefix. For example, ["#a", "#b"] becomes " ##a ##b",
                    // and the replace below turns it into " #a #b", keeping the leading space.
                    hashtagText = hashtagText + " #" + AdditionalHashTagsActivity.tagsList.get(i);
                }
                // Undoes the doubled "#" for tags that already start with one, as getResultData
                // stores them.
                hashtagText = hashtagText.replace("##", "#");
                mTvHashTags.setText(hashtagText);
            }
        } else {
            mTvHashTags.setText("No Hashtags Available");
            AdditionalHashTagsActivity.tagsList.clear();
        }
    }

    /**
     * Sends the user id and auth token from preferences plus the event id, behind a loading
     * dialog. Status "200" fills the page. "3000" shows the blocked dialog. "400" shows the
     * session-expired dialog only for error code 521 and otherwise shows nothing. Any other status
     * toasts the server's description.
     */
    void getEventDetails(String eventId) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", eventId);
            // Logs only the parameter names, not their values.
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.getAlbumDetailParticipant(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            getResultData(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(EventsDetailPage.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(EventsDetailPage.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(EventsDetailPage.this, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Placed after the try so the loading dialog is dismissed even when handling
                    // the response throws.
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Utility.showToastMessageShort(EventsDetailPage.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // A transport failure shows a generic toast and leaves the views empty. There
                    // is no retry.
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdditionalHashTagsActivity.tagsList.clear();
        AppSettingsActivity.isDeletedAlbum = true;
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }
        return handled || super.onOptionsItemSelected(item);
    }

    /**
     * Expects "<date> <HH:mm...>" with a single space. Hour 13 gives (13+11)%12+1 = 1, so
     * "13:05:00" becomes "1:05 PM". Hour 12 gives (23)%12+1 = 12, so "12:00 PM". Hour 00 becomes
     * "12:00 AM". Morning hours keep their text as sent, so "09:30" stays "09:30 AM". Input
     * without a space or colon throws, which getResultData's catch absorbs.
     */
    public String getTime(String timeString) {
        String timeStringNew = "";
        String[] dateAndTime = timeString.split(" ");
        String[] timeArray = dateAndTime[1].split(":");
        if (Integer.parseInt(timeArray[0]) >= 12) {
            int time = (Integer.parseInt(timeArray[0]) + 11) % 12 + 1;
            timeStringNew = time + ":" + timeArray[1] + " PM";
        } else {
            timeStringNew = (Integer.parseInt(timeArray[0]) == 0 ? "12" : timeArray[0]) + ":" + timeArray[1] + " AM";
        }
        return timeStringNew;
    }

    /**
     * Fills every view from the response in order. Any exception, such as a null field or a badly
     * formed date, skips all the steps after it, and the outer catch only logs it.
     */
    public void getResultData(ResponsePojo response) {
        try {

            mStartDate.setText("Start date:  " + Utility.getSpDateFormat(response.getData().getEvent_start_date()));
            mEndDate.setText("End Date:  " + Utility.getSpDateFormat(response.getData().getEvent_end_date()));
            String time = getTime(response.getData().getEvent_start_date()) + " to " +
                    getTime(response.getData().getEvent_end_date());
            mTvTimings.setText(time);
            mTvTitle.setText(response.getData().getEvent_name());
            // The server's "." and an empty string are both treated as having no description.
            if (response.getData().getEvent_desc().equals(".") || response.getData().getEvent_desc().isEmpty()) {
                mTvEventDesc.setText("No Description Available");
            } else {
                mTvEventDesc.setText(response.getData().getEvent_desc());
            }
            try {
                // The image path is joined to the base URL with a "/". Glide loads a half-size
                // thumbnail first and caches both the source and the resized result on disk.
                Glide.with(this).load(Config.getBaseURL() + "/" + response.getData().getEvent_image())
                        .thumbnail(0.5f)
                        .placeholder(getResources().getDrawable(R.drawable.ic_default_thumbnail_album_detail))
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mEventImage);
                // checking whether hashtag sharing is on / off
                if (response.getData().getParticipant_hashtags_status().equals("1")) {
                    isCheckHashtagSharing = "1";
                    // setChecked does not fire the click listener, so showing the server's state
                    // sends no update request. Values other than "1" and "0" leave the switch and
                    // its flag as they were.
                    mHashTag.setChecked(true);
                } else if (response.getData().getParticipant_hashtags_status().equals("0")) {
                    isCheckHashtagSharing = "0";
                    mHashTag.setChecked(false);

                }
                // checking whether pixal sharing is on / off
                if (response.getData().getParticipant_pixal_sharing().equals("1")) {
                    isCheckPixalSharing = "1";
                    mPixalSharing.setChecked(true);
                } else if (response.getData().getParticipant_pixal_sharing().equals("0")) {
                    isCheckPixalSharing = "0";
                    mPixalSharing.setChecked(false);
                }
                // putting updated hashtags in arraylist
                String[] hashtags = response.getData().getAdditional_hashtag().split("#");
                // Splitting on "#" turns "#a#b" into ["", "a", "b"]. Empty pieces and the literal
                // text "null" are dropped, and the rest get their "#" back. Tags are appended to
                // the shared list without clearing it first.
                for (int i = 0; i < hashtags.length; i++) {
                    if (!hashtags[i].equals("") && !hashtags[i].equals("null")) {
                        AdditionalHashTagsActivity.tagsList.add("#" + hashtags[i]);
                    }
                }
                if (response.getData().getParticipants() != null) {
                    if (response.getData().getParticipants().size() > 0) {
                        LinearLayoutManager mLayoutManagerEvents = new LinearLayoutManager(this);
                        mRvParticipants.setHasFixedSize(true);
                        mRvParticipants.setNestedScrollingEnabled(false);
                        mRvParticipants.setLayoutManager(mLayoutManagerEvents);
                        // The static list now refers to the response's own list, so the removal
                        // below changes the list that the adapter receives.
                        mAddedParticipants = response.getData().getParticipants();
                        // removing logged in user in added list
                        for (int i = 0; i < mAddedParticipants.size(); i++) {
                            // Compares each participant with the stored user id so that the
                            // signed-in user is not listed among the participants.
                            if (mAddedParticipants.get(i).getParticipant_user_id().
                                    equals(PreferenceHandler.readString(EventsDetailPage.this, "PREF_KEY_USER_ID", ""))) {
                                mAddedParticipants.remove(i);
                            }
                        }
                        // When every entry was the current user, the placeholder text is shown and
                        // no adapter is set.
                        if (mAddedParticipants.size() == 0) {
                            mTvNoParticipants.setVisibility(View.VISIBLE);
                        } else {
                            addParticipantsOwnerAdapter = new
                                    AddParticipantsOwnerAdapter(EventsDetailPage.this, mAddedParticipants, eventID, true);
                            mRvParticipants.setAdapter(addParticipantsOwnerAdapter);
                        }
                    }
                } else {
                    mTvNoParticipants.setVisibility(View.VISIBLE);
                }
                // Renders the tags just added from the response. This de-duplicates them only when
                // there are two or more.
                displayHashtags();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        }
    }

    @Override
    public void onClick(View v) {
        // The row layouts forward taps to their switch's performClick. That toggles the switch and
        // then runs this listener again with the switch's id, so a tap on a row and a tap on a
        // switch take the same path.
        switch (v.getId()) {
            // Both the hashtag row and the hashtag text open the tag editor, with the same slide
            // animation.
            case R.id.ll_hashtags:
                Intent intent = new Intent(this, AdditionalHashTagsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.ll_pixal_sharing:
                mPixalSharing.performClick();
                break;
            case R.id.ll_hashtag_sharing:
                mHashTag.performClick();
                break;
            case R.id.tv_hashtags_text_event:
                Intent tagsIntent = new Intent(EventsDetailPage.this, AdditionalHashTagsActivity.class);
                startActivity(tagsIntent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
                // CompoundButton toggles before calling the click listener, so isChecked already
                // holds the new state that is sent to the server.
                case R.id.switch_hashtags_events:
                if (mHashTag.isChecked()) {
                    isCheckHashtagSharing = "1";
                    updateHashtagSharing(eventID, isCheckHashtagSharing);
                } else {
                    isCheckHashtagSharing = "0";
                    updateHashtagSharing(eventID, isCheckHashtagSharing);
                }
                break;
            case R.id.switch_pixal_sharing_event:
                if (mPixalSharing.isChecked()) {
                    isCheckPixalSharing = "1";
                    updatePixalSharingForParticipant(eventID, isCheckPixalSharing);
                } else {
                    isCheckPixalSharing = "0";
                    updatePixalSharingForParticipant(eventID, isCheckPixalSharing);
                }
                break;

            // Leaving the event always goes through the confirmation dialog first.
            case R.id.ll_delete_event:
                setMaterialDialog();
                break;
        }
    }

    /**
     * On YES, the exit request is started, then the dialog is dismissed and the page closed at
     * once, without waiting for the reply. The reply's callback runs afterwards. CANCEL only
     * dismisses the dialog.
     */
    public void setMaterialDialog() {
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this)
                .content("Are you sure you want to leave the event?")
                .title("Attention!")
                .theme(Theme.DARK)
                .negativeText("CANCEL")
                .negativeColor(getResources().getColor(R.color.dialog_text_background))
                .positiveColor(getResources().getColor(R.color.dialog_text_background))
                .positiveText("YES")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        exitEventApi(eventID);
                        dialog.dismiss();
                        onBackPressed();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        materialDialog.show();
    }

    /**
     * Posts the same user id, auth token and event id as the detail request, but to the exit
     * endpoint. It handles the same status codes, except that a "400" reply also toasts the
     * server's description before the check for code 521.
     */
    void exitEventApi(String eventId) {


        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", eventId);
            mWebApi.exitAlbum(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            Toast.makeText(EventsDetailPage.this, commonResponse.getDescription(), Toast.LENGTH_SHORT).show();
                            // A successful reply closes the page through onBackPressed, which
                            // clears the shared tags again.
                            onBackPressed();
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(EventsDetailPage.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            Toast.makeText(EventsDetailPage.this, commonResponse.getDescription(), Toast.LENGTH_SHORT).show();
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(EventsDetailPage.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(EventsDetailPage.this, commonResponse.getDescription().toString());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Utility.showToastMessageShort(EventsDetailPage.this, "Some unknown error occured");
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
     * Sends type "pixal_sharing" with the new "1" or "0" value. The parameters are final so the
     * callback can use them after this method returns. On status "200" the local record for this
     * event is updated as well; any other status only toasts the description.
     */
    void updatePixalSharingForParticipant(final String activity_id, final String sharing_status) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", activity_id);
            params.put("type", "pixal_sharing");
            params.put("pixal_sharing", sharing_status);
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.updatePixalSharingForParticipantApi(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            Utility.showToastMessageShort(EventsDetailPage.this, commonResponse.getDescription().toString());
                            // updating db after the pixal sharing status of the album was changed
                            CommonTablesInsertData.updateOnActivityShared(EventsDetailPage.this, activity_id, sharing_status);
                        } else {
                            Utility.showToastMessageShort(EventsDetailPage.this, commonResponse.getDescription().toString());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    CallProgressWheel.dismissLoadingDialog();

                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // the server was not updated, so the switch goes back; with no answer at
                        // all there is no body to log
                        mPixalSharing.setChecked(sharing_status.equals("0"));
                        // Shows the generic toast before the error body is read, so the toast
                        // appears even when that read throws.
                        Utility.showToastMessageShort(EventsDetailPage.this, "Some unknown error occured");
                        // Reads the raw error body as bytes. This requires a response whose body
                        // is a TypedByteArray; if not, the cast throws, and the switch has already
                        // been reverted and the toast shown.
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure", json.toString());
                        // The server's description is only logged, not shown to the user.
                        String msg = (new JSONObject(json)).getString("description").toString();
                        Log.v("msg", msg.toString());

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Dismissed outside the try so the loading dialog closes even when parsing the
                    // error body fails.
                    CallProgressWheel.dismissLoadingDialog();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same endpoint as the sharing update, with type "hashtag_sharing" and the value
     * under "hashtag_sharing". It shows the description toast in both branches and, unlike the
     * sharing update, writes nothing to the local database.
     */
    void updateHashtagSharing(final String activity_id, final String sharing_status) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", activity_id);
            params.put("type", "hashtag_sharing");
            params.put("hashtag_sharing", sharing_status);
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.updatePixalSharingForParticipantApi(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            Utility.showToastMessageShort(EventsDetailPage.this, commonResponse.getDescription().toString());
                        } else {
                            Utility.showToastMessageShort(EventsDetailPage.this, commonResponse.getDescription().toString());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();

                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // the server was not updated, so the switch goes back; with no answer at
                        // all there is no body to log
                        mHashTag.setChecked(sharing_status.equals("0"));
                        Utility.showToastMessageShort(EventsDetailPage.this, "Some unknown error occured");
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure", json.toString());
                        String msg = (new JSONObject(json)).getString("description").toString();
                        Log.v("msg", msg.toString());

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
     * Closes the activity with the same exit animation that onBackPressed uses, without clearing
     * the shared tags or setting the deletion flag.
     */
    private void getResltActivityList(ResponsePojo commonResponse) {
        finish();
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
    }
}
