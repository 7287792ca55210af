/*
 * Shows a grid of one album's images and videos and lets the owner share, upload, toggle public
 * sharing or delete the item they select. Items come either from the local tb_image_master table,
 * when launched with ACTIVITY_NAME "PHOTO", or from the server page by page. Tapping an item in
 * the adapter calls back through updateImage, which records the position, server id and ImageView
 * that the sharing switch, share button and delete dialog all read later. The list and adapter are
 * static fields that the adapter and this screen both act on. Every server call shows a progress
 * dialog, dismisses it on both success and failure, and turns status "3000" or "400"/"521" into a
 * session dialog.
 */
package com.ralneren.pixal.ui.activities;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.interfaces.UpdateImage;
import com.ralneren.pixal.interfaces.UpdateView;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.model.Deletepojo;
import com.ralneren.pixal.model.ImagesJsonPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.model.SharePojo;
import com.ralneren.pixal.ui.adapters.AllAlbumImagesViewAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import id.zelory.compressor.Compressor;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

/**
 * Serves as the click listener for the two bottom-bar buttons, upload and delete; the toolbar back
 * button and the sharing switch have their own anonymous listeners.
 */
public class AlbumImagesActivity extends BaseActivity implements View.OnClickListener {
    private String LOG_TAG = "AlbumImagesActivity";
    private RecyclerView mRvAllAlbumImages;

    /**
     * mLlBottomLayout holds the action buttons and is shown only when the selected item belongs to
     * the signed-in user; mLlUpload and mLlP_Sharing inside it are hidden for videos.
     */
    private LinearLayout mLlDelete, mLlBottomLayout, mLlUpload, mLlP_Sharing;
    private String mAlbumID, mAlbumTitle;
    /**
     * Static and reassigned rather than only mutated: setUpLayout replaces it with the database
     * result and getAllAlbumImages swaps in the response list before refilling it. Code holding
     * the old reference still sees the old object.
     */
    public static ArrayList<AlbumImagePojo> mAlbumImagesList = new ArrayList<>();
    public static AllAlbumImagesViewAdapter mAlbumImagesAdapter;
    private GridLayoutManager mGridLayoutManger;
    private SwitchCompat mSwitchCompat;
    private TextView mTvTitle;
    private EditText mEtSearch;
    /**
     * mSiteUrl is set only from a server response, so it is still null when the adapter is built
     * in PHOTO mode. mPageNo is the last page that loaded successfully, kept as a string and
     * parsed in the scroll listener.
     */
    private String mSiteUrl, mPageNo = "1";
    private String mPassing_Activity;

    public static TextView mTvNoImages;
    private String mModeID, dbRetrieveQuery;
    /**
     * Set while a page request is in flight, so the scroll listener does not fire a second request
     * for the same page.
     */
    private boolean IsLoading;
    /**
     * The grid scrolls here each time the adapter is rebuilt, then it is set to the list size, so
     * the next rebuild lands where the earlier items ended. Example: the first page of 20 scrolls
     * to 0 and stores 20, and after page two the grid scrolls to item 20.
     */
    private int mScrollPostion = 0;
    /**
     * Total page count reported by the server; the scroll listener stops requesting once mPageNo
     * reaches it.
     */
    private String mTotalPageCount = "1";
    /**
     * Server id of the selected image, sent by the share toggle and delete requests; after a
     * successful upload it is replaced by the id the server returns.
     */
    private String mImageID;
    private ImageView selectedImageView;
    private int selectedPosition;

    /**
     * finalList collects the items from every page loaded so far. After each successful response
     * mAlbumImagesList is refilled from it, so the grid shows all pages and not just the latest
     * one.
     */
    private ArrayList<AlbumImagePojo> finalList = new ArrayList<>(), mAlbumDbImages = new ArrayList<>();

    /**
     * Index of the selected item in mAlbumImagesList. updateImage sets it to the same value as
     * selectedPosition, so the two always agree.
     */
    private int mPosition = 0;
    /**
     * While true, the sharing switch listener ignores check changes. It is set around programmatic
     * setChecked calls so that showing the stored state does not send a request.
     */
    private boolean IsFirstTime = true;
    /**
     * Context string reported by the adapter for the selected item; when it is "HUB", a successful
     * share toggle removes the item from this grid.
     */
    private String mPassing_context = "";

    //Interface for update view accoding to selected image from gallery
    UpdateImage updateImage = new UpdateImage() {
        @Override
        public void updateImage(String Passing_context, String share_status, String user_id, String title, int position, String Image_Id, ImageView v) {
            try {
                mPosition = position;
                mPassing_context = Passing_context;
                // Mutes the switch listener before setChecked below, so showing the stored share
                // state does not trigger an upload or a toggle request.
                IsFirstTime = true;

                // Compares ignoring case; a user id that differs from the stored preference hides
                // every action for this item.
                if (!user_id.equalsIgnoreCase(PreferenceHandler.readString(AlbumImagesActivity.this, "PREF_KEY_USER_ID", ""))) {
                    mLlBottomLayout.setVisibility(View.GONE);
                } else {
                    mLlBottomLayout.setVisibility(View.VISIBLE);
                }
                mImageID = Image_Id;
                selectedPosition = position;
                selectedImageView = v;
                // Only "1" checks the switch; "0" or any other value unchecks it. A null
                // share_status throws before IsFirstTime is cleared, and the catch below leaves
                // the listener muted until the next selection.
                if (share_status.equals("1")) {
                    mSwitchCompat.setChecked(true);
                } else {
                    mSwitchCompat.setChecked(false);
                }
                IsFirstTime = false;

                //If filepath contains any video, hide upload and profile sharing
                if (mAlbumImagesList.get(mPosition).getLocal_storage_path() != null && mAlbumImagesList.get(mPosition).getLocal_storage_path().toLowerCase().endsWith(".mp4")) {
                    mLlP_Sharing.setVisibility(View.GONE);
                    mLlUpload.setVisibility(View.GONE);
                } else {
                    mLlP_Sharing.setVisibility(View.VISIBLE);
                    mLlUpload.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    //Hides the bottom view when the adapter asks for it
    UpdateView updateView = new UpdateView() {
        // Lets the adapter hide the action bar, for example when the selection is cleared.
        @Override
        public void updateImage() {
            mLlBottomLayout.setVisibility(View.GONE);
        }
    };


    //Activity live Cycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Everything after the layout is in one try block. An exception from the Fabric setup
        // skips both setUpToolbar and setUpLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);
        //Twitter integration for image sharing
        try {
            TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
            Fabric.with(this, new TwitterCore(authConfig));
            // Must run before setUpLayout, which writes the album title into the mTvTitle found
            // here.
            setUpToolbar();
            setUpLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpLayout() {
        try {
            // Three images per row; the scroll listener reads this manager to decide when to load
            // the next page.
            mGridLayoutManger = new GridLayoutManager(this, 3);
            mRvAllAlbumImages = (RecyclerView) findViewById(R.id.rv_album_images);
            mLlBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_tab_event_images);
            mLlUpload = (LinearLayout) findViewById(R.id.ll_upload_event_images);
            mLlUpload.setOnClickListener(this);
            mLlDelete = (LinearLayout) findViewById(R.id.ll_delete_event_images);
            mLlDelete.setOnClickListener(this);
            mEtSearch = (EditText) findViewById(R.id.et_search);
            mLlP_Sharing = (LinearLayout) findViewById(R.id.ll_p_sharing_event_images);
            mSwitchCompat = (SwitchCompat) findViewById(R.id.switch_p_sharing_event_images);
            // The switch does not send isChecked. An item not yet uploaded ("0") is uploaded,
            // which shares it. Otherwise the server is asked to flip the cached sharing_status.
            mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Skips every change made in code while IsFirstTime is true, such as the reset
                    // in the upload failure callback.
                    if (!IsFirstTime) {
                        if (!Utility.isInternetConnection(AlbumImagesActivity.this)) {
                            Utility.noInternetToast(AlbumImagesActivity.this);
                        } else {
                            // Is_uploaded "0" marks a file that exists only on the device, so it
                            // must be uploaded before it can be shared.
                            if (mAlbumImagesList.get(mPosition).getIs_uploaded() != null && mAlbumImagesList.get(mPosition).getIs_uploaded().equals("0")) {
                                //If image is in SDCard get file using LocalPath
                                File actualImageFile = new File(mAlbumImagesList.get(mPosition).getLocal_storage_path());

                                // The integer division gives whole KiB, so only files over 1024
                                // KiB are compressed. For example, 1,100,000 bytes gives 1074 and
                                // is compressed, while exactly 1,048,576 bytes gives 1024 and is
                                // sent as is.
                                if (((actualImageFile.length() / 1024) > 1024)) {
                                    //Compress images larger than 1 MB
                                    actualImageFile = Compressor.getDefault(AlbumImagesActivity.this).compressToFile(actualImageFile);
                                }
                                uploadImages(actualImageFile);
                            } else {
                                // Decides from the list item's cached status: "1" sends "0" to
                                // unshare, and anything else sends "1".
                                if (mAlbumImagesList.get(mPosition).getSharing_status().equals("1")) {
                                    imageShareOnOff("0", mImageID);
                                } else {
                                    imageShareOnOff("1", mImageID);
                                }

                            }
                        }
                    }
                }
            });
            mTvNoImages = (TextView) findViewById(R.id.tv_no_images);
            mRvAllAlbumImages.setLayoutManager(mGridLayoutManger);
            // The album id, title, mode and ACTIVITY_NAME extras are required. If the bundle or
            // ACTIVITY_NAME is missing, the exception is caught by the outer try and the search
            // and scroll listeners below are never attached.
            Bundle mBundle = getIntent().getExtras();
            mAlbumID = mBundle.getString("album_id");
            mAlbumTitle = mBundle.getString("album_title");
            mModeID = mBundle.getString("mode_id");
            mPassing_Activity = mBundle.getString("ACTIVITY_NAME");
            mTvTitle.setText(mAlbumTitle);
            // "PHOTO" reads the whole album from the local table at once; every other value loads
            // from the server, which is paged only for "HUB".
            if (mPassing_Activity.equalsIgnoreCase("PHOTO")) {
                //If loadin imafes from SDCard(photo tab)
                try {
                    // sqlEscapeString wraps the id in single quotes and doubles any quote inside
                    // it, so the value is compared as a literal. For example, 12 becomes
                    // album_id='12'.
                    String query = "SELECT * FROM tb_image_master WHERE album_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(mAlbumID));
                    mAlbumImagesList = CommonTablesInsertData.getPixalImageArray(AlbumImagesActivity.this, query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //If not null then fill data into list
                if (mAlbumImagesList != null && mAlbumImagesList.size() > 0) {
                    // Reverses the rows as returned by the query, so the last returned row shows
                    // first.
                    Collections.reverse(mAlbumImagesList);
                    mTvNoImages.setVisibility(View.GONE);
                    mRvAllAlbumImages.setVisibility(View.VISIBLE);
                    // mSiteUrl is still null here because only a server response sets it.
                    mAlbumImagesAdapter = new AllAlbumImagesViewAdapter(AlbumImagesActivity.this, mAlbumImagesList, mSiteUrl, mAlbumID, mAlbumTitle, mPassing_Activity, updateImage, updateView);
                    mRvAllAlbumImages.setAdapter(mAlbumImagesAdapter);
                    mRvAllAlbumImages.smoothScrollToPosition(mScrollPostion);
                    mScrollPostion = mAlbumImagesList.size();
                }
            } else {
                //Network Call
                getAllAlbumImages(mAlbumID, mPageNo);

            }


            try {
                //Search image From Gallery
                mEtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Prints each new search text to standard output.
                        System.out.println("Text [" + s + "]");
                        if (s != null) {
                            try {
                                // Filters through the adapter's Filter with the full current text.
                                // Before the first network load the adapter can still be null, and
                                // that exception is caught here.
                                mAlbumImagesAdapter.getFilter().filter(s.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRvAllAlbumImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls can trigger paging; dy is negative when scrolling up.
                    if (dy > 0) //check for scroll down
                    {
                        // When the count of visible children plus the first visible index reaches
                        // the total, the last item is on screen. For example, 9 visible from index
                        // 12 with 21 items gives 21 >= 21, so the next page loads.
                        int visibleItemCount = mGridLayoutManger.getChildCount();
                        int totalItemCount = mGridLayoutManger.getItemCount();
                        int pastVisiblesItems = mGridLayoutManger.findFirstVisibleItemPosition();
                        int pageNo = Integer.parseInt(mPageNo);
                        int TotalPageCount = Integer.parseInt(mTotalPageCount);

                        // Only HUB albums page; PHOTO albums are already fully loaded from the
                        // database.
                        if (!IsLoading && mPassing_Activity.equalsIgnoreCase("HUB")) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // With mPageNo "2" and mTotalPageCount "3", this requests page 3;
                                // once the page equals the total, nothing more is requested.
                                if (TotalPageCount > pageNo) {
                                    pageNo = pageNo + 1;
                                    // mPageNo is not advanced here, only in the success callback,
                                    // so a failed page is requested again on the next qualifying
                                    // scroll.
                                    getAllAlbumImages(mAlbumID, String.valueOf(pageNo));
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDataInViewObjects() {
        try {
            if (mAlbumImagesList != null && mAlbumImagesList.size() > 0) {
                mTvNoImages.setVisibility(View.GONE);
                mRvAllAlbumImages.setVisibility(View.VISIBLE);
                mAlbumImagesAdapter = new AllAlbumImagesViewAdapter(AlbumImagesActivity.this, mAlbumImagesList, mSiteUrl, mAlbumID, mAlbumTitle, mPassing_Activity, updateImage, updateView);
                mRvAllAlbumImages.setAdapter(mAlbumImagesAdapter);
                // Scrolls to where the previous data ended, then records the new size for the next
                // rebuild.
                mRvAllAlbumImages.smoothScrollToPosition(mScrollPostion);
                mScrollPostion = mAlbumImagesList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setUpToolbar() {
        // The title comes from the custom TextView inside the toolbar, so the built-in title and
        // subtitle are blanked before the toolbar becomes the action bar.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_album_images);
        LinearLayout mLlBack = (LinearLayout) mToolbar.findViewById(R.id.ll_back_album_images);
        mTvTitle = (TextView) mToolbar.findViewById(R.id.tvTitle_album_images);
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        setSupportActionBar(mToolbar);
    }

    /**
     * Posts user id, auth token, album id as activity_id, mode id and page number. IsLoading is
     * set before the request and cleared in both callbacks.
     */
    void getAllAlbumImages(String albumId, String pageNo) {
        try {
            IsLoading = true;
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", albumId);
            params.put("mode_id", mModeID);
            params.put("page_no", pageNo);
            Log.d("Parameters----", "" + params.toString());
            mWebApi.getImagesFromAlbum(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        //Getting response from the sever and check whether its success or failure
                        if (commonResponse.getStatus().equals("200")) {
                            mSiteUrl = commonResponse.getSite_url();
                            mTotalPageCount = commonResponse.getTotalPages();
                            // The page counter advances only here, after the server has returned
                            // that page.
                            mPageNo = pageNo;
                            // Empties the list object the current adapter holds before the field
                            // is pointed at the response's list.
                            if (mAlbumImagesList.size() > 0) {
                                mAlbumImagesList.clear();
                            }
                            mAlbumImagesList = commonResponse.getData().getImages();
                            if (mPassing_Activity.equalsIgnoreCase("PHOTO")) {
                                for (int i = 0; i < mAlbumImagesList.size(); i++) {
                                    if (mAlbumImagesList.get(i).getUser_id().equalsIgnoreCase(PreferenceHandler.readString(AlbumImagesActivity.this, "PREF_KEY_USER_ID", ""))) {
                                        finalList.add(mAlbumImagesList.get(i));
                                    }
                                }
                            } else {
                                // Appends this page to everything already loaded; a repeated page
                                // would be appended twice.
                                finalList.addAll(mAlbumImagesList);
                            }

                            // The response list is emptied and refilled with all accumulated
                            // items. After pages one and two of 20 items each, it holds 40.
                            if (mAlbumImagesList.size() > 0) {
                                mAlbumImagesList.clear();
                            }
                            mAlbumImagesList.addAll(finalList);
                            setDataInViewObjects();
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(AlbumImagesActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(AlbumImagesActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else if (finalList.isEmpty()) {
                            mTvNoImages.setVisibility(View.VISIBLE);
                            mRvAllAlbumImages.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after every success outcome, including a caught exception, so paging
                    // can resume.
                    IsLoading = false;
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        IsLoading = false;
                        // On a network failure the existing list is shown again; mPageNo is
                        // unchanged, so the same page can be retried.
                        setDataInViewObjects();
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

    //Refresh the grid when returning to this screen
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Redraws the grid after another screen may have changed the shared static list. The
            // adapter is null until data has loaded, and that case is caught.
            mAlbumImagesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //On Click Listener and assign corresponding methods
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The upload button opens the system share chooser; the actual server upload is
            // started from the sharing switch.
            case R.id.ll_upload_event_images:
                shareIntent();
                break;

            case R.id.ll_delete_event_images:
                showDeleteDialog(getResources().getString(R.string.delete_file));
                break;
        }
    }

    //Multipart upload image from SDCard
    void uploadImages(File actualImageFile) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            String mUserID = PreferenceHandler.readString(this, "PREF_KEY_USER_ID", "");
            String mAuthToken = PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", "");
            String mImageAlbumID = mAlbumImagesList.get(mPosition).getAlbum_id();
            // Uploads are always sent with sharing status "1", which matches the switch having
            // just been turned on.
            String mSharingStatus = "1";
            String mImageHashTag = "";
            String mLatitude = "";
            String mLongitude = "";
            //Upload image as multipart with file
            TypedFile typedFile = new TypedFile("MIME_TYPE", actualImageFile);

            /*Use the location as hashtag when location tracking is on*/
            if (mAlbumImagesList.get(mPosition).getLocation() != null && PreferenceHandler.readString(this, "LOCATION_TRACKING", "").equals("1")) {
                mImageHashTag = mAlbumImagesList.get(mPosition).getLocation();
            }
            /*Get Latitude and longitude from the selected item*/
            if (mAlbumImagesList.get(mPosition).getLat() != null) {
                mLatitude = mAlbumImagesList.get(mPosition).getLat();
                mLongitude = mAlbumImagesList.get(mPosition).getLng();
            }

            mWebApi.uploadGalleryImage(mUserID, mAuthToken, mImageAlbumID, mSharingStatus, typedFile, mImageHashTag, mLatitude, mLongitude, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        //Getting response from the sever and check whether its success or failure
                        if (commonResponse.getStatus().equals("200")) {
                            /*Mark the local image as uploaded in the database*/
                            CommonTablesInsertData.UpdateImageDataAfterUpload(AlbumImagesActivity.this, "1", commonResponse.getData().getImage_id(), commonResponse.getData().getActivity_id(), commonResponse.getData().getImage_url(), commonResponse.getData().getSharing_status(), mAlbumImagesList.get(mPosition).getImage_id());
                            // Marks the list item as uploaded and gives it the server's sharing
                            // status and image id; its date, URL, favourite flag, hashtags and
                            // owner are copied back unchanged.
                            updateListData(mPosition, commonResponse.getData().getSharing_status(), mAlbumImagesList.get(mPosition).getDate_and_time(), commonResponse.getData().getImage_id(), mAlbumImagesList.get(mPosition).getImage_url(), mAlbumImagesList.get(mPosition).getIs_fav(), mAlbumImagesList.get(mPosition).getImage_hashtags(), mAlbumImagesList.get(mPosition).getUser_id());
                            // the chosen image is now known to the server by its new id
                            mImageID = commonResponse.getData().getImage_id();
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(AlbumImagesActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(AlbumImagesActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            // Any other status shows the server's description as a toast.
                            Utility.showToastMessageShort(AlbumImagesActivity.this, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // unticked as on load, so the switch listener does not upload again
                        IsFirstTime = true;
                        mSwitchCompat.setChecked(false);
                        IsFirstTime = false;
                        Utility.showToastMessageShort(AlbumImagesActivity.this, "Some unknown error occurred");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Method for share image(Twitter,Facbook etc)
    public void shareIntent() {
        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, mAlbumImagesList.get(selectedPosition).getImage_hashtags() + "");
            // mPosition and selectedPosition are set together in updateImage, so the check and the
            // file refer to the same item. A local file is shared directly; otherwise the image
            // currently shown in the grid cell is saved and shared.
            if (mAlbumImagesList.get(selectedPosition).getLocal_storage_path() != null && !mAlbumImagesList.get(selectedPosition).getLocal_storage_path().isEmpty()) {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mAlbumImagesList.get(mPosition).getLocal_storage_path())));
            } else
                share.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(selectedImageView));
            share.setType("image/*");
            // Grants the receiving app read access to the attached URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share images..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp in the name gives each share its own file, so earlier
            // shared copies are never overwritten.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pixal_shared_images" + System.currentTimeMillis() + ".png");
            // Creates the Downloads directory if it does not exist yet, so opening the stream
            // below does not fail.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;

    }

    //Confirmation dialog for deleting the selected image
    public void showDeleteDialog(String mMessage) {
        try {
            new MaterialDialog.Builder(this)
                    .title("Attention")
                    .titleColor(getResources().getColor(R.color.white))
                    .content(mMessage)
                    .contentColor(getResources().getColor(R.color.white))
                    .cancelable(true)
                    .backgroundColor(getResources().getColor(R.color.dark_grey))
                    .positiveText(R.string.yes)
                    .positiveColorRes(R.color.green)
                    .negativeText(R.string.cancel)
                    .negativeColorRes(R.color.green)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            try {
                                dialog.dismiss();
                                //Hub images are deleted on the server
                                if (mPassing_Activity.equals("HUB")) {
                                    imageDelete(mImageID);

                                } else {
                                    //Check Video file
                                    if (mAlbumImagesList.get(mPosition).getLocal_storage_path() != null && mAlbumImagesList.get(mPosition).getLocal_storage_path().toLowerCase().endsWith(".mp4")) {
                                        File mFile = new File(mAlbumImagesList.get(mPosition).getLocal_storage_path());
                                        if (mFile.exists()) {
                                            mFile.delete();
                                        }
                                        CommonTablesInsertData.deleteAImage(AlbumImagesActivity.this, "tb_image_master", mAlbumImagesList.get(mPosition).getLocal_storage_path());
                                        mAlbumImagesList.remove(mPosition);
                                        mAlbumImagesAdapter.getFilter().filter(mEtSearch.getText().toString());
                                    } else {
                                        // A local image that was never uploaded is removed the
                                        // same way, with no server call.
                                        if (mAlbumImagesList.size() > 0 && mAlbumImagesList.get(mPosition).getIs_uploaded() != null && mAlbumImagesList.get(mPosition).getIs_uploaded().equals("0") && !mAlbumImagesList.get(mPosition).getLocal_storage_path().toLowerCase().endsWith(".mp4")) {
                                            File mFile = new File(mAlbumImagesList.get(mPosition).getLocal_storage_path());
                                            if (mFile.exists()) {
                                                mFile.delete();
                                            }
                                            CommonTablesInsertData.deleteAImage(AlbumImagesActivity.this, "tb_image_master", mAlbumImagesList.get(mPosition).getLocal_storage_path());
                                            mAlbumImagesList.remove(mPosition);
                                            mAlbumImagesAdapter.getFilter().filter(mEtSearch.getText().toString());
                                        } else {
                                            // An uploaded image is deleted on the server first;
                                            // imageDelete removes the local file and row only if
                                            // the server accepts it.
                                            if (mAlbumImagesList.size() > 0 && mAlbumImagesList.get(mPosition).getIs_uploaded() != null && mAlbumImagesList.get(mPosition).getIs_uploaded().equals("1")) {
                                                imageDelete(mImageID);
                                            }
                                            // Hidden immediately, before the server answers,
                                            // because the selection is about to be removed.
                                            mLlBottomLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Call webservice for delete  image
    void imageDelete(final String ImageId) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            Deletepojo deletepojo = new Deletepojo();
            deletepojo.setUser_id(PreferenceHandler.readString(AlbumImagesActivity.this, "PREF_KEY_USER_ID", ""));
            deletepojo.setAuth_token(PreferenceHandler.readString(AlbumImagesActivity.this, "PREF_KEY_AUTH_TOKEN", ""));
            ImagesJsonPojo imagesjSon = new ImagesJsonPojo();
            imagesjSon.setImage_id("image_id", ImageId);
            ArrayList<ImagesJsonPojo> arrayList = new ArrayList<>();
            arrayList.add(imagesjSon);
            deletepojo.setImages(arrayList);
            mWebApi.deleteAlbumImage(deletepojo, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        //Getting response from the sever and check whether its success or failure
                        if (commonResponse.getStatus().equals("200")) {
                            // In PHOTO mode the device file and its table row, matched by local
                            // path, are also removed.
                            if (mPassing_Activity.equals("PHOTO")) {
                                File mFile = new File(mAlbumImagesList.get(mPosition).getLocal_storage_path());
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                                CommonTablesInsertData.deleteAImage(AlbumImagesActivity.this, "tb_image_master", mAlbumImagesList.get(mPosition).getLocal_storage_path());
                                // Removes at selectedPosition, which equals the mPosition used for
                                // the file path above.
                                mAlbumImagesList.remove(selectedPosition);
                                mAlbumImagesAdapter.getFilter().filter(mEtSearch.getText().toString());
                                Utility.showToastMessageShort(AlbumImagesActivity.this, commonResponse.getDescription().toString());
                            } else {
                                mAlbumImagesList.remove(selectedPosition);
                                mAlbumImagesAdapter.getFilter().filter(mEtSearch.getText().toString());
                                Utility.showToastMessageShort(AlbumImagesActivity.this, commonResponse.getDescription().toString());
                                // For other modes, only the local record with this image id is
                                // updated, with "0" for both values.
                                CommonTablesInsertData.updateImageData(AlbumImagesActivity.this, "0", "0", ImageId);
                            }
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(AlbumImagesActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(AlbumImagesActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(AlbumImagesActivity.this, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network failure nothing is removed, and the item stays in the grid.
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Call webservice for image share on/off
    void imageShareOnOff(final String Status, final String ImageID) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            SharePojo share_pojo = new SharePojo();
            share_pojo.setUser_id(PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            share_pojo.setAuth_token(PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            ImagesJsonPojo imagesjSon = new ImagesJsonPojo();
            imagesjSon.setImage_id("image_id", ImageID);
            ArrayList<ImagesJsonPojo> arrayList = new ArrayList<>();
            arrayList.add(imagesjSon);
            share_pojo.setImages(arrayList);
            share_pojo.setShare_status(Status);
            mWebApi.shareImageStatus(share_pojo, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            //UpdateList data according to position
                            updateListData(mPosition, Status, mAlbumImagesList.get(mPosition).getDate_and_time(), mAlbumImagesList.get(mPosition).getImage_id(), mAlbumImagesList.get(mPosition).getImage_url(), mAlbumImagesList.get(mPosition).getIs_fav(), mAlbumImagesList.get(mPosition).getImage_hashtags(), mAlbumImagesList.get(mPosition).getUser_id());
                            // Writes the status into the is_shared column of the tb_image_master
                            // row whose image_id matches the selected item.
                            CommonTablesInsertData.updateShareStatus(AlbumImagesActivity.this, "tb_image_master", Status, "is_shared", "image_id", mAlbumImagesList.get(mPosition).getImage_id());
                            // When the selection came from the hub view, a changed share status
                            // removes it from this grid and hides the action bar.
                            if (mPassing_context.equals("HUB")) {
                                mAlbumImagesList.remove(mPosition);
                                mAlbumImagesAdapter.getFilter().filter(mEtSearch.getText().toString());
                                mLlBottomLayout.setVisibility(View.GONE);
                            }
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(AlbumImagesActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(AlbumImagesActivity.this, commonResponse, getResources().getString(R.string.session_expired));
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
                        // the server was not updated, so the switch goes back without sending
                        // again; with no answer at all there is no body to log
                        IsFirstTime = true;
                        // Status "0" means an unshare was attempted, so the switch goes back to
                        // checked; for "1" it goes back to unchecked.
                        mSwitchCompat.setChecked(Status.equals("0"));
                        IsFirstTime = false;
                        Utility.showToastMessageShort(AlbumImagesActivity.this, "Some unknown error occured");
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure", json.toString());
                        JSONObject jsonObject = new JSONObject(json);
                        String message = jsonObject.getString("description").toString();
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

    // update image after status on/off or upload
    public void updateListData(int position, String sharing_status, String dateTime, String ImageID, String ImageUrl, String IsFavourite, String hashTag, String userId) {
        AlbumImagePojo obj = mAlbumImagesList.get(position);
        obj.setIs_uploaded("1");
        obj.setSharing_status(sharing_status);
        obj.setDate_and_time(dateTime);
        obj.setImage_id(ImageID);
        obj.setImage_url(ImageUrl);
        obj.setIs_fav(IsFavourite);
        obj.setImage_hashtags(hashTag);
        obj.setUser_id(userId);
        mAlbumImagesList.set(position, obj);
    }
}
