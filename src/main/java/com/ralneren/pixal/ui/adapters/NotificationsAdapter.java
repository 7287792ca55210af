/*
 * Shows a list of notification records as rows in a RecyclerView. Each row shows the title,
 * description and date, and loads an album image from the server. Tapping a row whose notification
 * id is "1" opens the album detail screen for that album. Rows are inflated in onCreateViewHolder
 * with their child views cached in ViewHolder, then filled again for each position in
 * onBindViewHolder.
 */
package com.ralneren.pixal.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.Config;
import com.ralneren.pixal.model.NotificationsPojo;
import com.ralneren.pixal.ui.activities.AlbumDetailParticipantActivity;
import com.ralneren.pixal.ui.activities.NotificationsActicity;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {


    /**
     * Held by reference from the caller; getItemCount and binding read it directly, so the adapter
     * must be notified after the list changes.
     */
    ArrayList<NotificationsPojo> allNotificationsList;
    /**
     * The hosting activity, used to start activities, read drawables and scope Glide loads.
     */
    Context context;

    public NotificationsAdapter(NotificationsActicity mActivity, ArrayList<NotificationsPojo> allNotifications) {
        allNotificationsList = allNotifications;
        context = mActivity;

    }

    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems_notifications, parent, false);
        NotificationsAdapter.ViewHolder vhItem = new NotificationsAdapter.ViewHolder(v);

        return vhItem;
    }

    @Override
    public void onBindViewHolder(NotificationsAdapter.ViewHolder holder, final int position) {


        holder.mTvNotificationTitle.setText(allNotificationsList.get(position).getTitle());
        holder.mTvDescription.setText(allNotificationsList.get(position).getDescription());
        holder.mTvNotificationTime.setText(allNotificationsList.get(position).getDate());

        // The listener is replaced on every bind, and it reads the list at the position captured
        // when the row was bound.
        holder.mLlNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only id "1" navigates: it passes the album id and a "NOTIFICATION" marker extra;
                // "2" and any other id do nothing.
                if (allNotificationsList.get(position).getNotification_id().equals("1")){
                    Intent intent =new Intent(context,AlbumDetailParticipantActivity.class);
                    Log.d("MyFirebaseMessaging","activity_id"+allNotificationsList.get(position).getAlbum_id());
                    intent.putExtra("album_id",allNotificationsList.get(position).getAlbum_id());
                    intent.putExtra("NOTIFICATION","NOTIFICATION");
                    context.startActivity(intent);
                }
                else if (allNotificationsList.get(position).getNotification_id().equals("2")){
                }

            }
        });


        // The stored picture path is relative, so if getAlbum_pic returns "a/b.jpg" the result is
        // the base URL followed by "/a/b.jpg".
        String absolutePath = Config.getBaseURL() + "/" + allNotificationsList.get(position).getAlbum_pic();

        // A half-size thumbnail shows first, then the full image fades in; the placeholder fills
        // recycled rows until loading finishes, and ALL caches both source and resized images on
        // disk.
        Glide.with(context)
                .load(absolutePath)
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(context.getResources().getDrawable(R.drawable.ic_default_thumbnail_album_detail))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mIvNotificationImage);


    }


    @Override
    public int getItemCount() {
        return allNotificationsList.size();
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvNotificationImage;
        TextView mTvNotificationTitle, mTvDescription, mTvNotificationTime;
        LinearLayout mLlNotifications;

        public ViewHolder(View itemView) {
            super(itemView);

            mIvNotificationImage = (ImageView) itemView.findViewById(R.id.iv_notification_img);
            mTvNotificationTitle = (TextView) itemView.findViewById(R.id.tv_notification_title);
            mTvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            mTvNotificationTime = (TextView) itemView.findViewById(R.id.tv_time);
            mLlNotifications = (LinearLayout) itemView.findViewById(R.id.ll_notifications);

        }
    }


}
