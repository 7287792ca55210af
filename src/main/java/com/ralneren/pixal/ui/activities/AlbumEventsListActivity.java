/*
 * Shows a paged list of either events or albums, chosen by the MODE extra, fetched from the web
 * API. onResume clears all lists and requests page 1. The scroll listener then requests each next
 * page when the user reaches the bottom, as long as no request is in flight and more pages remain.
 * Each successful response goes to getResltActivityList, which appends the page. For page 1 it
 * calls setDataInViewObjects to build the adapter and the search listener, so no adapter exists
 * until the first successful load; later pages refresh that adapter. Typing in the search field
 * filters the current adapter, and clearing it rebuilds an adapter over the full accumulated list.
 */
package com.ralneren.pixal.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.model.AllEventsPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.AlbumEventListSearchAdapter;
import com.ralneren.pixal.ui.adapters.EventListAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
* Class For Albums/Events List
*
* */
public class AlbumEventsListActivity extends BaseActivity implements SearchView.OnQueryTextListener
{

    // initializing variables
    private Toolbar mToolbar;
    /**
     * Both adapters are created only in setDataInViewObjects, and only the one that matches mode
     * is ever set.
     */
    private AlbumEventListSearchAdapter mAlbumEventsListAdapter;
    private EventListAdapter mEventListAdpter;
    private RecyclerView mRvAlbumsEventsList;
    private EditText mEtSearch;
    /**
     * Page numbers are kept as strings because they are sent as request parameters; the scroll
     * listener parses them back to ints to compare them. mPageNo is the last page loaded, so a
     * page whose request failed is asked for again.
     */
    private String mPageNo = "1";
    /**
     * Set to true for the whole time a request is in flight, so the scroll listener cannot start a
     * second request for the next page.
     */
    private boolean IsLoading = false;
    /**
     * Replaced from each successful response's total page count; it starts at "1", so no further
     * page is requested until the server reports more.
     */
    private String mTotalPageCount = "1";
    private LinearLayoutManager mLayoutManagerAlbums = null;
    private RelativeLayout mRlAlbumEvent;
    private String mode;
    /**
     * mArrayList and mEventListTemp are the lists the adapters display, while albumList and
     * mEventList build up every page loaded since the last onResume.
     */
    private ArrayList<AlbumPojo> mArrayList = new ArrayList<>();
    private ArrayList<AlbumPojo> albumList = new ArrayList<>();
    private ArrayList<AllEventsPojo> mEventList = new ArrayList<>();
    private ArrayList<AllEventsPojo> mEventListTemp = new ArrayList<>();
    /**
     * Set once in onCreate, so every page request made by this instance sends the same timestamp.
     */
    String current_time = "";

    /**
     * Overrided onCreate method
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_events_list);
        AppSettingsActivity.isOpenedSeeAll = true;
        // current device time, sent with the list request
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        // Using Locale.UK keeps the formatted timestamp in ASCII digits whatever the device locale
        // is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
        current_time = sdf.format(System.currentTimeMillis());
        //getting extra
        if (getIntent().hasExtra("MODE"))
        {
            // mode picks both the mode_id sent to the API and which adapter is used.
            mode = getIntent().getStringExtra("MODE");
        }


        setUpToolbar();
        setUpLayout();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume restarts at page 1 and clears all four lists, so returning to the screen
        // reloads it from scratch. mode_id "4" requests events and "5" covers any other mode.
        mPageNo = "1";
        /**
         * Checking internet connections
         */
        if (!Utility.isInternetConnection(AlbumEventsListActivity.this))
        {
            Utility.noInternetToast(this);
        } else
        {
            //calling list value from WEB API
            mArrayList.clear();
            albumList.clear();
            mEventList.clear();
            mEventListTemp.clear();
            if (mode.equals("EVENTS"))
            {
                getAllAlbumsList("4", mPageNo);
            } else
            {
                getAllAlbumsList("5", mPageNo);
            }
        }
    }

    /**
     * initializing layout objects
     */
    @Override
    protected void setUpLayout()
    {
        mEtSearch = (EditText) findViewById(R.id.et_search_albums);
        mLayoutManagerAlbums = new LinearLayoutManager(this);
        mRvAlbumsEventsList = (RecyclerView) findViewById(R.id.mRecyclerView_albums);
        mRlAlbumEvent = (RelativeLayout) findViewById(R.id.rl_album_event);
        /**
         * recycler view scroll listener for calling another api for more values
         *
         */
        mRvAlbumsEventsList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // initializing variables
                if (dy > 0) //check for scroll down
                {
                    // Paging only triggers while scrolling down.
                    int visibleItemCount = mLayoutManagerAlbums.getChildCount();
                    int totalItemCount = mLayoutManagerAlbums.getItemCount();
                    int pastVisiblesItems = mLayoutManagerAlbums.findFirstVisibleItemPosition();
                    int pageNo = Integer.parseInt(mPageNo);
                    int TotalPageCount = Integer.parseInt(mTotalPageCount);

                    if (!IsLoading)
                    {
                        // The end of the list counts as reached when the first visible position
                        // plus the visible count reaches the item count; for example, 10 items
                        // with position 6 first and 4 visible gives 10 ≥ 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // Requests the next page only while pages remain; with 3 total pages
                            // and page 1 loaded, this asks for page 2.
                            if (TotalPageCount > pageNo)
                            {
                                pageNo += 1;
                                if (mode.equals("EVENTS"))
                                {

                                    getAllAlbumsList("4", String.valueOf(pageNo));
                                } else
                                {
                                    getAllAlbumsList("5", String.valueOf(pageNo));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setDataInViewObjects()
    {

        // Tapping the container opens the soft keyboard for the search field.
        mRlAlbumEvent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager) AlbumEventsListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        //initializing recyclerview + adapter
        mRvAlbumsEventsList.setHasFixedSize(true);
        mRvAlbumsEventsList.setLayoutManager(mLayoutManagerAlbums);
        // In EVENTS mode the list uses an EventListAdapter over mEventListTemp; any other mode
        // uses the album search adapter over mArrayList.
        if (mode.equals("EVENTS"))
        {
            mEventListAdpter = new EventListAdapter(AlbumEventsListActivity.this, mEventListTemp, mode);
            mRvAlbumsEventsList.setAdapter(mEventListAdpter);
        } else
        {
            mAlbumEventsListAdapter = new AlbumEventListSearchAdapter(AlbumEventsListActivity.this, mArrayList, mode);
            mRvAlbumsEventsList.setAdapter(mAlbumEventsListAdapter);
        }


        // text change listener

        mEtSearch.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // In ALBUMS mode, empty text replaces the filtered adapter with a new one over the
                // whole mArrayList, and any other text is passed to the adapter's filter. Every
                // other mode does the same with the event adapter and mEventListTemp.
                if (mode.equals("ALBUMS")) {
                    if (s != null && s.length() == 0)
                    {
                        mAlbumEventsListAdapter = new AlbumEventListSearchAdapter(AlbumEventsListActivity.this, mArrayList, mode);
                        mRvAlbumsEventsList.setAdapter(mAlbumEventsListAdapter);
                    } else
                    {
                        mAlbumEventsListAdapter.getFilter().filter(s);
                    }
                } else if (s != null && s.length() == 0)
                {
                    mEventListAdpter = new EventListAdapter(AlbumEventsListActivity.this, mEventListTemp, mode);
                    mRvAlbumsEventsList.setAdapter(mEventListAdpter);

                } else
                {
                    mEventListAdpter.getFilter().filter(s);

                }


            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
    }


    /**
     * Setting Up Tool bar
     **/
    @Override
    protected void setUpToolbar() {
        // If toolbar setup throws, the stack trace is printed and the screen carries on without
        // the rest of the setup.
        try {


            mToolbar = (Toolbar) findViewById(R.id.toolbar_);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() { // implementing on tool bar+back press listener
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
                }
            });


            LinearLayout layout = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
            // The done icon is hidden because this screen has no done action.
            ImageView image = (ImageView) mToolbar.findViewById(R.id.iv_done);
            image.setVisibility(View.GONE);
            TextView title = (TextView) mToolbar.findViewById(R.id.tv_title);
            if (mode.equals("EVENTS")) {

                title.setText("Event");
            } else {
                title.setText("Album");
            }


            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overrided method for handling back press event
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * getting list of all Albums/Events
     */
    void getAllAlbumsList(String mode_id, String pageNo)
    {

        try
        {
            IsLoading = true;
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, AlbumEventsListActivity.this);
            CallProgressWheel.showLoadingDialog(AlbumEventsListActivity.this, "Loading...");

            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(AlbumEventsListActivity.this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(AlbumEventsListActivity.this, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("mode_id", mode_id);
            params.put("type", "viewall");
            params.put("current_time", current_time);
            params.put("page_no", pageNo);

            // auth token is kept out of the log
            HashMap<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("auth_token");
            Log.d("Parameters----", "" + loggedParams.toString());
            // Hitting web api for the album/event list
            mWebApi.getAllAlbumsList(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response)
                {
                    try {


                        // Status "200" stores the total page count and appends the page. "3000"
                        // shows the blocked-by-admin dialog. "400" shows the session-expired
                        // dialog when the error code is "521" and then leaves the screen. Any
                        // other status clears the album list and toasts the server's description.
                        if (commonResponse.getStatus().equals("200")) {
                            // successfully completed operation get all
                            mTotalPageCount = commonResponse.getTotalPages();
                            mPageNo = pageNo;
                            getResltActivityList(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000"))
                        {
                            //user blocked from admin so need to handle things here
                            Helper.sessionExpiredDialog(AlbumEventsListActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));

                        } else if (commonResponse.getStatus().equals("400")) {
                            //session expired
                            if (commonResponse.getError().getError_code().equals("521")) {

                                Helper.sessionExpiredDialog(AlbumEventsListActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                            if (commonResponse.getError().getError_msg().equals("No record found")) {

                            }
                            // Every "400" response closes the screen, including one whose message
                            // is "No record found".
                            onBackPressed();
                        } else {
                            mArrayList.clear();
                            mAlbumEventsListAdapter.notifyDataSetChanged();
                            Utility.showToastMessageShort(AlbumEventsListActivity.this, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Placed outside the try so the dialog is dismissed and loading is cleared
                    // even when handling the response throws.
                    CallProgressWheel.dismissLoadingDialog();
                    IsLoading = false;
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Utility.showToastMessageShort(AlbumEventsListActivity.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                    IsLoading = false;

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Appends the fetched page to the list and refreshes the views
     *
     * @param commonResponse
     */
    private void getResltActivityList(ResponsePojo commonResponse)
    {
        if (mode.equals("ALBUMS")) {
            if (mArrayList.size() > 0) {
                mArrayList.clear();
            }
            // mArrayList stays the list the adapter holds, so a later page only needs a refresh.
            albumList.addAll(commonResponse.getData().getAlbum());
            mArrayList.clear();
            mArrayList.addAll(albumList);


        } else {
            if (mEventListTemp.size() > 0) {
                mEventListTemp.clear();
            }
            mEventList.addAll(commonResponse.getData().getEvent());
            mEventListTemp.clear();
            mEventListTemp.addAll(mEventList);


        }

        // The first page builds the adapter and the search listener; a later page refreshes the
        // adapter, so the list keeps its scroll position.
        if (mPageNo.equals("1")) {
            setDataInViewObjects();
        } else {
            mRvAlbumsEventsList.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returns false so the SearchView still performs its default submit handling.
        mAlbumEventsListAdapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // An empty query rebuilds the adapter over the full list. Events use mEventList here,
        // which holds the same items as mEventListTemp after a load.
        if (null != newText && newText.length() == 0)
        {
            if (mode.equals("ALBUMS"))
            {
                mAlbumEventsListAdapter = new AlbumEventListSearchAdapter(this, mArrayList, mode);
                mRvAlbumsEventsList.setAdapter(mAlbumEventsListAdapter);
            } else
            {
                mEventListAdpter = new EventListAdapter(AlbumEventsListActivity.this, mEventList, mode);
                mRvAlbumsEventsList.setAdapter(mEventListAdpter);
            }
        }
        return false;
    }
}
