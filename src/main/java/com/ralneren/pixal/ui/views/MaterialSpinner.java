/*
 * The profile screen's gender spinner: the served jaredrummler MaterialSpinner, with listener
 * types that name this class, as EditProfileActivity calls them.
 */
package com.ralneren.pixal.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds listener types whose callbacks receive this subclass. These setters overload the library's
 * own, which stay callable, and the argument type picks which one runs.
 */
public class MaterialSpinner extends com.jaredrummler.materialspinner.MaterialSpinner {

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the caller's listener in the library's listener type and passes this instance in place
     * of the library's view argument.
     */
    public <T> void setOnItemSelectedListener(final OnItemSelectedListener<T> listener) {
        super.setOnItemSelectedListener(new com.jaredrummler.materialspinner.MaterialSpinner.OnItemSelectedListener<T>() {
            @Override
            public void onItemSelected(com.jaredrummler.materialspinner.MaterialSpinner view, int position, long id, T item) {
                listener.onItemSelected(MaterialSpinner.this, position, id, item);
            }
        });
    }

    /**
     * Same wrapping for the nothing-selected case.
     */
    public void setOnNothingSelectedListener(final OnNothingSelectedListener listener) {
        super.setOnNothingSelectedListener(new com.jaredrummler.materialspinner.MaterialSpinner.OnNothingSelectedListener() {
            @Override
            public void onNothingSelected(com.jaredrummler.materialspinner.MaterialSpinner spinner) {
                listener.onNothingSelected(MaterialSpinner.this);
            }
        });
    }

    /**
     * The item-selected callback type taken by the overload above; it receives this subclass
     * instead of the library's view.
     */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    /**
     * The nothing-selected callback type, likewise handed this subclass.
     */
    public interface OnNothingSelectedListener {
        void onNothingSelected(MaterialSpinner spinner);
    }
}
