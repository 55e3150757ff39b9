/*
 * Home-screen version of the family device list manager. It supplies the layout, pager and tab
 * ids, looks up the header views, and owns a FuncPopWindowManager that opens from the
 * room-settings view. Tapping that view records a stat event and, unless the parent pull view is
 * pulled down, shows the popup in the presenter's current style. A tap on a popup row is
 * dispatched to the presenter by its integer tag, and the popup is then hidden. setPresenter must
 * be called before the room-settings view can be tapped, because showing the popup reads the
 * presenter's style.
 */
package com.tuya.smart.homepage.view.classic.manager;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;
import com.tuya.smart.utils.ViewUtils;

public class HomeFamilyDeviceListManager extends FamilyDeviceListManager {

    private LinearLayout mLinearLayoutTools;
    private View mVRoomSet;
    private AppBarLayout mAppBarLayout;
    private HomePagePresenter mPresenter;
    private IPullView mParentPullView;
    private RelativeLayout mRlTabContainer;
    private FuncPopWindowManager mFuncPopWindowManager;

    /**
     * Handles popup row clicks. Tags 0, 1 and 2 map to shifting style, the client-order action and
     * room management. Any other tag only hides the popup.
     */
    private View.OnClickListener mOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer tag = (Integer) v.getTag();
            // tag is the index of the clicked item in the function pop window
            switch (tag) {
                case 0:
                    if(mPresenter!=null){
                        mPresenter.onShiftStyle();
                    }
                    break;
                case 1:
                    if(mPresenter!=null){
                        mPresenter.onClientOrderClick();
                    }
                    break;
                case 2:
                    if(mPresenter!=null){
                        mPresenter.onRoomManagerClick();
                    }
                    break;

            }

            // The popup is hidden after every row click, whether or not the tag matched a case.
            if (mFuncPopWindowManager != null) {
                mFuncPopWindowManager.hide();
            }

        }
    };

    /**
     * super(activity) has already inflated mContentView from getLayoutResId, so the header views
     * can be looked up here.
     */
    public HomeFamilyDeviceListManager(Activity activity, IPullView pullView) {
        super(activity);
        mParentPullView = pullView;
        mAppBarLayout = (AppBarLayout) mContentView.findViewById(R.id.abl_header);
        mLinearLayoutTools = (LinearLayout) mContentView.findViewById(R.id.ll_tools);
        mVRoomSet = mContentView.findViewById(R.id.iv_room_set);
        mRlTabContainer= mContentView.findViewById(R.id.rl_tab_container);

        // The activity serves as the popup's context, and the row listener above is passed along
        // to the adapter.
        mFuncPopWindowManager = new FuncPopWindowManager(activity, mOnCLickListener);

        mVRoomSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.setStatEvent("3cfa25e20fc51de6a614d2dca99441b6");
                // Showing the popup is suppressed while the parent view is pulled down.
                if(!mParentPullView.isPullDown()) {
                    mFuncPopWindowManager.show(mVRoomSet, mPresenter.getCurStyle());
                }
            }
        });

    }

    /**
     * Called from the base constructor, so it returns a constant and reads no fields.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.homepage_classic_layout_family_dev_list;

    }

    @Override
    protected int getViewPagerResId() {
        return R.id.viewpager;
    }

    @Override
    protected int getPagerSlidingTabResId() {
        return R.id.pager_sliding_tab;
    }

    public void setPresenter(HomePagePresenter presenter) {
        this.mPresenter = presenter;
    }

    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }

    /**
     * The tools row is made visible whenever a view is added to it.
     */
    public void addToHeadViewGroup(View view) {

        mLinearLayoutTools.setVisibility(View.VISIBLE);
        mLinearLayoutTools.addView(view);
    }

    public LinearLayout getHeadViewGroup() {
        return mLinearLayoutTools;
    }

    public void setRoomSetVisible(boolean visible) {
        if (mVRoomSet != null) {
            if (visible) {
                ViewUtils.setViewVisible(mVRoomSet);
            } else {
                ViewUtils.setViewGone(mVRoomSet);
            }
        }
    }

    public void setTabContainerVisible(boolean visible) {
        if (mRlTabContainer != null) {
            if (visible) {
                ViewUtils.setViewVisible(mRlTabContainer);
            } else {
                ViewUtils.setViewGone(mRlTabContainer);
            }
        }
    }

    /**
     * Dismisses any open popup before the base class releases the activity reference.
     */
    @Override
    public void onDestroy() {
        if (mFuncPopWindowManager != null) {
            mFuncPopWindowManager.hide();
        }
        super.onDestroy();
    }
}
