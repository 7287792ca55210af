/*
 * Shows local photos and videos in a RecyclerView grid, grouped under album-name headers, and
 * opens a viewer for a tapped item. Each list entry is either a header, rendered as a plain
 * TextView built in code, or a media cell inflated from a layout; getItemViewType chooses by
 * isHeader, and onBindViewHolder switches on the same constants. Videos are recognised by an
 * ".mp4" path suffix and get a thumbnail and a play icon, while other paths load through Glide.
 * ItemFilter narrows the list by album name against SourceAlbumImageList and toggles
 * PhotoFragment's static empty-result text.
 */
package com.ralneren.pixal.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.ui.activities.SingleImageViewActvity;
import com.ralneren.pixal.ui.activities.VideoPlayActivity;
import com.ralneren.pixal.ui.fragment.PhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type constants returned by getItemViewType. onCreateViewHolder and onBindViewHolder
     * branch on them, so the values must stay distinct.
     */
    public static final int VIEW_HEADER = 0;
    public static final int VIEW_NORMAL = 1;
    private Context context;
    /**
     * mPixalImagesList is the list shown now. SourceAlbumImageList keeps the unfiltered list, and
     * both start as the same reference passed to the constructor.
     */
    private ArrayList<AlbumImagePojo> mPixalImagesList;
    /**
     * Scratch list of still images, rebuilt by getImagesOnly on each tap of an image.
     */
    private ArrayList<AlbumImagePojo> mImageList = new ArrayList<>();
    private ArrayList<AlbumImagePojo> SourceAlbumImageList = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();

    public GalleryViewAdapter(Context context, ArrayList<AlbumImagePojo> pixalImagesList) {
        this.context = context;
        this.mPixalImagesList = pixalImagesList;
        this.SourceAlbumImageList = pixalImagesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Header rows get black text and 10 pixels of padding on every side except the right.
        if (viewType == VIEW_HEADER) {
            TextView header = new TextView(context);
            header.setTextColor(Color.parseColor("#000000"));
            header.setPadding(10, 10, 0, 10);
            holder = new HeaderViewHolder(header);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_images_grid_view, parent, false);
            holder = new RecyclerViewHolders(layoutView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        switch (viewHolder.getItemViewType()) {

            case VIEW_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                headerViewHolder.headerView.setText(mPixalImagesList.get(position).getAlbumName());
                break;

            case VIEW_NORMAL:
                RecyclerViewHolders holder = (RecyclerViewHolders) viewHolder;

                // The shared icon shows only when both is_uploaded and sharing_status equal "1",
                // ignoring case; any other value, including null, hides it.
                if ("1".equalsIgnoreCase(mPixalImagesList.get(position).getIs_uploaded()) && "1".equalsIgnoreCase(mPixalImagesList.get(position).getSharing_status())) {
                    holder.mImageSharedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mImageSharedIcon.setVisibility(View.GONE);
                }

                // Clearing Glide first cancels any pending load from a recycled cell, which could
                // otherwise finish later and replace the video thumbnail. The thumbnail is made
                // synchronously on the calling thread at MINI_KIND size. createVideoThumbnail
                // returns null when it cannot decode the file, which leaves the view blank.
                if (mPixalImagesList.get(position).getLocal_storage_path().endsWith(".mp4")) {
                    Glide.clear(holder.mImage);
                    Bitmap bitmap = createThumbnailFromPath(mPixalImagesList.get(position).getLocal_storage_path(), MediaStore.Video.Thumbnails.MINI_KIND);
                    holder.mImage.setImageBitmap(bitmap);
                    holder.mImagePlayIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mImagePlayIcon.setVisibility(View.GONE);

                    try {

                        // Loads the file scaled to 200 by 200 and centre-cropped. Both Glide's
                        // disk and memory caches are skipped, so each bind decodes the file again.
                        Glide.with(context)
                                .load(Uri.fromFile(new File(mPixalImagesList.get(position).getLocal_storage_path())))
                                .crossFade()
                                .override(200, 200)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(holder.mImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {


                            // Videos open VideoPlayActivity with the file path under "imagepath".
                            if (mPixalImagesList.get(position).getLocal_storage_path().endsWith(".mp4")) {
                                Intent intett = new Intent(context, VideoPlayActivity.class);
                                intett.putExtra("imagepath", mPixalImagesList.get(position).getLocal_storage_path());
                                context.startActivity(intett);

                            } else {
                                // For images, mImageList is rebuilt from the list shown now, and
                                // the tapped item is looked up by a pojo built only from its image
                                // id. indexOf uses AlbumImagePojo.equals and gives -1 when nothing
                                // matches. The viewer receives that index and the image-only list,
                                // so the index counts images only, not headers or videos.
                                getImagesOnly(mPixalImagesList);
                                int pos = mImageList.indexOf(new AlbumImagePojo(mPixalImagesList.get(position).getImage_id()));
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(context, SingleImageViewActvity.class);
                                bundle.putInt("position", pos);
                                bundle.putParcelableArrayList("image_uri", mImageList);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mPixalImagesList != null ? this.mPixalImagesList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // mFilter is already created with the field, so this branch runs only if it is null.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    @Override
    public int getItemViewType(int position) {
        return mPixalImagesList.get(position).isHeader() ? VIEW_HEADER : VIEW_NORMAL;

    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerView;

        public HeaderViewHolder(TextView v) {
            super(v);
            headerView = v;
        }
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder {

        public TextView mContactName;
        public ImageView mImage;
        private ImageView mImageSharedIcon,mImagePlayIcon;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            mContactName = (TextView) itemView.findViewById(R.id.tv_items);
            mImage = (ImageView) itemView.findViewById(R.id.iv_image);
            mImagePlayIcon = (ImageView) itemView.findViewById(R.id.iv_video_play);
            mImageSharedIcon = (ImageView) itemView.findViewById(R.id.iv_icon_shared);
        }
    }


    /**
     * Wraps ThumbnailUtils.createVideoThumbnail; type is a MediaStore thumbnail kind such as
     * MINI_KIND.
     */
    public Bitmap createThumbnailFromPath(String filePath, int type) {
        return ThumbnailUtils.createVideoThumbnail(filePath, type);
    }


    /**
     * Clears mImageList and refills it with entries whose path ends in ".jpeg", ".png" or ".jpg".
     * Null paths are skipped, and the suffix test is case-sensitive, so "a.JPG" is left out.
     */
    public void getImagesOnly(ArrayList<AlbumImagePojo> mlist) {

        if (mImageList.size() > 0) {
            mImageList.clear();
        }
        for (int i = 0; i < mlist.size(); i++) {
            if(mlist.get(i).getLocal_storage_path() !=null && (mlist.get(i).getLocal_storage_path().endsWith(".jpeg") || mlist.get(i).getLocal_storage_path().endsWith(".png") || mlist.get(i).getLocal_storage_path().endsWith(".jpg")))
            {
                mImageList.add(mlist.get(i));
            }
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // This is a case-insensitive substring test on album names, headers included. An empty
            // constraint is contained in every name, so all entries stay. The search runs against
            // SourceAlbumImageList, not the currently filtered list, so each query starts from the
            // full list.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<AlbumImagePojo> list = SourceAlbumImageList;

            int count = list.size();
            final List<AlbumImagePojo> filteredList = new ArrayList<>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getAlbumName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    // The same objects are added, not copies.
                    filteredList.add(SourceAlbumImageList.get(i));

                }
            }


            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The new list replaces what is shown. The static PhotoFragment.mNoImageFoundText is
            // shown when no entry matched, so that view must exist before a filter publishes.
            mPixalImagesList = (ArrayList<AlbumImagePojo>) results.values;
            if (mPixalImagesList.size() <= 0) {
                PhotoFragment.mNoImageFoundText.setVisibility(View.VISIBLE);
            } else {
                PhotoFragment.mNoImageFoundText.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }
    }

}
