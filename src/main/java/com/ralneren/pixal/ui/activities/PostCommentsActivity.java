/*
 * Shows one image's details and a paged list of its comments, lets the user post a comment and
 * report the image, and returns an updated comment count and report state to the caller. onCreate
 * sets up the toolbar, reads the launch Intent's extras into fields, fills the header views, and
 * then requests page one of the comments. Scrolling the NestedScrollView to the end of the list
 * requests the next page, until the server's total page count is reached. Each server call goes
 * through the Retrofit ApiInterface with the user id and auth token from PreferenceHandler, shows
 * a progress wheel, and closes it in both callbacks. The "COMMENT_COUNT" preference carries the
 * count from comment loads and posts to setResult.
 */
package com.ralneren.pixal.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.CommentPojo;
import com.ralneren.pixal.model.DataPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.CommentListAdapter;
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
 * Acts as the click listener for both the post-comment and report layouts and tells them apart by
 * view id in onClick.
 */
public class PostCommentsActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout mLlPostComment, mLlreportImg;
    private ImageView mReoprtImage;
    private TextView mTvUserName, mTvHashTags, mTvTime, mTvTitle, mTvCommentCount;
    private EditText mEtWriteComment;
    private RecyclerView mRvCommentList;
    private CommentListAdapter mCommentAdapter;
    /**
     * Collects the comments of every loaded page in order. Each successful page load builds a new
     * adapter over this same list. Only getResponse clears it, before reloading from page one.
     */
    private ArrayList<CommentPojo> mCommentList = new ArrayList<>();
    private ImageView mIvUserImage, mAlbumImage;
    private NestedScrollView mNSV;
    private LinearLayoutManager mLlManager;
    /**
     * Set only when the activity is opened with an "image_id" extra. getImageDetails reads this
     * field, not mImageId, so it must be assigned before that call.
     */
    String image_id = "";
    private String mImageId, mImageUrl, mCommentCount, mHashTag, mTime, mUserName, mSiteUrl, mReportType,
            mOwnerID, mTitle, mUserImageUrl;

    /**
     * Used both as a log tag and as the tag passed to Utility.updateUnreadNotification.
     */
    private String LOG_TAG = "PostCommentsActivity";
    /**
     * Kept as the strings the server returns and parsed with Integer.parseInt in the scroll
     * listener. mPageNo advances only after a page loads successfully.
     */
    private String mPageNo = "1", mTotalPageCount = "1";
    /**
     * Set at the start of getAllComments and cleared in both of its callbacks, so the scroll
     * listener does not request another page while one is in flight.
     */
    private boolean IsLoading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_comments);
        // Must run before setUpLayout. setDataInViewObjects first writes to mTvTitle, which only
        // setUpToolbar looks up; a null there would throw, and the catch would skip the rest of
        // the header.
        setUpToolbar();

        try {
            // Only the presence of this extra matters; its value is never read.
            if (getIntent().hasExtra("NOTIFICATION")) {

                // mark the notification as read when opened from a notification
                Utility.updateUnreadNotification(this, LOG_TAG);
            }
            // getImageDetails fills views that setUpLayout looks up further down. This works
            // because Retrofit delivers the callback on the main thread, after onCreate has
            // returned.
            if (getIntent().hasExtra("image_id")) {
                image_id = getIntent().getStringExtra("image_id");
                mImageId = image_id;
                getImageDetails();
            }
            // Runs whether or not the image_id extra is present, so the comment list is requested
            // in both cases.
            setUpLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpLayout()
    {
        Bundle bundle;
        try {
            // If the Intent has no extras at all, getExtras returns null. The next line then
            // throws, and the catch ends the method before any view or listener is set up.
            bundle = getIntent().getExtras();
            // Re-reads the same extra that onCreate may already have stored, so mImageId is set
            // here even when onCreate skipped it.
            mImageId = bundle.getString("image_id");
            mImageUrl = bundle.getString("image_uri");
            mCommentCount = bundle.getString("comment_count");
            mHashTag = bundle.getString("hashtags");
            mTime = bundle.getString("time");
            mUserName = bundle.getString("user_name");
            mSiteUrl = bundle.getString("baseurl");
            mReportType = bundle.getString("report_abuse_type");
            mOwnerID = bundle.getString("owner_id");
            mTitle = bundle.getString("album_title");
            mUserImageUrl = bundle.getString("USER_PROFILE_IMAGE");

            // findViewByIds
            mNSV = (NestedScrollView) findViewById(R.id.nsv_);
            mIvUserImage = (ImageView) findViewById(R.id.iv_user_img_adcomt);
            mAlbumImage = (ImageView) findViewById(R.id.iv_album_image_adcmnt);
            mTvUserName = (TextView) findViewById(R.id.tv_u_name_adcomnt);
            mTvHashTags = (TextView) findViewById(R.id.tv_hash_tags);
            mTvTime = (TextView) findViewById(R.id.tv_time_adcomnt);
            mTvCommentCount = (TextView) findViewById(R.id.tv_comnt_count_adcmnt);
            mEtWriteComment = (EditText) findViewById(R.id.et_write_comment);
            mLlPostComment = (LinearLayout) findViewById(R.id.ll_post_comment);
            mLlPostComment.setOnClickListener(this);
            mLlreportImg = (LinearLayout) findViewById(R.id.ll_reportimage_);
            mLlreportImg.setOnClickListener(this);
            mReoprtImage = (ImageView) findViewById(R.id.iv_report_img_);

            mLlManager = new LinearLayoutManager(this);
            mRvCommentList = (RecyclerView) findViewById(R.id.rv_commentlist);
            mRvCommentList.setLayoutManager(mLlManager);
            // With nested scrolling off, the list moves as part of the NestedScrollView. That is
            // why paging is driven by the NestedScrollView listener below and not by this
            // RecyclerView's own listener.
            mRvCommentList.setNestedScrollingEnabled(false);

            // Both overrides only call super, so this listener adds no behaviour.
            mRvCommentList.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // load the next page when scrolled to the end of the list
            mNSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Ignores scroll position zero, so the list's initial layout at the top does
                    // not trigger a page request.
                    if (scrollY > 0) {
                        int visibleItemCount = mLlManager.getChildCount();
                        int totalItemCount = mLlManager.getItemCount();
                        int pastVisiblesItems = mLlManager.findFirstVisibleItemPosition();
                        int pageNo = Integer.parseInt(mPageNo), TotalPageCount = Integer.parseInt(mTotalPageCount);
                        if (!IsLoading) {
                            // Example: 4 visible items, first visible at index 6, and 10 items in
                            // total gives 10 >= 10. With page 1 of 3 loaded, this requests page
                            // "2". On the last page, TotalPageCount equals pageNo and nothing is
                            // requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && TotalPageCount > pageNo) {
                                // The increment changes only the local copy. mPageNo is updated in
                                // the success callback, so a failed request is retried for the
                                // same page on the next scroll.
                                getAllComments(mImageId, String.valueOf(++pageNo));
                            }
                        }
                    }
                }
            });

            // Fills the header from the extras before the first comments request, so the header
            // shows while the list loads.
            setDataInViewObjects();
            // hitting api
            getAllComments(mImageId, mPageNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void setDataInViewObjects()
    {
        try {
            mTvTitle.setText(mTitle);
            // user's information
            mTvUserName.setText(mUserName);
            // A missing count extra shows "0 Comment(s)". The first successful page load replaces
            // this text with the server's total.
            if (mCommentCount != null)
                mTvCommentCount.setText(mCommentCount + " Comment(s)");
            else
                mTvCommentCount.setText("0 Comment(s)");
            // modifying time format
            mTvTime.setText(Helper.convert_time_ago(mTime));
            // The report control is hidden when the owner id matches the signed-in user's stored
            // id. A null owner id throws here, and the catch also skips the hashtag rendering
            // below.
            if (mOwnerID.equals(PreferenceHandler.readString(PostCommentsActivity.this, "PREF_KEY_USER_ID", ""))) {
                mReoprtImage.setVisibility(View.GONE);
            } else {
                mReoprtImage.setVisibility(View.VISIBLE);
                // A report type of "0" means not yet reported and leaves the icon enabled. Any
                // other value shows the reported icon and disables it.
                if (mReportType.equals("0")) {
                    mReoprtImage.setImageResource(R.drawable.ic_reportabuse);
                    mReoprtImage.setEnabled(true);
                } else {
                    mReoprtImage.setImageResource(R.drawable.ic_abuse);
                    mReoprtImage.setEnabled(false);
                }
            }
            // rendering hashtags
            if (mHashTag != null && !mHashTag.isEmpty()) {
                // Example: if the conversion yields "#Cat##Dog", the double mark collapses to
                // "#Cat#Dog", each "#" gains a leading space to give " #Cat #Dog", and the text is
                // shown as " #cat #dog".
                mHashTag = Helper.ConvertHashString(mHashTag);
                mHashTag = mHashTag.replace("##", "#");
                mHashTag = mHashTag.replace("#", " #");
                mTvHashTags.setText(mHashTag.toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // setting up toolbar
    @Override
    protected void setUpToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_add_comment);
        // The back layout calls setResult instead of finish directly, so the caller receives the
        // comment count and report state.
        LinearLayout mLlBack = (LinearLayout) toolbar.findViewById(R.id.ll_back_add_comment);
        mTvTitle = (TextView) toolbar.findViewById(R.id.tvTitle_add_comment);

        mLlBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult();
            }
        });
        // Blanks the toolbar's own title and subtitle, so only the custom title TextView shows
        // text.
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        setSupportActionBar(toolbar);
    }

    /**
     * Reuses the launch Intent as the result data. It adds the stored COMMENT_COUNT parsed as an
     * int (default "0") and the current mReportType, then finishes. If the stored value is not a
     * number, parseInt throws and the catch skips both setResult and finish.
     */
    public void setResult()
    {
        try {
            Intent intent = getIntent();
            intent.putExtra("comment_count", Integer.parseInt(PreferenceHandler.readString(this, "COMMENT_COUNT", "0")));
            intent.putExtra("report_abuse_type", mReportType);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The result is set before super.onBackPressed runs, so the caller gets RESULT_OK with the
        // extras and not a cancelled result.
        setResult();
        super.onBackPressed();
    }

    /**
     * Sends the trimmed text of the comment field with fixed comment_type and title values.
     * onClick calls this only when the trimmed text is not empty.
     */
    void postComment(String ImageID)
    {
        try {
            final ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("image_id", ImageID);
            params.put("comment_type", "spam");
            params.put("title", "image comment");
            params.put("description", mEtWriteComment.getText().toString().trim());

            // Logs only the parameter names, not their values, so the auth token is not written to
            // the log.
            Log.d("Parameters----", "" + params.keySet());
            mWebApi.postComment(params, new Callback<ResponsePojo>()
            {
                @Override
                public void success(ResponsePojo commonResponse, Response response)
                {
                    try {

                        // On status "200", the list is reloaded, the field is cleared, the stored
                        // count goes up by one and the keyboard is hidden. The reload is
                        // asynchronous, so its callback later replaces COMMENT_COUNT with the
                        // server's total; the increment holds the count if that reload fails.
                        if (commonResponse.getStatus().equals("200")) {

                            getResponse(commonResponse);

                            mEtWriteComment.setText("");
                            // Example: a stored "4" becomes "5", which setResult would return as 5
                            // if the reload does not replace it.
                            int comment_count = Integer.parseInt(PreferenceHandler.readString(PostCommentsActivity.this, "COMMENT_COUNT", "")) + 1;
                            PreferenceHandler.writeString(PostCommentsActivity.this, "COMMENT_COUNT", "" + comment_count);
                            // Hides the keyboard from whichever view has focus, normally the
                            // comment field. Nothing is done when no view is focused.
                            View view = PostCommentsActivity.this.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(PostCommentsActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else {
                            // For any status other than "200" and "3000", error code "521" shows
                            // the session-expired dialog.
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(PostCommentsActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            } else if (commonResponse.getStatus().equals("400")) {
                                if (commonResponse.getError().getError_code().equals("521")) {
                                    Helper.sessionExpiredDialog(PostCommentsActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs outside the try, so the wheel closes even when handling the response
                    // throws.
                    CallProgressWheel.dismissLoadingDialog();

                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // Any transport or conversion failure shows the same generic toast.
                        Utility.showToastMessageShort(PostCommentsActivity.this, "Some unknown error occured");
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

    // getting image details
    void getImageDetails()
    {
        try {
            final ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            // Uses the image_id field set in onCreate, the only caller of this method.
            params.put("image_id", image_id);

            Log.d("Parameters----", "" + params.keySet());
            mWebApi.getImageDetails(params, new Callback<ResponsePojo>()
            {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {

                        // Only status "200" fills the views. "3000" shows the blocked-by-admin
                        // dialog, and "400" with error code "521" shows the session-expired
                        // dialog.
                        if (commonResponse.getStatus().equals("200")) {
                            getImageDetailsResponse(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(PostCommentsActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(PostCommentsActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();

                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Utility.showToastMessageShort(PostCommentsActivity.this, "Some unknown error occured");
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
     * Loads the album image, the posting time and the user's avatar from the details response.
     * Each image load has its own try, so a missing URL for one still lets the time and the other
     * image be set.
     */
    private void getImageDetailsResponse(ResponsePojo commonResponse)
    {
        try {
            DataPojo dataPojo = commonResponse.getData();

            try {
                // Swaps the "200*200" segment of the URL for "original" to fetch the full-size
                // image; for example ".../200*200/a.jpg" becomes ".../original/a.jpg". Disk
                // caching is off for this image.
                Glide.with(this).load(dataPojo.getImage_url().toString().trim().replace("200*200", "original"))
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(mAlbumImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Overwrites the time that setDataInViewObjects set from the extras with the server's
            // value.
            mTvTime.setText(Helper.convert_time_ago(dataPojo.getDate_and_time()));
            try {
                // Shows a half-size thumbnail first, then the full image center-cropped. The
                // placeholder shows until it loads, and the image is fully disk-cached.
                Glide.with(this).load(dataPojo.getUser_image_url().toString().trim()).
                        thumbnail(0.5f).placeholder(R.drawable.ic_user).centerCrop().
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvUserImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of comments and appends it to mCommentList. The page number is passed in
     * and committed to mPageNo only on success.
     */
    void getAllComments(String ImageID, String pageNo)
    {
        try {
            IsLoading = true;
            final ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("image_id", ImageID);
            params.put("page_no", pageNo);

            Log.d("Parameters----", "" + params.keySet());
            mWebApi.getAllComment(params, new Callback<ResponsePojo>()
            {
                @Override
                public void success(ResponsePojo commonResponse, Response response)
                {
                    try {
                        if (commonResponse.getStatus().equals("200")) {

                            // Appends instead of replacing, so pages build up in order. To start
                            // over, getResponse clears the list before asking for page one.
                            for (int i = 0; i < commonResponse.getData().getComments().size(); i++) {
                                mCommentList.add(commonResponse.getData().getComments().get(i));
                            }
                            // The server's total is shown and also stored in COMMENT_COUNT, which
                            // setResult returns to the caller.
                            mTvCommentCount.setText(commonResponse.getTotalRecords() + " Comment(s)");
                            PreferenceHandler.writeString(PostCommentsActivity.this,
                                    "COMMENT_COUNT", commonResponse.getTotalRecords());
                            // Both paging fields are updated here, and the scroll listener's next
                            // check compares them.
                            mTotalPageCount = commonResponse.getTotalPages();
                            mPageNo = pageNo;
                            // A new adapter over the whole list is set after each page. Stacking
                            // from the end makes the layout fill from the bottom. With no
                            // comments, no adapter is set.
                            if (mCommentList.size() > 0) {
                                mCommentAdapter = new CommentListAdapter(PostCommentsActivity.this,
                                        mCommentList, "http://media-staging.example/");
                                mRvCommentList.setAdapter(mCommentAdapter);
                                mLlManager.setStackFromEnd(true);
                            }

                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(PostCommentsActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(PostCommentsActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after any status, not just "200", so a rejected request does not
                    // block later page requests.
                    IsLoading = false;
                    CallProgressWheel.dismissLoadingDialog();

                }

                @Override
                public void failure(RetrofitError error)
                {
                    try {
                        Utility.showToastMessageShort(PostCommentsActivity.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IsLoading = false;
                    CallProgressWheel.dismissLoadingDialog();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the comment list after a successful post, so the new comment appears in the
     * reloaded data.
     */
    public void getResponse(ResponsePojo response)
    {
        try {
            // reload the comment list from the first page
            mCommentList.clear();
            mPageNo = "1";
            getAllComments(mImageId, mPageNo);

            // Runs right after the reload is requested, so it scrolls to the bottom of the content
            // on screen, before the new page arrives.
            mNSV.fullScroll(View.FOCUS_DOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.ll_reportimage_:
                showReportAbuseDialog(mImageId, mOwnerID);
                break;
            case R.id.ll_post_comment:
                // Empty or whitespace-only text shows a prompt toast, and no request is sent.
                if (mEtWriteComment.getText().toString().trim().isEmpty())
                    Utility.showToastMessageShort(this, getResources().getString(R.string.write_something));
                else
                    postComment(mImageId);
                break;
        }
    }


    /**
     * Asks for confirmation before reporting. Yes calls reportImage with the given ids, and Cancel
     * only dismisses the dialog. Only a missing resource is caught here.
     */
    public void showReportAbuseDialog(final String imageID, final String ownerId)
    {
        try {
            MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.attention))
                    .titleColor(getResources().getColor(R.color.white))
                    .content(getResources().getString(R.string.reoprt_))
                    .contentColor(getResources().getColor(R.color.white))
                    .positiveText(R.string.yes)

                    .positiveColorRes(R.color.green)
                    .negativeText(R.string.cancel)
                    .negativeColorRes(R.color.green)
                    .cancelable(true)
                    .backgroundColor(getResources().getColor(R.color.dark_grey));

            mDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    // Passes empty strings for the title and description parameters.
                    PostCommentsActivity.this.reportImage(imageID, ownerId, "", "");
                }
            });

            mDialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            mDialogBuilder.build().show();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a report for the image with the owner id and a report_abuse_type of "spam", then
     * updates the report icon and mReportType from the server's reported flag.
     */
    void reportImage(String ImageID, String ownerID, String title, String desc)
    {
        try {
            final ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("image_id", ImageID);
            params.put("owner_id", ownerID);
            params.put("title", "title");


            params.put("report_abuse_type", "spam");
            params.put("description", "desc");

            Log.d("Parameters----", "" + params.keySet());
            mWebApi.reportImage(params, new Callback<ResponsePojo>()
            {
                @Override
                public void success(ResponsePojo commonResponse, Response response)
                {
                    try {

                        if (commonResponse.getStatus().equals("200")) {

                            // A reported flag of "0" keeps the control enabled with mReportType
                            // "0". Any other value disables it and sets "1", and setResult returns
                            // that value to the caller.
                            if (commonResponse.getReported().equals("0")) {
                                mReoprtImage.setImageResource(R.drawable.ic_reportabuse);
                                mReoprtImage.setEnabled(true);
                                mReportType = "0";
                            } else {
                                mReoprtImage.setImageResource(R.drawable.ic_abuse);
                                mReoprtImage.setEnabled(false);
                                mReportType = "1";
                            }

                            // The reported toast is shown whatever the reported flag was, as long
                            // as the status was "200".
                            Utility.showToastMessageShort(PostCommentsActivity.this, getResources().getString(R.string.image_reported));
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(PostCommentsActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                // This branch uses the activity's own session dialog below, not
                                // Helper.sessionExpiredDialog as the other calls do.
                                sessionExpiredDialog(commonResponse, getResources().getString(R.string.session_expired));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();

                }

                @Override
                public void failure(RetrofitError error) {

                    try {
                        Utility.showToastMessageShort(PostCommentsActivity.this, "Some unknown error occured");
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

    // shows the session message, then clears preferences and returns to login
    private void sessionExpiredDialog(final ResponsePojo pojo, String mMessage) {
        // Uses the response's error message as the body, so the response must carry an error
        // object. The dialog cannot be cancelled, so the user has to press OK.
        new MaterialDialog.Builder(this)
                .title(mMessage)
                .titleColor(getResources().getColor(R.color.white))
                .content(pojo.getError().getError_msg())
                .contentColor(getResources().getColor(R.color.white))
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.green)
                .cancelable(false)
                .backgroundColor(getResources().getColor(R.color.dark_grey))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // All stored preferences, including the user id and auth token, are
                        // cleared before the login screen opens.
                        PreferenceHandler.claerall(PostCommentsActivity.this);
                        Intent intent = new Intent(PostCommentsActivity.this, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TASK works only together with NEW_TASK. The pair
                        // finishes every activity in the task, so Back cannot return here after
                        // logging out.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
