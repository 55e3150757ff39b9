/*
 * A favorites panel that shows phone favorites or STB favorites in either a grid or a list taken
 * from a single inflated layout, with a time label above. Data is attached through
 * setMobileAdapter or setStbAdapter, which also decide which container is visible, and later
 * refreshed through the notify methods. Taps in either container are resolved against the STB
 * adapter's list and handed to one registered listener. Multi-select editing and the delete
 * selection are delegated to the phone favorites adapter.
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
import com.talletia.iptvclient.android.mobile.favorite.adapter.AdapterMobileFavorite;
import com.talletia.iptvclient.android.mobile.favorite.adapter.AdapterStbFavorite;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteMobileFragment;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteStbFragment;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.StbFavoriteBean;
import unnamed.ViewUtils3;

public class FavoriteView extends RelativeLayout {

    /**
     * Only one of these is visible at a time; the adapter setters switch between them.
     */
    private ScrollGridView mGridView;
    private ScrollListView mListView;
    private TextView mTxtTitle;

    /**
     * Kept across setMobileAdapter calls once built; every edit-mode method dereferences it
     * directly.
     */
    private AdapterMobileFavorite mAdapterMobileFavorite;
    /**
     * Rebuilt on each setStbAdapter call and used by both tap handlers to look up the tapped item.
     */
    private AdapterStbFavorite mAdapterStbFavorite;
    private IonItemClick mOnItemClickListener;

    /**
     * Called with the STB favorite found at the tapped position.
     */
    public interface IonItemClick {
        void onItemClick(StbFavoriteBean stbFavoriteBean);
    }

    public FavoriteView(Context context) {
        super(context);
        init(context);
    }

    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FavoriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating into this layout as root lets bindView find the children right away, before
        // listeners are attached.
        View view = View.inflate(context, R.layout.favorite_view_layout, this);
        bindView(view, context);
        setListener();
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no STB adapter yet, taps do nothing; afterwards position maps directly to
                // the adapter's list, e.g. position 0 passes its first entry.
                if (mAdapterStbFavorite == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mAdapterStbFavorite.getStbFav().get(position));
                }
            }
        });

        // Same handling as the list, so the listener sees identical results in grid mode.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapterStbFavorite == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mAdapterStbFavorite.getStbFav().get(position));
                }
            }
        });
    }


    private void bindView(View view, Context context) {
        mTxtTitle = view.findViewById(R.id.text_time);
        mGridView = view.findViewById(R.id.favorite_grid_view);
        mListView = view.findViewById(R.id.favorite_list_view);

        ViewUtils3.applyStyle(mTxtTitle);
        // The divider id comes from another resource class but gets the same styling as the title.
        ViewUtils3.applyStyle(view.findViewById(com.tuya.ota.R.id.line));
    }


    public void setMobileAdapter(FavoriteMobileFragment fragment, ArrayList<VoDBean> mobileFav, String time, boolean isGridFav) {
        // Later calls reuse the first adapter and ignore the fragment and list they pass in; only
        // the grid flag is applied again.
        if (mAdapterMobileFavorite == null) {
            mAdapterMobileFavorite = new AdapterMobileFavorite(fragment, mobileFav, isGridFav);
        }
        mAdapterMobileFavorite.setShowGrid(isGridFav);
        // True attaches the adapter to the grid and hides the list; false does the reverse, so
        // exactly one container is shown.
        if (isGridFav) {
            mGridView.setAdapter(mAdapterMobileFavorite);
            mGridView.setVisibility(VISIBLE);
            mListView.setVisibility(GONE);
        } else {
            mListView.setAdapter(mAdapterMobileFavorite);
            mListView.setVisibility(VISIBLE);
            mGridView.setVisibility(GONE);
        }

        mAdapterMobileFavorite.notifyDataSetChanged();
    }

    public void setStbAdapter(FavoriteStbFragment fragment, ArrayList<StbFavoriteBean> stbFav, String time, boolean isGridFav) {
        // Each call creates a new adapter, so taps always read from the most recently supplied
        // list.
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
     * Either adapter may not exist yet, so each is refreshed only when present.
     */
    public void notifyDataChange () {
        if (mAdapterMobileFavorite != null) {
            mAdapterMobileFavorite.notifyDataSetChanged();
        }
        if (mAdapterStbFavorite != null) {
            mAdapterStbFavorite.notifyDataSetChanged();
        }
    }

    public void mobileNotifyData(ArrayList<VoDBean> mobileFav, String time) {
        mTxtTitle.setText(time);
        // The label is shown only when there is at least one favorite; null or empty hides it,
        // while the text is updated either way.
        if (mobileFav != null && mobileFav.size() > 0) {
            mTxtTitle.setVisibility(VISIBLE);
        } else {
            mTxtTitle.setVisibility(GONE);
        }
        if (mAdapterMobileFavorite != null) {
            mAdapterMobileFavorite.notifyDataSetChanged();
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
        // Requires setMobileAdapter to have been called first; otherwise this throws a
        // NullPointerException.
        mAdapterMobileFavorite.setEditMode(isEditMode);
    }

    /**
     * 全选
     */
    public void selectAll(boolean isSelectAll) {
        // True selects every item through the adapter; false clears all selections.
        if (isSelectAll) {
            mAdapterMobileFavorite.selectAll();
        } else {
            mAdapterMobileFavorite.disSelectAll();
        }
    }

    public ArrayList<VoDBean> getDelSelectedList () {
       return mAdapterMobileFavorite.getDelSelectedList();
    }

    public void clearDelSelectedList () {
        mAdapterMobileFavorite.clearDelSelectedList();
    }

    /**
     * Holds a single listener; a later call replaces it and null turns forwarding off.
     */
    public void setOnItemClickListener(IonItemClick listener) {
        this.mOnItemClickListener = listener;
    }
}
