/*
 * Builds the flat list shown on the home device page from device beans, and decides whether a bean
 * shows a switch control.
 */
package com.tuya.smart.homepage.view.classic.utils;

import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemUIUtil {

    private ItemUIUtil() {
    }

    /**
     * Splits beans by isShare into owned and shared, keeping input order within each group.
     * Example: [own A, shared B, own C] becomes A, C, share tip, B, last tip. An empty input gives
     * an empty placeholder plus the last tip, so the result always has at least two entries. A
     * null input throws.
     */
    public static List<IHomeUIItem> generateShownData(List<HomeItemUIBean> itemUIBeanList) {
        List<IHomeUIItem> tempData = new ArrayList<>();
        if (!itemUIBeanList.isEmpty()) {
            List<HomeItemUIBean> myDevList = new ArrayList<>();
            List<HomeItemUIBean> othersDevList = new ArrayList<>();
            for (HomeItemUIBean uiBean : itemUIBeanList) {
                if (uiBean.isShare()) {
                    othersDevList.add(uiBean);
                } else {
                    myDevList.add(uiBean);
                }
            }

            tempData.addAll(myDevList);
            if (!othersDevList.isEmpty()) {
                tempData.add(new HomeUIShareTip());
                tempData.addAll(othersDevList);
            }

        } else {
            tempData.add(new HomeUIEmpty());
        }
        tempData.add(new HomeUILastTip());
        return tempData;
    }

    public static boolean isShowSwitch(HomeItemUIBean bean) {
        // True only when the switch status is non-zero and no monitor bean is attached.
        return bean.getSwitchStatus() != 0 && bean.getMonitorUIBean() == null;
    }
}
