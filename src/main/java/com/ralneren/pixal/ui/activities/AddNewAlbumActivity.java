/*
 * Collects a new album's settings and sends them to the server when the toolbar's Done button is
 * tapped. The title, image, extra tags and participants are picked on other screens and held in
 * static fields of those activities. This activity reads those fields to build the request body,
 * and it clears them when the server replies or when the user discards the album. On create it
 * fetches app settings and stores a location-tracking flag; Done later reads that flag to decide
 * whether the stored location name joins the auto hashtags. The location service runs only between
 * onResume and onPause or onDestroy.
 */
package com.ralneren.pixal.ui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.AddnewAlbumDataPojo;
import com.ralneren.pixal.model.ParticipantsAddNewAlbumPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.service.LocationTrackService;
import com.ralneren.pixal.ui.adapters.AddParticipantsAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;
import com.ralneren.pixal.utils.Validation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddNewAlbumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One request body per activity instance, refilled by addNewAlbumApiCall before every send, so
     * repeated Done taps reuse and overwrite the same object.
     */
    AddnewAlbumDataPojo addNewAlbumPojo = new AddnewAlbumDataPojo();
    Toolbar mToolbar;
    LinearLayout mLlAdditionalHashTags, mLlHashTags, mLlPixalSharing, mLlAddParticipants;
    RelativeLayout mRlAddTitle;
    SwitchCompat mSwitchHashtag, mSwitchPixalSharing;
    TextView mTvAlbumTitle;
    String LOG_TAG = "AddNewAlbumActivity";
    /**
     * Switch states are kept as "1"/"0" strings because they are copied straight into the request
     * body; hashtags is filled only by the Done handler, as a comma-joined string.
     */
    String hashtags="", mSwitchHashtagStatus="1",mSwitchPixalSharingStatus="0";
    String mAutoHashtags="";
    private int REQUEST_ACCESS_LOCATION = 106;
    /**
     * Used only for its getAddress call in the Done handler; the running service itself is started
     * and stopped through intents in the lifecycle methods.
     */
    LocationTrackService locationTrackService = new LocationTrackService();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setUpLayout must find the views before setDataInViewObjects attaches
        // listeners to them, or those calls would hit null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_album);
        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();
        getLocationPreferences();
    }

    /**
     * Posts the user id, auth token and current local time to the settings endpoint and stores the
     * returned location_status under LOCATION_TRACKING, where a null or empty status becomes "0".
     * The Done handler only adds the location name to auto hashtags when this preference reads
     * "1".
     */
    private void getLocationPreferences() {
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        // Locale.UK pins the digits and separators of the all-numeric pattern, so the timestamp
        // text does not change with the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
        String current_time = sdf.format(System.currentTimeMillis());

        try {
            ApiInterface mWebApi = RetrofitClient.createService(
                    ApiInterface.class, this);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("current_time", current_time);

            mWebApi.getAppSettings(params, new retrofit.Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, retrofit.client.Response response) {
                    try {

                        // Status is compared as a string; any reply other than "200" leaves
                        // whatever LOCATION_TRACKING value was stored before.
                        if (commonResponse.getStatus().equals("200")) {
                            String locationStatus=commonResponse.getData().getLocation_status();
                            if(locationStatus==null || locationStatus.isEmpty()){
                                locationStatus="0";
                            }

                            PreferenceHandler.writeString(AddNewAlbumActivity.this, "LOCATION_TRACKING",locationStatus);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when every shared selection (contacts, groups, group list, tag list,
        // title, image URL and joined hashtags) is empty. If any one holds data, the discard
        // prompt is shown instead.
        if (AddParticipantsAlbumActivity.mSelectedContacts.size() <= 0 && hashtags.length() <= 0 && AddTitleAddNewAlbumActivity.albumTitle.length() <= 0
                && AddTitleAddNewAlbumActivity.mImageUrl.length()<=0 && AdditionalHashTagsActivity.tagsList.size()<=0
                && AddParticipantsAlbumActivity.mSelectedGroups.size()<=0
                && AddParticipantsAlbumActivity.mSelectedGroupArrayList.size()<=0) {
            finish();
        } else
            setMaterialDialog();


    }


    @Override
    protected void setUpLayout() {
        mLlAdditionalHashTags = (LinearLayout) findViewById(R.id.ll_additional_hashtags);
        mLlAddParticipants = (LinearLayout) findViewById(R.id.ll_add_participants);
        mRlAddTitle = (RelativeLayout) findViewById(R.id.rl_album_title);
        mSwitchHashtag = (SwitchCompat) findViewById(R.id.switch_hashtags);
        mSwitchPixalSharing = (SwitchCompat) findViewById(R.id.switch_pixal_sharing);
        mLlHashTags = (LinearLayout) findViewById(R.id.ll_hashtags);

        mLlPixalSharing = (LinearLayout) findViewById(R.id.ll_pixal_sharing);

        mTvAlbumTitle = (TextView) findViewById(R.id.tv_album_title);

    }


    @Override
    protected void setDataInViewObjects() {
        mLlHashTags.setOnClickListener(this);
        mLlPixalSharing.setOnClickListener(this);
        mLlAddParticipants.setOnClickListener(this);
        mLlAdditionalHashTags.setOnClickListener(this);
        mRlAddTitle.setOnClickListener(this);
        mSwitchHashtag.setOnClickListener(this);
        mSwitchPixalSharing.setOnClickListener(this);
        // performClick both toggles the switch and runs onClick, which then rewrites
        // mSwitchHashtagStatus from the switch's new checked state.
        if (mSwitchHashtagStatus.equals("1")){
            mSwitchHashtag.performClick();

        }

    }

    @Override
    protected void setUpToolbar() {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar_);

            mToolbar.setTitle(getResources().getString(R.string.album));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes through onBackPressed, so the arrow gets the same discard
                    // prompt as the system back key.
                    onBackPressed();
                    overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
                }
            });
            // The Done handler joins the extra tags, checks the title and connectivity, builds the
            // auto hashtags, and only then sends the album.
            LinearLayout mDone = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
            mDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** adding hash tags separated by comma **/
                    hashtags="";
                    // Example: tags ["sun","sea"] give "sun,sea," here, and the trim below turns
                    // that into "sun,sea".
                    for (int i = 0; i < AdditionalHashTagsActivity.tagsList.size(); i++) {
                        if(AdditionalHashTagsActivity.tagsList.size()>0){
                            hashtags = hashtags+AdditionalHashTagsActivity.tagsList.get(i).toString()+ ",";

                        }


                    }
                    // The trim is guarded because, with no tags, hashtags is "" and substring(0,
                    // -1) would throw StringIndexOutOfBoundsException.
                    if(AdditionalHashTagsActivity.tagsList.size()>0) {
                        hashtags = hashtags.substring(0, hashtags.length() - 1);
                    }
                    /** adding hash tags separated by comma ended **/

                    if (Validation.isValidAddAlbum(AddNewAlbumActivity.this, AddTitleAddNewAlbumActivity.albumTitle) != null) {
                        // Reached only when isValidAddAlbum returns non-null; a null result stops
                        // the send without any further action in this handler.
                        if (Utility.isInternetConnection(AddNewAlbumActivity.this)) {
                            // The location name is added only when the hashtag switch is on and
                            // the server-driven LOCATION_TRACKING flag stored by
                            // getLocationPreferences is "1".
                            if(mSwitchHashtagStatus.equals("1") && PreferenceHandler.readString(AddNewAlbumActivity.this, "LOCATION_TRACKING","").equals("1")){
                                // get current address
                                if (LocationTrackService.mCurrentLocation!= null) {
                                    locationTrackService.getAddress(LocationTrackService.mCurrentLocation.getLatitude(), LocationTrackService.mCurrentLocation.getLongitude(), AddNewAlbumActivity.this);
                                }
                                // The return of getAddress is not used here; the name is whatever
                                // location_name is stored in preferences at this moment, or "" if
                                // none is stored.
                                mAutoHashtags=  AddTitleAddNewAlbumActivity.albumTitle+","+PreferenceHandler.readString(AddNewAlbumActivity.this,"location_name","");
                            }else{
                                mAutoHashtags =   AddTitleAddNewAlbumActivity.albumTitle;
                            }
                            // Example: title "Beach Trip" with location "New York" becomes "Beach
                            // Trip,New York", then "BeachTrip,NewYork", then "beachtrip,newyork";
                            // with location off it becomes "beachtrip".
                            mAutoHashtags = mAutoHashtags.replace(" ",""); // remove empty space from  tags
                            mAutoHashtags=mAutoHashtags.toLowerCase(); // make lowercase
                            addNewAlbumApiCall();
                        } else {
                            Utility.noInternetToast(AddNewAlbumActivity.this);
                        }

                    }

                }
            });
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The length check is needed because substring(0, 1) throws on an empty title. Only the
        // displayed text is capitalised ("summer" shows as "Summer"), while the static title sent
        // to the server keeps its case.
        if (AddTitleAddNewAlbumActivity.albumTitle.length() > 0) {
            /* This method convert first letter of album name to uppercase*/
            String output = AddTitleAddNewAlbumActivity.albumTitle.substring(0, 1).toUpperCase()
                    + AddTitleAddNewAlbumActivity.albumTitle.substring(1);

            mTvAlbumTitle.setText(output);
        }
        // Started on every resume and stopped in onPause and onDestroy, so location updates run
        // only while this screen is in front.
        startService(new Intent(getBaseContext(), LocationTrackService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(getBaseContext(), LocationTrackService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopService(new Intent(getBaseContext(), LocationTrackService.class));
    }

    /**
     * Fills addNewAlbumPojo from the shared selections, the switch states and mAutoHashtags, then
     * posts it. The loading dialog shown here is dismissed at the end of both the success and
     * failure callbacks.
     */
    void addNewAlbumApiCall() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(
                    ApiInterface.class, this);


            CallProgressWheel.showLoadingDialog(this, "Loading...");
            addNewAlbumPojo.setUser_id(
                    PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            addNewAlbumPojo.setAuth_token(
                    PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            // the owner joins a copy, so a second Done after a failure does not add them twice
            ArrayList<ParticipantsAddNewAlbumPojo> participants = new ArrayList<>(AddParticipantsAlbumActivity.mSelectedContacts);
            participants.add(new ParticipantsAddNewAlbumPojo(PreferenceHandler.readString(
                    this, "PREF_KEY_USER_ID", "")));
            addNewAlbumPojo.setParticipants(participants);

            // group_id is set only when at least one group is selected; otherwise the field keeps
            // whatever the pojo already held.
            if(AddParticipantsAlbumActivity.mSelectedGroups.size()!=0){
                addNewAlbumPojo.setGroup_id(AddParticipantsAlbumActivity.mSelectedGroups);
            }

            addNewAlbumPojo.setAdd_tags(hashtags);
            addNewAlbumPojo.setTitle(AddTitleAddNewAlbumActivity.albumTitle);
            addNewAlbumPojo.setPixal_sharing(mSwitchPixalSharingStatus);
            addNewAlbumPojo.setImage(AddTitleAddNewAlbumActivity.mImageUrl);
            addNewAlbumPojo.setTag_status(mSwitchHashtagStatus);
            addNewAlbumPojo.setMode_id("5");
            // mAutoHashtags is already lowercase after the Done handler, so lowercasing again here
            // changes nothing for values built there.
            addNewAlbumPojo.setAuto_hashtags(mAutoHashtags.toLowerCase());
            Log.d("Parameters----", "" + addNewAlbumPojo.toString());
            mWebApi.addNewAlbumApiCall(addNewAlbumPojo, new retrofit.Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {

                    com.ralneren.pixal.utils.Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {

                        // Participant selections are cleared on every server reply, before the
                        // status is checked, so a rejected request also loses the chosen contacts
                        // and groups. Title, image and tags are cleared only on status "200".
                        AddParticipantsAlbumActivity.mSelectedContacts.clear();
                        AddParticipantsAlbumActivity.mSelectedGroups.clear();
                        AddParticipantsAlbumActivity.mSelectedContactsPosition.clear();
                        AddParticipantsAlbumActivity.mSelectedUserArrayList.clear();
                        AddParticipantsAlbumActivity.mSelectedGroupArrayList.clear();
                        AddParticipantsAdapter.allSelectedContactsData.clear();
                        mAutoHashtags="";

                        Utility.showToastMessageShort(AddNewAlbumActivity.this, commonResponse.getDescription().toString());
                        if (commonResponse.getStatus().equals("200")) {
                            // Stores 3 under SELECTED_POSITION before this screen finishes.
                            PreferenceHandler.writeInteger(AddNewAlbumActivity.this, "SELECTED_POSITION", 3);
                            AddParticipantsAlbumActivity.mSelectedContacts.clear();
                            AddParticipantsAlbumActivity.mSelectedContactsPosition.clear();
                            AddParticipantsAlbumActivity.mSelectedUserArrayList.clear();
                            AddParticipantsAlbumActivity.mSelectedGroupArrayList.clear();
                            AddParticipantsAlbumActivity.mSelectedGroups.clear();
                            hashtags="";
                            AddTitleAddNewAlbumActivity.albumTitle = "";
                            AddTitleAddNewAlbumActivity.mImageUrl = "";
                            AdditionalHashTagsActivity.tagsList.clear();
                            // finish() only schedules the close, so getProfileData still runs in
                            // this same call afterwards.
                            finish();
                            getProfileData(commonResponse);
                        } else if (commonResponse.getStatus().equals("400")) {
                            // For status "400", only error code "521" opens the session-expired
                            // dialog; any other code leaves the user with just the description
                            // toast shown above.
                            if(commonResponse.getError().getError_code().equals("521")){
                                Helper.sessionExpiredDialog(AddNewAlbumActivity.this, commonResponse, getResources().getString(R.string.session_expired));

                            }

                        }
                        else if (commonResponse.getStatus().equals("3000")) {
                            // Status "3000" reuses the session-expired dialog with the
                            // blocked-by-admin message.
                            Helper.sessionExpiredDialog(AddNewAlbumActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));

                        } else {
                            Utility.showToastMessageShort(AddNewAlbumActivity.this, commonResponse.getDescription().toString());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();

                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // Network or conversion failures get one generic toast and leave every
                        // shared selection untouched, so a later Done tap can resend the same
                        // data.
                        Log.v("error", String.valueOf(error));

                        Utility.showToastMessageShort(AddNewAlbumActivity.this,
                                "Some unknown error occured");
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

    private void getProfileData(ResponsePojo commonResponse) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home case reports the event as handled; other items defer to the
        // superclass result.
        boolean handled = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * YES clears every shared selection and tag, resets the hashtag status and closes the screen.
     * CANCEL only closes the dialog and keeps all entered data.
     */
    public void setMaterialDialog() {
        // Chain together various setter methods to set the dialog characteristics
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this)
                .content("Your entered details will be lost")
                .title("Attention!")
                .theme(Theme.DARK)
                .negativeText("CANCEL")
                .negativeColor(getResources().getColor(R.color.dialog_text_background))
                .positiveColor(getResources().getColor(R.color.dialog_text_background))

                .positiveText("YES")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AddParticipantsAlbumActivity.mSelectedContacts.clear();
                        AddParticipantsAlbumActivity.mSelectedContactsPosition.clear();
                        AddParticipantsAlbumActivity.mSelectedUserArrayList.clear();
                        AddParticipantsAlbumActivity.mSelectedGroupArrayList.clear();
                        AddParticipantsAlbumActivity.mSelectedGroups.clear();
                        AddParticipantsAdapter.allSelectedContactsData.clear();
                        hashtags="";
                        AddTitleAddNewAlbumActivity.albumTitle = "";
                        AddTitleAddNewAlbumActivity.mImageUrl = "";
                        AdditionalHashTagsActivity.tagsList.clear();
                        mSwitchHashtagStatus ="0";
                        dialog.dismiss();
                        finish();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        // Show the dialog
        materialDialog.show();

    }

    /**
     * The row views forward to their switches through performClick, so tapping a row toggles the
     * switch and also runs the switch case below. The title, tag and participant rows open screens
     * that write the static fields this activity reads in onResume and in Done.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_album_title:
                intent = new Intent(this, AddTitleAddNewAlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.ll_hashtags:
                mSwitchHashtag.performClick();
                break;
            case R.id.switch_hashtags:
                // isChecked already reflects the toggled state when this listener runs, so the
                // status mirrors what the user now sees.
                if (mSwitchHashtag.isChecked()) {
                    mSwitchHashtagStatus = "1";
                } else {
                    mSwitchHashtagStatus = "0";
                }
                break;
            case R.id.ll_additional_hashtags:
                intent = new Intent(this, AdditionalHashTagsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.ll_pixal_sharing:
                mSwitchPixalSharing.performClick();
                break;
            case R.id.switch_pixal_sharing:
                // Same pattern as the hashtag switch; this value is sent unchanged as
                // pixal_sharing and starts as "0" until the switch is first clicked.
                if (mSwitchPixalSharing.isChecked()) {
                    mSwitchPixalSharingStatus = "1";
                } else {
                    mSwitchPixalSharingStatus = "0";
                }
                break;
            case R.id.ll_add_participants:
                intent = new Intent(this, AddParticipantsAlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            default:
        }

    }
}
