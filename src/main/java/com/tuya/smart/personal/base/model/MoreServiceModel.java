package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.personal.base.bean.ServiceBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the more-services page, made from the cloud's third-party services.
 */
public interface MoreServiceModel {
    List<ServiceBean> getServiceBeans(Context context, ArrayList<ThirdIntegrationBean> thirdIntegrationBeans);

    /**
     * The service of the order list, if the cloud offers one.
     */
    ThirdIntegrationBean hasOrderList(List<ThirdIntegrationBean> thirdIntegrationBeans);
}
