/*
 * Starts a given Activity class, plainly or for a result, through ActivityJumper with an Intent
 * carrying template page settings under fixed extra keys. The two full methods fill the same seven
 * extras. The shorter overloads delegate to them with an empty title and template JSON, scrolling
 * off, login required, and animation model 0 where none is passed.
 */
package com.tuya.smart.mistbase.utils;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import unnamed.ActivityJumper;

public class TemplateActivityUtils {
    public static void gotoActivity(Class gotoClass, Activity context, String title, String templateId, String data, Object addData, boolean isScroll, boolean needLogin, String from, int animModel){
        Intent intent = new Intent(context, gotoClass);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", data);
        // A non-null addData that does not implement Serializable throws ClassCastException here,
        // before any activity starts. Null passes through.
        intent.putExtra("_template_data_", (Serializable) addData);
        intent.putExtra("_scroll_", isScroll);
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", from);
        ActivityJumper.startActivity(context, intent, animModel, false);
    }
    /**
     * Puts the same extras as gotoActivity, but requestcode and animModel come before from, an
     * argument order different from gotoActivity's; check it when calling positionally.
     */
    public static void gotoActivityForResult(Class gotoClass, Activity context, String title, String templateId, String data, Object addData, boolean isScroll, boolean needLogin, int requestcode, int animModel, String from){
        Intent intent = new Intent(context, gotoClass);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", data);
        intent.putExtra("_template_data_", (Serializable) addData);
        intent.putExtra("_scroll_", isScroll);
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", from);
        ActivityJumper.startActivityForResult(context, intent, requestcode, animModel, false);
    }

    public static void gotoActivityForResult(Class gotoClass, Activity context, String templateId, Object addData, int requestCode) {
        gotoActivityForResult(gotoClass, context, "", templateId, "", addData, false, true, requestCode, 0, "");
    }

    public static void gotoActivity(Class gotoClass, Activity context, String title, String templateId, Object addData, String from, int animModel) {
        gotoActivity(gotoClass, context, title, templateId, "", addData, false, true, from, animModel);
    }

    public static void gotoActivity(Class gotoClass, Activity context, String templateId, Object addData, String from) {
        gotoActivity(gotoClass, context, "", templateId, "", addData, false, true, from, 0);
    }
}
