/*
 * Starts an activity of a given class with a common set of template extras: title, template id,
 * template JSON, a serializable data object, and scroll and login flags. One overload starts it
 * directly through the Context; the others go through ActivityJumper with a request code, adding
 * an animation style or launch flags. The two short overloads fill in defaults and forward to the
 * long ones.
 */
package com.tuya.smart.family.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import unnamed.ActivityJumper;

public class TemplateActivityUtils {

    public static void gotoActivity(Class activity, Context context, String title, String id, String json, Object data, boolean isScroll, boolean needloig){
        Intent intent =new Intent(context,activity);
        Bundle bundle = new Bundle();
        bundle.putString("_title_",title);
        bundle.putString("_template_id_",id);
        bundle.putString("_template_json_",json);
        // Data is cast to Serializable, so an object that is not Serializable throws here, while
        // null passes through as a null extra.
        bundle.putSerializable("_template_data_", (Serializable) data);
        bundle.putBoolean("_scroll_",isScroll);
        bundle.putBoolean("_needlogin_",needloig);
        intent.putExtras(bundle);
        // Started straight from the Context with no request code, so no result is delivered back.
        context.startActivity(intent);
    }

    public static void gotoActivity(Class activity, Activity context, String title, String id,String json,Object data,boolean isScroll,boolean needloig,String animation,int requestCode){
        Intent intent =new Intent(context,activity);
        Bundle bundle = new Bundle();
        bundle.putString("_title_",title);
        bundle.putString("_template_id_",id);
        bundle.putString("_template_json_",json);
        bundle.putSerializable("_template_data_", (Serializable) data);
        bundle.putBoolean("_scroll_",isScroll);
        bundle.putBoolean("_needlogin_",needloig);
        // Only this overload adds the animation name, under the "style" key.
        bundle.putString("style",animation);
        intent.putExtras(bundle);
        // The request code is handed to ActivityJumper along with a false flag.
        ActivityJumper.startActivity(context,intent, requestCode,false);
    }

    public static void gotoActivityForResult(Class activity, Activity context, String title, String id,String json,Object data,boolean isScroll,boolean needloig,int requestCode,int flags){
        Intent intent =new Intent(context,activity);
        Bundle bundle = new Bundle();
        bundle.putString("_title_",title);
        bundle.putString("_template_id_",id);
        bundle.putString("_template_json_",json);
        bundle.putSerializable("_template_data_", (Serializable) data);
        bundle.putBoolean("_scroll_",isScroll);
        bundle.putBoolean("_needlogin_",needloig);
        intent.putExtras(bundle);
        ActivityJumper.startActivityForResult(context , intent ,requestCode, flags,false);
    }

    public static void gotoActivityForResult(Class activity, Activity context, String id , Object data, int requestCode){
        // Defaults: gotoActivityForResult(cls, act, "id1", data, 7) sends title "", JSON "",
        // scroll false, login true, request code 7 and flags 0.
        gotoActivityForResult(activity,context,"",id,"",data,false,true,requestCode,0);
    }

    public static void gotoActivity(Class activity, Activity context, String title, String id, Object data , String animation, int requestCode){
        // The same defaults, empty JSON, scroll false and login true, routed to the overload that
        // carries an animation style.
        gotoActivity(activity,context,title,id,"",data,false,true,animation,requestCode);
    }
}
