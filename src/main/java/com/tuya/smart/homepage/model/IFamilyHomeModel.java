package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

public interface IFamilyHomeModel {

    /**
     * Message codes sent to the model's handler: a throttled view refresh, a BLE permission
     * request and a failed home request.
     */
    int MSG_DATA_UPDATE = 9091;
    int MSG_REQUEST_BLE_PERMISSION = 9092;
    int MSG_DATA_REQUEST_FAIL = 9093;

    /**
     * Room id of the synthetic all-devices room that always heads the room list.
     */
    public static final int ID_ALL_DEVICE_MOCK_ROOM = -1;

    /**
     * 数据变化消耗掉一次刷新
     *
     * @param data 刷新基本单位
     * @return 返回下一次刷新基本单位
     */
    long costAUpdateRequest(long data);

    /**
     * model与manager 获取接口总线
     */
    FamilyHomeDataManager.OnDataGetListener getListener();

    /**
     * 切换到指定家庭，发起数据请求
     *
     * @param familyId 家庭ID
     */
    void shiftFamily(long familyId);

    /**
     * 是否是当前家庭管理员
     *
     * @return isAdmin
     */
    boolean isInCurrentFamilyAdmin();

    /**
     * Id of the home whose data was last loaded. It stays 0 until a valid home has arrived.
     */
    long getCurrentCacheFamilyId();

    /**
     * 从服务端拉取数据
     */
    void requestDataFirstLoad();

    /**
     * Refetches the current home's detail. Results and failures arrive through the same callback
     * as the first load.
     */
    void requestData();

    /**
     * 本地更新缓存
     */
    void updateCacheData();

    /**
     * 获取需要展示的数据
     *
     * @return 需要展示的数据
     */
    List<HomeItemUIBean> getHomeUIBeanList();

    /**
     * 获取房间List数据
     *
     * @return 房间数据
     */
    List<RoomUIBean> getRoomUIBeanList();

    /**
     * 更新蓝牙显示状态（*蓝牙权限）
     *
     * @param isBleOpen            蓝牙开关状态
     * @param isBLEPermissionAllow 蓝牙权限是否允许
     */
    void updateBLEStatus(boolean isBleOpen, boolean isBLEPermissionAllow);

    /**
     * 更新用户操作时的界面数据显示缓存，使其同级的数据互斥显示
     *
     * @param updateBeans 需要更新的数据UIBean
     * @param clickBean   最后一次用户点击数据
     * @param isShown     是否显示
     */
    void updateShownData(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown);

    /**
     * 点击数据
     *
     * @param uiBean uibean
     * @return 点击数据
     */
    Object getClickData(HomeItemUIBean uiBean);

    /**
     * 获取model中用于数据分析的manager
     *
     * @return FamilyHomeDataManager
     */
    FamilyHomeDataManager getFamilyHomeDataManager();

    /**
     * 判断当前设备是否打开蓝牙
     *
     * @return 手机蓝牙开关状态
     */
    boolean isBLEEnable();

    /**
     * 获取蓝牙定位权限
     *
     * @return 是否已授予定位权限
     */
    boolean isBLEPermissionAllowed();
}
