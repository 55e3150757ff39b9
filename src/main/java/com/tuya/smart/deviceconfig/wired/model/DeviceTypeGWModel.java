/*
 * Finds gateways on the local network through the home SDK's gateway searcher, then looks up each
 * gateway's product name and icon. requestGatewayDevList registers a listener that reports each
 * newly found gateway with MSG_GET_GATEWAY_LIST_SUCC. It skips gateways already in the current
 * home or already reported. requestGwInfo builds a GwInfoBean for one gateway and appends it to
 * the getGwInfoList list whatever the lookup's outcome. onDestroySearcher or onDestroy unregisters
 * the search listener.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusniess;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取网关列表
 */
public class DeviceTypeGWModel extends BaseModel implements IDeviceTypeGWModel {

    /**
     * Set only by requestGatewayDevList and null until then, which is why the destroy methods
     * check it.
     */
    protected ITuyaGwSearcher mTuyaGwSearcher;
    /**
     * Gateways already reported during this search, used to drop repeated sightings by gateway id.
     */
    private List<HgwBean> mHgwBeanList;
    private List<GwInfoBean> mGwInfoBeanList;
    private ConfigBusniess mBusiness;

    public final static int MSG_GET_GATEWAY_LIST_SUCC = 103;
    public final static int MSG_GET_GATEWAY_LIST_FAIL = 104;

    public final static int MSG_GET_GATEWAY_INFO_SUCC = 107;
    public final static int MSG_GET_GATEWAY_INFO_FAIL = 108;

    public DeviceTypeGWModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mHgwBeanList = new ArrayList<>();
        mGwInfoBeanList = new ArrayList<>();
        mBusiness = new ConfigBusniess();
    }

    @Override
    public List<GwInfoBean> getGwInfoList() {
        return mGwInfoBeanList;
    }

    @Override
    public void requestGatewayDevList() {
        // Each call creates a new searcher and stores it in the field that the destroy methods
        // unregister.
        mTuyaGwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher();
        mTuyaGwSearcher.registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean hgwBean) {
                // The current home id comes from the family service, which is looked up by its
                // interface name.
                AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                long homeId = mFamilyServiceImpl.getCurrentHomeId();
                List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
                for (DeviceBean deviceBean : list) {
                    // A gateway whose id matches a device already in the current home is ignored
                    // and not reported.
                    if (deviceBean.getDevId().equals(hgwBean.getGwId())) return;
                }

                if (hgwBean != null) {
                    if (mHgwBeanList != null) {
                        for (HgwBean bean : mHgwBeanList) {
                            // Matching is by gateway id, so a gateway seen again during the search
                            // is reported only once.
                            if (bean != null && bean.getGwId().equals(hgwBean.getGwId())) {
                                return;
                            }
                        }

                        mHgwBeanList.add(hgwBean);
                    }
                    // The found gateway itself is sent as the message payload.
                    resultSuccess(MSG_GET_GATEWAY_LIST_SUCC, hgwBean);
                }
            }
        });
    }

    @Override
    public void requestGwInfo(HgwBean hgwBean) {
        final GwInfoBean gwInfoBean = new GwInfoBean();
        // The product key serves both as the bean's id and as the key for the product lookup.
        gwInfoBean.setId(hgwBean.getProductKey());
        gwInfoBean.setHgwBean(hgwBean);
        mBusiness.getProductInfo(hgwBean.getProductKey(), null, null, new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String apiName) {
                // The bean is still added, without a name or icon. The list therefore gains one
                // entry per requestGwInfo call whether the lookup succeeds or fails.
                mGwInfoBeanList.add(gwInfoBean);
                resultError(MSG_GET_GATEWAY_INFO_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String apiName) {
                // A null product leaves name and icon unset but still counts as success.
                if (productInfoBean != null) {
                    gwInfoBean.setIcon(productInfoBean.getIcon());
                    gwInfoBean.setName(productInfoBean.getName());
                }
                mGwInfoBeanList.add(gwInfoBean);
                resultSuccess(MSG_GET_GATEWAY_INFO_SUCC, null);
            }
        });
    }

    @Override
    public void onDestroySearcher() {
        // Stops search callbacks but leaves the business object alone, unlike onDestroy.
        if (mTuyaGwSearcher != null) {
            mTuyaGwSearcher.unRegisterGwSearchListener();
        }
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();

        if (mTuyaGwSearcher != null) {
            mTuyaGwSearcher.unRegisterGwSearchListener();
        }
    }

}
