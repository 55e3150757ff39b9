/*
 * Shows one titled section of favorite videos in a RelativeLayout that it inflates from its own
 * layout. The section holds both a grid and a list, and shows one of them. setMobileAdapter builds
 * the AdapterMagazineFavoriteAdd once, with the owning fragment and its list. mobileNotifyData
 * then sets the title, shows it only when that list has items, and tells the adapter to redraw.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.customview.view.listview.ScrollListView;
import com.talletia.iptvclient.android.common.customview.viewgroup.gridview.ScrollGridView;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineFavoriteAdd;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

/**
 * 收藏视图
 */
public class MagazineFavoriteView extends RelativeLayout {

    /** 适配器 */
    private AdapterMagazineFavoriteAdd mAdapterMobileFavorite;

    /** 列表视图 */
    private ScrollListView mListView;

    /** 网格视图 */
    private ScrollGridView mGridView;

    /** 标题 */
    private TextView mTxtTitle;

    public MagazineFavoriteView(Context context) {
        super(context);
        init(context);
    }

    public MagazineFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MagazineFavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each constructor ends here, and the layout is inflated with this view as its parent.
     */
    private void init(Context context) {

        View view = View.inflate(context, R.layout.favorite_view_layout, this);
        bindView(view, context);
    }

    private void bindView(View view, Context context) {
        mTxtTitle = (TextView) view.findViewById(R.id.text_time);
        mGridView = (ScrollGridView) view.findViewById(R.id.favorite_grid_view);
        mListView = (ScrollListView) view.findViewById(R.id.favorite_list_view);

        ViewUtils3.adjustView(mTxtTitle);
        ViewUtils3.adjustView(view.findViewById(R.id.line));
    }

    /**
     * 设置适配器
     */
    public void setMobileAdapter(MagazineFavoriteAddFragment magazineFavoriteAddFragment, ArrayList<VoDBean> weekFav, String title, boolean isShowGrid) {

        // The adapter is created only on the first call. Later calls reuse it along with the list
        // it was first given.
        if (mAdapterMobileFavorite == null) {
            mAdapterMobileFavorite = new AdapterMagazineFavoriteAdd(magazineFavoriteAddFragment, weekFav);
        }

        // Only the chosen container gets the adapter; the other one is hidden and left without
        // one.
        if (isShowGrid) {
            mGridView.setAdapter(mAdapterMobileFavorite);
            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

        } else {
            mListView.setAdapter(mAdapterMobileFavorite);
            mListView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }

        mAdapterMobileFavorite.notifyDataSetChanged();

    }

    /**
     * 刷新数据
     */
    public void mobileNotifyData(ArrayList<VoDBean> weekFav, String title) {
        // The list passed in only decides whether the title shows. Example: an empty earlier list
        // hides the "earlier" heading, while the adapter still redraws from its own data.
        mTxtTitle.setText(title);
        if (weekFav != null && weekFav.size() > 0) {
            mTxtTitle.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
        }
        if (mAdapterMobileFavorite != null) {
            mAdapterMobileFavorite.notifyDataSetChanged();
        }
    }

}
