/*
 * Shows album images as feed rows, each with the uploader's name and photo, a comment count, a
 * relative time, the image's hashtags and a report control. Relative image and profile paths are
 * joined to the site URL given at construction and loaded with Glide. Taps are not handled here.
 * The comment count and the report control pass the row's position and data to the UpdateComment
 * and ReportAnImage callbacks the caller supplied, which handle what follows.
 */
package com.ralneren.pixal.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralneren.pixal.R;
import com.ralneren.pixal.interfaces.ReportAnImage;
import com.ralneren.pixal.interfaces.UpdateComment;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;

public class ImagesCommentAdapter extends RecyclerView.Adapter<ImagesCommentAdapter.RecyclerViewHolders> {
    /**
     * Row data, held as the same list object the constructor received.
     */
    ArrayList<AlbumImagePojo> mImagesCommentList = new ArrayList<>();
    private Context context;
    private ReportAnImage mReportImage;
    private String mAlbumName;
    /**
     * Prefix for every relative path. It is joined with plain concatenation, with no separator
     * added, so it must end exactly where the stored paths begin.
     */
    private String mSiteUrl;
    private UpdateComment mUpdateComment;

    public ImagesCommentAdapter(Context context, ArrayList<AlbumImagePojo> imagesCommentList, String siteUrl, ReportAnImage mReportImageInterface, String albumName, UpdateComment updateCommentInterface) {
        this.context = context;
        this.mImagesCommentList = imagesCommentList;
        mSiteUrl = siteUrl;
        mReportImage = mReportImageInterface;
        mAlbumName = albumName;
        mUpdateComment = updateCommentInterface;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_comment_view, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {

        // All binding runs in one try block. An exception, such as a null is_reported or user_id,
        // skips the remaining steps for that row and leaves those views as a recycled row last
        // showed them; the click listeners below are still attached.
        try {
            holder.mUserName.setText(mImagesCommentList.get(position).getUsername());
            // The count gets a fixed suffix, e.g. 3 becomes "3 Comment(s)".
            holder.mTvCommentCount.setText(mImagesCommentList.get(position).getComment_count() + " Comment(s)");

            if (Utility.getSpecificDateFormat(mImagesCommentList.get(position).getDate_and_time()).split("_")[0].equals(Utility.today_Time)) {
                holder.mCommentTime.setText(Helper.convert_time_ago(mImagesCommentList.get(position).getDate_and_time()));
            } else {
                holder.mCommentTime.setText(Helper.convert_time_ago(mImagesCommentList.get(position).getDate_and_time()));
            }


            if (mImagesCommentList.get(position).getImage_hashtags() != null && !mImagesCommentList.get(position).getImage_hashtags().isEmpty()) {
                // The converted tag string is normalised: doubled marks collapse, then each mark
                // gets a leading space. For example, "#Sun##Sea" becomes " #Sun #Sea", which is
                // shown as " #sun #sea".
                String hashtag = Helper.ConvertHashString(mImagesCommentList.get(position).getImage_hashtags()).replace("##", "#").replace("#", " #");
                holder.mTvHashTag.setText(hashtag.toLowerCase());

            } else {
                holder.mTvHashTag.setText("");
            }

            // A missing or empty profile path shows ic_user directly. Otherwise ic_user is only
            // the placeholder while Glide loads, and dontAnimate makes the loaded photo replace it
            // at once with no cross-fade.
            if (mImagesCommentList.get(position).getUser_profile_image() != null && !mImagesCommentList.get(position).getUser_profile_image().isEmpty()) {
                try {
                    Glide.with(context)
                            .load(mSiteUrl + mImagesCommentList.get(position).getUser_profile_image())
                            .placeholder(R.drawable.ic_user)
                            .dontAnimate()
                            .into(holder.mIvUserImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                holder.mIvUserImage.setImageResource(R.drawable.ic_user);
            }


            if (mImagesCommentList.get(position).getImage_url() != null && !mImagesCommentList.get(position).getImage_url().isEmpty()) {


                try {
                    // Any "200*200" in the stored path is swapped for "original" before loading,
                    // e.g. "a/200*200/b.jpg" becomes "a/original/b.jpg".
                    Glide.with(context)
                            .load(mSiteUrl + mImagesCommentList.get(position).getImage_url().replace("200*200", "original"))
                            .dontAnimate()
                            .into(holder.mAlbumImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Without a URL the view gets a plain light grey colour resource, so a recycled
                // row does not keep an earlier image.
                holder.mAlbumImage.setImageResource(R.color.light_grey);

            }


            // An is_reported value of "0" shows the report icon and enables the control. Any other
            // value shows the abuse icon and disables the control, and a disabled view does not
            // deliver the click below.
            if (mImagesCommentList.get(position).getIs_reported().equalsIgnoreCase("0")) {
                holder.mIvReported.setImageResource(R.drawable.ic_reportabuse);
                holder.mLlReportAbuse.setEnabled(true);
            } else {
                holder.mIvReported.setImageResource(R.drawable.ic_abuse);
                holder.mLlReportAbuse.setEnabled(false);
            }


            // The report control is hidden on images whose user id equals the stored user id; an
            // unset preference reads as an empty string.
            if (mImagesCommentList.get(position).getUser_id().equals(PreferenceHandler.readString(context, "PREF_KEY_USER_ID", ""))) {
                holder.mLlReportAbuse.setVisibility(View.GONE);
            } else {
                holder.mLlReportAbuse.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.mTvCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row index, site URL, album name and the item itself, so the handler
                // needs nothing else from this adapter.
                mUpdateComment.updateComment(position, mSiteUrl, mAlbumName, mImagesCommentList.get(position));
            }
        });

        holder.mLlReportAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the image id, owner id and current reported flag; the two trailing
                // arguments are always empty strings from this adapter.
                mReportImage.reportAnImage(position, mImagesCommentList.get(position).getImage_id(), mImagesCommentList.get(position).getUser_id(), mImagesCommentList.get(position).getIs_reported(), "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mImagesCommentList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        public TextView mUserName;
        public TextView mTvHashTag;
        public ImageView mIvUserImage;
        public TextView mTvCommentCount;
        public ImageView  mAlbumImage;
        public TextView mCommentTime;
        public ImageView mIvReported;
        private LinearLayout mLlReportAbuse;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            mUserName = (TextView) itemView.findViewById(R.id.tv_u_name_);
            mTvHashTag = (TextView) itemView.findViewById(R.id.tv_hash_tag);
            mTvCommentCount = (TextView) itemView.findViewById(R.id.tv_comnt_count_);
            mIvUserImage = (ImageView) itemView.findViewById(R.id.iv_user_img);
            mAlbumImage = (ImageView) itemView.findViewById(R.id.iv_album_image_);
            mCommentTime = (TextView) itemView.findViewById(R.id.tv_time_);
            mLlReportAbuse = (LinearLayout) itemView.findViewById(R.id.ll_report_image);
            mIvReported = (ImageView) itemView.findViewById(R.id.iv_is_reported);
        }
    }
}
