/*
 * The camera screen: the preview with touch-to-focus, the album slider loaded from the server and
 * the shutter, which saves the picture into the slider's active album.
 */
package com.ralneren.pixal.customcamera;

import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.ActiveAlbumPojo;
import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.service.LocationTrackService;
import com.ralneren.pixal.ui.activities.AlbumGalleryViewActivity;
import com.ralneren.pixal.ui.activities.AppSettingsActivity;
import com.ralneren.pixal.ui.adapters.MomentListAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own preview-surface callback, click listener and JPEG callback, and it supplies the
 * file location for each new picture through getOutputUri.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback, View.OnClickListener,
        Camera.PictureCallback, CameraUriInterface {
    /**
     * Static, so every instance shares it. It is set only once the album list has loaded; the
     * tv_items branch of onClick can use it because slider children exist only after the adapter
     * is set.
     */
    public static MomentListAdapter momentListAdapter;
    /**
     * Ends up as the activity_id of the last loaded album with mode_id "2" and is_owner "1". If no
     * album matches, it keeps its earlier value, which starts as the empty string.
     */
    public static String album_id_common_owner = "";
    /**
     * Replaced by the server's album list. markActive indexes it by adapter position, so it must
     * hold the same list the adapter shows.
     */
    public ArrayList<AlbumPojo> eventsList = new ArrayList<>();
    public SliderRecyclerView mRecyclerView;
    /**
     * Empty until the list loads, so no slider item is selected before then. It is later set from
     * the server reply and, after a tap, from the Pref_selected_album_id preference.
     */
    private String mActiveAlbumId = "";
    /**
     * Non-null only between onResume and onPause, which is why the touch handler checks it first.
     */
    Camera mCamera;
    private FocusDrawingView mFocusView;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        ((SurfaceView) view.findViewById(R.id.camera_preview)).getHolder().addCallback(this);
        mFocusView = (FocusDrawingView) view.findViewById(R.id.focus_view);
        // ACTION_DOWN starts autofocus with no callback, but only while a camera is open. Every
        // event is then passed on to mFocusView, and its return value decides whether the rest of
        // the gesture arrives.
        mFocusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mCamera != null) {
                    mCamera.autoFocus(null);
                }
                return mFocusView.onTouch(v, event);
            }
        });
        mRecyclerView = (SliderRecyclerView) view.findViewById(R.id.rv_moments);
        // Slider item views are recycled, so each view that gets attached receives the click
        // listener again and has its selected state recomputed.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                child.findViewById(R.id.tv_items).setOnClickListener(CameraFragment.this);
                markActive(child);
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        view.findViewById(R.id.btn_gallery).setOnClickListener(this);
        view.findViewById(R.id.btn_settings).setOnClickListener(this);
        view.findViewById(R.id.btn_capture).setOnClickListener(this);
        // Runs each time the view is created, so the album list is fetched again each time and the
        // loading dialog shows again.
        getPredefinedAlbums();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened on each resume and released in onPause, so the camera is held only while the
        // screen is in front. A rotation of 90 degrees makes the preview show upright on a
        // portrait screen.
        mCamera = Camera.open();
        mCamera.setDisplayOrientation(90);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Uses the camera opened in onResume. If setting the preview display fails, the error is
        // only printed and no preview runs.
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_items:
                // tv_items sits directly inside the slider item, so its parent is the view whose
                // adapter position is used.
                View item = (View) v.getParent();
                momentListAdapter.updateItemClick(mRecyclerView.getChildAdapterPosition(item));
                mRecyclerView.scrollToView(item);
                // The active id is read again from the stored preference after the adapter call,
                // and every visible child is marked again, so the highlight follows that stored
                // value.
                mActiveAlbumId = PreferenceHandler.readString(getActivity(), "Pref_selected_album_id", "");
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    markActive(mRecyclerView.getChildAt(i));
                }
                break;
            case R.id.btn_gallery:
                startActivity(new Intent(getActivity(), AlbumGalleryViewActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(getActivity(), AppSettingsActivity.class));
                break;
            case R.id.btn_capture:
                // Only the JPEG callback is given, so onPictureTaken receives compressed bytes.
                // The preview stops after the shot until it is restarted there.
                mCamera.takePicture(null, null, this);
                break;
            default:
                break;
        }
    }

    /** Shows a slider item as selected when it is the active album (not while it is being removed). */
    private void markActive(View child) {
        // NO_POSITION guards a view that has no adapter position. Otherwise, for example, position
        // 2 is compared with eventsList.get(2).
        int position = mRecyclerView.getChildAdapterPosition(child);
        child.setSelected(position != RecyclerView.NO_POSITION && eventsList.get(position).getActivity_id().equals(mActiveAlbumId));
    }

    /** The next picture's file in the active album's folder. */
    @Override
    public String getOutputUri() {
        // The folder is named PIXAL_ followed by the PREF_ALBUM_TITLE preference, so a title
        // "Trip" gives PIXAL_Trip. The file name IMG_<millis>.jpg changes with each millisecond.
        File folder = new File(Environment.getExternalStorageDirectory(), "PIXAL_"
                + PreferenceHandler.readString(getActivity(), "PREF_ALBUM_TITLE", ""));
        return Uri.fromFile(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg")).toString();
    }

    /** Saves the JPEG and its tb_image_master row for the active album, then resumes the preview. */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // Turns the file URI back into a path. mkdirs creates the album folder the first time
            // the album gets a picture.
            File file = new File(Uri.parse(getOutputUri()).getPath());
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // These stay empty unless LOCATION_TRACKING is "1" and LocationTrackService holds a
            // current location.
            String lat = "", lng = "", location = "";
            if (PreferenceHandler.readString(getActivity(), "LOCATION_TRACKING", "").equals("1")
                    && LocationTrackService.mCurrentLocation != null) {
                lat = String.valueOf(LocationTrackService.mCurrentLocation.getLatitude());
                lng = String.valueOf(LocationTrackService.mCurrentLocation.getLongitude());
                // The place name is read from the location_name preference after
                // LocationTrackService is asked for the address of the current coordinates.
                new LocationTrackService().getAddress(LocationTrackService.mCurrentLocation.getLatitude(),
                        LocationTrackService.mCurrentLocation.getLongitude(), getActivity());
                location = PreferenceHandler.readString(getActivity(), "location_name", "");
            }
            // Locale.UK keeps this fixed pattern in ASCII digits whatever the device language is.
            String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(System.currentTimeMillis());
            // The row links the file path and name to the active album's title, id, sharing status
            // and mode, along with the time and any location. The arguments are positional, so
            // their order must match insertImageMasterData.
            CommonTablesInsertData.insertImageMasterData(getActivity(),
                    PreferenceHandler.readString(getActivity(), "PREF_ALBUM_TITLE", ""), String.valueOf(System.currentTimeMillis()),
                    PreferenceHandler.readString(getActivity(), "Pref_selected_album_id", ""),
                    PreferenceHandler.readString(getActivity(), "PREF_ACTIVE_SHARING_STATUS", "0"), "0",
                    file.getAbsolutePath(), file.getName(), "", "", created,
                    PreferenceHandler.readString(getActivity(), "pref_handler_mode_id", ""), lat, lng, location, "1");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs whether or not saving succeeded, so the preview always resumes after a shot.
        camera.startPreview();
    }

    /** Loads the slider: the albums and events of /api/activities/listOfPredefinedActivities. */
    void getPredefinedAlbums() {
        ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, getActivity());
        // Dismissed in both success and failure, so every reply closes the dialog.
        CallProgressWheel.showLoadingDialog(getActivity(), "Loading...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHandler.readString(getActivity(), "PREF_KEY_USER_ID", ""));
        params.put("auth_token", PreferenceHandler.readString(getActivity(), "PREF_KEY_AUTH_TOKEN", ""));
        mWebApi.predefinedAlbums(params, new Callback<ResponsePojo>() {
            @Override
            public void success(ResponsePojo commonResponse, Response response) {
                try {
                    // "200" loads the slider, "3000" shows the blocked dialog, and otherwise an
                    // error code of "521" shows the session-expired dialog. Any other reply only
                    // closes the dialog. An exception thrown while handling the reply is printed,
                    // and the dismiss below still runs.
                    if (commonResponse.getStatus().equals("200")) {
                        eventsList = commonResponse.getData().getAlbum();
                        ActiveAlbumPojo activePojo = commonResponse.getData().getActive_activity();
                        mActiveAlbumId = activePojo.getActivity_id();
                        for (AlbumPojo album : eventsList) {
                            // "1".equals(...) gives false when is_owner is null instead of
                            // throwing.
                            if (album.getMode_id().equals("2") && "1".equals(album.getIs_owner())) {
                                album_id_common_owner = album.getActivity_id();
                            }
                        }
                        momentListAdapter = new MomentListAdapter(getActivity(), eventsList, CameraFragment.this,
                                mRecyclerView, mActiveAlbumId, true, activePojo);
                        mRecyclerView.setAdapter(momentListAdapter);
                        // There is no break, so with duplicate ids the last match decides where
                        // the slider scrolls. With no match, the slider does not scroll.
                        for (int i = 0; i < eventsList.size(); i++) {
                            if (eventsList.get(i).getActivity_id().equals(mActiveAlbumId)) {
                                mRecyclerView.scrollToPosition(i);
                            }
                        }
                    } else if (commonResponse.getStatus().equals("3000")) {
                        Helper.sessionExpiredDialog(getActivity(), commonResponse, getString(R.string.blocked_by_admin));
                    } else if (commonResponse.getError().getError_code().equals("521")) {
                        Helper.sessionExpiredDialog(getActivity(), commonResponse, getString(R.string.session_expired));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CallProgressWheel.dismissLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                Utility.showToastMessageShort(getActivity(), "Some unknown error occured");
                CallProgressWheel.dismissLoadingDialog();
            }
        });
    }
}
