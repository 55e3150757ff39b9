package com.talletia.iptvclient.android.mobile.favorite.fragment;

import android.view.View;

import uni.jdxt.app.R;

/**
 * The favourites of this phone, as the first tab of the favourites page (FavoriteFragment), which
 * shows how many are chosen for deleting.
 */
public class FavoriteMobileFragment extends FavoriteOnlyVodFragment {

    private FavoriteFragment mParent;

    public void setFragment(FavoriteFragment parent) {
        mParent = parent;
    }

    @Override
    public void upEditState(int num) {
        super.upEditState(num);
        if (mParent != null) {
            mParent.updateEditState(num);
        }
    }

    @Override
    public void upDelteBtn(int num) {
        super.upDelteBtn(num);
        if (mParent != null) {
            mParent.updateDelBtn(num);
        }
    }

    /** While the list loads, the "nothing here" view is hidden. */
    public void showDefaultLoading() {
        if (getView() != null) {
            getView().findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }
}
