package com.talletia.iptvclient.android.mobile.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.search.fragment.SearchFragmentNew;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ItemMoveEvent;

/**
 * The bar at the top of a tab: a search box showing the tab's suggested keyword, which opens the
 * search page with it, and on the VOD tab (bar type 2) a filter button on the right. The right
 * view is hidden through the argument "HideRightView" or mHideRightView.
 */
public class CommonAnhuiTopNavBarFragment extends SupportFragment {

    private int mNavBarType;
    private String mKeyWords = "";
    private TextView mTxtSearch;
    private View mRightView;
    private boolean mHideRight;

    public void setNavBarType(int navBarType) {
        mNavBarType = navBarType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_top_navbar_fragment, container, false);
        mTxtSearch = (TextView) view.findViewById(R.id.txt_search);
        mRightView = view.findViewById(R.id.img_filter);
        if (getArguments() != null) {
            mHideRight = getArguments().getBoolean("HideRightView", false);
        }
        mHideRightView(mHideRight);
        mTxtSearch.setHint(mKeyWords);
        mTxtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragmentNew searchFragment = new SearchFragmentNew();
                Bundle bundle = new Bundle();
                bundle.putString("InitCondition", mKeyWords);
                searchFragment.setArguments(bundle);
                EventBus.getDefault().post(new FragmentTarget(searchFragment));
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ItemMoveEvent(-1, false, "VideoNewFragmentFilter"));
            }
        });
        return view;
    }

    /** The keyword the search box suggests, and the search starts with. */
    public void switchColumnSearchKeyWords(String keyWords) {
        mKeyWords = keyWords == null ? "" : keyWords;
        if (mTxtSearch != null) {
            mTxtSearch.setHint(mKeyWords);
        }
    }

    /** The filter button shows on the VOD tab's bar unless hidden. */
    public void mHideRightView(boolean hide) {
        mHideRight = hide;
        if (mRightView != null) {
            mRightView.setVisibility(hide || mNavBarType != 2 ? View.GONE : View.VISIBLE);
        }
    }
}
