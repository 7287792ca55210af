/*
 * Binds a list of comments into RecyclerView rows, each showing the commenter's name, the comment
 * text, a posting time and an avatar. The constructor keeps the caller's list by reference, so
 * getItemCount and onBindViewHolder read whatever that list holds when the view asks, and the
 * caller must notify the adapter after changing it. onCreateViewHolder inflates a row, and the
 * holder looks up its four views once, so binding only sets values.
 */
package com.ralneren.pixal.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.model.CommentPojo;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.RecyclerViewHolders> {

    private Context context;

    private String mSiteUrl;

    ArrayList<CommentPojo> mCommentList;

    public CommentListAdapter(Context context, ArrayList<CommentPojo> CommentList, String siteUrl) {
        mCommentList = new ArrayList<>();
        this.context = context;
        this.mCommentList = CommentList;
        mSiteUrl = siteUrl;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_view, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        // Any exception while binding is caught and printed, so one bad comment leaves its row
        // partly filled instead of crashing the list.
        try {
            // A null user name leaves the name view as it was, so a recycled row can still show
            // the previous comment's name.
            if (mCommentList.get(position).getUser_name() != null) {
                holder.mTvUserName.setText(mCommentList.get(position).getUser_name());
            }

            holder.mTvUserComment.setText(mCommentList.get(position).getComment_description());

            // Utility.getSpecificDateFormat returns parts joined by "_", so "A_B" splits into
            // {"A","B"}. When the first part equals Utility.today_Time, only the second part is
            // shown; otherwise the full date from Utility.getCommentDateFormat is used. A string
            // without "_" gives a one-element array, so t_date[1] throws and the outer catch
            // handles it.
            String[] t_date = Utility.getSpecificDateFormat(mCommentList.get(position).getDate_and_time()).split("_");
            if (t_date[0].equals(Utility.today_Time)) {
                holder.mCommentTime.setText(t_date[1]);
            } else {
                holder.mCommentTime.setText(Utility.getCommentDateFormat(mCommentList.get(position).getDate_and_time()));
            }

            // The avatar path is appended to a fixed host prefix. A null or empty path falls back
            // to the bundled ic_user drawable, which also replaces any image left over from a
            // recycled row.
            if (mCommentList.get(position).getUser_image_url() != null && !mCommentList.get(position).getUser_image_url().isEmpty()) {
                try {

                    Glide.with(context)
                            .load("http://media.example/" + mCommentList.get(position).getUser_image_url())
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.mIvUserImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.mIvUserImage.setImageResource(R.drawable.ic_user);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return this.mCommentList.size();
    }


    public class RecyclerViewHolders extends RecyclerView.ViewHolder {

        private TextView mTvUserComment;
        private TextView mTvUserName;
        private TextView mCommentTime;
        private ImageView mIvUserImage;

        public RecyclerViewHolders(View itemView) {
            super(itemView);

            mTvUserComment = (TextView) itemView.findViewById(R.id.tv_user_commenttxt);
            mIvUserImage = (ImageView) itemView.findViewById(R.id.iv_user_image);
            mCommentTime = (TextView) itemView.findViewById(R.id.tv_comment_time);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        }


    }
}
