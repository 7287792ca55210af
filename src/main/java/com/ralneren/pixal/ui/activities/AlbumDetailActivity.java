/*
 * Runs a shared album screen whose subclasses choose the endpoints through four hooks and the exit
 * labels through the constructor. onCreate reads album_id and builds the views; every onResume
 * fetches the album again through requestDetails, and a 200 answer fills the screen in
 * getResultData. Switch taps go to updateSharing, and the exit row goes to a confirmation dialog
 * that calls requestExit. Each request takes its parameters from params(), which shows the loading
 * wheel, together with an AlbumCallback, which dismisses it, so the two must be used together.
 */
package com.ralneren.pixal.ui.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ralneren.pixal.model.DataPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * What the owner's and a participant's album screens share: the album (extra album_id) with its
 * picture, date, tags and participants, the sharing switches and the leave / delete row.
 */
public abstract class AlbumDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label of the exit row and question of its dialog, fixed by the subclass constructor.
     */
    private final String exitText;
    private final String exitQuestion;
    /**
     * Package-visible so subclasses can send it; null when the intent carries no album_id.
     */
    String album_id;
    private TextView mTvTitle;
    private TextView mTvAlbumDate;
    private TextView mTvHashTags;
    private TextView mTvNoParticipants;
    private ImageView mAlbumImage;
    private RecyclerView mRvParticipants;
    private SwitchCompat mPixalSharing;
    private SwitchCompat mHashTag;
    private View mLlExit;

    /**
     * Package-private: only subclasses in this package call it, each from its own no-argument
     * constructor, which Android needs to create the activity.
     */
    AlbumDetailActivity(String exitText, String exitQuestion) {
        this.exitText = exitText;
        this.exitQuestion = exitQuestion;
    }

    /** Asks the screen's endpoint for the album. */
    abstract void requestDetails(ApiInterface api, HashMap<String, String> params, AlbumCallback callback);

    /** The adapter showing the album's participants. */
    abstract RecyclerView.Adapter participantsAdapter(ArrayList<AllAlbumPojo> participants);

    /** Sends the Pixal sharing switch (params hold type and pixal_sharing). */
    abstract void requestPixalSharing(ApiInterface api, HashMap<String, String> params, AlbumCallback callback);

    /** Leaves or deletes the album. */
    abstract void requestExit(ApiInterface api, HashMap<String, String> params, AlbumCallback callback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        album_id = getIntent().getStringExtra("album_id");
        setUpToolbar();
        setUpLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the album each time the screen returns
        // to the front.
        requestDetails(RetrofitClient.createService(ApiInterface.class, this), params(), new AlbumCallback() {
            @Override
            void done(ResponsePojo response) {
                getResultData(response.getData());
            }
        });
    }

    @Override
    protected void setUpToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_);
        mTvTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setUpLayout() {
        mAlbumImage = (ImageView) findViewById(R.id.iv_album_image);
        mTvAlbumDate = (TextView) findViewById(R.id.tv_album_date);
        mTvHashTags = (TextView) findViewById(R.id.tv_hashtags_text);
        mTvNoParticipants = (TextView) findViewById(R.id.tv_no_participants);
        mRvParticipants = (RecyclerView) findViewById(R.id.mRecyclerView_participants);
        mRvParticipants.setNestedScrollingEnabled(false);
        mRvParticipants.setLayoutManager(new LinearLayoutManager(this));
        mPixalSharing = (SwitchCompat) findViewById(R.id.switch_pixal_sharing);
        mHashTag = (SwitchCompat) findViewById(R.id.switch_hashtags);
        mLlExit = findViewById(R.id.ll_exit);
        ((TextView) findViewById(R.id.tv_exit)).setText(exitText);
        mPixalSharing.setOnClickListener(this);
        mHashTag.setOnClickListener(this);
        // The whole rows are tappable too; onClick forwards their taps to the switches.
        findViewById(R.id.ll_pixal_sharing).setOnClickListener(this);
        findViewById(R.id.ll_hashtag_sharing).setOnClickListener(this);
        mLlExit.setOnClickListener(this);
    }

    @Override
    protected void setDataInViewObjects() {
    }

    void getResultData(DataPojo data) {
        mTvTitle.setText(data.getAlbum_name());
        mTvAlbumDate.setText("Created on:  " + Utility.getSpDateFormat(data.getAlbum_date()));
        // The image path is joined to the base URL with a slash; the placeholder shows while the
        // image loads.
        Glide.with(this).load(Config.getBaseURL() + "/" + data.getAlbum_image())
                .placeholder(R.drawable.ic_default_thumbnail_album_detail)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mAlbumImage);
        mTvHashTags.setText(data.getAdditional_hashtag().isEmpty() ? "No Hashtags Available" : data.getAdditional_hashtag());
        // Only the exact string "1" turns a switch on; any other value leaves it off.
        mPixalSharing.setChecked(data.getParticipant_pixal_sharing().equals("1"));
        mHashTag.setChecked(data.getParticipant_hashtags_status().equals("1"));
        // the common album is neither left nor deleted, as in the slider's dialogs
        mLlExit.setVisibility(data.getMode_id().equals("2") ? View.GONE : View.VISIBLE);
        RecyclerView.Adapter adapter = participantsAdapter(data.getParticipants());
        // The empty label follows the adapter's own count, so an owner who is the album's only
        // participant sees it, because AlbumDetailOwner drops the owner from the list.
        mTvNoParticipants.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        mRvParticipants.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pixal_sharing:
                // performClick toggles the switch and then runs its click listener, so a row tap
                // ends in the switch's case below with the new state.
                mPixalSharing.performClick();
                break;
            case R.id.ll_hashtag_sharing:
                mHashTag.performClick();
                break;
            case R.id.switch_pixal_sharing:
                // isChecked already holds the state after the tap, so turning the switch on sends
                // "1".
                updateSharing("pixal_sharing", mPixalSharing.isChecked() ? "1" : "0");
                break;
            case R.id.switch_hashtags:
                updateSharing("hashtag_sharing", mHashTag.isChecked() ? "1" : "0");
                break;
            case R.id.ll_exit:
                setMaterialDialog();
                break;
        }
    }

    /**
     * Sends one switch: params carry type and a key named by type, so hashtags on yields
     * type=hashtag_sharing and hashtag_sharing=1 beside user_id, auth_token and activity_id. Pixal
     * sharing goes to the subclass endpoint, hashtags to one shared endpoint.
     */
    void updateSharing(final String type, final String status) {
        ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
        HashMap<String, String> params = params();
        params.put("type", type);
        params.put(type, status);
        AlbumCallback callback = new AlbumCallback() {
            @Override
            void done(ResponsePojo response) {
                Utility.showToastMessageShort(AlbumDetailActivity.this, response.getDescription());
                if (type.equals("pixal_sharing")) {
                    // Only the Pixal switch is mirrored in the local database, and only after a
                    // 200 answer.
                    CommonTablesInsertData.updateOnActivityShared(AlbumDetailActivity.this, album_id, status);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // super shows the error toast and closes the wheel before the switch is reset;
                // setChecked does not fire the click listener, so no new request follows.
                super.failure(error);
                // the server was not updated, so the switch goes back
                (type.equals("pixal_sharing") ? mPixalSharing : mHashTag).setChecked(status.equals("0"));
            }
        };
        if (type.equals("pixal_sharing")) {
            requestPixalSharing(mWebApi, params, callback);
        } else {
            mWebApi.enableHashtagSharing(params, callback);
        }
    }

    /**
     * Confirms before leaving or deleting; only YES sends requestExit, while CANCEL or dismissing
     * does nothing.
     */
    public void setMaterialDialog() {
        new MaterialDialog.Builder(this)
                .content(exitQuestion)
                .title("Attention!")
                .theme(Theme.DARK)
                .negativeText("CANCEL")
                .negativeColor(getResources().getColor(R.color.dialog_text_background))
                .positiveColor(getResources().getColor(R.color.dialog_text_background))
                .positiveText("YES")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        requestExit(RetrofitClient.createService(ApiInterface.class, AlbumDetailActivity.this), params(), new AlbumCallback() {
                            @Override
                            void done(ResponsePojo response) {
                                Utility.showToastMessageShort(AlbumDetailActivity.this, response.getDescription());
                                // Sets a static flag on AppSettingsActivity once the album is
                                // gone.
                                AppSettingsActivity.isDeletedAlbum = true;
                                // Calls updateImagePath on tb_image_master with value 0 for
                                // is_album_exist and this album_id as the key, before the screen
                                // closes.
                                CommonTablesInsertData.updateImagePath(AlbumDetailActivity.this, "tb_image_master", "0",
                                        "is_album_exist", "album_id", album_id);
                                finish();
                            }
                        });
                    }
                })
                .show();
    }

    /** user_id, auth_token and activity_id of a call, with the loading wheel shown. */
    HashMap<String, String> params() {
        // The wheel is shown here, not by the callers, so every params() call must lead to a
        // request whose AlbumCallback dismisses it.
        CallProgressWheel.showLoadingDialog(this, "Loading...");
        HashMap<String, String> params = new HashMap<>();
        // Missing prefs send empty strings rather than leaving the keys out.
        params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
        params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
        params.put("activity_id", album_id);
        return params;
    }

    /** 200 goes to done; 3000 and 400 with 521 open their dialogs; anything else is toasted. */
    abstract class AlbumCallback implements Callback<ResponsePojo> {
        /**
         * Reached only for status 200; each caller supplies what a success does.
         */
        abstract void done(ResponsePojo response);

        @Override
        public void success(ResponsePojo commonResponse, Response response) {
            try {
                // A null status or error object throws inside the try and is only printed; e.g. a
                // 400 without an error object ends in the catch after its toast.
                if (commonResponse.getStatus().equals("200")) {
                    done(commonResponse);
                } else if (commonResponse.getStatus().equals("3000")) {
                    Helper.sessionExpiredDialog(AlbumDetailActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                } else {
                    Utility.showToastMessageShort(AlbumDetailActivity.this, commonResponse.getDescription());
                    if (commonResponse.getStatus().equals("400") && commonResponse.getError().getError_code().equals("521")) {
                        Helper.sessionExpiredDialog(AlbumDetailActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed outside the try, so the wheel closes even when done or a dialog throws.
            CallProgressWheel.dismissLoadingDialog();
        }

        @Override
        public void failure(RetrofitError error) {
            // Network or conversion failures; subclasses of this callback may add to it, as
            // updateSharing does.
            Utility.showToastMessageShort(AlbumDetailActivity.this, "Some unknown error occured");
            CallProgressWheel.dismissLoadingDialog();
        }
    }
}
