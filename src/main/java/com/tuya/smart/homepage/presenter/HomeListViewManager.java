/*
 * Acts as one composite IHomeListView by forwarding each call to a list of registered child views.
 * Each child is registered under a long id, with at most one child per id. updateData gives each
 * child the room and client lists passed through that child's IRoomFilter when it has one.
 * loadStart, the toast calls and the loading calls reach only children that report being in the
 * foreground, while the other calls reach every child. The list is iterated directly, so
 * registering or unregistering from inside a forwarded callback would throw
 * ConcurrentModificationException.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.api.Style;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 父子视图管理
 */
public class HomeListViewManager implements IHomeListView {

    /**
     * Children receive each call in their registration order.
     */
    private List<ListenerBind> mViewList = new ArrayList<ListenerBind>();

    /**
     * Pairs a child view with its optional filter and the id it is looked up by.
     */
    static class ListenerBind {
        IHomeListView homeListView;
        IRoomFilter roomFilter;
        long id;

        public IHomeListView getHomeListView() {
            return homeListView;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setHomeListView(IHomeListView homeListView) {
            this.homeListView = homeListView;
        }

        public IRoomFilter getRoomFilter() {
            return roomFilter;
        }

        public void setRoomFilter(IRoomFilter roomFilter) {
            this.roomFilter = roomFilter;
        }
    }

    /**
     * Linear search that returns the first entry with a matching id, or null if there is none.
     */
    private ListenerBind contain(long id) {
        ListenerBind con = null;
        for (ListenerBind bind : mViewList) {
            if (id == bind.getId()) {
                con = bind;
                break;
            }
        }
        return con;
    }

    /**
     * A duplicate id is ignored, and the first registration stays. For example, register(5, A, f)
     * followed by register(5, B, g) leaves only A with filter f.
     */
    public void registerListener(long id, IHomeListView view, IRoomFilter roomFilter) {
        if (contain(id) == null) {
            ListenerBind bind = new ListenerBind();
            bind.setId(id);
            bind.setHomeListView(view);
            bind.setRoomFilter(roomFilter);
            mViewList.add(bind);
        }
    }

    /**
     * Unregistering an unknown id does nothing.
     */
    public void unregisterListener(long id) {
        ListenerBind bind = contain(id);
        if (bind != null) {
            mViewList.remove(bind);
        }
    }

    @Override
    public void loadStart() {
        // Only foreground children get loadStart, but loadFinish goes to every child, so a
        // background child can receive loadFinish without a matching loadStart.
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().loadStart();
            }
        }
    }

    @Override
    public void loadFinish() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().loadFinish();
        }
    }

    @Override
    public void showNetWorkTipView(int tipRes) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().showNetWorkTipView(tipRes);
        }
    }

    @Override
    public void hideNetWorkTipView() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().hideNetWorkTipView();
        }
    }

    @Override
    public void updateFamilyName(String familyName) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateFamilyName(familyName);
        }
    }

    @Override
    public void showUpdateBt(boolean show) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().showUpdateBt(show);
        }
    }

    @Override
    public void updateToolbar(boolean isShowName) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateToolbar(isShowName);
        }
    }

    @Override
    public void updateDashboard(boolean isShowDashboard) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateDashboard(isShowDashboard);
        }
    }

    @Override
    public void updateHeadPic() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateHeadPic();
        }
    }

    @Override
    public void onFamilyUpdated() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().onFamilyUpdated();
        }
    }

    /**
     * Always true, because the manager does not combine its children's states. Each forwarding
     * loop checks each child's own isForeground instead.
     */
    @Override
    @Deprecated
    public boolean isForeground() {
        return true;
    }

    /**
     * The filter runs once for each child, so each filtered child gets its own result. Children
     * without a filter all receive the same list instances.
     */
    @Override
    public void updateData(List<RoomUIBean> roomList, List<HomeItemUIBean> clientList) {
        for (ListenerBind view : mViewList) {
            if (view.getRoomFilter() != null) {
                view.getHomeListView().updateData(view.getRoomFilter().roomFilter(roomList), view.getRoomFilter().clientFilter(clientList));
            } else {
                view.getHomeListView().updateData(roomList, clientList);
            }
        }
    }

    /**
     * Same per-child filtering as the two-list version, with style passed through unchanged.
     */
    @Override
    public void updateData(Style style, List<RoomUIBean> roomList, List<HomeItemUIBean> clientList) {
        for (ListenerBind view : mViewList) {
            if (view.getRoomFilter() != null) {
                view.getHomeListView().updateData(style, view.getRoomFilter().roomFilter(roomList), view.getRoomFilter().clientFilter(clientList));
            } else {
                view.getHomeListView().updateData(style, roomList, clientList);
            }
        }
    }

    @Override
    public void updateNoneDataByError() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateNoneDataByError();
        }
    }

    @Override
    public void clearUICache() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().clearUICache();
        }
    }

    @Override
    public void finishActivity() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().finishActivity();
        }
    }

    /**
     * If several children are in the foreground, each of them shows the toast.
     */
    @Override
    public void showToast(String msg) {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().showToast(msg);
            }
        }
    }

    @Override
    public void showToast(int msgResId) {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().showToast(msgResId);
            }
        }
    }

    @Override
    public void showLoading() {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().showLoading();
            }
        }
    }

    @Override
    public void showLoading(int msgResId) {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().showLoading(msgResId);
            }
        }
    }

    /**
     * Like showLoading, hiding reaches only children that are in the foreground at the time of the
     * call.
     */
    @Override
    public void hideLoading() {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().hideLoading();
            }
        }
    }
}
