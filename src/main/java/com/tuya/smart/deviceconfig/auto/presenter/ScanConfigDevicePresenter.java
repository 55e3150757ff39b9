/*
 * Presenter for a scan-and-configure flow. It launches a configuration screen for each scanned
 * device through the URL router or an explicit intent, each kind with its own request code. Its
 * result handlers then fill mSuccessBeans and mConfigErrorDevs and open
 * FreeScanConfigCompleteActivity with those lists as JSON, or show a failure dialog that links to
 * a help page. mScanedDevBeans holds the scanned list passed to setScanedDevBeans, and the
 * handlers write a status or an extra string into its beans by config id. Every method that starts
 * an activity, shows a dialog or posts to the UI thread casts mContext to Activity, so the
 * presenter must be built with an Activity context.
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
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.view.IScanFindConfigView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.wired.presenter.GWBindDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class ScanConfigDevicePresenter extends BasePresenter {
    private IScanFindConfigView mView;
    protected Context mContext;
    /**
     * Devices reported as configured, sent as "activedBeansJson". Result handlers clear and refill
     * it just before they navigate, so it only holds the latest result.
     */
    private List<DeviceBean> mSuccessBeans = new ArrayList<>();
    /**
     * Failed or already-bound devices, sent as "unBindBeansJson". Only onGatewayConfigResult and
     * onBleConfigHasBindResult write to it, and nothing else clears it. Entries therefore carry
     * over into later completion screens.
     */
    protected List<ConfigErrorRespBean> mConfigErrorDevs = new ArrayList<>();

    /**
     * Local list of scanned devices, looked up by config id when a status or an extra string is
     * written back.
     */
    protected List<DeviceScanConfigBean> mScanedDevBeans = new ArrayList<>();
    /**
     * Request code used for every launch of the completion screen.
     */
    public final static int BACK_FROM_CONFIG_SUCCESS = 21011;


    public ScanConfigDevicePresenter(Context context, IScanFindConfigView view) {
        super(context);
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Copies the references into the presenter's own list. The list stays separate from the
     * caller's, but the bean objects are shared, so status updates made here show through in the
     * caller's beans.
     */
    public void setScanedDevBeans(List<DeviceScanConfigBean> scanedDevBeans) {
        mScanedDevBeans.clear();
        mScanedDevBeans.addAll(scanedDevBeans);
    }

    /**
     * Passes the config id as "key_uuid". This method and startBleWifiConfig both use request code
     * 2047.
     */
    public void startBleConfig(DeviceScanConfigBean configBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", configBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "single_ble_config", bundle).setRequestCode(2047));
    }

    public void startBleWifiConfig(DeviceScanConfigBean configBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", configBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "wifi_ble_config", bundle).setRequestCode(2047));
    }

    /**
     * Sends the bean's data serialized to JSON together with type 0. The mesh_type string is
     * passed through unchanged.
     */
    public void startSubMeshConfig(DeviceScanConfigBean configBean, String configType) {
        Bundle bundle = new Bundle();
        String data = JSON.toJSONString(configBean.getData());
        bundle.putString("config_id", configBean.getDeviceConfigId());
        bundle.putString("data", data);
        // 0: run the sub-device mesh configuration
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", configType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle)
                .setRequestCode(2048));
    }


    /**
     * Sends the extra string stored by onMeshSubConfigResult rather than freshly serialized data.
     * It uses the same route and request code 2048 as startSubMeshConfig.
     */
    public void showSubMeshResult(DeviceScanConfigBean configBean, String configType) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", configBean.getDeviceConfigId());
        bundle.putString("data", configBean.getExtra());
        // 1: only show the result of a previous sub-device mesh configuration
        bundle.putInt("type", 1);
        bundle.putString("mesh_type", configType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle)
                .setRequestCode(2048));
    }


    public void startGwMeshConfig(DeviceScanConfigBean configBean) {
        Bundle bundle = new Bundle();
        String data = JSON.toJSONString(configBean.getData());
        bundle.putString("config_id", configBean.getDeviceConfigId());
        bundle.putString("data", data);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshGwDialogConfig", bundle)
                .setRequestCode(2049));
    }

    /**
     * Serializes the whole config bean to JSON under "configBean" for the bind screen and waits
     * for request code 2046.
     */
    public void gotoBindGatewayDeviceActivity(DeviceScanConfigBean configBean) {
        Intent intent = new Intent(mContext, FreeScanDeviceBindActivity.class);
        String configBeanJson = JSONObject.toJSONString(configBean);
        intent.putExtra("configBean", configBeanJson);
        ActivityJumper.startActivityForResult((Activity) mContext, intent, 2046, 0, false);
    }

    /**
     * Does nothing for a null or empty list. Otherwise it replaces the success list and opens the
     * completion screen with type 8, leaving the error list as it is.
     */
    public void startGatewaySubDevs(List<DeviceBean> devs) {
        if (devs == null || devs.size() == 0) {
            return;
        }
        mSuccessBeans.clear();
        mSuccessBeans.addAll(devs);
        gotoConfigCompleteActivity(8, null);
    }

    /**
     * Reads the current home id from the family service. It returns without binding or touching
     * the view when the id is -1 or devIds is null.
     */
    public void bindNewConfigDevs(List<String> devIds, final List<DeviceBean> beans) {
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = mFamilyServiceImpl.getCurrentHomeId();
        if (homeId == -1 || devIds == null) {
            return;
        }
        TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(devIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                updateLoading();
                ToastUtil.shortToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                mSuccessBeans.clear();
                mSuccessBeans.addAll(beans);
                updateLoading();
                gotoConfigCompleteActivity(1, null);
            }
        });
    }

    /**
     * Posts to the UI thread so hideLoading runs there whatever thread the SDK callback arrives
     * on. The view is null-checked because it may be missing.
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

    /**
     * Adds each list extra only when that list is non-empty, and adds configId only when it is
     * non-empty. For example, after onBleConfigResult for one device with no errors, the intent
     * carries a one-element "activedBeansJson", configType 2 and that configId.
     */
    public void gotoConfigCompleteActivity(int type, String configId) {
        Intent intent = new Intent(mContext, FreeScanConfigCompleteActivity.class);
        if (mSuccessBeans != null && mSuccessBeans.size() > 0) {
            String selectedJson = JSONObject.toJSONString(mSuccessBeans);
            intent.putExtra("activedBeansJson", selectedJson);
        }

        if (mConfigErrorDevs != null && mConfigErrorDevs.size() > 0) {
            String failureJson = JSONObject.toJSONString(mConfigErrorDevs);
            intent.putExtra("unBindBeansJson", failureJson);
        }

        intent.putExtra("configType", type);
        if (!TextUtils.isEmpty(configId)) {
            intent.putExtra("configId", configId);
        }

        ActivityJumper.startActivityForResult((Activity) mContext, intent, BACK_FROM_CONFIG_SUCCESS, 0, false);
    }

    /**
     * On success, copies the device and error lists collected by the GWBindDeviceManager
     * singleton. A null list leaves the matching field as it was, and the completion screen then
     * opens with type 3. On failure, the tip dialog uses type 3 and so links to the "network" FAQ.
     */
    public void onGatewayConfigResult(String configId, boolean isSuccess) {
        if (isSuccess) {
            List<DeviceBean> gwBeanList = GWBindDeviceManager.getInstance().getDevList();
            if (gwBeanList != null) {
                mSuccessBeans.clear();
                mSuccessBeans.addAll(gwBeanList);
            }
            List<ConfigErrorRespBean> gwBeanErrorList = GWBindDeviceManager.getInstance().getErrorList();
            if (gwBeanErrorList != null) {
                mConfigErrorDevs.clear();
                mConfigErrorDevs.addAll(gwBeanErrorList);
            }

            gotoConfigCompleteActivity(3, configId);
        } else {
            showFailureTip(3);
        }

    }

    /**
     * Resolves a URL from the biz code and key and opens it in the web route only when it is
     * non-empty. A lookup error is ignored.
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
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * The confirm callback only returns true. The cancel callback opens the FAQ: types 2, 4 and 6
     * use key "mesh4", and any other type, such as 3, uses "network".
     */
    public void showFailureTip(final int type) {
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext, "", "", LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null),
                mContext.getString(R.string.ty_ez_help), mContext.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        if (type == 2
                                || type == 4 || type == 6) {
                            goHelpUrl("faq", "mesh4");
                        } else {
                            goHelpUrl("faq", "network");
                        }
                        return true;
                    }
                });
    }

    /**
     * Prefers the cached device bean. If none is cached, it builds a minimal bean from the id and
     * name so the completion screen still has one entry.
     */
    public void onBleConfigResult(String configId, String deviceId, String deviceNmae, boolean isSuccess) {
        if (isSuccess) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(deviceNmae);
            }
            mSuccessBeans.clear();
            mSuccessBeans.add(deviceBean);
            gotoConfigCompleteActivity(2, configId);
        } else {
            showFailureTip(2);
        }
    }


    /**
     * Wraps the error details in a single ConfigErrorRespBean and replaces the error list with it.
     * The success list is not cleared here, so whatever an earlier handler left in it is sent as
     * well.
     */
    public void onBleConfigHasBindResult(String configId, String errorCode, String errorMsg, String errorDevId, String iconUrl, String deviceNmae) {
        ConfigErrorRespBean errorRespBean = new ConfigErrorRespBean();
        errorRespBean.setErrorCode(errorCode);
        errorRespBean.setErrorMsg(errorMsg);
        errorRespBean.setId(errorDevId);
        errorRespBean.setIconUrl(iconUrl);
        errorRespBean.setName(deviceNmae);
        mConfigErrorDevs.clear();
        mConfigErrorDevs.add(errorRespBean);
        gotoConfigCompleteActivity(2, configId);
    }


    /**
     * Builds the bean as onBleConfigResult does but uses type 4. In both outcomes it then marks
     * the scanned bean 4099 or 4098, after navigation or the dialog has started.
     */
    public void onMeshGatewayConfigResult(String configId, String deviceId, String deviceNmae, boolean isSuccess) {
        if (isSuccess) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(deviceNmae);
            }
            mSuccessBeans.clear();
            mSuccessBeans.add(deviceBean);
            gotoConfigCompleteActivity(4, configId);
        } else {
            showFailureTip(4);
        }
        updateScanedDevBean(configId, isSuccess);
    }

    /**
     * Checks every bean, without stopping at the first match, so all beans sharing the config id
     * get the status.
     */
    public void updateScanedDevBean(String configId, boolean isSuccess) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                if (TextUtils.equals(bean.getDeviceConfigId(), configId)) {
                    // 4099: configuration succeeded, 4098: configuration failed
                    bean.setConfigStatus(isSuccess ? 4099 : 4098);
                }
            }
        }
    }



    /**
     * A null list does nothing. Otherwise each id is added at most once and only if it is cached.
     * For example, ["a","a","b"] with "b" uncached leaves only "a" in the success list. The extra
     * is stored before the branch so showSubMeshResult can replay it later. An empty list marks
     * the scanned bean failed with no navigation, and a non-empty one opens the completion screen
     * with type 5.
     */
    public void onMeshSubConfigResult(String configId, List<String> deviceIds, String extra) {
        if (deviceIds != null) {
            mSuccessBeans.clear();
            DeviceBean deviceBean = null;
            for (String devId : deviceIds) {
                if (isHasConfigSuccess(devId)) {
                    continue;
                }
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    mSuccessBeans.add(deviceBean);
                }
            }
            DeviceScanConfigBean scanConfigBean = getScanDevBeanByConfigId(configId);
            if (scanConfigBean != null) {
                scanConfigBean.setExtra(extra);
            }
            if (deviceIds.size() == 0) {
                updateScanedDevBean(configId, false);
            } else {
                gotoConfigCompleteActivity(5, configId);
            }
        }
    }

    /**
     * Linear search of the current success list by device id, used to skip repeated ids.
     */
    private boolean isHasConfigSuccess(String devId) {
        for (DeviceBean deviceBean : mSuccessBeans) {
            if (TextUtils.equals(deviceBean.getDevId(), devId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first scanned bean whose config id matches, or null when none matches or the
     * list is empty.
     */
    public DeviceScanConfigBean getScanDevBeanByConfigId(String configId) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                if (TextUtils.equals(bean.getDeviceConfigId(), configId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Asks each cached device to remove itself and skips ids with no cached bean. The removal
     * callbacks do nothing, so the outcome is not reported.
     */
    public void removeDevList(List<String> sucesDevIds) {
        if (sucesDevIds == null || sucesDevIds.size() == 0) {
            return;
        }
        for (String id : sucesDevIds) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if (deviceBean == null) {
                continue;
            }
            ITuyaDevice device = null;
            // Bluetooth devices are reached through SingleBleService, and the id is skipped when
            // that service is not found. Other devices use a plain SDK device instance.
            if (deviceBean.isBluetooth()) {
                SingleBleService service = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
                if (service == null) {
                    continue;
                }
                device = (ITuyaDevice) service.getTuyaBleDevice(id);
            } else {
                device = TuyaHomeSdk.newDeviceInstance(id);
            }
            if (device != null) {
                device.removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }
}
