/*
 * Fills the album screen's hooks with the participant endpoints, hides the add-participants row
 * and lists the participants with the shared events adapter.
 */
package com.ralneren.pixal.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.ui.adapters.AlbumEventsListAdapter;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A participant's album screen: the album and its participants, the participant's own Pixal and
 * hashtag sharing, and leaving the album. Opened from a notification it marks them read.
 */
public class AlbumDetailParticipantActivity extends AlbumDetailActivity {

    public AlbumDetailParticipantActivity() {
        super("Leave album", "Are you sure you want to leave the album?");
    }

    @Override
    protected void setUpLayout() {
        super.setUpLayout();
        // Participants get no add-participants row; it is hidden after super has wired the shared
        // views.
        findViewById(R.id.ll_add_participants).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so album_id and the views exist before the notification is marked.
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("NOTIFICATION")) {
            // Runs only when the screen is opened with the NOTIFICATION extra; the extra's value
            // is not read.
            Utility.updateUnreadNotification(this, "AlbumDetailParticipantActivity");
        }
    }

    @Override
    void requestDetails(ApiInterface api, HashMap<String, String> params, AlbumCallback callback) {
        api.getAlbumDetailParticipant(params, callback);
    }

    @Override
    RecyclerView.Adapter participantsAdapter(ArrayList<AllAlbumPojo> participants) {
        // Passes the tag TYPE_ALBUM_PARTICIPANT_DETAIL to the adapter; no participant is filtered
        // out here.
        return new AlbumEventsListAdapter(this, participants, "TYPE_ALBUM_PARTICIPANT_DETAIL");
    }

    @Override
    void requestPixalSharing(ApiInterface api, HashMap<String, String> params, AlbumCallback callback) {
        api.enablePixalSharing(params, callback);
    }

    @Override
    void requestExit(ApiInterface api, HashMap<String, String> params, AlbumCallback callback) {
        // Leaving sends the shared params unchanged, unlike the owner's delete, which adds
        // mode_id.
        api.exitAlbum(params, callback);
    }
}
