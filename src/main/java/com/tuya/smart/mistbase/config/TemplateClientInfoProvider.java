/*
 * Supplies the template engine with the SDK's application context and this class's own class
 * loader. It reports an empty client version and answers true to every executeUrl call. openPage
 * starts MistReactPageActivity with the template details packed into intent extras.
 */
package com.tuya.smart.mistbase.config;

import android.content.Context;
import android.content.Intent;

import com.tuya.android.mist.api.Config;
import com.tuya.android.mist.api.Env;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.Serializable;
import java.util.Map;

public class TemplateClientInfoProvider implements Config.ClientInfoProvider {
    @Override
    public Context getApplicationContext() {
        return TuyaSdk.getApplication();
    }

    @Override
    public ClassLoader getClassLoader(Env env) {
        return this.getClass().getClassLoader();
    }

    @Override
    public String getClientVersion() {
        return "";
    }

    @Override
    public boolean executeUrl(Context context, String url) {
        return true;
    }

    /**
     * params must contain "scroll" as a Boolean, because unboxing a missing value throws.
     * "needLogin" defaults to true when absent. data must be Serializable, otherwise the cast
     * fails before the activity starts. The extras carry the title, the template name as its id,
     * the template JSON, the data and both flags.
     */
    @Override
    public void openPage(Context context, String title, Map params, Object data) {
        String name = (String) params.get("name");
        String info = (String) params.get("info");
        boolean scroll = (boolean) params.get("scroll");
        boolean needLogin = true;
        if (params.get("needLogin") != null) {
            needLogin = (boolean) params.get("needLogin");
        }
        Intent intent = new Intent(context, MistReactPageActivity.class);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", name);
        intent.putExtra("_template_json_", info);
        intent.putExtra("_template_data_", (Serializable) data);
        intent.putExtra("_scroll_", scroll);
        intent.putExtra("_needlogin_", needLogin);
        context.startActivity(intent);
    }



}
