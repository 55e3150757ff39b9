/*
 * Adapts the normal OTA presenter for NB devices, counting status 5 as a pending update alongside
 * statuses 1 and 2, which match NEW_UPDATE, UPGRADING and HAS_SEND_COMMAND_FOR_NB_DEVICE in
 * UpgradeStatusEnum. After the base presenter starts an update or refreshes the UI, this class
 * re-checks upgrade info for products with capability 8. It then sets the view's progress, status
 * and text from the status of each entry in the inherited upgradeInfoBeanList. The count, version
 * and tip helpers share the same 1, 2 and 5 rule.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class NBDeviceOTAPresenter extends OTANormalPresenter {


    private static final String TAG = "NBDeviceOTAPresenter";

    public NBDeviceOTAPresenter(Context context, String devId, IOtaUpdateView iView) {
        super(context, devId, iView);
    }

    @Override
    public void otaStart(final int type, String devId, Object objDpsTime) {
        // The base behaviour runs first. Upgrade info is fetched again only when the cached
        // device's product reports capability 8, and nothing more happens if the device or its
        // product is missing.
        super.otaStart(type, devId, objDpsTime);
       DeviceBean deviceBean=TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if(deviceBean != null && deviceBean.getProductBean() != null && deviceBean.getProductBean().getCapability()==8) {
            checkOTAInfo();
        }

    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> list) {
        super.updatingUI(list);
        // Passes the inherited upgradeInfoBeanList field, not the list argument.
        updateNBDeviceUI(upgradeInfoBeanList);
    }

    /**
     * 升级状态为1、2或5时算需要升级
     */
    protected int getNeedUpdateNum(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Example: entries with statuses 0, 1 and 5 give 2, because status 0 is not counted.
        int needUpdateNum = 0;
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                needUpdateNum++;
            }else if(upgradeInfoBean.getUpgradeStatus() == 1){
                needUpdateNum++;
            }
            else if(upgradeInfoBean.getUpgradeStatus() == 5){
                needUpdateNum++;
            }
        }
        return needUpdateNum;
    }

    /**
     * 返回可以升级的版本号
     */
    protected String getSingleVerion() {
        // Returns the version of the first matching entry in list order, or null when no entry is
        // pending.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2 || upgradeInfoBean.getUpgradeStatus() == 5) {
                return upgradeInfoBean.getVersion();
            }
        }
        return null;
    }

    /**
     * 返回当前需要升级的 type
     */
    protected int getUpdatingType() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            // Unlike the other helpers, this matches only statuses 2 and 5, not 1; it returns -1
            // when no entry matches.
            if (upgradeInfoBean.getUpgradeStatus() == 2 || upgradeInfoBean.getUpgradeStatus() == 5) {
                return upgradeInfoBean.getType();
            }
        }
        return -1;
    }

    /**
     * 全部需要升级的文案
     */

    protected String getUpdateTips(int totalNeedUpdate, List<UpgradeInfoBean> upgradeInfoBeans) {
        StringBuilder stringBuilder = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2 || upgradeInfoBean.getUpgradeStatus() == 5) {
                stringBuilder.append(upgradeInfoBean.getTypeDesc());
                stringBuilder.append(mContext.getString(R.string.ota_new_version));//新版本
                stringBuilder.append(":");
                // With two or more pending entries, each block reads type description, new-version
                // label, colon, "V" and version, then the description on its own line. With only
                // one pending entry the "V" and version are left out.
                if (totalNeedUpdate > 1) {
                    stringBuilder.append("V");
                    stringBuilder.append(upgradeInfoBean.getVersion());
                }
                stringBuilder.append("\n");
                stringBuilder.append(upgradeInfoBean.getDesc());
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    public void updateNBDeviceUI(List<UpgradeInfoBean> upgradeInfoBeanList) {
        L.d(TAG, "updateNBDeviceUI");
        // Each matching entry overwrites the view state, so when several entries are 2 or 5 the
        // last one in the list wins. Status 2 sets progress 95 and view status 1; status 5 sets
        // progress 30 and view status 4; other statuses leave the view unchanged.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                currentProgress = 95;
                iView.setCurrentProgress(95);
                iView.setOTAStatus(1);
                iView.setDescription(mContext.getString(R.string.ota_update_nb_upgrading_remind));
            } else if (upgradeInfoBean.getUpgradeStatus() == 5) {
                currentProgress = 30;
                iView.setCurrentProgress(30);
                iView.setOTAStatus(4);
                iView.setDescription(mContext.getString(R.string.ota_update_nb_wait_remind));
            }
        }
    }
}
