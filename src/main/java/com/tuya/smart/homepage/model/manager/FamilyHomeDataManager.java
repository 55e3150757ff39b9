package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The items of the home's list: the current home's groups, then its devices (DevDataManager,
 * GroupDataManager), made again on each analysis and told to the home's model; from an item, the
 * device or group it shows. The one the home page made last is the instance others reach.
 */
public class FamilyHomeDataManager {

    public interface OnDataGetListener {
        ITuyaHome getCurrentTuyaHome();

        List<HomeItemUIBean> getUIBeanList();

        boolean isSubItemShown(String id);

        void notifyDataChanged(boolean hasErrorDevice);

        void requestBLEPermission();

        boolean isBLEOpen();

        boolean isBLEPermissionAllowed();

        boolean isAdmin();
    }

    private static FamilyHomeDataManager sInstance;

    private final OnDataGetListener mListener;
    private final DevDataManager mDevDataManager = new DevDataManager();
    private final GroupDataManager mGroupDataManager = new GroupDataManager();
    private final List<HomeItemUIBean> mUIBeanList = new CopyOnWriteArrayList<>();

    public static FamilyHomeDataManager getInstance() {
        return sInstance;
    }

    public FamilyHomeDataManager(OnDataGetListener listener) {
        mListener = listener;
        mDevDataManager.setDataListener(listener);
        mGroupDataManager.setDataListener(listener);
        sInstance = this;
    }

    public void analysisData() {
        List<HomeItemUIBean> uiBeans = new ArrayList<>(mGroupDataManager.analysis());
        uiBeans.addAll(mDevDataManager.analysis());
        mUIBeanList.clear();
        mUIBeanList.addAll(uiBeans);
        mListener.notifyDataChanged(mDevDataManager.hasErrorClient() || mGroupDataManager.hasErrorClient());
    }

    public List<HomeItemUIBean> getUIBeanList() {
        return mUIBeanList;
    }

    /**
     * The device or group an item shows; null when it is gone.
     */
    public Object getClickData(HomeItemUIBean uiBean) {
        return getOriginalDataByUIId(uiBean.getId());
    }

    public Object getOriginalDataByUIId(String uiBeanId) {
        if (mDevDataManager.isThisID(uiBeanId)) {
            return mDevDataManager.getClickOriginalData(uiBeanId);
        }
        if (mGroupDataManager.isThisID(uiBeanId)) {
            return mGroupDataManager.getClickOriginalData(uiBeanId);
        }
        return null;
    }

    public IClientParseBean getDeviceParseBean(String uiBeanId) {
        Object data = getOriginalDataByUIId(uiBeanId);
        if (data instanceof DeviceBean) {
            return mDevDataManager.getDeviceParseBean((DeviceBean) data);
        }
        if (data instanceof GroupBean) {
            return mGroupDataManager.getDeviceParseBean((GroupBean) data);
        }
        return null;
    }

    /**
     * Shows all shortcuts of the clicked item (or hides them); the other items given hide theirs.
     * Whether an item changed.
     */
    public boolean updateShownData(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        boolean changed = false;
        for (HomeItemUIBean uiBean : mUIBeanList) {
            boolean shown = uiBean.isShowAllSubItems();
            if (uiBean.getId().equals(clickBean.getId())) {
                shown = isShown;
            } else if (updateBeans != null && updateBeans.contains(uiBean)) {
                shown = false;
            }
            if (shown != uiBean.isShowAllSubItems()) {
                uiBean.setShowAllSubItems(shown);
                changed = true;
            }
        }
        return changed;
    }

    public void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
