/*
 * Drives a screen where the current device is linked to one multi-control group or to one other
 * device. initData resolves the current home id and asks the model for the candidate list. Results
 * come back as Messages whose what codes are the four constants below, and handleMessage
 * dispatches on them. After a successful load the view gets the bean, the group already holding
 * the device is moved to the front, and a copy is kept under INIT_DATA as the baseline.
 * onItemCheck and clearChoose edit selection flags in the live bean and record the item last
 * touched. They then compare the live bean with the baseline and pass the result to
 * updateTextState. save turns the baseline and the recorded item into one update request.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.model.DevSyncControlModel;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevSyncControlPresenter extends BasePresenter {
    /**
     * These are the what codes handleMessage dispatches on for list loading and group changes.
     */
    public static final int SYNC_GET_DEV_LIST_ERR = 0;
    public static final int SYNC_GET_DEV_LIST_SUCC = 1;
    public static final int SYNC_CHANGE_GROUP_ERR = 2;
    public static final int SYNC_CHANGE_GROUP_SUCC = 3;
    /**
     * Holds only the baseline snapshot, under INIT_DATA.
     */
    private Map<String, DeviceSyncControlBean> map = new HashMap<>();
    private static final String INIT_DATA = "init_data";
    private DeviceSyncControlBean deviceSyncControlBean;
    private Context mContext;
    /**
     * Last GroupInfo or DeviceInfo touched by the user. It is null until the first interaction,
     * and save sends nothing while it is null.
     */
    private Object groupOrDeviceInfo;
    /**
     * Set by the view through updateChangeState. When true, quit asks before leaving.
     */
    private boolean isChanged = false;
    private long homeId;
    private String devId;
    private IDevSyncControl.IDevSyncControlModel iDevSyncControlModel;
    private IDevSyncControl.IDevSyncControlView iDevSyncControlView;

    public DevSyncControlPresenter(Context context, IDevSyncControl.IDevSyncControlView iview, String devId) {
        super(context);
        iDevSyncControlModel = new DevSyncControlModel(context, mHandler);
        iDevSyncControlView = iview;
        mContext = context;
        this.devId = devId;
    }

    public void initData(String devId) {
        // homeId stays 0 when no family service is registered.
        homeId = 0;
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        iDevSyncControlModel.getDevList(homeId, devId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SYNC_GET_DEV_LIST_SUCC:
                // handleCheckedData runs before saveInitData, so the baseline holds the reordered
                // groups. This keeps baseline indexes in line with the positions the view reports.
                deviceSyncControlBean = (DeviceSyncControlBean) ((Result) msg.obj).getObj();
                iDevSyncControlView.showData(deviceSyncControlBean);
                handleCheckedData(deviceSyncControlBean);
                saveInitData(deviceSyncControlBean);
                break;
            case SYNC_GET_DEV_LIST_ERR:
                ToastUtil.shortToast(mContext, ((Result) msg.obj).getError());
                break;
            case SYNC_CHANGE_GROUP_SUCC:
                ToastUtil.shortToast(mContext, R.string.group_save_success);
                iDevSyncControlView.finishOut();
                break;
            case SYNC_CHANGE_GROUP_ERR:
                ToastUtil.shortToast(mContext, ((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    private void handleCheckedData(DeviceSyncControlBean deviceSyncControlBean) {

        DeviceSyncControlBean.GroupInfo groupInfo = null;

        for (int i = 0; i < deviceSyncControlBean.getMcGroups().size(); i++) {
            // Copies the server's current-group flag into the currentDev flag, which every other
            // method treats as the selection.
            deviceSyncControlBean.getMcGroups().get(i).setCurrentDev(deviceSyncControlBean.getMcGroups().get(i).isCurrentGroup());
            if (deviceSyncControlBean.getMcGroups().get(i).isCurrentDev()) {

                try {
                    // Only the first current group is moved. For example, [A, B, C] with B current
                    // becomes [B, A, C]. If cloning fails, the removal is skipped and the order
                    // stays unchanged.
                    groupInfo = (DeviceSyncControlBean.GroupInfo) deviceSyncControlBean.getMcGroups().get(i).clone();
                    deviceSyncControlBean.getMcGroups().remove(i);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();

                }
                break;
            }
        }

        if (groupInfo != null) {
            deviceSyncControlBean.getMcGroups().add(0, groupInfo);

        }

    }

    private void saveInitData(DeviceSyncControlBean deviceSyncControlBean) {
        // If cloning fails, the fallback gives the baseline its own list containers, though they
        // hold the same element objects as the live bean.
        DeviceSyncControlBean bean = new DeviceSyncControlBean();
        try {
            bean = (DeviceSyncControlBean) deviceSyncControlBean.clone();
        } catch (CloneNotSupportedException e) {

            CopyOnWriteArrayList<DeviceSyncControlBean.GroupInfo> groupInfoList = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<DeviceSyncControlBean.DeviceInfo> deviceInfoList = new CopyOnWriteArrayList<>();


            groupInfoList.addAll(deviceSyncControlBean.getMcGroups());
            deviceInfoList.addAll(deviceSyncControlBean.getDeviceList());

            bean.setDeviceList(deviceInfoList);
            bean.setMcGroups(groupInfoList);
        }
        map.put(INIT_DATA, bean);
    }

    /**
     * Returns the index of the first selected group in the baseline, or -1 if none is selected.
     * Right after a load this is 0 when the device was already in a group.
     */
    private int getInitCheckedPosition() {
        int checkedPosition = -1;
        DeviceSyncControlBean bean = map.get(INIT_DATA);
        // Must only run after a successful load has stored INIT_DATA; before that, bean is null.
        List<DeviceSyncControlBean.GroupInfo> groupInfoList = bean.getMcGroups();

        for (int i = 0; i < groupInfoList.size(); i++) {
            if (groupInfoList.get(i).isCurrentDev()) {
                checkedPosition = i;
                break;
            }
        }

        return checkedPosition;
    }

    /**
     * Same search as getInitCheckedPosition, but it returns the baseline group itself, or null.
     */
    private DeviceSyncControlBean.GroupInfo getInitCheckedInfo() {
        DeviceSyncControlBean bean = map.get(INIT_DATA);
        List<DeviceSyncControlBean.GroupInfo> groupInfoList = bean.getMcGroups();

        for (int i = 0; i < groupInfoList.size(); i++) {
            if (groupInfoList.get(i).isCurrentDev()) {
                return groupInfoList.get(i);
            }
        }

        return null;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear_choose) {
            clearChoose();
        } else if (v.getId() == R.id.tv_cancel) {
            quit();
        } else if (v.getId() == R.id.menu_title) {
            save();
        }
    }


    /**
     * The device field is this device's id, optionally followed by ",otherId". fromMcId is the
     * baseline group id, or 0 if there was none. toMcId is the chosen group's id only while that
     * group is still selected, otherwise 0. For example, if the device starts in group 5 and the
     * user picks device X, the request is "devId,X" with from 5 and to 0.
     */
    private void save() {
        StringBuilder builder = new StringBuilder();
        builder.append(devId);
        DeviceSyncControlBean.GroupInfo groupInfo = getInitCheckedInfo();

        long fromMcId = 0;
        if (groupInfo == null) {
            fromMcId = 0;
        } else {
            fromMcId = groupInfo.getId();
        }


        if (groupOrDeviceInfo != null) {
            long toMcId = 0;

            if (groupOrDeviceInfo instanceof DeviceSyncControlBean.GroupInfo) {
                if (((DeviceSyncControlBean.GroupInfo) groupOrDeviceInfo).isCurrentDev()) {
                    toMcId = ((DeviceSyncControlBean.GroupInfo) groupOrDeviceInfo).getId();
                } else {
                    toMcId = 0;
                }
            } else if (groupOrDeviceInfo instanceof DeviceSyncControlBean.DeviceInfo) {
                toMcId = 0;
                // A device that was deselected adds nothing, so only this device's id is sent.
                if (((DeviceSyncControlBean.DeviceInfo) groupOrDeviceInfo).isCurrentDev()) {
                    String dev = ((DeviceSyncControlBean.DeviceInfo) groupOrDeviceInfo).getDevId();
                    builder.append(",").append(dev);
                }

            }

            iDevSyncControlModel.updateSyncControlGroup(homeId, builder.toString(), fromMcId, toMcId);

        }
    }

    public void quit() {

        // With no unsaved change the screen closes at once, without a dialog.
        if (!isChanged) {
            iDevSyncControlView.finishOut();
            return;
        } else {

            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    null,
                    mContext.getResources().getString(R.string.ty_sync_exit_tip),
                    mContext.getResources().getString(R.string.save),
                    mContext.getResources().getString(R.string.cancel),
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object obj) {
                            // Closing then waits for SYNC_CHANGE_GROUP_SUCC, whose handler calls
                            // finishOut.
                            save();
                            return false;
                        }

                        @Override
                        public boolean onCancel(Object obj) {
                            iDevSyncControlView.finishOut();
                            return false;
                        }
                    }
            );

        }


    }

    /**
     * Clears every selection flag and refreshes only when at least one flag was set. It then
     * records the first group, now deselected, so save sends toMcId 0.
     */
    private void clearChoose() {
        boolean isFlushData = false;

        if (deviceSyncControlBean != null) {

            if (deviceSyncControlBean.getDeviceList() != null) {

                for (DeviceSyncControlBean.DeviceInfo deviceInfo : deviceSyncControlBean.getDeviceList()) {

                    if (deviceInfo.isCurrentDev()) {
                        isFlushData = true;
                        deviceInfo.setCurrentDev(false);
                    }

                }
            }

            if (deviceSyncControlBean.getMcGroups() != null) {
                for (DeviceSyncControlBean.GroupInfo groupInfo : deviceSyncControlBean.getMcGroups()) {
                    if (groupInfo.isCurrentDev()) {
                        isFlushData = true;
                        groupInfo.setCurrentDev(false);
                    }
                }
            }

            if (isFlushData) {
                iDevSyncControlView.showData(deviceSyncControlBean);

                checkStatebyClick(deviceSyncControlBean, -1);
                // An empty group list leaves the recorded item unchanged.
                if (deviceSyncControlBean.getMcGroups().size() > 0) {
                    setChangedInfo(deviceSyncControlBean.getMcGroups().get(0));
                }
            }
        }
    }

    /**
     * position indexes a combined list with groups first and devices after them. Tapping the
     * selected item deselects it, and all other items are cleared, so at most one item stays
     * selected.
     */
    public void onItemCheck(View view, int position) {

        if (deviceSyncControlBean != null) {
            if (position < deviceSyncControlBean.getMcGroups().size()) {
                for (int i = 0; i < deviceSyncControlBean.getMcGroups().size(); i++) {
                    if (i == position) {

                        boolean isCheck = deviceSyncControlBean.getMcGroups().get(i).isCurrentDev();
                        deviceSyncControlBean.getMcGroups().get(i).setCurrentDev(!isCheck);
                        setChangedInfo(deviceSyncControlBean.getMcGroups().get(i));
                    } else {
                        deviceSyncControlBean.getMcGroups().get(i).setCurrentDev(false);
                    }
                }

                for (DeviceSyncControlBean.DeviceInfo deviceInfo : deviceSyncControlBean.getDeviceList()) {
                    deviceInfo.setCurrentDev(false);
                }
            } else {
                // Rebases onto the device list. For example, with 2 groups, position 3 becomes
                // device index 1.
                position = position - deviceSyncControlBean.getMcGroups().size();

                for (DeviceSyncControlBean.GroupInfo groupInfo : deviceSyncControlBean.getMcGroups()) {
                    groupInfo.setCurrentDev(false);
                }

                for (int i = 0; i < deviceSyncControlBean.getDeviceList().size(); i++) {
                    if (i == position) {
                        boolean isCheck = deviceSyncControlBean.getDeviceList().get(i).isCurrentDev();
                        deviceSyncControlBean.getDeviceList().get(i).setCurrentDev(!isCheck);
                        setChangedInfo(deviceSyncControlBean.getDeviceList().get(i));
                    } else {
                        deviceSyncControlBean.getDeviceList().get(i).setCurrentDev(false);
                    }

                }

            }
            iDevSyncControlView.showData(deviceSyncControlBean);
            checkStatebyClick(deviceSyncControlBean, position);
        }
    }

    /**
     * Passes true to updateTextState when the live selection differs from the baseline. A position
     * of -1 means every selection was cleared.
     */
    private void checkStatebyClick(DeviceSyncControlBean deviceSyncControlBean, int position) {


        int checkedPosition = getInitCheckedPosition();
        if (checkedPosition == -1) {
            // no group was checked initially: any current selection counts as a change

            for (DeviceSyncControlBean.GroupInfo groupInfo : deviceSyncControlBean.getMcGroups()) {
                if (groupInfo.isCurrentDev()) {
                    iDevSyncControlView.updateTextState(true);
                    return;
                }
            }


            for (DeviceSyncControlBean.DeviceInfo deviceInfo : deviceSyncControlBean.getDeviceList()) {
                if (deviceInfo.isCurrentDev()) {
                    iDevSyncControlView.updateTextState(true);
                    return;
                }
            }

            iDevSyncControlView.updateTextState(false);

        } else {

            // After a clear, the state differs only if the baseline had a group selected.
            if (position == -1) {
                DeviceSyncControlBean.GroupInfo groupInfo = getInitCheckedInfo();

                if (groupInfo == null) {
                    iDevSyncControlView.updateTextState(false);
                } else {
                    iDevSyncControlView.updateTextState(true);
                }

                return;
            }


            // Tapping the baseline group counts as a change only when that tap leaves it
            // unselected.
            if (checkedPosition == position) {
                if (position < deviceSyncControlBean.getMcGroups().size()) {
                    boolean checked = deviceSyncControlBean.getMcGroups().get(position).isCurrentDev();

                    if (checked) {
                        iDevSyncControlView.updateTextState(false);
                    } else {
                        iDevSyncControlView.updateTextState(true);
                    }
                }

            } else if (checkedPosition != position) {
                iDevSyncControlView.updateTextState(true);
            }
        }


    }


    private void setChangedInfo(Object object) {
        groupOrDeviceInfo = object;
    }


    public void updateChangeState(boolean isChanged) {
        this.isChanged = isChanged;
    }


    @Override
    public void onDestroy() {
        // The model is torn down before the base presenter.
        iDevSyncControlModel.onDestroy();
        super.onDestroy();
    }
}
