/*
 * Turns push channel registration into router calls. Each method builds a UrlBuilder on the
 * application context for one target (MQTT compensation, vivo, Umeng, FCM, XG or OPPO), sets the
 * "action" string to register or unregister, and passes it to UrlRouter.execute. Nothing is
 * returned, so whether a call has any effect depends on what is registered under that target name.
 * Each register method has a matching unregister method that differs only in the action value.
 */
package com.tuya.smart.push.api;

import android.app.Application;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;

public class RegisterChannels {

    public static void registMqttCompensation() {
        Application context = MicroContext.getApplication();
        // The target name is matched as a string, so it must equal the name the receiving side is
        // registered under.
        UrlBuilder urlBuilder = new UrlBuilder(context, "mqttCompensationAction");
        // Every method here sends only "register" or "unregister" under this key.
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }

    public static void unRegistMqttCompensation() {
        Application context = MicroContext.getApplication();
        UrlBuilder urlBuilder = new UrlBuilder(context, "mqttCompensationAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }


    public static void registVivo() {
        Application context = MicroContext.getApplication();
        UrlBuilder urlBuilder = new UrlBuilder(context, "vivoAction");
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }


    public static void unRegistVivo() {
        Application context = MicroContext.getApplication();
        UrlBuilder urlBuilder = new UrlBuilder(context, "vivoAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }


    /**
     * The Umeng pair targets umengAction; every target name in this class starts in lower case
     * except XGAction.
     */
    public static void registUmeng() {
        Application context = MicroContext.getApplication();
        UrlBuilder urlBuilder = new UrlBuilder(context, "umengAction");
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }

    public static void unRegistUmeng() {
        Application context = MicroContext.getApplication();
        UrlBuilder urlBuilder = new UrlBuilder(context, "umengAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }


    public static void registFCM() {
        Application context = MicroContext.getApplication();
        UrlBuilder urlBuilder = new UrlBuilder(context, "fcmAction");
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }



    public static void unRegistFCM() {
        Application context = MicroContext.getApplication();
        UrlBuilder urlBuilder = new UrlBuilder(context, "fcmAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }

    /**
     * This target starts with upper-case XG, unlike the other targets, and that exact case must be
     * kept for the name to match.
     */
    public static void registXG() {
        Application context = MicroContext.getApplication();
        UrlBuilder xgUrlBuilder = new UrlBuilder(context, "XGAction");
        xgUrlBuilder.putString("action", "register");
        UrlRouter.execute(xgUrlBuilder);
    }
    public static void unRegistXG() {
        Application context = MicroContext.getApplication();
        UrlBuilder xgUrlBuilder = new UrlBuilder(context, "XGAction");
        xgUrlBuilder.putString("action", "unregister");
        UrlRouter.execute(xgUrlBuilder);
    }

    public static void registOppo() {
        Application context = MicroContext.getApplication();
        UrlBuilder xgUrlBuilder = new UrlBuilder(context, "oppoAction");
        xgUrlBuilder.putString("action", "register");
        UrlRouter.execute(xgUrlBuilder);
    }

    /**
     * Builds the same oppoAction target as registOppo, but with the unregister action.
     */
    public static void unRegistOppo(){
        Application context = MicroContext.getApplication();
        UrlBuilder xgUrlBuilder = new UrlBuilder(context, "oppoAction");
        xgUrlBuilder.putString("action", "unregister");
        UrlRouter.execute(xgUrlBuilder);
    }


}
