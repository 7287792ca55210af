/*
 * Shows albums as cover images with names, opens the owner or participant detail screen on tap,
 * and supports searching by name. The constructor stores the same list as both the shown list and
 * the full list. ValueFilter always reads the full list and replaces only the shown list, so
 * clearing the search brings every album back. Taps do nothing when the adapter's type is
 * "EVENTS".
 */
package com.ralneren.pixal.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.Config;
import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.model.AllEventsPojo;
import com.ralneren.pixal.ui.activities.AlbumDetailOwner;
import com.ralneren.pixal.ui.activities.AlbumDetailParticipantActivity;
import com.ralneren.pixal.ui.activities.AlbumEventsListActivity;

import java.util.ArrayList;

public class AlbumEventListSearchAdapter extends RecyclerView.Adapter<AlbumEventListSearchAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults replaces it with each search result.
     */
    private ArrayList<AlbumPojo> mAlbumsList;
    /**
     * Full album list. It is assigned only in the constructor and is the source for every search.
     */
    private ArrayList<AlbumPojo> mAllAlbumsList;
    private ArrayList<AllEventsPojo> mEventsList;
    private ArrayList<AllEventsPojo> mEventsListSearch;
    private Activity context;
    private ValueFilter valueFilter;

    /**
     * "EVENTS" turns off navigation on tap; any other value allows it.
     */
    private String type;

    public AlbumEventListSearchAdapter(AlbumEventsListActivity context, ArrayList<AlbumPojo> mArrayList, String type) {
        this.mAlbumsList = mArrayList;
        this.mAllAlbumsList = mArrayList;
        this.context = context;
        this.type = type;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems_album_events, parent, false);
        ViewHolder vhItem = new ViewHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only Resources.NotFoundException, such as one from the placeholder lookup, is caught.
        // The cover URL is the base URL plus "/" plus the album's stored picture path.
        try {
            holder.mTvTitle.setText(mAlbumsList.get(position).getAlbum_name());
            Glide.with(context).load(Config.getBaseURL() + "/" + mAlbumsList.get(position).getAlbum_pic_url())
                    .thumbnail(0.5f)
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_default_thumbnail_album_detail))
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mIvAlbumImage);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        holder.mRlAlbumEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!type.equals("EVENTS")) {
                        // Owner "1" opens the owner screen and "0" opens the participant screen,
                        // each passed the album's activity id under "album_id". Any other value
                        // does nothing.
                        if (mAlbumsList.get(position).getOwner().equals("1")) {
                            Intent intent = new Intent(context, AlbumDetailOwner.class);
                            intent.putExtra("album_id", mAlbumsList.get(position).getActivity_id());
                            context.startActivity(intent);
                            // Applies the slide-in transition right after the new screen starts.
                            context.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        } else if (mAlbumsList.get(position).getOwner().equals("0")) {
                            Intent intent = new Intent(context, AlbumDetailParticipantActivity.class);
                            intent.putExtra("album_id", mAlbumsList.get(position).getActivity_id());
                            context.startActivity(intent);
                            context.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mAlbumsList.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first request and reused by later searches.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlAlbumEvent;
        ImageView mIvAlbumImage;
        TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mRlAlbumEvent = (RelativeLayout) itemView.findViewById(R.id.rl_album_event);
            mIvAlbumImage = (ImageView) itemView.findViewById(R.id.iv_img);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint returns the full list object itself, which restores every
            // album.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<AlbumPojo> filterList = new ArrayList<>();
                for (int i = 0; i < mAllAlbumsList.size(); i++) {
                    // Both sides are upper-cased, so the match ignores case: "sum" matches "Summer
                    // Trip".
                    if ((mAllAlbumsList.get(i).getAlbum_name().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        // Each match becomes a new AlbumPojo built from the four values that
                        // binding and clicks read: name, picture path, activity id and owner flag.
                        AlbumPojo bean = new AlbumPojo(mAllAlbumsList.get(i).getAlbum_name(),
                                mAllAlbumsList.get(i).getAlbum_pic_url(),
                                mAllAlbumsList.get(i).getActivity_id(),
                                mAllAlbumsList.get(i).getOwner());

                        filterList.add(bean);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mAllAlbumsList.size();
                results.values = mAllAlbumsList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list changes; the full list stays intact for the next search.
            mAlbumsList = (ArrayList<AlbumPojo>) results.values;
            notifyDataSetChanged();
        }
    }




}
