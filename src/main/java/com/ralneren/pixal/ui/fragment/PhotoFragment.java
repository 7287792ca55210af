/*
 * The gallery's photo tab (filled by the gallery issue).
 */
package com.ralneren.pixal.ui.fragment;

import android.app.Fragment;
import android.widget.TextView;

public class PhotoFragment extends Fragment {
    public static TextView mNoImageFoundText;
}
