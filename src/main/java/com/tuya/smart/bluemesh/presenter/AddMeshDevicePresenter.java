/*
 * Drives the screen that adds Bluetooth mesh sub-devices and hands results to an
 * IAddMeshDeviceView. An AddMeshDeviceModel built with this presenter's handler posts numbered
 * messages back to handleMessage, which stores the mesh, refreshes the device list or shows
 * errors. Event-bus callbacks switch between configuration fragments, and dialogs cover rename,
 * failure and help. The presenter first resolves a mesh with checkMesh, then runs doLocalConfig,
 * and finally leaves through finishToScan or finishToHome. mBlueMeshBean is the shared state these
 * steps depend on.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.action.MeshDeviceServiceManager;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.MeshBindDeviceFragment;
import com.tuya.smart.bluemesh.fragment.MeshNewWifiChooseFragment;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.model.AddMeshDeviceModel;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.MessageTipRequestEvent;
import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;

public class AddMeshDevicePresenter extends BasePresenter implements DevConfigChangeFragmentEvent, MessageTipRequestEvent {
    public static final String TAG = "MeshViewPresenter meshdev";
    public static final String MESH_HELP_URL = "https://faq.example/faq/mesh4";

    /**
     * Set to EZ in the constructor and used only to filter message-tip events by their source
     * type.
     */
    protected TuyaConfigTypeEnum mConfigType;
    protected Context mContext;
    protected IAddMeshDeviceView mView;
    /**
     * Id of the first device reported by a successful configuration event; it is only recorded and
     * logged here.
     */
    protected String mConfigWifiDeviceId;
    protected AddMeshDeviceModel mModel;
    /**
     * Mesh in use, set either by checkMesh or by a successful result in message case 17;
     * renameTitle, showConfig and doLocalConfig read it.
     */
    protected BlueMeshBean mBlueMeshBean;
    /**
     * Created lazily on the first rename from the mesh id and then reused.
     */
    protected ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Value 2 makes finishToHome close at once without starting the mesh clients.
     */
    protected int mDeviceType;

    public AddMeshDevicePresenter(Context context, IAddMeshDeviceView view, ArrayList<SearchDeviceBean> foundDevice, int deviceType) {
        super(context);
        mContext = context;
        mView = view;
        initModel(foundDevice);
        // Registering here lets the two onEventMainThread methods receive bus events; onDestroy
        // unregisters.
        TuyaSdk.getEventBus().register(this);
        mConfigType = TuyaConfigTypeEnum.EZ;
        mDeviceType = deviceType;
    }

    /**
     * Overridable hook; the model gets mHandler so its progress reaches handleMessage on this
     * presenter.
     */
    protected void initModel(ArrayList<SearchDeviceBean> foundDevice) {
        mModel = new AddMeshDeviceModel(mContext, mHandler, foundDevice);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        switch (msg.what) {
            // Keeps the BlueMeshBean carried in the Result and reports success; a null Result is
            // ignored and the view is not told.
            case 17:
                Result succResult = (Result) msg.obj;
                if (succResult != null) {
                    mBlueMeshBean = (BlueMeshBean) succResult.obj;
                    mView.createMeshResult(true);
                }
                break;
            // Toasts the error code and text when present, and reports failure to the view even
            // without a Result.
            case 18:
                Result result = (Result) msg.obj;
                if (result != null) {
                    ToastUtil.shortToast(mContext, result.errorCode + "  " + result.getError());
                }
                mView.createMeshResult(false);
                break;
            case 19:
                Result addResult = (Result)msg.obj;
                String objString = (String) addResult.obj;
                // The string is split on a literal pipe, and only a two-part value counts:
                // "abc|xyz" calls onDeviceAdd("abc"), while "abc" alone skips the notification but
                // still refreshes the list.
                if(objString.split("\\|").length==2){
                    MeshDeviceServiceManager.onDeviceAdd(objString.split("\\|")[0]);
                }
                updateUi();
                break;
            case 20:
                updateUi();
                break;
            case 22:
                mView.localConfigFinish(mModel.getAddDevice());
                break;
            case 23:
                showNetWorkErrorDialog();
                break;
        }
        // Every message, handled or not, is also passed on to the base class.
        return super.handleMessage(msg);
    }

    private void showNetWorkErrorDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.network_error),
                new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        finishToScan();
                    }
                });
    }

    private void updateUi() {
        String tip;
        // Non-zero progress shows a count over the found devices, e.g. progress 2 with 5 found
        // fills "2/5" into the progress string; zero shows the scanning text instead.
        if (mModel.getConfigProgress() != 0) {
            tip = String.format(mContext.getString(R.string.bluemesh_deal_with), mModel.getConfigProgress() + "/" + mModel.getFoundDevice().size());
        } else {
            tip = String.format(mContext.getString(R.string.ty_mesh_ble_scan_device));
        }
        mView.setRename(true);
        mView.updateView(changeMeshUiBeans(mModel.getAddDevice()), tip);
    }

    /**
     * 批量UI转换
     */
    public ArrayList<MeshUiBean> changeMeshUiBeans(ArrayList<DeviceBean> deviceBeans) {
        ArrayList<MeshUiBean> showDevices = new ArrayList<>();
        for (int i = 0; i < deviceBeans.size(); i++) {
            DeviceBean devBean = deviceBeans.get(i);
            MeshUiBean bean = new MeshUiBean(devBean.getName(), devBean.getDevId(), devBean.getIconUrl(), devBean.getDevId());
            showDevices.add(bean);
        }
        return showDevices;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is stopped first, then the bus listener is removed, and the shared progress
        // dialog is dismissed so it does not outlive this presenter.
        mModel.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    public void showRenameDialog(final MeshUiBean bean) {
        FamilyDialogUtils.simpleInputDialog((android.app.Activity) mContext, mContext.getString(R.string.rename), "", bean.getDeviceName(),
                mContext.getString(R.string.ty_cancel), mContext.getString(R.string.ty_confirm), new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String titleName) {
                        // The maximum length comes from an integer resource; with a limit of 20, a
                        // 21-character name shows a toast, returns false and is not sent.
                        int limit = mContext.getResources().getInteger(com.tuyasmart.stencil.R.integer.change_device_name_limit);
                        if (titleName.length() > limit) {
                            ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.ty_modify_device_name_length_limit));
                            return false;
                        }
                        renameTitle(bean, titleName);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    protected void renameTitle(final MeshUiBean bean, final String titleName) {
        // Without a mesh bean the rename stops after logging; otherwise a missing device instance
        // is created from the mesh id first.
        if (mTuyaBlueMeshDevice == null && mBlueMeshBean != null) {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mBlueMeshBean.getMeshId());
        } else if (mBlueMeshBean == null) {
            L.e(TAG, "renameTitle fail mBlueMeshBean is null");
            return;
        }
        mTuyaBlueMeshDevice.renameMeshSubDev(bean.getDeviceId(), titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.success));
                // The UI bean is renamed in place only after the server call succeeds, then the
                // view is refreshed with a null list and an empty tip.
                bean.setDeviceName(titleName);
                mView.updateView(null, "");
            }
        });
    }


    public void finishToScan() {
        // Stops the model, then finishes with false, unlike finishToHome, which passes true.
        mModel.finish();
        Intent data = new Intent();
        mView.finishActivity(data, false);
    }

    public void finishToHome() {
        Intent data = new Intent();
        // Type 2 finishes straight away; any other type shows loading, starts both mesh clients
        // and waits 5000 ms on the handler before hiding the loading and finishing.
        if (mDeviceType == 2) {
            EventSender.closeBeforeActivity();
            mModel.finish();
            mView.finishActivity(data, true);
        } else {
            showLoading(mContext.getString(R.string.ty_loading));
            EventSender.closeBeforeActivity();
            mModel.finish();
            startMeshClient();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    mView.finishActivity(data, true);
                }
            }, 5000);
        }
    }

    private void startMeshClient(){
        // Both the standard and the SIG mesh clients are started, whatever the device type.
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    public void showWifiChooseFragment(final int configType) {
        MeshNewWifiChooseFragment wifiChooseFragment = new MeshNewWifiChooseFragment();
        Bundle bundle = new Bundle();
        // The chosen configuration type reaches the fragment under the "extra_config_type"
        // argument key.
        bundle.putInt("extra_config_type", configType);
        wifiChooseFragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(wifiChooseFragment);
        mView.showBgViewWithoutAnimation();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        L.e(TAG, "DevConfigSwitchFragmentEventModel:" + event.getSwitchStatus());
        // Status 1 shows success, 2 shows the failure dialog, 5 and 6 leave with back modes 1 and
        // 3, and 8 opens the configuration fragment; other statuses are ignored.
        switch (event.getSwitchStatus()) {
            case 1:
                L.d(TAG, "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                showSuccessFragment(event);
                break;
            case 2:
                L.d(TAG, "SWITCH_TO_EZ_DEV_FAILURE");
                showFailureFrament();
                break;
            case 5:
                cancelConfig(1);
                break;
            case 6:
                cancelConfig(3);
                break;
            case 8:
                showConfig(ActivatorModelEnum.TY_EZ, event.getBundle());
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Only tips whose source equals the EZ config type are shown, so tips from other sources
        // are dropped.
        if (event.getFrom() == mConfigType.getType()) {
            mView.showMessageTip(event);
        }
    }

    public void cancelConfig(final int backMode) {
        mView.finishBackMode(backMode);
    }

    /**
     * Copies the SSID, password and token from the event bundle under new keys and adds the mesh
     * name and found devices. Only TY_EZ then opens a fragment; any other mode builds the bundle
     * and discards it.
     */
    protected void showConfig(ActivatorModelEnum modelType, Bundle bundle) {
        Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        putBundle.putString("INTENT_CONFIG_MESH_NAME", mModel.getMeshName(mBlueMeshBean));
        putBundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", mModel.getFoundDevice());
        switch (modelType) {
            case TY_EZ:
                addMeshFragment(putBundle);
                break;
            default:
                break;
        }
    }

    private void addMeshFragment(Bundle bundle) {
        addFragment(new MeshBindDeviceFragment(), bundle);
        mView.showBgViewWithoutAnimation();
    }

    /**
     * Arguments must be set before the view adds the fragment.
     */
    private void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }


    /**
     * The tip is hidden first, then the answer goes back with the request's id and source so the
     * sender can match it.
     */
    public void tipConfirmed(MessageTipRequestEventModel eventModel, boolean isConfirm) {
        mView.hideMessageTip();
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirm);
    }

    protected void showSuccessFragment(final DevConfigSwitchFragmentEventModel event) {
        // Only the first returned device is used; its cached DeviceBean, if found, joins the
        // model's added list so the progress and fail counts include it. The success view is shown
        // even when the list is null or empty.
        ArrayList<MeshUiBean> uiBeans = event.getBundle().getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
        if (uiBeans != null && !uiBeans.isEmpty()) {
            mConfigWifiDeviceId = uiBeans.get(0).getDeviceId();
            DeviceBean devBean=TuyaHomeSdk.getDataInstance().getDeviceBean(mConfigWifiDeviceId);
            if(devBean!=null){
                mModel.getAddDevice().add(devBean);
            }
            L.d(TAG, "mConfigWifiDeviceId:" + mConfigWifiDeviceId);
        }
        mView.showSuccess(uiBeans);
    }

    /**
     * 配网界面失败回调
     */
    private void showFailureFrament() {
        showMeshFailureFrament();
    }


    public void showMeshFailureFrament() {
      showAddFailDialog(mContext.getString(R.string.ty_ez_status_failed_android));
    }

    public void doLocalConfig() {
        // Clears the list and shows the adding text before starting; with no mesh bean nothing is
        // started and the view keeps that text.
        mView.updateView(new ArrayList<MeshUiBean>(), mContext.getString(R.string.ty_mesh_ble_add_device));
        if (mBlueMeshBean != null) {
            mModel.addMeshDevice(mBlueMeshBean);
        }
    }

    public String checkMesh() {
        ITuyaHome tuyaHome= TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId());
        // An empty string is returned both when the home is missing and when no mesh exists yet,
        // so callers cannot tell the two apart.
        if(tuyaHome.getHomeBean()==null){
            ToastUtil.showToast(mContext,"home is not exist");
            return "";
        }
        List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();
        if (meshList != null && !meshList.isEmpty()) {
            // With several meshes, only the first is used and its code is returned.
            mBlueMeshBean = meshList.get(0);
            return mBlueMeshBean.getCode();
        } else {
            // A new mesh is requested through the model with a generated name, and the call
            // returns at once with an empty string.
            mModel.queryAndCreateMeshList(getMeshName());
        }
        return "";
    }

    protected String getMeshName() {
        // Uses whole seconds since the epoch, e.g. 1700000000123 ms gives "tymesh1700000000", so
        // two calls within the same second give the same name.
        String name = "tymesh" + System.currentTimeMillis() / 1000;
        return name;
    }


    public int getProgress() {
        return mModel.getConfigProgress();
    }

    public int getFailCount() {
        // Found minus added, clamped at zero: 5 found and 3 added gives 2, while 3 found and 4
        // added (an extra device from a success event) gives -1 and returns 0.
        int failCount = mModel.getFoundDevice().size() - mModel.getAddDevice().size();
        L.d(TAG, "getFailCount:" + failCount);
        if (failCount > 0) {
            return failCount;
        }
        return 0;
    }

    public void showAddFailDialog(String tip) {
        FamilyDialogUtils.showConfirmAndCancelDialog((android.app.Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), tip, mContext.getString(R.string.ty_ez_status_failed_know), mContext.getString(R.string.ty_ez_help),
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // The confirm button leaves with back mode 1 and returns true; the help
                        // button opens help and returns false.
                        cancelConfig(1);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        goForHelp();
                        return false;
                    }
                });
    }

    public void goForHelp() {
        ProgressUtils.showLoadingViewFullPage(mContext);
        // Looks up the help page domain for the "faq" biz code and "mesh4" key; the full-page
        // loading view is hidden on both success and error.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                ProgressUtils.hideLoadingViewFullPage();
                Intent intent = new Intent(mContext, ConfigDeviceWebViewActivity.class);
                intent.putExtra("Login", false);
                intent.putExtra("Refresh", true);
                intent.putExtra("Toolbar", true);
                intent.putExtra("Title", mContext.getString(R.string.ty_mesh_ble_user_help_title));
                // The looked-up domain is passed as the page Uri, with login off and refresh and
                // toolbar on.
                intent.putExtra("Uri", domain);
                mContext.startActivity(intent);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mContext, error);
            }
        });
    }

    /**
     * Static, so one dialog is shared by every instance of this presenter and its subclasses until
     * hideLoading or onDestroy clears it.
     */
    protected static Dialog progressDialog;

    public void showLoading(String message) {
        // The dialog is built once and reused; an empty message leaves the text of the previous
        // call in place.
        if (progressDialog == null) {
            progressDialog = getSimpleProgressDialog(mContext, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) progressDialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            textView.setText(message);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static Dialog getSimpleProgressDialog(Context mContext, String msg, DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(mContext, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(com.tuya.smart.base.R.layout.ty_progress_dialog_h);
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = (TextView) dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            textView.setText(msg);
        }
        // Back presses and outside touches cannot cancel it, so the listener only fires if cancel
        // is called in code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
        return dialog;
    }

    public void hideLoading() {
        // Hides before dismissing, and any exception from dismiss is only printed.
        if (progressDialog != null && progressDialog.getContext() != null) {
            progressDialog.hide();
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The field is cleared even when no dialog existed, so the next showLoading builds a new
        // one.
        progressDialog = null;
    }

    public BlueMeshBean getFirstMesh() {
        // Expects the current home to have a loaded home bean with at least one mesh, because it
        // reads the first entry with no checks.
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId());
        return tuyaHome.getHomeBean().getMeshList().get(0);
    }
}
