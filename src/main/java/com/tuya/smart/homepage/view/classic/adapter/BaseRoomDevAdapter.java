/*
 * ViewPager adapter with one page per room, where each page is a RecyclerView listing that room's
 * devices as picked by the subclass's filter. Per-room list adapters live in mAdapterMap keyed by
 * room id, and instantiated pages live in mDataCacheList as (page index, room id, view) entries. A
 * style switch drops every adapter so they are regenerated. DeviceListMultiStyleAdapter pages get
 * a two-column grid with spacing decoration; other pages get a linear list. Callers refresh rooms
 * with updateRoomUIData and devices with updateHomeUIBeanData. getItemPosition returns
 * POSITION_NONE, so each pager notify rebuilds every page.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.api.Style;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.IDevUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.utils.DevMultiDecoration;
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {
    /**
     * This is the current style; changing it through adapterTypePrepare discards all cached list
     * adapters.
     */
    protected Style mType = Style.TYPE_FEW;
    private final WeakReference<Activity> mWeakActivity;
    /**
     * Entries are created on demand in updateRoomAdapter and removed when the page showing that
     * room is destroyed.
     */
    protected LongSparseArray<RecyclerView.Adapter> mAdapterMap;
    /**
     * Holds one entry per instantiated page, looked up by page index rather than by room id.
     */
    private List<BaseRoomDevAdapter<T>.DataCache> mDataCacheList;
    private List<RoomUIBean> mRoomList;
    private List<T> mUIBeanList;
    protected Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * These sizes are read from application resources when the adapter is built. The first two
     * feed the grid decoration, and the paddings are applied per style in
     * updateLayoutManagerAndAdapter.
     */
    int horizontal = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_7);
    int vertical = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_6);
    private DevMultiDecoration mDecoration = new DevMultiDecoration(vertical, horizontal);
    int multPadding   = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_10);
    int fewPadding       = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_6);

    /**
     * The listener is kept so that pages created later also receive it.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    abstract public RecyclerView.Adapter generateListAdapter(int devCount, long roomId);

    public BaseRoomDevAdapter(Activity activity) {
        this.mWeakActivity = new WeakReference<Activity>(activity);
        this.mContext = mWeakActivity.get();
        this.mLayoutInflater = LayoutInflater.from(this.mWeakActivity.get());
        this.mDataCacheList = new ArrayList<>();
        this.mAdapterMap = new LongSparseArray<>();
        this.mRoomList = new ArrayList<>();
        this.mUIBeanList = new ArrayList<>();
    }

    abstract public void setPresenter(HomePagePresenter presenter);

    public void notifyContentDataChanged() {
        for (int i = 0; i < mAdapterMap.size(); i++) {
            mAdapterMap.valueAt(i).notifyDataSetChanged();
        }

    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getRecyclerView() != null) {
                dataCache.getRecyclerView().addOnScrollListener(onScrollListener);
            }
        }
    }

    private RecyclerView getRecycleViewByIndex(int index) {
        BaseRoomDevAdapter<T>.DataCache dataCache = getDataCacheByIndex(index);
        return dataCache == null ? null : dataCache.getRecyclerView();
    }

    // 未找到时返回null
    private BaseRoomDevAdapter<T>.DataCache getDataCacheByIndex(int index) {
        BaseRoomDevAdapter<T>.DataCache dataCache = null;
        for (BaseRoomDevAdapter<T>.DataCache cacheEntry : mDataCacheList) {
            if (cacheEntry.getIndex() == index) {
                dataCache = cacheEntry;
            }
        }
        return dataCache;
    }

    /**
     * Returns true only when the page exists and is scrolled to its top; a page not yet created
     * counts as not on top.
     */
    public boolean hasCurrentListOnTop(int currentItem) {
        RecyclerView recyclerView = getRecycleViewByIndex(currentItem);
        return recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0;
    }

    /**
     * Extent plus offset reaching the range means the end is visible; for example extent 800,
     * offset 1200 and range 2000 gives true.
     */
    public boolean isSlideToBottom(int currentItem) {
        RecyclerView recyclerView = getRecycleViewByIndex(currentItem);
        return recyclerView != null &&
                recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    public abstract List<T> filter(List<T> devices, long roomId);

    /**
     * The page cache and existing views are left untouched, so cached pages keep their current
     * adapters until they are rebound.
     */
    public void clear() {
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    /**
     * Every stored adapter must implement IHomeAdapter, or the cast in the loop throws.
     */
    public void onDestroy() {
        if (mAdapterMap.size() != 0) {
            for (int i = 0; i < mAdapterMap.size(); i++) {
                ((IHomeAdapter) mAdapterMap.valueAt(i)).onDestroy();
            }
        }
        mDataCacheList.clear();
        mAdapterMap.clear();
        mUIBeanList.clear();
        mWeakActivity.clear();
    }

    /**
     * Returns true only when the style differs, and in that case empties the adapter map so
     * adapters get regenerated for the new style.
     */
    private boolean adapterTypePrepare(Style type) {
        boolean typeChanged = false;
        if (mType != type) {
            mType = type;
            mAdapterMap.clear();
            typeChanged = true;
        }
        return typeChanged;
    }

    /**
     * Rooms are compared position by position with equals. Any size difference, such as going from
     * two rooms to three, reports a change without comparing items. On a change the whole stored
     * list is replaced, and the caller gets true so it can refresh the pager.
     */
    public boolean updateRoomUIData(List<RoomUIBean> roomLisr) {
        boolean hasChanged = false;

        if (mRoomList.size() == roomLisr.size()) {
            for (int i = 0; i < mRoomList.size(); i++) {
                RoomUIBean newBean = roomLisr.get(i);
                RoomUIBean oldBean = mRoomList.get(i);
                if (!newBean.equals(oldBean)) {
                    hasChanged = true;
                    break;
                }
            }
        } else {
            hasChanged = true;
        }

        if (hasChanged) {
            mRoomList.clear();
            mRoomList.addAll(roomLisr);
        }

        return hasChanged;
    }

    /**
     * Called with the current style, adapterTypePrepare changes nothing. The room's adapter is
     * reused, or else created from the unfiltered device count, and it is then given only the
     * devices that filter keeps for this room.
     */
    private RecyclerView.Adapter updateRoomAdapter(List<T> deviceUIBeanList, long roomId) {
        adapterTypePrepare(mType);
        RecyclerView.Adapter listAdapter = mAdapterMap.get(roomId);
        if (null == listAdapter) {
            listAdapter = generateListAdapter(deviceUIBeanList.size(), roomId);
            mAdapterMap.put(roomId, listAdapter);
        }
        if (listAdapter instanceof IHomeAdapter) {
            ((IHomeAdapter) listAdapter).setData(filter(deviceUIBeanList, roomId));
        }
        return listAdapter;
    }

    /**
     * The device list is copied first so that later page instantiation sees the new data.
     */
    public void updateHomeUIBeanData(List<T> data, Style type) {
        mUIBeanList.clear();
        mUIBeanList.addAll(data);
        if (adapterTypePrepare(type)) {//如果类型与原有类型不一致，清空原先存储的adapter，重新生成
            // Because the map was just emptied, an adapter is regenerated and rebound for each
            // cached page.
            for (DataCache dataCache : this.mDataCacheList) {
                RecyclerView.Adapter listAdapter = updateRoomAdapter(this.mUIBeanList, dataCache.roomId);
                updateLayoutManagerAndAdapter(dataCache.recyclerView, listAdapter);
            }
        } else { //没有改变类型，重新为数据刷新后逐个设置old(此处adapter与ViewPager recyclerview key对应)
            // Rooms with no adapter yet are skipped; they receive data when their page is
            // instantiated.
            for (int i = 0; i < mAdapterMap.size(); i++) {
                ((IHomeAdapter) mAdapterMap.valueAt(i)).setData(filter(data, mAdapterMap.keyAt(i)));
            }
        }
    }

    /**
     * Multi-style pages use a two-column grid whose span sizes come from that adapter. The
     * decoration is removed before it is added, so repeated rebinds never stack it. Other adapters
     * get a linear manager and lose the decoration.
     */
    private void updateLayoutManagerAndAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter instanceof DeviceListMultiStyleAdapter) { // 如果是多样式布局，设置layoutmanager和装饰器
            recyclerView.setPadding(multPadding,0,multPadding,0);
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            manager.setSpanSizeLookup(((DeviceListMultiStyleAdapter) adapter).getSpanSizeLookupo());
            recyclerView.setLayoutManager(manager);
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.addItemDecoration(mDecoration);
        } else {  // 少样式布局
            recyclerView.setPadding(fewPadding,0,fewPadding,0);
            CatchLinearLayoutManager manager = new CatchLinearLayoutManager(mWeakActivity.get());
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.setLayoutManager(manager);
        }
        // Setting the adapter and then notifying makes the page redraw fully with the chosen
        // layout.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged, which
     * is how changes to the room list reach the screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Links a pager position to the room it currently shows and to that page's RecyclerView.
     */
    class DataCache {
        int index;
        long roomId;
        RecyclerView recyclerView;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public DataCache(int index, long roomId, RecyclerView recyclerView) {
            this.index = index;
            this.roomId = roomId;
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Each page is the RecyclerView itself, as returned by instantiateItem.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    /**
     * The room's adapter is prepared first. A cached view at this index is reused and retagged if
     * its room changed; otherwise a view is inflated, configured, tagged and cached. The tag holds
     * the room id so destroyItem can drop that room's adapter.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = null;
        long roomId = mRoomList.get(position).getId();
        RecyclerView.Adapter listAdapter = updateRoomAdapter(mUIBeanList, roomId);
        BaseRoomDevAdapter<T>.DataCache dataCache = getDataCacheByIndex(position);
        if (dataCache != null) {
            recyclerView = dataCache.getRecyclerView();
            if (dataCache.getRoomId() != roomId) {//当前的item不对应以前的房间，替换后设置listview的adapter和layoutmanager
                dataCache.setRoomId(roomId);
                if (recyclerView != null) {
                    recyclerView.setTag(roomId);
                }
            }
        }
        if (recyclerView == null) {
            recyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.layout_family_home_dev_list, null);
            recyclerView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicelist));
            if (mOnScrollListener != null)
                recyclerView.addOnScrollListener(mOnScrollListener);

            recyclerView.setHasFixedSize(false);
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            // With change animations off, refreshed items update in place without a cross-fade.
            animator.setSupportsChangeAnimations(false);
            recyclerView.setTag(roomId);
            mDataCacheList.add(new DataCache(position, roomId, recyclerView));
        }
        updateLayoutManagerAndAdapter(recyclerView, listAdapter);
        // A reused view may still be attached, and adding a view that already has a parent throws.
        if (recyclerView.getParent() == null) {
            container.addView(recyclerView);
        }
        return recyclerView;
    }


    /**
     * Removes the cache entry and the view, then drops the adapter of the room stored in the
     * view's tag, so revisiting that room builds a fresh adapter.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BaseRoomDevAdapter<T>.DataCache dataCache = getDataCacheByIndex(position);
        if (dataCache != null)
            mDataCacheList.remove(dataCache);
        RecyclerView recyclerView = dataCache == null ? null : dataCache.getRecyclerView();
        if (null != recyclerView) {
            container.removeView(recyclerView);
            if(recyclerView.getTag()!=null && recyclerView.getTag() instanceof Long)
                mAdapterMap.remove((Long)recyclerView.getTag());
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page title is the room's name at that position.
        return mRoomList.get(position).getName();
    }

}
