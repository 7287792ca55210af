/*
 * Shows the user's albums from a paged server request, joined with image records read from the
 * local database, and lets the user filter them by tags, distance and a one-year date range.
 * getAllAlbumsLocal fetches one page and appends it to mAlbumList. The getAllImages task then
 * reloads the local image rows and calls setDataInViewObjects, which attaches each album's local
 * images, drops albums with none and rebinds the list. Scrolling to the bottom asks for the next
 * page, while searchImages replaces the list with search results and turns off paging until albums
 * load again. IsLoading and IsScrollAble are shared by the scroll listener and both requests, and
 * they keep the listener from starting a page request while another request runs.
 */
package com.ralneren.pixal.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.interfaces.UpdateAlbumView;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.model.ImagesPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.AllAlbumViewAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlbumPhotoFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, UpdateAlbumView {
    View rootView;
    private AllAlbumViewAdapter allAlbumViewAdapter;
    private RecyclerView mRvAllAlbum;

    private LinearLayoutManager mLlManager;
    /**
     * Albums shown in the list. Pages fetched by getAllAlbumsLocal build up here, and a search
     * replaces the whole contents.
     */
    private ArrayList<AllAlbumPojo> mAlbumList = new ArrayList<>();


    /**
     * Local image rows for all albums. Each getAllImages run replaces this list, and its rows are
     * matched to albums by album id.
     */
    private ArrayList<AlbumImagePojo> DbpixalImagesPathList = new ArrayList<>();
    /**
     * Holds only the latest fetched page before that page is appended to mAlbumList.
     */
    private ArrayList<AllAlbumPojo> mMyAlbumList = new ArrayList<>();

    private String mSiteUrl;
    private TextView mTvNoImagesAvailable;

    private EditText mEtSearch;
    private Button mBtnSearch;
    private Button mBtnRefresh;
    private SeekBar mSbDistance;
    private CheckBox mCbNearBy, mCbYearAgo;
    /**
     * Page numbers are kept as strings, as they are sent to and returned by the server, and are
     * parsed in the scroll listener. mPageNo moves forward only after a page has loaded.
     */
    private String mPageNo = "1";
    private String mTotalPageCount = "1";
    /**
     * IsLoading blocks new page requests while one is running. IsScrollAble is false after a
     * search, so search results are not extended with album pages.
     */
    private boolean IsLoading = false, IsScrollAble = true;
    private boolean IsNearByChecked = false, IsYaerAgoChecked = false;
    /**
     * Radius sent with a near-by search. It is set to 1 when the box is checked and updated when
     * the seek bar is released.
     */
    private String mRadius = "";
    private TextView mTvProgess;
    private LinearLayout mLlCheckBoxContainer;


    private String LOG_TAG = "AlbumPhotoFragment";

    public AlbumPhotoFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmet_album_photo, container, false);
        setUpLayout();
        return rootView;
    }

    @Override
    protected void setUpLayout() {
        try {
            mBtnSearch = (Button) rootView.findViewById(R.id.btn_search_);
            mBtnSearch.setOnClickListener(this);
            // The empty message starts hidden and is shown only when a load or search ends with no
            // albums.
            mTvNoImagesAvailable = (TextView) rootView.findViewById(R.id.tv_no_images);
            mTvNoImagesAvailable.setVisibility(View.GONE);

            mBtnRefresh = (Button) rootView.findViewById(R.id.btn_refresh_);
            mBtnRefresh.setOnClickListener(this);
            mSbDistance = (SeekBar) rootView.findViewById(R.id.seekBar1_);
            mSbDistance.setOnSeekBarChangeListener(this);
            mLlCheckBoxContainer = (LinearLayout) rootView.findViewById(R.id.ll_check_boxes_);
            mTvProgess = (TextView) rootView.findViewById(R.id.tv_progress_txt_);
            mCbNearBy = (CheckBox) rootView.findViewById(R.id.checkBox1_);


            // Matches the distance views to the checkbox's starting state, since the listener
            // below fires only on later changes.
            if (mCbNearBy.isChecked()) {
                mTvProgess.setVisibility(View.VISIBLE);
                mSbDistance.setVisibility(View.VISIBLE);
            } else {
                mTvProgess.setVisibility(View.GONE);
                mSbDistance.setVisibility(View.GONE);

            }
            mCbNearBy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        IsNearByChecked = true;
                        // Checking the box resets the distance to 1 km, so the label, the bar and
                        // mRadius start out in agreement.
                        mSbDistance.setProgress(1);
                        mRadius = "1";
                        mTvProgess.setVisibility(View.VISIBLE);
                        mTvProgess.setText("1 Km");
                        mSbDistance.setVisibility(View.VISIBLE);
                    } else {
                        IsNearByChecked = false;
                        mTvProgess.setVisibility(View.GONE);
                        mSbDistance.setVisibility(View.GONE);
                    }
                }
            });

            mCbYearAgo = (CheckBox) rootView.findViewById(R.id.checkBox2_);

            mCbYearAgo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        IsYaerAgoChecked = true;
                    } else {
                        IsYaerAgoChecked = false;
                    }
                }
            });

            mEtSearch = (EditText) rootView.findViewById(R.id.et_search_);

            // Touching the search field reveals the filter checkboxes. Returning false lets the
            // field still handle the touch and take focus.
            mEtSearch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mLlCheckBoxContainer.setVisibility(View.VISIBLE);
                    if (mCbNearBy.isChecked()) {
                        mTvProgess.setVisibility(View.VISIBLE);
                        mSbDistance.setVisibility(View.VISIBLE);
                    } else {
                        mTvProgess.setVisibility(View.GONE);
                        mSbDistance.setVisibility(View.GONE);

                    }
                    return false;
                }
            });


            mRvAllAlbum = (RecyclerView) rootView.findViewById(R.id.rv_all_album);
            // Kept as a field because both the scroll listener and setDataInViewObjects read its
            // positions and saved state.
            mLlManager = new LinearLayoutManager(getActivity());
            mRvAllAlbum.setLayoutManager(mLlManager);


            try {
                mRvAllAlbum.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Loads the next page when scrolling down reaches the end. For example,
                        // with 10 items, the first visible item at position 6 and 4 items visible,
                        // 6 + 4 >= 10, so page 2 is requested if the total page count is above 1.
                        // Nothing is requested while a request runs, after a search, or on the
                        // last page.
                        if (dy > 0) //check for scroll down
                        {
                            int visibleItemCount = mLlManager.getChildCount();
                            int totalItemCount = mLlManager.getItemCount();
                            int pastVisibleItems = mLlManager.findFirstVisibleItemPosition();
                            int pageNo = Integer.parseInt(mPageNo);
                            int TotalPageCount = Integer.parseInt(mTotalPageCount);

                            if (!IsLoading) {
                                if (IsScrollAble) {
                                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                        if (TotalPageCount > pageNo) {
                                            // Only the request gets the next number. mPageNo is
                                            // updated on success, so a page that fails to load is
                                            // asked for again on the next scroll.
                                            pageNo += 1;
                                            getAllAlbumsLocal(String.valueOf(pageNo));
                                        }
                                    }
                                }

                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_:
                // Search needs at least one filter: a checked box or non-empty text. The date
                // range is always passed as one year, but searchImages sends it only when the
                // year-ago box is checked.
                if (IsYaerAgoChecked || IsNearByChecked || !(mEtSearch.getText().toString().isEmpty())) {
                    searchImages(mRadius, "1 year");
                } else {
                    Utility.showToastMessageShort(getActivity(), getResources().getString(R.string.set_search));
                }


                break;

            case R.id.btn_refresh_:
                // Refresh clears the filters and reloads albums from page 1. Assigning mPageNo
                // inside the call makes the scroll listener count on from the first page.
                mLlCheckBoxContainer.setVisibility(View.GONE);
                mCbNearBy.setChecked(false);
                mCbYearAgo.setChecked(false);
                mSbDistance.setVisibility(View.GONE);
                mTvProgess.setVisibility(View.GONE);
                if (Utility.isInternetConnection(getActivity())) {
                    mAlbumList.clear();
                    getAllAlbumsLocal(mPageNo = "1");
                } else {
                    Utility.noInternetToast(getActivity());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utility.isInternetConnection(getActivity())) {
            // Coming back with albums already loaded rebuilds the list from them instead of
            // fetching again. An empty list fetches the current page.
            if (mAlbumList.size() > 0) {
                setDataInViewObjects();
            } else {
                getAllAlbumsLocal(mPageNo);
            }
        } else {
            Utility.noInternetToast(getActivity());
        }
    }

    @Override
    public void UpdateImageInGallery() {
        // Resets paging and clears the list so that onResume fetches page 1 again.
        mPageNo = "1";
        mAlbumList.clear();
        onResume();
    }

    @Override
    protected void setDataInViewObjects() {
        try {
            // Attaches to each album the local images whose album id equals its activity id. The
            // images are rebuilt on every call, so earlier matches are dropped. The nested loop
            // costs one comparison per album and image pair.
            for (int i = 0; i < mAlbumList.size(); i++) {
                ArrayList<ImagesPojo> images = new ArrayList<>();
                for (int j = 0; j < DbpixalImagesPathList.size(); j++) {
                    Log.e("DbpixalImagesPathList----", DbpixalImagesPathList.get(j).getAlbum_id());
                    if (mAlbumList.get(i).getActivity_id().equals(DbpixalImagesPathList.get(j).getAlbum_id())) {
                        ImagesPojo img = new ImagesPojo();
                        img.setLocal_storage_path(DbpixalImagesPathList.get(j).getLocal_storage_path());
                        img.setImage_id(DbpixalImagesPathList.get(j).getImage_id());
                        img.setIs_shared(DbpixalImagesPathList.get(j).getSharing_status());
                        img.setIs_uploaded(DbpixalImagesPathList.get(j).getIs_uploaded());
                        images.add(img);
                    }
                }
                mAlbumList.get(i).setImages_array(images);
            }


            if (mAlbumList != null && mAlbumList.size() > 0) {
                // Removes albums with no matching local images. Stepping i back after a removal
                // keeps the element shifted into slot i from being skipped.
                for (int i = 0; i < mAlbumList.size(); i++) {
                    if (mAlbumList.get(i).getImages_array().size() <= 0) {
                        mAlbumList.remove(i);
                        i--;
                    }
                }

                try {
                    if (mAlbumList.size() > 0) {
                        if (mAlbumList.get(mAlbumList.size() - 1).getImages_array().size() <= 0) {
                            mAlbumList.remove(mAlbumList.size() - 1);
                        }
                        mRvAllAlbum.setVisibility(View.VISIBLE);
                        mTvNoImagesAvailable.setVisibility(View.GONE);
                        mEtSearch.setVisibility(View.VISIBLE);
                        Log.e(LOG_TAG, "  Adapter Set------------");
                        // Setting a new adapter resets the scroll position. The layout manager's
                        // state is saved before and restored after, so the user keeps their place
                        // when a page is appended.
                        Parcelable scrolled = mLlManager.onSaveInstanceState();
                        allAlbumViewAdapter = new AllAlbumViewAdapter(getActivity(), mAlbumList, mSiteUrl, "PHOTO");
                        mRvAllAlbum.setAdapter(allAlbumViewAdapter);
                        mLlManager.onRestoreInstanceState(scrolled);
                    } else if (mAlbumList.size() <= 0) {
                        mTvNoImagesAvailable.setVisibility(View.VISIBLE);
                        mEtSearch.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mRvAllAlbum.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpToolbar() {

    }


    void getAllAlbumsLocal(String pageNo) {
        try {
            // IsScrollAble goes back to true here, so loading albums ends the no-paging state left
            // by a search.
            IsLoading = true;
            IsScrollAble = true;
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, getActivity());
            CallProgressWheel.showLoadingDialog(getActivity(), "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            // Credentials come from preferences, and empty strings are sent when none are stored.
            params.put("user_id", PreferenceHandler.readString(getActivity(), "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(getActivity(), "PREF_KEY_AUTH_TOKEN", ""));
            params.put("type", "albums");
            params.put("page_no", pageNo);
            Log.d("Parameters----", "" + params.keySet().toString());

            mWebApi.getAllAlbumsLocal(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {


                        Log.e(LOG_TAG, "++++++++++++Total Length+++++++++++++++++++++++" + commonResponse.toString());
                        if (commonResponse.getStatus().equals("200")) {
                            mSiteUrl = commonResponse.getSite_url();
                            mTotalPageCount = commonResponse.getTotalPages();
                            mPageNo = pageNo;
                            // mMyAlbumList holds only this page. It is emptied before copying,
                            // then appended to the built-up list.
                            if (mMyAlbumList.size() > 0) {
                                mMyAlbumList.clear();
                            }
                            for (int i = 0; i < commonResponse.getData().getAlbums().size(); i++) {
                                mMyAlbumList.add(commonResponse.getData().getAlbums().get(i));
                            }
                            Integer.parseInt(commonResponse.getTotalPages());
                            mAlbumList.addAll(mMyAlbumList);
                            if (mAlbumList.size() == 0) {
                                mTvNoImagesAvailable.setVisibility(View.VISIBLE);
                                mRvAllAlbum.setVisibility(View.GONE);
                                mEtSearch.setVisibility(View.GONE);
                            }
                            // Local images are reloaded in the background, and the list is rebuilt
                            // on the main thread once they arrive.
                            new getAllImages().execute();

                        } else if (commonResponse.getStatus().equals("400")) {
                            // Only this exact description shows the empty state. Other 400
                            // responses leave the views unchanged.
                            if (commonResponse.getDescription().equals("No record found")) {
                                mTvNoImagesAvailable.setVisibility(View.VISIBLE);
                                mRvAllAlbum.setVisibility(View.GONE);
                                mEtSearch.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after both the success path and any caught exception, so the dialog
                    // closes and paging resumes even when the response cannot be read.
                    CallProgressWheel.dismissLoadingDialog();
                    IsLoading = false;
                }

                @Override
                public void failure(RetrofitError error) {
                    // No message is shown on failure. Clearing IsLoading lets the next scroll try
                    // the same page again.
                    CallProgressWheel.dismissLoadingDialog();
                    IsLoading = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads local image rows off the main thread, then rebuilds the list on the main thread. The
     * result replaces DbpixalImagesPathList as a whole.
     */
    private class getAllImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                DbpixalImagesPathList = CommonTablesInsertData.getPixalImageArray(getActivity(), "SELECT * FROM tb_image_master WHERE mode_id='5' OR mode_id='2' OR mode_id='4'");
                Log.e(LOG_TAG, "Get All Images Query    " + "SELECT * FROM tb_image_master WHERE mode_id='5' OR mode_id='2' OR mode_id='4'");
                // Reverses the row order returned by the query, which sets the order of images
                // within each album.
                Collections.reverse(DbpixalImagesPathList);
                for (int t = 0; t < DbpixalImagesPathList.size(); t++) {
                    Log.e(LOG_TAG, "DbpixalImagesPathList    " + DbpixalImagesPathList.get(t).getAlbum_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setDataInViewObjects();

        }
    }


    void searchImages(String radius, String date) {
        try {
            IsLoading = true;
            // Turns off scroll paging, since search results replace the list rather than forming a
            // page of it.
            IsScrollAble = false;
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, getActivity());
            CallProgressWheel.showLoadingDialog(getActivity(), "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(getActivity(), "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(getActivity(), "PREF_KEY_AUTH_TOKEN", ""));
            // Each filter adds its parameters only when it is set. The location pair is sent
            // together with the radius.
            if (IsNearByChecked) {
                params.put("rad", radius);
                params.put("lat", "30.7046");
                params.put("lng", "76.7179");
            }
            if (!mEtSearch.getText().toString().isEmpty()) {
                params.put("tags", mEtSearch.getText().toString().trim());
            }
            if (IsYaerAgoChecked) {
                params.put("date", date);
            }
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.searchImages(params, new Callback<ResponsePojo>() {
                @Override
                @SuppressLint("LongLogTag")
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        Log.e("+++++++++++++++++++++++++++++++++++", commonResponse.toString() + "");
                        if (commonResponse.getStatus().equals("200")) {
                            mSiteUrl = commonResponse.getSite_url();
                            // Search results replace the whole list rather than being added to it.
                            if (mAlbumList.size() > 0) {
                                mAlbumList.clear();
                            }
                            for (int i = 0; i < commonResponse.getData().getAlbums().size(); i++) {
                                mAlbumList.add(commonResponse.getData().getAlbums().get(i));
                            }

                            if (mAlbumList.size() <= 0) {
                                mTvNoImagesAvailable.setVisibility(View.VISIBLE);
                            } else {
                                mTvNoImagesAvailable.setVisibility(View.GONE);
                            }
                            // Rebuilds from the local image rows of the last getAllImages run,
                            // with no new local query. Albums whose images were not among those
                            // rows are dropped.
                            setDataInViewObjects();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IsLoading = false;
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Log.v("failure", "");
                        Utility.showToastMessageShort(getActivity(), "Some unknown error occurred");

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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the label while the user drags. mRadius changes only when the drag ends.
        mTvProgess.setText(progress + "Km");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The radius is taken when the user releases the bar, so a search uses the last released
        // position.
        mRadius = String.valueOf(seekBar.getProgress());
    }
}
