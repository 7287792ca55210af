/*
 * Binds a list of albums to rows that each show the album name, a horizontal strip of thumbnails
 * and a "view all" link. The strip is built by inflating one item view per image. The
 * passing-context string picks the image source: "HUB" loads server images by prefixing the site
 * URL, and "PHOTO" loads local files or video frames and badges items that are both shared and
 * uploaded. Tapping a thumbnail or the link starts another activity, with album identifiers in the
 * intent extras. Each position gets its own view type, and the grid's tag records the list it was
 * filled from, so a row is not filled again for an equal list.
 */
package com.ralneren.pixal.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.model.AllAlbumPojo;
import com.ralneren.pixal.model.ImagesPojo;
import com.ralneren.pixal.ui.activities.AlbumImagesActivity;
import com.ralneren.pixal.ui.activities.AlbumSingleImageViewActvity;
import com.ralneren.pixal.ui.activities.ImagesCommentsActivity;
import com.ralneren.pixal.ui.activities.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;

public class AllAlbumViewAdapter extends RecyclerView.Adapter<AllAlbumViewAdapter.RecyclerViewHolders> {

    /**
     * Holds the caller's list reference from the constructor, not a copy, so changes made to that
     * list are seen by getItemCount and binding; the initial empty list is replaced at once.
     */
    ArrayList<AllAlbumPojo> mAllAlbumList = new ArrayList<>();
    private Context context;
    /**
     * Prefix joined to each relative image URL in HUB mode, and passed to the opened screens as
     * "baseurl".
     */
    private String mSiteUrl;
    /**
     * Compared case-insensitively with "HUB" and "PHOTO"; any other value leaves the inflated
     * thumbnails empty and sends thumbnail taps to the comments screen.
     */
    private String mPassingContext;
    private int mPostion;

    /**
     * passing_activity must be non-null for albums with images, because binding calls
     * equalsIgnoreCase on it; a null would throw inside the bind's try block and leave the row
     * partly filled.
     */
    public AllAlbumViewAdapter(Context context, ArrayList<AllAlbumPojo> mAllAlbum, String mSiteUrl, String passing_activity) {
        this.context = context;
        mAllAlbumList = mAllAlbum;
        this.mSiteUrl = mSiteUrl;
        this.mPassingContext = passing_activity;
    }

    @Override
    public AllAlbumViewAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached (false), because
        // RecyclerView attaches item views itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_album_item_view, parent, false);
        AllAlbumViewAdapter.RecyclerViewHolders rcv = new AllAlbumViewAdapter.RecyclerViewHolders(layoutView);
        return rcv;
    }

    /**
     * Fills a row only when its grid is not already tagged with an equal list. Because
     * getItemViewType gives every position its own type, a holder is only rebound at its own
     * position, and this check keeps thumbnails from being appended a second time. Any exception
     * is printed and leaves the row partly bound.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, @SuppressLint("RecyclerView") final int position) {

        try {

            if (mAllAlbumList.size() > 0) {
                // The tag marks a grid whose thumbnails were already added for this list
                if (holder.mLlImagesGrid.getTag() == null || !holder.mLlImagesGrid.getTag().equals(mAllAlbumList)) {

                    holder.mTvAlbumName.setText(mAllAlbumList.get(position).getAlbum_name());
                    // A null or empty images array skips the strip and turns the link into a
                    // disabled "no image found" label.
                    if (mAllAlbumList.get(position).getImages_array() != null && mAllAlbumList.get(holder.getAdapterPosition()).getImages_array().size() > 0) {

                        holder.mTvViewAll.setEnabled(true);

                        Log.e("", "++++++++++++++++++++++++++++++++++++++++++++++" + mAllAlbumList.get(holder.getAdapterPosition()).getImages_array().size());
                        // Each image gets its own inflated frame; for three images the grid
                        // receives three 200×200 px frames with 2 px side margins, so the strip is
                        // 3 × 204 = 612 px wide.
                        for (int i = 0; i < mAllAlbumList.get(position).getImages_array().size(); i++) {

                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            FrameLayout layoutItem = (FrameLayout)
                                    inflater.inflate(R.layout.list_item_comment, null, false);
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(200, 200);
                            params.setMargins(2, 0, 2, 0);
                            layoutItem.setLayoutParams(params);

                            ImageView imageView = (ImageView) layoutItem.findViewById(R.id.iv_video);
                            ImageView ivIcon = (ImageView) layoutItem.findViewById(R.id.iv_video_icon);
                            ImageView ivSharedIcon = (ImageView) layoutItem.findViewById(R.id.iv_icon_shared);
                            // Both overlay icons start hidden, and only the PHOTO branch below
                            // shows them.
                            ivIcon.setVisibility(View.GONE);
                            ivSharedIcon.setVisibility(View.GONE);

                            imageView.setPadding(2, 2, 2, 2);
                            imageView.setMinimumWidth(200);
                            imageView.setMinimumHeight(200);

                            // The view id is the image's index in the album; the single-image
                            // screen receives it as "position".
                            imageView.setId(i);

                            if (mPassingContext.equalsIgnoreCase("HUB")) {

                                // Server images are requested at 200×200 with centre crop and
                                // cached on disk; items with a null or empty URL keep an empty
                                // frame.
                                if (mAllAlbumList.get(position).getImages_array().get(i).getImages_url() != null && !mAllAlbumList.get(holder.getAdapterPosition()).getImages_array().get(i).getImages_url().isEmpty()) {
                                    Glide.with(context)
                                            .load(mSiteUrl + mAllAlbumList.get(holder.getAdapterPosition()).getImages_array().get(i).getImages_url())
                                            .crossFade()
                                            .override(200, 200)
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(imageView);

                                }
                            }

                            if (mPassingContext.equalsIgnoreCase("PHOTO")) {
                                // The shared badge needs both flags equal to "1", ignoring case;
                                // if either getter returned null, the call would throw and the
                                // outer handler would end this row's loop.
                                if (mAllAlbumList.get(position).getImages_array().get(i).getIs_shared().equalsIgnoreCase("1") && mAllAlbumList.get(position).getImages_array().get(i).getIs_uploaded().equalsIgnoreCase("1")) {
                                    ivSharedIcon.setVisibility(View.VISIBLE);
                                }
                                // A path ending in .mp4 in any letter case is treated as video: a
                                // frame is extracted and the play icon shown. Any other non-null
                                // path is loaded as an image file.
                                if (mAllAlbumList.get(position).getImages_array().get(i).getLocal_storage_path() != null && !mAllAlbumList.get(holder.getAdapterPosition()).getImages_array().get(i).getLocal_storage_path().isEmpty()
                                        && mAllAlbumList.get(position).getImages_array().get(i).getLocal_storage_path().toUpperCase().endsWith(".MP4")) {
                                    try {
                                        // MICRO_KIND asks for a small square frame;
                                        // createVideoThumbnail returns null when no frame can be
                                        // read, which leaves the view blank.
                                        Bitmap bitmap = createThumbnailFromPath(mAllAlbumList.get(position).getImages_array().get(i).getLocal_storage_path(), MediaStore.Images.Thumbnails.MICRO_KIND);
                                        ivIcon.setVisibility(View.VISIBLE);
                                        imageView.setImageBitmap(bitmap);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else if (mAllAlbumList.get(position).getImages_array().get(i).getLocal_storage_path() != null) {
                                    // Local files skip both Glide's disk and memory caches, so a
                                    // changed file at the same path is read again instead of
                                    // served from cache.
                                    Glide.with(context)
                                            .load(Uri.fromFile(new File(mAllAlbumList.get(position).getImages_array().get(i).getLocal_storage_path())))
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .override(200, 200)
                                            .centerCrop()
                                            .into(imageView);
                                }

                            }

                            // Copy of the loop index that the listener can capture, since i
                            // changes on each pass.
                            final int finalI = i;
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        // PHOTO items route by file type: videos open the player
                                        // with the raw path, and images open the single-image
                                        // viewer at this thumbnail's index. Every other context
                                        // opens the comments screen for this image.
                                        if (mPassingContext.equalsIgnoreCase("PHOTO")) {
                                            if (mAllAlbumList.get(position).getImages_array().get(finalI).getLocal_storage_path().toUpperCase().endsWith(".MP4")) {
                                                Intent intett = new Intent(context, VideoPlayActivity.class);
                                                intett.putExtra("imagepath", mAllAlbumList.get(position).getImages_array().get(finalI).getLocal_storage_path());
                                                context.startActivity(intett);
                                            } else {
                                                Intent intent = new Intent(context, AlbumSingleImageViewActvity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("album_id", mAllAlbumList.get(position).getActivity_id());
                                                bundle.putString("mode_id", mAllAlbumList.get(position).getMode_id());
                                                imageView.getId();
                                                bundle.putInt("position", imageView.getId());
                                                bundle.putString("baseurl", mSiteUrl);
                                                bundle.putInt("index", 77);
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            }
                                        } else {

                                            Bundle bundle = new Bundle();
                                            bundle.putString("baseurl", mSiteUrl);
                                            bundle.putString("album_id", mAllAlbumList.get(position).getActivity_id());
                                            bundle.putString("album_title", mAllAlbumList.get(position).getAlbum_name());
                                            bundle.putString("image_id", mAllAlbumList.get(position).getImages_array().get(finalI).getImage_id());
                                            // Here "position" is the album's row position, not the
                                            // image index sent by the PHOTO branch.
                                            bundle.putInt("position", position);
                                            Intent intent = new Intent(context, ImagesCommentsActivity.class);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Tagging with the whole list, which ArrayList.equals compares element
                            // by element, marks the grid as filled; albums without images never
                            // get a tag.
                            holder.mLlImagesGrid.setTag(mAllAlbumList);
                            holder.mLlImagesGrid.addView(layoutItem);
                        }
                    } else {
                        holder.mTvViewAll.setText(context.getResources().getString(R.string.no_image_found));
                        holder.mTvViewAll.setEnabled(false);
                        // Context.getColor exists only from API 23 (M); older versions use the
                        // Resources method.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.mTvViewAll.setTextColor(context.getColor(R.color.black_light));
                        } else {
                            holder.mTvViewAll.setTextColor(context.getResources().getColor(R.color.black_light));
                        }


                    }

                }

            }

            // Set on every bind, outside the tag check, so the link always opens this position's
            // album; while it is disabled for empty albums it receives no clicks.
            holder.mTvViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent(context, AlbumImagesActivity.class);
                        Bundle bundl = new Bundle();
                        bundl.putString("album_id", mAllAlbumList.get(position).getActivity_id());
                        bundl.putString("album_title", mAllAlbumList.get(position).getAlbum_name());
                        bundl.putString("mode_id", mAllAlbumList.get(position).getMode_id());
                        bundl.putString("ACTIVITY_NAME", mPassingContext);
                        intent.putExtras(bundl);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return this.mAllAlbumList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never hands
        // one row's holder to another position, and each holder keeps the thumbnails built for it.
        return position;
    }

    /**
     * Wraps ThumbnailUtils.createVideoThumbnail; type is a MediaStore thumbnail kind such as
     * MICRO_KIND.
     */
    public Bitmap createThumbnailFromPath(String filePath, int type) {
        return ThumbnailUtils.createVideoThumbnail(filePath, type);
    }

    /**
     * Holds the row's views; the grid field is private yet read directly by the enclosing adapter,
     * which Java allows for inner classes.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        public TextView mTvAlbumName;
        public ImageView mIvImage1;
        public ImageView mIvImage2;
        public ImageView mIvImage3;
        public TextView mNoImages;
        public TextView mTvViewAll;
        public TextView mAlbumLocation;
        public TextView mAlbumTime;
        private LinearLayout mLlImagesGrid;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            mTvAlbumName = (TextView) itemView.findViewById(R.id.tv_album_name);
            mNoImages = (TextView) itemView.findViewById(R.id.tv_no_images);
            mTvViewAll = (TextView) itemView.findViewById(R.id.tv_view_all);
            mAlbumLocation = (TextView) itemView.findViewById(R.id.tv_album_location);
            mAlbumTime = (TextView) itemView.findViewById(R.id.tv_album_time);
            // Container the thumbnail frames are appended to; it also carries the tag that marks
            // it as filled.
            mLlImagesGrid = (LinearLayout) itemView.findViewById(R.id.thumbnails);
        }
    }
}
