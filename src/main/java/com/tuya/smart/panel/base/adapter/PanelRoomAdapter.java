/*
 * Supplies per-room device lists for a room pager. The base class calls filter to pick each room's
 * devices and generateListAdapter to build one PanelDeviceListAdapter per page. Each created
 * adapter is kept so onDestroy can release them all. An empty result is replaced by one
 * placeholder bean with devId "-1".
 */
package com.tuya.smart.panel.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuyasmart.stencil.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.List;

public class PanelRoomAdapter extends BaseRoomDevAdapter<PanelDeviceBean> {

    /**
     * The same two style names are handed to every list adapter generated below.
     */
    private List<String> mStyleNamleList = new ArrayList<>();
    /**
     * Holds only the most recently generated adapter.
     */
    private PanelDeviceListAdapter mSceneDeviceListAdapter;
    private List<PanelDeviceListAdapter> sceneDeviceAdapters = new ArrayList<>();

    private PanelDeviceListAdapter.OnItemClickListener mListener;

    public PanelRoomAdapter(Activity context) {
        super(context);
        mStyleNamleList.add("panel_device_list.mist");
        mStyleNamleList.add("panel_device_empty.mist");
    }

    @Override
    public void onDestroy() {
        if (sceneDeviceAdapters != null && sceneDeviceAdapters.size() > 0) {
            for (PanelDeviceListAdapter adapter : sceneDeviceAdapters) {
                adapter.onDestroy();
            }
        }
    }

    @Override
    public RecyclerView.Adapter<PanelDeviceListAdapter.ViewHolder> generateListAdapter(int code, long roomId) {
        mSceneDeviceListAdapter = new PanelDeviceListAdapter(mContext, mStyleNamleList, roomId);
        // The listener is copied only into adapters created after setOnItemClickListener, so it
        // must be set before the pages are built.
        if (mListener != null) {
            mSceneDeviceListAdapter.setOnItemClickListener(mListener);
        }
        sceneDeviceAdapters.add(mSceneDeviceListAdapter);
        return mSceneDeviceListAdapter;
    }

    public void setOnItemClickListener(PanelDeviceListAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public List<PanelDeviceBean> filter(List<PanelDeviceBean> provideList, long roomId) {
        // roomId -1 returns the given list itself, not a copy; when that list is empty the
        // placeholder is added to the caller's list.
        if (roomId == -1) {
            if (provideList.isEmpty()) {
                PanelDeviceBean uiBean = new PanelDeviceBean();
                uiBean.setDevId("-1");
                provideList.add(uiBean);
            }
            return provideList;
        }
        //创建结果
        List<PanelDeviceBean> resultList = new ArrayList<>();
        //循环
        for (PanelDeviceBean uiBean : provideList) {
            //列表中有该roomId
            if (uiBean.getRoomBelongList().contains(roomId)) {
                //添加
                resultList.add(uiBean);
            }
        }
        //结果为空时添加占位项
        if (resultList.isEmpty()) {
            // Reached when no bean lists the room. Example: bean A in rooms [1,2] and bean B in
            // [3] with roomId 5 leave the page with only this placeholder, while roomId 2 yields
            // [A].
            PanelDeviceBean uiBean = new PanelDeviceBean();
            uiBean.setDevId("-1");
            resultList.add(uiBean);
        }
        return resultList;
    }
}
