/*
 * Fetches the notifications for the stored user id and auth token, shows them in a list, and then
 * asks Utility to mark them read. onCreate sets up the toolbar and then setUpLayout, which
 * attaches the layout manager and starts the request. The adapter is set only from the success
 * callback through setDataInViewObjects, so the list stays empty until a "200" reply arrives.
 * mNotificationsList is the state shared between the callback and the adapter.
 */
package com.ralneren.pixal.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.NotificationsPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.NotificationsAdapter;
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
 * The user's notifications; opening the list marks them read.
 */
public class NotificationsActicity extends BaseActivity {
    private RecyclerView mRvNotifications;
    /**
     * Starts empty and is replaced, not appended to, by the server's list on success.
     */
    private ArrayList<NotificationsPojo> mNotificationsList = new ArrayList<>();
    private String LOG_TAG = "NotificationsActicity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setUpToolbar();
        setUpLayout();
    }

    @Override
    protected void setUpLayout() {
        mRvNotifications = (RecyclerView) findViewById(R.id.rv_notifications);
        mRvNotifications.setLayoutManager(new LinearLayoutManager(this));
        // The request starts once the layout manager is in place; the adapter follows when the
        // reply comes.
        getNotifications();
    }

    @Override
    protected void setDataInViewObjects() {
        // A new adapter is made on every call because the success callback reassigns the list
        // field, and an old adapter would still hold the old list.
        mRvNotifications.setAdapter(new NotificationsAdapter(this, mNotificationsList));
    }

    @Override
    protected void setUpToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_notifications);
        LinearLayout mLlBack = (LinearLayout) mToolbar.findViewById(R.id.ll_back_notifications);
        TextView mTvTitle = (TextView) mToolbar.findViewById(R.id.tvTitle_notifications);
        // The title is set on the toolbar's own TextView, while the built-in title and subtitle
        // are cleared below, so only the custom one shows.
        mTvTitle.setText("Notifications");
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

    void getNotifications() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            // Both values default to "" when nothing is stored.
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            mWebApi.getNotificationsList(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            // The server's list replaces the field before setDataInViewObjects
                            // wraps it in a new adapter.
                            mNotificationsList = commonResponse.getData().getNotification();
                            setDataInViewObjects();
                            // Marking read comes only after the list has been shown.
                            Utility.updateUnreadNotification(NotificationsActicity.this, LOG_TAG);
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(NotificationsActicity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(NotificationsActicity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Any failure gets the same generic toast; the error body is not read.
                    Utility.showToastMessageShort(NotificationsActicity.this, "Some unknown error occured");
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
