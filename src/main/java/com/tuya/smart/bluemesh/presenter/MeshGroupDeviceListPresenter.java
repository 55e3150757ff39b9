/*
 * Drives a screen for creating or editing a Bluetooth mesh group. It reads the group id, mesh id
 * and vendor id from the launching intent, then splits the mesh's devices whose main vendor id
 * matches into a chosen list and an available list. The user moves devices between the two lists,
 * and on confirm only the difference from the load-time snapshot is sent to the model. Create mode
 * first asks the model for a free local id, prompts for a name and creates the group through the
 * mesh device object; it then runs the same add/remove step used by edit mode. Asynchronous
 * outcomes come back as message codes on the presenter's handler, and handleMessage turns them
 * into toasts, page closes and navigation events.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.base.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.model.MeshGroupDeviceListModel;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.UIFactory;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MessageUtils;

/**
 * Presenter behind the mesh group device list screen; MODE, the four device lists and mGroup are
 * the shared state that every action reads.
 */
public class MeshGroupDeviceListPresenter extends BasePresenter implements IMeshGroupListPresenter {

    private final static String TAG = "GroupDeviceListPresenter";

    /**
     * Message codes sent through mHandler and read in handleMessage. Failure codes carry a Result
     * in obj, and WHAT_ADD_GROUP_SUCCESS carries the group id as a Long.
     */
    public static final int WHAT_QUERY_DEVICES_FAILURE = 1;

    public static final int WHAT_QUERY_DEVICES_SUCCESS = 2;

    public static final int WHAT_ADD_GROUP_FAILURE = 3;

    public static final int WHAT_ADD_GROUP_SUCCESS = 4;

    public static final int WHAT_EDIT_DEVICE_FAILURE = 5;

    public static final int WHAT_EDIT_DEVICE_SUCCESS = 6;

    public static final int WHAT_DELETE_DEVICE_SUCCESS = 8;

    protected static final int MODE_CREATE = 1;

    protected static final int MODE_EDIT = 2;

    /**
     * Stays 0 until initData sets it to MODE_CREATE or MODE_EDIT, so constructor order decides
     * which flow getData runs.
     */
    protected int MODE = 0;

    /**
     * Set by initGroup in edit mode or after createMeshGroup succeeds; until then it is null and
     * checkGroupInit refuses group operations.
     */
    protected ITuyaGroup mGroup;

    protected ITuyaBlueMeshDevice mTuyaBlueMesh;

    protected GroupBean groupBean;

    protected IMeshGroupDeviceListView mView;

    protected long mGroupId;

    protected String groupName;

    protected String mMeshId;

    /**
     * Devices that match the vendor and are not in the group; this is the list the user picks
     * from.
     */
    protected ArrayList<DeviceBean> mFoundDeviceBean = new ArrayList<DeviceBean>();

    /**
     * Devices currently chosen for the group, changed by addDeviceToMeshGroup and
     * removeDeviceToMeshGroup.
     */
    protected ArrayList<DeviceBean> mAddDeviceBean = new ArrayList<DeviceBean>();

    /**
     * Snapshot of the available devices taken at load time.
     */
    protected ArrayList<DeviceBean> mOldFoundDeviceBean = new ArrayList<DeviceBean>();

    /**
     * Snapshot of the group members at load time, which getAddDevice and getDeleteDevice diff
     * against; in create mode it stays empty, so every chosen device counts as added.
     */
    protected ArrayList<DeviceBean> mOldAddDeviceBean = new ArrayList<DeviceBean>();

    protected MeshGroupDeviceListModel mMeshGroupDeviceListModel;

    protected Activity mActivity;

    /**
     * Main vendor id that filterDevice compares against; it comes from the intent extra and is
     * overwritten by the group's category in edit mode.
     */
    protected String mVendorId;

    public static final String MESH_HELP_URL = "https://smartapp.example/faq/mesh2";

    /**
     * initData must run before getData because it sets MODE, mMeshId, mGroupId and mVendorId,
     * which the query methods read.
     */
    public MeshGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        mActivity = activity;
        mView = view;
        initModel();
        initData();
        getData();
    }

    protected void initModel() {
        mMeshGroupDeviceListModel = new MeshGroupDeviceListModel(mActivity);
    }

    /**
     * Shows a dialog that cannot be cancelled and has one positive button; its null listener means
     * the button only closes the dialog.
     */
    public static void simpleKnownDialog(Context context, CharSequence msg) {
        AlertDialog.Builder dialog = UIFactory.buildAlertDialog(context);
        dialog.setPositiveButton(R.string.cancel_tip, null);
        dialog.setTitle(context.getString(R.string.ty_simple_confirm_title));
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * The group id may arrive as a long extra or as a string extra, and -1 marks it as absent. For
     * example, a string extra "42" gives 42 and selects edit mode, while no extra at all selects
     * create mode.
     */
    protected void initData() {
        long groupId = mActivity.getIntent().getLongExtra("groupId", -1);
        if (groupId == -1) {
            String groupStr = mActivity.getIntent().getStringExtra("groupId");
            if (groupStr != null && !groupStr.isEmpty()) {
                groupId = Long.parseLong(groupStr);
            }
        }
        L.d(TAG, "groupId=" + groupId);
        // The vendor id from the intent is reduced to its main vendor id so that it compares like
        // device categories in filterDevice.
        if (mActivity.getIntent().getStringExtra("extra_vendor_id") != null) {
            mVendorId = ParseMeshUtils.getDeviceMainVenderId(mActivity.getIntent().getStringExtra("extra_vendor_id"));
        }
        mMeshId = mActivity.getIntent().getStringExtra("meshId");
        mTuyaBlueMesh = this.getMeshDevice(mMeshId);
        if (groupId != -1) {
            mGroupId = groupId;
            MODE = MODE_EDIT;
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            // If the group is not found locally, MODE is still edit but groupName and the category
            // vendor id stay unset; initGroup then reports the failure.
            if (groupBean != null) {
                if (groupBean.getCategory() != null) {
                    mVendorId = ParseMeshUtils.getDeviceMainVenderId(groupBean.getCategory());
                }
                groupName = groupBean.getName();
            }
        } else {
            MODE = MODE_CREATE;
        }
    }

    /**
     * Create mode only needs the mesh's devices, while edit mode must first resolve the group so
     * members can be separated out.
     */
    public void getData() {
        if (MODE == MODE_CREATE) {
            queryMeshDevices();
        } else {
            initGroup();
        }
    }

    /**
     * The group bean is re-read here. When it is missing, a toast is shown and mGroup stays null,
     * so dismissGroup is later refused by checkGroupInit.
     */
    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (null != groupBean) {
            mGroup = getMeshGroupInstance(mGroupId);
            queryDevicesByGroupId();
        } else {
            ToastUtil.shortToast(mActivity, "group init fail");
        }
    }

    /**
     * Only mFoundDeviceBean is cleared; the list update is posted as WHAT_QUERY_DEVICES_SUCCESS
     * rather than done directly, so it runs from handleMessage on the handler's thread.
     */
    protected void queryMeshDevices() {
        mFoundDeviceBean.clear();
        List<DeviceBean> bean = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);
        for (DeviceBean deviceBean : bean) {
            if (filterDevice(deviceBean)) {
                mFoundDeviceBean.add(deviceBean);
                mOldFoundDeviceBean.add(deviceBean);
            }
        }
        mHandler.sendMessage(MessageUtils.buildResultMessage(WHAT_QUERY_DEVICES_SUCCESS, mFoundDeviceBean));
    }

    /**
     * 只添加 vendorId 相同的的
     */
    protected boolean filterDevice(DeviceBean deviceBean) {
        // TextUtils.equals treats two nulls as equal, so a device with no main vendor id matches
        // when mVendorId is also null.
        return TextUtils.equals(ParseMeshUtils.getDeviceMainVenderId(deviceBean.getCategory()), mVendorId);
    }

    /**
     * Rebuilds both working lists from the local cache. Matching devices go to mFoundDeviceBean,
     * and those whose devId appears in the group's device list are moved to mAddDeviceBean. For
     * example, mesh devices A, B, C with group members B and C give added [B, C] and found [A].
     */
    public void queryDevicesByGroupId() {
        mFoundDeviceBean.clear();
        mAddDeviceBean.clear();
        List<DeviceBean> bean = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);
        for (DeviceBean deviceBean : bean) {
            if (filterDevice(deviceBean)) {
                mFoundDeviceBean.add(deviceBean);
                L.d("meshdebug", "bean---> " +
                        " nodeid:" + deviceBean.getNodeId() + "  productId:" + deviceBean.getProductId() + "   devId:" + deviceBean.getDevId());
            }
        }
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(mGroupId);
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            // The loop walks a copy because removing from mFoundDeviceBean while iterating it
            // directly would throw ConcurrentModificationException.
            List<DeviceBean> mTempList = new ArrayList<>();
            mTempList.addAll(mFoundDeviceBean);
            for (DeviceBean gropuBean : mTempList) {
                for (DeviceBean subBean : deviceBeanList) {
                    if (subBean.getDevId().equals(gropuBean.getDevId())) {
                        mAddDeviceBean.add(gropuBean);
                        mFoundDeviceBean.remove(gropuBean);
                    }
                }
            }
            // Snapshots are taken only when the group already has devices; for an empty group they
            // stay empty, and every later choice counts as an addition.
            mOldAddDeviceBean.addAll(mAddDeviceBean);
            mOldFoundDeviceBean.addAll(mFoundDeviceBean);
        }
        // Edit mode updates the view synchronously, unlike create mode, which goes through the
        // handler.
        updateDeviceList();


    }

    /**
     * Handles the codes sent by this presenter and then passes the message to the base class so
     * its handling still runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_QUERY_DEVICES_SUCCESS:
                updateDeviceList();
                break;
            case WHAT_QUERY_DEVICES_FAILURE:
                Result result = (Result) msg.obj;
                ToastUtil.showToast(mActivity, result.getError());
                break;
            case WHAT_ADD_GROUP_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                // obj is cast to Long, so senders of this code must pass the group id boxed as a
                // Long, as MessageUtils.obtainMessageWithObj does in showOperateSuccessDialog.
                DeviceServiceManager.onGroupAdd((Long) msg.obj);
                mView.finishActivity();
                // Only a new group closes the page before this one and jumps to the new group's
                // page; an edited group just finishes.
                if (MODE == MODE_CREATE) {
                    EventSender.closeBeforeActivity();
                    EventSender.sendJumpToGroupPage((Long) msg.obj);
                }
                break;
            case WHAT_ADD_GROUP_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).getError());
                break;
            case WHAT_EDIT_DEVICE_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).getError());
                break;
            case WHAT_EDIT_DEVICE_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                mView.finishActivity();
                break;
            case WHAT_DELETE_DEVICE_SUCCESS:
                L.e(TAG, "WHAT_DELETE_DEVICE_SUCCESS ");
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                mView.finishActivity();
                // After a group is dismissed in edit mode, the earlier page is closed and a
                // PageCloseEventModel is posted on the SDK event bus so other listeners close too.
                if (MODE == MODE_EDIT) {
                    EventSender.closeBeforeActivity();
                    TuyaSdk.getEventBus().post(new PageCloseEventModel());
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 更新设备列表
     */
    private void updateDeviceList() {
        mView.updateAddDeviceList(mAddDeviceBean, mFoundDeviceBean);
        mView.loadFinish();
    }


    /**
     * Prefills the input with groupName, which doConfirm derives from the local id. An empty name
     * or one longer than 25 characters is rejected with a toast and returns false, while 25
     * characters is accepted.
     */
    public void showInputNameDialog(final String groupId) {
        String firstDeviceName = groupName;
        FamilyDialogUtils.simpleInputDialog(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.group_rename_dialog_title), "", firstDeviceName, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_cancel), mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_confirm), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean onConfirm(String inputText) {
                if (TextUtils.isEmpty(inputText)) {
                    ToastUtil.shortToast(mActivity, com.tuya.smart.bluemesh.R.string.group_add_name_empty);
                    return false;
                } else if (inputText.length() > 25) {
                    ToastUtil.shortToast(mActivity, "Group name is to long");
                    return false;

                } else {
                    createMeshGroup(inputText, groupId);
                    return true;
                }
            }
        });
    }

    protected ITuyaBlueMeshDevice getMeshDevice(String meshId) {
        return TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
    }

    protected ITuyaGroup getMeshGroupInstance(long groupId) {
        return TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);
    }

    /**
     * On success, the new group id, bean, group object and name are stored before operateDevice
     * runs, because operateDevice sends mGroup to the model. On error only a toast is shown and no
     * state changes.
     */
    public void createMeshGroup(final String name, String localId) {
        final ITuyaBlueMeshDevice mITuyaBlueMesh = mTuyaBlueMesh;
        L.e(TAG, "createMeshGroup  localId:" + localId);
        mITuyaBlueMesh.addGroup(name, mVendorId, localId, new IAddGroupCallback() {

            @Override
            public void onSuccess(long groupId) {
                L.d(TAG, "addMeshDevicetoGroup onSuccess ");
                mGroupId = groupId;
                groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                mGroup = getMeshGroupInstance(groupId);
                groupName = name;
                operateDevice();
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, "addMeshDevicetoGroup error " + code + "  " + error);
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_ez_status_failed_android));
            }
        });
    }

    /**
     * Collects the devIds of the chosen devices in list order.
     */
    private List<String> getSelectedDeviceIds() {
        List<String> selectedDevices = new ArrayList<>();
        for (DeviceBean deviceBean : mAddDeviceBean) {
            selectedDevices.add(deviceBean.getDevId());
        }
        return selectedDevices;
    }

    /**
     * Success is reported through WHAT_DELETE_DEVICE_SUCCESS so that closing the page happens in
     * handleMessage.
     */
    public void dismissGroup() {
        if (checkGroupInit()) {
            mGroup.dismissGroup(new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    L.e(TAG, "dismissGroup fail " + s + "  " + s1);
                    ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_ez_status_failed_android));
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "dismissGroup success ");
                    mHandler.sendEmptyMessage(WHAT_DELETE_DEVICE_SUCCESS);

                }
            });
        }

    }

    /**
     * Guards group-level calls against a group that never initialised; it shows a toast and
     * returns false when mGroup is null.
     */
    public boolean checkGroupInit() {
        if (mGroup == null) {
            ToastUtil.shortToast(mActivity, "group init fail");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only moves the bean between the in-memory lists and refreshes the view; nothing reaches the
     * device until confirm.
     */
    public void removeDeviceToMeshGroup(DeviceBean groupDevice) {
        mAddDeviceBean.remove(groupDevice);
        mFoundDeviceBean.add(groupDevice);
        updateDeviceList();
    }

    /**
     * Moves the bean from available to chosen; the mesh is touched only when operateDevice runs.
     */
    public void addDeviceToMeshGroup(DeviceBean groupDevice) {
        L.e(TAG, "addDeviceToMeshGroup  getDevId：" + groupDevice.getDevId());
        mFoundDeviceBean.remove(groupDevice);
        mAddDeviceBean.add(groupDevice);
        updateDeviceList();
    }

    /**
     * Parses localId as hex and subtracts 32768 to get the number shown after the flag text. For
     * example, "8001" gives 32769 - 32768 = 1, so the label is the flag plus "1", while "8000"
     * gives 0 and only the flag. A string that is not hex throws NumberFormatException.
     */
    protected String getGroupName(String localId) {
        int nameId = Integer.parseInt(localId, 16) - 32768;
        return nameId > 0 ? mActivity.getString(com.tuya.smart.bluemesh.R.string.group_item_flag) + nameId : mActivity.getString(com.tuya.smart.bluemesh.R.string.group_item_flag);
    }

    /**
     * Create mode must first get a free local id from the model before the name can be asked for.
     * Edit mode goes straight to applying changes.
     */
    @Override
    public void doConfirm() {
        if (MODE == MODE_CREATE) {
            ProgressUtil.showLoading(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.loading));
            mMeshGroupDeviceListModel.getEnableGroupId(mMeshId, new IMeshGetEnableGroupCallback() {

                @Override
                public void onSuccess(String localId) {
                    L.d(TAG, "request localId " + localId);
                    ProgressUtil.hideLoading();
                    final String enableLocalId = localId;
                    groupName = getGroupName(enableLocalId);
                    // The name dialog is posted to the Android main thread, since UI work must run
                    // there whichever thread delivers this callback.
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread())//切换到主线程
                            .subscribe(new Consumer<Integer>() {

                                @Override
                                public void accept(Integer integer) throws Exception {
                                    showInputNameDialog(enableLocalId);
                                }
                            });

                }

                @Override
                public void onFail(String msg) {
                    L.d(TAG, "request localId fail:" + msg);
                    ProgressUtil.hideLoading();
                    ToastUtil.shortToast(mActivity, msg);
                }
            });
        } else {
            // In edit mode with nothing added or removed, the page closes without any group call.
            if (getAddDevice().isEmpty() && getDeleteDevice().isEmpty()) {
                mView.finishActivity();
            } else {
                operateDevice();
            }
        }
    }

    /**
     * Sends only the difference between the chosen devices and the snapshot to the model, and
     * shows progress as "done/total". For example, 2 additions and 1 removal give a total of 3,
     * starting at "0/3". The model call starts after a 1000 ms delay, and each callback is posted
     * to mHandler because it touches views.
     */
    public void operateDevice() {
        final ArrayList<DeviceBean> addBeans = getAddDevice();
        final ArrayList<DeviceBean> removeBeans = getDeleteDevice();
        int subCount = addBeans.size() + removeBeans.size();
        // %s is left in the pattern so each progress callback can fill in its index with
        // String.format.
        final String msg = "%s/" + subCount + "  " + mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_add_group_tip);
        final Dialog dialog = new Dialog(mActivity, R.style.TY_Progress_Dialog);
        dialog.setContentView(com.tuya.smart.bluemesh.R.layout.bluemesh_dialog_progress);
        final TextView tvMsg = dialog.findViewById(R.id.progress_dialog_message);
        tvMsg.setText(String.format(msg, "0"));
        // The dialog can be cancelled by Back but not by an outside touch; cancelling it does not
        // stop the model operation.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshGroupDeviceListModel.operateDevice(mGroup, addBeans, removeBeans, new IMeshOperateGroupListener() {
                    @Override
                    public void operateSuccess(DeviceBean deviceBean, final int index) {
                        L.d(TAG, "operateSuccess bean:" + deviceBean.getName() + "success " + index);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMsg.setText(String.format(msg, index + ""));

                            }
                        });
                    }


                    @Override
                    public void operateFinish(final ArrayList<MeshGroupFailBean> failList) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty fail list counts as full success. Otherwise the
                                // failures are shown with the total count so the dialog can tell
                                // whether everything failed.
                                if (failList == null || failList.isEmpty()) {
                                    showOperateSuccessDialog();
                                } else {
                                    showOperateFaileDialog(failList, addBeans.size() + removeBeans.size());
                                }
                                if (failList != null) {
                                    for (MeshGroupFailBean bean : failList) {
                                        L.e(TAG, "opera}teFinish fail:" + bean.getName());
                                    }
                                }
                                // The progress dialog is closed only after the result handling has
                                // been started.
                                dialog.cancel();
                            }
                        });
                    }

                    @Override
                    public void operateFail(DeviceBean deviceBean, final int index) {
                        L.d(TAG, "operateFail bean:" + deviceBean.getName() + "success " + index);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMsg.setText(String.format(msg, index + ""));
                            }
                        });
                    }
                });
            }
        }, 1000);
    }

    /**
     * Reports success through WHAT_ADD_GROUP_SUCCESS with mGroupId, so handleMessage shows the
     * toast, registers the group and closes the page.
     */
    public void showOperateSuccessDialog() {
        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(WHAT_ADD_GROUP_SUCCESS, mGroupId));
    }

    /**
     * Lists the failed devices in a RecyclerView inside a custom dialog, and confirm decides how
     * the page closes.
     */
    public void showOperateFaileDialog(final ArrayList<MeshGroupFailBean> failList, final int subOperateCount) {
        MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(mActivity);
        adapter.setData(failList);
        View contentView = LayoutInflater.from(mActivity).inflate(com.tuya.smart.bluemesh.R.layout.bluemesh_dialog_custom_list, null);
        RecyclerView listView = contentView.findViewById(com.tuya.smart.bluemesh.R.id.dialog_simple_listview);
        listView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        FamilyDialogUtils.showCustomDialog(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_list_failure), "", mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_alert_confirm), "", false, contentView, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (MODE == MODE_CREATE) {
                    // When every operation failed, for example 3 failures out of 3, the group is
                    // still registered and the page closes, but there is no jump to its page. A
                    // partial failure is treated like success.
                    if (failList.size() == subOperateCount) {
                        DeviceServiceManager.onGroupAdd(mGroupId);
                        mView.finishActivity();
                        EventSender.closeBeforeActivity();
                    } else {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(WHAT_ADD_GROUP_SUCCESS, mGroupId));
                    }
                } else {
                    mView.finishActivity();

                }
                return false;
            }

            @Override
            public boolean onCancel(Object data) {
                return false;
            }
        });
    }

    /**
     * Devices chosen now but absent from the snapshot, found with contains and therefore
     * DeviceBean.equals. For example, snapshot [B, C] and chosen [A, B] give [A].
     */
    public ArrayList<DeviceBean> getAddDevice() {
        ArrayList<DeviceBean> addDeviceTemp = new ArrayList<DeviceBean>();
        for (DeviceBean addBean : mAddDeviceBean) {
            if (!mOldAddDeviceBean.contains(addBean)) {
                addDeviceTemp.add(addBean);
            }
        }
        L.e(TAG, "getAddDevice:" + addDeviceTemp.size());
        return addDeviceTemp;
    }

    /**
     * Devices in the snapshot that are no longer chosen. With snapshot [B, C] and chosen [A, B],
     * the result is [C].
     */
    public ArrayList<DeviceBean> getDeleteDevice() {
        ArrayList<DeviceBean> deleteDeviceTemp = new ArrayList<DeviceBean>();
        for (DeviceBean deleteBean : mOldAddDeviceBean) {
            if (!mAddDeviceBean.contains(deleteBean)) {
                deleteDeviceTemp.add(deleteBean);
            }
        }
        L.e(TAG, "getDeleteDevice:" + deleteDeviceTemp.size());
        return deleteDeviceTemp;
    }


    /**
     * True as soon as one device in the mesh reports being locally online. A null or empty device
     * list gives false.
     */
    public boolean checkIsLocalOnline() {
        boolean isLocalOnline = false;
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);
        if (list != null && !list.isEmpty()) {
            Iterator<DeviceBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getIsLocalOnline()) {
                    isLocalOnline = true;
                    break;
                }
            }
        }
        return isLocalOnline;
    }

    /**
     * An empty selection closes a new group's page but, for an existing group, offers to delete
     * it. A non-empty selection closes directly only if nothing changed; otherwise it asks whether
     * to save.
     */
    @Override
    public void doBack() {
        if (mAddDeviceBean.isEmpty()) {
            if (MODE == MODE_CREATE) {
                mView.finishActivity();
            } else {
                showEmptyListDialog();
            }
        } else {
            if (getAddDevice().isEmpty() && getDeleteDevice().isEmpty()) {
                mView.finishActivity();
            } else {
                showSaveDialog();
            }
        }
    }

    /**
     * Releases the SDK objects only if they were created, since mGroup can still be null here.
     */
    @Override
    public void onDestroy() {
        if (mTuyaBlueMesh != null) {
            mTuyaBlueMesh.onDestroy();
        }
        if (mGroup != null) {
            mGroup.onDestroy();
        }
    }

    @Override
    public void onClickSelect(int actionType, DeviceBean bean) {
        // Offline devices cannot be moved; the help dialog opens instead. Any actionType other
        // than 1 adds the device.
        if (!bean.getIsOnline()) {
            showHelpPageDialog();
        } else {
            // 1 means the device is removed from the group
            if (actionType == 1) {
                removeDeviceToMeshGroup(bean);
            } else {
                addDeviceToMeshGroup(bean);
            }
        }
    }

    /**
     * gotoHelp is wired to onCancelClick, while onConfirmClick does nothing.
     */
    public void showHelpPageDialog() {
        //显示帮助页面
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_unadmin), mActivity.getString(com.tuya.smart.bluemesh.R.string.cancel_tip),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_open_help),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {
                        gotoHelp();
                    }
                });
    }

    /**
     * Asks the user service for the address registered under biz code "faq" and key "mesh2" and
     * opens it with UrlRouter. The full-page loading view is hidden in both outcomes, and on error
     * the second error string is shown.
     */
    private void gotoHelp() {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                ProgressUtils.hideLoadingViewFullPage();
                Bundle bundle = new Bundle();
                bundle.putString("Title", mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_user_help_title));

                UrlRouter.execute(mActivity, domain);
            }

            @Override
            public void onError(String s, String s1) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mActivity, s1);
            }
        });
    }

    /**
     * Confirming deletes the whole group through dismissGroup; cancelling leaves the page open
     * with nothing changed.
     */
    private void showEmptyListDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_nodevice),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.operation_delete),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        dismissGroup();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Choice 0 saves through doConfirm, which in edit mode applies the difference. Choice 1
     * discards the changes and closes the page, and cancel keeps the page open.
     */
    public void showSaveDialog() {
        FamilyDialogUtils.centerChooseDialog(mActivity,
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_list_save), "",
                new String[]{mActivity.getString(com.tuya.smart.bluemesh.R.string.save), mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_discard)},
                mActivity.getString(com.tuya.smart.bluemesh.R.string.cancel), new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int which) {
                        if (which == 0) {
                            doConfirm();
                        } else if (which == 1) {
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
