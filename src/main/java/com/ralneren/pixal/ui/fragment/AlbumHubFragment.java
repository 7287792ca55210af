/*
 * Inflates the album hub layout and keeps its root view. The click handler and the three
 * BaseFragment hooks have empty bodies, so no views are bound, wired or filled here.
 */
package com.ralneren.pixal.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneren.pixal.R;

public class AlbumHubFragment extends BaseFragment implements View.OnClickListener {


    private View rootView;

    public AlbumHubFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated layout unattached here, because the fragment manager
        // attaches the returned view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_album_hub, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setUpLayout() {

    }

    @Override
    protected void setDataInViewObjects() {

    }

    @Override
    protected void setUpToolbar() {

    }
}
