/*
 * Builds the list shown after a scan-based configuration finishes, from two JSON extras on the
 * launching Activity's intent: devices that were activated and devices that failed to bind. Each
 * entry becomes a DevConfigFacadeBean, with activated devices first and failures after. Entries
 * are deduplicated by device id, so a failure whose id already appeared as activated is dropped.
 * The finished list goes to the view in a single call.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeScanBindSuccessPresenter extends BindDeviceSuccessPresenter {

    public FreeScanBindSuccessPresenter(Context context,
                                        IBindDeviceSuccessView view) {
        super(context, view);
    }


    @Override
    public void updateDevList() {
        // mContext is cast to Activity, so this presenter must be built with an Activity; the keys
        // match the extras FreeScanConfigPresenter.gotoConfigCompleteActivity writes, and that
        // method skips a key when its list is empty, so either list can come back null here.
        List<DeviceBean> mActivedBeanList = JSONArray.parseArray(((Activity) mContext).getIntent().getStringExtra("activedBeansJson"), DeviceBean.class);
        List<ConfigErrorRespBean> mUnbindBeanList = JSONArray.parseArray(((Activity) mContext).getIntent().getStringExtra("unBindBeansJson"), ConfigErrorRespBean.class);
        List<DevConfigFacadeBean> devConfigRespBeans = new ArrayList<>();
        // Keyed by device id so the first bean seen for an id wins: with activated "a" and a
        // failure also for "a", only the activated row is kept.
        Map<String, DevConfigFacadeBean> deviceConfigMap = new HashMap<>();
        if (null != mActivedBeanList && mActivedBeanList.size() > 0) {
            if (null != mActivedBeanList && mActivedBeanList.size() > 0) {
                for (DeviceBean deviceBean : mActivedBeanList) {
                    if (!deviceConfigMap.containsKey(deviceBean.getDevId())) {
                        DevConfigFacadeBean bean = new DevConfigFacadeBean();
                        bean.setDevId(deviceBean.getDevId());
                        bean.setIconUrl(deviceBean.getIconUrl());
                        bean.setName(deviceBean.getName());
                        devConfigRespBeans.add(bean);
                        deviceConfigMap.put(deviceBean.getDevId(), bean);
                    }
                }
            }
        }

        // Failure rows also carry the error message (as failStatus) and the error code, which
        // activated rows leave unset.
        if (null != mUnbindBeanList && mUnbindBeanList.size() > 0) {
            for (ConfigErrorRespBean respBean : mUnbindBeanList) {
                if (!deviceConfigMap.containsKey(respBean.getId())) {
                    DevConfigFacadeBean bean = new DevConfigFacadeBean();
                    bean.setName(respBean.getName());
                    bean.setFailStatus(respBean.getErrorMsg());
                    bean.setIconUrl(respBean.getIconUrl());
                    bean.setDevId(respBean.getId());
                    bean.setErrorCode(respBean.getErrorCode());
                    devConfigRespBeans.add(bean);
                    deviceConfigMap.put(respBean.getId(), bean);
                }
            }
        }

        // The view gets one list in insertion order, activated devices first, then failures.
        mView.updateDevList(devConfigRespBeans);
    }

}
