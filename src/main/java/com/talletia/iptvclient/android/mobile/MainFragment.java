package com.talletia.iptvclient.android.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.framelayout.BottomBarTab;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.MenuItem2;

/**
 * The client's main page: the bottom bar with the tabs of TabHostManager, each showing its
 * fragment above the bar; touching a tab shows its fragment and hides the one before.
 */
public class MainFragment extends SupportFragment {

    /**
     * The bottom bar, which lies over the tabs' content and is redrawn when that content scrolls.
     */
    public static View mBlurringView;

    private final List<SupportFragment> mFragments = new ArrayList<SupportFragment>();

    private final List<BottomBarTab> mTabs = new ArrayList<BottomBarTab>();

    private final List<MenuItem2> mItems = new ArrayList<MenuItem2>();

    private static final String KEY_CURRENT_POSITION = "current_position";

    private int mCurrentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        LinearLayout bottomBar = (LinearLayout) view.findViewById(R.id.ll_bottom_bar);
        mBlurringView = bottomBar;
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
        }
        List<MenuItem2> items = TabHostManager.getInstance().getSelectedTabs();
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);
            BottomBarTab tab = new BottomBarTab(_mActivity, item.iconRes, item.focusedIconRes, item.title);
            tab.setTabPosition(i);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position);
                }
            });
            bottomBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
            mItems.add(item);
            SupportFragment fragment = (SupportFragment) getChildFragmentManager()
                    .findFragmentByTag(item.fragmentClass.getName());
            if (fragment == null) {
                try {
                    fragment = item.fragmentClass.newInstance();
                    // Tabs read and write their link source in their arguments (the VOD tab).
                    fragment.setArguments(new Bundle());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create the tab " + item.tabName, e);
                }
            }
            mFragments.add(fragment);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            loadMultipleRootFragment(R.id.fl_tab_container, 0, mFragments);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_POSITION, mCurrentPosition);
    }

    @Override
    public void onDestroyView() {
        mBlurringView = null;
        super.onDestroyView();
    }

    /**
     * Shows the tab at the position of the bottom bar.
     */
    public void showTab(int position) {
        if (position == mCurrentPosition) {
            return;
        }
        showHideFragment(mFragments.get(position), mFragments.get(mCurrentPosition));
        mTabs.get(mCurrentPosition).setSelected(false);
        mTabs.get(position).setSelected(true);
        mCurrentPosition = position;
    }

    /**
     * Shows the tab a TargetIdBean names, in TabHostManager.TabName's order (0 home, 1 VOD, 2 TV,
     * 3 discovery, 4 mine), if the bottom bar holds it.
     */
    public void showTabOf(int targetId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).tabName.ordinal() == targetId) {
                showTab(i);
            }
        }
    }

    /**
     * The shown tab, 1 for the first of the bottom bar.
     */
    public int getCurrentFragmentID() {
        return mCurrentPosition + 1;
    }

    /**
     * Back goes to the shown tab first.
     */
    @Override
    public boolean onBackPressedSupport() {
        return mFragments.get(mCurrentPosition).onBackPressedSupport();
    }
}
