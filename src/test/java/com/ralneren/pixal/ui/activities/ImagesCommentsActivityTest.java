/*
 * Tests the image feed and the comment screen opened from it. ann() must run first: it builds an
 * album owned by a second user, with the signed-in user as participant, and keeps it in album,
 * which image() and feed() read. image() adds images and comment() writes comments straight into
 * the store. feed() opens the feed on one image, and comments() opens a comment screen from a feed
 * row through the intent the feed starts. Results of a comment screen are handed back with
 * receiveResult, because each activity here is built on its own by Robolectric.
 */
package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ImagesCommentsActivityTest extends AppTest {

    /**
     * Set by ann(); null until that runs.
     */
    private Store.Activity album;

    /** An album of Bob's that the signed-in Ann takes part in. */
    private Store.User ann() {
        Store.User ann = signIn("Ann", "ann@example.com", "7700900001");
        // The owner is signed in on the server side only, not on the device.
        Store.User bob = server.store.signIn(server.store.addUser("Bob", "bob@example.com", "7700900002"));
        album = server.store.addActivity(Store.ALBUM, bob.user_id, "Trip");
        join(album, ann);
        return ann;
    }

    private Store.Image image(Store.User owner) {
        // Each call adds a newer image; the feed lists images newest first.
        return server.store.addImage(album.activity_id, owner.user_id, "uploads/none.jpg");
    }

    /**
     * Adds the comment directly to the store's list, so the app sends nothing for it.
     */
    private void comment(Store.Image i, Store.User by, String text) {
        Store.Comment c = new Store.Comment();
        c.image_id = i.image_id;
        c.user_id = by.user_id;
        c.description = text;
        c.date_and_time = Store.now();
        server.store.comments.add(c);
    }

    private ImagesCommentsActivity feed(Store.Image tapped) throws Exception {
        // Opened on the tapped image; position is always 0 here, yet the list must still land on
        // the tapped image.
        Intent intent = new Intent(app, ImagesCommentsActivity.class).putExtra("baseurl", server.siteUrl())
                .putExtra("album_id", album.activity_id).putExtra("album_title", album.title)
                .putExtra("image_id", tapped.image_id).putExtra("position", 0);
        ImagesCommentsActivity feed = Robolectric.buildActivity(ImagesCommentsActivity.class, intent).setup().get();
        RecyclerView rv = feed.findViewById(R.id.rv_images_comments);
        // Waits until the adapter exists and at least one row is laid out.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return feed;
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private PostCommentsActivity comments(Activity feed, int position) throws Exception {
        // Tapping a row's comment count starts the comment screen.
        row(feed, R.id.rv_images_comments, position).findViewById(R.id.tv_comnt_count_).performClick();
        Intent started = shadowOf(feed).getNextStartedActivity();
        PostCommentsActivity pca = Robolectric.buildActivity(PostCommentsActivity.class, started).setup().get();
        // getLatestDialog is null if no dialog was ever shown, so this wait assumes the screen has
        // shown one and waits until it is closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return pca;
    }

    @Test
    public void feedShowsTheTappedImageFirstAndBringsBackTheNewCommentCount() throws Exception {
        ann();
        Store.User bob = server.store.userById(album.owner);
        // With three images and the middle one tapped, newest first gives the order third, tapped,
        // first, so the tapped image is at position 1 and is the first visible row.
        image(bob);
        Store.Image tapped = image(bob);
        image(bob);
        for (int n = 0; n < 10; n++) comment(tapped, bob, "nice " + n);
        ImagesCommentsActivity feed = feed(tapped);

        assertEquals(1, ((LinearLayoutManager) ((RecyclerView) feed.findViewById(R.id.rv_images_comments))
                .getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("10 Comment(s)", ((TextView) row(feed, R.id.rv_images_comments, 1).findViewById(R.id.tv_comnt_count_)).getText().toString());
        assertEquals("0 Comment(s)", ((TextView) row(feed, R.id.rv_images_comments, 2).findViewById(R.id.tv_comnt_count_)).getText().toString());

        PostCommentsActivity pca = comments(feed, 1);
        assertEquals("Trip", ((TextView) pca.findViewById(R.id.tvTitle_add_comment)).getText().toString());
        assertEquals("Bob", ((TextView) pca.findViewById(R.id.tv_u_name_adcomnt)).getText().toString());
        ((EditText) pca.findViewById(R.id.et_write_comment)).setText(" Lovely sea ");
        pca.findViewById(R.id.ll_post_comment).performClick();
        waitFor(() -> "11 Comment(s)".equals(((TextView) pca.findViewById(R.id.tv_comnt_count_adcmnt)).getText().toString()));
        // Index 10 is the eleventh comment, the one just posted after the ten added directly.
        assertEquals("Lovely sea", server.store.commentsOf(tapped.image_id).get(10).description);
        // The comment list puts the newest comment first.
        waitFor(() -> "Lovely sea".equals(((TextView) ((RecyclerView) pca.findViewById(R.id.rv_commentlist)).getChildAt(0)
                .findViewById(R.id.tv_user_commenttxt)).getText().toString()));
        // Posting notifies the image owner with type 2.
        assertEquals("2", server.store.notifications.get(0).type);
        assertEquals(bob.user_id, server.store.notifications.get(0).user_id);

        pca.onBackPressed();
        // Hands the comment screen's result to the feed, whose row then shows the new count.
        shadowOf(feed).receiveResult(pca.getIntent(), shadowOf(pca).getResultCode(), shadowOf(pca).getResultIntent());
        assertEquals("11 Comment(s)", ((TextView) row(feed, R.id.rv_images_comments, 1).findViewById(R.id.tv_comnt_count_)).getText().toString());
    }

    @Test
    public void imageDatedInAnotherFormStillShowsItsHashtags() throws Exception {
        ann();
        Store.Image i = image(server.store.userById(album.owner));
        // A date with no time part.
        i.date_and_time = "2026-12-18";
        i.hashtags = "#sea";
        ImagesCommentsActivity feed = feed(i);
        // The hashtags are shown after a leading space.
        assertEquals(" #sea", ((TextView) row(feed, R.id.rv_images_comments, 0).findViewById(R.id.tv_hash_tag)).getText().toString());
    }

    @Test
    public void rowBoundAgainShowsOnlyItsOwnImagesHashtags() throws Exception {
        ann();
        Store.Image plain = image(server.store.userById(album.owner));
        image(server.store.userById(album.owner)).hashtags = "#sea";  // the newest, shown first
        // Opened on the plain image, which sits at position 1.
        ImagesCommentsActivity feed = feed(plain);
        RecyclerView list = feed.findViewById(R.id.rv_images_comments);
        View sea = row(feed, R.id.rv_images_comments, 0);
        assertEquals(" #sea", ((TextView) sea.findViewById(R.id.tv_hash_tag)).getText().toString());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(sea), 1);  // recycled for the plain image
        // Binding the plain image must clear the tag text left by the earlier bind.
        assertEquals("", ((TextView) sea.findViewById(R.id.tv_hash_tag)).getText().toString());
    }

    @Test
    public void aCommentPageThatFailedIsAskedForAgain() throws Exception {
        ann();
        Store.User bob = server.store.userById(album.owner);
        Store.Image tapped = image(bob);
        // Eleven comments, one more than the first page of ten.
        for (int n = 0; n < 11; n++) comment(tapped, bob, "nice " + n);
        PostCommentsActivity pca = comments(feed(tapped), 0);
        RecyclerView list = pca.findViewById(R.id.rv_commentlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        NestedScrollView page = pca.findViewById(R.id.nsv_);
        // Gives the scroll view a size so scrollTo can move and reach the point where the next
        // page loads.
        layOut(page, 480, 300);
        // From here requests fail, so the next page load ends in the error toast.
        pointAtStoppedServer();
        page.scrollTo(0, 100);
        waitFor(() -> "Some unknown error occured".equals(ShadowToast.getTextOfLatestToast()));

        // Points the app back at the running server through this system property; the next scroll
        // asks for the failed page again, and the list grows to 11.
        System.setProperty("pixal.base_url", server.baseUrl());
        page.scrollTo(0, 200);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void reportFromTheFeedButNotOwnImages() throws Exception {
        Store.User ann = ann();
        // The user's own image is older, so it sits at position 1 and the other user's at 0.
        image(ann);
        Store.Image bobs = image(server.store.userById(album.owner));
        ImagesCommentsActivity feed = feed(bobs);
        // The user's own image has no report control.
        assertEquals(View.GONE, row(feed, R.id.rv_images_comments, 1).findViewById(R.id.ll_report_image).getVisibility());

        row(feed, R.id.rv_images_comments, 0).findViewById(R.id.ll_report_image).performClick();
        confirm();
        // The report control is disabled once the report is stored.
        waitFor(() -> !row(feed, R.id.rv_images_comments, 0).findViewById(R.id.ll_report_image).isEnabled());
        assertTrue(bobs.reported_by.contains(ann.user_id));
        assertEquals(feed.getString(R.string.image_reported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportFromTheCommentsScreen() throws Exception {
        Store.User ann = ann();
        image(ann);
        Store.Image bobs = image(server.store.userById(album.owner));
        ImagesCommentsActivity feed = feed(bobs);
        // Position 1 is the user's own image, whose comment screen hides the report icon.
        PostCommentsActivity mine = comments(feed, 1);
        assertEquals(View.GONE, mine.findViewById(R.id.iv_report_img_).getVisibility());

        // A second comment screen, this one for the other user's image.
        PostCommentsActivity pca = comments(feed, 0);
        pca.findViewById(R.id.ll_reportimage_).performClick();
        confirm();
        waitFor(() -> !pca.findViewById(R.id.iv_report_img_).isEnabled());
        assertTrue(bobs.reported_by.contains(ann.user_id));
        pca.onBackPressed();
        // The returned result tells the feed the image was reported, so that row's report control
        // ends up disabled too.
        shadowOf(feed).receiveResult(pca.getIntent(), shadowOf(pca).getResultCode(), shadowOf(pca).getResultIntent());
        assertFalse(row(feed, R.id.rv_images_comments, 0).findViewById(R.id.ll_report_image).isEnabled());
    }

    @Test
    public void emptyCommentIsRefusedAndABlockedUserIsSentAway() throws Exception {
        Store.User ann = ann();
        Store.Image bobs = image(server.store.userById(album.owner));
        PostCommentsActivity pca = comments(feed(bobs), 0);
        ((EditText) pca.findViewById(R.id.et_write_comment)).setText("   ");
        pca.findViewById(R.id.ll_post_comment).performClick();
        assertEquals(pca.getString(R.string.write_something), ShadowToast.getTextOfLatestToast());

        // Once blocked in the store, the next post gets the blocked dialog and nothing is stored.
        ann.blocked = true;
        ((EditText) pca.findViewById(R.id.et_write_comment)).setText("Hello");
        pca.findViewById(R.id.ll_post_comment).performClick();
        assertEquals(pca.getString(R.string.blocked_by_admin), dialog(MaterialDialog.class).getTitleView().getText().toString());
        assertTrue(server.store.comments.isEmpty());
    }
}
