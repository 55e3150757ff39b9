/*
 * Sends scene outcome notices to the "panelAction" route through UrlRouter, with an action name
 * and its data packed into a Bundle. createZigbee reports whether creating a scene succeeded.
 * createAutoSuc and sceneDelete share the "autoEvent" action and differ only in autoType. Each
 * call builds a new Bundle, so call order doesn't matter.
 */
package com.tuya.smart.scene.base.business;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

public class SceneActionBusiness{

    /**
     * Values sent under the "autoEvent" key "autoType": createAutoSuc sends 0 and sceneDelete
     * sends 1.
     */
    public static final int AUTO_TYPE_CREATE = 0;
    public static final int AUTO_TYPE_DELETE = 1;

    public void createZigbee(Context context, boolean isSuc){
        Bundle bundle = new Bundle();
        bundle.putString("action", "createScene");
        bundle.putBoolean("suc", isSuc);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void createAutoSuc(Context context, String sceneId){
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", sceneId);
        bundle.putInt("autoType", AUTO_TYPE_CREATE);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void sceneDelete(Context context, String sceneId){
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", sceneId);
        bundle.putInt("autoType", AUTO_TYPE_DELETE);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }
}
