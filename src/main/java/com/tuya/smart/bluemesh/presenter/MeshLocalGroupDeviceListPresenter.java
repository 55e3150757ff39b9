/*
 * Drives a screen for editing which devices belong to a local Bluetooth mesh group. On
 * construction it reads the group, mesh and vendor filter from the launching intent, queries the
 * group's member node IDs, and splits the mesh's devices that match the vendor filter into an
 * in-group list and a candidate list. Taps move devices between the two lists, while a snapshot
 * taken at load time is kept unchanged. Confirm and back diff the current lists against that
 * snapshot, and operateDevice sends the additions and removals through the model behind a progress
 * dialog, with results shown through handler messages and dialogs.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.model.MeshGroupDeviceListModel;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.MessageUtils;

public class MeshLocalGroupDeviceListPresenter extends BasePresenter implements IMeshGroupListPresenter {

    private static final String TAG = "MeshLocalGroupDeviceListPresenter";

    /**
     * Intent key for the local group ID read in initData; the mesh ID and vendor filter are read
     * under other keys.
     */
    public static final String EXTRA_LOCAL_GROUP_ID = "extra_local_group_id";

    protected Activity mActivity;
    protected IMeshGroupDeviceListView mView;

    protected String mMeshId;
    protected String mLocalId;
    protected String mVendorId;
    /**
     * Candidate devices that match the vendor filter but are not currently selected for the group.
     */
    protected ArrayList<DeviceBean> mFoundDeviceBean = new ArrayList<>();
    /**
     * Devices currently selected for the group, which starts as the queried members and is then
     * changed by user taps.
     */
    protected ArrayList<DeviceBean> mAddDeviceBean = new ArrayList<>();

    /**
     * Snapshot of both lists right after loading; getAddDevice and getDeleteDevice diff against
     * the old selection to find what changed.
     */
    protected ArrayList<DeviceBean> mOldFoundDeviceBean = new ArrayList<>();
    protected ArrayList<DeviceBean> mOldAddDeviceBean = new ArrayList<>();

    protected MeshGroupDeviceListModel mMeshGroupDeviceListModel;
    protected ITuyaBlueMeshGroup mMeshLocalGroup;


    /**
     * Loading starts here, so construction alone triggers the group query and the loading
     * indicator.
     */
    public MeshLocalGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        mActivity = activity;
        mView = view;
        mMeshGroupDeviceListModel = new MeshGroupDeviceListModel(activity);
        initData();


    }

    @Override
    public boolean handleMessage(Message msg) {
        // Case 2 redraws from the presenter's fields rather than from the message payload, and
        // case 4 is posted by showOperateSuccessDialog after a fully successful operation.
        switch (msg.what) {
            case 2:
                updateDeviceList();
                break;
            case 4:
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.success));
                mView.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The local group handle must exist before queryGroupDevice, because that query is made
     * through it.
     */
    private void initData() {
        mLocalId = mActivity.getIntent().getStringExtra(EXTRA_LOCAL_GROUP_ID);
        mMeshId = mActivity.getIntent().getStringExtra("meshId");
        mVendorId = mActivity.getIntent().getStringExtra("extra_vendor_id");
        // The local group handle is built from the local ID and mesh ID read above plus a fixed
        // third argument.
        mMeshLocalGroup = TuyaHomeSdk.newBlueMeshLocalGroupInstance(mLocalId, mMeshId, "FFFF");
        queryGroupDevice();
    }

    private void queryGroupDevice() {
        ProgressUtil.showLoading(mActivity, mActivity.getString(R.string.loading));
        // Both callbacks hide the loading indicator, and only success goes on to build the device
        // lists.
        mMeshLocalGroup.queryDeviceInGroupByLocal(new ILocalQueryGroupDevCallback() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG, "query group dev error " + code + "  " + error);
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mActivity, error);
            }

            @Override
            public void onSuccess(List<String> nodeIds) {
                L.d(TAG, "query group dev " + nodeIds);
                ProgressUtil.hideLoading();
                showDevices(nodeIds);
            }
        });
    }

    /**
     * 对于一些返回的带组的设备列表，
     * 需要在界面上区分是否是选中的，对于不是选中的
     * 在下方重新显示，让用户选择
     *
     * @param nodeIds 所有已经添加的带组的设备的 nodeId
     */
    private void showDevices(List<String> nodeIds) {
        // Clearing the current lists lets them be rebuilt from scratch; the old-list snapshot is
        // not cleared here.
        mFoundDeviceBean.clear();
        mAddDeviceBean.clear();
        List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);
        // The vendor filter is the comma-separated intent extra; if it is missing, nothing is
        // listed and only an error toast is shown.
        List<String> vendorIdList = getVendorIdList();
        if (vendorIdList.isEmpty()) {
            ToastUtil.shortToast(mActivity, "parameter error");
        } else {
            // A set is used because one device can match several filter entries, and each device
            // should appear once.
            Set<DeviceBean> foundDevSet = new HashSet<>();
            for (DeviceBean bean : devList) {
                for (String filterId : vendorIdList) {
                    // Each device's main vendor ID comes from its category, and devices whose
                    // category yields an empty ID are skipped.
                    String target = ParseMeshUtils.getDeviceMainVenderId(bean.getCategory());
                    if (!TextUtils.isEmpty(target)) {
                        if (bean.isBlueMesh()) {
                            // For classic blue mesh, a filter starting with "FF" acts as a
                            // wildcard that compares only the third and fourth characters; for
                            // example, filter "FF3C" matches target "013C" because "3C" equals
                            // "3C". Any other filter needs an exact match.
                            if (filterId.startsWith("FF")) {
                                if (TextUtils.equals(filterId.substring(2, 4), target.substring(2, 4))) {
                                    foundDevSet.add(bean);
                                }
                            } else {
                                if (TextUtils.equals(filterId, target)) {
                                    foundDevSet.add(bean);
                                }
                            }
                        } else {
                            // For non-blue-mesh devices, a filter whose second character is "F"
                            // matches on product type only. For example, filter "1F02" and target
                            // "1A02" both give product type "21", so they match. Otherwise the
                            // match must be exact.
                            if (getSigMeshSmallProductType(filterId).equals("F")) {
                                if (TextUtils.equals(getSigMeshProductType(filterId), getSigMeshProductType(target))) {
                                    foundDevSet.add(bean);
                                }
                            } else {
                                if (TextUtils.equals(filterId, target)) {
                                    foundDevSet.add(bean);
                                }
                            }
                        }
                    }
                }
            }
            // Set iteration order is unspecified, so the candidate list order can differ between
            // loads.
            mFoundDeviceBean.addAll(foundDevSet);
            //先显示选择了哪些设备
            for (String nodeId : nodeIds) {
                // Node IDs with no matching device bean in this mesh are silently skipped.
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mMeshId, nodeId);
                if (devBean != null) {
                    mAddDeviceBean.add(devBean);
                }
            }
            // The loop iterates over a copy because it removes items from mFoundDeviceBean, and
            // removing from the list being iterated would throw ConcurrentModificationException.
            List<DeviceBean> tempList = new ArrayList<>();
            tempList.addAll(mFoundDeviceBean);
            for (DeviceBean bean : tempList) {
                for (DeviceBean addBean : mAddDeviceBean) {
                    // Current members are matched by device ID, so they are dropped from the
                    // candidates and each device ends up in only one list.
                    if (TextUtils.equals(addBean.getDevId(), bean.getDevId())) {
                        mFoundDeviceBean.remove(bean);
                    }
                }
            }
            // This snapshot records the state before any user edits, and later diffs compare
            // against it.
            mOldAddDeviceBean.addAll(mAddDeviceBean);
            mOldFoundDeviceBean.addAll(mFoundDeviceBean);

            mHandler.sendMessage(MessageUtils.buildResultMessage(2, mFoundDeviceBean));
        }
    }

    /**
     * Arrays.asList returns a fixed-size list, which is fine here because callers only read it.
     */
    private List<String> getVendorIdList() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(mVendorId)) {
            list = Arrays.asList(mVendorId.split(","));
        }
        return list;
    }
    //取四位签名的第四位与第一位作为产品大类
    public static String getSigMeshProductType(String pcc) {
        // Takes the fourth and then the first character of a four-character code; for example,
        // "1F02" gives "21". Any input that is empty or not exactly four characters long gives "".
        String productCategory = "";
        if (!TextUtils.isEmpty(pcc)) {
            if (pcc.length() == 4) {
                productCategory = pcc.substring(3, 4) + pcc.substring(0, 1);
            }
        }
        return productCategory;
    }
    //取四位签名的第二位作为产品小类
    public static String getSigMeshSmallProductType(String pcc) {
        // Returns the second character of a four-character code, for example "F" for "1F02", and
        // "" for any other length.
        String productCategory = "";
        if (!TextUtils.isEmpty(pcc)) {
            if (pcc.length() == 4) {
                productCategory = pcc.substring(1, 2);
            }
        }
        return productCategory;
    }

    /**
     * Sends both lists to the view and marks loading as finished; every list change goes through
     * here.
     */
    private void updateDeviceList() {
        mView.updateAddDeviceList(mAddDeviceBean, mFoundDeviceBean);
        mView.loadFinish();
    }

    @Override
    public void onClickSelect(int actionType, DeviceBean bean) {
        // Offline devices cannot be moved, and tapping one offers the help page instead. Action
        // type 1 removes a device, and any other value adds it.
        if (!bean.getIsOnline()) {
            showHelpPageDialog();
        } else {
            if (actionType == 1) {
                removeDeviceToMeshGroup(bean);
            } else {
                addDeviceToMeshGroup(bean);
            }
        }
    }

    @Override
    public void doConfirm() {
        // With no net change, the screen simply closes; a device removed and re-added counts as no
        // change because the diff compares against the snapshot.
        if (getAddDevice().isEmpty() && getDeleteDevice().isEmpty()) {
            mView.finishActivity();
        } else {
            operateDevice();
        }
    }

    @Override
    public void doBack() {
        // If the group was empty and still is, the screen closes without diffing. Otherwise it
        // asks to save only when the current selection differs from the snapshot.
        if (mAddDeviceBean.isEmpty() && mOldAddDeviceBean.isEmpty()) {
            mView.finishActivity();
        } else {
            if (getAddDevice().isEmpty() && getDeleteDevice().isEmpty()) {
                mView.finishActivity();
            } else {
                showSaveDialog();
            }
        }
    }

    /**
     * Lists devices selected now that were not members at load time, using contains, which relies
     * on DeviceBean equality.
     */
    public ArrayList<DeviceBean> getAddDevice() {
        ArrayList<DeviceBean> addDeviceTemp = new ArrayList<>();
        for (DeviceBean addBean : mAddDeviceBean) {
            if (!mOldAddDeviceBean.contains(addBean)) {
                addDeviceTemp.add(addBean);
            }
        }
        return addDeviceTemp;
    }


    /**
     * Lists devices that were members at load time but are no longer selected.
     */
    public ArrayList<DeviceBean> getDeleteDevice() {
        ArrayList<DeviceBean> deleteDeviceTemp = new ArrayList<>();
        for (DeviceBean deleteBean : mOldAddDeviceBean) {
            if (!mAddDeviceBean.contains(deleteBean)) {
                deleteDeviceTemp.add(deleteBean);
            }
        }
        return deleteDeviceTemp;
    }

    public void operateDevice() {
        final ArrayList<DeviceBean> addBeans = getAddDevice();
        final ArrayList<DeviceBean> removeBeans = getDeleteDevice();
        // The total drives the progress text; for example, two additions and one removal give
        // "0/3" followed by the tip text at start.
        int subCount = addBeans.size() + removeBeans.size();
        // The "%s" placeholder is filled with the completed-operation index on each progress
        // update.
        final String msg = "%s" + "/" + subCount + "  " + mActivity.getString(R.string.ty_mesh_ble_add_group_tip);

        final Dialog dialog = new Dialog(mActivity, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(R.layout.bluemesh_dialog_progress);
        final TextView tvMsg = (TextView) dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
        tvMsg.setText(String.format(msg, "0"));
        // The dialog cannot be dismissed by the user, so the screen stays blocked until
        // operateFinish cancels it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The model call runs one second after the progress dialog is shown.
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        mMeshGroupDeviceListModel.operateDevice(mMeshLocalGroup, addBeans, removeBeans, new IMeshOperateGroupListener() {

                            @Override
                            public void operateSuccess(DeviceBean bean, final int index) {
                                L.d(TAG, "operateSuccess bean:" + bean.getName() + "success " + index);
                                // Progress callbacks post to mHandler so that text view updates
                                // run on that handler's thread instead of the callback's thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvMsg.setText(String.format(msg, "" + index));
                                    }
                                });
                            }

                            @Override
                            public void operateFinish(final ArrayList<MeshGroupFailBean> failList) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        L.d(TAG, "operateFail finish ");
                                        // A null or empty fail list counts as full success, which
                                        // closes the screen through message 4. Otherwise the
                                        // failures are listed in a dialog.
                                        if (failList == null || failList.isEmpty()) {
                                            showOperateSuccessDialog();
                                        } else {
                                            showOperateFaileDialog(failList, addBeans.size() + removeBeans.size());
                                        }

                                        if (failList != null) {
                                            for (MeshGroupFailBean b : failList) {
                                                L.e(TAG, "operateFinish fail:" + b.getName());
                                            }
                                        }
                                        // The progress dialog is cancelled after the result is
                                        // dispatched, in both the success and failure cases.
                                        dialog.cancel();
                                    }
                                });
                            }

                            @Override
                            public void operateFail(DeviceBean bean, final int index) {
                                L.d(TAG, "operateFail bean:" + bean.getName() + "success " + index);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvMsg.setText(String.format(msg, "" + index));
                                    }
                                });
                            }
                        });
                    }
                }, 1000);
    }

    /**
     * Sends message 4, whose handling shows the success toast and finishes the activity.
     */
    public void showOperateSuccessDialog() {
        L.d(TAG, "showOperateSuccessDialog");
        Message message = MessageUtils.obtainMessage(4);
        mHandler.sendMessage(message);
    }

    /**
     * Shows each failed device in a vertical list inside a custom dialog, and confirming that
     * dialog closes the screen.
     */
    public void showOperateFaileDialog(ArrayList<MeshGroupFailBean> failList, int subOperateCount) {
        L.d(TAG, "showOperateFaileDialog");
        MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(mActivity);
        adapter.setData(failList);

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.bluemesh_dialog_custom_list, null);
        RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.dialog_simple_listview);
        listView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        FamilyDialogUtils.showCustomDialog(mActivity, mActivity.getString(R.string.ty_mesh_ble_group_list_failure), "",
                mActivity.getString(R.string.ty_alert_confirm), "", false, contentView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        mView.finishActivity();
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the local group handle created in initData, if one was created.
        if (mMeshLocalGroup != null) {
            mMeshLocalGroup.onDestroy();
        }
    }

    /**
     * Three-button prompt: the positive button runs doConfirm to apply the changes, the negative
     * button discards them and closes the screen, and the neutral button only dismisses the
     * prompt.
     */
    public void showSaveDialog() {
        AlertDialog dialog = DialogUtil.customDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), mActivity.getString(R.string.ty_mesh_ble_group_list_save),
                mActivity.getString(R.string.save), mActivity.getString(R.string.ty_mesh_ble_discard), mActivity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            doConfirm();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            mView.finishActivity();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Explains that offline devices cannot be managed. onConfirmClick does nothing beyond
     * dismissing, while onCancelClick opens the help page.
     */
    public void showHelpPageDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_group_unadmin)
                , mActivity.getString(R.string.cancel_tip),
                mActivity.getString(R.string.ty_mesh_ble_open_help), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                        gotoHelp();
                    }
                });
    }

    private void gotoHelp() {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        // Looks up the help address by business code "faq" and key "mesh2", then routes to the
        // returned domain. On failure, it shows the error message as a toast.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                ProgressUtils.hideLoadingViewFullPage();
                Bundle bundle = new Bundle();
                bundle.putString("Title", mActivity.getString(R.string.ty_mesh_ble_user_help_title));
                UrlRouter.execute(mActivity, domain);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mActivity, error);
            }
        });

    }

    /**
     * Moves a device from the selection back to the candidates and redraws the lists; the change
     * reaches the device only after confirm.
     */
    public void removeDeviceToMeshGroup(DeviceBean bean) {
        mAddDeviceBean.remove(bean);
        mFoundDeviceBean.add(bean);
        updateDeviceList();
    }

    /**
     * Moves a device from the candidates into the selection and redraws the lists; the change is
     * applied only after confirm.
     */
    public void addDeviceToMeshGroup(DeviceBean groupDevice) {
        mFoundDeviceBean.remove(groupDevice);
        mAddDeviceBean.add(groupDevice);
        updateDeviceList();
    }
}
