/*
 * Fills a grid of album media tiles, each drawn from a remote image URL or a local file, with
 * videos shown as generated thumbnails plus a play icon. mPassingContext decides what a tap does:
 * in PHOTO mode it opens a video player or a swipeable viewer of local images, and otherwise a
 * video player or the comments screen. A long press highlights the tile and reports the item to
 * the UpdateImage callback, while mPreviousView remembers the last highlighted frame so it can be
 * reset to white. The built-in filter narrows mAlbumImageList by hashtags or location, and
 * SourceAlbumImageList keeps the full set, so indexes reported to callers refer to the unfiltered
 * list.
 */
package com.ralneren.pixal.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.interfaces.UpdateImage;
import com.ralneren.pixal.interfaces.UpdateView;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.ui.activities.AlbumSingleImageViewActvity;
import com.ralneren.pixal.ui.activities.ImagesCommentsActivity;
import com.ralneren.pixal.ui.activities.VideoPlayActivity;
import com.ralneren.pixal.utils.PreferenceHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllAlbumImagesViewAdapter extends RecyclerView.Adapter<AllAlbumImagesViewAdapter.RecyclerViewHolders>
        implements Filterable {
    /**
     * Rows currently shown; this starts as the constructor's list and is replaced by each filter
     * result.
     */
    ArrayList<AlbumImagePojo> mAlbumImageList = new ArrayList<>();
    /**
     * The full, unfiltered list; filtering always searches this one, and image indexes given to
     * callers are computed against it.
     */
    ArrayList<AlbumImagePojo> SourceAlbumImageList = new ArrayList<>();
    private UpdateImage mUpdateImage;
    private UpdateView mUpdateView;
    private Context context;
    /**
     * mPassingContext selects the behaviour; PHOTO and HUB are the values checked, and both are
     * compared case-insensitively.
     */
    private String mAlbumID, mAlbumTitle, mPassingContext = "";
    /**
     * Frame of the last long-pressed tile; only the long-press handler assigns it, and both
     * handlers reset it to white before acting.
     */
    private FrameLayout mPreviousView = null;
    private ItemFilter mFilter = new ItemFilter();
    private String mBaseUrl;

    public AllAlbumImagesViewAdapter(Context context, ArrayList<AlbumImagePojo> pixalAlbumImagesList, String baseUrl, String albumID, String albumTitle, String passing_context, UpdateImage updateImage, UpdateView updateView) {
        this.context = context;
        this.mBaseUrl = baseUrl;
        this.mAlbumID = albumID;
        this.mAlbumTitle = albumTitle;
        this.mPassingContext = passing_context;
        this.mAlbumImageList = pixalAlbumImagesList;
        this.mUpdateImage = updateImage;
        this.SourceAlbumImageList = pixalAlbumImagesList;
        this.mUpdateView = updateView;
    }

    /**
     * This shorter constructor leaves mAlbumID, mAlbumTitle and mUpdateView null. The tap handler
     * checks mUpdateView before use, and album_id falls back to the null mAlbumID when an item has
     * no activity id.
     */
    public AllAlbumImagesViewAdapter(Activity activity, ArrayList<AlbumImagePojo> pixalAlbumImagesList, String baseUrl, String passing_context, UpdateImage updateImage) {
        this.context = activity;
        this.mBaseUrl = baseUrl;

        this.mPassingContext = passing_context;
        this.mAlbumImageList = pixalAlbumImagesList;
        this.SourceAlbumImageList = pixalAlbumImagesList;
        this.mUpdateImage = updateImage;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.album_images_grid_view, parent, false);

        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        try{

            // The share badge appears only in PHOTO mode and only when both sharing_status and
            // is_uploaded are "1". Every other combination hides it, which also clears a badge
            // left behind on a recycled tile.
            if (mPassingContext.equalsIgnoreCase("PHOTO") && "1".equalsIgnoreCase(mAlbumImageList.get(position).getSharing_status()) && "1".equalsIgnoreCase(mAlbumImageList.get(position).getIs_uploaded())) {

                holder.mImageShareIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mImageShareIcon.setVisibility(View.GONE);
            }


            // Branch order matters: a remote URL ending in .mp4 is checked first, then any
            // non-empty remote URL, then a local .mp4, and only then a local file path. A remote
            // video's thumbnail is built from image_url as given, without mBaseUrl.
            if (mAlbumImageList.get(position).getImage_url() != null && mAlbumImageList.get(position).getImage_url().endsWith(".mp4")) {
                // The video frame is decoded synchronously while the tile binds.
                Bitmap bitmap = createThumbnailFromPath(mAlbumImageList.get(position).getImage_url(), MediaStore.Video.Thumbnails.MINI_KIND);

                holder.mImage.setImageBitmap(bitmap);

                holder.mImagePlayIcon.setVisibility(View.VISIBLE);
            } else if (mAlbumImageList.get(position).getImage_url() != null && !mAlbumImageList.get(position).getImage_url().isEmpty()) {
                holder.mImagePlayIcon.setVisibility(View.GONE);

                try {
                    // Requests the original-size file by replacing "200*200" in the path, so base
                    // + "a/200*200/b.jpg" becomes base + "a/original/b.jpg". Glide then scales the
                    // result to 200x200 with a center crop. skipMemoryCache keeps these tiles out
                    // of the memory cache, while DiskCacheStrategy.ALL stores both the source and
                    // the resized result on disk.
                    Glide.with(context)
                            .load(mBaseUrl + mAlbumImageList.get(position).getImage_url().replace("200*200", "original"))
                            .override(200, 200)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(holder.mImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mAlbumImageList.get(position).getLocal_storage_path() != null && !mAlbumImageList.get(position).getLocal_storage_path().isEmpty() && mAlbumImageList.get(position).getLocal_storage_path().endsWith(".mp4")) {

                Bitmap bitmap = createThumbnailFromPath(mAlbumImageList.get(position).getLocal_storage_path(), MediaStore.Video.Thumbnails.MINI_KIND);

                holder.mImage.setImageBitmap(bitmap);
                holder.mImagePlayIcon.setVisibility(View.VISIBLE);
            } else {

                try{

                    // The final fallback treats the local path as an image file; a null path makes
                    // new File throw, and the surrounding catch logs that.
                    Glide.with(context)
                            .load(Uri.fromFile(new File(mAlbumImageList.get(position).getLocal_storage_path())))
                            .override(200, 200)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(holder.mImage);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Clears the long-press highlight and tells UpdateView to refresh.
                        // mPreviousView stays assigned, so every later tap repeats this reset
                        // until another long press moves it.
                        if (mPreviousView != null) {
                            mPreviousView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            if (mUpdateView != null)
                                mUpdateView.updateImage();
                        }

                        if (mPassingContext.equalsIgnoreCase("PHOTO")) {
                            // In PHOTO mode the video test uses the local path and ignores case,
                            // so both .MP4 and .mp4 play.
                            if (mAlbumImageList.get(position).getLocal_storage_path() != null && mAlbumImageList.get(position).getLocal_storage_path().toUpperCase().endsWith(".MP4")) {

                                try {
                                    Intent intett = new Intent(context, VideoPlayActivity.class);
                                    intett.putExtra("imagepath", mAlbumImageList.get(position).getLocal_storage_path());
                                    context.startActivity(intett);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // The viewer gets only the local .jpeg/.png/.jpg items from
                                    // the full list, and the start position is the tapped item's
                                    // index within that list. For example, with source [video,
                                    // img1, img2], a tap on img2 sends position 1; an item missing
                                    // from that list gives -1.
                                    ArrayList<AlbumImagePojo> ImagesList = getImagesOnly(SourceAlbumImageList);
                                    Bundle bundle = new Bundle();
                                    Intent intett = new Intent(context, AlbumSingleImageViewActvity.class);
                                    bundle.putInt("position", ImagesList.indexOf(mAlbumImageList.get(position)));
                                    bundle.putParcelableArrayList("image_uri", ImagesList);
                                    bundle.putString("baseurl", mBaseUrl);
                                    bundle.putInt("index", 99);
                                    intett.putExtras(bundle);
                                    context.startActivity(intett);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Context.getColor(int) exists from API 23 (M), so older devices read
                            // the colour through Resources instead.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                if (mPreviousView != null)
                                    mPreviousView.setBackgroundColor(context.getColor(R.color.white));
                            } else {
                                if (mPreviousView != null)
                                    mPreviousView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }
                            // Outside PHOTO mode the video test uses image_url and is
                            // case-sensitive.
                            if (mAlbumImageList.get(position).getImage_url().endsWith(".mp4")) {
                                Intent intett = new Intent(context, VideoPlayActivity.class);
                                intett.putExtra("imagepath", mAlbumImageList.get(position).getImage_url());
                                context.startActivity(intett);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("baseurl", mBaseUrl);
                                // album_id uses the item's own activity id when one is present,
                                // and otherwise falls back to the adapter's album id.
                                if (mAlbumImageList.get(position).getActivity_id() != null) {
                                    bundle.putString("album_id", mAlbumImageList.get(position).getActivity_id());
                                } else {
                                    bundle.putString("album_id", mAlbumID);
                                }
                                bundle.putString("image_id", mAlbumImageList.get(position).getImage_id());
                                bundle.putString("album_title", mAlbumImageList.get(position).getAlbumName());
                                // This is the adapter position, which counts within the filtered
                                // list when a filter is active.
                                bundle.putInt("position", position);
                                Intent intent = new Intent(context, ImagesCommentsActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // A long press selects a tile. The previous highlight goes white and this frame turns
            // orange. UpdateImage then receives the mode, sharing status, a user id, the image
            // name, the index in the full list, the image id and the pressed view.
            holder.mImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public boolean onLongClick(View v) {
                    try {
                        if (mPassingContext != null && mPassingContext.equalsIgnoreCase("HUB")) {
                            if (mPreviousView != null)
                                mPreviousView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            holder.mFramelayout.setBackgroundColor(context.getResources().getColor(R.color.orange_back));
                            // HUB mode passes the item's own user id. The index comes from
                            // SourceAlbumImageList, so with source [A,B,C] filtered down to [C],
                            // pressing position 0 reports 2.
                            mUpdateImage.updateImage("HUB", mAlbumImageList.get(position).getSharing_status(), mAlbumImageList.get(position).getUser_id(), mAlbumImageList.get(position).getImage_name(), SourceAlbumImageList.indexOf(mAlbumImageList.get(position)), mAlbumImageList.get(position).getImage_id(), (ImageView) v);
                        } else {
                            if (mPreviousView != null)
                                mPreviousView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            holder.mFramelayout.setBackgroundColor(context.getResources().getColor(R.color.orange_back));
                            // Every mode other than HUB reports the signed-in user id read from
                            // preferences, which defaults to an empty string.
                            mUpdateImage.updateImage("PHOTO", mAlbumImageList.get(position).getSharing_status(), PreferenceHandler.readString(context, "PREF_KEY_USER_ID", ""), mAlbumImageList.get(position).getImage_name(), SourceAlbumImageList.indexOf(mAlbumImageList.get(position)), mAlbumImageList.get(position).getImage_id(), (ImageView) v);
                        }
                        // Remember the highlighted item so the next selection can reset it
                        mPreviousView = holder.mFramelayout;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps items by local file extension only, and the test is case-sensitive. Items with a null
     * local path or any other extension, videos included, are dropped. The result is a new list,
     * and the input is left untouched.
     */
    public ArrayList<AlbumImagePojo> getImagesOnly(ArrayList<AlbumImagePojo> mlist) {
        ArrayList<AlbumImagePojo> ImagesList = new ArrayList<>();
        if (ImagesList.size() > 0) {
            ImagesList.clear();
        }
        for (int i = 0; i < mlist.size(); i++) {
            if (
                    mlist.get(i).getLocal_storage_path() != null &&
                            (mlist.get(i).getLocal_storage_path().endsWith(".jpeg") ||
                                    mlist.get(i).getLocal_storage_path().endsWith(".png") ||
                                    mlist.get(i).getLocal_storage_path().endsWith(".jpg")
                            )) {
                ImagesList.add(mlist.get(i));
            }
        }
        return ImagesList;
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which after filtering holds the filter result rather than the
        // full set.
        return this.mAlbumImageList != null ? mAlbumImageList.size() : 0;
    }

    @Override
    public android.widget.Filter getFilter() {
        // mFilter is created when the field is initialised and nothing here clears it, so this
        // returns the same instance on every call.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    /**
     * Tile views: the image, the play and share badges, and the frame whose background marks the
     * long-press selection.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder {

        public TextView mContactName;
        public ImageView mImage;
        private ImageView mImagePlayIcon, mImageShareIcon;
        private FrameLayout mFramelayout;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            mContactName = (TextView) itemView.findViewById(R.id.tv_items);
            mImage = (ImageView) itemView.findViewById(R.id.iv_image_album);
            mImagePlayIcon = (ImageView) itemView.findViewById(R.id.iv_video_play_album);
            mImageShareIcon = (ImageView) itemView.findViewById(R.id.iv_icon_shared);
            mFramelayout = (FrameLayout) itemView.findViewById(R.id.fl_image_container);
        }

    }

    /**
     * As with any android.widget.Filter, performFiltering runs on a worker thread and
     * publishResults runs on the UI thread.
     */
    private class ItemFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lower-casing both sides makes the match case-insensitive. An empty constraint
            // matches every item that has hashtags or a location, because contains("") is true.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            final List<AlbumImagePojo> list = SourceAlbumImageList;

            int count = list.size();
            final List<AlbumImagePojo> filteredList = new ArrayList<>();

            String filterableStringFull;
            // Match against hashtags when present, otherwise against the location
            for (int i = 0; i < count; i++) {
                // An item with hashtags is matched on those alone, even when its location would
                // match. For example, an item with hashtags "#beach" and location "Paris" is
                // dropped by the constraint "paris".
                if (SourceAlbumImageList.get(i).getImage_hashtags() != null) {
                    filterableStringFull = SourceAlbumImageList.get(i).getImage_hashtags().toLowerCase();
                    if (filterableStringFull.contains(filterString)) {
                        filteredList.add(SourceAlbumImageList.get(i));
                    }
                } else if (SourceAlbumImageList.get(i).getLocation() != null) {
                    filterableStringFull = SourceAlbumImageList.get(i).getLocation().toLowerCase();
                    if (filterableStringFull.contains(filterString)) {
                        filteredList.add(SourceAlbumImageList.get(i));
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the filtered list and redraws. SourceAlbumImageList is left untouched, so a
            // later filter can widen the results again.
            mAlbumImageList = (ArrayList<AlbumImagePojo>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Returns ThumbnailUtils' video frame for the path at the given thumbnail kind; the bind code
     * always passes MINI_KIND.
     */
    public Bitmap createThumbnailFromPath(String filePath, int type) {
        return ThumbnailUtils.createVideoThumbnail(filePath, type);
    }

}
