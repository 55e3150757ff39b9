/*
 * Shows the contents of a single home-page card as a three-column, pull-to-refresh grid on a
 * swipe-back page. The card and an optional pre-built item list arrive as fragment arguments in
 * onCreate. onCreateView binds the views and creates the adapter over an empty shared list.
 * onActivityCreated then fills that list from the card and notifies the adapter. Pulling to
 * refresh rebuilds the list from the same stored arguments, and the back button pops the fragment.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.GridViewItemSpacingDecoration;
import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.common.javabean.CardElementDataBean;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;
import com.talletia.iptvclient.android.mobile.home.adapter.AdapterHomeMoreCard;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.CardElementBean;
import unnamed.DensityUtil2;
import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

public class HomeDefaultMoreFragment extends SupportFragment {
    private String TAG_LOG = HomeDefaultMoreFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private long mLastClickTime = 0;

    private AdapterHomeMoreCard mAdapterAll;
    private ArrayList<CardElementDataBean> mListVideoAll;
    private CardBean mCardBean;// 卡片数据
    private ArrayList<CardElementDataBean> bundListData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle ag = getArguments();
        if (ag != null) {
            // Both values stay null when no arguments are given; a null card leaves the title
            // unset and the grid empty.
            mCardBean = (CardBean) ag.getSerializable("CardBean");
            bundListData = ag.getParcelableArrayList("CardBeanDataList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.home_default_more_layout, container, false);
        bindviews(returnView);
        setAdapter();
        return attachToSwipeBack(returnView, SwipeBackLayout.EdgeLevel.MED);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because setAdapter is what creates mListVideoAll and
        // mAdapterAll that this rebuild fills and notifies.
        preDeailDataFromBean();
    }

    /**
     * Rebuilds the shared list in place so the adapter keeps its reference. For most card types it
     * takes the first data item of each element and skips elements with no data; for example,
     * elements whose data sizes are 2, 0 and 1 give two grid items. It always notifies the adapter
     * and ends any running refresh, even when the card is null and nothing changes.
     */
    private void preDeailDataFromBean() {
        if (mCardBean != null && mCardBean.getElement() != null) {
            // Clearing first keeps repeated refreshes from appending duplicates.
            mListVideoAll.clear();
            // This card type takes its items from the bundled list instead of from the card
            // elements.
            if (!TextUtils.equals(mCardBean.getType(), "2_1A3+3A")) {
                for (int i = 0; i < mCardBean.getElement().size(); i++) {
                    if (mCardBean.getElement().size() > i) {
                        if (mCardBean.getElement().get(i).getElementDatas().size() > 0) {
                            mListVideoAll.add(mCardBean.getElement().get(i).getElementDatas().get(0));
                        }
                    }
                }
            } else {
                // 2_1A3+3A 卡片布局,去掉列表中前两条数据
                if (bundListData.size() > 1) {
                    // The bundled list is copied and its first two entries dropped, so five
                    // entries give three grid items. Two entries give an empty grid, and fewer
                    // than two leave the list empty.
                    mListVideoAll.addAll(bundListData);
                    mListVideoAll.remove(0);
                    mListVideoAll.remove(0);
                }
            }
        }
        LogEx.b(TAG_LOG, "mListVideoAll=" + mListVideoAll.size());
        mAdapterAll.notifyDataSetChanged();
        // Stops the pull-down animation started by the refresh listener; the first call from
        // onActivityCreated happens before any pull.
        mRefreshLayout.finishRefresh();
    }

    private void bindviews(View view) {
        // 增加沉浸式状态栏占位
        TextView top = (TextView) view.findViewById(R.id.top);
        // The placeholder view is sized in pixels to the status bar height so the title bar sits
        // below it; 60 is used when no height is reported.
        int height = StatusBarUtil.getStatusBarHeight();
        if (height <= 0) {
            height = 60;// 默认值
        }

        top.setHeight(height);
        top.setVisibility(View.VISIBLE);

        mRecyclerView = view.findViewById(R.id.recycle_view);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.dip2px(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setEnableOverScrollBounce(false);// 设置是否启用越界回弹
        mRefreshLayout.setLoadmoreFinished(false);

        Button mBack = view.findViewById(R.id.btn_back);// 返回
        TextView txtTitle = view.findViewById(R.id.title_txt);// 标题

        if (mCardBean != null) {
            txtTitle.setText(mCardBean.getTitle());
        }

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refreshing only rebuilds from the arguments already held and does not fetch new
                // data.
                refreshPage();// 刷新列表
            }
        });

        ViewUtils3.adapt(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adapt(mBack);
        ViewUtils3.adapt(txtTitle);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

    }

    private void setAdapter() {
        if (mListVideoAll == null) {
            mListVideoAll = new ArrayList<>();
        }

        mAdapterAll = new AdapterHomeMoreCard(_mActivity, mListVideoAll);

        // Three columns, matching the column count given to the spacing decoration below.
        final GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {// 这个方法的返回值是"跨度"的大小，也就是该位置的Item占的列数
            @Override
            public int getSpanSize(int position) {
                boolean isFooter = mAdapterAll.isFooter(position);// 是否是Footer
                // A footer row takes all three spans so it sits on its own line; every other item
                // takes one column.
                return isFooter ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The 6 dp gap is converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new GridViewItemSpacingDecoration(3, DensityUtil2.dip2px(_mActivity, 6.0f), true));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapterAll);
    }

    @Override
    public void onDestroy() {
        if (mAdapterAll != null) {
            mAdapterAll = null;
        }
        if (mListVideoAll != null) {
            mListVideoAll.clear();
            mListVideoAll = null;
        }
        if (mCardBean != null) {
            mCardBean = null;
        }

        if (bundListData != null) {
            bundListData = null;
        }

        super.onDestroy();
    }

    /**
     * Public entry point for rebuilding the grid; it needs the views and adapter from onCreateView
     * to exist already.
     */
    public void refreshPage() {
        preDeailDataFromBean();
    }

}
