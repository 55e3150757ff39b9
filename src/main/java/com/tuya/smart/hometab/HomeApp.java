/*
 * Routes this module's targets to FamilyHomeActivity. When no user is signed in, it instead asks
 * the host's login service to sign one in, passing the target along. Otherwise it builds the
 * intent from the caller's bundle and the tab the target maps to, and starts it for a result when
 * possible.
 */
package com.tuya.smart.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.util.RouterUtils;

/**
 * The home module: its targets open FamilyHomeActivity on the target's tab. With no signed-in
 * user, the host's login service signs one in first and goes on with the route (bundle key
 * "target").
 */
public class HomeApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            AbsLoginEventService loginService = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginService != null) {
                // The bundle is copied, so adding "target" leaves the caller's bundle unchanged.
                Bundle route = bundle == null ? new Bundle() : new Bundle(bundle);
                route.putString("target", target);
                loginService.goLogin(context, route);
            }
            // Also returns when no login service is registered, so the route is then dropped.
            return;
        }
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            // Only the exact string "true" clears the activities above an existing home.
            if ("true".equals(bundle.getString("killOther"))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        String tab = RouterUtils.getTabByTarget(target);
        // A target with no tab adds no "tab" extra.
        if (!TextUtils.isEmpty(tab)) {
            intent.putExtra("tab", tab);
        }
        // Only an Activity can receive a result. Other contexts have no task of their own, so they
        // need NEW_TASK, and requestCode goes unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
