/*
 * Subclasses supply accessors for one kind of client; analysis filters and sorts those clients and
 * turns them into HomeItemUIBeans, and also records whether any client has a nonzero error code so
 * FamilyHomeDataManager can report it. setDataListener must run before analysis, because each item
 * reads its expanded state from the listener. Both services are found once per instance, when it
 * is built.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.action.BLEBusiness;
import com.tuya.smart.homepage.view.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Makes the items of the home's list from one kind of client (devices or groups) of the current
 * home: each legal client gives an item with its title, icon, online state, rooms, status line and,
 * when the device service parses it, its switch and shortcuts; items come in the home's order.
 */
public abstract class AbsHomeDataManager<T> {
    /**
     * Both services are looked up through MicroServiceManager by the name of their abstract class,
     * once, when the instance is built.
     */
    protected AbsFamilyService mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
            .findServiceByInterface(AbsFamilyService.class.getName());
    protected AbsDeviceService mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance()
            .findServiceByInterface(AbsDeviceService.class.getName());
    protected BLEBusiness mBLEBusiness = new BLEBusiness();
    protected FamilyHomeDataManager.OnDataGetListener mDataListener;
    /**
     * Set by each analysis; false before the first one.
     */
    private boolean mHasErrorClient;

    void setDataListener(FamilyHomeDataManager.OnDataGetListener dataListener) {
        mDataListener = dataListener;
    }

    public abstract List<T> getOriginalDataList();

    public abstract T getOriginalDataById(Object id);

    public abstract String generateUIBeanID(T data);

    public abstract List<String> generateIdList();

    public abstract T getClickOriginalData(String uiBeanId);

    public abstract boolean isThisID(String uiBeanId);

    public abstract Object parseClientId(String uiBeanId);

    public abstract String getClientId(T data);

    protected abstract long getErrorCode(T data);

    protected abstract boolean isOnline(T data);

    protected abstract boolean isUpdating(T data);

    protected abstract String getIconUrl(T data);

    protected abstract int getRoomSortId(T data);

    protected abstract int getAllClientSortId(T data);

    protected abstract boolean isShare(T data);

    protected abstract String getTitle(T data);

    protected abstract long getActiveTime(T data);

    protected abstract void updateDataRoomBelongs(HomeItemUIBean uiBean, T data);

    protected abstract IClientParseBean updateDeviceParseBean(T data);

    protected abstract void updateHomeBeanByDpsChange(T data, IClientParseBean deviceOperateBean, HomeItemUIBean uiBean);

    protected abstract IClientParseBean getDeviceParseBean(T data);

    protected abstract boolean isClientBLEAndOffline(T data);

    protected abstract boolean isDataLegal(T data);

    /**
     * The items of the legal clients, in the home's order (the earliest added first among equals).
     */
    List<HomeItemUIBean> analysis() {
        // Clients that fail isDataLegal are dropped before sorting, so they never get an item.
        final List<T> clients = new ArrayList<>();
        for (T data : getOriginalDataList()) {
            if (isDataLegal(data)) {
                clients.add(data);
            }
        }
        Collections.sort(clients, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                // Sorts by the home-wide sort id, with ties broken by active time, smaller first.
                // Example: ids 2, 1, 1 with times 50, 30, 10 come out as (1,10), (1,30), (2,50).
                int order = Integer.compare(getAllClientSortId(a), getAllClientSortId(b));
                return order != 0 ? order : Long.compare(getActiveTime(a), getActiveTime(b));
            }
        });
        // Reset on each run so that an error from an earlier list does not carry over.
        mHasErrorClient = false;
        List<HomeItemUIBean> uiBeans = new ArrayList<>();
        for (T data : clients) {
            HomeItemUIBean uiBean = new HomeItemUIBean();
            uiBean.setId(generateUIBeanID(data));
            uiBean.setTitle(getTitle(data));
            uiBean.setIconUrl(getIconUrl(data));
            // Online only when isOnline is true and isClientBLEAndOffline is false; isOnline true
            // with isClientBLEAndOffline true shows offline.
            uiBean.setOnline(isOnline(data) && !isClientBLEAndOffline(data));
            uiBean.setShare(isShare(data));
            // Needs mDataListener to be set; it restores whether this id's shortcuts were left
            // expanded.
            uiBean.setShowAllSubItems(mDataListener.isSubItemShown(uiBean.getId()));
            updateDataRoomBelongs(uiBean, data);
            // Must come after setOnline, because the status tip reads the item's online flag.
            updateUIBeanStatusTip(data, uiBean);
            IClientParseBean parseBean = getDeviceParseBean(data);
            // The cached parse bean is used if there is one, else a new one is requested; with
            // neither, the switch and shortcuts are left unset.
            if (parseBean == null) {
                parseBean = updateDeviceParseBean(data);
            }
            if (parseBean != null) {
                updateHomeBeanByDpsChange(data, parseBean, uiBean);
            }
            // The flags are ORed together, so one client with a nonzero error code marks the whole
            // run.
            mHasErrorClient |= getErrorCode(data) != 0;
            uiBeans.add(uiBean);
        }
        return uiBeans;
    }

    /**
     * Whether the last analysis met a client in an error state.
     */
    boolean hasErrorClient() {
        return mHasErrorClient;
    }

    /**
     * Offline, updating, or nothing to say.
     */
    protected void updateUIBeanStatusTip(T data, HomeItemUIBean uiBean) {
        // Offline is checked before updating; an online client that is not updating gets an empty
        // tip, not null.
        if (!uiBean.isOnline()) {
            uiBean.setStatusTip(MicroContext.getApplication().getString(R.string.ty_device_offline));
        } else if (isUpdating(data)) {
            uiBean.setStatusTip(MicroContext.getApplication().getString(R.string.ty_device_updating));
        } else {
            uiBean.setStatusTip("");
        }
    }

    protected void updateHomeItemDpsInfo(IClientParseBean deviceOperateBean, HomeItemUIBean uiBean) {
        // A client without a switch gets 0 as its switch status.
        uiBean.setSwitchStatus(deviceOperateBean.hasSwitch() ? deviceOperateBean.getSwitchStatus() : 0);
    }

    protected void updateHomeItemDisplayDps(IClientParseBean deviceOperateBean, HomeItemUIBean uiBean) {
        // Clearing first keeps repeated calls from adding the same shortcuts twice; each parsed
        // data point adds one sub-item, in the parser's order.
        uiBean.getSubItems().clear();
        for (IDpParseBean dpParseBean : deviceOperateBean.getDpParseBeanList()) {
            uiBean.getSubItems().add(new HomeItemDeviceUiBean(uiBean.getId(), dpParseBean.getDpId()));
        }
    }

    /**
     * A group of a Bluetooth mesh: it has a mesh and is of type 1.
     */
    protected boolean isBleMeshGroup(GroupBean data) {
        // A mesh id alone is not enough; the type must also be 1.
        return !TextUtils.isEmpty(data.getMeshId()) && data.getType() == 1;
    }
}
