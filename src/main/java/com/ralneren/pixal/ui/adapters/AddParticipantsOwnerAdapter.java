/*
 * Lists the participants of an album or event with photo and name, and lets the owner remove one
 * after confirming. A tap on a row's delete control records that participant's user id and row
 * position, then opens a confirmation dialog. Choosing YES sends a "remove" request through the
 * Retrofit API for the album id given at construction. On status 200 the row at the recorded
 * position is dropped and the list refreshed; status 3000 opens the session-expired dialog, and
 * any other status shows the server's description. When the adapter is built for the event page,
 * the delete control is hidden on every row.
 */
package com.ralneren.pixal.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.Config;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.model.AllPixalContactsPojo;
import com.ralneren.pixal.model.DeleteParticipantFromAlbumPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.activities.AlbumDetailOwner;
import com.ralneren.pixal.ui.activities.EventsDetailPage;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddParticipantsOwnerAdapter extends RecyclerView.Adapter<AddParticipantsOwnerAdapter.ViewHolder> {
    /**
     * The caller's list, held by reference, so the removal after a successful request changes it
     * too.
     */
    ArrayList<AllAlbumPojo> mAddedParticipants = new ArrayList<AllAlbumPojo>();
    /**
     * Members sent with the request. It is cleared and refilled with exactly one participant on
     * each delete tap.
     */
    ArrayList<AllPixalContactsPojo> members = new ArrayList<AllPixalContactsPojo>();
    /**
     * A single request object that is reused; each call overwrites all of its fields before
     * sending.
     */
    DeleteParticipantFromAlbumPojo deleteAlbumParticipantPojo = new DeleteParticipantFromAlbumPojo();
    String LOG_TAG="AddParticipantsOwnerAdapter";
    Context context;
    /**
     * Set to true only through the event-page constructor; it hides the delete control.
     */
    Boolean is_event=false;
    String album_id;
    /**
     * Holds the position of the last tapped row until the success callback removes that row.
     */
    int selected_pos;

    /**
     * The album-screen constructor leaves is_event false, so every row keeps its delete control.
     */
    public AddParticipantsOwnerAdapter(AlbumDetailOwner context, ArrayList<AllAlbumPojo> AddedParticipants, String album_id) {
        this.mAddedParticipants=AddedParticipants;
        this.context=context;
        this.album_id=album_id;
    }

    public AddParticipantsOwnerAdapter(EventsDetailPage context, ArrayList<AllAlbumPojo> AddedParticipants, String album_id, Boolean is_event) {
        this.mAddedParticipants=AddedParticipants;
        this.context=context;
        this.album_id=album_id;
        this.is_event=is_event;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvParticipantImage;
            TextView mTvName;
            LinearLayout mLlDeleteParticipant;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvParticipantImage = (ImageView) itemView.findViewById(R.id.iv_img);
            mTvName = (TextView) itemView.findViewById(R.id.title);
            mLlDeleteParticipant = (LinearLayout) itemView.findViewById(R.id.ll_delete_participant);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems_participants_edit_album, parent, false);
        ViewHolder vhItem = new ViewHolder(v);
        return vhItem;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.e("Array list","Position"+mAddedParticipants.size()+"Postion"+position);
        // Rows are read through holder.getAdapterPosition(). The image URL is the base URL plus
        // "/" plus the stored relative path, a half-size thumbnail loads first, and ic_user shows
        // until the image arrives.
        if (mAddedParticipants.get(holder.getAdapterPosition()).getParticipant_image()!= null) {
            Glide.with(context).load(Config.getBaseURL() + "/" + mAddedParticipants.get(holder.getAdapterPosition()).
                    getParticipant_image())
                    .thumbnail(0.5f)
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_user))
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mIvParticipantImage);
        } else {
            // With no image path, clearing any pending load keeps a recycled holder from later
            // showing the previous row's photo.
            Glide.clear(holder.mIvParticipantImage);
            holder.mIvParticipantImage.setImageResource(R.drawable.ic_user);
        }

        holder.mTvName.setText(mAddedParticipants.get(holder.getAdapterPosition()).getName());
        // GONE is set only for events. The flag is the same for every row of this adapter, so no
        // row ever needs it set back.
        if (is_event)
            holder.mLlDeleteParticipant.setVisibility(View.GONE);
        holder.mLlDeleteParticipant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                members.clear();
                // The request's members list carries just this participant's user id.
                members.add(new AllPixalContactsPojo( mAddedParticipants.get(holder.getAdapterPosition()).getParticipant_user_id()));
                selected_pos=position;
                setMaterialDialog();
            }
        });

    }

    @Override
    public int getItemCount() {

        return mAddedParticipants.size();
    }

    //delete participant api call
    void deleteAlbumParticipantApi() {
        // Builds the request from the user id and auth token stored in preferences, the type
        // "remove", the one-entry members list and the album id. It shows a loading dialog and
        // then sends the request asynchronously.
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, context);
            CallProgressWheel.showLoadingDialog(context, "Loading...");
            deleteAlbumParticipantPojo.setUser_id(PreferenceHandler.readString(context,"PREF_KEY_USER_ID",""));
            deleteAlbumParticipantPojo.setAuth_token(PreferenceHandler.readString(context, "PREF_KEY_AUTH_TOKEN", ""));
            deleteAlbumParticipantPojo.setType("remove");
            deleteAlbumParticipantPojo.setMembers(members);
            deleteAlbumParticipantPojo.setActivity_id(album_id);
            Log.d("Parameters----",""+deleteAlbumParticipantPojo.toString());
            mWebApi.deleteAlbumParticipant(deleteAlbumParticipantPojo, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo responsePojo, Response response) {
                    Log.d(LOG_TAG, "Success " + responsePojo.toString());
                    try {
                        // The status arrives as a string: "3000" means the account was blocked and
                        // "200" means success.
                        if (responsePojo.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(context, responsePojo,context.getResources().getString(R.string.blocked_by_admin));
                        } else if (responsePojo.getStatus().equals("200")) {
                            Toast.makeText(context,"Participant removed sucessfully",Toast.LENGTH_SHORT).show();
                            // Removes the row by the position saved at tap time, then redraws the
                            // whole list.
                            mAddedParticipants.remove(selected_pos);
                            notifyDataSetChanged();
                            getProfileData(responsePojo);
                        } else {
                            Utility.showToastMessageShort(context, responsePojo.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissed after the try/catch, so the loading dialog closes even when
                    // handling the response throws.
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        Log.v("error", String.valueOf(error));
                        Utility.showToastMessageShort(context, "Some unknown error occured");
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

    private void getProfileData(ResponsePojo responsePojo) {
    }
    /**
     * Builds a dark-themed confirmation dialog. Only YES starts the removal; CANCEL just closes
     * the dialog.
     */
    public void setMaterialDialog() {
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(context)
                .content("Are you sure to delete Participant?")
                .title("Alert!")
                .theme(Theme.DARK)
                .negativeText("CANCEL")
                .negativeColor(context.getResources().getColor(R.color.dialog_text_background))
                .positiveColor(context.getResources().getColor(R.color.dialog_text_background))
                .positiveText("YES")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteAlbumParticipantApi();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        materialDialog.show();
    }
}
