/*
 * Builds and drives the camera settings list for one device. It first fetches third-party control
 * platforms from the cloud and keeps those whose bit is set in the device attribute. It then
 * rebuilds the ordered function list and posts message 1203 so the view asks for getListShowData
 * again. The list differs for shared devices, a TOSEECamera UI and other owned devices, and it
 * stays empty until that first cloud reply arrives. Clicks and switches are routed back to the
 * functions by id, while device actions (rename, remove, restart, PIR, firmware check) and camera
 * notifications become handler messages for the view.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.ipc.panelmore.func.FaceDetectModel;
import com.tuya.smart.ipc.panelmore.func.FuncBaseFirmWareInfo;
import com.tuya.smart.ipc.panelmore.func.FuncBaseMotionMonitor;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSetting;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.panelmore.func.FuncBellChimeManager;
import com.tuya.smart.ipc.panelmore.func.FuncDevElectric;
import com.tuya.smart.ipc.panelmore.func.FuncDevFrom;
import com.tuya.smart.ipc.panelmore.func.FuncDevInfo;
import com.tuya.smart.ipc.panelmore.func.FuncDevShareRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDeviceSleepSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncFeedback;
import com.tuya.smart.ipc.panelmore.func.FuncModifyDevName;
import com.tuya.smart.ipc.panelmore.func.FuncOtherSupport;
import com.tuya.smart.ipc.panelmore.func.FuncPIRSetting;
import com.tuya.smart.ipc.panelmore.func.FuncRemoveDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartDev;
import com.tuya.smart.ipc.panelmore.func.FuncSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncShare;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;
import com.tuya.smart.ipc.panelmore.func.FuncVideoCloudStore;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingModel extends BasePanelMoreModel implements ICameraSettingModel {

    private static final String TAG = "CameraSettingMode";
    /**
     * Flattened rows for the view, rebuilt from mAllFuncList on every getListShowData call.
     */
    private List<IDisplayableItem> mShowData = new ArrayList<>();
    /**
     * Ordered settings functions, where the order here is the display order. Titles act as section
     * headers, and their setSupport decides whether they appear.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    /**
     * Pending PIR mode held by setPIRValue until publishPIR sends it.
     */
    private PIRMode mPIRMode = null;
    private AbsDeviceService mAbsDeviceService;
    /**
     * Third-party platforms the device supports, filled when the cloud list returns and handed to
     * FuncOtherSupport.
     */
    private ArrayList<ThirdControlBean> mThirdSupportList = new ArrayList<>();

    private PanelMoreBusiness mShareBusiness = new PanelMoreBusiness();

    public CameraSettingModel(Context mContext, SafeHandler mHandler, String mDevId) {
        super(mContext, mDevId, mHandler);
        if (mAbsDeviceService == null) {
            // The service may stay null, so both removal callbacks check it before use.
            mAbsDeviceService = (AbsDeviceService) MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());
        }
        // Starts the async query. Until a reply arrives, mAllFuncList stays empty and
        // getListShowData returns no rows.
        getThirdSupportList();
    }

    /*
     * 查询第三方控制支持列表，判断有没有对应支持的能力字段和能力位
     * */
    private void getThirdSupportList() {
        // Both outcomes rebuild the function list and send 1203 so the view redraws.
        mShareBusiness.queryThirdControlList(new Business.ResultListener<ArrayList<ThirdControlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdControlBean> homeThirdPlatformBeans, String s) {
                initAllFuncList();
                mHandler.sendEmptyMessage(1203);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdControlBean> homeThirdPlatformBeans, String s) {
                if (homeThirdPlatformBeans != null && homeThirdPlatformBeans.size() > 0) {
                    for (ThirdControlBean tirdControlBean : homeThirdPlatformBeans) {
                        // Java shifts before it masks, so attributeSign selects one bit. A sign of
                        // 3 gives mask 8: an attribute of 12 (binary 1100) keeps that platform,
                        // while 4 (binary 0100) drops it.
                        if (mDeviceBean != null && (mDeviceBean.getAttribute() & 1 << (tirdControlBean.getAttributeSign())) != 0) {
                            mThirdSupportList.add(tirdControlBean);
                        }
                    }
                }
                initAllFuncList();
                mHandler.sendEmptyMessage(1203);
            }
        });
    }

    /**
     * Clears and refills the function list from the current device bean, and a null bean leaves it
     * empty. The branch decides which entries exist, and each entry's isSupport later hides what
     * the camera lacks.
     */
    private void initAllFuncList() {
        mAllFuncList.clear();
        if (null == mDeviceBean) {
            return;
        }
        // Shared devices get a reduced list with no rename, share or firmware entries. The
        // sharer's name is filled in later.
        if (mDeviceBean.getIsShare()) {
            mAllFuncList.add(new FuncDevFrom());
            mAllFuncList.add(new FuncDevInfo(1208));
            SharedPreferencesUtil util = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
            // The basic settings section appears only for a stored value of 2. A missing key reads
            // as -1 and hides it.
            int callMode = util.getIntValue("callmode_count", -1);
            if (callMode == 2) {
                FuncTitle funcTitle = new FuncTitle(-1);
                funcTitle.setNameResId(R.string.ipc_settings_page_basic_function_txt);
                mAllFuncList.add(funcTitle);
                mAllFuncList.add(new FuncBaseSetting(1210));
            }
            FuncTitle funcTitle = new FuncTitle(-1);
            funcTitle.setNameResId(R.string.ipc_settings_page_other_function_txt);
            funcTitle.setSupport(true);
            mAllFuncList.add(funcTitle);
            mAllFuncList.add(new FuncFeedback(1214));
            mAllFuncList.add(new FuncDevShareRemove(1217));

            // Async lookup of who shared the device. A failure is ignored, and FuncDevFrom keeps
            // whatever it had.
            mShareBusiness.getShareDevFromInfo(mDeviceBean.getDevId(), new Business.ResultListener<ShareInfoBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String s) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String s) {
                    updateShareFrom(shareInfoBean);
                }
            });
        } else {
            String roomName = "";
            RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(getDevId());
            if (roomBean != null) {
                roomName = roomBean.getName();
            }
            mAllFuncList.add(new FuncModifyDevName(getDeviceName(), mDeviceBean.getIconUrl(), roomName, 1206));
            mAllFuncList.add(new FuncDevInfo(1208));
            // A TOSEECamera gets a flat list with no section titles. Offline, it shows only the
            // name and info entries.
            if ("TOSEECamera".equals(mDeviceBean.getUiName())) {
                if (mDeviceBean.getIsOnline()) {
                    mAllFuncList.add(new FuncDevElectric(mMQTTCamera, 1219));
                    mAllFuncList.add(new FuncBaseSetting(1210));
                    mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, 1220));
                    mAllFuncList.add(new FuncBaseSoundCheck(mMQTTCamera));
                    mAllFuncList.add(new FuncBaseMotionMonitor(1211, mMQTTCamera));
                    mAllFuncList.add(new FuncSDSetting(1213, mMQTTCamera));
                }
            } else {
                if (mDeviceBean.getIsOnline()) {
                    // The third-party entry sits above every section and is added only when at
                    // least one platform matched the attribute bits.
                    if (mThirdSupportList != null && mThirdSupportList.size() > 0) {
                        mAllFuncList.add(new FuncOtherSupport(-1, mThirdSupportList));
                    }

                    FuncTitle funcTitle = new FuncTitle(-1);
                    funcTitle.setNameResId(R.string.ipc_settings_page_basic_function_txt);
                    mAllFuncList.add(funcTitle);

                    mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, 1227));
                    mAllFuncList.add(new FuncBaseSetting(1210));
                    mAllFuncList.add(new FuncBaseNightMode(mMQTTCamera, 1230));

                    FuncTitle funcTitle1 = new FuncTitle(-1);
                    funcTitle1.setNameResId(R.string.ipc_setting_advanced_setting);
                    // The advanced header shows when any of these five capabilities exists. Face
                    // detection is not counted toward it.
                    boolean isShow = mMQTTCamera.isSupportMotionMonitor() || mMQTTCamera.isSupportPIR() || mMQTTCamera.isSupportElectric() || mMQTTCamera.isSupportDoorBellRingStatus()
                            || mMQTTCamera.isSupportChime();
                    funcTitle1.setSupport(isShow);
                    mAllFuncList.add(funcTitle1);


                    mAllFuncList.add(new FuncBaseMotionMonitor(1211, mMQTTCamera));
                    mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, 1220));
                    mAllFuncList.add(new FuncDevElectric(mMQTTCamera, 1219));
                    mAllFuncList.add(new FuncBellChimeManager(mMQTTCamera, 1226));
                    mAllFuncList.add(new FaceDetectModel(mMQTTCamera, 1229));

                    FuncTitle funcTitle2 = new FuncTitle(-1);
                    funcTitle2.setNameResId(R.string.ipc_settings_page_storage_txt);
                    // The storage header depends on a card actually being present, not only on the
                    // SD status capability.
                    funcTitle2.setSupport(supportSDCard(mMQTTCamera));
                    mAllFuncList.add(funcTitle2);

                    mAllFuncList.add(new FuncSDSetting(1213, mMQTTCamera));

                    FuncVideoCloudStore cloudStoreAction = new FuncVideoCloudStore(1223, mMQTTCamera);
                    mAllFuncList.add(cloudStoreAction);
                }

                // Reached for every owned non-TOSEE device. Offline, the list holds only name,
                // info, this section, share, feedback, remove and restart.
                FuncTitle funcTitle = new FuncTitle(-1);
                funcTitle.setNameResId(R.string.ipc_settings_page_other_function_txt);
                funcTitle.setSupport(true);
                mAllFuncList.add(funcTitle);
                mAllFuncList.add(new FuncShare(1207));
                mAllFuncList.add(new FuncFeedback(1214));

                if (mDeviceBean.getIsOnline()) {
                    mAllFuncList.add(new FuncBaseFirmWareInfo(1025, mIPCOTAManager));
                }

                mAllFuncList.add(new FuncRemoveDev(1216));
                mAllFuncList.add(new FuncRestartDev(1225, mMQTTCamera));
            }
        }
    }

    //判断是否真的存在SD卡
    private boolean supportSDCard(ITuyaMqttCameraDeviceManager mTuyaCamera) {
        // Returns true only if the camera reports SD status and the value is an Integer other than
        // 5. A missing capability, null or a non-Integer value gives false, while status 1 gives
        // true.
        boolean isSupport = false;
        if (mTuyaCamera.isSupportSDcardStatus()) {
            Object object = mTuyaCamera.getSDCardStatusValue();
            if (object instanceof Integer) {
                int sdCard = (int) object;
                // 5 means no SD card is inserted
                if (sdCard != 5) {
                    isSupport = true;
                } else  {
                    isSupport = false;
                }
            }
        }
        return isSupport;
    }

    private void updateShareFrom(ShareInfoBean shareInfoBean) {
        // Sets the sharer name on the first FuncDevFrom and asks for a redraw. If the list holds
        // no FuncDevFrom, nothing changes and no message is sent.
        for (ICameraFunc func : mAllFuncList) {
            if (func instanceof FuncDevFrom) {
                FuncDevFrom devFrom = (FuncDevFrom) func;
                devFrom.setShareFrom(shareInfoBean.getShareName());
                mHandler.sendEmptyMessage(1203);
                break;
            }
        }
    }

    private void initShowData() {
        mShowData.clear();
        // Only supported functions contribute, and each may add several rows.
        for (ICameraFunc func : mAllFuncList) {

            if (func.isSupport()) {
                if (func instanceof FuncTitle || func instanceof FuncRemoveDev
                        || func instanceof FuncRestartDev
                        || func instanceof FuncModifyDevName
                        || func instanceof FuncDevInfo
                        || func instanceof FuncVideoCloudStore
                        || func instanceof FuncOtherSupport
                        || func instanceof FuncFeedback
                        || func instanceof FuncBaseFirmWareInfo
                        || func instanceof FuncDeviceSleepSwitch) {
                    mShowData.addAll(func.getDisplayableItemClassType(mContext));
                } else {
                    mShowData.addAll(func.getDisplayableItemClassType(mContext));
                }
            }
        }
    }

    @Override
    public void onOperateClickItem(String id) {
        // Every function whose id equals the tapped id gets the click, because the loop does not
        // stop at the first match. Ids are compared exactly, unlike the prefix match in the sound
        // and talk models.
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(id)) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    @Override
    public void onOperateSwitchItem(String id, boolean opened) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(id)) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, opened, mHandler);
            }
        }
    }

    @Override
    public void renameTitle(String name) {
        // Only errors are reported, as 1205. Success sends nothing here, and the row changes only
        // when updateDeviceName is called.
        mMQTTCamera.getTuyaDevice().renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1205, code, error);
            }

            @Override
            public void onSuccess() {
                //do nothing
            }
        });
    }

    @Override
    public void updateDeviceName() {
        // Updates the first FuncModifyDevName with the bean's name and redraws. Shared devices
        // have no such entry, so this does nothing for them.
        if (null != mDeviceBean) {
            boolean isUpdate = false;
            FuncModifyDevName fuc = null;
            for (ICameraFunc func : mAllFuncList) {
                if (func instanceof FuncModifyDevName) {
                    fuc = (FuncModifyDevName) func;
                    isUpdate = true;
                    break;
                }
            }
            if (isUpdate && fuc != null) {
                fuc.setDeviceName(mDeviceBean.getName());
                mHandler.sendEmptyMessage(1203);
            }
        }
    }

    @Override
    public void updateDevicePosition() {
        if (null != mDeviceBean) {
            boolean isUpdate = false;
            FuncModifyDevName fuc = null;
            for (ICameraFunc func : mAllFuncList) {
                if (func instanceof FuncModifyDevName) {
                    fuc = (FuncModifyDevName) func;
                    isUpdate = true;
                    break;
                }
            }
            if (isUpdate && fuc != null) {
                // The room is looked up afresh, and a device with no room shows an empty name.
                RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDeviceBean.getDevId());
                String roomName = "";
                if (roomBean != null) {
                    roomName = roomBean.getName();
                }
                fuc.setRoomName(roomName);
                mHandler.sendEmptyMessage(1203);
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initShowData();
        return mShowData;
    }

    @Override
    public int getPIRValue() {
        // Returns the camera's PIR value as an int. An Integer is used directly and other objects
        // are parsed from their text, so "3" gives 3, while null or unparsable text such as "high"
        // gives 0.
        int res = 0;
        try {
            Object pir = mMQTTCamera.getPIR();
            if (pir instanceof Integer) {
                res = (int) pir;
            } else if (pir != null) {
                res = Integer.parseInt(String.valueOf(pir));
            }
        } catch (NumberFormatException e) {
        }
        return res;
    }

    @Override
    public void setPIRValue(PIRMode value) {
        mPIRMode = value;
    }

    @Override
    public void publishPIR() {
        // setPIRValue must be called first. Without a pending mode nothing is sent and 1202 is
        // posted instead; after sending, the pending mode is kept.
        if (mPIRMode != null) {
            mMQTTCamera.setPIR(mPIRMode);
        } else {
            mHandler.sendEmptyMessage(1202);
        }
    }

    @Override
    public void restartDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartDevice(true);
        }
    }

    @Override
    public void enableMotionTracking(boolean isOpen) {
        mMQTTCamera.enableMotionTracking(isOpen);
    }

    @Override
    public void removeDevice() {
        if (mMQTTCamera.getTuyaDevice() != null) {
            // SelfRemove is posted before the removal request, so it goes out even if removal then
            // fails with 1201.
            TuyaSmartSdk.getEventBus().post(new SelfRemove());
            mMQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(1201, code, error);
                }

                @Override
                public void onSuccess() {
                    // On success the view gets 1200, and the device service is told when both it
                    // and the bean exist.
                    mHandler.sendEmptyMessage(1200);
                    if (null != mAbsDeviceService && null != mDeviceBean) {
                        mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                }
            });
        }
    }

    @Override
    public void checkVersion() {
        mIPCOTAManager.checkFirmwareVersionUpdate();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel bean) {
        // The base class handles the notification first. Here only firmware, PIR, motion tracking
        // and sleep actions add anything, and other actions are ignored.
        super.onEventMainThread(bean);

        if (bean.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            firmwareVersionDeal(bean);
        } else if (bean.getAction() == CameraNotifyModel.ACTION.PIR) {
            pirDeal(bean);
        } else if (bean.getAction() == CameraNotifyModel.ACTION.MOTION_TRACKING) {
            motionTracking(bean);
        } else if (bean.getAction() == CameraNotifyModel.ACTION.SLEEP) {
            sleepDeal(bean);
        }
    }

    private void sleepDeal(CameraNotifyModel bean) {
        // A sleep change carries no data of its own and only posts 1203 to redraw.
        mHandler.sendEmptyMessage(1203);
    }

    private void pirDeal(CameraNotifyModel bean) {
        // Status 2 and every other status become two distinct messages for the view.
        // motionTracking uses the same split with 2091 and 2092.
        if (bean.getStatus() == 2) {
            mHandler.sendEmptyMessage(2089);
        } else {
            mHandler.sendEmptyMessage(2090);
        }
    }

    private void motionTracking(CameraNotifyModel bean) {
        if (bean.getStatus() == 2) {
            mHandler.sendEmptyMessage(2091);
        } else {
            mHandler.sendEmptyMessage(2092);
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel bean) {
        // Only REQUEST_STATUS is forwarded, as 2081 carrying the notification's object. Other
        // firmware sub-actions are dropped.
        switch (bean.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(2081, bean.getObj());
                break;
            default:
                break;
        }
    }

    @Override
    public void removeShareDevice() {
        // Follows the same flow as removeDevice, but removes the share through the cloud business
        // and takes error code and message from the response.
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().post(new SelfRemove());
            mShareBusiness.removeShareDev(mDeviceBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    resultError(1201, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    mHandler.sendEmptyMessage(1200);
                    if (null != mAbsDeviceService && null != mDeviceBean) {
                        mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this mShareBusiness is null, so no method that uses it may run after onDestroy.
        mShareBusiness.onDestroy();
        mShareBusiness = null;
    }

    @Override
    public String getProductId() {
        // All three getters return null while the base class has no device bean.
        return mDeviceBean != null ? mDeviceBean.getProductId() : null;
    }

    @Override
    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    @Override
    public String getUUID() {
        return mDeviceBean != null ? mDeviceBean.getUuid() : null;
    }
}
