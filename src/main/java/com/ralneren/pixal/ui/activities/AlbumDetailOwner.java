/*
 * Fills the album screen's hooks with the owner's endpoints and adds the add-participants row,
 * which opens AddParticipantsAlbumActivity in edit mode for this album. Each details answer
 * replaces the static participant list with the server's list minus the owner, and the owner's
 * adapter shows that list.
 */
package com.ralneren.pixal.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.ui.adapters.AddParticipantsOwnerAdapter;
import com.ralneren.pixal.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The owner's album screen: the album, its participants with their remove buttons, adding
 * participants, the album's Pixal sharing and the owner's hashtag sharing, and deleting the album.
 */
public class AlbumDetailOwner extends AlbumDetailActivity {

    /** The album's participants but the owner; AddParticipantsAlbumActivity leaves them out. */
    public static ArrayList<AllAlbumPojo> mAddedParticipants = new ArrayList<>();

    public AlbumDetailOwner() {
        // Supplies the delete labels used by the exit row and its dialog.
        super("Delete album", "Are you sure you want to delete the album?");
    }

    @Override
    protected void setUpLayout() {
        super.setUpLayout();
        findViewById(R.id.ll_add_participants).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handled here before super, which knows only the shared views.
        if (v.getId() == R.id.ll_add_participants) {
            Intent intent = new Intent(this, AddParticipantsAlbumActivity.class);
            intent.putExtra("edit_participants", "edit_participants");
            intent.putExtra("album_id", album_id);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            super.onClick(v);
        }
    }

    @Override
    void requestDetails(ApiInterface api, HashMap<String, String> params, AlbumCallback callback) {
        api.getOwnerAlbumDetails(params, callback);
    }

    @Override
    RecyclerView.Adapter participantsAdapter(ArrayList<AllAlbumPojo> participants) {
        // Keeps the server's list itself, so removing the owner also changes the answer's list.
        mAddedParticipants = participants;
        // Walks backwards so a removal does not shift the entries still to be checked: with three
        // entries and the owner at index 1, i runs 2, 1 (removed), 0, and all are checked; a
        // forward loop would skip the entry after a removal. Every entry with the owner's id is
        // removed.
        for (int i = mAddedParticipants.size() - 1; i >= 0; i--) {
            if (mAddedParticipants.get(i).getParticipant_user_id().equals(PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""))) {
                mAddedParticipants.remove(i);
            }
        }
        return new AddParticipantsOwnerAdapter(this, mAddedParticipants, album_id);
    }

    @Override
    void requestPixalSharing(ApiInterface api, HashMap<String, String> params, AlbumCallback callback) {
        api.updatePixalSharingForOwnerApi(params, callback);
    }

    @Override
    void requestExit(ApiInterface api, HashMap<String, String> params, AlbumCallback callback) {
        // mode_id 5 is added to the shared params for the delete call.
        params.put("mode_id", "5");
        api.deleteAlbumApi(params, callback);
    }
}
