/*
 * Builds the click-handling chains: each deal is linked to the next, and running the head's deal()
 * walks them in order until one stops. Devices get one of two chains, chosen by the Bluetooth
 * flag; groups get a GroupCheck that drives its own device chain.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * 构造 ClickDeal 及其链
 */
public final class ClickDealFactory {
    private ClickDealFactory() {

    }

    /**
     * deviceBean only picks the chain; the bean to check is passed later to deal().
     */
    public static BaseClickDeal generateDeviceDeal(Activity activity, DeviceBean deviceBean, Bundle shortcutBundle, Bundle extrasBundle) {
        if (deviceBean.isBluetooth()) {
            return generateBLEDevClickDeal(activity, shortcutBundle, extrasBundle);
        } else {
            return generateWifiDevClickDeal(activity, shortcutBundle, extrasBundle);
        }
    }

    private static BaseClickDeal generateWifiDevClickDeal(Activity activity, Bundle shortcutBundle, Bundle extrasBundle) {
        EnvCheck envCheck = new EnvCheck();
        // setNextDeal returns the deal it was given, so each call appends to the last one:
        // EnvCheck, DevTypeCheck, HgwVersionCheck and on to UITypeH5Check.
        envCheck.setNextDeal(new DevTypeCheck(activity))
                .setNextDeal(new HgwVersionCheck(activity))
                .setNextDeal(new RNDownloadCheck(activity))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, shortcutBundle, extrasBundle))
                .setNextDeal(new UITypeH5Check(activity));
        return envCheck;
    }

    private static BaseClickDeal generateBLEDevClickDeal(Activity activity, Bundle shortcutBundle, Bundle extrasBundle) {
        EnvCheck envCheck = new EnvCheck();
        // The BLE chain leaves out DevTypeCheck, HgwVersionCheck and UITypeH5Check.
        envCheck.setNextDeal(new BLEDevOnlineCheck(activity))
                .setNextDeal(new RNDownloadCheck(activity))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, shortcutBundle, extrasBundle));
        return envCheck;
    }


    public static BaseClickDeal generateGroupClickDeal(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle shortcutBundle, Bundle extrasBundle) {
        GroupCheck groupCheck = new GroupCheck(activity, isAdmin);
        // setEnvCheck returns the EnvCheck, so the later steps hang off it, not off GroupCheck.
        // GroupCheck has no next deal and feeds this chain a device taken from the group.
        groupCheck.setEnvCheck(new EnvCheck())
                .setNextDeal(new HgwVersionCheck(activity))
                .setNextDeal(new RNDownloadCheck(activity, groupBean.getId()))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, shortcutBundle, extrasBundle, groupBean.getId()))
                .setNextDeal(new UITypeH5Check(activity, groupBean.getId()));
        return groupCheck;
    }

}
