/*
 * Forwards family events to other modules. Each method looks up a service by its interface class
 * name through MicroServiceManager and calls it. If the lookup returns null because no such
 * service is registered, the event is dropped with no error.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.homepage.api.AbsHomepageService;

public class FamilyActionBusiness {

    /**
     * 通知首页新建家庭成功
     */
    public void sendAddFamilyEvent() {
        AbsHomepageService service = (AbsHomepageService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsHomepageService.class.getName());
        // Fires only after a home was created; the homepage service is told with no arguments.
        if (service != null) {
            service.onCreateFamilySuccess();
        }

    }

    /**
     * 通知家庭位置变化
     */
    public void sendChangeFamilyLocationEvent(long mHomeId, double currentLatitude, double currentLongitude,
                                              String mCountry, String mProvince, String mCity, String mAddress){
        AbsDashboardService service = (AbsDashboardService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDashboardService.class.getName());

        if (service != null){
            // The home id parameter is not forwarded; the dashboard service receives only the
            // coordinates and the address parts.
            service.onFamilyLocationChanged(currentLatitude, currentLongitude, mCountry, mProvince, mCity, mAddress);
        }
    }
}
