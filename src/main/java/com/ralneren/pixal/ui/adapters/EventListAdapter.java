/*
 * Lists events as title-and-image rows, opens the detail screen for a tapped row, and supports
 * search by event name through Filterable. Two references start on the caller's list: mEventsList
 * is what gets shown and counted, and mEventsListSearch is the unfiltered source that every search
 * scans. ValueFilter builds a new list of matches, and publishResults swaps it into mEventsList,
 * so positions used by binding and clicks refer to the current filtered list. Row content is
 * filled only when the mode is "EVENTS".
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
import com.ralneren.pixal.model.AllEventsPojo;
import com.ralneren.pixal.ui.activities.AlbumEventsListActivity;
import com.ralneren.pixal.ui.activities.EventsDetailPage;

import java.util.ArrayList;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> implements Filterable {

    /**
     * mEventsList holds the rows shown now. mEventsListSearch keeps the full list the filter
     * searches and is not replaced by filtering.
     */
    private ArrayList<AllEventsPojo> mEventsList, mEventsListSearch;
    private Activity context;
    /**
     * The display mode passed by the caller; onBindViewHolder compares it with "EVENTS"
     * case-sensitively.
     */
    private String type;
    private ValueFilter valueFilter;

    public EventListAdapter(AlbumEventsListActivity albumEventsListActivity, ArrayList<AllEventsPojo> EventList, String mode) {
        this.mEventsList = EventList;
        this.mEventsListSearch = EventList;
        this.context = albumEventsListActivity;
        this.type = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems_album_events, parent, false);
        final ViewHolder vhItem = new ViewHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Any other mode leaves the title and image untouched, so a recycled holder keeps what
            // it last showed; the click listener is still attached.
            if (type.equals("EVENTS")) {
                holder.mTvTitle.setText(mEventsList.get(position).getEvent_name());

                // The image URL is Config.getBaseURL() plus "/" plus the event's relative picture
                // path. thumbnail(0.5f) shows a half-resolution version first, and the placeholder
                // fills the view while loading. Only Resources.NotFoundException, raised when the
                // placeholder drawable is missing, is caught here.
                Glide.with(context)
                        .load(Config.getBaseURL() + "/" + mEventsList.get(position).getEvent_pic_url())
                        .thumbnail(0.5f)
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_thumbnail_album_detail))
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mIvAlbumImage);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Each bind replaces the previous listener. The position is captured at bind time but
        // mEventsList is read at tap time, so the tap picks the event at that index in the list
        // shown then.
        holder.mRlAlbumEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, EventsDetailPage.class);
                    intent.putExtra("EVENT_ID", mEventsList.get(position).getEvent_id());
                    intent.putExtra("EVENT_NAME", mEventsList.get(position).getEvent_name());
                    context.startActivity(intent);
                    // This must follow startActivity so the slide animation applies to this
                    // transition.
                    context.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mEventsList.size();
    }


    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused afterward.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ImageView mIvAlbumImage;
        RelativeLayout mRlAlbumEvent;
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
            // Matching is a case-insensitive substring test on the event name: "par" matches
            // "Summer Party" because "SUMMER PARTY" contains "PAR". A null or empty constraint
            // returns the source list itself, which restores every row.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<AllEventsPojo> filterList = new ArrayList<AllEventsPojo>();
                for (int i = 0; i < mEventsListSearch.size(); i++) {
                    if (mEventsListSearch.get(i).getEvent_name().toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {


                        // Each match is copied into a new AllEventsPojo with its name, picture
                        // path, id and owner, so the filtered list holds separate objects from the
                        // source.
                        AllEventsPojo bean = new AllEventsPojo(mEventsListSearch.get(i).getEvent_name(),
                                mEventsListSearch.get(i).getEvent_pic_url(),
                                mEventsListSearch.get(i).getEvent_id(),
                                mEventsListSearch.get(i).getOwner());
                        filterList.add(bean);


                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mEventsListSearch.size();
                results.values = mEventsListSearch;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replacing mEventsList changes what getItemCount and binding see.
            // notifyDataSetChanged redraws every row because the old positions no longer hold.
            mEventsList = (ArrayList<AllEventsPojo>) results.values;
            notifyDataSetChanged();
        }
    }

}
