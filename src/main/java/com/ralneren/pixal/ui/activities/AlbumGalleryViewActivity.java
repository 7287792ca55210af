/*
 * Runs a gallery screen with a bottom navigation bar and a two-tab strip above one frame that
 * shows a single fragment at a time. A bottom-nav tap goes through selectFragment, which relabels
 * the two tabs for the chosen section and uses flags that remember each section's last sub-tab to
 * pick a fragment, which pushFragment then swaps in. Tab clicks in onClick first set those flags
 * and then call a set...TabSelected method, which moves the underline and reselects a menu item so
 * that selectFragment redraws. The toolbar and options menu add a back action and shortcuts to
 * other activities.
 */
package com.ralneren.pixal.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.ui.fragment.AlbumPhotoFragment;
import com.ralneren.pixal.ui.fragment.HubEventFragment;
import com.ralneren.pixal.ui.fragment.HubExploreFragment;
import com.ralneren.pixal.ui.fragment.PhotoFragment;

/**
 * Acts as the click listener for both tab layouts; setUpLayout registers it on them.
 */
public class AlbumGalleryViewActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvTabOne;
    private TextView mTvTabTwo;
    private LinearLayout mLlPhoto;
    private LinearLayout mLlAlbum;
    private Menu menu;
    private BottomNavigationView bottomNavigationView;
    /**
     * Holds the bottom-nav item that was disabled last, so that it can be enabled again when
     * another item is tapped.
     */
    private MenuItem Previous_item;
    /**
     * Decides what the two tab clicks mean: explore and event while true, photo and album while
     * false.
     */
    private boolean IsHubSelected=false;
    private boolean IsPhotoSelected=false;
    private boolean IsCameraSelected=false;
    /**
     * Remembers the photo section's sub-tab across bottom-nav switches, so returning to that
     * section reopens the same fragment.
     */
    private boolean IsAlbumTabSelected=false;
    /**
     * Remembers the hub section's sub-tab; it starts true so the first visit to the hub opens the
     * explore fragment.
     */
    private boolean IsExploreSelected=true;
    /**
     * Underline views under the two tabs; after any tab change exactly one of them is visible.
     */
    private View mVTabOne;
    private View mVTabTwo;
    private LinearLayout mLlAlbumGallery;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before setUpLayout and setUpToolbar, because both look up views
        // in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();
    }

    @Override
    protected void setUpLayout() {
        try {

            bottomNavigationView = findViewById(R.id.navigation);
            mLlAlbumGallery = findViewById(R.id.ll_bottom_view_album_gallery);

            mLlPhoto = findViewById(R.id.ll_photo);
            // Both tab layouts report to this activity's onClick, which tells them apart by view
            // id.
            mLlPhoto.setOnClickListener(this);
            mLlAlbum = findViewById(R.id.ll_album);
            mLlAlbum.setOnClickListener(this);

            mVTabOne = findViewById(R.id.v_photo);
            mVTabTwo = findViewById(R.id.v_album);

            mTvTabOne = findViewById(R.id.tv_tab_one_text);
            mTvTabTwo = findViewById(R.id.tv_tab_two_text);

            if (bottomNavigationView != null)
            {
                menu = bottomNavigationView.getMenu();
                bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item)
                    {



                        // Swaps the fragment first; the enable and disable handling below only
                        // stops the same item from being tapped twice in a row.
                        selectFragment(item);

                        // Re-enable the previously selected item and disable the current one
                        try
                        {

                            // Previous_item is null until the first tap, because the initial
                            // selection in setUpLayout bypasses this listener; the catch keeps
                            // that case from stopping the method.
                            if (!Previous_item.isEnabled())
                            {
                                Previous_item.setEnabled(true);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        item.setEnabled(false);
                        Previous_item = item;


                        // Returning false tells the view not to mark the item itself;
                        // selectFragment has already checked it.
                        return false;
                    }
                });
            }

            // Opens the screen on the first menu item with the first tab underlined. If the
            // navigation view was missing, menu is null here and the exception is caught below.
            setPhotoTabSelected();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    public void setPhotoTabSelected()
    {
        mVTabTwo.setVisibility(View.GONE);
        mVTabOne.setVisibility(View.VISIBLE);
        // These four methods only move the underline and reselect a menu item. Which fragment
        // appears is decided in selectFragment from the flags, so callers must set
        // IsAlbumTabSelected or IsExploreSelected before calling.
        selectFragment(menu.getItem(0));
    }

    public void setAlbumTabSelected()
    {
        mVTabOne.setVisibility(View.GONE);
        mVTabTwo.setVisibility(View.VISIBLE);
        selectFragment(menu.getItem(0));
    }

    public void setExploreTabSelected()
    {
        mVTabTwo.setVisibility(View.GONE);
        mVTabOne.setVisibility(View.VISIBLE);
        selectFragment(menu.getItem(1));
    }

    public void setEventTabSelected()
    {
        mVTabOne.setVisibility(View.GONE);
        mVTabTwo.setVisibility(View.VISIBLE);
        selectFragment(menu.getItem(1));
    }



    /**
     * Puts the fragment into frame_layout in place of whatever is there. A null fragment is
     * ignored, and failures are printed rather than thrown.
     */
    protected void pushFragment(Fragment fragment)
    {

        if (fragment != null) {
            try {
                final FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    final FragmentTransaction ft = fragmentManager.beginTransaction();

                    if (ft != null) {
                        // The transaction is not added to the back stack, so Back leaves the
                        // activity instead of restoring the previous fragment.
                        ft.replace(R.id.frame_layout, fragment);
                        ft.commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Checks the item, then updates the tab labels, underline and fragment for its section. Ids
     * other than photo, hub and camera leave the screen unchanged.
     */
    protected void selectFragment(MenuItem item)
    {
        item.setChecked(true);

        switch (item.getItemId()) {
            case R.id.photo:

                try
                {
                    IsHubSelected=false;
                    IsCameraSelected=false;
                    IsPhotoSelected=true;


                    mLlPhoto.setEnabled(true);
                    mLlAlbum.setEnabled(true);


                    mTvTabOne.setText(getResources().getString(R.string.photo));
                    mTvTabTwo.setText(getResources().getString(R.string.album));

                    // For example, choosing the album tab, switching to hub and then back to photo
                    // still finds IsAlbumTabSelected true, so AlbumPhotoFragment is shown again
                    // with the second underline.
                    if(IsAlbumTabSelected)
                    {
                        mVTabTwo.setVisibility(View.VISIBLE);
                        mVTabOne.setVisibility(View.GONE);

                        pushFragment(new AlbumPhotoFragment());
                    }
                    else
                    {
                        mVTabTwo.setVisibility(View.GONE);
                        mVTabOne.setVisibility(View.VISIBLE);

                        pushFragment(new PhotoFragment());
                    }
                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }

                break;
            case R.id.hub:

                try
                {
                    IsHubSelected=true;
                    IsCameraSelected=false;
                    IsPhotoSelected=false;

                    mLlPhoto.setEnabled(true);
                    mLlAlbum.setEnabled(true);

                    mTvTabOne.setText(getResources().getString(R.string.explore));
                    mTvTabTwo.setText(getResources().getString(R.string.event));

                    // With the default true, the first hub visit shows HubExploreFragment; after
                    // the event tab has been clicked it shows HubEventFragment until the explore
                    // tab is clicked.
                    if(IsExploreSelected)
                    {
                        mVTabTwo.setVisibility(View.GONE);
                        mVTabOne.setVisibility(View.VISIBLE);

                        pushFragment(new HubExploreFragment());
                    }
                    else
                    {
                        mVTabTwo.setVisibility(View.VISIBLE);
                        mVTabOne.setVisibility(View.GONE);

                        pushFragment(new HubEventFragment());
                    }

                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }

                break;
            case R.id.camera:

                // The camera item does not load a fragment; it closes this activity.
                finish();

                break;
        }



    }















    /**
     * Kept empty; the tab labels and content are filled in by selectFragment during setUpLayout.
     */
    @Override
    protected void setDataInViewObjects() {

    }

    @Override
    protected void setUpToolbar() {
        try
        {
            Toolbar toolbar = findViewById(R.id.toolbar);
            LinearLayout mBack = toolbar.findViewById(R.id.ll_back_album_activity);

            // The custom back layout in the toolbar closes the activity.
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            TextView mToolbarTitle = toolbar
                    .findViewById(R.id.tvTitle);
            mToolbarTitle.setText("Gallery");

            toolbar.setTitle("Gallery");
            toolbar.setSubtitle("");
            // Must come after the title is set, so the action bar starts with this toolbar's title
            // and the options menu is attached to it.
            setSupportActionBar(toolbar);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_album_gallery, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {


        try
        {
            MenuItem createAlbumItem = menu.findItem(R.id.action_create_album);
            SpannableString createAlbumTitle = new SpannableString(createAlbumItem.getTitle());
            // Colours the whole title, from index 0 to its length, with orange_back. This runs
            // each time the menu is prepared.
            createAlbumTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_back)), 0, createAlbumTitle.length(), 0);
            createAlbumItem.setTitle(createAlbumTitle);

            MenuItem notificationsItem = menu.findItem(R.id.action_notifications);
            SpannableString notificationsTitle = new SpannableString(notificationsItem.getTitle());
            notificationsTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_back)), 0, notificationsTitle.length(), 0);
            notificationsItem.setTitle(notificationsTitle);
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }

        // Only a missing resource is caught here; a menu without these item ids would throw out of
        // this method.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {

            case R.id.action_create_album:

                Intent addNewAlbumIntent = new Intent(this,AddNewAlbumActivity.class);
                addNewAlbumIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(addNewAlbumIntent);

                break;

            case R.id.action_notifications:

                Intent notificationIntent = new Intent(this,NotificationsActicity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(notificationIntent);

                break;
            default:
                break;
        }
        // Both shortcuts start their activity without a transition and then still pass the item to
        // the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_photo:

                try
                {
                    mLlPhoto.setEnabled(false);
                    mLlAlbum.setEnabled(true);

                    // The same first tab means explore under hub and photo otherwise; the flag is
                    // set before the call so that selectFragment picks the right fragment.
                    if(IsHubSelected)
                    {
                        IsExploreSelected=true;
                        setExploreTabSelected();
                    }
                    else
                    {
                        IsAlbumTabSelected=false;
                        setPhotoTabSelected();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_album:

                try
                {
                    mLlPhoto.setEnabled(true);
                    mLlAlbum.setEnabled(false);


                    if(IsHubSelected)
                    {
                        IsExploreSelected=false;
                        // Only the hub's event tab hides the album gallery bar and shows the
                        // bottom navigation.
                        mLlAlbumGallery.setVisibility(View.GONE);
                        bottomNavigationView.setVisibility(View.VISIBLE);

                        setEventTabSelected();
                    }
                    else
                    {

                        // Must be set before setAlbumTabSelected, which reselects the photo menu
                        // item and relies on this flag to load AlbumPhotoFragment.
                        IsAlbumTabSelected=true;
                        setAlbumTabSelected();

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }
}
