/*
 * Handles the reply to an upgrade check and calls back the object from
 * SDKUpgradeMgr.a(upgradeMgr), but only when that object is not null. On success the response is
 * logged and passed to the manager and to UpgradeInfoStore.parse. After that, the value of
 * SDKUpgradeMgr.c selects one of three branches, logged as by versionName, by versionCode and for
 * STB.
 */
package unnamed;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.SDKUpgradeMgr;

/**
 * UpgradeCheck Result Listener
 */
public class UpgradeCheckListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
    final SDKUpgradeMgr upgradeMgr;

    public UpgradeCheckListener(SDKUpgradeMgr mgr) {
        this.upgradeMgr = mgr;
    }

    @Override
    public void onFailure(int code, String errormsg) {
        // The raw HTTP code is used as the return code without combining, so 404 arrives as "404",
        // and it is also passed as the third argument.
        SDKUpgradeMgr.a(upgradeMgr, code);

        if (SDKUpgradeMgr.a(upgradeMgr) != null) {
            SDKUpgradeMgr.a(upgradeMgr).a(String.valueOf(code), errormsg,
                    code);
        }
    }

    @Override
    public void onSuccess(String result) {
        SDKUpgradeMgr.a(upgradeMgr, 0);
        LogEx.b(SDKUpgradeMgr.class.getSimpleName(), "update rsp is :" + result);
        SDKUpgradeMgr.a(upgradeMgr, result);
        UpgradeInfoStore.parse(result, SDKUpgradeMgr.b(upgradeMgr));

        // The success callbacks in the first two branches send return code "0" with an empty
        // message; if c returns anything other than 0, 1 or 2, no callback is made.
        if (SDKUpgradeMgr.c(upgradeMgr) == 0) {
            LogEx.b(SDKUpgradeMgr.class.getSimpleName(),
                    "check update info by versionName");
            final String versionName = SDKUpgradeMgr.a(upgradeMgr, SDKUpgradeMgr.b(upgradeMgr));

            if (SDKUpgradeMgr.a(upgradeMgr) != null && SDKUpgradeMgr.b(upgradeMgr) != null) {
                SDKUpgradeMgr.a(upgradeMgr)
                        .a(String.valueOf(0),
                                "",
                                SDKUpgradeMgr.a(upgradeMgr, versionName,
                                        SDKUpgradeMgr.d(upgradeMgr)));
            }
        } else if (SDKUpgradeMgr.c(upgradeMgr) == 1) {
            LogEx.b(SDKUpgradeMgr.class.getSimpleName(),
                    "check update info by versionCode");

            if (SDKUpgradeMgr.a(upgradeMgr) != null && SDKUpgradeMgr.b(upgradeMgr) != null) {
                SDKUpgradeMgr
                        .a(upgradeMgr)
                        .a(String.valueOf(0),
                                "",
                                SDKUpgradeMgr.a(upgradeMgr, SDKUpgradeMgr.b(upgradeMgr),
                                                String.valueOf(SDKUpgradeMgr.e(upgradeMgr))));
            }
        } else if (SDKUpgradeMgr.c(upgradeMgr) == 2) {
            LogEx.b(SDKUpgradeMgr.class.getSimpleName(),
                    "check update info for STB");

            // This branch makes no callback in this listener; it only calls SDKUpgradeMgr.f.
            SDKUpgradeMgr.f(upgradeMgr);
        }
    }
}
