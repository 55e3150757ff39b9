/*
 * Runs the camera settings screen. The constructor builds a CameraSettingModel tied to mHandler
 * and fills the list at once. The view forwards item taps, switches and PIR choices to the model,
 * and the model's numbered messages return through handleMessage, which refreshes the list, shows
 * toasts or opens the matching settings screen. Unbinding, leaving a share and restarting each
 * wait for a confirm dialog and run only on the positive button. The cloud storage path fetches
 * service addresses through an HBusiness request that this presenter owns and releases in
 * onDestroy. Some paths cast mContext to Activity, so the context passed in must be an Activity.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityJumper;
import unnamed.AppGlobals;
import unnamed.FamilyHelper;
import unnamed.MessageUtils;

public class CameraSettingPresenter extends BasePanelMorePresenter {
    /**
     * These are the values 2 and 3 that setPIRValue matches alongside the literal 0 and 1.
     */
    private static final int CASE_VALUE_2 = 2;
    private static final int CASE_VALUE_3 = 3;
    /**
     * The rename dialog posts MSG_TOASTE to mHandler, and handleMessage reads its arg1 as a string
     * resource to toast.
     */
    private static final int MSG_TOASTE = 2034;
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_HDMSG = "hdMsg";
    private Context mContext;
    private ICameraSettingModel mModel;
    private ICameraSettingView mView;
    private UpgradeInfoBean mUpgradeInfoBean;
    /**
     * Both fields are set from the cloud URL response and keep their last values between requests.
     */
    private String ipcUrl = "";
    private String ipcDeviceServiceUrl = "";
    private static final String TAG = "CameraSettingPresenter";
    /**
     * These request codes go to mView.gotoActivity. The PIR and sound check launches both pass
     * BACK_CODE_FOR_SOUND_CHECK.
     */
    public static final int BACK_COD_FOR_MONITOR = 30001;
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;
    private boolean mHasFormatSdcard = false;
    /**
     * This holds the current cloud URL request. Each new request destroys the previous one, so at
     * most one is kept.
     */
    HBusiness hBusiness = null;
    private String mDevId;

    public String getDevId() {
        return mDevId;
    }

    public CameraSettingPresenter(Context context, ICameraSettingView view, String devId) {
        super(context);
        this.mDevId = devId;
        if(mDevId == null){
            ActivityUtils.finishCamera();
        }
        this.mContext = context;
        this.mView = view;
        // The list is shown right away with whatever data the model holds when it is built. Later
        // messages refresh it.
        mModel = new CameraSettingModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hiding loading before the switch means any action that called showLoading ends at the
        // next message, whether that message reports success or failure.
        mView.hideLoading();
        switch (msg.what) {
            case 1025:
                UrlRouterUtils.gotoOTAPanel(mContext, mDevId, Constants.mCurrentThemeId);
                break;
            case 1203:
            case 2071:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 2070:
                // After a successful rename, a success toast appears and the model refreshes its
                // stored device name.
                ToastUtil.shortToast(mContext, R.string.success);
                mModel.updateDeviceName();
                break;
            case 2090:
            case 2092:
                updateSettingData();
                break;

            case 1207:
                gotoDevShareUserActivity();
                break;
            case 1208:
                mView.gotoActivity(CameraInfoActivity.getGotoCameraInfoActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1210:
                mView.gotoActivity(CameraFunctionActivity.getGotoFunctionActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1211:
                mView.gotoActivity(CameraMotionMonitorActivity.getGotoMovementCheckActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            case 1212:
                UrlRouterUtils.gotoOldCameraMotionActivity(mContext, mModel.getDevId(), Constants.mCurrentThemeId);
                break;
            case 1213:
                mView.gotoActivity(CameraStorageCardActivity.getStorageCardActivityIntent(mDevId, mContext));
                break;
            case 1214:
                // The help center gets the device id, a feedback source marker, type 2, a fixed
                // key and an empty message.
                Bundle b = new Bundle();
                b.putString("hdId", mModel.getDevId());
                b.putString("extra_from", "choose_feedback");
                b.putInt("hdType", 2);
                b.putString(EXTRA_KEY, "categorieLast");
                b.putString(EXTRA_HDMSG, "");
                UrlBuilder urlBuilder = new UrlBuilder(mContext, "helpCenter").putExtras(b);
                UrlRouter.execute(urlBuilder);
                break;
            case 1206:
                // Uri.encode keeps spaces or '&' in the name from breaking the query. For example,
                // the name "Front door" is sent as "Front%20door".
                UrlRouter.execute(mContext, "tuyaSmart://dev_base_info?intent_devid=" + getDevId() + "&extra_panel_name=" + Uri.encode(getDeviceName()));
                break;
            case 1209:
                PersonalService service = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
                // The echo entry opens only when the personal service is registered; otherwise the
                // message is ignored.
                if (service != null) {
                    UrlRouter.execute(mContext, service.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
                break;
            case 1229:
                UrlRouterUtils.gotoFaceRecogition(mContext, getDevId(), Constants.mCurrentThemeId);
                break;
            case 1216:
                showUnBindDialog();
                break;
            case 1217:
                showUnBindShareDeviceDialog();
                break;
            case 1200:
                mView.exit(11102);
                break;
            case 1220:
                mView.gotoActivity(CameraPIRActivity.getGotoPIRActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case 1219:
                mView.gotoActivity(CameraElectricActivity.getCameraElectricActivityIntent(mDevId, mContext));
                break;
            case 2081:
                versionCheckSuccCallback(msg);
                break;
            case 1218:
                mView.gotoActivity(CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case 1223:
                handleGoToCloudStorge();
                break;
            case 2089:
                mView.showToast(R.string.fail);
                break;
            case 2088:
                mView.showToast(R.string.ty_network_error);
                break;
            case MSG_TOASTE:
                // arg1 is a string resource id, as set by the rename dialog's length checks.
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            case 1201:
                removeDevFail(msg);
                break;
            case 1225:
                showRestartDialog();
                break;
            case 1228:
                handleDevPosition();
                break;
            case 1226:
                mView.gotoActivity(CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(mDevId, mContext));
                break;
            case 1230:
                chooseNightMode();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void chooseNightMode() {
        mView.gotoActivity(CameraNightModeActivity.getGotoNightModeActivityIntent(mDevId, mContext));
    }

    /**
     * 前往存云管理界面
     */
    private void handleGoToCloudStorge() {
        getCloudStorageUrl();
    }

    private void handleDevPosition() {
        RoomBean beans = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
        long roomId;
        // A device with no room bean gets roomId -1, so the position screen always receives a room
        // extra.
        if (beans == null) {
            roomId = -1;
        } else {
            roomId = beans.getRoomId();
        }
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", mModel.getDevId());
        intent.putExtra("intent_action_roomid", roomId);
        // This line needs mContext to be an Activity.
        ActivityJumper.startActivity((Activity)mContext, intent, 0, false);
    }

    private void showRestartDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.ipc_restart_device_comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button other than the positive one closes the dialog without restarting.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    restartDevice();
                }
            }
        });
    }

    private void restartDevice() {
        mModel.restartDevice();
        // The screen exits with code 11103 right after the restart request, without waiting for
        // the model's reply.
        mView.exit(11103);
    }

    public void updateSettingData() {
        mView.updateSettingList(mModel.getListShowData());
    }

    private void showUnBindShareDeviceDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    unBindShareDevice();
                }
            }
        });
    }

    private void unBindShareDevice() {
        mView.showLoading();
        mModel.removeShareDevice();
    }

    private void removeDevFail(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null) {
            // The error code and message are joined with no separator; for example, code "E1" and
            // message "timeout" give "E1timeout". When no Result is attached, the generic fail
            // string is shown.
            ToastUtil.shortToast(mContext, result.getErrorCode() + result.getError());
        } else {
            ToastUtil.shortToast(mContext, R.string.fail);
        }
    }

    private void versionCheckSuccCallback(Message msg) {
        mView.updateSettingList(mModel.getListShowData());
        Result result = (Result) msg.obj;
        // msg.obj must be a Result whose obj is the UpgradeInfoBean; it is kept in
        // mUpgradeInfoBean.
        mUpgradeInfoBean = (UpgradeInfoBean) result.obj;
    }

    public int getPIRValue() {
        return mModel.getPIRValue();
    }

    public void setPIRValue(int value) {
        // 0 maps to CLOSE, 1 to LOW, 2 to MID and 3 to HIGH; any other value leaves the model
        // unchanged. For example, setPIRValue(2) sets MID. This call only updates the model;
        // publishPIR is the step that shows loading.
        switch (value) {
            case 0:
                mModel.setPIRValue(PIRMode.CLOSE);
                break;
            case 1:
                mModel.setPIRValue(PIRMode.LOW);
                break;
            case CASE_VALUE_2:
                mModel.setPIRValue(PIRMode.MID);
                break;
            case CASE_VALUE_3:
                mModel.setPIRValue(PIRMode.HIGH);
                break;
            default:
                break;
        }
    }

    public void publishPIR() {
        mView.showLoading();
        mModel.publishPIR();

    }

    /**
     * item点击事件
     *
     * @param id
     */
    public void onClick(String id) {
        mModel.onOperateClickItem(id);
    }

    /**
     * item开关事件
     *
     * @param id
     */
    public void onSwitch(String id, boolean isOpen) {
        mModel.onOperateSwitchItem(id, isOpen);
    }

    public void onThirdSupportClick(String url) {
        String option = "?clientId=";
        // The app id is added as the clientId query parameter. For example, "<url>" becomes
        // "<url>?clientId=<appId>".
        String integrationUrl = url + option + AppGlobals.appId;
        UrlRouter.execute(mContext, integrationUrl);
    }

    protected void gotoDevShareUserActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid", mModel.getDevId());
        bundle.putString("intent_mode", "dev");
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "dev_share_edit").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    public void exitNormal(Activity context) {
        Intent i = new Intent();
        // The result carries mHasFormatSdcard under extra_has_formart_sdcard together with
        // RESULT_OK.
        i.putExtra("extra_has_formart_sdcard", mHasFormatSdcard);
        context.setResult(Activity.RESULT_OK, i);
    }

    /**
     * 跳转云存房
     */
    private void getCloudStorageUrl() {
        RXClickUtils.clickView(new RXClickUtils.IViewClick() {
            @Override
            public void onClick() {
                if (hBusiness != null) {
                    // The earlier request is torn down before a new one starts, so only the latest
                    // listener can open the cloud page.
                    hBusiness.onDestroy();
                }
                hBusiness = new HBusiness();
                hBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeanList, String s) {
                        L.d(TAG, "Url get failure");
                        // A failed request and a null list both end with the same no-network
                        // toast, and no page opens.
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeanList, String s) {

                        if (cloudUrlBeanList == null) {
                            ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                            L.d(TAG, "jsonObject get failure");
                        } else {
                            for (CloudUrlBean cloudUrlBean : cloudUrlBeanList) {
                                if ("ipc".equals(cloudUrlBean.getKey())) {
                                    ipcUrl = "https://" + cloudUrlBean.getAppDomain();
                                    L.e(TAG, "url = " + ipcUrl);
                                } else if ("ipc_device_service".equals(cloudUrlBean.getKey())) {
                                    ipcDeviceServiceUrl = "https://" + cloudUrlBean.getAppDomain() + ":" + cloudUrlBean.getAppPort() + cloudUrlBean.getUri();
                                    L.e(TAG, "url = " + ipcDeviceServiceUrl);
                                }

                            }

                            // instanceId and deviceId both carry the device UUID. lang is the
                            // default locale's language code, such as "en", and homeId is the
                            // current home.
                            String params = "?instanceId=" + getUuid() + "&deviceId=" + getUuid() + "&lang=" + Locale.getDefault().getLanguage() + "&homeId=" + FamilyHelper.getInstance().getCurrentHomeId();

                            // Only ipcUrl is used to open the page. If the list has no ipc entry,
                            // the value from an earlier response is used.
                            UrlRouterUtils.gotoCloudHybridActivity(ipcUrl + params);


                        }

                    }
                });
            }
        });
    }

    private void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", mModel.getDeviceName(), mContext.getString(R.string.ty_cancel), mContext.getString(R.string.ty_confirm), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean onConfirm(String titleName) {
                    // The length limit comes from an integer resource. A name that is too long or
                    // empty only posts a toast message; any other name goes to renameTitle.
                    if (titleName.length() > mContext.getResources().getInteger(R.integer.change_device_name_limit)) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_TOASTE, R.string.ty_modify_device_name_length_limit));
                    } else if (titleName.length() == 0) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_TOASTE, R.string.device_name_is_null));
                    } else {
                        renameTitle(titleName);
                    }
                return false;
            }
        });
    }

    private void renameTitle(String titleName) {
        mView.showLoading();
        mModel.renameTitle(titleName);
    }

    public String getUuid() {
        return mModel.getUUID();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    private void showUnBindDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    unBindDevice();
                }
            }
        });
    }

    private void unBindDevice() {
        mView.showLoading();
        mModel.removeDevice();
    }

    @Override
    public void onResume() {
        // Each resume refreshes the device position and checks the firmware version again. The
        // 2081 branch refreshes the list and stores the upgrade bean.
        super.onResume();
        if (mModel != null) {
            mModel.updateDevicePosition();
            mModel.checkVersion();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: the model first, then HBusiness, which is set to null so it
        // can't be destroyed twice, and the base presenter last.
        if (mModel != null) {
            mModel.onDestroy();
        }

        if (hBusiness != null) {
            hBusiness.onDestroy();
            hBusiness = null;
        }

        super.onDestroy();
    }
}
