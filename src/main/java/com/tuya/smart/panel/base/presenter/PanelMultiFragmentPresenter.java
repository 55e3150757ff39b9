/*
 * Edits the multi-control link group of one switch data point, given by the "devId" and "dpId"
 * bundle values. The constructor asks DevMultiLinkModel for the saved link info. Its reply,
 * message 1005, rebuilds mGroupDetailBeans and selectedDevIds through initDeviceItem, which puts
 * this device's entry first. Adding, deleting or renaming entries updates the view and calls
 * saveData, which serializes the state with getJsonData and sends it through the model. changState
 * enables or disables the group. Model replies arrive on mHandler as messages 1003–1008 and drive
 * toasts, dialogs and the view's switch. A group counts as active only with more than one entry.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.PanelMutilExprParentRules;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.panel.base.model.DevMultiLinkModel;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanelMultiFragmentPresenter extends BasePresenter {
    private IPanelMultiFragmentView mView;
    private Context mContext;
    private DevMultiLinkModel mDevMultiLinkModel;
    private String switchName;
    private GroupExprBean mGroupExprBean;
    /**
     * Server id of the link group. It stays 0 until a 1005 reply carries a group or a 1003 reply
     * arrives while it is still 0.
     */
    private long mutilGroupId;
    private String defaultName;
    /**
     * Kept in step with selectedDevIds, which holds one device id per entry in this list.
     */
    private List<GroupExprBean.GroupDetailBean> mGroupDetailBeans = new ArrayList<>();
    private ArrayList<String> selectedDevIds = new ArrayList<>();
    private List<PanelMutilExprParentRules> mParentRules;
    /**
     * Id of this device's entry as read from the server details. The default single entry reuses
     * it, so it is 0 before any group was loaded.
     */
    private long mainId;
    private String devId;
    private String dpId;
    /**
     * Holds the bean built last by initGropDetailBean; each call overwrites it.
     */
    private GroupExprBean.GroupDetailBean mGroupDetailBean;

    public PanelMultiFragmentPresenter(Context context, IPanelMultiFragmentView fragmentView, Bundle intent) {
        this.mContext = context;
        this.mView = fragmentView;
        devId = intent.getString("devId");
        dpId = intent.getString("dpId");
        defaultName = intent.getString("name");
        switchName = intent.getString("switchName");
        mDevMultiLinkModel = new DevMultiLinkModel(context, mHandler);
        // Loading starts in the constructor, so the reply can arrive as soon as the handler runs.
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        mDevMultiLinkModel.getMultiSwitchInfo(devId, dpId);
    }

    /**
     * 更新UI
     */
    private void initDeviceItem(GroupMutilExprBean groupMutilExprBean) {
        mGroupDetailBeans.clear();//移除所有联动设备
        selectedDevIds.clear();//移除所有联动设备
        // A null group, or one without details, falls back to a single entry for this device. That
        // entry has dpId parsed as an integer (a non-numeric value throws NumberFormatException),
        // mainId as its id and switchName as its name.
        if (groupMutilExprBean == null || groupMutilExprBean.getGroupDetail() == null || groupMutilExprBean.getGroupDetail().size() == 0) {
            selectedDevIds.add(devId);//第一个设备默认联动
            mGroupDetailBeans.add(0, initGropDetailBean(devId, Integer.valueOf(dpId), mainId, this.switchName));

            // A group that exists but has no details still supplies its name and id.
            if (groupMutilExprBean != null) {
                mView.updateMutilName(groupMutilExprBean.getGroupName());
                mutilGroupId = groupMutilExprBean.getId();
            }
            mView.updateAdapte(mGroupDetailBeans);
        } else {
            mutilGroupId = groupMutilExprBean.getId();
            mView.updateMutilCheck(groupMutilExprBean.isEnabled());
            mView.updateMutilName(groupMutilExprBean.getGroupName());
            List<GroupMutilExprBean.GroupDetailBean> groupDetail = groupMutilExprBean.getGroupDetail();
            for (GroupMutilExprBean.GroupDetailBean groupDetailBean : groupDetail) {
                // A member device missing from the local cache has no local dp names.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(groupDetailBean.getDevId());
                Map<String, String> dpName = deviceBean == null ? null : deviceBean.getDpName();
                String name = "";
                // The local dp name is looked up by the dp id as a string, e.g. dp 1 uses key "1".
                // It falls back to the server's dpName when the device isn't cached or the name is
                // empty.
                if (dpName != null && dpName.size() != 0) {
                    name = dpName.get("" + groupDetailBean.getDpId());
                }
                if (TextUtils.isEmpty(name))
                    name = groupDetailBean.getDpName();
                GroupExprBean.GroupDetailBean DeviceDetail = initGropDetailBean(groupDetailBean.getDevId(), groupDetailBean.getDpId(), groupDetailBean.getId(), name);
                // This device's entry is inserted at index 0 and gives mainId its value. Every
                // other entry is appended in server order.
                if (TextUtils.equals(groupDetailBean.getDevId(), devId)) {
                    mainId = groupDetailBean.getId();
                    mGroupDetailBeans.add(0, DeviceDetail);
                } else {
                    mGroupDetailBeans.add(DeviceDetail);
                }
                selectedDevIds.add(groupDetailBean.getDevId());
            }
            mView.updateAdapte(mGroupDetailBeans);
        }
    }

    private GroupExprBean.GroupDetailBean initGropDetailBean(String deviceBean, int dpId, long mainId, String name) {
        mGroupDetailBean = new GroupExprBean.GroupDetailBean();
        mGroupDetailBean.setDevId(deviceBean);
        mGroupDetailBean.setDpId(dpId);
        mGroupDetailBean.setSwitchName(name);
        mGroupDetailBean.setId(mainId);
        return mGroupDetailBean;
    }


    /**
     * * 添加联动
     */
    public void addDataItem(String deviceBean, int dpId, long mainId, String name) {
        // The entry is appended and saved at once, so each addition causes a separate save
        // request.
        selectedDevIds.add(deviceBean);//添加到来 联动的设备id集合
        mGroupDetailBeans.add(initGropDetailBean(deviceBean, dpId, mainId, name));
        mView.updateAdapte(mGroupDetailBeans);
        saveData();
    }


    public ArrayList<String> getSeletedDevIds() {
        return selectedDevIds;
    }


    /**
     * * 删除联动
     */
    public void deleteDataItem(int postion) {
        // Deleting index 1 from a two-entry list resets through initDeviceItem(null) to the
        // default single entry instead of removing it. In both branches the result is saved, and a
        // single entry saves with null details.
        if (postion == 1 && mGroupDetailBeans.size() == 2) {
            initDeviceItem(null);
        } else {
            // remove(Object) drops the first matching id string, which matches this entry's id
            // unless a device appears twice.
            selectedDevIds.remove(mGroupDetailBeans.get(postion).getDevId());//移除要删除的设备id
            mGroupDetailBeans.remove(postion);
            mView.updateAdapte(mGroupDetailBeans);
        }
        saveData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                Result result = (Result) msg.obj;
                GroupMutilExprBean exprBean = (GroupMutilExprBean) result.obj;
                // Only the first id received is kept; later 1003 replies don't overwrite a
                // non-zero id.
                if (exprBean != null && mutilGroupId == 0) {
                    mutilGroupId = exprBean.getId();
                }
                // With one entry or none, the switch is turned off and the name returns to the
                // bundle's "name" value.
                if (mGroupDetailBeans.size() <= 1) {
                    mView.updateMutilCheck(false);
                    mView.updateMutilName(defaultName);
                } else {
                    mView.updateMutilCheck(true);
                }
                break;
            case 1004:
                result = (Result) msg.obj;
                // The error text is shown in a confirm dialog whose confirm button calls saveData
                // again.
                showtRestartDialog(result.error);
                break;
            case 1005:
                result = (Result) msg.obj;
                PanelMutilGroupLinkBean groupLinkBean = (PanelMutilGroupLinkBean) result.obj;
                mParentRules = groupLinkBean.getParentRules();
                GroupMutilExprBean groupMutilExprBean = groupLinkBean.getMultiGroup();
                initDeviceItem(groupMutilExprBean);

                break;
            case 1006:
                result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.error);
                break;
            case 1007:
                // The toast reports whatever state the view's switch already shows.
                String sucess = mView.mutilCheck() ? (mContext.getString(com.tuya.smart.panel.R.string.ty_device_bind_status_enable)) : (mContext.getString(com.tuya.smart.panel.R.string.ty_device_bind_status_disable));
                ToastUtil.shortToast(mContext, sucess);
                break;
            case 1008:
                ToastUtil.shortToast(mContext, com.tuya.smart.panel.R.string.fail);
                // After a failed enable or disable, the view's switch is flipped back, undoing the
                // user's toggle.
                mView.updateMutilCheck(mView.mutilCheck() ? false : true);
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * 是否联动自动化
     */
    public boolean isAutomationState() {
        // Returns true when the group is tied to parent rules, and shows an information dialog as
        // a side effect. changState then refuses the toggle.
        if (mParentRules != null && mParentRules.size() != 0) {
            FamilyDialogUtils.showConfirmDialog(mContext, "", mContext.getString(com.tuya.smart.panel.R.string.ty_device_bind_auto_error), mContext.getString(com.tuya.smart.panel.R.string.Confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                }

                @Override
                public void onCancelClick() {
                }
            });
            return true;
        }
        return false;

    }

    /**
     * 弹出重命名弹框
     */
    public void showRenameDialog() {
        // Renaming needs at least two entries; otherwise only a hint toast appears.
        if (mGroupDetailBeans.size() <= 1) {
            ToastUtil.shortToast(mContext, com.tuya.smart.panel.R.string.ty_device_add_link_device_tip);
        } else {
            FamilyDialogUtils.InputDialogListener listener = new FamilyDialogUtils.InputDialogListener() {
                @Override
                public void onCancel() {
                    hindKeybord();
                }

                @Override
                public boolean onConfirm(String titleName) {
                    hindKeybord();
                    // Empty names and names over 15 characters are rejected with a toast. "Living
                    // room lights" has 18 characters and is refused. The listener returns true in
                    // every case.
                    if (TextUtils.isEmpty(titleName)) {
                        ToastUtil.shortToast(mContext, com.tuya.smart.panel.R.string.ty_device_name_not_empty);
                    } else {
                        if (titleName.length() > 15) {
                            ToastUtil.shortToast(mContext, com.tuya.smart.panel.R.string.ty_device_mutil_name_limit);
                        } else {
                            mView.updateMutilName(titleName);
                            // The new name reaches the server only while the group still has more
                            // than one entry.
                            if (mGroupDetailBeans.size() > 1)
                                saveData();
                        }
                    }
                    return true;
                }
            };
            FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(com.tuya.smart.panel.R.string.ty_device_bind_multi_control_group_name), ""
                    , mView.mutilGroupName(), mContext.getString(R.string.cancel)
                    , mContext.getString(R.string.save), listener);
        }

    }

    /**
     * 显示重启弹框
     */
    public void showtRestartDialog(String error) {

        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), error, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                saveData();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    public void hindKeybord() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 保存数据
     */
    public void saveData() {
        // The request is sent first; the switch is then set from the entry count alone, on for two
        // or more entries and off otherwise.
        mDevMultiLinkModel.saveMutilControlSwitch(getJsonData());
        if (mGroupDetailBeans == null) {
            mView.updateMutilCheck(false);
        } else {
            if (mGroupDetailBeans.size() <= 1) {
                mView.updateMutilCheck(false);
            } else {
                mView.updateMutilCheck(true);
            }
        }
    }

    /**
     * 改变switch开关状态
     */
    public void changState(boolean isChecked) {
        // With one entry or none, the view's switch is reverted by passing the opposite of
        // isChecked, and a hint is toasted. It is also reverted when automation rules block the
        // change. Otherwise the model is asked to enable or disable mutilGroupId, answering with
        // 1007 or 1008.
        if (mGroupDetailBeans.size() <= 1) {
            mView.updateMutilCheck(isChecked ? false : true);
            ToastUtil.shortToast(mContext, com.tuya.smart.panel.R.string.ty_device_add_link_device_tip);
        } else {
            if (isAutomationState()) {
                mView.updateMutilCheck(isChecked ? false : true);
            } else {
                if (isChecked) {
                    mDevMultiLinkModel.enableMutilControlSwitch(mutilGroupId);
                } else {
                    mDevMultiLinkModel.disableMutilControlSwitch(mutilGroupId);
                }
            }
        }

    }

    /**
     * Reuses one GroupExprBean filled with the view's group name, mutilGroupId and group type 1.
     * Details are included only for two or more entries and are null otherwise.
     */
    private synchronized String getJsonData() {
        if (mGroupExprBean == null) {
            mGroupExprBean = new GroupExprBean();
        }
        mGroupExprBean.setGroupName(mView.mutilGroupName());
        mGroupExprBean.setId(mutilGroupId);
        mGroupExprBean.setGroupType(1);
        //有数据更新 否则 恢复初始数据
        if (mGroupDetailBeans.size() > 1) {
            mGroupExprBean.setGroupDetailBeans(mGroupDetailBeans);
        } else {
            mGroupExprBean.setGroupDetailBeans(null);
        }
        return JSON.toJSONString(mGroupExprBean);
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then the model.
        super.onDestroy();
        mDevMultiLinkModel.onDestroy();
    }
}
