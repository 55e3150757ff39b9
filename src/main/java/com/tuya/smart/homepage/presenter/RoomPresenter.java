/*
 * Shows the home list narrowed to a single room. It registers with the shared HomePagePresenter
 * under a room id, together with a filter that keeps only that room and the items that belong to
 * it. Every data request and user action is passed straight to the shared presenter. Construction
 * registers and onDestory unregisters by the same id, so call onDestory once the view is no longer
 * shown.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

public class RoomPresenter implements IClientListPresenter{
    private HomePagePresenter mHomepagePresenter;
    private IHomeListView mView;
    long mRoomId;
    public RoomPresenter(HomePagePresenter homepagePresenter, IHomeListView view, long roomId){
        mHomepagePresenter = homepagePresenter;
        mView = view;
        mRoomId = roomId;
        // mRoomFilter is an instance field, and its initializer runs before this constructor body,
        // so it is already non-null here even though it is declared further down.
        mHomepagePresenter.registerExHomeView(mRoomId, mView, mRoomFilter);
    }

    /**
     * Both methods build new lists and leave the source untouched. For room id 5, rooms [3, 5]
     * become [5], and an item whose room list is [2, 5] is kept.
     */
    private IRoomFilter mRoomFilter = new IRoomFilter() {
        @Override
        public List<RoomUIBean> roomFilter(List<RoomUIBean> source) {
            List<RoomUIBean> data = new ArrayList<>();
            for(RoomUIBean roomBean: source){
                if(roomBean.getId() == mRoomId){
                    data.add(roomBean);
                }
            }
            return data;
        }

        @Override
        public List<HomeItemUIBean> clientFilter(List<HomeItemUIBean> source) {
            List<HomeItemUIBean> data = new ArrayList<>();
            for(HomeItemUIBean item: source){
                // Items with a null room list are dropped instead of causing a failure.
                if(item.getRoomBelongList() != null && item.getRoomBelongList().contains(mRoomId)){
                    data.add(item);
                }
            }
            return data;
        }
    };

    /**
     * Only this room's registration is removed; the shared presenter keeps running for other
     * views.
     */
    public void onDestory(){
        mHomepagePresenter.unregisterExHomeView(mRoomId);
    }

    @Override
    public void requestListDataAtInit() {
        mHomepagePresenter.requestListDataAtInit();
    }

    @Override
    public void requestListData() {
        mHomepagePresenter.requestListData();
    }

    @Override
    public void onItemClick(HomeItemUIBean bean) {
        mHomepagePresenter.onItemClick(bean);
    }

    @Override
    public void onDeviceShortcutsClick(ClientDpUiBean bean) {
        mHomepagePresenter.onDeviceShortcutsClick(bean);
    }

    @Override
    public void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> dpUiBeans) {
        mHomepagePresenter.onDeviceShortcutsBottomDialog(dpUiBeans);
    }

    @Override
    public void onSwitchClick(HomeItemUIBean bean) {
        mHomepagePresenter.onSwitchClick(bean);
    }

    @Override
    public void onShowUsefulTools(HomeItemUIBean bean) {
        mHomepagePresenter.onShowUsefulTools(bean);
    }


    @Override
    public void onShowUsefulTools(List<HomeItemUIBean> diplayList, HomeItemUIBean bean) {
        mHomepagePresenter.onShowUsefulTools(diplayList, bean);
    }

    @Override
    public void onRoomManagerClick() {
        mHomepagePresenter.onRoomManagerClick();
    }

    @Override
    public void onAddDeviceClick() {
        mHomepagePresenter.onAddDeviceClick();
    }

    @Override
    public void onShareDevManagerClick() {
        mHomepagePresenter.onShareDevManagerClick();
    }
}
