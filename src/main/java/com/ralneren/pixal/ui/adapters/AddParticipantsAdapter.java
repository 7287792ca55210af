/*
 * Shows a searchable list of contacts, each with a tick or a circle, and lets the user toggle each
 * one as a participant. The constructor keeps the caller's contact list and selected-id list by
 * reference and moves one matching contact to the top. Until a filter runs, that same list object
 * serves as both the full list and the shown list. ItemFilter builds a new list from the full list
 * and swaps it in as the shown list, and binding and clicks index into the shown list. Toggling a
 * row updates the caller's id list and a static list of selected contact objects shared by every
 * instance.
 */
package com.ralneren.pixal.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.model.DbContactsPojo;
import com.ralneren.pixal.ui.activities.AddParticipantsAlbumActivity;

import java.util.ArrayList;
import java.util.List;

public class AddParticipantsAdapter extends RecyclerView.Adapter<AddParticipantsAdapter.ViewHolder> implements Filterable{

    /**
     * Static, so it is shared by every instance of this adapter; it holds the contact objects
     * ticked here, and in this class entries leave it only when a row is unticked.
     */
    public static ArrayList<DbContactsPojo> allSelectedContactsData = new ArrayList<DbContactsPojo>();
    /**
     * Full contact list and the source every search reads from; it is the caller's list object, so
     * reordering it here also reorders theirs.
     */
    ArrayList<DbContactsPojo> mOriginalContactList = new ArrayList<>();
    /**
     * Rows currently displayed. It is the same object as the full list until publishResults
     * replaces it with a search result.
     */
    ArrayList<DbContactsPojo> mFilteredContactList = new ArrayList<>();
    /**
     * Trimmed user ids of the selected contacts. This is the list the caller passed in, so
     * additions and removals made here are visible to the caller.
     */
    ArrayList<String> selectedUserArrayList = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    String LOG_TAG="AddParticipantsAdapter";
    Context context;
    int Amitcontact_pos=0;
    DbContactsPojo AmitContact_dbContactsPojo;
    public AddParticipantsAdapter(AddParticipantsAlbumActivity context, ArrayList<DbContactsPojo> allContactList,
                                  ArrayList<String> selectedUserArrayList) {
        this.context=context;
        mOriginalContactList=allContactList;
        mFilteredContactList=allContactList;
        this.selectedUserArrayList=selectedUserArrayList;
        // move the first contact matching this number to the top of the list
        for (int i =0; i < mOriginalContactList.size(); i++)
        {
            // Removing and then inserting at 0 shifts the earlier entries down by one: a match at
            // index 3 moves to 0, and old indices 0 to 2 become 1 to 3. The break stops the loop
            // right after the list changes, so no index is read from the reordered list.
            if (mOriginalContactList.get(i).getContact_number().contains("5550100199") ) {
                Amitcontact_pos=i;
                AmitContact_dbContactsPojo =mOriginalContactList.get(i);
                mOriginalContactList.remove(i);
                mOriginalContactList.add(0,AmitContact_dbContactsPojo);
                break;
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvContactName;
        RelativeLayout mRlSelectContact;
        ImageView mIvSelectContact;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvContactName= (TextView) itemView.findViewById(R.id.tv_contact_name);
            mRlSelectContact= (RelativeLayout) itemView.findViewById(R.id.rl_select_contact);
            mIvSelectContact= (ImageView) itemView.findViewById(R.id.iv_select_contact);

        }
    }


    @Override
    public AddParticipantsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_contact_list, parent, false);
        AddParticipantsAdapter.ViewHolder vhItem = new AddParticipantsAdapter.ViewHolder(v);
        return vhItem;
    }
    /**
     * Marks each contact whose user id is in the selected list, finding its index through a
     * parallel list of ids built from the full list. An id that is absent gives indexOf -1,
     * get(-1) throws, and the catch ends the loop, so ids after it stay unmarked.
     */
    void setData(){
        try {

            ArrayList<String> idArray = new ArrayList<>();
            for (int i = 0; i < mOriginalContactList.size(); i++) {
                idArray.add(mOriginalContactList.get(i).getUser_id());
            }

            for (int i = 0; i < selectedUserArrayList.size(); i++) {
                mOriginalContactList.get(idArray.indexOf(selectedUserArrayList.get(i))).setIs_Selected(true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    @Override
    public void onBindViewHolder(final AddParticipantsAdapter.ViewHolder holder,  final int position) {

        // Each bind sets the icon from the selected-id list rather than from the contact object,
        // so a recycled holder shows the state of the row it now holds.
        if (selectedUserArrayList.contains(mFilteredContactList.get(position).getUser_id().
                toString().trim()))
            holder.mIvSelectContact.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ok));
        else
            holder.mIvSelectContact.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_circle));

        holder.mTvContactName.setText(mFilteredContactList.get(position).getContact_name());
        holder.mRlSelectContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selection state is read back from the icon. If the drawable's constant state
                // matches ic_circle, the row counts as unselected and gets ticked; otherwise it
                // gets unticked.
                if (holder.mIvSelectContact.getDrawable().getConstantState().equals
                        (context.getResources().getDrawable(R.drawable.ic_circle).getConstantState())) {
                     // The id is trimmed here just as at bind time, so the contains check on later
                     // binds finds it.
                     selectedUserArrayList.add(mFilteredContactList.get(position).getUser_id().toString().trim());
                    allSelectedContactsData.add(mFilteredContactList.get(position));
                    holder.mIvSelectContact.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ok));
                } else {

                    if (selectedUserArrayList.contains(mFilteredContactList.get(position).getUser_id().toString().trim())) {
                        // Removes only the first occurrence of the id from the selected-id list.
                        selectedUserArrayList.remove(selectedUserArrayList.indexOf(mFilteredContactList.get(position).getUser_id().toString().trim()));
                        // By user id: a row loaded again on a later screen is another object.
                        for (int i = allSelectedContactsData.size() - 1; i >= 0; i--) {
                            // Walking backward lets remove(i) drop every match without skipping
                            // the entry that slides into index i.
                            if (allSelectedContactsData.get(i).getUser_id().equals(mFilteredContactList.get(position).getUser_id())) {
                                allSelectedContactsData.remove(i);
                            }
                        }
                    }
                    holder.mIvSelectContact.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_circle));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mFilteredContactList.size();
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }


    private class ItemFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test on the contact name. Typing "an" keeps
            // "Dan" and "ANNA", and an empty constraint keeps every contact because any string
            // contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<DbContactsPojo> list = mOriginalContactList;

            int count = list.size();
            // The initial capacity is only the upper bound on matches; the list starts empty.
            final ArrayList<DbContactsPojo> nlist = new ArrayList<>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = mOriginalContactList.get(i).getContact_name();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(mOriginalContactList.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced, so the full list stays whole and the next search
            // starts again from every contact.
            mFilteredContactList = (ArrayList<DbContactsPojo>) results.values;
            notifyDataSetChanged();
        }

    }
}
