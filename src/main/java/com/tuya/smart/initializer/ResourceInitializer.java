/*
 * Copies app-supplied resource ids into shared configuration singletons. initResource records the
 * default theme and push icon for the theme resolver and builds the service notification.
 * initTabConfig sets tab titles and colors, and an optional tab_selected_color string resource can
 * override the selected title color.
 */
package com.tuya.smart.initializer;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.NotificationHelper;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.constant.ServiceNotification;
import com.tuya.smart.tab.TuyaTabConfig;

import java.util.HashMap;
import java.util.Map;

import unnamed.ThemeResolver;

public class ResourceInitializer {
    public static void initResource(Context context, int defaultThemeId, int notificationSmallIcon, int notificationLargeIcon, int notificationTitle, int notificationContent) {
        Map<String, Integer> resMap = new HashMap<>(2);
        resMap.put(ThemeResolver.themeIdKey,defaultThemeId);
        resMap.put(ThemeResolver.pushIconResIdKey,notificationSmallIcon);
        ThemeResolver.setResIds(resMap);

        // The notification uses the service channel, does not auto-cancel, and is titled with the
        // app name, a space and the title string. It is built on the SDK's application while the
        // strings come from the given context.
        Notification mNotification = new NotificationHelper.Builder(TuyaSdk.getApplication())
                .setChannelId("service")
                .setSmallIconRes(notificationSmallIcon)
                .setLargeIconRes(notificationLargeIcon).setAutoCancel(false)
                .setTitle(TuyaUtil.getApplicationName(TuyaSmartSdk.getApplication()) + " " + context.getString(notificationTitle))
                .setText(context.getString(notificationContent)).build();
        ServiceNotification.getInstance().setNotification(mNotification);
    }

    public static void initTabConfig(Context context,int homeName,int sceneName,int mallName,int myName,int normalColor,int selectedColor) {
        // The keys home, scene, mall and profile map to the title string resource ids passed in.
        Map<String, Integer> titleMap = new HashMap<>(4);
        titleMap.put("home", homeName);
        titleMap.put("scene", sceneName);
        titleMap.put("mall", mallName);
        titleMap.put("profile", myName);
        TuyaTabConfig.getInstance().initTitle(titleMap);

        Integer titleSelectedColor = null;
        try {
            String titleSelectColor = null;
            // The override is looked up by name and parsed as a color such as #FF6600. A missing,
            // empty or unparsable value is caught and leaves it null.
            int id = context.getResources().getIdentifier(context.getPackageName()+":string/"+"tab_selected_color",null,null);
            if(id > 0) {
                titleSelectColor = context.getResources().getString(id);
            }
            if(!TextUtils.isEmpty(titleSelectColor)) {
                titleSelectedColor = Color.parseColor(titleSelectColor);
                LogUtil.d("TabResourceConfig","tab selected color: "+titleSelectColor);
            }
        }catch (Exception e) {
            LogUtil.e("TabResourceConfig","get tab selectedColor error",e);
        }
        // Without a valid override, the selected title color falls back to the selectedColor
        // argument.
        if(titleSelectedColor == null) {
            titleSelectedColor = selectedColor;
        }
        TuyaTabConfig.getInstance().initTitleColor(normalColor, titleSelectedColor);
        // Icons always use the selectedColor argument, so the resource override changes only the
        // title color.
        TuyaTabConfig.getInstance().initDrawableColor(normalColor, selectedColor);
    }
}
