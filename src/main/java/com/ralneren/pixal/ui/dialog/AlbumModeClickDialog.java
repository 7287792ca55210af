/*
 * Shows a dialog that lists albums or events in a RecyclerView, handing the list and the dialog
 * itself to AllAlbumsListDialogAdapter. onCreate builds the view only when type is
 * "ALBUM_MODE_CLICK_DIALOG"; events picks the list and title, "" for albums and "events" for
 * events. The panel is dp_260 wide and wraps its rows up to five, beyond which its height is fixed
 * at dp_290.
 */
package com.ralneren.pixal.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.model.AllEventsPojo;
import com.ralneren.pixal.ui.adapters.AllAlbumsListDialogAdapter;

import java.util.ArrayList;

public class AlbumModeClickDialog extends Dialog implements
        View.OnClickListener {
    public String type = "";
    public String LOG_TAG = "AlbumModeClickDialog";
    public RecyclerView mRvAlbumsList;
    public Activity c;
    /**
     * Self-reference so the adapter built in onCreate can be given this dialog.
     */
    public AlbumModeClickDialog mAlbumModeClickDialog;
    ArrayList<AlbumPojo> allAlbumEventsList = new ArrayList<AlbumPojo>();
    ArrayList<AllEventsPojo> allEventsList = new ArrayList<AllEventsPojo>();
    AllAlbumsListDialogAdapter allAlbumsListDialogAdapter;
    LinearLayout mLlDialogMain;
    TextView mTvTitle;
    public String events = "";

    /**
     * Leaves type as "", so onCreate sets no layout for a dialog built this way.
     */
    public AlbumModeClickDialog(Activity a) {
        super(a);
        this.c = a;
        mAlbumModeClickDialog = this;
    }

    public AlbumModeClickDialog(Activity a, String type, ArrayList<AlbumPojo> albumslist) {
        super(a);
        this.type = type;
        this.allAlbumEventsList = albumslist;
        this.c = a;
        mAlbumModeClickDialog = this;
    }

    /**
     * events should be "events" here; any other value leaves the title unset and attaches no
     * adapter.
     */
    public AlbumModeClickDialog(Activity a, String type, ArrayList<AllEventsPojo> eventslist, String events) {
        super(a);
        this.type = type;
        this.allEventsList = eventslist;
        this.c = a;
        mAlbumModeClickDialog = this;
        this.events = events;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (type.equals("ALBUM_MODE_CLICK_DIALOG")) {
                setContentView(R.layout.dialog_album_click_popup);
                mRvAlbumsList = (RecyclerView) findViewById(R.id.mRecyclerViewAllAlbums);
                mLlDialogMain = (LinearLayout) findViewById(R.id.ll_dialog_main);
                mTvTitle = (TextView) findViewById(R.id.tv_title);

                if (events.equals("")) {
                    mTvTitle.setText("Albums");
                } else if (events.equals("events")) {
                    mTvTitle.setText("Events");
                }
                // The size of the list events selects decides the height: five items wrap the
                // content, six fix it at dp_290 so the rows scroll inside.
                if ((events.equals("events") ? allEventsList : allAlbumEventsList).size() <= 5) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) c.getResources().getDimension
                            (R.dimen.dp_260), FrameLayout
                            .LayoutParams.WRAP_CONTENT);
                    mLlDialogMain.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            (int) c.getResources().getDimension(R.dimen.dp_260), (int) c.getResources().getDimension(R
                            .dimen.dp_290));
                    mLlDialogMain.setLayoutParams(params);
                }

                mRvAlbumsList.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(c);
                mRvAlbumsList.setLayoutManager(mLayoutManager);
                // An events value other than "" or "events" leaves the RecyclerView without an
                // adapter.
                if (events.equals("")) {
                    allAlbumsListDialogAdapter = new AllAlbumsListDialogAdapter(c, allAlbumEventsList,
                            mAlbumModeClickDialog);
                    mRvAlbumsList.setAdapter(allAlbumsListDialogAdapter);
                } else if (events.equals("events")) {
                    allAlbumsListDialogAdapter = new AllAlbumsListDialogAdapter(c, allEventsList,
                            mAlbumModeClickDialog, "events");
                    mRvAlbumsList.setAdapter(allAlbumsListDialogAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
