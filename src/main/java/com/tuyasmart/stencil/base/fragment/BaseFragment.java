package com.tuyasmart.stencil.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.app.AppUiSdkConfig;

/**
 * Base of the smart-home fragments: the toolbar of their view (id toolbar_top_view), which the
 * host's hook in AppUiSdkConfig may adjust once the view is made.
 */
public abstract class BaseFragment extends Fragment {
    protected Toolbar mToolBar;

    protected abstract String getPageName();

    /**
     * Called when the user presses back on the fragment's screen; false keeps the screen.
     */
    public boolean onBackDown() {
        return true;
    }

    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBar = view.findViewById(R.id.toolbar_top_view);
        AppUiSdkConfig.onViewCreated(this, view, mToolBar, 0);
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }
}
