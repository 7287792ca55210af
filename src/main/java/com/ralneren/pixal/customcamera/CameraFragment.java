/*
 * The camera screen with its album slider (filled by the camera-home issue).
 */
package com.ralneren.pixal.customcamera;

import android.app.Fragment;

import com.ralneren.pixal.model.AlbumPojo;
import com.ralneren.pixal.ui.adapters.MomentListAdapter;

import java.util.ArrayList;

public class CameraFragment extends Fragment {
    public static MomentListAdapter momentListAdapter;
    public static String album_id_common_owner = "";
    public ArrayList<AlbumPojo> eventsList = new ArrayList<>();
    public SliderRecyclerView mRecyclerView;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }
}
