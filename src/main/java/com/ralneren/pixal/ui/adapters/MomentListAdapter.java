/*
 * Shows a horizontal list of album and event entries, one upper-cased title per row, and handles
 * taps and long presses on them. Binding the row whose activity id matches the active id copies
 * that entry's mode, id, sharing status and title into preferences. Taps arrive through
 * updateItemClick: the "ALBUMS" and "EVENTS" rows fetch a list and show it in
 * AlbumModeClickDialog, while other rows are activated on the server by updateActiveAlbums, whose
 * reply refreshes the shared ActiveAlbumPojo. Fields such as modeId, sel_position,
 * mSelectedPositon and is_all_selected carry state from each request to its asynchronous callback,
 * so they must be set before the call.
 */
package com.ralneren.pixal.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.customcamera.CameraFragment;
import com.ralneren.pixal.interfaces.ButtonClicked;
import com.ralneren.pixal.model.ActiveAlbumPojo;
import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.model.AllEventsPojo;
import com.ralneren.pixal.model.DataPojo;
import com.ralneren.pixal.model.GalleryPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.dialog.AlbumLongPressDialog;
import com.ralneren.pixal.ui.dialog.AlbumModeClickDialog;
import com.ralneren.pixal.ui.dialog.CommonLongPressDialog;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MomentListAdapter extends RecyclerView.Adapter<MomentListAdapter.RecyclerViewHolders> {
    private Context context;
    private String LOG_TAG = "MomentListAdapter";
    /**
     * Held by reference from the constructor and handed to the long-press dialogs, so the renames
     * and removals made here change the caller's list too.
     */
    public ArrayList<AlbumPojo> allAlbumEventsNames;
    /**
     * Compared with each entry's activity id while binding to find the active row; updateItemClick
     * replaces it when an ordinary entry is tapped.
     */
    private String mActiveAlbumId;
    /**
     * Points at this adapter so the anonymous listeners and callbacks below can pass it to dialogs
     * and send change notifications.
     */
    private MomentListAdapter mMomentListAdpter;
    public CameraFragment fragment;
    private RecyclerView viewParent;
    /**
     * mode_id holds the mode of the entry last tapped or long-pressed; current_time is refreshed
     * on every bind and sent with getAllAlbumsList.
     */
    private String mode_id = "", current_time = "";
    /**
     * Set to "5" for the ALBUMS row or "4" for the EVENTS row before getAllAlbumsList runs; both
     * of its result paths read it to decide which dialog to build.
     */
    private String modeId = "";
    private File file;
    private File[] listFile;
    /**
     * Starts at -1 and is set by a tap or a long press; the success path of updateActiveAlbums
     * uses it as an index to store the mode id.
     */
    private int mSelectedPositon = -1;
    private String selected_mode;
    private DataPojo dataPojo;
    /**
     * Set only by buttonClicked; once true, every later successful activation restarts the host
     * activity.
     */
    private boolean is_all_selected = false;
    private ArrayList<GalleryPojo> pixalImagesPathList = new ArrayList<>();

    private Boolean mIsCalled = true;
    /**
     * One shared object that the long-press dialogs receive and that updateActiveAlbums overwrites
     * field by field after a successful activation.
     */
    private ActiveAlbumPojo mActiveAlbumPojo;

    /**
     * The context is stored as a Context, but the casts to Activity in the listeners and callbacks
     * below rely on it being the Activity passed here.
     */
    public MomentListAdapter(Activity context, ArrayList<AlbumPojo> allAlbumEventsNames,
                             CameraFragment cameraFragment, RecyclerView recyclerView, String mActiveAlbumId, Boolean isCalled,
                             ActiveAlbumPojo activeAlbumPojo) {
        this.context = context;
        this.allAlbumEventsNames = allAlbumEventsNames;
        this.mActiveAlbumId = mActiveAlbumId;
        this.mMomentListAdpter = this;
        this.fragment = cameraFragment;
        this.viewParent = recyclerView;
        this.mIsCalled = isCalled;
        this.mActiveAlbumPojo = activeAlbumPojo;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_list_items, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        try {
            // The fixed pattern and UK locale give a 19-character timestamp with Western digits,
            // which getAllAlbumsList sends as current_time.
            String myFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
            current_time = sdf.format(System.currentTimeMillis());
            // The tag records which list index this text view shows.
            holder.mAlbumName.setTag(position);
            // Whenever the active row is bound its index is stored, so the position saved is that
            // of the last bind of the active entry.
            if (allAlbumEventsNames.get(position).getActivity_id().equals(
                    mActiveAlbumId)) {
                PreferenceHandler.writeInteger(context, "SELECTED_POSITION", position);
            }

            // A null title leaves the row's previous text in place, since views are recycled.
            if (allAlbumEventsNames.get(position).getTitle() != null) {
                holder.mAlbumName.setText(allAlbumEventsNames.get(position).getTitle().toUpperCase());
            }

            // Covers every active row: a title other than "ALBUMS" takes the first branch; for
            // "ALBUMS" the else branch repeats the id test, and since the title is not "EVENTS"
            // the same four values are written.
            if (allAlbumEventsNames.get(position).getActivity_id().equals(
                    mActiveAlbumId)) {
                if (!"ALBUMS".equals(allAlbumEventsNames.get(position).getTitle())) {
                    PreferenceHandler.writeString(context, "pref_handler_mode_id", allAlbumEventsNames.get(position).getMode_id());
                    PreferenceHandler.writeString(context, "Pref_selected_album_id", allAlbumEventsNames.get(position).getActivity_id());
                    PreferenceHandler.writeString(context, "PREF_ACTIVE_SHARING_STATUS", allAlbumEventsNames.get(position)
                            .getParticipant_pixal_sharing());
                    PreferenceHandler.writeString(context, "PREF_ALBUM_TITLE", allAlbumEventsNames.get(position).getTitle());
                } else if (allAlbumEventsNames.get(position).getActivity_id().equals(
                        mActiveAlbumId)) {
                    if (!allAlbumEventsNames.get(position).getTitle().equals("EVENTS")) {
                        PreferenceHandler.writeString(context, "pref_handler_mode_id", allAlbumEventsNames.get(position).getMode_id());
                        PreferenceHandler.writeString(context, "Pref_selected_album_id", allAlbumEventsNames.get(position).getActivity_id());
                        PreferenceHandler.writeString(context, "PREF_ACTIVE_SHARING_STATUS", allAlbumEventsNames.get(position)
                                .getParticipant_pixal_sharing());
                        PreferenceHandler.writeString(context, "PREF_ALBUM_TITLE", allAlbumEventsNames.get(position).getTitle());
                    }
                }
            }

            // The listener captures the position known at bind time and reads the entry again from
            // the list when the press happens.
            holder.mAlbumName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mode_id = allAlbumEventsNames.get(position).getMode_id();
                    // Mode "1" only shows the coming-soon toast.
                    if (mode_id.equals("1")) {
                        Utility.showToastMessageShort(context, context.getResources().getString(R.string.comming_soon));
                    } else {
                        // A long press on the "ALBUMS" row does nothing.
                        if (!"ALBUMS".equals(allAlbumEventsNames.get(position).getTitle())) {
                            mSelectedPositon = position;
                            if (mode_id.equals("1")) {
                                Utility.showToastMessageShort(context, context.getResources().getString(R.string.comming_soon));
                            } else if (allAlbumEventsNames.get(position).getMode_id().equals("2")) {
                                PreferenceHandler.writeString(context, "PREF_SELECTED_DIRECTRY", allAlbumEventsNames.get(position)
                                        .getAlbum_name());
                                PreferenceHandler.writeString(context, "IS_SELECTED_EVENT_ALBUM", "albums");
                                // Not the common album: the owner flag becomes "0" and
                                // AlbumLongPressDialog is given buttonClicked so it can report a
                                // removal back here.
                                if (!CameraFragment.album_id_common_owner.equals(allAlbumEventsNames.get(position).getActivity_id())) {
                                    PreferenceHandler.writeString(context, "SELECTED_ALBUM_IS_OWNER", "0");
                                    Log.e(LOG_TAG, "1  " + mActiveAlbumPojo.getTitle());
                                    Log.e(LOG_TAG, "1  " + mActiveAlbumPojo.getActivity_id());
                                    Log.e(LOG_TAG, "1  " + mActiveAlbumPojo.getSharing_status());
                                    Log.e(LOG_TAG, "1  " + mActiveAlbumPojo.getIs_owner());
                                    Log.e(LOG_TAG, "2  " + mActiveAlbumPojo.getParticipant_pixal_sharing());
                                    AlbumLongPressDialog cdd = new AlbumLongPressDialog((Activity) context, mMomentListAdpter, allAlbumEventsNames, "ALBUM_MODE_LONG_PRESS", selected_mode, position, buttonClicked, allAlbumEventsNames.get(position).getTitle(), allAlbumEventsNames.get(position).getActivity_id(), mActiveAlbumPojo);
                                    cdd.show();
                                } else {
                                    // The common album: the owner flag becomes "1" and
                                    // CommonLongPressDialog opens; it receives neither this
                                    // adapter nor the callback.
                                    PreferenceHandler.writeString(context, "SELECTED_ALBUM_IS_OWNER", "1");
                                    CommonLongPressDialog cdd = new CommonLongPressDialog((Activity) context, "COMMON_LONG_PRESS", allAlbumEventsNames.get(position)
                                            .getActivity_id(), position, allAlbumEventsNames.get(position).getTitle(), allAlbumEventsNames.get(position).getActivity_id(), mActiveAlbumPojo, allAlbumEventsNames);
                                    cdd.show();
                                }
                            } else if (!mode_id.equals("3")) {
                                Log.e(LOG_TAG, "2  " + mActiveAlbumPojo.getTitle());
                                Log.e(LOG_TAG, "2  " + mActiveAlbumPojo.getActivity_id());
                                Log.e(LOG_TAG, "2  " + mActiveAlbumPojo.getSharing_status());
                                Log.e(LOG_TAG, "2  " + mActiveAlbumPojo.getIs_owner());
                                Log.e(LOG_TAG, "2  " + mActiveAlbumPojo.getParticipant_pixal_sharing());
                                AlbumLongPressDialog cdd = new AlbumLongPressDialog((Activity) context, mMomentListAdpter, allAlbumEventsNames, "ALBUM_MODE_LONG_PRESS", selected_mode, position, buttonClicked, allAlbumEventsNames.get(position).getTitle(), allAlbumEventsNames.get(position).getActivity_id(), mActiveAlbumPojo);
                                cdd.show();
                            }
                        }
                    }
                    // Returning false reports the long press as not consumed by this listener.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list directly, so every removal from the list must be paired with
        // a notify call, as buttonClicked does.
        return this.allAlbumEventsNames.size();
    }

    /**
     * Entry point for taps. The position is recorded first so the server callback can read it;
     * mode "1" ends in a toast, "ALBUMS" and "EVENTS" start a fetch, and other entries are
     * activated.
     */
    public void updateItemClick(int position) {
        mSelectedPositon = position;
        mIsCalled = false;
        if (allAlbumEventsNames.get(position).getMode_id().equals("1")) {
            Utility.showToastMessageShort(context, context.getResources().getString(R.string.comming_soon));
        } else {
            if ("ALBUMS".equals(allAlbumEventsNames.get(position).getTitle())) {
                // modeId is set before the call because the callback, not this method, builds the
                // dialog from it.
                modeId = "5";
                getAllAlbumsList();
            } else if ("EVENTS".equals(allAlbumEventsNames.get(position).getTitle())) {
                modeId = "4";
                getAllAlbumsList();
            } else {
                // The local state and preferences are updated before the server answers, and
                // sel_position is set before updateActiveAlbums because its success callback reads
                // that field.
                mActiveAlbumId = allAlbumEventsNames.get(position).getActivity_id();
                PreferenceHandler.writeInteger(context, "SELECTED_POSITION", position);
                PreferenceHandler.writeString(context, "pref_handler_mode_id", allAlbumEventsNames.get(position).getMode_id());
                PreferenceHandler.writeString(context, "Pref_selected_album_id", allAlbumEventsNames.get(position).getActivity_id());
                PreferenceHandler.writeString(context, "PREF_ACTIVE_SHARING_STATUS", allAlbumEventsNames.get(position).getParticipant_pixal_sharing());
                PreferenceHandler.writeString(context, "PREF_ALBUM_TITLE", allAlbumEventsNames.get(position).getTitle());
                // Here the directory preference gets the entry's title, while the mode "2" long
                // press stores the album name under the same key.
                PreferenceHandler.writeString(context, "PREF_SELECTED_DIRECTRY", allAlbumEventsNames.get(position).getTitle());
                sel_position = position;
                updateActiveAlbums(allAlbumEventsNames.get(position).getActivity_id());

            }
            // Reached for every mode except "1", including the ALBUMS and EVENTS rows.
            mode_id = allAlbumEventsNames.get(position).getMode_id();
            // Offer a one-time rename of the common album
            if (allAlbumEventsNames.get(position).getMode_id().equals("2")) {
                // The dialog appears only when the stored flag reads exactly "false"; with the
                // default "" nothing is shown, and the flag is set to "true" right after showing,
                // so choosing LATER still uses up the offer.
                if (CameraFragment.album_id_common_owner.equals(allAlbumEventsNames.get(position).getActivity_id())) {
                    if (PreferenceHandler.readString(context, "PREF_RENAME_COMMON_MODE", "").equals("false")) {
                        showRenameDialoge(position);
                        PreferenceHandler.writeString(context, "PREF_RENAME_COMMON_MODE", "true");
                    }
                }
            }
        }
    }

    /**
     * Opens a dialog with one text field for a new album name. On OK an empty or all-blank name
     * shows a toast and opens a fresh dialog for the same position; otherwise the trimmed name
     * goes to updateCommonAlbumName.
     */
    public void showRenameDialoge(final int position) {
        try {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.custom_dialoge, null);
            dialogBuilder.setView(dialogView);

            final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);

            dialogBuilder.setTitle(context.getString(R.string.commom));
            dialogBuilder.setMessage(context.getString(R.string.change_name_common));
            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (edt.getText().toString().trim().length() <= 0) {
                        Toast.makeText(context, "Please enter album name", Toast.LENGTH_SHORT).show();
                        showRenameDialoge(position);
                    } else {
                        file = new File(Environment.getExternalStorageDirectory(), "PIXAL_COMMON");
                        updateCommonAlbumName(allAlbumEventsNames.get(position).getActivity_id(), edt.getText().toString().trim(), position);
                    }
                }
            });
            // LATER only closes the dialog; no request is sent.
            dialogBuilder.setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            AlertDialog b = dialogBuilder.create();

            // The buttons are fetched after show() because the dialog creates them when shown, and
            // their colours are set there.
            b.show();
            final Button nbutton = b.getButton(AlertDialog.BUTTON_NEGATIVE);
            nbutton.setTextColor(context.getResources().getColor(R.color.dialog_text_background));

            final Button pbutton = b.getButton(AlertDialog.BUTTON_POSITIVE);
            pbutton.setTextColor(context.getResources().getColor(R.color.dialog_text_background));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    // Update common album name
    void updateCommonAlbumName(final String activity_id, final String title, final int position) {
        // Sends the new title for the given activity id; the loading wheel shown before the
        // request is dismissed in both callbacks.
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, context);
            CallProgressWheel.showLoadingDialog(context, "Loading...");

            HashMap<String, String> params = new HashMap<String, String>();
            // Missing user id or auth token preferences are sent as "".
            params.put("user_id", PreferenceHandler.readString(context, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(context, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", activity_id);
            params.put("title", title);

            mWebApi.updateCommonAlbumName(params,
                    new Callback<ResponsePojo>() {

                        @Override
                        public void success(ResponsePojo commonResponse, Response response) {
                            Log.d(LOG_TAG, "Success " + commonResponse.toString());
                            try {
                                // On status "200" the title is stored in upper case in the list,
                                // then the activity restarts itself with its own intent and
                                // finishes, so the screen reloads.
                                if (commonResponse.getStatus().equals("200")) {
                                    allAlbumEventsNames.get(position).setTitle(title.toUpperCase());
                                    context.startActivity(((Activity) context).getIntent());
                                    ((Activity) context).finish();
                                } else if (commonResponse.getStatus().equals("3000")) {
                                    // Status "3000" shows the session expired dialog with the
                                    // blocked-by-admin message.
                                    Helper.sessionExpiredDialog(context, commonResponse, context.getResources().getString(R.string.blocked_by_admin));
                                } else {
                                    // Any other status shows the server's description as a toast.
                                    Utility.showToastMessageShort(context, commonResponse.getDescription().toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Placed after the try block so the wheel is dismissed even when
                            // handling the reply throws.
                            CallProgressWheel.dismissLoadingDialog();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            try {
                                // The toast comes first, so it shows even when the error has no
                                // response body to read; a null response makes the next line throw
                                // and the exception is caught.
                                Utility.showToastMessageShort(context, "Some unknown error occured");
                                String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                                String description = new JSONObject(json).getString("description").toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CallProgressWheel.dismissLoadingDialog();
                        }
                    }

            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageFromPreferences() {
    }
    /**
     * Index of the entry last activated through updateItemClick, read by the success path of
     * updateActiveAlbums; it stays 0 until a tap sets it.
     */
    int sel_position = 0;
    /**
     * Called by AlbumLongPressDialog after an entry is removed there. The loop keeps the activity
     * id of the last mode "3" entry seen up to and including the match, and stops at the first
     * entry whose title equals title. The entry is removed and the removal notified,
     * SELECTED_POSITION becomes 2, and the mode "3" entry is activated; is_all_selected makes that
     * activation restart the activity.
     */
    ButtonClicked buttonClicked = new ButtonClicked() {
        @Override
        public void onClick(int mSelectedPositon, String title) {
            String remove_activity_id = "";
            // This local hides the sel_position field; the field, not this index, is what
            // updateActiveAlbums reads later.
            int sel_position = -1;
            // Example: for titles [X (mode "3"), Y, Z] and title "Z", remove_activity_id is X's id
            // and sel_position becomes 2, so Z is removed and X activated. If the mode "3" entry
            // comes after the match, remove_activity_id stays "".
            for (int i = 0; i < allAlbumEventsNames.size(); i++) {
                if (allAlbumEventsNames.get(i).getMode_id().equals("3")) {
                    remove_activity_id = allAlbumEventsNames.get(i).getActivity_id();
                }
                if (allAlbumEventsNames.get(i).getTitle().equals(title)) {
                    sel_position = i;
                    break;
                }
            }
            allAlbumEventsNames.remove(sel_position);
            mMomentListAdpter.notifyItemRemoved(sel_position);
            PreferenceHandler.writeInteger(context, "SELECTED_POSITION", 2);
            is_all_selected = true;
            updateActiveAlbums(remove_activity_id);
        }
    };

    /**
     * Fetches albums or events depending on modeId, which the caller must set first, and sends
     * current_time from the most recent bind.
     */
    void getAllAlbumsList() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, context);
            CallProgressWheel.showLoadingDialog(context, "Loading...");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(context, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(context, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("mode_id", modeId);
            params.put("type", "dashboard");
            params.put("current_time", current_time);
            // The auth token is kept out of the log
            HashMap<String, String> loggedParams = new HashMap<String, String>(params);
            // Removal acts on the copy, so the params sent below still include the token.
            loggedParams.remove("auth_token");
            Log.d("Parameters----", "" + loggedParams.toString());

            mWebApi.getAllAlbumsList(params,
                    new Callback<ResponsePojo>() {

                        @Override
                        public void success(ResponsePojo commonResponse, Response response) {
                            Log.d(LOG_TAG, "Success " + commonResponse.toString());
                            try {
                                // Status "200" hands the data to getResltActivityList; "3000"
                                // shows the session expired dialog.
                                if (commonResponse.getStatus().equals("200")) {
                                    getResltActivityList(commonResponse);
                                } else if (commonResponse.getStatus().equals("3000")) {
                                    Helper.sessionExpiredDialog(context, commonResponse, context.getResources().getString(R.string.blocked_by_admin));
                                } else {
                                    // For albums a placeholder entry is shown only when the
                                    // description is exactly "No record found"; other album
                                    // failures show nothing beyond dismissing the wheel.
                                    if (modeId.equals("5")) {
                                        if (commonResponse.getDescription().toString().equals("No record found")) {
                                            ArrayList<AlbumPojo> albumslist = new ArrayList<>();
                                            AlbumPojo mAlbumPojo = new AlbumPojo();
                                            mAlbumPojo.setAlbum_name("CREATE ALBUM");
                                            // The placeholder "CREATE ALBUM" entry has an empty
                                            // activity id.
                                            mAlbumPojo.setActivity_id("");
                                            albumslist.add(mAlbumPojo);
                                            AlbumModeClickDialog cdd=new AlbumModeClickDialog((Activity) context, "ALBUM_MODE_CLICK_DIALOG", albumslist);
                                            cdd.show();
                                        }
                                    } else if (modeId.equals("4")) { //Event
                                        ArrayList<AllEventsPojo> eventslist = new ArrayList<>();
                                        AllEventsPojo mEventsPojo = new AllEventsPojo();
                                        mEventsPojo.setEvent_name("There are currently no active events");
                                        mEventsPojo.setEvent_id("");
                                        eventslist.add(mEventsPojo);
                                        AlbumModeClickDialog cdd=new AlbumModeClickDialog((Activity) context, "ALBUM_MODE_CLICK_DIALOG", eventslist, "events");
                                        cdd.show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the try block, so the wheel closes even when building a
                            // dialog throws.
                            CallProgressWheel.dismissLoadingDialog();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            try {
                                // As in the other failure handlers, the toast shows first and any
                                // failure to read the error body is caught and printed.
                                Utility.showToastMessageShort(context, "Some unknown error occured");
                                String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                                String description = new JSONObject(json).getString("description").toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CallProgressWheel.dismissLoadingDialog();
                        }
                    }

            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog for a "200" reply and keeps the reply's data in dataPojo. A null list is
     * replaced by one placeholder entry, matching the placeholders used for error statuses; an
     * empty but non-null list is passed on unchanged. If the data itself is null, the exception
     * reaches the success handler's catch.
     */
    private void getResltActivityList(ResponsePojo commonResponse) {
        dataPojo = commonResponse.getData();
        ArrayList<AlbumPojo> albumslist = new ArrayList<>();
        ArrayList<AllEventsPojo> eventslist = new ArrayList<>();

        AlbumPojo mAlbumPojo = new AlbumPojo();
        AllEventsPojo mEventsPojo = new AllEventsPojo();

        if (modeId.equals("5")) { //Album
            albumslist = dataPojo.getAlbum();
            if (albumslist == null) {
                albumslist = new ArrayList<>();
                mAlbumPojo.setAlbum_name("CREATE ALBUM");
                mAlbumPojo.setActivity_id("");
                albumslist.add(mAlbumPojo);
            }
           AlbumModeClickDialog cdd= new AlbumModeClickDialog((Activity) context, "ALBUM_MODE_CLICK_DIALOG", albumslist);
            cdd.show();
        } else if (modeId.equals("4")) { //Event
            eventslist = dataPojo.getEvent();
            if (eventslist == null) {
                eventslist = new ArrayList<>();
                mEventsPojo.setEvent_name("There are currently no active events");
                mEventsPojo.setEvent_id("");
                eventslist.add(mEventsPojo);
            }
           AlbumModeClickDialog cdd=new AlbumModeClickDialog((Activity) context, "ALBUM_MODE_CLICK_DIALOG", eventslist, "events");
            cdd.show();
        }
    }

    /**
     * Marks activity_id active on the server with is_active "1"; unlike the other requests it
     * shows no loading wheel.
     */
    void updateActiveAlbums(final String activity_id) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, context);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(context, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(context, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", activity_id);
            params.put("is_active", "1");
            // The auth token is kept out of the log
            HashMap<String, String> loggedParams = new HashMap<String, String>(params);
            loggedParams.remove("auth_token");
            Log.d("Parameters----", "" + loggedParams.toString());

            mWebApi.updateActiveAlbums(params,
                    new Callback<ResponsePojo>() {

                        @Override
                        public void success(ResponsePojo commonResponse, Response response) {
                            try {
                                if (commonResponse.getStatus().equals("200")) {
                                    // After buttonClicked, the activity restarts here, and the
                                    // copy below still runs on the old instance.
                                    if (is_all_selected) {
                                        context.startActivity(((Activity) context).getIntent());
                                        ((Activity) context).finish();
                                    }
                                    // The entry copied is the one at the sel_position field, set
                                    // by updateItemClick; on the buttonClicked path it still holds
                                    // the last tapped index.
                                    Log.e(LOG_TAG, "id " + allAlbumEventsNames.get(sel_position).getActivity_id());
                                    Log.e(LOG_TAG, "sharing status " + allAlbumEventsNames.get(sel_position).getSharing_status());
                                    Log.e(LOG_TAG, "Image " + allAlbumEventsNames.get(sel_position).getImage());
                                    Log.e(LOG_TAG, "Mode id " + allAlbumEventsNames.get(sel_position).getMode_id());
                                    Log.e(LOG_TAG, "get title " + allAlbumEventsNames.get(sel_position).getTitle());
                                    Log.e(LOG_TAG, "get is owner " + allAlbumEventsNames.get(sel_position).getIs_owner());
                                    // A null or empty participant sharing value is stored as "0"
                                    // so the shared object always gets a string.
                                    if (allAlbumEventsNames.get(sel_position).getParticipant_pixal_sharing() != null && (!allAlbumEventsNames.get(sel_position).getParticipant_pixal_sharing().isEmpty())) {
                                        mActiveAlbumPojo.setParticipant_pixal_sharing(allAlbumEventsNames.get(sel_position).getParticipant_pixal_sharing());
                                    } else {
                                        mActiveAlbumPojo.setParticipant_pixal_sharing("0");
                                    }
                                    mActiveAlbumPojo.setActivity_id(allAlbumEventsNames.get(sel_position).getActivity_id());
                                    mActiveAlbumPojo.setSharing_status(allAlbumEventsNames.get(sel_position).getSharing_status());
                                    mActiveAlbumPojo.setImage(allAlbumEventsNames.get(sel_position).getImage());
                                    mActiveAlbumPojo.setMode_id(allAlbumEventsNames.get(sel_position).getMode_id());
                                    mActiveAlbumPojo.setTitle(allAlbumEventsNames.get(sel_position).getTitle());
                                    mActiveAlbumPojo.setIs_owner(allAlbumEventsNames.get(sel_position).getIs_owner());
                                    // This reads the index in mSelectedPositon, which the last tap
                                    // or long press set, rather than sel_position.
                                    PreferenceHandler.writeString(context, "pref_handler_mode_id", allAlbumEventsNames.get(mSelectedPositon).getMode_id());
                                } else if (commonResponse.getStatus().equals("3000")) {
                                    Helper.sessionExpiredDialog(context, commonResponse, context.getResources().getString(R.string.blocked_by_admin));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            try {
                                Utility.showToastMessageShort(context, "Some unknown error occured");
                                // The raw error body is logged at verbose level before its
                                // description is read.
                                String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                                Log.v("failure", json.toString());
                                String description = new JSONObject(json).getString("description").toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's text view; the long-press handling for rows is the listener that
     * onBindViewHolder sets on that text view.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView mAlbumName;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            mAlbumName = ((TextView) itemView.findViewById(R.id.tv_items));
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        @Override
        public void onClick(View v) {
        }
    }

}
