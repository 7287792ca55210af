/*
 * Shows a paged three-column grid of explore images fetched from a web API, with a search box that
 * filters through the adapter and a bottom action bar for sharing, deleting or switching the
 * sharing state of one selected image. setUpLayout wires the views and requests page one.
 * getAllExploreImages appends each returned page to mExploreImagesList and then calls
 * setDataInViewObjects, which creates the adapter once and afterwards only notifies it when the
 * list has grown. Tapping an image runs the UpdateImage callback, which records mPosition and
 * mImageId; the share, delete and sharing-switch paths all read these, so that callback has to run
 * before any of them.
 */
package com.ralneren.pixal.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.Config;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.interfaces.UpdateImage;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.model.Deletepojo;
import com.ralneren.pixal.model.ImagesJsonPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.model.SharePojo;
import com.ralneren.pixal.ui.adapters.AllAlbumImagesViewAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Purpose - class use to manage all functionality related to Hub -> Explore
 */

public class HubExploreFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Tag used when logging the explore response.
     */
    private static final String LOG_TAG = "HubExploreFragment";
    private RecyclerView mRvExploreImages;
    private AllAlbumImagesViewAdapter mExploreImagesAdpter;
    /**
     * Last page that loaded successfully, kept as a string and parsed on each downward scroll; it
     * only changes on a 200 response, so a failed request leaves it as it was and the next scroll
     * asks for the same page again.
     */
    private String mPageNo = "1";
    /**
     * True from the start of a page request until its callback runs; the scroll listener checks it
     * so pages are not requested twice at once.
     */
    private boolean IsLoading = false;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Page count reported by the server, replaced on every successful page load.
     */
    private String TotalPages = "1";
    /**
     * Static, so it holds the empty-state view of whichever instance ran setUpLayout last.
     */
    public static TextView mTvNoImages;
    private BottomNavigationView bottomNavigationView;
    private String mSiteUrl;
    /**
     * Set by the updateImage callback to the tapped image's id; the delete and share-status
     * requests send it.
     */
    private String mImageId;
    /**
     * Index into mExploreImagesList of the tapped image, set by the updateImage callback and read
     * by share, delete and the sharing switch.
     */
    private int mPosition;
    /**
     * These bottom-bar views are looked up in the hosting activity's layout, not in this
     * fragment's rootView.
     */
    private LinearLayout mLlBottomView, mUploadAlbumImage, mDelete;
    private SwitchCompat mShareOnOff;
    Bitmap imageBitmap;
    Intent intent;
    /**
     * While true, the switch listener ignores changes, so setting the switch from code in
     * updateImage does not send a request.
     */
    private boolean IsFirstTime = true;
    /**
     * Sharing value sent by imageShareOnOff, "1" or "0", chosen in the switch listener as the
     * opposite of the selected image's current status.
     */
    private String mShare_Status = "1";
    /**
     * Backing list for the grid; pages are appended here and the same list is passed to the
     * adapter's constructor.
     */
    private ArrayList<AlbumImagePojo> mExploreImagesList = new ArrayList<>();
    private EditText mEtSearch;
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_hub_exlpore, container, false);

        // Runs after rootView is assigned, since every fragment view lookup in setUpLayout goes
        // through it.
        setUpLayout();

        return rootView;
    }

    @Override
    protected void setUpLayout() {
        try {
            mEtSearch = (EditText) rootView.findViewById(R.id.et_search_explore);

            // Filtering runs on every text change; the adapter is null until the first page
            // arrives, so a search typed before then throws and is caught here.
            try {
                mEtSearch.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        System.out.println("Text [" + s + "]");

                        if (s != null) {
                            try {
                                // The adapter's filter is given the full current text each time,
                                // not just the changed characters.
                                mExploreImagesAdpter.getFilter().filter(s.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            //----- handle bottom navigation view
            bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.navigation);

            mLlBottomView = (LinearLayout) getActivity().findViewById(R.id.ll_bottom_view_album_gallery);

            mUploadAlbumImage = (LinearLayout) getActivity().findViewById(R.id.ll_upload_album_gallery);
            mUploadAlbumImage.setOnClickListener(this);

            mShareOnOff = (SwitchCompat) getActivity().findViewById(R.id.switch_p_sharing_album_gallery);
            mShareOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Skipped while updateImage sets the switch from code, so only a user toggle
                    // reaches the server.
                    if (!IsFirstTime) {
                        // The new status is the opposite of the stored one: an image with status
                        // "1" sends "0", any other value sends "1".
                        if (mExploreImagesList.get(mPosition).getSharing_status().equals("1")) {
                            mShare_Status = "0";
                            imageShareOnOff(mImageId);
                        } else {
                            mShare_Status = "1";
                            imageShareOnOff(mImageId);
                        }
                    }
                }
            });

            mDelete = (LinearLayout) getActivity().findViewById(R.id.ll_delete_album_gallery);
            mDelete.setOnClickListener(this);

            mTvNoImages = (TextView) rootView.findViewById(R.id.tv_no_images);
            mTvNoImages.setVisibility(View.GONE);
            // Three images per row.
            mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mRvExploreImages = (RecyclerView) rootView.findViewById(R.id.rv_explore_images);
            mRvExploreImages.setLayoutManager(mGridLayoutManager);
            mRvExploreImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls can trigger the next page.
                    if (dy > 0) //if user scroll down from top to down then called page
                    {
                        int TotalNumberOfPages = Integer.parseInt(TotalPages);
                        int visibleItemCount = mGridLayoutManager.getChildCount();
                        int totalItemCount = mGridLayoutManager.getItemCount();
                        int pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();
                        int pageNo = Integer.parseInt(mPageNo);
                        if (!IsLoading) {
                            // Next page is requested when the last item is in view and more pages
                            // exist; e.g. 12 visible children, first visible index 18 and 30 items
                            // gives 12 + 18 = 30 >= 30, and with TotalPages "4" and mPageNo "2"
                            // page 3 is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && TotalNumberOfPages > pageNo) {
                                pageNo = pageNo + 1;

                                if (Utility.isInternetConnection(getActivity())) {
                                    getAllExploreImages("" + pageNo);
                                } else {
                                    Utility.noInternetToast(getActivity());
                                }
                            }
                        }
                    }
                }
            });

            // First load uses the initial mPageNo of "1".
            if (Utility.isInternetConnection(getActivity())) {
                getAllExploreImages(mPageNo);
            } else {
                Utility.noInternetToast(getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setUpToolbar() {

    }

    @Override
    protected void setDataInViewObjects() {

        // Shows the empty-state text only when no image has been loaded at all.
        if ((mExploreImagesList != null) && (mExploreImagesList.size() > 0)) {
            mTvNoImages.setVisibility(View.GONE);
            // The adapter is built once with the site URL from the first successful response;
            // later pages only trigger notifyDataSetChanged.
            if (mExploreImagesAdpter == null) {
                mExploreImagesAdpter = new AllAlbumImagesViewAdapter(getActivity(), mExploreImagesList, mSiteUrl, "", updateImage);
                mRvExploreImages.setAdapter(mExploreImagesAdpter);
                // Remembers the size the adapter was last told about, so a later call notifies
                // only if the list grew.
                mItemsCount = mExploreImagesList.size();
            } else {
                // A shrinking list does not notify here; the delete and share paths refresh
                // through the filter instead.
                if (mExploreImagesList.size() > mItemsCount) {
                    mItemsCount = mExploreImagesList.size();
                    mExploreImagesAdpter.notifyDataSetChanged();
                }
            }
        } else {
            mTvNoImages.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item count at the last adapter creation or notify, compared against the list size in
     * setDataInViewObjects.
     */
    int mItemsCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Restores the navigation bar and hides the image action bar when returning; the null
        // check covers a setUpLayout that failed before the bar was found.
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            mLlBottomView.setVisibility(View.GONE);
        }
    }

    /*----------------------*
     * get all explore images
     * -----------------------*/
    void getAllExploreImages(String page) {
        try {
            // Set before the request so scrolling during the call cannot start another one.
            IsLoading = true;
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, getActivity());
            CallProgressWheel.showLoadingDialog(getActivity(), "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            // User id and auth token come from preferences, defaulting to an empty string when
            // absent.
            params.put("user_id", PreferenceHandler.readString(getActivity(), "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(getActivity(), "PREF_KEY_AUTH_TOKEN", ""));
            params.put("page_no", page);
            // Only the parameter names are logged, not their values.
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.getImagesFromExplore(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        Log.e(LOG_TAG, "++++++++++++++++++" + commonResponse.toString());

                        // The status is compared as the string "200".
                        if (commonResponse.getStatus().equals("200")) {
                            mSiteUrl = commonResponse.getData().getSite_url();
                            TotalPages = commonResponse.getData().getTotalPages();
                            // The requested page becomes current only once it has loaded.
                            mPageNo = page;
                            // Each page's images are appended, so the list accumulates all pages
                            // loaded so far.
                            for (int i = 0; i < commonResponse.getData().getImages().size(); i++) {
                                mExploreImagesList.add(commonResponse.getData().getImages().get(i));
                            }
                            setDataInViewObjects();
                        } else {
                            // A non-200 status hides the grid and search box even if earlier pages
                            // were shown.
                            mTvNoImages.setVisibility(View.VISIBLE);
                            mRvExploreImages.setVisibility(View.GONE);
                            mEtSearch.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after the try block so a parsing exception still releases the
                    // loading flag and dialog.
                    IsLoading = false;
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure mPageNo is untouched, so the same page is retried on the next
                    // qualifying scroll.
                    IsLoading = false;
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------------- update image onclick listener ----------
    UpdateImage updateImage = new UpdateImage() {
        @Override
        public void updateImage(String mPassing_context, String share_status, String userId, String imageName, int position, String Image_Id, ImageView mImageview) {
            try {
                // Guards the switch listener while its state is set from code below.
                IsFirstTime = true;
                mPosition = position;
                mImageId = Image_Id;

                // Syncs the switch with the tapped image's current status: checked only for "1".
                if (mExploreImagesList.get(mPosition).getSharing_status().equals("1")) {
                    mShareOnOff.setChecked(true);
                } else {
                    mShareOnOff.setChecked(false);
                }
                // From here on, user changes to the switch send a request.
                IsFirstTime = false;

                // Swaps the navigation bar for the image action bar.
                bottomNavigationView.setVisibility(View.GONE);
                mLlBottomView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //-------------- onbottom click -------
    @Override
    public void onClick(View v) {
        // Both views are bottom-bar items registered in setUpLayout.
        switch (v.getId()) {

            case R.id.ll_upload_album_gallery:
                shareIntent();
                break;

            case R.id.ll_delete_album_gallery:
                showDeleteDialog(getResources().getString(R.string.delete_file));
                break;


        }
    }

    //----------------------------------- share as image intent ---------

    public void shareIntent() {

        // Kept in a field because the bitmap arrives asynchronously and startSharingIntent adds
        // the stream to this same intent.
        intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "");

        // The image URL is built from Config's base URL plus the selected image's relative path.
        getBitmapFromURL(Config.getBaseURL() + "/" + mExploreImagesList.get(mPosition).getImage_url());

    }

    public void getBitmapFromURL(String src) {
        try {
            // Glide downloads the image as a bitmap; both listener methods return false, so Glide
            // continues its normal handling and the SimpleTarget receives the bitmap on success.
            Glide.with(this)
                    .load(src)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // A load failure only shows a toast; no share sheet opens.
                            Toast.makeText(getActivity(), "Some Unknown Error", Toast.LENGTH_LONG).show();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Stores the loaded bitmap in the field before handing it on.
                            imageBitmap = resource;
                            startSharingIntent(imageBitmap);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSharingIntent(Bitmap bitmap) {

        // Saves the bitmap into the device media store to get a content URI string that other apps
        // can read; it returns null if the insert fails.
        String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "", null);
        if (path == null) {
            Toast.makeText(getActivity(), "Some Unknown Error", Toast.LENGTH_LONG).show();
            return;
        }
        Uri screenshotUri = Uri.parse(path);
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        intent.setType("image/*");
        // Opens the system chooser so the user picks the target app.
        startActivity(Intent.createChooser(intent, "Share image via..."));
    }

    //---------------------------------- show message dialog ----------

    public void showDeleteDialog(String mMessage) {
        try {
            // Delete runs only after the user confirms with the positive button.
            new MaterialDialog.Builder(getActivity())
                    .title("Attention")
                    .titleColor(getResources().getColor(R.color.white))
                    .content(mMessage)
                    .contentColor(getResources().getColor(R.color.white))
                    .cancelable(true)
                    .backgroundColor(getResources().getColor(R.color.dark_grey))
                    .positiveText(R.string.yes)
                    .positiveColorRes(R.color.green)
                    .negativeText(R.string.cancel)
                    .negativeColorRes(R.color.green)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            try {
                                // The dialog is closed before the request, which shows its own
                                // progress dialog.
                                dialog.dismiss();
                                // Deletes the image recorded by the last updateImage call.
                                imageDelete(mImageId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*----------------------*
     * delete image from gallery
     * -----------------------*/

    void imageDelete(String ImageId) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, getActivity());
            CallProgressWheel.showLoadingDialog(getActivity(), "Loading...");

            // Request body holds the user id, the auth token and a one-element image list.
            final Deletepojo deletepojo = new Deletepojo();
            deletepojo.setUser_id(PreferenceHandler.readString(getActivity(), "PREF_KEY_USER_ID", ""));
            deletepojo.setAuth_token(PreferenceHandler.readString(getActivity(), "PREF_KEY_AUTH_TOKEN", ""));

            ImagesJsonPojo imagesjSon = new ImagesJsonPojo();
            imagesjSon.setImage_id("image_id", ImageId);

            ArrayList<ImagesJsonPojo> arrayList = new ArrayList<>();
            arrayList.add(imagesjSon);
            deletepojo.setImages(arrayList);

            mWebApi.deleteAlbumImage(deletepojo, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            // The item is removed at the stored position, then the adapter is
                            // refreshed by re-running the filter with the current search text.
                            mExploreImagesList.remove(mPosition);
                            mExploreImagesAdpter.getFilter().filter(mEtSearch.getText().toString());
                            Utility.showToastMessageShort(getActivity(), commonResponse.getDescription().toString());
                            // Also updates the local database record for this image id.
                            CommonTablesInsertData.updateImageData(getActivity(), "0", "0", ImageId);
                        } else {
                            Utility.showToastMessageShort(getActivity(), commonResponse.getDescription().toString());
                        }
                        // In both outcomes the action bar closes and the navigation bar returns.
                        bottomNavigationView.setVisibility(View.VISIBLE);
                        mLlBottomView.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the progress dialog is closed; the action bar stays open.
                    CallProgressWheel.dismissLoadingDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*----------------------*
     * image share status on and off
     * -----------------------*/


    void imageShareOnOff(String ImageID) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, getActivity());
            CallProgressWheel.showLoadingDialog(getActivity(), "Loading...");
            // Same body shape as the delete request, plus the sharing status chosen in the switch
            // listener.
            final SharePojo share_pojo = new SharePojo();
            share_pojo.setUser_id(PreferenceHandler.readString(getActivity(), "PREF_KEY_USER_ID", ""));
            share_pojo.setAuth_token(PreferenceHandler.readString(getActivity(), "PREF_KEY_AUTH_TOKEN", ""));

            ImagesJsonPojo imagesjSon = new ImagesJsonPojo();
            imagesjSon.setImage_id("image_id", ImageID);

            ArrayList<ImagesJsonPojo> arrayList = new ArrayList<>();
            arrayList.add(imagesjSon);
            share_pojo.setImages(arrayList);
            share_pojo.setShare_status(mShare_Status);
            mWebApi.shareImageStatus(share_pojo, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            // Writes the new status into the is_shared column of tb_image_master
                            // for the selected image; it reads the id from the list, so it has to
                            // run before the removal below.
                            CommonTablesInsertData.updateShareStatus(getActivity(), "tb_image_master", mShare_Status, "is_shared", "image_id", mExploreImagesList.get(mPosition).getImage_id());
                            // After the sharing status changes, the image is removed from the
                            // explore list and the adapter is refreshed through the filter.
                            mExploreImagesList.remove(mPosition);
                            mExploreImagesAdpter.getFilter().filter(mEtSearch.getText().toString());
                        } else {
                            Utility.showToastMessageShort(getActivity(), commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // Reads the error body as raw bytes and parses it as JSON; when there is
                        // no response or body, the exception is caught and only the progress
                        // dialog is closed.
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        // Parse your json here
                        Log.v("failure", json.toString());
                        JSONObject jObject = new JSONObject(json);
                        String message = jObject.getString("description").toString();
                        // The user sees a generic message whatever the server returned.
                        Utility.showToastMessageShort(getActivity(), "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateListData(int position,String sharing_status,String dateTime,String ImageID,String ImageUrl,String IsFavourite,String hashTag,String userId) {

        // Builds a new item from the arguments; any field without a setter call here keeps its
        // default in the new object.
        AlbumImagePojo obj = new AlbumImagePojo();
        obj.setSharing_status(sharing_status);
        obj.setDate_and_time(dateTime);
        obj.setImage_id(ImageID);
        obj.setImage_url(ImageUrl);
        obj.setIs_fav(IsFavourite);
        obj.setImage_hashtags(hashTag);
        obj.setUser_id(userId);

        // Replaces the entry at position, which has to be a valid index or ArrayList.set throws
        // IndexOutOfBoundsException.
        mExploreImagesList.set(position, obj);
        mExploreImagesAdpter.notifyDataSetChanged();
    }

}
