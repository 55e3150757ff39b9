/*
 * Keeps a cache of warning entries, at most one per device, for the current family, and attaches
 * them to home-page device items. requestWarnData fetches the full list from the server and
 * replaces the cache on success. A pushed warning message replaces the entry for its device.
 * Opening a device panel reports that device's warning as read, and once the server confirms, the
 * entry is dropped. Every cache change fires EventSender.notifyWarnDataUpdate so the UI can call
 * facadeWarnInfo again. The constructor registers the panel listener, and onDestroy undoes all
 * registrations.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.WarnMessageBean;
import com.tuya.smart.homepage.bean.WarnBean;
import com.tuya.smart.homepage.business.WarnBusiness;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WarnManager {

    /**
     * -1 means the warning listener has not yet been registered for any family. onDestroy resets
     * it so the next request registers again.
     */
    private long mFamilyIdWhenRequest = -1;

    private OnPanelOpenListener mPanelOpenListener = new OnPanelOpenListener() {
        @Override
        public void onOpenPanel(String devId, long groupId) {
            // Opens that carry only a group id are ignored, since warnings are keyed by device.
            if (!TextUtils.isEmpty(devId)) {
                notifyServerWarnRead(devId);
            }
        }
    };

    /**
     * IWarningMsgListener 这个是告警消息，告警消息后，来这个回调
     */
    private IWarningMsgListener mWarningListener = new IWarningMsgListener() {
        @Override
        public void onWarnMessageArrived(WarnMessageBean warnMessageBean) {
            WarnBean warnBean = new WarnBean();
            warnBean.setDevId(warnMessageBean.getDevId());
            // The entry's id is the last product warning id. That id is later sent back when
            // marking the warning read.
            warnBean.setId(warnMessageBean.getLastProdWarnId());
            warnBean.setLatestWarnTime(warnMessageBean.getLatestWarnTime());
            warnBean.setWarnLevel(warnMessageBean.getWarnLevel());
            L.e("homedata","IWarningMsgListener "+warnBean);
            WarnBean curDes = findWarnBean(warnMessageBean.getDevId());
            // Removing the old entry first keeps a single entry per device. The new one is
            // appended at the end.
            if (curDes != null) {
                mWarnList.remove(curDes);
            }
            mWarnList.add(warnBean);
            EventSender.notifyWarnDataUpdate();
        }
    };

    private Business.ResultListener<ArrayList<WarnBean>> mListener = new Business.ResultListener<ArrayList<WarnBean>>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, ArrayList<WarnBean> warnBeans, String s) {

        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, ArrayList<WarnBean> warnBeans, String s) {
            // The server list replaces the cache wholesale, including pushed entries. A failure
            // leaves the cache untouched.
            mWarnList.clear();
            mWarnList.addAll(warnBeans);
            EventSender.notifyWarnDataUpdate();
        }
    };


    /**
     * Copy-on-write, so the scans in findWarnBean and facadeWarnInfo do not throw while callbacks
     * add or remove entries.
     */
    private List<WarnBean> mWarnList = new CopyOnWriteArrayList<>();

    private WarnBusiness mWarnBusiness;
    private AbsFamilyService mAbsFamilyService;
    private AbsPanelCallerService mAbsPanelCallerService;


    WarnManager() {
        mWarnBusiness = new WarnBusiness();
        // If the panel caller service is absent, panel opens are never observed and warnings are
        // never reported as read.
        mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.registerPanelOpenListener(mPanelOpenListener);
        }
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }


    private void notifyServerWarnRead(String devId) {
        WarnBean warnBean = findWarnBean(devId);
        // Only devices with a cached warning are reported. The request uses the family service's
        // current home id and the logged-in user's uid.
        if (warnBean != null && mAbsFamilyService != null) {
            mWarnBusiness.warnRead(mAbsFamilyService.getCurrentHomeId(), devId, warnBean.getId(), TuyaHomeSdk.getUserInstance().getUser().getUid(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // The entry leaves the cache only after the server confirms. On failure it
                    // stays visible.
                    updateWarnDataByRead(devId);
                }
            });
        }
    }

    private void updateWarnDataByRead(String devId) {
        WarnBean warnBean = findWarnBean(devId);
        if (warnBean != null) {
            mWarnList.remove(warnBean);
            EventSender.notifyWarnDataUpdate();
        }
    }

    private WarnBean findWarnBean(String devId) {
        WarnBean desBean = null;
        for (WarnBean warnBean : mWarnList) {
            // Returns the first entry for the device, or null. devId must not be null, since
            // equals is called on it.
            if (devId.equals(warnBean.getDevId())) {
                desBean = warnBean;
                break;
            }
        }
        return desBean;
    }

    public void requestWarnData(long familyId) {
        // The push listener is registered only when the family id changes, so repeated requests
        // for one family do not add it again. It goes to whatever home the family service holds at
        // that moment. The list itself is fetched on every call.
        if (familyId != mFamilyIdWhenRequest) {
            if (mAbsFamilyService != null && mAbsFamilyService.getTuyaHome() != null) {
                mAbsFamilyService.getTuyaHome().registerProductWarnListener(mWarningListener);
            }
            mFamilyIdWhenRequest = familyId;
        }
        mWarnBusiness.warnList(familyId, mListener);
    }

    public void facadeWarnInfo(List<HomeItemUIBean> beans) {
        for (HomeItemUIBean uiBean : beans) {
            // Only device items are touched, and group items keep whatever monitor bean they had.
            // A device with no cached warning has its monitor bean cleared to null.
            if (ConfigUtil.isDevice(uiBean.getId())){
                String devId = ConfigUtil.parseDevIdFromUIBeanId(uiBean.getId());
                WarnBean warnBean = findWarnBean(devId);
                if (warnBean != null) {
                    MonitorUIBean monitorUIBean = new MonitorUIBean();
                    monitorUIBean.setLevel(warnBean.getWarnLevel());
                    monitorUIBean.setTimeStamp(warnBean.getLatestWarnTime());
                    monitorUIBean.setWornId(warnBean.getDevId());
                    uiBean.setMonitorUIBean(monitorUIBean);
                } else {
                    uiBean.setMonitorUIBean(null);
                }
            }
        }
    }

    public void onDestroy() {
        // Unregisters the same listener instances that were registered, then releases the business
        // object. The cached list is not cleared.
        if (mAbsPanelCallerService != null){
            mAbsPanelCallerService.unregisterPanelOpenListener(mPanelOpenListener);
        }
        if (mAbsFamilyService != null && mAbsFamilyService.getTuyaHome() != null) {
            mAbsFamilyService.getTuyaHome().unRegisterProductWarnListener(mWarningListener);
        }
        if (mWarnBusiness != null) {
            mWarnBusiness.onDestroy();
        }
        mFamilyIdWhenRequest = -1;
    }

}
