/*
 * Declares the three hooks each fragment subclass must supply: layout setup, data binding and
 * toolbar setup.
 */
package com.ralneren.pixal.ui.fragment;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected abstract void setUpLayout();

    protected abstract void setDataInViewObjects();
    protected abstract void setUpToolbar();


}
