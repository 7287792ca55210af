/*
 * Shows an album's images with their comment counts and lets the user open an image's comments or
 * report it. onCreate reads the extras and sets up the toolbar and then the layout, which asks the
 * server for the images; a 200 answer replaces mImagesList, builds the adapter and scrolls to the
 * tapped image. The adapter calls back into updateComment and reportAnImage with a row position,
 * which later selects the row to refresh, so positions must match mImagesList. Each request shows
 * the loading wheel, and its callback closes it.
 */
package com.ralneren.pixal.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.interfaces.ReportAnImage;
import com.ralneren.pixal.interfaces.UpdateComment;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.ImagesCommentAdapter;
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
 * An album's images with their comment counts, opened from a hub thumbnail; the tapped image is shown first.
 */
public class ImagesCommentsActivity extends BaseActivity implements UpdateComment, ReportAnImage {
    private RecyclerView mRvImagesComments;
    private LinearLayoutManager mLlManager;
    private ImagesCommentAdapter mImagesCommentAdapter;
    /**
     * Empty until the answer arrives; on success it is replaced wholesale and the same list object
     * goes to the adapter, so later edits to its items show after notifyItemChanged.
     */
    private ArrayList<AlbumImagePojo> mImagesList = new ArrayList<>();
    private String mSiteUrl, mAlbumID, mAlbumTitle, mImageID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images_comments);
        // Any exception while reading the extras or building the screen is printed, and the steps
        // after it are skipped.
        try {
            Bundle bundle = getIntent().getExtras();
            mSiteUrl = bundle.getString("baseurl");
            mAlbumID = bundle.getString("album_id");
            mAlbumTitle = bundle.getString("album_title");
            mImageID = bundle.getString("image_id");
            // The extras are read first because the toolbar title and the request use them.
            setUpToolbar();
            setUpLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpLayout() {
        // Kept in a field so setDataInViewObjects can scroll with it.
        mLlManager = new LinearLayoutManager(this);
        mRvImagesComments = (RecyclerView) findViewById(R.id.rv_images_comments);
        mRvImagesComments.setLayoutManager(mLlManager);
        // The request starts here, so the adapter exists only after a 200 answer; until then the
        // list shows nothing.
        getImagesWithComments();
    }

    @Override
    protected void setDataInViewObjects() {
        // This activity is passed three times: besides serving as the context, it implements
        // UpdateComment and ReportAnImage.
        mImagesCommentAdapter = new ImagesCommentAdapter(this, mImagesList, mSiteUrl, this, mAlbumTitle, this);
        mRvImagesComments.setAdapter(mImagesCommentAdapter);
        // indexOf compares with equals against a pojo built from only the image id, so the match
        // depends on AlbumImagePojo.equals; the found row is placed at the top.
        mLlManager.scrollToPositionWithOffset(mImagesList.indexOf(new AlbumImagePojo(mImageID)), 0);
    }

    @Override
    protected void setUpToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_images_comments);
        LinearLayout mLlBack = (LinearLayout) mToolbar.findViewById(R.id.ll_back_images_comments);
        TextView mTvTitle = (TextView) mToolbar.findViewById(R.id.tvTitle_images_comments);
        mTvTitle.setText(mAlbumTitle);
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Empty title and subtitle, so only the custom title view shows text.
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        setSupportActionBar(mToolbar);
    }

    /**
     * Asks for the album's images with their comment data, using the stored user id and auth
     * token.
     */
    void getImagesWithComments() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            // The album id is sent as activity_id.
            params.put("activity_id", mAlbumID);
            mWebApi.getImagesWithComment(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            mImagesList = commonResponse.getData().getImages();
                            setDataInViewObjects();
                        } else {
                            showError(commonResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try, so the wheel closes even when handling the answer
                    // throws.
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    Utility.showToastMessageShort(ImagesCommentsActivity.this, "Some unknown error occured");
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Blocked (3000) and expired-session (521) answers end the session; others are shown. */
    private void showError(ResponsePojo commonResponse) {
        // Status 3000 is checked first; a missing error object falls through to the toast.
        if (commonResponse.getStatus().equals("3000")) {
            Helper.sessionExpiredDialog(this, commonResponse, getResources().getString(R.string.blocked_by_admin));
        } else if (commonResponse.getError() != null && commonResponse.getError().getError_code().equals("521")) {
            Helper.sessionExpiredDialog(this, commonResponse, getResources().getString(R.string.session_expired));
        } else {
            Utility.showToastMessageShort(this, commonResponse.getDescription());
        }
    }

    // opens the image's comments; the result brings back its comment count and report state
    @Override
    public void updateComment(int position, String siteUrl, String albumName, AlbumImagePojo item) {
        // Passes the image's details to PostCommentsActivity; the image and profile URLs are the
        // site URL joined directly to the stored paths, with no separator.
        Intent intent = new Intent(this, PostCommentsActivity.class);
        intent.putExtra("image_id", item.getImage_id());
        intent.putExtra("image_uri", siteUrl + item.getImage_url());
        intent.putExtra("comment_count", item.getComment_count());
        intent.putExtra("hashtags", item.getImage_hashtags());
        intent.putExtra("time", item.getDate_and_time());
        intent.putExtra("user_name", item.getUsername());
        intent.putExtra("baseurl", siteUrl);
        intent.putExtra("report_abuse_type", item.getIs_reported());
        intent.putExtra("owner_id", item.getUser_id());
        intent.putExtra("album_title", albumName);
        intent.putExtra("USER_PROFILE_IMAGE", siteUrl + item.getUser_profile_image());
        // The row position doubles as the request code, so onActivityResult knows which row to
        // update; e.g. a tap on the third row sends 2.
        startActivityForResult(intent, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // requestCode is the position sent in updateComment, used as an index into the current
            // list.
            AlbumImagePojo item = mImagesList.get(requestCode);
            // A result without a count resets it to 0; the int is stored as a string, e.g. 4
            // becomes "4".
            item.setComment_count(String.valueOf(data.getIntExtra("comment_count", 0)));
            // A result without report_abuse_type stores null.
            item.setIs_reported(data.getStringExtra("report_abuse_type"));
            mImagesCommentAdapter.notifyItemChanged(requestCode);
        }
    }

    @Override
    public void reportAnImage(final int position, final String imageId, final String ownerId, String isReported, String imageUrl, String imageName) {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.attention))
                .titleColor(getResources().getColor(R.color.white))
                .content(getResources().getString(R.string.reoprt_))
                .contentColor(getResources().getColor(R.color.white))
                .positiveText(R.string.yes)
                .positiveColorRes(R.color.green)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.green)
                .cancelable(true)
                .backgroundColor(getResources().getColor(R.color.dark_grey))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only YES sends the report; cancelling or dismissing sends nothing.
                        reportImage(position, imageId, ownerId);
                    }
                })
                .show();
    }

    void reportImage(final int position, String imageId, String ownerId) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("image_id", imageId);
            params.put("owner_id", ownerId);
            // Title and description are sent empty, and the report type is always spam.
            params.put("title", "");
            params.put("report_abuse_type", "spam");
            params.put("description", "");
            mWebApi.reportImage(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            // The row takes its report state from the answer, and then only that
                            // row is redrawn.
                            mImagesList.get(position).setIs_reported(commonResponse.getReported());
                            mImagesCommentAdapter.notifyItemChanged(position);
                            Utility.showToastMessageShort(ImagesCommentsActivity.this, getResources().getString(R.string.image_reported));
                        } else {
                            showError(commonResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure leaves the row's report state as it was.
                    Utility.showToastMessageShort(ImagesCommentsActivity.this, "Some unknown error occured");
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
