/*
 * Handles taps from the family home list: a switch tap toggles a device's or group's main switch,
 * and a shortcut tap on a dp opens an enum or number chooser, or sends a bool dp straight away. A
 * shortcut tap first looks up the dp's parse bean under the parent item, then checks the switch
 * state, so that dps are blocked while the switch status is 2. Both choosers report back through
 * one shared OnShortcutConfirmExListener, whose admin flag is set just before each chooser is
 * created. clientDpOperate then routes each command to the device or group path. The model is
 * bound to the FamilyHomeDataManager given to the constructor.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;
import com.tuya.smart.homepage.shortcut.EnumChooseManager;
import com.tuya.smart.homepage.shortcut.NumChooseManager;
import com.tuya.smart.homepage.view.api.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.view.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.utils.ToastUtil;

public class DpStatusPresenter extends BasePresenter {

    private static final String TAG = "DpStatusPresenter";
    private Activity mActivity;
    private IFamilyHomeListFragmentView mView;
    private DpStatusModel mDpStatusModel;

    /**
     * One listener serves both choosers, so its admin flag holds whatever value the most recent
     * shortcut tap set.
     */
    private OnShortcutConfirmExListener mOnShortcutConfirmListener = new OnShortcutConfirmExListener();
    private NumChooseManager mValueChooseManager;
    private EnumChooseManager mEnumChooseManager;

    DpStatusPresenter(Activity context, IFamilyHomeListFragmentView view, FamilyHomeDataManager familyHomeDataManager) {
        super(context);
        mActivity = context;
        mView = view;
        mDpStatusModel = new DpStatusModel(context);
        mDpStatusModel.setFamilyHomeDataManager(familyHomeDataManager);
    }


    /**
     * Linear scan that returns the first bean whose dp id matches, or null when none match; dpId
     * must not be null.
     */
    private static IDpParseBean getDpParseBean(IClientParseBean deviceOperateBean, String dpId) {
        IDpParseBean dpParseBean = null;
        for (Object bean : deviceOperateBean.getDpParseBeanList()) {
            IDpParseBean curBean = (IDpParseBean) bean;
            if (dpId.equals(curBean.getDpId())) {
                dpParseBean = curBean;
                break;
            }
        }
        return dpParseBean;
    }

    /**
     * data.getParentId() is the uiId of the owning device or group, and data.getId() is the dp id;
     * a parse bean must exist for that parent.
     */
    public void onDeviceShortcutsClick(HomeItemDeviceUiBean data, boolean isAdmin) {
        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(data.getParentId());
        IDpParseBean dpOperateBean = getDpParseBean(deviceOperateBean, data.getId());
        // With a switch, only non-switch dps are blocked at status 2, so the switch dp itself can
        // still be sent; for example, with switch dp "1", tapping dp "3" shows the toast and
        // returns. Without a switch, every dp is blocked at status 2.
        if (deviceOperateBean.hasSwitch()) {
            if (dpOperateBean != null && !deviceOperateBean.getSwitchDpId().equals(dpOperateBean.getDpId())) {
                if (deviceOperateBean.getSwitchStatus() == 2) {
                    mView.showToast(mActivity.getString(R.string.devicelist_noopen));
                    return;
                }
            }
        } else {
            if (deviceOperateBean.getSwitchStatus() == 2) {
                mView.showToast(mActivity.getString(R.string.devicelist_noopen));
                return;
            }
        }
        if (dpOperateBean != null) {
            switch (dpOperateBean.getType()) {
                case "enum":
                    IEnumDpParseBean enumDpParseBean = (IEnumDpParseBean) dpOperateBean;
                    mOnShortcutConfirmListener.setCurrentFamilyIsAdmin(isAdmin);
                    // The chooser is created and then given the same parent id and bean through
                    // updateData; its confirm comes back through onConfirm.
                    mEnumChooseManager = new EnumChooseManager(mActivity, data.getParentId(), enumDpParseBean, mOnShortcutConfirmListener);
                    mEnumChooseManager.updateData(data.getParentId(), enumDpParseBean);
                    break;
                case "value":
                    INumDpParseBean numDpParseBean = (INumDpParseBean) dpOperateBean;
                    mOnShortcutConfirmListener.setCurrentFamilyIsAdmin(isAdmin);
                    mValueChooseManager = new NumChooseManager(mActivity, data.getParentId(), numDpParseBean, mOnShortcutConfirmListener);
                    mValueChooseManager.updateData(data.getParentId(), numDpParseBean);
                    break;
                case "bool":
                    // A bool dp needs no chooser, so its getDps command is sent at once.
                    clientDpOperate(data.getParentId(), dpOperateBean.getDps(), isAdmin);
                    break;
            }
        } else {
            L.e(TAG, "onSubItemClick device can not found data.");
        }
    }

    public void onSwitchClick(HomeItemUIBean bean, boolean isAdmin) {
        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(bean.getId());
        if (deviceOperateBean != null) {
            IDpParseBean switchDpBean = deviceOperateBean.getSwitchDpParseBean();
            String newStatus = switchDpBean.getDps();
            if (bean.isGroup()) {
                dpGroupOperate(bean.getId(), newStatus, isAdmin);
            } else {
                dpDevOperate(bean.getId(), newStatus);
            }
        } else {
            L.d("nimbus", "onSwitchClick can not found data.");
        }
    }

    /**
     * Routes by uiId kind: device ids and group ids go to their own paths, and anything else is
     * only logged.
     */
    private void clientDpOperate(String uiId, String dps, boolean isAdmin) {
        if (HomeItemUIBean.isDevice(uiId)) {
            dpDevOperate(uiId, dps);
        } else if (HomeItemUIBean.isGroup(uiId)) {
            dpGroupOperate(uiId, dps, isAdmin);
        } else {
            L.e(TAG, "unknown operate uiId, " + uiId);
        }
    }

    private void dpDevOperate(String uiBeanId, String dps) {
        // Only a -2 result from the model shows the env_wrong_tip toast.
        if (-2 == mDpStatusModel.requestDpOperate(uiBeanId, dps)) {
            ToastUtil.showToast(mActivity, com.tuyasmart.stencil.R.string.env_wrong_tip);
        }
    }

    private void dpGroupOperate(String uiBeanId, String dps, boolean isAdmin) {
        GroupDpsDeal dpsDeal = new GroupDpsDeal(mActivity, mDpStatusModel, dps, uiBeanId, isAdmin);
        dpsDeal.onDeal(mDpStatusModel.getOriginalData(uiBeanId));
    }

    /**
     * Kept as an inner class so that onConfirm can call the presenter's clientDpOperate.
     */
    class OnShortcutConfirmExListener implements BaseShortcutManager.OnShortcutConfirmListener {

        boolean isCurrentFamilyIsAdmin = false;

        private OnShortcutConfirmExListener() {}

        public void setCurrentFamilyIsAdmin(boolean isAdmin) {
            isCurrentFamilyIsAdmin = isAdmin;
        }

        @Override
        public void onConfirm(String uiBeanId, String dps) {
            // uiBeanId is the parent id the chooser was created with.
            clientDpOperate(uiBeanId, dps, isCurrentFamilyIsAdmin);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the model's resources when the presenter is destroyed.
        if (null != mDpStatusModel) {
            mDpStatusModel.onDestroy();
        }
    }

}
