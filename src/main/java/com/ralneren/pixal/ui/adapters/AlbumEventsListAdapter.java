/*
 * Shows one RecyclerView list in one of three modes, picked by the type string given at
 * construction: albums, events, or the participants of an album. The album and participant
 * constructors fill the album list and the event constructor fills the event list. getItemCount
 * and onBindViewHolder then read whichever list the type selects. Each row shows a title and an
 * image loaded with Glide from the configured base URL. Album and event rows open a detail screen
 * with a right-slide transition when tapped, while participant rows have no tap action and hide
 * their arrow.
 */
package com.ralneren.pixal.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.Config;
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.model.AllEventsPojo;
import com.ralneren.pixal.ui.activities.AlbumDetailOwner;
import com.ralneren.pixal.ui.activities.AlbumDetailParticipantActivity;
import com.ralneren.pixal.ui.activities.AppSettingsActivity;
import com.ralneren.pixal.ui.activities.EventsDetailPage;

import java.util.ArrayList;

public class AlbumEventsListAdapter extends RecyclerView.Adapter<AlbumEventsListAdapter.ViewHolder> {
    /**
     * Each constructor assigns only one of the two lists and the other stays null, so the type
     * passed in must match the constructor that was used.
     */
    ArrayList<AllAlbumPojo> mAlbumsList;
    Activity context;
    ArrayList<AllEventsPojo> mEventsList;
    /**
     * Mode key compared against TYPE_ALBUM, TYPE_EVENT and TYPE_ALBUM_PARTICIPANT_DETAIL; any
     * other value gives an empty list, because getItemCount returns 0 for it.
     */
    String type;

    public AlbumEventsListAdapter(AppSettingsActivity appSettingsActivity, ArrayList<AllAlbumPojo> mAlbumsList, String type) {
        this.mAlbumsList = mAlbumsList;
        this.context = appSettingsActivity;
        this.type = type;
    }

    /**
     * Event-mode constructor fills mEventsList and leaves mAlbumsList null; the trailing string
     * argument is not kept.
     */
    public AlbumEventsListAdapter(AppSettingsActivity appSettingsActivity, ArrayList<AllEventsPojo> events, String typeEvent, String s) {
        this.mEventsList = events;
        this.context = appSettingsActivity;
        this.type = typeEvent;
    }

    public AlbumEventsListAdapter(AlbumDetailParticipantActivity albumDetailParticipantActivity, ArrayList<AllAlbumPojo> arrayList, String typeAlbumParticipantDetail) {
        this.context = albumDetailParticipantActivity;
        this.mAlbumsList = arrayList;
        this.type = typeAlbumParticipantDetail;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every mode shares one row layout; attachToRoot is false because RecyclerView adds the
        // row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems_album_events, parent, false);

        ViewHolder vhItem = new ViewHolder(v);

        return vhItem;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (type.equals("TYPE_ALBUM")) {
            // The listener is reattached on every bind, so a recycled row always opens the item
            // for the position captured here.
            holder.mRlAlbumEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Owner flag "1" opens the owner screen and "0" the participant screen,
                        // both keyed by album_id; any other value makes the tap do nothing.
                        if (mAlbumsList.get(position).getOwner().equals("1")) {
                            Intent intent = new Intent(context, AlbumDetailOwner.class);
                            intent.putExtra("album_id", mAlbumsList.get(position).getAlbum_id());
                            context.startActivity(intent);
                            // Called right after startActivity so the new screen slides in from
                            // the right.
                            context.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        } else if (mAlbumsList.get(position).getOwner().equals("0")) {
                            Intent intent = new Intent(context, AlbumDetailParticipantActivity.class);
                            intent.putExtra("album_id", mAlbumsList.get(position).getAlbum_id());
                            context.startActivity(intent);
                            context.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.mTvTitle.setText(mAlbumsList.get(position).getAlbum_name());
            // The address is the base URL, a slash, then the album's relative picture path.
            // thumbnail(0.5f) shows a half-resolution version first, and the default album
            // drawable shows until the load finishes.
            Glide.with(context)
                    .load(Config.getBaseURL() + "/" + mAlbumsList.get(position).getAlbum_pic_url())
                    .thumbnail(0.5f)
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_default_thumbnail_album_detail))
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mIvAlbumImage);
        } else if (type.equals("TYPE_EVENT")) {

            holder.mRlAlbumEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, EventsDetailPage.class);
                        intent.putExtra("EVENT_ID", mEventsList.get(position).getEvent_id());
                        intent.putExtra("EVENT_NAME", mEventsList.get(position).getEvent_name());
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.mTvTitle.setText(mEventsList.get(position).getEvent_name());
            Glide.with(context)
                    .load(Config.getBaseURL() + "/" + mEventsList.get(position).getEvent_pic_url())
                    .thumbnail(0.5f)
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_default_thumbnail_album_detail))
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mIvAlbumImage);
        } else if (type.equals("TYPE_ALBUM_PARTICIPANT_DETAIL")) {
            // Participant rows get no click listener and the arrow is hidden; the row shows the
            // participant's name and image, with the user icon as placeholder.
            try {
                holder.mIvArrow.setVisibility(View.GONE);

                holder.mTvTitle.setText(mAlbumsList.get(position).getName());
                Glide.with(context)
                        .load(Config.getBaseURL() + "/" + mAlbumsList.get(position).getParticipant_image())
                        .thumbnail(0.5f)
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_user))
                        .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mIvAlbumImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {

        // Album and participant modes count the album list and event mode counts the event list;
        // an unrecognised type gives zero rows.
        return type.equals("TYPE_ALBUM") ? mAlbumsList.size() :
                type.equals("TYPE_EVENT") ? mEventsList.size() :
                        type.equals("TYPE_ALBUM_PARTICIPANT_DETAIL") ? mAlbumsList.size() : 0;
    }

    /**
     * Holds the row's tap target, title, image and arrow, looked up once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlAlbumEvent;
        TextView mTvTitle;
        ImageView mIvAlbumImage, mIvArrow;


        public ViewHolder(View itemView) {
            super(itemView);

            mRlAlbumEvent = (RelativeLayout) itemView.findViewById(R.id.rl_album_event);
            mIvAlbumImage = (ImageView) itemView.findViewById(R.id.iv_img);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            mIvArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

        }
    }
}
