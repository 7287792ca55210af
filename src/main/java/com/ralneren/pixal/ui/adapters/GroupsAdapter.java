/*
 * Lists groups on the participant-adding screen, lets the user toggle each group in or out of a
 * list of selected group ids, and deletes a group on the server after the user confirms. The
 * selection list is the same object the caller passes in, so toggles here change the caller's list
 * directly. Deleting takes three steps. First, a row's delete icon stores the group id and
 * position in mGroupId and mPosition and shows a dialog built once in the constructor. Its YES
 * button then calls deleteGroups, which posts the stored id, and a reply with status "200" removes
 * the stored position from the list and redraws it.
 */
package com.ralneren.pixal.ui.adapters;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.GroupData;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.activities.AddParticipantsAlbumActivity;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder> {

    AddParticipantsAlbumActivity addParticipantsAlbumActivity;
    /**
     * Holds the constructor argument itself, so a successful delete also removes the group from
     * the caller's list.
     */
    ArrayList<GroupData> allGroupsList = new ArrayList<>();
    /**
     * Trimmed group ids; a row counts as selected when its trimmed id is in this list.
     */
    ArrayList<String> selectedGroupArrayList = new ArrayList<>();
    /**
     * Together with mGroupId, describes the single deletion waiting for confirmation: the delete
     * icon writes both, and deleteGroups and its success callback read them later, so a newer tap
     * replaces an older pending one.
     */
    public int mPosition;
    public String mGroupId;
    AlertDialog.Builder deleteGroupDialogBuilder;
    /**
     * Built once and shared by every row, so only one confirmation can be open at a time.
     */
    AlertDialog deleteGroupDialog;


    public GroupsAdapter(AddParticipantsAlbumActivity addParticipantsAlbumActivity, ArrayList<GroupData> allGroupsList, ArrayList<String> selectedGroupArrayList) {
        this.addParticipantsAlbumActivity = addParticipantsAlbumActivity;
        this.allGroupsList = allGroupsList;
        this.selectedGroupArrayList = selectedGroupArrayList;
        // setData marks the model objects before any row is bound, and the dialog is built here so
        // it exists before any delete icon can be tapped.
        setData();
        setUpDeleteGroupDialog();
    }

    /**
     * Copies the selection onto the model. It builds a list of ids parallel to allGroupsList, then
     * looks up each selected id's index and sets is_Selected there. Every selected id must exactly
     * equal some group id, because indexOf gives -1 otherwise and get(-1) throws. Example: group
     * ids [a, b, c] with selection [c] sets the flag on index 2.
     */
    void setData() {
        ArrayList<String> arrayList = new ArrayList<>();
        int i;
        for (i = 0; i < allGroupsList.size(); i++) {
            arrayList.add(allGroupsList.get(i).getId());
        }

        for (i = 0; i < selectedGroupArrayList.size(); i++) {
            allGroupsList.get(arrayList.indexOf(selectedGroupArrayList.get(i))).setIs_Selected(true);
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groups, parent, false);
        ViewHolder vhItem = new ViewHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mTvGroupName.setText(allGroupsList.get(position).getTitle());

        // The icon is redrawn from the selection list on every bind, so a recycled row never keeps
        // the tick of the group it showed before.
        if (selectedGroupArrayList.contains(allGroupsList.get(position).getId().toString().trim())) {
            holder.mIvSelectGroup.setImageDrawable(addParticipantsAlbumActivity.getResources().getDrawable(R.drawable.ic_ok));
        } else {
            holder.mIvSelectGroup.setImageDrawable(addParticipantsAlbumActivity.getResources().getDrawable(R.drawable.ic_circle));
        }



        holder.mRlSelectGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed icon is the row's selection state. A fresh getDrawable call
                // returns a new Drawable that shares its ConstantState with others loaded from the
                // same resource, so this comparison tells whether the unselected circle is
                // showing.
                if (holder.mIvSelectGroup.getDrawable().getConstantState().equals(addParticipantsAlbumActivity.getResources().getDrawable(R.drawable.ic_circle).getConstantState())) {

                    selectedGroupArrayList.add(allGroupsList.get(position).getId().toString().trim());
                    holder.mIvSelectGroup.setImageDrawable(addParticipantsAlbumActivity.getResources().getDrawable(R.drawable.ic_ok));


                } else {
                    // The contains guard matters because indexOf would give -1 and remove(-1)
                    // would throw; only the first matching entry is removed.
                    if (selectedGroupArrayList.contains(allGroupsList.get(position).getId().toString().trim())) {
                        selectedGroupArrayList.remove(selectedGroupArrayList.indexOf(allGroupsList.get(position).getId().toString().trim()));
                    }
                    holder.mIvSelectGroup.setImageDrawable(addParticipantsAlbumActivity.getResources().getDrawable(R.drawable.ic_circle));
                }
            }
        });


        holder.mIvDeleteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's YES handler has no link to a row, so the id and position are stored
                // here for deleteGroups to read.
                mGroupId = allGroupsList.get(position).getId().toString().trim();
                mPosition = position;

                // The isShowing check keeps a second tap from calling show again on the dialog
                // that is already open.
                if (!deleteGroupDialog.isShowing()) {
                    deleteGroupDialog.show();
                    // Button colours are set only after show, because an AlertDialog creates its
                    // buttons when it is first shown and getButton gives null before that.
                    Button nbutton = deleteGroupDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(addParticipantsAlbumActivity.getResources().getColor(R.color.dialog_text_background));

                    Button pbutton = deleteGroupDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(addParticipantsAlbumActivity.getResources().getColor(R.color.dialog_text_background));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allGroupsList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView  mTvGroupName;
        RelativeLayout   mRlSelectGroup;
        ImageView  mIvSelectGroup, mIvDeleteGroup;


        public ViewHolder(View itemView) {
            super(itemView);

            mTvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            mRlSelectGroup = (RelativeLayout) itemView.findViewById(R.id.rl_select_group);

            mIvSelectGroup = (ImageView) itemView.findViewById(R.id.iv_select_group);
            mIvDeleteGroup = (ImageView) itemView.findViewById(R.id.iv_delete_group);
        }
    }


    /**
     * Sends the delete request for mGroupId with the stored user id and auth token, showing a
     * loading wheel until a callback runs. Either preference that is unset is sent as an empty
     * string. The call is asynchronous, so the list only changes later, in the success callback,
     * at the stored mPosition.
     */
    void deleteGroups() {

        try {

            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, addParticipantsAlbumActivity);
            CallProgressWheel.showLoadingDialog(addParticipantsAlbumActivity, "Loading...");

            /*
             * Put the parameters in HashMap which requires for API Calling
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(addParticipantsAlbumActivity, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(addParticipantsAlbumActivity, "PREF_KEY_AUTH_TOKEN", ""));
            params.put("group_id", mGroupId);

            // The auth token is kept out of the log
            HashMap<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("auth_token");
            Log.d("Parameters----", "" + loggedParams.toString());


            // Retrofit 1 style callback: success receives the parsed body, failure receives any
            // network or conversion error, and both paths end by dismissing the loading wheel.
            mWebApi.deleteGroups(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {

                    com.ralneren.pixal.utils.Log.d("GroupsAdapter", "Success " + commonResponse.toString());

                    // Exceptions during handling, such as a null description or status, are caught
                    // here so that the wheel dismissal below still runs.
                    try {
                        Utility.showToastMessageShort(addParticipantsAlbumActivity, commonResponse.getDescription().toString());

                        // Only status "200" changes the list: the row at mPosition is removed and
                        // the whole list is redrawn. Status "3000" opens the session-expired
                        // dialog with the blocked-by-admin text, and any other status only shows
                        // the description.
                        if (commonResponse.getStatus().equals("200")) {
                            allGroupsList.remove(mPosition);
                            notifyDataSetChanged();
                            getResponsedeleteGroup(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(addParticipantsAlbumActivity, commonResponse, addParticipantsAlbumActivity.getResources().getString(R.string.blocked_by_admin));
                        } else {
                            Utility.showToastMessageShort(addParticipantsAlbumActivity, commonResponse.getDescription().toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Utility.showToastMessageShort(addParticipantsAlbumActivity, "Some unknown error occured");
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


    private void getResponsedeleteGroup(ResponsePojo commonResponse) {
        commonResponse.getData();
    }


    /**
     * Builds the confirmation dialog once. setCancelable(false) blocks closing it with back or an
     * outside tap, so the user must choose NO, which cancels it, or YES, which runs deleteGroups
     * with the id stored by the latest delete tap.
     */
    void setUpDeleteGroupDialog() {

        try {

            deleteGroupDialogBuilder = new AlertDialog.Builder(addParticipantsAlbumActivity, R.style.MyAlertDialogStyle);

            deleteGroupDialogBuilder.setTitle("Delete group");
            deleteGroupDialogBuilder.setMessage("Are you sure you want to delete the group?")
                    .setCancelable(false)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteGroupDialog.cancel();
                        }
                    })
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteGroups();
                        }
                    });
            deleteGroupDialog = deleteGroupDialogBuilder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
