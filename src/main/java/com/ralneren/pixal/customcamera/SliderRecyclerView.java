/*
 * The camera screen's horizontal album slider: a RecyclerView that can bring a child to its
 * centre.
 */
package com.ralneren.pixal.customcamera;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SliderRecyclerView extends RecyclerView {

    public SliderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** Scrolls so that the given child stands in the middle; nothing happens for null. */
    public void scrollToView(View child) {
        if (child != null) {
            smoothScrollBy((child.getLeft() + child.getRight()) / 2 - getWidth() / 2, 0);
        }
    }
}
