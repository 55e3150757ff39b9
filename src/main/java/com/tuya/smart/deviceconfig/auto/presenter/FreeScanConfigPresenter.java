/*
 * Runs a device configuration flow that starts from scanned devices. It keeps three lists: the
 * scanned devices, the devices configured successfully, and the devices that failed. A chosen
 * scanned device is sent to a config path that depends on its device type, and each path is
 * started with a request code from the constants below. The on...Result methods take each outcome,
 * refill the success or error list, and open FreeScanConfigCompleteActivity with both lists as
 * JSON plus a numeric type; a failure opens a dialog that can lead to a help page. mContext must
 * be an Activity, since every UI step casts it.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.auto.view.IFreeScanConfigView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.wired.presenter.GWBindDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class FreeScanConfigPresenter extends BasePresenter {
    /**
     * Request codes passed when config screens are started, so the returning result can be matched
     * to the screen that produced it.
     */
    public static final int BACK_FROM_DEVICE_BIND = 2046;
    public static final int BACK_FROM_DEVICE_BIND_BLE = 2047;

    public static final int BACK_FROM_DEVICE_BIND_SUB_MESH = 2048;
    public static final int BACK_FROM_DEVICE_BIND_GW_MESH = 2049;

    public static final int BACK_FROM_GATEWAY_CHOOSE_CONFIG = 2050;

    public static final int BACK_FROM_WIFI_CONFIG = 2051;
    public static final int BACK_FROM_DEVICE_BIND_BLE_WIFI = 2052;



    /**
     * Shared state. Each result method clears and refills mConfigSuccessDevs before opening the
     * completion screen. mScanedDevBeans is protected; this class never adds to it, but reads it
     * and updates entries matched by config id.
     */
    protected List<DeviceBean> mConfigSuccessDevs = new ArrayList<>();
    protected List<DeviceScanConfigBean> mScanedDevBeans = new ArrayList<>();
    protected List<ConfigErrorRespBean> mConfigErrorDevs = new ArrayList<>();
    protected Context mContext;
    protected IFreeScanConfigView mView;

    public FreeScanConfigPresenter(Context context, IFreeScanConfigView mView) {
        super(context);

        this.mContext = context;
        this.mView = mView;

    }

    /**
     * Hands only the scanned device's config id, as "key_uuid", to the "single_ble_config" route.
     */
    public void startBleConfig(DeviceScanConfigBean deviceConfigBean) {

        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", deviceConfigBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext,"single_ble_config", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_BLE));

    }

    /**
     * Same bundle as startBleConfig but routed to "wifi_ble_config"; it is started under
     * BACK_FROM_DEVICE_BIND_BLE as well.
     */
    public void startBleWifiConfig(DeviceScanConfigBean deviceConfigBean) {

        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", deviceConfigBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext,"wifi_ble_config", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_BLE));

    }

    /**
     * Type 0 asks the mesh dialog to start configuring with the serialized scan data;
     * showSubMeshResult uses type 1 with the stored extra instead.
     */
    public void startSubMeshConfig(DeviceScanConfigBean deviceConfigBean, String meshType) {
        Bundle bundle = new Bundle();
        String json = JSON.toJSONString(deviceConfigBean.getData());
        bundle.putString("config_id", deviceConfigBean.getDeviceConfigId());
        bundle.putString("data", json);
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", meshType);

        UrlRouter.execute(UrlRouter.makeBuilder(mContext,"meshDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_SUB_MESH));
    }

    /**
     * Replays an earlier mesh result: the extra sent here is the string onMeshSubConfigResult
     * saved on this bean.
     */
    public void showSubMeshResult(DeviceScanConfigBean deviceConfigBean, String meshType) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", deviceConfigBean.getDeviceConfigId());
        bundle.putString("data", deviceConfigBean.getExtra());
        bundle.putInt("type", 1);
        bundle.putString("mesh_type", meshType);

        UrlRouter.execute(UrlRouter.makeBuilder(mContext,"meshDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_SUB_MESH));
    }

    /**
     * Gateway mesh config gets the config id and the scan data as JSON, with no type or mesh type.
     */
    public void startGwMeshConfig(DeviceScanConfigBean deviceConfigBean) {
        Bundle bundle = new Bundle();
        String json = JSON.toJSONString(deviceConfigBean.getData());
        bundle.putString("config_id", deviceConfigBean.getDeviceConfigId());
        bundle.putString("data", json);

        UrlRouter.execute(UrlRouter.makeBuilder(mContext,"meshGwDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_GW_MESH));

    }


    /**
     * The whole scanned bean is serialized into the "configBean" extra for the gateway bind
     * screen.
     */
    public void gotoBindGatewayDeviceActivity(DeviceScanConfigBean deviceConfigBean) {

        Intent intent = new Intent(mContext, FreeScanDeviceBindActivity.class);
        String selectedJson = JSONObject.toJSONString(deviceConfigBean);
        intent.putExtra("configBean", selectedJson);

        ActivityJumper.startActivityForResult((Activity) mContext, intent, BACK_FROM_DEVICE_BIND, 0, false);


    }

    /**
     * Binds the one already-discovered device to the current home. It does nothing when there is
     * no current home (id -1) or the bean is null. gotoScanConfigFindDeviceActivity shows loading
     * before calling this, and both callbacks hide it again.
     */
    public void bindNewConfigDevs(final DeviceScanConfigBean deviceScanConfigBean) {

        AbsFamilyService iFamilyPluginService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        final long homeId = iFamilyPluginService.getCurrentHomeId();
        if (homeId == -1 || null == deviceScanConfigBean) {
            return;
        }

        List<String> devIds = new ArrayList<>();
        devIds.add(deviceScanConfigBean.getDeviceBean().getDevId());

        TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(devIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

                // On error the SDK's message is toasted and the flow stays on this screen.
                updateLoading();
                ToastUtil.shortToast(mContext, error);

            }

            @Override
            public void onSuccess() {
                updateLoading();
                // On success the success list holds just this device, and the completion screen
                // opens with type 1.
                mConfigSuccessDevs.clear();
                mConfigSuccessDevs.add(deviceScanConfigBean.getDeviceBean());
                gotoConfigCompleteActivity(1);
            }
        });
    }

    /**
     * Hides loading through runOnUiThread, so the view is touched on the UI thread whichever
     * thread the SDK callback runs on.
     */
    private void updateLoading() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }

    protected void updateFreeDeviceViewStatus(final String configId, final boolean configStatus) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateDeviceConfigStatus( configId,  configStatus);
            }
        });
    }

    /**
     * Renames every scanned bean with this config id, not only the first, then updates the view
     * row on the UI thread.
     */
    protected void updateFreeDeviceName(final String configId, final String name) {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean configBean : mScanedDevBeans) {
                if (TextUtils.equals(configBean.getDeviceConfigId(), configId)) {
                    configBean.setDeviceConfigName(name);
                }
            }

        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateDeviceName(configId, name);
            }
        });
    }

    /**
     * Failure dialog with no title or message, only an inflated icon layout; confirm just closes
     * it. Types 2, 4 and 6 lead to the "mesh4" help key and every other type to "network":
     * showFailureTip(2) from BLE gives mesh4, and showFailureTip(3) from a gateway gives network.
     */
    public void showFailureTip(final int type) {
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext, "", "", LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null), mContext.getString(R.string.ty_ez_help), mContext.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (type != 2 && type != 4 && type != 6) {
                    goHelpUrl("faq", "network");
                } else {
                    goHelpUrl("faq", "mesh4");
                }
                return true;
            }
        });
    }

    /**
     * Asks the SDK for the help URL of this biz code and key and opens it in the "tuyaweb" route
     * only when it is non-empty; a lookup error is toasted.
     */
    private void goHelpUrl(String bizCode, String key) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", url);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.shortToast(mContext, "query domain error, errorMsg: " + errorMsg);
            }
        });
    }

    /**
     * Copies the gateway manager's success and error lists; a null list leaves that field's
     * earlier contents in place. It then opens the completion screen with type 3; a failure shows
     * tip 3.
     */
    public void onGatewayConfigResult(String configId, boolean isSuccess) {

        if (isSuccess) {
            List<DeviceBean> gwBeanList = GWBindDeviceManager.getInstance().getDevList();
            if (null != gwBeanList) {
                mConfigSuccessDevs.clear();
                mConfigSuccessDevs.addAll(gwBeanList);
            }
            List<ConfigErrorRespBean> gwBeanErrorList = GWBindDeviceManager.getInstance().getErrorList();
            if (null != gwBeanErrorList) {
                mConfigErrorDevs.clear();
                mConfigErrorDevs.addAll(gwBeanErrorList);
            }
            gotoConfigCompleteActivity(3);
        } else {
            showFailureTip(3);
        }

    }

    public void onBleConfigResult(String configId, String deviceId, String deviceNmae, boolean isSuccess) {

        if (isSuccess) {

            // Uses the locally cached bean when there is one, otherwise a minimal bean holding
            // only the id and the given name.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (null == deviceBean) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(deviceNmae);
            }

            mConfigSuccessDevs.clear();
            mConfigSuccessDevs.add(deviceBean);
            gotoConfigCompleteActivity(2);
        } else {
            showFailureTip(2);
        }

    }


    /**
     * Records a device already bound elsewhere as the only error entry and opens the completion
     * screen with type 2, the same type as a BLE success.
     */
    public void onBleConfigHasBindResult(String configId, String errorCode,String errorMsg,String errorDevId,String iconUrl,String deviceNmae) {
        ConfigErrorRespBean respBean = new ConfigErrorRespBean();
        respBean.setErrorCode(errorCode);
        respBean.setErrorMsg(errorMsg);
        respBean.setId(errorDevId);
        respBean.setIconUrl(iconUrl);
        respBean.setName(deviceNmae);
        mConfigErrorDevs.clear();
        mConfigErrorDevs.add(respBean);
        gotoConfigCompleteActivity(2);
    }


    /**
     * Same handling as onBleConfigResult but with type 4. Afterwards the scanned bean is marked
     * with status 4099 on success or 4098 on failure, whichever branch ran.
     */
    public void onMeshGatewayConfigResult(String configId, String deviceId, String deviceNmae, boolean isSuccess) {

        if (isSuccess) {

            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (null == deviceBean) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(deviceNmae);
            }

            mConfigSuccessDevs.clear();
            mConfigSuccessDevs.add(deviceBean);
            gotoConfigCompleteActivity(4);
        } else {
            showFailureTip(4);
        }

        updateScanedDevBean(configId, isSuccess);

    }

    /**
     * Each list is added as an extra only when non-empty, under the keys
     * FreeScanBindSuccessPresenter reads; configType tells the completion screen which path
     * finished. It is started with request code 21011.
     */
    public void gotoConfigCompleteActivity(int type) {
        Intent intent = new Intent(mContext, FreeScanConfigCompleteActivity.class);
        if (null != mConfigSuccessDevs && mConfigSuccessDevs.size() > 0) {
            String selectedJson = JSONObject.toJSONString(mConfigSuccessDevs);
            intent.putExtra("activedBeansJson", selectedJson);
        }

        if (null != mConfigErrorDevs && mConfigErrorDevs.size() > 0) {

            String failureJson = JSONObject.toJSONString(mConfigErrorDevs);
            intent.putExtra("unBindBeansJson", failureJson);
        }

        intent.putExtra("configType", type);

        ActivityJumper.startActivityForResult((Activity) mContext, intent, 21011, 0, false);
    }

    /**
     * Empties the success and scanned lists when the presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mConfigSuccessDevs) {
            mConfigSuccessDevs.clear();
        }
        if (null != mScanedDevBeans) {
            mScanedDevBeans.clear();
        }
    }

    /**
     * A null devIds ignores the call. The success list is rebuilt from cached device beans,
     * skipping repeated ids and ids with no cached bean: ["a","a","b"] with b uncached gives [a].
     * extraData is stored on the scanned bean so showSubMeshResult can replay it. An empty devIds
     * marks the bean failed (4098) and opens nothing; otherwise the completion screen opens with
     * type 5, even if no cached bean was found.
     */
    public void onMeshSubConfigResult(String configId, List<String> devIds, String extraData) {
        if (devIds != null) {
            mConfigSuccessDevs.clear();
            for (String devId : devIds) {
                if (!isHasConfigSuccess(devId)) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null) {
                        mConfigSuccessDevs.add(deviceBean);
                    }
                }
            }

            DeviceScanConfigBean configBean = getScanDevBeanByConfigId(configId);
            if (null != configBean) {
                configBean.setExtra(extraData);
            }

            if (devIds.size() == 0) {
                updateScanedDevBean(configId, false);
            } else {
                gotoConfigCompleteActivity(5);
            }
        }
    }

    /**
     * Linear scan over the success list being built, used to skip repeated ids.
     */
    private boolean isHasConfigSuccess(String devId) {
        boolean isHas = false;
        for (DeviceBean deviceBean : mConfigSuccessDevs) {
            if (TextUtils.equals(deviceBean.getDevId(), devId)) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Returns the first scanned bean with this config id, or null.
     */
    public DeviceScanConfigBean getScanDevBeanByConfigId(String configId) {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                if (TextUtils.equals(bean.getDeviceConfigId(), configId)) {
                    return bean;
                }
            }

        }
        return null;
    }

    /**
     * First scanned bean with status 4097 and device type 5; the sig variant below matches type 7
     * instead. Either returns null when nothing matches.
     */
    public DeviceScanConfigBean getMeshSubScanBeginConfigBean() {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                if (bean.getConfigStatus() == 4097 && bean.getDeviceType() == 5) {
                    return bean;
                }
            }

        }
        return null;
    }

    public DeviceScanConfigBean getSigMeshSubScanBeginConfigBean() {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                if (bean.getConfigStatus() == 4097 && bean.getDeviceType() == 7) {
                    return bean;
                }
            }

        }
        return null;
    }

    /**
     * Sets status 4099 or 4098 on every scanned bean with this config id.
     */
    public void updateScanedDevBean(String configId, boolean isSucces) {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                if (TextUtils.equals(bean.getDeviceConfigId(), configId)) {
                    bean.setConfigStatus(isSucces ? 4099 : 4098);
                }
            }

        }

    }

    public boolean containDevice(String deviceConfigId) {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean configBean : mScanedDevBeans) {
                if (TextUtils.equals(configBean.getDeviceConfigId(), deviceConfigId)) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * With more than one scanned bean, the whole list goes as JSON to the find-device screen.
     * Otherwise the first bean is dispatched by device type: 1 binds directly, 2 starts BLE, 3
     * goes to gateway bind, 4 starts gateway mesh, 5 and 7 start sub-mesh, 6 starts BLE-WiFi, and
     * 8 goes straight to completion.
     */
    public void gotoScanConfigFindDeviceActivity() {

        if (null != mScanedDevBeans && mScanedDevBeans.size() > 1) {
            Intent intent = new Intent(mContext, ScanConfigFindDeviceActivity.class);
            String selectedJson = JSONObject.toJSONString(mScanedDevBeans);
            intent.putExtra("scanFindBeansJson", selectedJson);

            ActivityJumper.startActivity((Activity) mContext, intent, 0, true);
        } else {
            DeviceScanConfigBean deviceConfigBean = mScanedDevBeans.get(0);
            if (deviceConfigBean.getDeviceType() == 1) {
                mView.showLoading();
                bindNewConfigDevs(deviceConfigBean);
            } else if (deviceConfigBean.getDeviceType() == 2) {
                startBleConfig(deviceConfigBean);
            } else if (deviceConfigBean.getDeviceType() == 3) {
                gotoBindGatewayDeviceActivity(deviceConfigBean);
            } else if (deviceConfigBean.getDeviceType() == 4) {
                startGwMeshConfig(deviceConfigBean);
            } else if (deviceConfigBean.getDeviceType() == 5 || deviceConfigBean.getDeviceType() == 7) {
                // Type 5 uses "bluemesh" and type 7 uses "sigmesh". A bean still at status 4097
                // starts configuring; any other status shows its stored result.
                String meshType = "bluemesh";
                if (deviceConfigBean.getDeviceType() == 7) {
                    meshType = "sigmesh";
                }

                if (deviceConfigBean.getConfigStatus() == 4097) {
                    startSubMeshConfig(deviceConfigBean, meshType);
                } else {
                    showSubMeshResult(deviceConfigBean, meshType);
                }
            }else if(deviceConfigBean.getDeviceType() == 6){
                startBleWifiConfig(deviceConfigBean);
            }else if(deviceConfigBean.getDeviceType() == 8){

                // Type 8 treats the bean's device as already configured and passes it on as a
                // one-item list.
                List<DeviceBean> devs = new ArrayList<>();
                devs.add(deviceConfigBean.getDeviceBean());
                startGatewaySubDevs(devs);
            }

        }


    }

    /**
     * Does nothing for a null or empty list; otherwise the success list is replaced with these
     * devices and the completion screen opens with type 8.
     */
    public void startGatewaySubDevs(List<DeviceBean> devs){

        if(devs==null||devs.size()==0){
            return;
        }

        mConfigSuccessDevs.clear();
        mConfigSuccessDevs.addAll(devs);
        gotoConfigCompleteActivity(8);
    }
}
