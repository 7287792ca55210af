/*
 * Lists either albums or events in a dialog and makes the tapped entry the active one on the
 * server. The constructor decides the mode: the three-argument form leaves the events string empty
 * and uses the album list, the four-argument form with "events" uses the event list, and any other
 * string yields no rows. A tap highlights the row, records its position and sends the id with
 * is_active "1" and the stored user id and auth token. On a "200" status the dialog closes, the
 * host activity restarts itself, and the chosen entry's name, owner and kind are saved to
 * preferences.
 */
package com.ralneren.pixal.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.model.AllEventsPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.activities.AddNewAlbumActivity;
import com.ralneren.pixal.ui.dialog.AlbumModeClickDialog;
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

public class AllAlbumsListDialogAdapter extends RecyclerView.Adapter<AllAlbumsListDialogAdapter.ViewHolder> {

    /**
     * Album rows; only the three-argument constructor fills it, otherwise it stays empty.
     */
    ArrayList<AlbumPojo> allAlbumsEventsPojos = new ArrayList<>();
    /**
     * Event rows; only the four-argument constructor fills it, otherwise it stays empty.
     */
    ArrayList<AllEventsPojo> allEventsPojos = new ArrayList<>();
    String LOG_TAG = "AllAlbumsListDialogAdapter";
    /**
     * Row last tapped. The response callback reads it when the response arrives, so if another row
     * is tapped first, that later row's name and owner are the ones saved.
     */
    int curr_position = 0;
    String events = "";

    Activity activity;
    private AlbumModeClickDialog mDialog;

    public AllAlbumsListDialogAdapter(Activity c, ArrayList<AlbumPojo> allAlbumEventsList, AlbumModeClickDialog dialog) {
        this.activity = c;
        this.allAlbumsEventsPojos = allAlbumEventsList;
        this.mDialog = dialog;
    }

    public AllAlbumsListDialogAdapter(Activity c, ArrayList<AllEventsPojo> allEventsList, AlbumModeClickDialog mAlbumModeClickDialog, String events) {
        this.activity = c;
        this.allEventsPojos = allEventsList;
        this.mDialog = mAlbumModeClickDialog;
        this.events = events;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_allalbums_popup_dialog, parent, false);
        ViewHolder vhItem = new ViewHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // Clears any highlight left on a recycled row, because the tap handler paints the
            // background straight onto the view.
            holder.mLlAlbumName.setBackgroundResource(0);
            if (events.equals("")) {

                holder.mTvAlbumName.setText(allAlbumsEventsPojos.get(position).getAlbum_name());
                holder.mLlAlbumName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "CREATE ALBUM" entry, matched by exact name, opens album creation
                        // instead of activating an album.
                        if (allAlbumsEventsPojos.get(position).getAlbum_name().equals("CREATE ALBUM")) {
                            activity.startActivity(new Intent(activity, AddNewAlbumActivity.class));
                        } else {

                            holder.mLlAlbumName.setBackgroundColor(activity.getResources().getColor(R.color.light_grey_background));
                            curr_position = position;

                            updateActiveAlbums(allAlbumsEventsPojos.get(position).getActivity_id());
                        }

                    }
                });

            } else if (events.equals("events")) {
                holder.mTvAlbumName.setText(allEventsPojos.get(position).getEvent_name());
                holder.mLlAlbumName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The placeholder row shown when no events exist is matched by exact text
                        // and ignores taps.
                        if (!allEventsPojos.get(position).getEvent_name().equals("There are currently no active events")) {

                            holder.mLlAlbumName.setBackgroundColor(activity.getResources().getColor(R.color.light_grey_background));
                            curr_position = position;

                            updateActiveAlbums(allEventsPojos.get(position).getEvent_id());
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (events.equals("")) {
            return allAlbumsEventsPojos.size();
        } else if (events.equals("events")) {

            return allEventsPojos.size();
        } else {
            return 0;
        }

    }

    /**
     * Shows a progress dialog before the request, and both the success and failure callbacks
     * dismiss it. Missing preference values are sent as empty strings.
     */
    void updateActiveAlbums(String activity_id) {

        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, activity);
            CallProgressWheel.showLoadingDialog(activity, "Loading...");
            final HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(activity, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(activity, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("activity_id", activity_id);
            params.put("is_active", "1");
            mWebApi.updateActiveAlbums(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {

                    try {
                        // Only status "200" closes the dialog and saves the choice; any other
                        // status just dismisses the progress dialog and leaves the list open.
                        if (commonResponse.getStatus().equals("200")) {
                            getResponseData(commonResponse);
                            // These writes run after the restart has been requested, still inside
                            // this same callback.
                            PreferenceHandler.writeInteger(activity, "SELECTED_POSITION", 3);
                            if (events.equals("")) {

                                // curr_position indexes the list of the current mode, which is the
                                // list the tapped row came from.
                                PreferenceHandler.writeString(activity, "PREF_SELECTED_DIRECTRY", allAlbumsEventsPojos.get(curr_position).getAlbum_name());
                                PreferenceHandler.writeString(activity, "SELECTED_ALBUM_IS_OWNER", allAlbumsEventsPojos.get(curr_position).getOwner());
                                PreferenceHandler.writeString(activity, "IS_SELECTED_EVENT_ALBUM", "albums");
                            } else if (events.equals("events")) {
                                PreferenceHandler.writeString(activity, "PREF_SELECTED_DIRECTRY", allEventsPojos.get(curr_position).getEvent_name());

                                PreferenceHandler.writeString(activity, "SELECTED_ALBUM_IS_OWNER", allEventsPojos.get(curr_position).getOwner());
                                PreferenceHandler.writeString(activity, "IS_SELECTED_EVENT_ALBUM", "events");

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
                        Utility.showToastMessageShort(activity,"Some unknown error occured");
                        // When there is no HTTP response, as on a network failure, getResponse()
                        // is null, so this line throws and is caught; the toast has already shown
                        // and the progress dialog is still dismissed below.
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure",
                                json.toString());

                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.getString("description").toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Closes the dialog, then restarts the host activity by starting its own intent and finishing
     * the current instance; the response content is not read.
     */
    private void getResponseData(ResponsePojo commonResponse) {

        mDialog.dismiss();
        activity.startActivity(activity.getIntent());
        activity.finish();


    }

    /**
     * Row views: the name label and the clickable container whose background shows the selection.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvAlbumName;
        LinearLayout mLlAlbumName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvAlbumName = (TextView) itemView.findViewById(R.id.album_name);
            mLlAlbumName = (LinearLayout) itemView.findViewById(R.id.ll_album_name);

        }
    }
}
