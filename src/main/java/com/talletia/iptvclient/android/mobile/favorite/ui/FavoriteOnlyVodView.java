/*
 * A favorites panel that inflates one layout holding a title label, a grid and a list, and shows
 * either phone VoD favorites or STB favorites in whichever of the two containers the caller picks.
 * Callers first attach data with setMobileAdapter or setStbAdapter, then refresh through the
 * notify methods. Row and cell taps are turned into STB favorite objects and passed to a single
 * registered listener. Edit mode, select-all and the delete selection are all delegated to the VoD
 * adapter.
 */
package com.talletia.iptvclient.android.mobile.favorite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.customview.view.listview.ScrollListView;
import com.talletia.iptvclient.android.common.customview.viewgroup.gridview.ScrollGridView;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.mobile.favorite.adapter.AdapterOnlyVodFavorite;
import com.talletia.iptvclient.android.mobile.favorite.adapter.AdapterStbFavorite;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteOnlyVodFragment;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteStbFragment;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.StbFavoriteBean;
import unnamed.ViewUtils3;

public class FavoriteOnlyVodView extends RelativeLayout {

    /**
     * Grid and list come from the same layout; each adapter setter hands its adapter to one of
     * them and hides the other.
     */
    private ScrollGridView mGridView;
    private ScrollListView mListView;
    private TextView mTxtTitle;

    /**
     * Built at most once by setMobileAdapter and reused afterwards; the edit-mode methods use it
     * without a null check.
     */
    private AdapterOnlyVodFavorite mAdapterOnlyVodFavorite;
    /**
     * Replaced by a new adapter on every setStbAdapter call; both click listeners read their data
     * from it.
     */
    private AdapterStbFavorite mAdapterStbFavorite;
    private IonItemClick mOnItemClickListener;

    /**
     * Receives the STB favorite at the tapped position; VoD entries are never delivered through
     * it.
     */
    public interface IonItemClick {
        void onStbItemClick(StbFavoriteBean stbFavoriteBean);
    }

    public FavoriteOnlyVodView (Context context) {
        super(context);
        init(context);
    }

    public FavoriteOnlyVodView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FavoriteOnlyVodView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init (Context context) {
        // With this view as root, the layout's children are attached directly here, so bindView
        // can find them before the listeners are set.
        View view = View.inflate(context, R.layout.favorite_view_layout, this);
        bindView(view, context);
        setListener();
    }

    private void setListener () {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before any STB adapter exists are ignored; otherwise the position indexes
                // straight into the adapter's list, so tapping the third row passes
                // getStbFav().get(2).
                if (mAdapterStbFavorite == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onStbItemClick(mAdapterStbFavorite.getStbFav().get(position));
                }
            }
        });

        // Grid taps follow the same rule as list taps, so switching layout does not change what
        // the listener receives.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapterStbFavorite == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onStbItemClick(mAdapterStbFavorite.getStbFav().get(position));
                }
            }
        });
    }


    private void bindView(View view, Context context) {
        mTxtTitle = view.findViewById(R.id.text_time);
        mGridView = view.findViewById(R.id.favorite_grid_view);
        mListView = view.findViewById(R.id.favorite_list_view);

        ViewUtils3.applyStyle(mTxtTitle);
        // The divider is looked up by an id from a different resource class but styled the same
        // way as the title.
        ViewUtils3.applyStyle(view.findViewById(com.tuya.ota.R.id.line));
    }


    public void setMobileAdapter(FavoriteOnlyVodFragment fragment, ArrayList<VoDBean> mobileFav, String time, boolean isGridFav) {
        // Only the first call builds the adapter, so a later call's fragment and list are not
        // passed to it; just the grid flag is updated.
        if (mAdapterOnlyVodFavorite == null) {
            mAdapterOnlyVodFavorite = new AdapterOnlyVodFavorite(fragment, mobileFav, isGridFav);
        }
        mAdapterOnlyVodFavorite.setShowGrid(isGridFav);
        // For example, isGridFav false puts the adapter on the list, shows it and sets the grid to
        // GONE, keeping only one container visible.
        if (isGridFav) {
            mGridView.setAdapter(mAdapterOnlyVodFavorite);
            mGridView.setVisibility(VISIBLE);
            mListView.setVisibility(GONE);
        } else {
            mListView.setAdapter(mAdapterOnlyVodFavorite);
            mListView.setVisibility(VISIBLE);
            mGridView.setVisibility(GONE);
        }

        mAdapterOnlyVodFavorite.notifyDataSetChanged();
    }

    public void setStbAdapter(FavoriteStbFragment fragment, ArrayList<StbFavoriteBean> stbFav, String time, boolean isGridFav) {
        // A fresh adapter is built on each call, so the list passed here is the one later taps
        // read from.
        mAdapterStbFavorite = new AdapterStbFavorite(fragment, stbFav, isGridFav);
        if (isGridFav) {
            mGridView.setAdapter(mAdapterStbFavorite);
            mGridView.setVisibility(VISIBLE);
            mListView.setVisibility(GONE);
        } else {
            mListView.setAdapter(mAdapterStbFavorite);
            mListView.setVisibility(VISIBLE);
            mGridView.setVisibility(GONE);
        }
    }

    /**
     * Refreshes whichever adapters have been created; either may still be null.
     */
    public void notifyDataChange () {
        if (mAdapterOnlyVodFavorite != null) {
            mAdapterOnlyVodFavorite.notifyDataSetChanged();
        }
        if (mAdapterStbFavorite != null) {
            mAdapterStbFavorite.notifyDataSetChanged();
        }
    }

    public void mobileNotifyData(ArrayList<VoDBean> mobileFav, String time) {
        mTxtTitle.setText(time);
        // The time label shows only for a non-empty list; a null or empty list hides it, though
        // its text is still replaced.
        if (mobileFav != null && mobileFav.size() > 0) {
            mTxtTitle.setVisibility(VISIBLE);
        } else {
            mTxtTitle.setVisibility(GONE);
        }
        if (mAdapterOnlyVodFavorite != null) {
            mAdapterOnlyVodFavorite.notifyDataSetChanged();
        }
    }

    public void stbNotifyData(ArrayList<StbFavoriteBean> stbFavList, String time) {
        mTxtTitle.setText(time);
        if (stbFavList != null && stbFavList.size() > 0) {
            mTxtTitle.setVisibility(VISIBLE);
        } else {
            mTxtTitle.setVisibility(GONE);
        }
        if (mAdapterStbFavorite != null) {
            mAdapterStbFavorite.notifyDataSetChanged();
        }
    }

    /****** 多选相关  ***********************/
    /**
     * 设置编辑模式
     */
    public void setEditMode (boolean isEditMode) {
        // Must follow setMobileAdapter, since the adapter is dereferenced without a null check.
        mAdapterOnlyVodFavorite.setEditMode(isEditMode);
    }

    /**
     * 全选
     */
    public void selectAll(boolean isSelectAll) {
        // True marks every item through the adapter; false clears the selection.
        if (isSelectAll) {
            mAdapterOnlyVodFavorite.selectAll();
        } else {
            mAdapterOnlyVodFavorite.disSelectAll();
        }
    }

    public ArrayList<VoDBean> getDelSelectedList () {
       return mAdapterOnlyVodFavorite.getDelSelectedList();
    }

    public void clearDelSelectedList () {
        mAdapterOnlyVodFavorite.clearDelSelectedList();
    }

    /**
     * Only one listener is held; a new call replaces it, and null stops tap forwarding.
     */
    public void setOnItemClickListener(IonItemClick listener) {
        this.mOnItemClickListener = listener;
    }
}
