/*
 * Builds the more-service screen data from ThirdIntegrationBean entries. getServiceBeans splits
 * the entries by their numeric group with dividerList and gives the first section the
 * recommended-service title and the second the third-party title. It then turns each section's
 * entries into SingleServiceBean items whose URLs carry the client, app and current home ids, and
 * it leaves empty sections out. hasOrderList separately picks the first entry of group "3", a
 * group the sections never include.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.ServiceBean;
import com.tuya.smart.personal.base.bean.SingleServiceBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;

public class MoreServiceModelImpl implements MoreServiceModel {

    /**
     * These four name keys get a fixed event name in changeThirdIntegrationBean; items with any
     * other key get none.
     */
    public static final String KEY_CALL_SERVICE = "personal_push_call_service";
    public static final String KEY_ORDER_LIST = "personal_ipc_service_order_list";
    public static final String KEY_CLOUD_STORAGE = "personal_ipc_service_cloud_storage";
    public static final String KEY_BODY_DETECTION = "personal_ipc_service_body_detection";
    private static final String TAG = "MoreServiceModelImpl";
    private static final String KEY_ECHO = "echo";

    @Override
    public List<ServiceBean> getServiceBeans(Context context, ArrayList<ThirdIntegrationBean> thirdIntegrationBeans) {
        List<List<ThirdIntegrationBean>> list = dividerList(thirdIntegrationBeans);
        List<ServiceBean> beans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ServiceBean bean = new ServiceBean();
            // Section 0 holds group "2" entries and section 1 holds group "1" entries. If only
            // group "1" entries exist, the single bean returned still carries the third-party
            // title.
            if (i == 0) {
                bean.setTitle(
                        MicroContext.getApplication().getString(R.string.more_service_recommand_service));
            } else if (i == 1) {
                bean.setTitle(
                        MicroContext.getApplication().getString(R.string.more_service_thirdparty_service));
            }
            List<SingleServiceBean> beanList = changeThirdIntegrationBean(list.get(i));
            if (beanList.size() > 0) {
                bean.setList(beanList);
                beans.add(bean);
            }
        }
        return beans;

    }

    private List<SingleServiceBean> changeThirdIntegrationBean(List<ThirdIntegrationBean> list) {
        // Without a family service the home id stays 0, and it is still appended as homeId=0.
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long currentHomeId = 0L;
        if (familyService != null) {
            currentHomeId = familyService.getCurrentHomeId();
        }
        List<SingleServiceBean> ret = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ThirdIntegrationBean bean = list.get(i);
            SingleServiceBean beanItem = new SingleServiceBean();
            String remark = bean.getNameKey();
            beanItem.setTag(remark);
            String text = assignmenText(bean);
            beanItem.setTitle(text);
            String icon = bean.getIconV2();
            beanItem.setIcon(icon);
            String url = bean.getUrl();
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            // The parameters are appended after any existing query. For example, "page?a=1"
            // becomes "page?a=1&clientId=…&appId=…&homeId=0" when no family service is found.
            // appId is the app's integer resource written as text.
            builder.appendQueryParameter("clientId", AppGlobals.appId)
                    .appendQueryParameter("appId", String.valueOf(MicroContext.getApplication().getResources().getInteger(R.integer.appId)))
                    .appendQueryParameter("homeId", String.valueOf(currentHomeId));

            uri = builder.build();
            String newUrl = uri.toString();

            beanItem.setUrl(newUrl);
            String show = bean.getIconShow();
            // Only an iconShow of exactly "0" turns discounts off; null or any other value turns
            // them on.
            if (TextUtils.equals(show, "0")) {
                beanItem.setDiscounts(false);
            } else {
                beanItem.setDiscounts(true);
            }
            // The item is added before its event name is set. Because the list holds the same
            // object, the later setter still takes effect.
            ret.add(beanItem);
            if (TextUtils.equals(beanItem.getTag(), KEY_CALL_SERVICE)) {
                beanItem.setEventName("4tsDNeVZ7lGTJU4J9j8rU");
            } else if (TextUtils.equals(beanItem.getTag(), KEY_ORDER_LIST)) {
                beanItem.setEventName("4ovkyonGokhLGe4OWY8zg");
            } else if (TextUtils.equals(beanItem.getTag(), KEY_CLOUD_STORAGE)) {
                beanItem.setEventName("40AcdtBQlxFOM6wJpT1u7");
            } else if (TextUtils.equals(beanItem.getTag(), KEY_BODY_DETECTION)) {
                beanItem.setEventName("43GL3P4fhAgjKrYjqM3Nz");
            }
        }
        return ret;
    }

    private String assignmenText(ThirdIntegrationBean bean) {
        // The title comes from the remark, not from the name key, which serves as the tag.
        return bean.getRemark();
    }

    private List<List<ThirdIntegrationBean>> dividerList(List<ThirdIntegrationBean> list) {
        List<List<ThirdIntegrationBean>> ret = new ArrayList<>();
        ret.add(new ArrayList<ThirdIntegrationBean>());

        ret.add(new ArrayList<ThirdIntegrationBean>());

        // Integer.parseInt throws NumberFormatException on a null or non-numeric group, which
        // aborts the whole call. Groups other than 1 and 2 are dropped. For example, groups "2",
        // "1", "3", "2" give [[first, fourth], [second]].
        for (int i = 0; i < list.size(); i++) {
            ThirdIntegrationBean bean = list.get(i);
            String group = bean.getGroup();
            int groupIndex = Integer.parseInt(group);
            if (groupIndex == 2) {
                ret.get(0).add(bean);
            } else if (groupIndex == 1) {
                ret.get(1).add(bean);
            }
        }
        return ret;
    }

    @Override
    public ThirdIntegrationBean hasOrderList(List<ThirdIntegrationBean> thirdIntegrationBeans) {
        if (thirdIntegrationBeans != null) {
            for (ThirdIntegrationBean thirdIntegrationBean : thirdIntegrationBeans) {
                // Returns the first match in list order. A null list, or one with no group "3"
                // entry, gives null.
                if ("3".equals(thirdIntegrationBean.getGroup())) {
                    return thirdIntegrationBean;
                }
            }
        }
        return null;
    }
}
