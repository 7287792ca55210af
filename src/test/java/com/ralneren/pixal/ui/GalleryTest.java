/*
 * Drives the gallery screens under Robolectric against a server whose `store` the tests seed with
 * users, albums and images. Photos taken on the device go straight into `tb_image_master` through
 * `CommonTablesInsertData`. Small helpers make JPEG files, local photo rows, shared server images
 * and album screens. `shown` idles the main looper and reads the fragment in `frame_layout`, and
 * `started` takes the next launched activity. Each test clicks, types or scrolls, then waits with
 * `waitFor`, `count` and `row` from `AppTest` until a list reaches its expected size. It then
 * checks the store, the table, the launched intents or static lists such as
 * `AlbumImagesActivity.mAlbumImagesList`.
 */
package com.ralneren.pixal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.R;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.AlbumImagePojo;
import com.ralneren.pixal.model.ImagesPojo;
import com.ralneren.pixal.ui.activities.AddNewAlbumActivity;
import com.ralneren.pixal.ui.activities.AlbumGalleryViewActivity;
import com.ralneren.pixal.ui.activities.AlbumImagesActivity;
import com.ralneren.pixal.ui.activities.AlbumSingleImageViewActvity;
import com.ralneren.pixal.ui.activities.NotificationsActicity;
import com.ralneren.pixal.ui.activities.SingleImageViewActvity;
import com.ralneren.pixal.ui.activities.VideoPlayActivity;
import com.ralneren.pixal.ui.adapters.MultiViewTypeAdapter;
import com.ralneren.pixal.ui.fragment.AlbumPhotoFragment;
import com.ralneren.pixal.ui.fragment.HubEventFragment;
import com.ralneren.pixal.ui.fragment.HubExploreFragment;
import com.ralneren.pixal.ui.fragment.PhotoFragment;
import com.ralneren.pixal.utils.PreferenceHandler;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The gallery: its shell and tabs, an album's images, the image and video viewers, on the stand-in server. */
public class GalleryTest extends AppTest {

    /** A real small JPEG in the app's files, as the camera leaves one. */
    File jpeg(String name) throws Exception {
        // The file sits in the app's files directory, so screens that load by local path can
        // decode it.
        File f = new File(app.getFilesDir(), name);
        // Writes an 8 by 8 RGB image as a real JPEG rather than empty bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** A photo taken in the app into the album, not uploaded yet. */
    void localPhoto(String id, Store.Activity album, File file, String location) {
        // The row has no server fields and fixed coordinates (30.7046, 76.7179). The place name
        // comes from `location`, which the search tests match against, for example "paris".
        CommonTablesInsertData.insertImageMasterData(app, album.title, id, album.activity_id, "0", "0", file.getPath(),
                file.getName(), "", "", Store.now(), album.mode_id, "30.7046", "76.7179", location, "1");
    }

    Store.Image shared(Store.Activity album, Store.User owner, String tags) {
        // The server image points at `uploads/none.jpg`; tests that need another path overwrite
        // `path` afterwards.
        Store.Image i = server.store.addImage(album.activity_id, owner.user_id, "uploads/none.jpg");
        // `tags` may be null, which `albumSearchPassesOverImagesWithNeitherHashtagsNorPlace`
        // relies on.
        i.hashtags = tags;
        return i;
    }

    AlbumGalleryViewActivity gallery() {
        // `setup` runs the activity through create, start and resume, so the first section is
        // already shown.
        return Robolectric.buildActivity(AlbumGalleryViewActivity.class).setup().get();
    }

    static Fragment shown(Activity a) {
        // Pending fragment transactions run on the main looper, so they must be idled before
        // `frame_layout` is read.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static String started(Activity a) {
        // Each call consumes one started intent, so repeated calls see successive launches in
        // order.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shellSwitchesSectionsAndTabsAndOpensMenuScreens() {
        signIn("Ann", "ann@example.com", "7700900001");
        AlbumGalleryViewActivity g = gallery();
        // The gallery opens on the photo section with its first tab.
        assertTrue(shown(g) instanceof PhotoFragment);
        g.findViewById(R.id.ll_album).performClick();
        // `ll_album` switches the photo section to its second tab.
        assertTrue(shown(g) instanceof AlbumPhotoFragment);
        assertEquals("Album", ((TextView) g.findViewById(R.id.tv_tab_two_text)).getText().toString());

        BottomNavigationView nav = g.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.hub);
        // In the hub section the first tab is Explore, and `ll_album` moves it to the events tab.
        assertTrue(shown(g) instanceof HubExploreFragment);
        g.findViewById(R.id.ll_album).performClick();
        assertTrue(shown(g) instanceof HubEventFragment);
        nav.setSelectedItemId(R.id.photo);
        // Coming back to the photo section shows the album fragment again rather than the first
        // tab.
        assertTrue(shown(g) instanceof AlbumPhotoFragment);

        shadowOf(g).clickMenuItem(R.id.action_create_album);
        assertEquals(AddNewAlbumActivity.class.getName(), started(g));
        shadowOf(g).clickMenuItem(R.id.action_notifications);
        assertEquals(NotificationsActicity.class.getName(), started(g));
        nav.setSelectedItemId(R.id.camera);
        // Choosing the camera item finishes the gallery instead of showing a fragment.
        assertTrue(g.isFinishing());
    }

    @Test
    public void photoTabGroupsPhotosByAlbumFiltersAndOpensOne() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        localPhoto("p1", server.store.addActivity(Store.ALBUM, ann.user_id, "Trip"), jpeg("t.jpg"), "");
        localPhoto("p2", server.store.addActivity(Store.ALBUM, ann.user_id, "Beach"), jpeg("b.jpg"), "");
        AlbumGalleryViewActivity g = gallery();
        // Four rows means a header row and one photo row for each of the two albums.
        waitFor(() -> count(g, R.id.rv_photos) == 4);
        // Beach heads the list although it was added after Trip.
        assertEquals("Beach", ((TextView) row(g, R.id.rv_photos, 0)).getText().toString());

        EditText search = g.findViewById(R.id.et_search_photo);
        search.setText("tri");
        // "tri" matches only the Trip album, leaving its header and its one photo.
        waitFor(() -> count(g, R.id.rv_photos) == 2);
        search.setText("zoo");
        // When nothing matches, the fragment's static no-image text becomes visible.
        waitFor(() -> PhotoFragment.mNoImageFoundText.getVisibility() == View.VISIBLE);
        search.setText("");
        waitFor(() -> count(g, R.id.rv_photos) == 4);

        // Row 3 is Trip's photo, after Beach's header, Beach's photo and Trip's header.
        row(g, R.id.rv_photos, 3).findViewById(R.id.iv_image).performClick();
        Intent open = shadowOf(g).getNextStartedActivity();
        assertEquals(SingleImageViewActvity.class.getName(), open.getComponent().getClassName());
        ViewPager pager = Robolectric.buildActivity(SingleImageViewActvity.class, open).setup().get().findViewById(R.id.vp_images);
        // The pager holds only the two photos, not the header rows, and opens on the second of
        // them, the Trip photo that was clicked.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void albumTabShowsAlbumsWithLocalPhotosSearchesRefreshesAndOpensAPhoto() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        Store.Activity beach = server.store.addActivity(Store.ALBUM, ann.user_id, "Beach");
        localPhoto("p1", trip, jpeg("t1.jpg"), "");
        localPhoto("p2", trip, jpeg("t2.jpg"), "");
        Store.Image sunset = shared(trip, ann, "#trip#sunset");
        sunset.lat = "30.71";
        sunset.lng = "76.72";
        sunset.date_and_time = "2020-05-01 10:00:00";
        // Beach gets only a server image and no local photo.
        shared(beach, ann, "#sea");
        AlbumGalleryViewActivity g = gallery();
        g.findViewById(R.id.ll_album).performClick();
        // The album tab lists only albums with local photos, so Beach is left out while Trip
        // shows.
        waitFor(() -> count(g, R.id.rv_all_album) == 1);
        View album = row(g, R.id.rv_all_album, 0);
        assertEquals("Trip", ((TextView) album.findViewById(R.id.tv_album_name)).getText().toString());

        EditText search = g.findViewById(R.id.et_search_);
        search.setText("sea");
        g.findViewById(R.id.btn_search_).performClick();
        // Searching "sea" with no filter box ticked shows the no-images text.
        waitFor(() -> g.findViewById(R.id.tv_no_images).getVisibility() == View.VISIBLE);
        search.setText("sunset");
        g.findViewById(R.id.checkBox1_).performClick();
        g.findViewById(R.id.checkBox2_).performClick();
        g.findViewById(R.id.btn_search_).performClick();
        // With both boxes ticked, "sunset" brings back the Trip album and hides the no-images
        // text.
        waitFor(() -> g.findViewById(R.id.tv_no_images).getVisibility() == View.GONE && count(g, R.id.rv_all_album) == 1);

        ((android.view.ViewGroup) row(g, R.id.rv_all_album, 0).findViewById(R.id.thumbnails)).getChildAt(1).findViewById(1).performClick();
        // The click goes to the view with id 1 inside the second thumbnail of Trip's row.
        Intent open = shadowOf(g).getNextStartedActivity();
        assertEquals(77, open.getIntExtra("index", 0));
        ViewPager pager = Robolectric.buildActivity(AlbumSingleImageViewActvity.class, open).setup().get().findViewById(R.id.vp_images);
        // The single-image viewer gets Trip's two local photos and starts on the second of them.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        localPhoto("p3", beach, jpeg("b1.jpg"), "");
        g.findViewById(R.id.btn_refresh_).performClick();
        // Once Beach has a local photo, refresh lists it beside Trip.
        waitFor(() -> count(g, R.id.rv_all_album) == 2);
    }

    /** The list, laid out as scrollToEnd left it, does not show its first row. */
    static void assertStillScrolledDown(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // A 300 pixel high list is too short to hold every row, so being scrolled down keeps row 0
        // off screen.
        layOut(rv, 480, 300);
        // A missing view holder for position 0 shows that loading the next page did not jump the
        // list back to the top.
        assertEquals(null, rv.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void albumTabKeepsItsOrderAndPlaceOverPagesAndResumingAndShowsANewPhoto() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        server.store.addActivity(Store.ALBUM, ann.user_id, "Empty");
        for (int n = 0; n < 11; n++) {
            // Eleven albums with one photo each, plus the empty album above, give more rows than
            // the first page holds.
            localPhoto("p" + n, server.store.addActivity(Store.ALBUM, ann.user_id, "Album " + n), jpeg(n + ".jpg"), "");
        }
        ActivityController<AlbumGalleryViewActivity> c = Robolectric.buildActivity(AlbumGalleryViewActivity.class).setup();
        AlbumGalleryViewActivity g = c.get();
        g.findViewById(R.id.ll_album).performClick();
        waitFor(() -> count(g, R.id.rv_all_album) == 8);  // the first page has the common and the empty album too
        scrollToEnd(g, R.id.rv_all_album);
        // Scrolling to the end loads the next page, for 11 rows in all.
        waitFor(() -> count(g, R.id.rv_all_album) == 11);
        assertStillScrolledDown(g, R.id.rv_all_album);
        c.pause().resume();
        // After pause and resume the rows keep their creation order, from Album 0 at row 0 to
        // Album 10 at row 10.
        assertEquals("Album 0", ((TextView) row(g, R.id.rv_all_album, 0).findViewById(R.id.tv_album_name)).getText().toString());
        assertEquals("Album 10", ((TextView) row(g, R.id.rv_all_album, 10).findViewById(R.id.tv_album_name)).getText().toString());

        localPhoto("p11", server.store.activities.get(2), jpeg("11.jpg"), "");  // a second photo in Album 0
        ((AlbumPhotoFragment) shown(g)).UpdateImageInGallery();
        waitFor(() -> count(g, R.id.rv_all_album) == 8);  // the first page again
        // The reload after the new photo shows two thumbnails in Album 0's row.
        assertEquals(2, ((android.view.ViewGroup) row(g, R.id.rv_all_album, 0).findViewById(R.id.thumbnails)).getChildCount());
    }

    @Test
    public void exploreShowsSharedImagesByPageFiltersAndActsOnTheChosenImage() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        // Thirteen shared images are made; only the sixth, at index 5, is tagged `#beach`.
        for (int n = 0; n < 13; n++) shared(trip, ann, n == 5 ? "#beach" : "#trip");
        Store.Image beach = server.store.images.get(5);
        AlbumGalleryViewActivity g = gallery();
        ((BottomNavigationView) g.findViewById(R.id.navigation)).setSelectedItemId(R.id.hub);
        // The first page of Explore holds 12 images, and the thirteenth arrives only after
        // scrolling to the end.
        waitFor(() -> count(g, R.id.rv_explore_images) == 12);
        scrollToEnd(g, R.id.rv_explore_images);
        waitFor(() -> count(g, R.id.rv_explore_images) == 13);
        // No log line may contain the signed-in user's auth token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(ann.auth_token)));

        EditText search = g.findViewById(R.id.et_search_explore);
        search.setText("beach");
        waitFor(() -> count(g, R.id.rv_explore_images) == 1);
        row(g, R.id.rv_explore_images, 0).findViewById(R.id.iv_image_album).performLongClick();
        // A long click selects the image and shows the bottom action bar.
        assertEquals(View.VISIBLE, g.findViewById(R.id.ll_bottom_view_album_gallery).getVisibility());
        g.findViewById(R.id.switch_p_sharing_album_gallery).performClick();
        // Turning sharing off removes the image from Explore, which lists only shared images.
        waitFor(() -> count(g, R.id.rv_explore_images) == 0);
        assertEquals("0", beach.sharing_status);
        // Only the beach image changed on the server; the other 12 stay shared.
        assertEquals(12, server.store.images.stream().filter(i -> i.sharing_status.equals("1")).count());

        search.setText("");
        // With the search cleared, 12 rows show: the thirteen images minus the one no longer
        // shared.
        waitFor(() -> count(g, R.id.rv_explore_images) == 12);
        // Row 0 below is the last image added, so Explore lists the newest first.
        Store.Image newest = server.store.images.get(12);
        row(g, R.id.rv_explore_images, 0).findViewById(R.id.iv_image_album).performLongClick();
        g.findViewById(R.id.ll_delete_album_gallery).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the delete is confirmed, the list drops to 11 rows, and the next lines check that
        // the server removed that image.
        waitFor(() -> count(g, R.id.rv_explore_images) == 11);
        assertEquals(null, server.store.image(newest.image_id));
        assertEquals(12, server.store.images.size());
    }

    @Test
    public void hubEventTabListsAlbumsWithThumbnailsSearchesAndReloads() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        for (int n = 0; n < 4; n++) shared(trip, ann, "#trip");
        Store.Image sea = shared(server.store.addActivity(Store.ALBUM, ann.user_id, "Beach"), ann, "#sea");
        // The other albums' images have no coordinates, so only this one can pass the 1 km filter
        // below.
        sea.lat = "30.71";  // about 0.6 km from the device
        sea.lng = "76.72";
        // The device position is read from these preferences.
        PreferenceHandler.writeString(app, "lat", "30.7046");
        PreferenceHandler.writeString(app, "lng", "76.7179");
        for (int n = 0; n < 9; n++) server.store.addActivity(Store.ALBUM, ann.user_id, "Album " + n);
        AlbumGalleryViewActivity g = gallery();
        ((BottomNavigationView) g.findViewById(R.id.navigation)).setSelectedItemId(R.id.hub);
        g.findViewById(R.id.ll_album).performClick();
        // The events tab's first page holds 10 albums.
        waitFor(() -> count(g, R.id.rv_all_album_events) == 10);
        View album = row(g, R.id.rv_all_album_events, 1);
        assertEquals("Trip", ((TextView) album.findViewById(R.id.tv_album_name)).getText().toString());
        // Trip has four images but its row holds three thumbnails.
        assertEquals(3, ((android.view.ViewGroup) album.findViewById(R.id.thumbnails)).getChildCount());
        scrollToEnd(g, R.id.rv_all_album_events);
        // The next page adds the remaining albums, for 12 rows, ending with Album 8.
        waitFor(() -> count(g, R.id.rv_all_album_events) == 12);
        assertStillScrolledDown(g, R.id.rv_all_album_events);
        assertEquals("Album 8", ((TextView) row(g, R.id.rv_all_album_events, 11).findViewById(R.id.tv_album_name)).getText().toString());

        ((EditText) g.findViewById(R.id.et_search)).setText("sea");
        g.findViewById(R.id.checkBox1).performClick();  // near by: 1 km
        g.findViewById(R.id.btn_search).performClick();
        // "sea" with the 1 km box ticked keeps only the Beach album.
        waitFor(() -> count(g, R.id.rv_all_album_events) == 1);
        g.findViewById(R.id.btn_reload).performClick();  // from the first page again
        // Reload clears the search result and starts again from the first page.
        waitFor(() -> count(g, R.id.rv_all_album_events) == 10);
    }

    AlbumImagesActivity albumImages(Store.Activity album, String from) {
        // `ACTIVITY_NAME` picks the source: in these tests "HUB" lists the album's server images,
        // and "PHOTO" lists local rows from `tb_image_master`.
        Intent i = new Intent(app, AlbumImagesActivity.class).putExtra("album_id", album.activity_id)
                .putExtra("album_title", album.title).putExtra("mode_id", album.mode_id).putExtra("ACTIVITY_NAME", from);
        return Robolectric.buildActivity(AlbumImagesActivity.class, i).setup().get();
    }

    @Test
    public void hubAlbumImagesArePagedFilteredAndDeletedOnTheServer() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        for (int n = 0; n < 13; n++) shared(trip, ann, n == 5 ? "#beach" : "#trip");
        Store.Image beach = server.store.images.get(5);
        AlbumImagesActivity a = albumImages(trip, "HUB");
        // Server images are paged 12 at a time, so the thirteenth needs a scroll.
        waitFor(() -> count(a, R.id.rv_album_images) == 12);
        scrollToEnd(a, R.id.rv_album_images);
        waitFor(() -> count(a, R.id.rv_album_images) == 13);
        row(a, R.id.rv_album_images, 0).findViewById(R.id.iv_image_album).performClick();
        // A click opens the next screen with the album title passed along.
        assertEquals("Trip", shadowOf(a).getNextStartedActivity().getStringExtra("album_title"));  // the feed's title

        ((EditText) a.findViewById(R.id.et_search)).setText("beach");
        waitFor(() -> count(a, R.id.rv_album_images) == 1);
        row(a, R.id.rv_album_images, 0).findViewById(R.id.iv_image_album).performLongClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_tab_event_images).getVisibility());
        a.findViewById(R.id.ll_delete_event_images).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The delete has to reach the server before the local list is checked.
        waitFor(() -> server.store.image(beach.image_id) == null);
        // `contains` with a pojo built from the id alone only works because `AlbumImagePojo`
        // equality matches that id.
        waitFor(() -> AlbumImagesActivity.mAlbumImagesList.size() == 12 && !AlbumImagesActivity.mAlbumImagesList.contains(new AlbumImagePojo(beach.image_id)));
        // The visible list is empty because the "beach" filter is still applied and its only match
        // is gone.
        waitFor(() -> count(a, R.id.rv_album_images) == 0);
    }

    @Test
    public void albumSearchPassesOverImagesWithNeitherHashtagsNorPlace() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        // This image has null hashtags and no coordinates.
        shared(trip, ann, null);
        shared(trip, ann, "#beach");
        AlbumImagesActivity a = albumImages(trip, "HUB");
        waitFor(() -> count(a, R.id.rv_album_images) == 2);
        ((EditText) a.findViewById(R.id.et_search)).setText("beach");
        // Filtering has to skip the null-tag image without failing and keep the `#beach` one.
        waitFor(() -> count(a, R.id.rv_album_images) == 1);
    }

    @Test
    public void devicePhotoIsUploadedWhenSharedThenListedSharedOutAndDeleted() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        File paris = jpeg("paris.jpg"), rome = jpeg("rome.jpg");
        localPhoto("p1", trip, paris, "Paris");
        localPhoto("p2", trip, rome, "Rome");
        AlbumImagesActivity a = albumImages(trip, "PHOTO");
        // Local rows are loaded during `setup`, so no wait is needed here, unlike the server
        // lists.
        assertEquals(2, count(a, R.id.rv_album_images));

        ((EditText) a.findViewById(R.id.et_search)).setText("paris");
        // The search matches the location text stored with each local photo.
        waitFor(() -> count(a, R.id.rv_album_images) == 1);
        row(a, R.id.rv_album_images, 0).findViewById(R.id.iv_image_album).performLongClick();
        a.findViewById(R.id.switch_p_sharing_event_images).performClick();
        // Turning sharing on for a photo that was never uploaded uploads it, creating one server
        // image.
        waitFor(() -> server.store.images.size() == 1);
        Store.Image uploaded = server.store.images.get(0);
        // The listed item takes the server id but keeps its local storage path.
        waitFor(() -> AlbumImagesActivity.mAlbumImagesList.get(1).getImage_id().equals(uploaded.image_id));
        assertEquals(paris.getPath(), AlbumImagesActivity.mAlbumImagesList.get(1).getLocal_storage_path());
        AlbumImagePojo row = CommonTablesInsertData.getPixalImageArray(app, "SELECT * FROM tb_image_master WHERE is_uploaded='1'").get(0);
        assertEquals(uploaded.image_id, row.getImage_id());
        // The table row records the server id and the server path as its shared url.
        assertEquals(uploaded.path, row.getShared_url());
        // The served file has the same byte length as the local JPEG.
        assertEquals(paris.length(), new URL(server.siteUrl() + uploaded.path).openStream().readAllBytes().length);
        ((EditText) a.findViewById(R.id.et_search)).setText("paris");  // bound again, it shows as shared
        // Rebinding the row shows the shared icon.
        waitFor(() -> row(a, R.id.rv_album_images, 0).findViewById(R.id.iv_icon_shared).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.ll_upload_event_images).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Sharing a local photo hands the chooser the photo's file Uri as the stream.
        assertEquals(Uri.fromFile(paris), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        ((EditText) a.findViewById(R.id.et_search)).setText("rome");
        waitFor(() -> count(a, R.id.rv_album_images) == 1);
        row(a, R.id.rv_album_images, 0).findViewById(R.id.iv_image_album).performLongClick();
        a.findViewById(R.id.ll_delete_event_images).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting a local photo removes its file from disk at once, before the list updates.
        assertTrue(!rome.exists());
        waitFor(() -> count(a, R.id.rv_album_images) == 0);
        // Only the uploaded Paris row is left in the table.
        assertEquals(1, CommonTablesInsertData.getPixalImageArray(app, "SELECT * FROM tb_image_master").size());

        AlbumImagesActivity hub = albumImages(trip, "HUB");
        // The HUB source now lists the one uploaded image.
        waitFor(() -> count(hub, R.id.rv_album_images) == 1);
        AlbumGalleryViewActivity g = gallery();
        ((BottomNavigationView) g.findViewById(R.id.navigation)).setSelectedItemId(R.id.hub);
        waitFor(() -> count(g, R.id.rv_explore_images) == 1);
        row(g, R.id.rv_explore_images, 0).findViewById(R.id.iv_image_album).performLongClick();
        Uri stored = Uri.parse("content://media/external/images/media/1"); // the device's media store
        // The media store is set so the next insert gets id 1, matching `stored` above.
        shadowOf(g.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(g.getContentResolver()).registerOutputStream(stored, new ByteArrayOutputStream());
        g.findViewById(R.id.ll_upload_album_gallery).performClick();
        waitFor(() -> shadowOf(g).peekNextStartedActivity() != null);
        chooser = shadowOf(g).getNextStartedActivity();
        // Sharing a server image first writes it into the media store, then streams the new media
        // Uri to the chooser.
        assertEquals(stored, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        g.findViewById(R.id.ll_upload_album_gallery).performClick();  // the media store cannot store this one
        // When that write fails, a toast shows "Some Unknown Error".
        waitFor(() -> "Some Unknown Error".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure no chooser is started.
        assertEquals(null, shadowOf(g).peekNextStartedActivity());
    }

    /** The item after a round through a parcel, as an intent's extra or saved state takes it. */
    static <T extends Parcelable> T parcelled(T item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        // Flag 0 writes the plain fields.
        item.writeToParcel(parcel, 0);
        // The position must be rewound to 0, or the creator would read from the end of what was
        // just written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void imageItemsKeepTheirFieldsThroughAParcelAndAHeaderRowIsRemovedFromAList() {
        AlbumImagePojo image = new AlbumImagePojo("img1"), header = new AlbumImagePojo("Trip", true);
        image.setLat("30.7046");
        image.setLng("76.7179");
        image.setAlbumName("Trip");
        image.setActivity_id("a1");
        AlbumImagePojo back = parcelled(image, AlbumImagePojo.CREATOR);
        // The location, album name and activity id survive the round trip.
        assertEquals(Arrays.asList("30.7046", "76.7179", "Trip", "a1"), Arrays.asList(back.getLat(), back.getLng(), back.getAlbumName(), back.getActivity_id()));
        // The header flag set by the two-argument constructor survives too.
        assertTrue(parcelled(header, AlbumImagePojo.CREATOR).isHeader());
        ImagesPojo photo = new ImagesPojo();
        photo.setIs_shared("1");
        photo.setIs_uploaded("1");
        ImagesPojo photoBack = parcelled(photo, ImagesPojo.CREATOR);
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(photoBack.getIs_shared(), photoBack.getIs_uploaded()));

        ArrayList<AlbumImagePojo> rows = new ArrayList<>(Arrays.asList(image, header));
        // `remove` uses `equals`, so this checks that the header row does not match the image row
        // built from "img1".
        assertTrue(rows.remove(header));
        assertEquals(Arrays.asList(image), rows);
    }

    @Test
    public void devicePhotoDeletedRightAfterItsUploadLeavesTheServerToo() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        File paris = jpeg("paris.jpg");
        localPhoto("p1", trip, paris, "Paris");
        AlbumImagesActivity a = albumImages(trip, "PHOTO");
        row(a, R.id.rv_album_images, 0).findViewById(R.id.iv_image_album).performLongClick();
        a.findViewById(R.id.switch_p_sharing_event_images).performClick();
        // The upload must finish before the delete, so the deletion runs on an image already on
        // the server.
        waitFor(() -> "1".equals(AlbumImagesActivity.mAlbumImagesList.get(0).getIs_uploaded()));
        a.findViewById(R.id.ll_delete_event_images).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> count(a, R.id.rv_album_images) == 0);
        // Deleting right after the upload removes the server copy as well as the local file.
        assertTrue(server.store.images.isEmpty());
        assertTrue(!paris.exists());
    }

    @Test
    public void imagesOpenFullScreenAndVideosPlay() throws Exception {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        Store.Activity trip = server.store.addActivity(Store.ALBUM, ann.user_id, "Trip");
        File clip = new File(app.getFilesDir(), "clip.mp4");
        // Four bytes are enough for a file whose `.mp4` name marks it as a video.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        localPhoto("p1", trip, jpeg("a.jpg"), "");
        localPhoto("p2", trip, jpeg("b.jpg"), "");
        localPhoto("v1", trip, clip, "");
        AlbumImagesActivity a = albumImages(trip, "PHOTO");
        // Row 1 is a photo, and row 0, clicked below, is the video.
        row(a, R.id.rv_album_images, 1).findViewById(R.id.iv_image_album).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(99, open.getIntExtra("index", 0));
        ViewPager pager = Robolectric.buildActivity(AlbumSingleImageViewActvity.class, open).setup().get().findViewById(R.id.vp_images);
        // The image viewer leaves the video out, holding two photos and opening on the first.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        row(a, R.id.rv_album_images, 0).findViewById(R.id.iv_image_album).performClick();
        open = shadowOf(a).getNextStartedActivity();
        VideoView video = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get().findViewById(R.id.videoView);
        // A local video plays from its file Uri.
        assertEquals(Uri.fromFile(clip).toString(), shadowOf(video).getVideoURIString());
        // The video is started, not just loaded.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        Store.Image served = shared(trip, ann, "#trip");
        served.path = "uploads/9.mp4";
        AlbumGalleryViewActivity g = gallery();
        ((BottomNavigationView) g.findViewById(R.id.navigation)).setSelectedItemId(R.id.hub);
        waitFor(() -> count(g, R.id.rv_explore_images) == 1);
        row(g, R.id.rv_explore_images, 0).findViewById(R.id.iv_image_album).performClick();
        video = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(g).getNextStartedActivity()).setup().get().findViewById(R.id.videoView);
        // A server video plays from the server base url joined with its stored path.
        assertEquals(server.baseUrl() + "/uploads/9.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void dateGroupedGridHeadsEachNewDateAndMarksVideos() throws Exception {
        ArrayList<AlbumImagePojo> items = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "clip.mp4", "b.jpg"}) {
            AlbumImagePojo p = new AlbumImagePojo(name);
            // `a.jpg` and `clip.mp4` share the first date, and `b.jpg` starts a new one.
            p.setDate_and_time(name.equals("b.jpg") ? "2020-05-02" : "2020-05-01");
            p.setLocal_storage_path(new File(app.getFilesDir(), name).getPath());
            items.add(p);
        }
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app));
        // The adapter is given the bare items, with no header rows added.
        rv.setAdapter(new MultiViewTypeAdapter(items, app));
        // 4000 pixels is tall enough for all three rows to be bound.
        layOut(rv, 480, 4000);
        // Rebinding position 1 after `b.jpg` has been bound checks that a row's type does not
        // depend on the order rows were bound in.
        rv.getAdapter().notifyItemChanged(1);  // bound again after the later date was bound
        layOut(rv, 480, 4000);
        // The first item starts a date, so it gets the text type.
        assertTrue(rv.findViewHolderForAdapterPosition(0) instanceof MultiViewTypeAdapter.TextTypeViewHolder);
        // The clip shares the date before it, so it is a media cell, and its `.mp4` name shows the
        // play marker.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_video_play).getVisibility());
        // `b.jpg` has a new date, so it also gets the text type.
        assertTrue(rv.findViewHolderForAdapterPosition(2) instanceof MultiViewTypeAdapter.TextTypeViewHolder);
    }
}
