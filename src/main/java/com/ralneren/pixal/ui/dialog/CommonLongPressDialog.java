/*
 * Provides a long-press popup for an album or event entry, built only when its type is
 * "COMMON_LONG_PRESS", with three action rows and a sharing switch. The settings row opens an
 * owner, participant or event detail screen, chosen from stored preferences. The view row opens
 * the image screen, and the rename row opens a text prompt that posts the new title to the server.
 * Toggling the switch posts the new sharing flag; on a "200" status the flag is written into the
 * shared adapter list, the passed album object, the event list, a preference and the local
 * database. Each server call shows a loading wheel that both its success and failure callbacks
 * close.
 */
package com.ralneren.pixal.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.customcamera.CameraFragment;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.ActiveAlbumPojo;
import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.activities.AlbumDetailOwner;
import com.ralneren.pixal.ui.activities.AlbumDetailParticipantActivity;
import com.ralneren.pixal.ui.activities.AlbumImagesActivity;
import com.ralneren.pixal.ui.activities.EventsDetailPage;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CommonLongPressDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Every intent, toast, preference read, resource lookup and service call below runs against
     * this activity, the one handed to the constructor.
     */
    public Activity c;
    public Dialog d;
    /**
     * Only "COMMON_LONG_PRESS" inflates a layout and enables the click branches; any other value,
     * including the "" left by the one-argument constructor, gives an empty dialog.
     */
    private String type = "";
    private String LOG_TAG = "CommonLongPressDialog";
    /**
     * albumId feeds the image screen and the rename request, while activity_id feeds the detail
     * screens and the sharing request.
     */
    private String albumId = "", activity_id, mTitle, isPixalSharingChecked = "0";
    private TextView mTvTitle;
    private LinearLayout mLlSetting, mLlRename, mLlViewAlbum;
    /**
     * Index into both the shared adapter list and mEventlist, so it must be in range for both for
     * the sharing update to reach every copy.
     */
    private int position;
    SwitchCompat mSwitchPixalSharing;
    RelativeLayout mRlPixalSharing;
    private ArrayList<AlbumPojo> mEventlist;
    ActiveAlbumPojo activeAlbumPojo;

    public CommonLongPressDialog(Activity a) {
        super(a);
        this.c = a;
    }

    /**
     * Only stores its arguments; nothing is read until onCreate and the click handlers run.
     */
    public CommonLongPressDialog(Activity a, String type, String albumId, int position, String title, String activity_id,
                                 ActiveAlbumPojo activeAlbumPojo, ArrayList<AlbumPojo> mEventlist) {
        super(a);
        this.c = a;
        this.type = type;
        this.albumId = albumId;
        this.position = position;
        this.mTitle = title;
        this.activity_id = activity_id;
        this.activeAlbumPojo = activeAlbumPojo;
        this.mEventlist = mEventlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Because the whole setup is wrapped in this try, a missing view or a null value from
        // activeAlbumPojo leaves the dialog open without its remaining listeners instead of
        // crashing.
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (type.equals("COMMON_LONG_PRESS")) {
                setContentView(R.layout.dialog_common_longpress_popup);
                mLlSetting = (LinearLayout) findViewById(R.id.ll_setting);
                mSwitchPixalSharing = (SwitchCompat) findViewById(R.id.switch_pixal_sharing);
                mLlRename = (LinearLayout) findViewById(R.id.ll_rename);
                mLlViewAlbum = (LinearLayout) findViewById(R.id.ll_view_album);
                mTvTitle = (TextView) findViewById(R.id.tv_common_title);
                mRlPixalSharing = (RelativeLayout) findViewById(R.id.rl_pixal_sharing);

                mLlSetting.setOnClickListener(this);
                mLlRename.setOnClickListener(this);
                mLlViewAlbum.setOnClickListener(this);
                mSwitchPixalSharing.setOnClickListener(this);

                Log.e(LOG_TAG, "Sharing status participant " + activeAlbumPojo.getSharing_status());

                // The initial checked state is set before the change listener is attached, so this
                // step does not trigger a server call.
                if (activeAlbumPojo.getParticipant_pixal_sharing().equals("0")) {
                    mSwitchPixalSharing.setChecked(false);
                } else {
                    mSwitchPixalSharing.setChecked(true);
                }


                // Whatever getIs_owner returns, checking sends "1" and unchecking sends "0" for
                // activity_id.
                mSwitchPixalSharing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            if (activeAlbumPojo.getIs_owner().equals("0")) {
                                updatePixalSharingForParticipant(activity_id, "1");
                            } else {
                                updatePixalSharingForParticipant(activity_id, "1");
                            }
                        } else {

                            if (activeAlbumPojo.getIs_owner().equals("0")) {
                                updatePixalSharingForParticipant(activity_id, "0");
                            } else {
                                updatePixalSharingForParticipant(activity_id, "0");
                            }

                        }

                    }

                });

                mTvTitle.setText(mTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // The switch is also registered here; its id matches no case, so a tap on it reaches the
        // final dismiss and closes the dialog while the change listener sends the request.
        switch (v.getId()) {

            case R.id.ll_setting:

                if (type.equals("COMMON_LONG_PRESS")) {
                    dismiss();
                    // The stored IS_SELECTED_EVENT_ALBUM value picks the screen. "albums" with
                    // owner flag "1" opens the owner screen, and "albums" with "0" or no flag
                    // opens the participant screen. "events" opens the event screen with EVENT_ID.
                    // Any other value opens nothing.
                    if (PreferenceHandler.readString(c, "IS_SELECTED_EVENT_ALBUM", "").equals("albums")) {
                        if (PreferenceHandler.readString(c, "SELECTED_ALBUM_IS_OWNER", "0").equals("0")) {
                            Intent intent = new Intent(c, AlbumDetailParticipantActivity.class);
                            intent.putExtra("album_id", activity_id);
                            c.startActivity(intent);
                        } else if (PreferenceHandler.readString(c, "SELECTED_ALBUM_IS_OWNER", "0").equals("1")) {
                            Intent intent = new Intent(c, AlbumDetailOwner.class);
                            intent.putExtra("album_id", activity_id);
                            c.startActivity(intent);
                        }
                    } else if (PreferenceHandler.readString(c, "IS_SELECTED_EVENT_ALBUM", "").equals("events")) {
                        Intent intent = new Intent(c, EventsDetailPage.class);
                        intent.putExtra("EVENT_ID", activity_id);
                        c.startActivity(intent);
                    }
                }

                break;
            case R.id.ll_view_album:
                if (type.equals("COMMON_LONG_PRESS")) {
                    dismiss();
                    // The image screen gets albumId rather than activity_id, plus the title,
                    // mode_id "2" and ACTIVITY_NAME "HUB".
                    Intent i = new Intent(c, AlbumImagesActivity.class);
                    Bundle bundl = new Bundle();
                    bundl.putString("album_id", albumId);
                    bundl.putString("album_title", mTitle);
                    bundl.putString("mode_id", "2");
                    bundl.putString("ACTIVITY_NAME", "HUB");
                    i.putExtras(bundl);
                    c.startActivity(i);

                }
                break;
            case R.id.ll_rename:
                if (type.equals("COMMON_LONG_PRESS")) {
                    dismiss();
                    showRenameDialoge();

                }
                break;

            default:
                break;
        }
        // Runs for every click, including after a case has already dismissed.
        dismiss();
    }

    /**
     * Builds the rename prompt on the activity so it can still appear after this dialog has been
     * dismissed.
     */
    public void showRenameDialoge() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_dialoge, null);
        dialogBuilder.setView(dialogView);
        final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);
        dialogBuilder.setTitle(c.getString(R.string.commom));
        dialogBuilder.setMessage(c.getString(R.string.change_name_common));
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // An AlertDialog closes itself after the positive button, so blank input such as "
                // " (trimmed length 0) shows a toast and opens a fresh prompt.
                if (edt.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "Please enter album name", Toast.LENGTH_SHORT).show();
                    showRenameDialoge();
                } else if (Utility.isInternetConnection(getContext())) {
                    updateCommonAlbumName(albumId, edt.getText().toString().trim());
                } else {
                    Utility.noInternetToast(getContext());
                }
            }
        });
        dialogBuilder.setNegativeButton("LATER", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });

        AlertDialog b = dialogBuilder.create();
        b.show();

        // getButton returns the buttons only once the dialog has been shown, so the text colours
        // are applied after b.show().
        Button nbutton = b.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(c.getResources().getColor(R.color.dialog_text_background));

        Button pbutton = b.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(c.getResources().getColor(R.color.dialog_text_background));

    }

    /**
     * The parameter shadows the activity_id field; the rename prompt passes albumId here. The
     * request sends the stored user id and auth token with the id and the trimmed title.
     */
    void updateCommonAlbumName(String activity_id, final String title) {
        try {
            final ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, c);
            CallProgressWheel.showLoadingDialog(c, "Loading...");
            final HashMap<String, String> params = new HashMap();
            params.put("user_id", PreferenceHandler.readString(c, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(c, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", activity_id);
            params.put("title", title);

            // Only the keys are logged so the auth token stays out of the log
            Log.d("Parameters----", "" + params.keySet().toString());

            mWebApi.updateCommonAlbumName(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        // On status "200" the adapter entry at position receives the upper-cased
                        // title, e.g. "beach trip" becomes "BEACH TRIP". The activity then
                        // restarts with its own intent and finishes so the screen reloads. Any
                        // other status only shows the server's description.
                        if (commonResponse.getStatus().equals("200")) {
                            //Success
                            Utility.showToastMessageShort(c, commonResponse.getDescription().toString());
                            CameraFragment.momentListAdapter.allAlbumEventsNames.get(position).setTitle(title.toUpperCase());
                            c.startActivity(c.getIntent());
                            c.finish();
                            getResponseData(commonResponse);

                        } else {
                            //Failed
                            Utility.showToastMessageShort(c, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try so the wheel closes even if the success handling
                    // throws.
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {

                    try {
                        Utility.showToastMessageShort(c, "Some unknown error occured");
                        // Reads the raw error body as JSON and logs its "description". If there is
                        // no response or the body is not JSON, the exception is caught and only
                        // the generic toast remains.
                        final String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure", json.toString());
                        final String msg = new JSONObject(json).getString("description").toString();
                        Log.v("msg", msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Also reached after a caught parse error, so the wheel never stays open on a
                    // failed request.
                    CallProgressWheel.dismissLoadingDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores its argument and only closes this dialog.
     */
    private void getResponseData(ResponsePojo commonResponse) {
        dismiss();
    }


    /**
     * Sends type "pixal_sharing" with the new flag, "1" or "0", for the given activity under the
     * stored user id and auth token.
     */
    void updatePixalSharingForParticipant(final String activity_id, final String sharing_status) {
        try {
            final ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, c);
            CallProgressWheel.showLoadingDialog(c, "Loading...");
            final HashMap<String, String> params = new HashMap();
            params.put("user_id", PreferenceHandler.readString(c, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(c, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", activity_id);
            params.put("type", "pixal_sharing");
            params.put("pixal_sharing", sharing_status);
            // Only the keys are logged so the auth token stays out of the log
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.updatePixalSharingForParticipantApi(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            //Success
                            Utility.showToastMessageShort(c, commonResponse.getDescription().toString());
                            // Updates run in order: adapter entry, the album object passed in,
                            // mEventlist at the same position, the PREF_ACTIVE_SHARING_STATUS
                            // preference, then the local table. An exception at any step, such as
                            // an out-of-range position, skips the later ones and leaves those
                            // copies with the old flag.
                            CameraFragment.momentListAdapter.allAlbumEventsNames.get(position).setParticipant_pixal_sharing(sharing_status);

                            activeAlbumPojo.setParticipant_pixal_sharing(sharing_status);
                            mEventlist.get(position).setSharing_status(sharing_status);
                            PreferenceHandler.writeString(c, "PREF_ACTIVE_SHARING_STATUS", sharing_status);
                            CommonTablesInsertData.updateOnActivityShared(c, activity_id, sharing_status);

                        } else {
                            //Failed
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
                        // Same handling as the rename failure: the server's description is only
                        // logged, and the user sees the generic message.
                        final String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure", json.toString());
                        final String msg = new JSONObject(json).getString("description").toString();
                        Log.v("msg", msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closed outside the try so parse errors in the failure body do not leave the
                    // wheel showing.
                    CallProgressWheel.dismissLoadingDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
