/*
 * Shows a paged list of albums fetched from the server and lets the user search images by tags, a
 * nearby radius and a year-ago filter. onCreateView inflates the layout, and setUpLayout wires the
 * views and loads page 1 through getAllAlbum. A scroll listener requests the next page when the
 * end of the list is visible and the server reported more pages. getAllAlbum and searchImages both
 * send a parameter map carrying the user id and auth token from preferences, then put their
 * results into mAlbumTempList and call setDataInViewObjects. The IsLoading and IsScrollAble flags
 * are shared by both requests and the scroll listener to keep them from overlapping.
 */
package com.ralneren.pixal.ui.fragment;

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
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.AllAlbumViewAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HubEventFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String LOG_TAG = "HubEventFragment";
    private View rootView;
    private LinearLayoutManager mLlManager;
    private RecyclerView mRvAllAlbum;
    private AllAlbumViewAdapter allAlbumViewAdapter;
    /**
     * Scratch list for the albums from the latest response; it is cleared before each response is
     * processed.
     */
    private ArrayList<AllAlbumPojo> mAlbumList = new ArrayList<>();
    /**
     * Accumulated list the adapter shows: pages are appended to it, while a search replaces it.
     */
    private ArrayList<AllAlbumPojo> mAlbumTempList = new ArrayList<>();
    private TextView mNoAlbumsFound;
    /**
     * Last page loaded successfully, kept as a string and parsed with Integer.parseInt by the
     * scroll listener.
     */
    private String mPageNo = "1";
    /**
     * Total page count from the server; starting at "0" means no paging happens before the first
     * successful response.
     */
    private String mTotalPageCount = "0", mSiteUrl;
    /**
     * IsLoading blocks a second request while one is in flight; IsScrollAble is false after a
     * search so scrolling does not page album results into search results.
     */
    private boolean IsLoading = false, IsScrollAble = true;
    private CheckBox mCbNearBy, mCbYearAgo;
    private EditText mEtSearch;
    private Button mBtnSearch, mBtnReload;
    private SeekBar mSbDistance;
    private TextView mTvProgess;
    private TextView mTvNoImagesFound;

    private boolean IsNearByChecked = false, IsYaerAgoChecked = false;
    /**
     * Radius sent with a nearby search; it stays empty until the box is checked or the seek bar is
     * released, and empty is sent as "0".
     */
    private String mRadius = "";
    private LinearLayout mLlCheckBoxContainer;
    /*Constants*/
    private int REQUEST_ACCESS_LOCATION = 106;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated before setUpLayout because every findViewById there reads rootView.
        rootView = inflater.inflate(R.layout.fragment_hub_events, container, false);
        setUpLayout();
        return rootView;
    }


    @Override
    protected void setUpLayout() {

        // An exception anywhere here is only printed, so views after the failing line stay unwired
        // and the first load is skipped.
        try {
            mLlCheckBoxContainer = (LinearLayout) rootView.findViewById(R.id.ll_check_boxes);
            mBtnSearch = (Button) rootView.findViewById(R.id.btn_search);
            mBtnSearch.setOnClickListener(this);
            mTvNoImagesFound = (TextView) rootView.findViewById(R.id.tv_no_images);
            mTvNoImagesFound.setVisibility(View.GONE);
            mBtnReload = (Button) rootView.findViewById(R.id.btn_reload);
            mBtnReload.setOnClickListener(this);
            mSbDistance = (SeekBar) rootView.findViewById(R.id.seekBar1);
            mSbDistance.setOnSeekBarChangeListener(this);

            mNoAlbumsFound = (TextView) rootView.findViewById(R.id.tv_no_events_found);
            mTvProgess = (TextView) rootView.findViewById(R.id.tv_progress_txt);
            mRvAllAlbum = (RecyclerView) rootView.findViewById(R.id.rv_all_album_events);
            mCbNearBy = (CheckBox) rootView.findViewById(R.id.checkBox1);
            // Makes the distance controls match the checkbox's initial state before any change
            // event fires.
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
                        mTvProgess.setVisibility(View.VISIBLE);
                        // Resetting to 1 keeps the bar, the label and mRadius in step; the label
                        // text set below overwrites whatever onProgressChanged wrote.
                        mSbDistance.setProgress(1);
                        mRadius = "1";
                        mTvProgess.setText("1 Km");
                        mSbDistance.setVisibility(View.VISIBLE);
                    } else {
                        // mRadius is left as it was, which is harmless because searchImages only
                        // sends rad while IsNearByChecked is true.
                        IsNearByChecked = false;
                        mTvProgess.setVisibility(View.GONE);
                        mSbDistance.setVisibility(View.GONE);
                    }
                }
            });
            mCbYearAgo = (CheckBox) rootView.findViewById(R.id.checkBox2);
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
            mEtSearch = (EditText) rootView.findViewById(R.id.et_search);
            // Touching the search field reveals the filter panel and refreshes the distance
            // controls from the nearby box.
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

                    // Returning false lets the EditText still handle the touch itself, so it can
                    // take focus and open the keyboard.
                    return false;
                }
            });
            // The same layout manager is read by the scroll listener and saved and restored in
            // setDataInViewObjects.
            mLlManager = new LinearLayoutManager(getActivity());
            mRvAllAlbum.setLayoutManager(mLlManager);
            try {
                mRvAllAlbum.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Load the next page once the list is scrolled down to its end
                        if (dy > 0) {
                            // Example: 3 rows visible, first visible position 7, 10 items in total
                            // gives 3 + 7 >= 10; with mPageNo "2" and 4 total pages, page 3 is
                            // requested.
                            int visibleItemCount = mLlManager.getChildCount();
                            int totalItemCount = mLlManager.getItemCount();
                            int pastVisiblesItems = mLlManager.findFirstVisibleItemPosition();
                            int pageNo = Integer.parseInt(mPageNo);
                            int TotalPageCount = Integer.parseInt(mTotalPageCount);
                            // Scrolling during a load, or after a search, never starts a request.
                            if (!IsLoading && IsScrollAble) {
                                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                    if (TotalPageCount > pageNo) {
                                        getAllAlbum(String.valueOf(pageNo + 1));
                                    }
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first page is only requested when a connection is available; otherwise just a
            // toast is shown.
            if (Utility.isInternetConnection(getActivity())) {
                getAllAlbum(mPageNo);
            } else Utility.noInternetToast(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setDataInViewObjects() {


        // An empty accumulated list hides the RecyclerView and shows the no-result text instead.
        if (mAlbumTempList != null && mAlbumTempList.size() > 0) {
            mNoAlbumsFound.setVisibility(View.GONE);
            mRvAllAlbum.setVisibility(View.VISIBLE);
            Log.e("", "mAlbumTempList----" + mAlbumTempList.size());

            // The adapter is rebuilt with the whole list on each update, so the layout manager
            // state is saved first and restored afterwards to keep the user's scroll position
            // instead of jumping back to the top.
            Parcelable scrolled = mLlManager.onSaveInstanceState();
            allAlbumViewAdapter = new AllAlbumViewAdapter(getActivity(), mAlbumTempList, mSiteUrl, "HUB");

            mRvAllAlbum.setAdapter(allAlbumViewAdapter);
            mLlManager.onRestoreInstanceState(scrolled);
        } else {
            mNoAlbumsFound.setVisibility(View.VISIBLE);
            mRvAllAlbum.setVisibility(View.GONE);
            mNoAlbumsFound.setText(getResources().getString(R.string.no_result_found));
        }

    }

    @Override
    protected void setUpToolbar() {
    }

    /**
     * Requests one album page; page numbers and totals are only updated once the response
     * succeeds.
     */
    void getAllAlbum(String pageno) {
        try {
            IsLoading = true;
            // Setting this to true re-enables paging that a previous search turned off.
            IsScrollAble = true;
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, getActivity());

            CallProgressWheel.showLoadingDialog(getActivity(), "Loading...");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(getActivity(), "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(getActivity(), "PREF_KEY_AUTH_TOKEN", ""));
            params.put("type", "album");
            params.put("page_no", pageno);

            // The logged copy has the token replaced by "***", while params itself still carries
            // the real token.
            HashMap<String, String> logParams = new HashMap<String, String>(params);
            logParams.put("auth_token", "***");
            Log.d("Parameters----", "" + logParams.toString());

            mWebApi.getAllAlbumWithThreeImages(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {

                        Log.e(LOG_TAG, "++++++++++++++++++" + commonResponse.toString());
                        // The status arrives as a string, so it is compared with the text "200".
                        if (commonResponse.getStatus().equals("200")) {
                            mSiteUrl = commonResponse.getSite_url();
                            mTotalPageCount = commonResponse.getTotalPages();
                            // Advancing only on success means a page that failed is requested
                            // again on the next scroll to the end.
                            mPageNo = pageno;
                            if (mAlbumList.size() > 0)
                                mAlbumList.clear();
                            // Only albums not already shown are kept, judged by AllAlbumPojo
                            // equality; for example, with A and B shown and a response of A and C,
                            // only C is appended.
                            for (int i = 0; i < commonResponse.getData().getAlbums().size(); i++) {
                                if (!mAlbumTempList.contains(commonResponse.getData().getAlbums().get(i)))
                                    mAlbumList.add(commonResponse.getData().getAlbums().get(i));
                            }
                            mAlbumTempList.addAll(mAlbumList);
                            setDataInViewObjects();
                        } else if (commonResponse.getDescription().equals("No record found")) {
                            mTvNoImagesFound.setVisibility(View.VISIBLE);
                            mRvAllAlbum.setVisibility(View.GONE);
                            mEtSearch.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so a parse error still closes the dialog and
                    // clears IsLoading instead of blocking paging.
                    CallProgressWheel.dismissLoadingDialog();
                    IsLoading = false;


                }

                @Override
                public void failure(RetrofitError error) {
                    CallProgressWheel.dismissLoadingDialog();
                    IsLoading = false;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_search:
                // At least one filter is required; "1 year" is always passed, but searchImages
                // only sends it when the year-ago box is checked.
                if (IsYaerAgoChecked || IsNearByChecked || !mEtSearch.getText().toString().isEmpty()) {
                    searchImages(mRadius, "1 year");
                } else {
                    Utility.showToastMessageShort(getActivity(), getResources().getString(R.string.set_search));
                }


                break;
            case R.id.btn_reload:
                // Unchecking the boxes fires their listeners, which clear the filter flags and
                // hide the distance controls.
                mLlCheckBoxContainer.setVisibility(View.GONE);
                mCbNearBy.setChecked(false);
                mCbYearAgo.setChecked(false);
                mSbDistance.setVisibility(View.GONE);
                mTvProgess.setVisibility(View.GONE);
                if (Utility.isInternetConnection(getActivity())) {
                    // Clearing before the fetch restarts both duplicate filtering and paging from
                    // page 1; this only happens when online, so the old list stays when offline.
                    mAlbumTempList.clear();
                    getAllAlbum(mPageNo = "1");
                } else Utility.noInternetToast(getActivity());


                break;
        }
    }

    /**
     * Runs a one-shot, unpaged search whose parameters depend on which filters are set.
     */
    void searchImages(String radius, String date) {


        try {
            IsLoading = true;
            // mPageNo and mTotalPageCount still describe album paging, so scrolling is turned off
            // to stop album pages being appended to search results.
            IsScrollAble = false;
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, getActivity());

            CallProgressWheel.showLoadingDialog(getActivity(), "Loading...");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(getActivity(), "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(getActivity(), "PREF_KEY_AUTH_TOKEN", ""));
            // Location comes from preferences as strings and defaults to empty values when none
            // were saved.
            if (IsNearByChecked) {
                params.put("rad", radius.isEmpty() ? "0" : radius);
                params.put("lat", PreferenceHandler.readString(getActivity(), "lat", ""));
                params.put("lng", PreferenceHandler.readString(getActivity(), "lng", ""));
            }
            // Emptiness is checked on the raw text, but the value sent is trimmed.
            if (!mEtSearch.getText().toString().isEmpty()) {
                params.put("tags", mEtSearch.getText().toString().trim());
            }
            if (IsYaerAgoChecked) {// "1 year"
                params.put("date", date);
            }


            HashMap<String, String> logParams = new HashMap<String, String>(params);
            logParams.put("auth_token", "***");
            Log.d("Parameters----", "" + logParams.toString());

            mWebApi.searchImages(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {


                        Log.e(LOG_TAG, "+++++++++++++++++++++" + commonResponse.toString());
                        if (commonResponse.getStatus().equals("200")) {
                            mSiteUrl = commonResponse.getSite_url();

                            if (mAlbumList.size() > 0)
                                mAlbumList.clear();
                            // Search results are not checked for duplicates and replace the shown
                            // list completely.
                            for (int i = 0; i < commonResponse.getData().getAlbums().size(); i++) {
                                mAlbumList.add(commonResponse.getData().getAlbums().get(i));
                            }
                            if (mAlbumList.size() <= 0) {
                                mNoAlbumsFound.setVisibility(View.VISIBLE);
                            } else {
                                mNoAlbumsFound.setVisibility(View.GONE);
                            }


                            // Copies the results into the shown list and clears the scratch list,
                            // so the next album page compares only against these results.
                            mAlbumTempList.clear();
                            mAlbumTempList.addAll(mAlbumList);
                            mAlbumList.clear();
                            setDataInViewObjects();

                        } else {

                            // A non-200 search shows the no-result text but leaves the previous
                            // list in place.
                            mNoAlbumsFound.setVisibility(View.VISIBLE);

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
                    // The flag is cleared and the dialog closed even if showing the toast threw.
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
        // Updates live while dragging, and also when setProgress is called from code.
        mTvProgess.setText(progress + "Km");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The radius is committed only when a drag ends; the programmatic reset to 1 sets mRadius
        // directly instead.
        mRadius = String.valueOf(seekBar.getProgress());
    }


}
