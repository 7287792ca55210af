/*
 * Drives the additional-hashtags screen under Robolectric by typing into its text field and
 * clicking its add, remove and done views. It then checks that the static tagsList and the chip
 * views in TagLayout agree. The base class clears tagsList before each test, so every test starts
 * with no tags.
 */
package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralneren.pixal.R;
import com.ralneren.pixal.utils.TagLayout;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewAlbumHashTagsTest extends NewAlbumScreens {

    /**
     * Sets the field text, then clicks the add view, so each tag goes through the same path a tap
     * would. The text is passed exactly as given, spaces included.
     */
    private static void add(AdditionalHashTagsActivity screen, String tag) {
        ((EditText) screen.findViewById(R.id.et_additional_hashtags)).setText(tag);
        screen.findViewById(R.id.ll_add_hashtag).performClick();
    }

    @Test
    public void tagsAreAddedAndRemovedAndDoneNeedsOne() {
        AdditionalHashTagsActivity screen = Robolectric.buildActivity(AdditionalHashTagsActivity.class).setup().get();
        // Done with no tags yet must show the toast and leave the screen open.
        screen.findViewById(R.id.ll_done).performClick();
        assertEquals("Please Enter Additional Hashtags", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The padded " #Sea " becomes chip 0, so removing child 0 below leaves only "#sun" in both
        // tagsList and the layout.
        add(screen, " #Sea ");
        add(screen, "#sun");
        TagLayout chips = screen.findViewById(R.id.tagLayout);
        chips.getChildAt(0).findViewById(R.id.iv_remove_tag).performClick();
        assertEquals(Arrays.asList("#sun"), AdditionalHashTagsActivity.tagsList);
        assertEquals(1, chips.getChildCount());
        screen.findViewById(R.id.ll_done).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void atMostTwentyTags() {
        AdditionalHashTagsActivity screen = Robolectric.buildActivity(AdditionalHashTagsActivity.class).setup().get();
        // i runs from 0 to 20, which is 21 adds. The asserts expect the 21st to be refused,
        // leaving 20 tags and 20 chips.
        for (int i = 0; i <= 20; i++) add(screen, "#tag" + i);
        assertEquals(20, AdditionalHashTagsActivity.tagsList.size());
        assertEquals(20, ((TagLayout) screen.findViewById(R.id.tagLayout)).getChildCount());
        // After the last, refused add, the field is expected to hold only "#", not "#tag20".
        assertEquals("#", ((EditText) screen.findViewById(R.id.et_additional_hashtags)).getText().toString());
    }
}
