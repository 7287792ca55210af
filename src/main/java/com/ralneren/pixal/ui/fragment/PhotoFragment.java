/*
 * The gallery's photo tab: the photos taken in the app (tb_image_master) in a grid under album-name
 * headers, with a search box that filters them by album name.
 */
package com.ralneren.pixal.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.ui.adapters.GalleryViewAdapter;

import java.util.ArrayList;

/**
 * Header and image rows share one list, and the grid gives headers the full width.
 */
public class PhotoFragment extends BaseFragment {
    /**
     * Static, so it holds the view of whichever fragment view was created last.
     */
    public static TextView mNoImageFoundText;
    private View rootView;
    private RecyclerView mRvPhotos;
    private EditText mEtSearch;
    private GalleryViewAdapter mGalleryViewAdapter;
    /**
     * Album headers interleaved with their images, rebuilt from the database on every resume.
     */
    private ArrayList<AlbumImagePojo> mPhotoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        setUpLayout();
        return rootView;
    }

    @Override
    protected void setUpLayout() {
        mNoImageFoundText = (TextView) rootView.findViewById(R.id.tv_no_images);
        mRvPhotos = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // An album-name header takes the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter field, which is assigned in setDataInViewObjects at
                // the same time the adapter is attached. The grid therefore asks for spans only
                // once an adapter exists.
                return mGalleryViewAdapter.getItemViewType(position) == GalleryViewAdapter.VIEW_HEADER ? 3 : 1;
            }
        });
        mRvPhotos.setLayoutManager(gridLayoutManager);
        mEtSearch = (EditText) rootView.findViewById(R.id.et_search_photo);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. Filtering goes through the current adapter, which is
                // replaced on each resume.
                mGalleryViewAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume makes photos taken while the fragment was hidden appear on return.
        setDataInViewObjects();
    }

    @Override
    protected void setDataInViewObjects() {
        // Cleared first so a repeated resume does not duplicate headers or images.
        mPhotoList.clear();
        // Ordering by album_name keeps each album's images together, which the header check below
        // depends on; within an album the newest come first.
        for (AlbumImagePojo image : CommonTablesInsertData.getPixalImageArray(getActivity(), "SELECT * FROM tb_image_master ORDER BY album_name, created_on DESC")) {
            // A header is added when the list is empty or the last item's album differs from this
            // image's. For albums A, A, B the list becomes [header A, a1, a2, header B, b1].
            if (mPhotoList.isEmpty() || !mPhotoList.get(mPhotoList.size() - 1).getAlbumName().equals(image.getAlbumName())) {
                mPhotoList.add(new AlbumImagePojo(image.getAlbumName(), true));
            }
            mPhotoList.add(image);
        }
        mGalleryViewAdapter = new GalleryViewAdapter(getActivity(), mPhotoList);
        mRvPhotos.setAdapter(mGalleryViewAdapter);
        // Applies the search text, which also shows mNoImageFoundText when nothing is left
        mGalleryViewAdapter.getFilter().filter(mEtSearch.getText().toString());
    }

    @Override
    protected void setUpToolbar() {

    }
}
