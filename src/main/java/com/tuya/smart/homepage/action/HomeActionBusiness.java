/*
 * Opens home-page destinations through the URL router: device configuration, a smart gateway for a
 * device id, the no-family flow and a mesh refresh. Each method builds a route by name, adds any
 * string extras and executes it at once.
 */
package com.tuya.smart.homepage.action;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;

public class HomeActionBusiness {
    public void addDevice(Activity mActivity) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "config_device"));
    }

    public void gotoSmartGateWay(Activity mActivity, String uuid) {
        // The uuid travels under the key "devid".
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "smart_gateway").putString("devid", uuid));

    }

    public void gotoEmptyFamily(Activity activity) {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "familyAction").putString("action", "no_family"));
    }

    public void notifyRequestDeviceDataByUser(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context,"meshAction").putString("action", "meshRefresh"));
    }
}
