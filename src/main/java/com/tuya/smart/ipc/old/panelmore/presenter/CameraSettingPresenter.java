/*
 * Runs the camera settings screen. The constructor builds a CameraSettingModel that is given this
 * presenter's mHandler, and the view's list is always filled from the model's getListShowData.
 * onClick passes a menu id to the model. Numeric codes that arrive at handleMessage open dialogs,
 * start pages or router routes, hide the loading state or rebuild the list. Confirm and input
 * dialogs call private helpers that show loading and start a model request, and a later code hides
 * the loading state again. The owning screen forwards onResume, onPause and onDestroy, and
 * onResume also starts a version check.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.CameraDoorBellRingActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.old.panelmore.activity.MotionMonitorActivity;
import com.tuya.smart.ipc.old.panelmore.activity.SettingBellChimeActivity;
import com.tuya.smart.ipc.old.panelmore.activity.SoundCheckActivity;
import com.tuya.smart.ipc.old.panelmore.activity.StorageCardActivity;
import com.tuya.smart.ipc.old.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.old.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.old.panelmore.view.ICameraSettingView;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.FamilyHelper;
import unnamed.MessageUtils;

public class CameraSettingPresenter extends BasePresenter {
    private final static String TAG = "CameraSettingPresenter";

    /**
     * Extras for the bundle sent to the ACTIVITY_DEV_SHARE_EDIT route; gotoDevShareUserActivity
     * sets INTENT_MODE to INTENT_MODE_DEV.
     */
    public static final String INTENT_DEVID = "intent_devid";
    public static final String INTENT_MODE = "intent_mode";
    public static final String INTENT_MODE_DEV = "dev";
    /**
     * Of these three codes, only MSG_CLICK_FIRM_WARE_NIFO has a branch in handleMessage, where it
     * hides loading and opens the OTA panel.
     */
    public static final int MSG_REQUEST_UPGRADE_PERCENT = 1024;
    public static final int MSG_CLICK_FIRM_WARE_NIFO = 1025;
    public static final int MSG_REQUEST_UPGRADE_SUCC_EXIT = 1026;

    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";
    /**
     * Request codes passed to gotoActivity when opening the motion monitor page (case 1211) and
     * the sound check page (case 1218).
     */
    public static final int BACK_COD_FOR_MONITOR = 30001;
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;

    /**
     * Private code that the rename dialog posts to show a toast; arg1 carries the string resource
     * id.
     */
    private static final int MSG_TOASTE = 2034;

    private ICameraSettingView mView;

    private ICameraSettingModel mModel;

    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";
    private static final int CASE_VALUE_3 = 3;
    private static final int CASE_VALUE_2 = 2;
    private Context mContext;

    /**
     * Upgrade info stored by versionCheckSuccCallback after code 2081 arrives.
     */
    private UpgradeInfoBean mUpgradeInfoBean;
    private String mDevId;
    /**
     * Set in getCloudStorageUrl from the reply entry with the matching key; a reply without that
     * key leaves the earlier value in place.
     */
    private String ipcUrl = "";
    private String ipcDeviceServiceUrl = "";
    /**
     * Sent back to the caller by exitNormal as the extra_has_formart_sdcard flag.
     */
    private boolean mHasFormatSdcard = false;

    /**
     * A null devId asks ActivityUtils to finish the camera screen, but construction still
     * continues with that null id. The model shares mHandler, so its messages are handled in
     * handleMessage, and the list is drawn once before the constructor returns.
     */
    public CameraSettingPresenter(Context context, ICameraSettingView v, String devId) {
        super(context);
        this.mDevId = devId;
        if(devId == null){
            ActivityUtils.finishCamera();
        }
        mContext = context;
        mView = v;
        mModel = new CameraSettingModel(context, mHandler, devId);

        mView.updateSettingList(mModel.getListShowData());
    }

    public String getDevId(){
        return mDevId;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2088:
                mView.showToast(R.string.ty_network_error);
                break;
            // rename success
            case 2070:
                ToastUtil.shortToast(mContext, com.tuya.smart.ipc.old.panelmore.R.string.success);
                mModel.updateDeviceName();
                mView.hideLoading();
                break;
            // operation failed
            case 2089:
                mView.hideLoading();
                mView.showToast(R.string.fail);
                break;
            //delete device success
            case 1200:
                mView.hideLoading();
                // Exit code 11102 is used after removal; restartDevice uses 11103 instead.
                mView.exit(11102);
                break;
            //delete device fail
            case 1201:
                mView.hideLoading();
                // msg.obj may hold a Result with error details; removeDevFail handles both that
                // case and null.
                removeDevFail(msg);
                break;
            case 1202:
                mView.hideLoading();
                break;
            case 1205:
                mView.hideLoading();
                break;

            // Both codes only redraw the list from the model's current data, without touching the
            // loading state.
            case 1203:
            case 1224:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1206:
                showRenameDialog();
                break;
            case 1207:
                gotoDevShareUserActivity();
                break;
            case 1222:
                handleMotionTrackingClick();
                break;
            //restart device
            case 1225:
                showRestartDialog();
                break;
            case 1208:
                mView.gotoActivity(CameraInfoActivity.getGotoCameraInfoActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1216:
                showUnBindDialog();
                break;

            case 1213:
                mView.gotoActivity(StorageCardActivity.getStorageCardActivityIntent(mDevId, mContext));
                break;
            case 1214:
                // The feedback route receives the device id as hdId, extra_from set to
                // choose_feedback, and hdType 2.
                Bundle bundle2 = new Bundle();
                bundle2.putString("hdId", mModel.getDevId());
                bundle2.putString("extra_from", "choose_feedback");
                bundle2.putInt("hdType", 2);
                UrlBuilder urlBuilder = new UrlBuilder(mContext, ACTIVITY_ADD_FEEDBACK).putExtras(bundle2);
                UrlRouter.execute(urlBuilder);
                break;
            case 1220:
                mView.showPIRDialog();
                break;
            case 1217:
                showUnBindShareDeviceDialog();
                break;
            case 1210:
                mView.gotoActivity(CameraFunctionActivity.getGotoFunctionActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1221:
                mView.gotoActivity(CameraDoorBellRingActivity.gotoCameraDoorBellRingActivity(mDevId, mContext));
                break;
            case 1209:
                // When no PersonalService is registered, this code does nothing and the user sees
                // no message.
                PersonalService personalService = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
                if (personalService != null){
                    UrlRouter.execute(mContext, personalService.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
                break;
            // 2090 and 2092 both end a loading request and rebuild the list through
            // updateSettingData.
            case 2090:
                mView.hideLoading();
                updateSettingData();
                break;
            case 2092:
                mView.hideLoading();
                updateSettingData();
                break;
            case 1211:
                // Opened with BACK_COD_FOR_MONITOR so the caller can receive the page's result.
                mView.gotoActivity(MotionMonitorActivity.getGotoMovementCheckActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            case 1219:
                mView.gotoActivity(CameraElectricActivity.getCameraElectricActivityIntent(mDevId, mContext));
                break;
            case 1218:
                mView.gotoActivity(SoundCheckActivity.getGotoSoundCheckActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case 1227:
                UrlRouterUtils.gotoFaceRecogition(mContext, getDevId(), Constants.mCurrentThemeId);
                break;
            case 1226:
                mView.gotoActivity(SettingBellChimeActivity.gotoSettingBellChimeActivity(mDevId, mContext));
                break;
            case 1223:
                handleGoToCloudStorge();
                break;
            // Hides loading before routing to the OTA panel for this device and the current theme.
            case MSG_CLICK_FIRM_WARE_NIFO:
                mView.hideLoading();
                UrlRouterUtils.gotoOTAPanel(mContext, getDevId(), Constants.mCurrentThemeId);
                break;
            //check version success
            case 2081:
                // versionCheckSuccCallback refreshes the list and keeps the upgrade info from
                // msg.obj.
                versionCheckSuccCallback(msg);
                break;
            case MSG_TOASTE:
                // arg1 is read as a string resource id, as set by showRenameDialog.
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * 进入云存储
     */
    private void  handleGoToCloudStorge() {
       // The whole flow, from the request to the reply to the routing, runs inside
       // getCloudStorageUrl.
       getCloudStorageUrl();
    }

    private void showRestartDialog() {
        // Only the positive button restarts the device; the negative button or a dismissal does
        // nothing.
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.ipc_restart_device_comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    restartDevice();
                }
            }
        });
    }

    private void restartDevice() {
        // The restart request is sent and the screen exits with 11103 right away, without waiting
        // for a reply.
        mModel.restartDevice();
        mView.exit(11103);
    }

    public void handleMotionTrackingClick() {
        mView.showMotionTrackingDialog();
    }

    public void updateSettingData() {
        mView.updateSettingList(mModel.getListShowData());
    }

    private void showUnBindShareDeviceDialog() {
        // Only the positive button removes the share; the request then runs through
        // unBindShareDevice.
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    unBindShareDevice();
                }
            }
        });
    }

    /**
     * 获取ipc云存储的url
     */
    private void getCloudStorageUrl() {
        // Asks for the cloud URL list. On success the ipc URL is opened with a query made from the
        // device UUID, the language and the home id. On failure the user sees a toast.
        final HBusiness business = new HBusiness();
        business.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                // Business error handle
                L.d(TAG, "Url get failure");
                ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {

                // A null list is handled like a failure: a toast is shown and nothing is routed.
                if (cloudUrlBeans == null) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    L.d(TAG, "jsonObject get failure");
                } else {
                    // If several entries share a key, the last one wins, because each match
                    // overwrites the field.
                    for (CloudUrlBean urlBean : cloudUrlBeans) {
                        if ("ipc".equals(urlBean.getKey())) {
                            ipcUrl = "https://" + urlBean.getAppDomain();
                            L.e(TAG, "url = " + ipcUrl);
                        } else if ("ipc_device_service".equals(urlBean.getKey())) {
                            ipcDeviceServiceUrl = "https://" + urlBean.getAppDomain() + ":" + urlBean.getAppPort() + urlBean.getUri();
                            L.e(TAG, "url = " + ipcDeviceServiceUrl);
                        }
                    }
                    // The same UUID fills both instanceId and deviceId. For UUID U, language en
                    // and home id 7, the suffix is ?instanceId=U&deviceId=U&lang=en&homeId=7,
                    // which is appended to ipcUrl.
                    StringBuilder sb = new StringBuilder();
                    sb.append("?");
                    sb.append("instanceId=");
                    sb.append(getUuid());
                    sb.append("&deviceId=");
                    sb.append(getUuid());
                    sb.append("&lang=");
                    sb.append(Locale.getDefault().getLanguage());
                    sb.append("&homeId=");
                    sb.append(FamilyHelper.getInstance().getCurrentHomeId());
                    // Routed with the application context, not mContext.
                    UrlRouter.execute(MicroContext.getApplication(), ipcUrl + sb.toString());
                }
            }
        });


    }

    private void unBindShareDevice() {
        // Loading stays on until a handled reply code hides it.
        mView.showLoading();
        mModel.removeShareDevice();
    }

    private void removeDevFail(Message msg) {
        // msg.obj is cast to Result. With no Result, a generic fail toast is shown. Otherwise the
        // code and the text are joined with no separator, so code 500 and text timeout show as
        // 500timeout.
        Result result = (Result) msg.obj;
        if (result != null) {
            ToastUtil.shortToast(mContext, result.getErrorCode() + result.getError());
        } else {
            ToastUtil.shortToast(mContext, R.string.fail);
        }
    }

    private void versionCheckSuccCallback(Message msg) {
        mView.updateSettingList(mModel.getListShowData());
        // Expects msg.obj to be a Result whose obj is an UpgradeInfoBean.
        mUpgradeInfoBean = (UpgradeInfoBean) ((Result) msg.obj).obj;
    }

    public int getPIRValue() {
        return mModel.getPIRValue();
    }

    /**
     * Index 0 to 3 maps to CLOSE, LOW, MID and HIGH. Any other index leaves the model's PIR value
     * unchanged. The value is only stored here; publishPIR sends it.
     */
    public void setPIRValue(int index) {
        switch (index) {
            case 0:
                mModel.setPIRValue(PIRMode.CLOSE);
                break;
            case 1:
                mModel.setPIRValue(PIRMode.LOW);
                break;
            case 2:
                mModel.setPIRValue(PIRMode.MID);
                break;
            case CASE_VALUE_3:
                mModel.setPIRValue(PIRMode.HIGH);
                break;
            default:
                break;
        }
    }

    /**
     * Call setPIRValue first; this sends whatever level the model currently holds.
     */
    public void publishPIR() {
        mView.showLoading();
        mModel.publishPIR();
    }

    public void enableMontionTracking(boolean open) {
        mView.showLoading();
        mModel.enableMotionTracking(open);
    }

    public void onClick(String menuId) {
        mModel.onOperateClickItem(menuId);
    }

    /**
     * Passes the device id and the dev mode to the share-edit route.
     */
    protected void gotoDevShareUserActivity() {
        Bundle mBundle = new Bundle();
        mBundle.putString(INTENT_DEVID, mModel.getDevId());
        mBundle.putString(INTENT_MODE, INTENT_MODE_DEV);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, ACTIVITY_DEV_SHARE_EDIT).putExtras(mBundle);
        UrlRouter.execute(urlBuilder);
    }

    public void exitNormal(Activity activity) {
        // Only sets the result intent with RESULT_OK; finishing the activity is left to the
        // caller.
        Intent it = new Intent();
        it.putExtra("extra_has_formart_sdcard", mHasFormatSdcard);
        activity.setResult(Activity.RESULT_OK, it);
    }

    private void showRenameDialog() {
        // The input dialog starts out filled with the model's current device name.
        DialogUtil.simpleInputDialog(mContext, mContext.getString(R.string.rename), mModel.getDeviceName(), false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String input) {
                // The length check compares the input's length to the configured limit. An input
                // one character over the limit is rejected with the length toast, an empty input
                // gets the empty-name toast, and any other input is renamed. Toasts go through
                // mHandler as MSG_TOASTE.
                int maxNum = mContext.getResources().getInteger(com.tuya.smart.ipc.old.panelmore.R.integer.change_device_name_limit);
                int lengthLimit = com.tuya.smart.ipc.old.panelmore.R.string.ty_modify_device_name_length_limit;
                if (input.length() > maxNum) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_TOASTE, lengthLimit));
                } else if (input.length() == 0) {
                    int lengthIsNull = com.tuya.smart.ipc.old.panelmore.R.string.device_name_is_null;
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_TOASTE, lengthIsNull));
                } else {
                    renameTitle(input);
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    private void renameTitle(String alias) {
        // Loading shows until code 2070 (success) or 2089 (failure) hides it.
        mView.showLoading();
        mModel.renameTitle(alias);
    }

    public String getUuid() {
        return mModel.getUUID();
    }

    private void showUnBindDialog() {

        // Only the positive button starts the removal; the reply comes back as 1200 or 1201.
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

    public void onPause() {
        mModel.onPause();
    }

    public void onResume() {
        // After resuming the model, a version check is requested; on success, code 2081 refreshes
        // the list.
        mModel.onResume();
        mModel.checkVersion();
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
