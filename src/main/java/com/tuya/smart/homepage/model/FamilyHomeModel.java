/*
 * Supplies the home page with the current family's data. It gets the home detail from the family
 * service, or reads the SDK's local copy, and turns the rooms into a room list headed by an
 * all-devices entry. Item analysis goes to FamilyHomeDataManager, which calls back through
 * mOnDataGetListener for the home, Bluetooth state, admin flag and each item's expanded state.
 * Device and group events from the device service, and Bluetooth state broadcasts, both trigger a
 * rebuild. Each family's expanded or collapsed choices live in mShownCache and are saved as JSON
 * under that home id. View refreshes are merged into MSG_DATA_UPDATE messages spaced
 * UPDATE_TIME_SPACE_LIMIT ms apart, and costAUpdateRequest must be called as each message is
 * handled.
 */
package com.tuya.smart.homepage.model;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDefaultDeviceServiceListener;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.bean.ShowBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.BLEUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppPreferencesUtil;
import unnamed.MessageUtils;
import unnamed.MmkvUtils;

public class FamilyHomeModel extends BaseModel implements IFamilyHomeModel {
    private static final String TAG = "FamilyHomeModel";
    /**
     * Passed to resultError when dataDeal gets a null home bean or one whose home id is 0.
     */
    public static final String ERROR_CODE_PARSE_DATA = "11100123";
    /**
     * Gap in milliseconds between one queued refresh time and the next in requestUpdateView.
     */
    public static final int UPDATE_TIME_SPACE_LIMIT = 500;
    /**
     * True once the current user has seen the error-device dialog, either earlier in this session
     * or as recorded in MMKV by initHasTipErrorDevice.
     */
    private boolean mHasTipErrorDevice = false;
    /**
     * Base64 MD5 hashes of the user ids that have already seen the dialog, stored in MMKV under
     * "error_tip_users" as a JSON array.
     */
    private List<String> mErrorDeviceTipUsers;
    /**
     * Label of the all-devices room, read once in the constructor so addAllDevMockRoom can reuse
     * it.
     */
    private final String fAllDevString;
    /**
     * 当前缓存的家庭Id
     */
    private long mCurrentCacheFamilyId = 0L;
    /**
     * 蓝牙开关状态
     */
    private static final int BLE_STATUS_CLOSE = 10;
    private static final int BLE_STATUS_OPEN = 12;

    /**
     * After the constructor and after each dataDeal, the first entry is the all-devices room with
     * id ID_ALL_DEVICE_MOCK_ROOM (-1), followed by the home's rooms in SDK order.
     */
    private List<RoomUIBean> mRoomUIList;
    private FamilyHomeDataManager mHomeDataManager;

    /**
     * Expanded states for the family in mCurrentCacheFamilyId only; updateShowCacheData reloads it
     * when the family changes.
     */
    private List<ShowBean> mShownCache;
    /**
     * Queued refresh times in ascending order: the first is the time of a message already sent,
     * and each later one is 500 ms after the one before it.
     */
    private List<Long> mUpdateTimeList;
    private CheckPermissionUtils mCheckPermission;
    private Activity mActivity;
    private AbsDeviceService mAbsDeviceService;
    private AbsFamilyService mAbsFamilyService;


    /**
     * Handles the in-app Bluetooth broadcast, whose "state" extra is 10 for off and 12 for on; any
     * other value is ignored.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.d("FamilyHomeModel", "bluetooth state change:" + intent.getIntExtra("state", 0));
            int state = intent.getIntExtra("state", 0);
            switch (state) {
                case BLE_STATUS_CLOSE:
                    // Refreshes only when the reported state is what isBLEEnable() currently
                    // returns, as the adapter has already changed when the broadcast arrives.
                    if (!isBLEEnable()) {
                        updateBLEStatus(false, isBLEPermissionAllowed());
                    }
                    break;
                case BLE_STATUS_OPEN:
                    if (isBLEEnable()) {
                        updateBLEStatus(true, isBLEPermissionAllowed());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*设备回调监听*/
    private AbsDefaultDeviceServiceListener onDeviceServiceListener = new AbsDefaultDeviceServiceListener() {

        // Every device, group and share event below rebuilds from the SDK's local home data
        // through updateCacheData; none makes a network request.
        @Override
        public void onDeviceRemoved(String devId) {
            updateCacheData();
        }

        @Override
        public void onGroupNameChanged(long groupId, String newName) {
            updateCacheData();
        }

        @Override
        public void onDeviceNameChanged(String devId, String newName) {
            updateCacheData();
        }

        @Override
        public void onGroupAdd(long groupId) {
            updateCacheData();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            updateCacheData();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
            updateCacheData();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groupBeans) {
            updateCacheData();
        }

        @Override
        public void onShareFamilyRemoved() {
            updateCacheData();
        }

        @Override
        public void onDeviceAdd(String devId) {
            updateCacheData();
        }
    };

    /**
     * FamilyHomeDataManager queries the model through this object; getUIBeanList hands the manager
     * back its own list.
     */
    private FamilyHomeDataManager.OnDataGetListener mOnDataGetListener = new FamilyHomeDataManager.OnDataGetListener() {
        @Override
        public ITuyaHome getCurrentTuyaHome() {
            return mAbsFamilyService != null ? mAbsFamilyService.getTuyaHome() : null;
        }

        @Override
        public List<HomeItemUIBean> getUIBeanList() {
            return mHomeDataManager.getUIBeanList();
        }

        @Override
        public boolean isSubItemShown(String id) {
            return isMoreShown(id);
        }

        @Override
        public void notifyDataChanged(boolean hasErrorDevice) {
            // The dialog comes before the refresh; showErrorDeviceTipDialog shows it at most once
            // per user.
            if (hasErrorDevice) {
                showErrorDeviceTipDialog();
            }
            requestUpdateView();
        }

        @Override
        public void requestBLEPermission() {
            // Posted to the handler, so the permission request runs when
            // MSG_REQUEST_BLE_PERMISSION is handled, not inside the manager's analysis.
            mHandler.sendEmptyMessage(MSG_REQUEST_BLE_PERMISSION);
        }

        @Override
        public boolean isBLEOpen() {
            return isBLEEnable();
        }

        @Override
        public boolean isBLEPermissionAllowed() {
            return FamilyHomeModel.this.isBLEPermissionAllowed();
        }

        @Override
        public boolean isAdmin() {
            return isInCurrentFamilyAdmin();
        }
    };

    /**
     * One-shot: it unregisters itself, then fetches the home detail with the flag set to true,
     * where requestData passes false.
     */
    private OnCurrentFamilyGetter mOnCurrentFamilyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long id, String name) {
            if (mAbsFamilyService != null) {
                mAbsFamilyService.cancelRequestCurrentFamilyInfo(mOnCurrentFamilyGetter);
                mAbsFamilyService.getHomeDetail(mITuyaHomeResultCallback, true);
            }
        }
    };

    /**
     * Field initializers have already created the listeners and callbacks, so they can be
     * registered here; mRoomUIList must exist before addAllDevMockRoom, and the manager is built
     * after it.
     */
    public FamilyHomeModel(Context ctx, Activity activity, SafeHandler handler, CheckPermissionUtils checkPermissionUtils) {
        super(ctx, handler);
        fAllDevString = ctx.getString(R.string.ty_all_device);
        this.mActivity = activity;
        mShownCache = new CopyOnWriteArrayList<>();
        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        this.mCheckPermission = checkPermissionUtils;
        this.mUpdateTimeList = new CopyOnWriteArrayList<>();
        this.mRoomUIList = new ArrayList<>();

        addAllDevMockRoom();
        mHomeDataManager = new FamilyHomeDataManager(mOnDataGetListener);
        // The current user's uid is read only when a stored, parseable list exists.
        initHasTipErrorDevice();
        registerBLEBroadcast();
    }

    @Override
    public FamilyHomeDataManager getFamilyHomeDataManager() {
        return mHomeDataManager;
    }

    /**
     * 注册蓝牙状态广播监听
     */
    private void registerBLEBroadcast() {
        // Registered through LocalBroadcastManager, so it receives only broadcasts sent inside
        // this app's process.
        IntentFilter statusFilter = new IntentFilter("com.tuya.smart.bluetooth.received");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusReceive, statusFilter);
    }

    private void unregisterBLEBroadcast() {
        if (mStatusReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatusReceive);
        }
    }

    private void initHasTipErrorDevice() {
        // A missing or empty value, or one that parses to null, all leave an empty list and the
        // flag false.
        String errorDeviceUsers = MmkvUtils.getString("error_tip_users");
        if (TextUtils.isEmpty(errorDeviceUsers)) {
            mErrorDeviceTipUsers = new ArrayList<>();
        } else {
            mErrorDeviceTipUsers = JSONArray.parseArray(errorDeviceUsers, String.class);
            if (mErrorDeviceTipUsers == null) {
                mErrorDeviceTipUsers = new ArrayList<>();
            } else {
                // The list stores hashes rather than raw uids; the check is per user, so another
                // account on the same device still gets the dialog once.
                String uidMd5 = MD5Util.md5AsBase64(TuyaHomeSdk.getUserInstance().getUser().getUid());
                if (mErrorDeviceTipUsers.contains(uidMd5)) {
                    mHasTipErrorDevice = true;
                }
            }
        }
    }

    /**
     * 用户当前家庭中有异常设备显示弹窗，只提示一次
     */
    private void showErrorDeviceTipDialog() {
        // The flag and the saved list are updated before the dialog opens, so cancelling it does
        // not bring it back later.
        if (!mHasTipErrorDevice) {
            mHasTipErrorDevice = true;
            mErrorDeviceTipUsers.add(MD5Util.md5AsBase64(TuyaHomeSdk.getUserInstance().getUser().getUid()));
            MmkvUtils.putString("error_tip_users", JSONArray.toJSONString(mErrorDeviceTipUsers));
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(com.tuya.smart.base.R.string.firmware_upgrade_exception_tip),
                    mContext.getString(R.string.firmware_upgrade_exception_msg),
                    mContext.getString(R.string.firmware_upgrade_exception_check),
                    mContext.getString(R.string.cancel), true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            //异常设备页面
                            String url = "http://app.example/updevice/season?lang=en";
                            // Chinese-language users get the page without the lang parameter;
                            // everyone else gets the English one.
                            if (CommonUtil.isChineseLang()) {
                                url = "http://app.example/updevice/season";
                            }
                            UrlRouter.execute(mContext, url);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    }
            );
        }
    }

    /**
     * 频繁的Model数据改变时，去请求View ui刷新
     * 应是一定时间内的频繁更新，所以一次即可
     */
    private void requestUpdateView() {
        // Example: a call at 1000 with an empty list queues [1000] and sends at once. A call at
        // 1200 appends 1500; if the 1000 message is still pending nothing more is sent, otherwise
        // a message for 1500 is sent with a 300 ms delay.
        long curTime = System.currentTimeMillis();
        if (this.mUpdateTimeList.isEmpty()) {
            //主线程发送刷新任务
            this.mUpdateTimeList.add(curTime);
            this.mHandler.sendMessage(MessageUtils.obtainMessageWithObj(MSG_DATA_UPDATE, curTime));
        } else {
            long lastTaskTime = this.mUpdateTimeList.get(this.mUpdateTimeList.size() - 1);
            // A call in the same millisecond as the last queued time, or earlier, is dropped,
            // because that queued refresh already covers it.
            if (curTime > lastTaskTime) {
                long taskTime = lastTaskTime + UPDATE_TIME_SPACE_LIMIT;
                this.mUpdateTimeList.add(taskTime);
                if (!this.mHandler.hasMessages(MSG_DATA_UPDATE)) {
                    //主线程发送延时刷新任务
                    this.mHandler.sendMessageDelayed(MessageUtils.obtainMessageWithObj(MSG_DATA_UPDATE, taskTime),
                            taskTime - curTime);
                }
            }
        }
    }

    @Override
    public long costAUpdateRequest(long requestTime) {
        List<Long> needRemoveRequest = new ArrayList<>();
        long nextTime = -1L;
        for (Long time : mUpdateTimeList) {
            if (requestTime >= time) {
                needRemoveRequest.add(time);
            } else if (requestTime < time) {
                nextTime = time;
                break;
            }
        }
        if (!needRemoveRequest.isEmpty()) {
            mUpdateTimeList.removeAll(needRemoveRequest);
        }
        return nextTime;
    }

    /**
     * 更新用户修改的显示缓存，用于缓存数据改变后的重新展示需求
     */
    private void updateShowCacheData(long homeId) {
        // Home id 0 means no home, so the cache is left unchanged.
        if (homeId == 0L) {
            return;
        }
        //初始化缓存（每个家庭独立的缓存）
        if (homeId != mCurrentCacheFamilyId) {
            String config = AppPreferencesUtil.getString("device_show_more_config_json" + homeId, "");
            if (!TextUtils.isEmpty(config)) {
                List<ShowBean> cacheList = JSONArray.parseArray(config, ShowBean.class);
                if (cacheList != null) {
                    mShownCache.clear();
                    mShownCache.addAll(cacheList);
                }
            } else {
                //没有缓存，清空默认缓存
                mShownCache.clear();
            }
        }
    }

    @Override
    public FamilyHomeDataManager.OnDataGetListener getListener() {
        return mOnDataGetListener;
    }

    @Override
    public void shiftFamily(long familyId) {
        // familyId is only checked against 0; requestData then asks the family service for its
        // current home, after the old items and the device cache have been cleared.
        if (familyId != 0L && mAbsFamilyService != null) {
            if (getHomeUIBeanList() != null) {
                getHomeUIBeanList().clear();
            }
            if (mAbsDeviceService != null) {
                mAbsDeviceService.clearCache();
            }
            requestData();
        }
    }

    /**
     * 判断是否为当前家庭管理员
     *
     * @return isAdmin
     */
    @Override
    public boolean isInCurrentFamilyAdmin() {
        // Returns false when there is no family service, the current id is 0, or the SDK holds no
        // bean for that id.
        long curFamilyId = mAbsFamilyService != null ? mAbsFamilyService.getCurrentHomeId() : 0L;
        return curFamilyId != 0L && TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId) != null &&
                TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId).isAdmin();
    }

    @Override
    public long getCurrentCacheFamilyId() {
        return mCurrentCacheFamilyId;
    }

    private void dataDeal(HomeBean homeBean) {
        // Rejected data is reported with MSG_DATA_REQUEST_FAIL, and the room list and cache are
        // left as they were.
        if (homeBean == null || homeBean.getHomeId() == 0L) {
            L.e(TAG, "home bean data error!");
            resultError(MSG_DATA_REQUEST_FAIL, ERROR_CODE_PARSE_DATA, "");
            return;
        }
        // Must run before mCurrentCacheFamilyId changes, because it compares the new home id with
        // the old one to decide whether to reload.
        updateShowCacheData(homeBean.getHomeId());
        mCurrentCacheFamilyId = homeBean.getHomeId();
        // Rebuilt from scratch on each call, with the mock room added again so it stays first.
        mRoomUIList.clear();
        addAllDevMockRoom();
        for (RoomBean roomBean : homeBean.getRooms()) {
            RoomUIBean roomUIBean = new RoomUIBean();
            roomUIBean.setId(roomBean.getRoomId());
            roomUIBean.setName(roomBean.getName());
            mRoomUIList.add(roomUIBean);
        }
        // Analysis runs before updateShownCache, which removes saved entries whose ids are missing
        // from the list analysis produces.
        mHomeDataManager.analysisData();
        //更新缓存显示数据
        updateShownCache();
    }

    @Override
    public Object getClickData(HomeItemUIBean uiBean) {
        return mHomeDataManager.getClickData(uiBean);
    }

    private void addAllDevMockRoom() {
        RoomUIBean roomUIBean = new RoomUIBean();
        // The int constant -1 is widened to a long id.
        roomUIBean.setId((long) ID_ALL_DEVICE_MOCK_ROOM);
        roomUIBean.setName(fAllDevString);
        this.mRoomUIList.add(roomUIBean);
    }

    @Override
    public void requestDataFirstLoad() {
        if (mAbsFamilyService != null) {
            // A first load first finds the current family; mOnCurrentFamilyGetter then fetches its
            // detail.
            mAbsFamilyService.requestCurrentFamilyInfo(mOnCurrentFamilyGetter);
        }
    }
    /**
     * 网络请求数据
     */
    @Override
    public void requestData() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
        }
    }

    /**
     * 从本地缓存读取当前家庭数据并刷新
     */
    @Override
    public void updateCacheData() {
        if (mAbsFamilyService != null) {
            // Reads the SDK's in-memory home synchronously; an unknown home gives null, which
            // dataDeal reports as a parse error.
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
            dataDeal(homeBean);
        }
    }

    @Override
    public List<HomeItemUIBean> getHomeUIBeanList() {
        return mHomeDataManager.getUIBeanList();
    }

    @Override
    public List<RoomUIBean> getRoomUIBeanList() {
        return mRoomUIList;
    }

    @Override
    public void updateBLEStatus(boolean isBleOpen, boolean isBLEPermissionAllow) {
        // Re-analysis reads the current Bluetooth state and permission back through
        // mOnDataGetListener.
        mHomeDataManager.analysisData();
    }

    private boolean isMoreShown(String id) {
        ShowBean data = foundData(id);
        // An item with no saved entry counts as collapsed.
        return data != null && data.isShown();
    }

    private ShowBean foundData(String id) {
        ShowBean data = null;
        for (ShowBean showBean : mShownCache) {
            // Entries with an empty id never match, and the first matching entry wins.
            if (!TextUtils.isEmpty(showBean.getHomeBeanId()) && showBean.getHomeBeanId().equals(id)) {
                data = showBean;
                break;
            }
        }
        return data;
    }

    /**
     * 更新缓存
     *
     * @return 是否需要更新缓存
     */
    private boolean updateLocalConfig(String uiBeanId, boolean isShown) {
        // Returns true only when an entry is added or its flag flips; nothing is saved here.
        boolean isUpdate = false;
        ShowBean data = foundData(uiBeanId);
        if (data == null) {
            data = new ShowBean();
            data.setHomeBeanId(uiBeanId);
            data.setShown(isShown);
            mShownCache.add(data);
            isUpdate = true;
        } else if (data.isShown() != isShown) {
            data.setShown(isShown);
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 更新缓存显示
     */
    private void updateLocalConfig(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        // Makes siblings mutually exclusive: only clickBean takes isShown and every other item is
        // forced to false. Example: [A, B, C] with B clicked and isShown true gives A false, B
        // true, C false. A null or empty list updates only clickBean.
        boolean isCacheUpdate = false;
        if (updateBeans == null || updateBeans.isEmpty()) {
            if (updateLocalConfig(clickBean.getId(), isShown) || isCacheUpdate) {
                isCacheUpdate = true;
            }
        } else {
            for (HomeItemUIBean uiBean : updateBeans) {
                if (uiBean.equals(clickBean)) {
                    // updateLocalConfig sits on the left of ||, so it still runs for every item
                    // after an earlier one has changed.
                    if (updateLocalConfig(uiBean.getId(), isShown) || isCacheUpdate) {
                        isCacheUpdate = true;
                    }
                } else {
                    if (updateLocalConfig(uiBean.getId(), false) || isCacheUpdate) {
                        isCacheUpdate = true;
                    }
                }
            }
        }
        //更新缓存
        if (isCacheUpdate) {
            // Saved once, under the cached family id, and only if some entry changed.
            AppPreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId,
                    JSONArray.toJSONString(mShownCache));
        }
    }

    @Override
    public void updateShownData(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        updateLocalConfig(updateBeans, clickBean, isShown);
        // Saved choices are written either way, but the view refresh is requested only when the
        // manager reports a change.
        if (mHomeDataManager.updateShownData(updateBeans, clickBean, isShown)) {
            requestUpdateView();
        }
    }

    /**
     * 更新缓存显示数据（避免缓存数据越来越多）
     */
    private void updateShownCache() {
        // An empty item list skips pruning, so a home with no items, or one not yet analysed,
        // keeps its saved choices.
        if (!mHomeDataManager.getUIBeanList().isEmpty()) {
            List<ShowBean> removeList = new ArrayList<>();
            for (ShowBean showBean : mShownCache) {
                String curId = showBean.getHomeBeanId();
                boolean found = false;
                for (HomeItemUIBean homeItemUIBean : mHomeDataManager.getUIBeanList()) {
                    // Calls equals on the item id, so each item from the manager needs a non-null
                    // id.
                    if (homeItemUIBean.getId().equals(curId)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    removeList.add(showBean);
                }
            }
            if (!removeList.isEmpty()) {
                mShownCache.removeAll(removeList);
                //同步缓存
                AppPreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId,
                        JSONArray.toJSONString(mShownCache));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the broadcast, device-listener and family-info registrations made by the
        // constructor and requestDataFirstLoad.
        unregisterBLEBroadcast();
        mHomeDataManager.onDestroy();
        if (mAbsDeviceService != null) {
            mAbsDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
        }
        if (mAbsFamilyService != null) {
            mAbsFamilyService.cancelRequestCurrentFamilyInfo(mOnCurrentFamilyGetter);
        }
    }

    @Override
    public boolean isBLEEnable() {
        // Checks the app's BLE support first, so the adapter is not queried when support is off.
        return ConfigUtil.hasSupportBLE(mContext) && BLEUtil.checkBLEEnabled(mActivity);
    }

    @Override
    public boolean isBLEPermissionAllowed() {
        //蓝牙扫描所需的定位权限
        return mCheckPermission.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Shared by requestData and mOnCurrentFamilyGetter; both success paths go through dataDeal,
     * and errors are passed on with the service's code and message.
     */
    private ITuyaHomeResultCallback mITuyaHomeResultCallback = new ITuyaHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean homeBean) {
            dataDeal(homeBean);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            resultError(MSG_DATA_REQUEST_FAIL, errorCode, errorMsg);
        }
    };
}
