/*
 * Shows locally stored images and videos, where a row whose date differs from the row before it is
 * drawn as a date label and every other row as a media tile. getItemViewType picks the type by
 * comparing each item's date_and_time with the previous item's, and both onCreateViewHolder and
 * onBindViewHolder switch on that type. Tiles load images from their file paths through Glide,
 * while paths ending in ".mp4" get a video thumbnail and a play icon.
 */
package com.ralneren.pixal.ui.adapters;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.model.AlbumImagePojo;

import java.io.File;
import java.util.ArrayList;

public class MultiViewTypeAdapter extends RecyclerView.Adapter {

    int total_types;
    Context mContext;
    /**
     * Scratch value that getItemViewType rewrites from the list on every call, so the assignment
     * at the end of onBindViewHolder has no effect on view types.
     */
    private String mPreviousDate = "";
    private boolean fabStateVolume = false;
    private ArrayList<AlbumImagePojo> mPixalImagesList;
    private int mViewType = -1; // -1 for nothing, 1 for text view, 2 for image view



    public MultiViewTypeAdapter(ArrayList<AlbumImagePojo> data, Context context) {
        mPixalImagesList = data;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;

        // Type 1 inflates the date row and type 2 the grid tile.
        switch (viewType) {

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item_view, parent, false);
                holder = new TextTypeViewHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_images_grid_view, parent, false);
                holder = new ImageTypeViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        String date = mPixalImagesList.get(position).getDate_and_time();
        // The previous date is read from the list, so the result depends only on position.
        // Example: dates A, A, B give types 1, 2, 1. The first row is compared with "" and is
        // therefore a date row unless its own date is empty.
        mPreviousDate = position == 0 ? "" : mPixalImagesList.get(position - 1).getDate_and_time();

        if (!mPreviousDate.equalsIgnoreCase(date)) {
            mViewType = 1;
        } else {
            mViewType = 2;
        }


        switch (mViewType) {
            case 1:
                mViewType = 1;
                break;
            case 2:
                mViewType = 2;
                break;

            default:
                mViewType = -1;
                break;
        }
        return mViewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {

        // Switching on the holder's own type keeps each cast matched to the holder class that
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {


            // A date row shows only the item's stored date string, not its media.
            case 1:
                ((TextTypeViewHolder) holder).txtType.setText(mPixalImagesList.get(listPosition).getDate_and_time());
                break;

            case 2:


                // The ".mp4" test is case-sensitive, so every other path, including ".MP4", is
                // loaded by Glide as an image.
                if (!mPixalImagesList.get(listPosition).getLocal_storage_path().endsWith(".mp4")) {
                    ((ImageTypeViewHolder) holder).mImagePlayIcon.setVisibility(View.GONE);

                    try {
                        // DiskCacheStrategy.ALL keeps both the source and the resized result on
                        // disk.
                        Glide.with(mContext)
                                .load(Uri.fromFile(new File(mPixalImagesList.get(listPosition).getLocal_storage_path())))
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(((ImageTypeViewHolder) holder).mImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing first cancels any Glide load still pending for this recycled view,
                    // which would otherwise overwrite the thumbnail when it finished.
                    // createVideoThumbnail then decodes the frame on the calling thread.
                    Glide.clear(((ImageTypeViewHolder) holder).mImage);
                    ((ImageTypeViewHolder) holder).mImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                            mPixalImagesList.get(listPosition).getLocal_storage_path(), MediaStore.Video.Thumbnails.MINI_KIND));
                    ((ImageTypeViewHolder) holder).mImagePlayIcon.setVisibility(View.VISIBLE);
                }


                break;
        }
        mPreviousDate = mPixalImagesList.get(listPosition).getDate_and_time();

    }

    @Override
    public int getItemCount() {
        return mPixalImagesList.size();
    }

    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {

        TextView txtType;
        CardView cardView;

        public TextTypeViewHolder(View itemView) {
            super(itemView);
            this.txtType = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView mContactName;
        public ImageView mImage;
        private ImageView mImagePlayIcon;

        public ImageTypeViewHolder(View itemView) {
            super(itemView);
            this.mContactName = (TextView) itemView.findViewById(R.id.tv_items);
            this.mImage = (ImageView) itemView.findViewById(R.id.iv_image);
            mImagePlayIcon = (ImageView) itemView.findViewById(R.id.iv_video_play);
        }
    }
}
