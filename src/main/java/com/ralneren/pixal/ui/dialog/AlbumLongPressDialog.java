/*
 * Shows the long-press menu for one album or event entry and carries out the chosen action:
 * opening its detail or images screen, removing it from the slider through a callback, toggling
 * its sharing switch, or leaving or deleting it. onCreate builds the menu only when type is
 * "ALBUM_MODE_LONG_PRESS", labels it from the mode_id of activeAlbumPojo ("5" as an album, "4" as
 * an event) and wires the rows to onClick. Leaving goes through a confirmation dialog whose OK
 * button calls either the owner delete request or the participant exit request, and whose cancel
 * button opens a fresh copy of this menu. Each request shows a loading wheel, posts user_id and
 * auth_token read from preferences plus activity_id through Retrofit, and on status "200" updates
 * the shared list in CameraFragment.momentListAdapter, preferences and the local tables.
 */
package com.ralneren.pixal.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.customcamera.CameraFragment;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.interfaces.ButtonClicked;
import com.ralneren.pixal.model.ActiveAlbumPojo;
import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.activities.AlbumDetailOwner;
import com.ralneren.pixal.ui.activities.AlbumDetailParticipantActivity;
import com.ralneren.pixal.ui.activities.AlbumImagesActivity;
import com.ralneren.pixal.ui.activities.AppSettingsActivity;
import com.ralneren.pixal.ui.activities.EventsDetailPage;
import com.ralneren.pixal.ui.adapters.MomentListAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AlbumLongPressDialog extends Dialog implements
        View.OnClickListener {
    /**
     * type selects the layout; any value other than "ALBUM_MODE_LONG_PRESS" leaves the dialog
     * without content and makes most onClick cases do nothing.
     */
    public String type = "";
    public String LOG_TAG = "AlbumLongPressDialog";
    public Dialog d;

    public LinearLayout mLlSetting, mLlExit, mLlRemoveFromSlider, mLlViewAlbum, mLlSharing;
    TextView mTvViewAlbum, mTvExit, mTvTitle;
    SwitchCompat mSwitchPixalSharing;

    public Activity c;
    public String selected_mode = "";
    private ArrayList<AlbumPojo> mEventlist;
    private MomentListAdapter mAdpter;
    /**
     * Index into mEventlist and, in the request callbacks, into
     * CameraFragment.momentListAdapter.allAlbumEventsNames; the remove-from-slider row hands
     * position - 1 to the callback instead.
     */
    private int position;
    private ButtonClicked buttonClicked;
    private String title, activity_id;
    /**
     * Supplies the mode_id, is_owner and participant sharing flag that drive labels, routing and
     * the switch; a successful sharing update writes the new flag back into it.
     */
    ActiveAlbumPojo activeAlbumPojo;

    /**
     * Full constructor: it keeps every argument so the cancel branch of showExitDialoge can
     * rebuild an identical menu.
     */
    public AlbumLongPressDialog(Activity a, MomentListAdapter albumAdapter, ArrayList<AlbumPojo> enentList,
                                String type,
                                String selected_mode, int position, ButtonClicked buttonClicked, String title,
                                String activity_id, ActiveAlbumPojo activeAlbumPojo) {
        super(a);
        this.c = a;
        this.type = type;
        this.selected_mode = selected_mode;
        this.position = position;
        this.mEventlist = enentList;
        this.mAdpter = albumAdapter;
        this.buttonClicked = buttonClicked;
        this.title = title;
        this.activity_id = activity_id;
        this.activeAlbumPojo = activeAlbumPojo;
    }

    /**
     * Leaves buttonClicked, title and activity_id null, so the slider, settings, exit and sharing
     * actions that read them need the full constructor.
     */
    public AlbumLongPressDialog(Activity a, MomentListAdapter albumAdapter, ArrayList<AlbumPojo> enentList,
                                String type,
                                String selected_mode, int position, ActiveAlbumPojo activeAlbumPojo) {
        super(a);
        this.c = a;
        this.type = type;
        this.selected_mode = selected_mode;
        this.position = position;
        this.mEventlist = enentList;
        this.mAdpter = albumAdapter;
        this.activeAlbumPojo = activeAlbumPojo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Android only accepts window features before content is added, so this must come
            // ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (type.equals("ALBUM_MODE_LONG_PRESS")) {
                setContentView(R.layout.dialog_album_longpress);
                mTvViewAlbum = (TextView) findViewById(R.id.tv_view_album);
                mTvExit = (TextView) findViewById(R.id.tv_exit);
                mLlSetting = (LinearLayout) findViewById(R.id.ll_setting);
                mLlExit = (LinearLayout) findViewById(R.id.ll_exit);
                mLlRemoveFromSlider = (LinearLayout) findViewById(R.id.ll_remove_from_slider);
                mLlViewAlbum = (LinearLayout) findViewById(R.id.ll_view_album);
                mLlSharing = (LinearLayout) findViewById(R.id.ll_sharing);
                mSwitchPixalSharing = (SwitchCompat) findViewById(R.id.switch_pixal_sharing);
                mTvTitle = (TextView) findViewById(R.id.tv_title);
                // Mode "5" keeps the layout's view label and renames only the title and exit text;
                // "4" relabels all three for an event; any other mode keeps the layout's text.
                if (activeAlbumPojo.getMode_id().equals("5")) {
                    mTvTitle.setText("Albums");
                    mTvExit.setText("Exit/Leave Album");
                } else if (activeAlbumPojo.getMode_id().equals("4")) {
                    mTvTitle.setText("Events");
                    mTvViewAlbum.setText("View Event");
                    mTvExit.setText("Exit/Leave Event");
                    try {
                        // With two or fewer events in the camera fragment's list the remove row is
                        // hidden, e.g. two events hide it and three show it; any exception here,
                        // such as an unset static adapter, just leaves the row visible.
                        if (CameraFragment.momentListAdapter.fragment.eventsList != null && CameraFragment
                                .momentListAdapter.fragment.eventsList.size() <= 2) {
                            mLlRemoveFromSlider.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only "0" unchecks the switch; any other value, e.g. "1", checks it. The state is
                // set before the listener below is attached, so this initial value sends no
                // request.
                if (activeAlbumPojo.getParticipant_pixal_sharing().equals("0")) {
                    mSwitchPixalSharing.setChecked(false);
                } else {
                    mSwitchPixalSharing.setChecked(true);
                }
                mLlSetting.setOnClickListener(this);
                mLlExit.setOnClickListener(this);
                mLlRemoveFromSlider.setOnClickListener(this);
                mLlViewAlbum.setOnClickListener(this);
                mLlSharing.setOnClickListener(this);
                mSwitchPixalSharing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // a switch put back after a failed update holds the saved value: nothing to send
                        if ((isChecked ? "1" : "0").equals(activeAlbumPojo.getParticipant_pixal_sharing())) return;
                        Log.e(LOG_TAG, "" + mEventlist.get(position).getIs_owner());

                        Log.e(LOG_TAG, "activeAlbumPojo " + activeAlbumPojo.getIs_owner().equals("0"));
                        // Owners and participants send the same "pixal_sharing" request; only the
                        // new state differs, "1" when switched on and "0" when switched off.
                        if (isChecked) {
                            if (activeAlbumPojo.getIs_owner().equals("0")) {
                                updatePixalSharingForParticipant(activity_id, "1");
                            } else {
                                updatePixalSharingForParticipant(activity_id, "1");
                            }
                        } else if (activeAlbumPojo.getIs_owner().equals("0")) {
                            updatePixalSharingForParticipant(activity_id, "0");
                        } else {
                            updatePixalSharingForParticipant(activity_id, "0");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Every case acts on c, the host activity; the dismiss after the switch closes this menu
        // whichever row was tapped.
        switch (v.getId()) {

            case R.id.ll_setting:
                if (type.equals("ALBUM_MODE_LONG_PRESS")) {
                    dismiss();
                    // Mode "5" routes by is_owner, "0" to the participant screen and "1" to the
                    // owner screen, and opens nothing for other values; mode "4" passes the id as
                    // "EVENT_ID" to the event screen; mode "2" always opens the participant
                    // screen.
                    if (activeAlbumPojo.getMode_id().equals("5")) {
                        if (activeAlbumPojo.getIs_owner().equals("0")) {
                            Intent mIntent = new Intent(c, AlbumDetailParticipantActivity.class);
                            mIntent.putExtra("album_id", activity_id);
                            c.startActivity(mIntent);
                        } else if (activeAlbumPojo.getIs_owner().equals("1")) {
                            Intent mIntent = new Intent(c, AlbumDetailOwner.class);
                            mIntent.putExtra("album_id", activity_id);
                            c.startActivity(mIntent);
                        }
                    } else if (activeAlbumPojo.getMode_id().equals("4")) {
                        Intent mIntent = new Intent(c, EventsDetailPage.class);
                        mIntent.putExtra("EVENT_ID", activity_id);
                        c.startActivity(mIntent);
                    } else if (activeAlbumPojo.getMode_id().equals("2")) {
                        Intent mIntent = new Intent(c, AlbumDetailParticipantActivity.class);
                        mIntent.putExtra("album_id", activity_id);
                        c.startActivity(mIntent);
                    }
                }
                break;

            case R.id.ll_exit:
                if (type.equals("ALBUM_MODE_LONG_PRESS")) {


                    // The confirmation replaces this menu, because the dismiss after the switch
                    // closes it at once; cancelling there therefore has to build a new instance
                    // rather than reshow this one.
                    showExitDialoge();
                }
                break;

            case R.id.ll_remove_from_slider:

                // The callback gets position minus one, e.g. an entry at position 3 is reported as
                // 2, along with title; the success toast is shown whatever the callback does.
                buttonClicked.onClick(position - 1, title);
                Toast.makeText(c, "Album removed successfully.", Toast.LENGTH_SHORT).show();
                if (type.equals("ALBUM_MODE_LONG_PRESS")) {
                }
                break;

            case R.id.ll_view_album:
                if (type.equals("ALBUM_MODE_LONG_PRESS")) {
                    dismiss();
                    Intent intent = new Intent(c, AlbumImagesActivity.class);
                    Bundle bundl = new Bundle();
                    // The images screen takes id, title and mode from mEventlist at position
                    // rather than from activeAlbumPojo, and "HUB" as ACTIVITY_NAME.
                    bundl.putString("album_id", mEventlist.get(position).getActivity_id());
                    bundl.putString("album_title", mEventlist.get(position).getTitle());
                    bundl.putString("mode_id", mEventlist.get(position).getMode_id());
                    bundl.putString("ACTIVITY_NAME", "HUB");
                    intent.putExtras(bundl);
                    c.startActivity(intent);
                }
                break;
            default:
                break;

        }
        // Runs after every case, so the menu also closes for the exit row before the confirmation
        // is answered; the second dismiss after the settings case does nothing.
        dismiss();
    }

    public void showExitDialoge() {
        try {
            // The catch covers only Resources.NotFoundException from the colour lookups; other
            // exceptions while building or showing propagate.
            MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(c)
                    .content("Do you want to leave this album?")
                    .theme(Theme.DARK)
                    .negativeText("CANCEL")
                    .negativeColor(c.getResources().getColor(R.color.dialog_text_background))
                    .positiveColor(c.getResources().getColor(R.color.dialog_text_background))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only an owner (is_owner not "0") outside mode "4" deletes; everyone
                            // else exits. E.g. is_owner "1" with mode "5" deletes, is_owner "1"
                            // with mode "4" exits, is_owner "0" exits in any mode.
                            if (!activeAlbumPojo.getIs_owner().equals("0") && !activeAlbumPojo.getMode_id().equals(
                                    "4")) {
                                deleteAlbumApiOwner();
                            } else {
                                exitAlbumParticiant();
                            }
                            dialog.dismiss();
                            // Also dismisses this menu, which onClick has usually closed already.
                            dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Reopen the long-press menu when leaving is cancelled
                            AlbumLongPressDialog cdd = new AlbumLongPressDialog(c, mAdpter, mEventlist,
                                    "ALBUM_MODE_LONG_PRESS",
                                    selected_mode, position, buttonClicked, title, activity_id, activeAlbumPojo);
                            cdd.show();
                        }
                    });
            materialDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new sharing state. Only on status "200" is it recorded in the adapter's entry at
     * position, in activeAlbumPojo, in the PREF_ACTIVE_SHARING_STATUS preference and in the local
     * table; other statuses only toast the description. Updating activeAlbumPojo matters because
     * the switch listener compares each toggle against it.
     */
    void updatePixalSharingForParticipant(final String activity_id, final String sharing_status) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, c);
            // Both callbacks dismiss the wheel after their try blocks, so it closes even when
            // handling the response throws.
            CallProgressWheel.showLoadingDialog(c, "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(c, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(c, "PREF_KEY_AUTH_TOKEN", ""));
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
                            Utility.showToastMessageShort(c, commonResponse.getDescription().toString());
                            // Writing into the shared adapter entry keeps the slider's copy in
                            // step with the switch.
                            CameraFragment.momentListAdapter.allAlbumEventsNames.get(position)
                                    .setParticipant_pixal_sharing(sharing_status);
                            activeAlbumPojo.setParticipant_pixal_sharing(sharing_status);

                            PreferenceHandler.writeString(c, "PREF_ACTIVE_SHARING_STATUS", sharing_status);
                            CommonTablesInsertData.updateOnActivityShared(c, activity_id, sharing_status);
                        } else {
                            Utility.showToastMessageShort(c, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Utility.showToastMessageShort(c, "Some unknown error occured");
                        // the server was not updated, so the switch goes back to the saved value
                        mSwitchPixalSharing.setChecked(!activeAlbumPojo.getParticipant_pixal_sharing().equals("0"));
                        // The switch is reverted before this parsing because a failure without a
                        // response, such as a network error, throws here and jumps to the catch;
                        // the parsed description is only logged.
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure", json.toString());
                        JSONObject jObj = new JSONObject(json);
                        String msg = jObj.getString("description").toString();
                        Log.v("msg", msg);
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
     * Deletes the album on the server with mode_id fixed at "5"; it is reached only for owners
     * outside mode "4".
     */
    void deleteAlbumApiOwner() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, c);
            CallProgressWheel.showLoadingDialog(c, "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(c, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(c, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("mode_id", "5");
            params.put("activity_id", activity_id);
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.deleteAlbumApi(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {

                    try {
                        // On "200" the entry at position leaves the shared list, SELECTED_POSITION
                        // is reset to 2, the adapter redraws, AppSettingsActivity.isDeletedAlbum
                        // is raised and the local image table is updated for this album_id.
                        if (commonResponse.getStatus().equals("200")) {

                            CameraFragment.momentListAdapter.allAlbumEventsNames.remove(position);
                            PreferenceHandler.writeInteger(c, "SELECTED_POSITION", 2);

                            CameraFragment.momentListAdapter.notifyDataSetChanged();
                            AppSettingsActivity.isDeletedAlbum = true;
                            Toast.makeText(c, "Album Deleted Sucessfully", Toast.LENGTH_SHORT).show();
                            CommonTablesInsertData.updateImagePath(c, "tb_image_master", "0", "is_album_exist",
                                    "album_id", activity_id);
                            CameraFragment.momentListAdapter.fragment.mRecyclerView
                                    .scrollToView(CameraFragment.momentListAdapter.fragment.mRecyclerView.getChildAt(2));
                            // Relaunching the host with its own intent and finishing it rebuilds
                            // that screen from fresh data; onBackPressed then cancels this dialog.
                            c.startActivity(c.getIntent());
                            c.finish();
                            onBackPressed();
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Utility.showToastMessageShort(c, commonResponse.getDescription().toString());
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(c, commonResponse, c.getResources().getString(R.string
                                        .session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(c, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Utility.showToastMessageShort(c, "Some unknown error occured");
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
     * Posts user_id, auth_token and activity_id to the exit request; on "200" it repeats the owner
     * delete's local cleanup and restart.
     */
    void exitAlbumParticiant() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, c);
            CallProgressWheel.showLoadingDialog(c, "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(c, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(c, "PREF_KEY_AUTH_TOKEN", ""));

            params.put("activity_id", activity_id);
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.exitAlbum(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {

                    try {
                        // The description toast comes before the status check, so it appears for
                        // every status, errors included.
                        Toast.makeText(c, "" + commonResponse.getDescription().toString(), Toast.LENGTH_SHORT)
                                .show();
                        if (commonResponse.getStatus().equals("200")) {
                            AppSettingsActivity.isDeletedAlbum = true;
                            CameraFragment.momentListAdapter.allAlbumEventsNames.remove(position);
                            PreferenceHandler.writeInteger(c, "SELECTED_POSITION", 2);
                            CameraFragment.momentListAdapter.notifyDataSetChanged();

                            CommonTablesInsertData.updateImagePath(c, "tb_image_master", "0", "is_album_exist",
                                    "album_id", activity_id);
                            CameraFragment.momentListAdapter.fragment.mRecyclerView
                                    .scrollToView(CameraFragment.momentListAdapter.fragment.mRecyclerView.getChildAt(2));
                            c.startActivity(c.getIntent());
                            c.finish();
                            onBackPressed();
                        } else if (commonResponse.getStatus().equals("400")) {

                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(c, commonResponse, c.getResources().getString(R.string
                                        .session_expired));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure only closes the wheel and shows no message.
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
