/*
 * Same home-page adapter as the device manager, but for groups of the current home. It lists owned
 * then shared groups and looks groups up by their long id. Groups are reported as always online,
 * never updating, error code 0 and never BLE-offline. Status tips are blanked for BLE mesh groups,
 * and room membership is read from each room's group list.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupDataManager extends AbsHomeDataManager<GroupBean> {

    @Override
    public List<GroupBean> getOriginalDataList() {
        // A new list on every call, owned groups first, then shared ones. It is empty when the
        // current home id has no cached home.
        List<GroupBean> mCacheList = new CopyOnWriteArrayList<>();
        HomeBean curHomeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
        if (curHomeBean != null) {
            mCacheList.addAll(curHomeBean.getGroupList());
            mCacheList.addAll(curHomeBean.getSharedGroupList());
        }
        return mCacheList;
    }

    @Override
    public GroupBean getOriginalDataById(Object id) {
        // The id must be a boxed Long. Another type throws ClassCastException and null throws
        // NullPointerException. An Integer id, for example, fails the cast rather than being
        // widened.
        long groupId = (long) id;
        List<GroupBean> groupBeans = getOriginalDataList();
        GroupBean findGroupBean = null;
        for (GroupBean groupBean : groupBeans) {
            if (groupId == groupBean.getId()) {
                findGroupBean = groupBean;
                break;
            }
        }
        return findGroupBean;
    }

    @Override
    public String generateUIBeanID(GroupBean data) {
        return ConfigUtil.generateUIBeanID(data);
    }

    @Override
    public List<String> generateIdList() {
        // One UI id per group, in getOriginalDataList order.
        List<String> idList = new ArrayList<>();
        for (GroupBean groupBean : getOriginalDataList()) {
            idList.add(generateUIBeanID(groupBean));
        }
        return idList;
    }

    @Override
    protected String getIconUrl(GroupBean data) {
        return data.getIconUrl();
    }

    @Override
    protected boolean isOnline(GroupBean data) {
        // Groups carry no online state of their own, so every group item is shown online.
        return true;
    }

    @Override
    protected boolean isUpdating(GroupBean data) {
        return false;
    }

    @Override
    protected int getRoomSortId(GroupBean data) {
        return data != null ? data.getDisplayOrder() : 0;
    }

    @Override
    protected int getAllClientSortId(GroupBean data) {
        return data != null ? data.getHomeDisplayOrder() : 0;
    }

    @Override
    protected boolean isShare(GroupBean data) {
        return data.isShare();
    }

    @Override
    protected String getTitle(GroupBean data) {
        // No null check here, unlike the sort-id getters.
        return data.getName();
    }

    @Override
    protected long getActiveTime(GroupBean data) {
        return data.getTime();
    }

    @Override
    public GroupBean getClickOriginalData(String uiBeanId) {
        GroupBean data = null;
        if (uiBeanId != null) {
            if (isThisID(uiBeanId)) {
                // Returns null for a null id, for an id that is not a group id, or when no group
                // of the current home matches the parsed number.
                long realId = ConfigUtil.parseGroupIdFromUIBeanId(uiBeanId);
                for (GroupBean groupBean : getOriginalDataList()) {
                    if (realId == groupBean.getId()) {
                        data = groupBean;
                        break;
                    }
                }
            }
        }
        return data;
    }

    @Override
    protected long getErrorCode(GroupBean data) {
        // Groups carry no error code, so 0 is reported for every group.
        return 0;
    }

    @Override
    protected void updateDataRoomBelongs(HomeItemUIBean uiBean, GroupBean data) {
        // Without a current home the previous room data stays. Otherwise every room containing the
        // group is listed, and the name of the last matching room is shown, or empty when none
        // match.
        if (mDataListener.getCurrentTuyaHome() != null) {
            uiBean.getRoomBelongList().clear();
            boolean noneSet = true;
            for (RoomBean roomBean : mDataListener.getCurrentTuyaHome().getHomeBean().getRooms()) {
                boolean isBelong = false;
                for (GroupBean groupBean : roomBean.getGroupList()) {
                    if (groupBean.getId() == data.getId()) {
                        uiBean.getRoomBelongList().add(roomBean.getRoomId());
                        isBelong = true;
                        break;
                    }
                }
                if (isBelong) {
                    noneSet = false;
                    uiBean.setRoomBelong(roomBean.getName());
                }
            }
            if (noneSet) {
                uiBean.setRoomBelong("");
            }
        }
    }

    @Override
    protected void updateHomeBeanByDpsChange(GroupBean data, IClientParseBean deviceOperateBean, HomeItemUIBean uiBean) {
        updateHomeItemDpsInfo(deviceOperateBean, uiBean);
        updateHomeItemDisplayDps(deviceOperateBean, uiBean);
    }

    @Override
    protected void updateUIBeanStatusTip(GroupBean data, HomeItemUIBean uiBean) {
        // A BLE mesh group gets an empty tip. All others defer to the base class.
        if (isBleMeshGroup(data)){
            uiBean.setStatusTip("");
        }else {
            super.updateUIBeanStatusTip(data,uiBean);
        }
    }

    @Override
    public boolean isThisID(String uiBeanId) {
        return ConfigUtil.isGroup(uiBeanId);
    }

    @Override
    public String getClientId(GroupBean data) {
        return ConfigUtil.getClientId(data);
    }

    @Override
    protected boolean isClientBLEAndOffline(GroupBean data) {
        // Groups are never treated as offline Bluetooth clients.
        return false;
    }

    @Override
    public Object parseClientId(String uiBeanId) {
        return ConfigUtil.parseGroupIdFromUIBeanId(uiBeanId);
    }

    @Override
    protected IClientParseBean updateDeviceParseBean(GroupBean data) {
        // Without a device service, both parse-bean hooks return null.
        return mDeviceService != null ? mDeviceService.updateGroupParseData(data) : null;
    }

    @Override
    protected IClientParseBean getDeviceParseBean(GroupBean data) {
        return mDeviceService != null ? mDeviceService.getDeviceParse(data.getId()) : null;
    }

    @Override
    protected boolean isDataLegal(GroupBean data) {
        // A group is accepted when it is non-null and has a non-empty name or icon URL.
        return data != null && (!TextUtils.isEmpty(data.getName()) || !TextUtils.isEmpty(data.getIconUrl()));
    }
}
