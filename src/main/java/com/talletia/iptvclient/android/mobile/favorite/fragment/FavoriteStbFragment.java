/*
 * Loads the user's set-top box favourites (type "5") from the favourites service once, when the
 * view is built, and shows them through a FavoriteOnlyVodView as a grid or a list, as the user's
 * preference says. The reply is parsed into mFavList, and the view, its adapter and getFavList all
 * share that list. The view is then told to redraw. changeGridView sets the adapter up again on
 * the same list.
 */
package com.talletia.iptvclient.android.mobile.favorite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.androidsdk.service.favorite.SDKFavoriteMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.favorite.ui.FavoriteOnlyVodView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;
import unnamed.StbFavoriteBean;
import unnamed.UserPreference;

/**
 * The favourites of the set-top box: the channels the user keeps (favoritetype 5).
 */
public class FavoriteStbFragment extends SupportFragment {

    /**
     * A single list for the fragment's life: each reply clears and refills it but never replaces
     * it, so other holders of it see the same entries.
     */
    private final ArrayList<StbFavoriteBean> mFavList = new ArrayList<StbFavoriteBean>();

    private FavoriteOnlyVodView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new FavoriteOnlyVodView(_mActivity);
        // The adapter is set up on the still empty list before the request is sent.
        mView.setStbAdapter(this, mFavList, getString(R.string.stb_favorite), new UserPreference(_mActivity).isShowGrid());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("favoritetype", "5");
        new SDKFavoriteMgr().getUserFavoriteList(params, new SDKFavoriteMgr.OnUserFavoriteListReturnListener() {
            @Override
            public void onUserFavoriteListReturn(String returncode, String errormsg, String data) {
                // The list is cleared before the return code is checked, so a failed request
                // leaves it empty rather than keeping earlier entries.
                mFavList.clear();
                if (TextUtils.equals(returncode, "0")) {
                    try {
                        JSONArray array = new JSONObject(data).getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // The loop stops at the first element that fails to parse, and the
                            // entries added before it stay.
                            mFavList.add(StbFavoriteBean.fromJson(array.getJSONObject(i)));
                        }
                    } catch (Exception e) {
                        // A reply that can't be read shows what was read of it.
                    }
                }
                // Reached on success and failure alike, so the view is redrawn whatever the
                // outcome.
                mView.stbNotifyData(mFavList, getString(R.string.stb_favorite));
            }
        });
        return mView;
    }

    /** The favourites page this is the second tab of (FavoriteFragment). */
    public void setFragment(FavoriteFragment parent) {
    }

    public boolean isHasData() {
        // False until a reply with at least one entry has been read.
        return !mFavList.isEmpty();
    }

    /** Shows the channels as a grid or a list. */
    public void changeGridView(boolean showGrid) {
        // Null until onCreateView has run, and then only the list is shown again in the new form.
        if (mView != null) {
            mView.setStbAdapter(this, mFavList, getString(R.string.stb_favorite), showGrid);
        }
    }

    public ArrayList<StbFavoriteBean> getFavList() {
        return mFavList;
    }
}
