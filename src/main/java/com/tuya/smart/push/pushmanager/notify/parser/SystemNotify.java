/*
 * Builds a system notification. Every such notice gets the fixed id 201492001, a router intent
 * with no URL, and COMMON media, and is then rendered. getIntent returns that intent only for the
 * action "setting".
 */
package com.tuya.smart.push.pushmanager.notify.parser;

import android.content.Intent;

import com.tuya.smart.push.pushmanager.notify.meta.CommonMeta;
import com.tuyasmart.stencil.component.media.PlayMediaEnum;

public class SystemNotify extends BaseNotify {

    @Override
    public void afterParse() {
        renderSetting();
    }

    private void renderSetting() {
        commonMeta = new CommonMeta();
        // Fixed id, outside the 201491000 to 201491999 range of NotifyUtil, so it never matches a
        // random id; every system notice shares this one id.
        commonMeta.msgId = 201492001;
        commonMeta.title = message.getCt();
        commonMeta.content = message.getCc();
        commonMeta.playMedia = PlayMediaEnum.COMMON;
        commonMeta.intent = geSettingIntent();
        commonMeta.pushType = message.getC();
        commonMeta.isSpecialChannel = message.isSpecialChannel();
        renderCommon();
    }

    /**
     * A bare router action with no "url" extra.
     */
    private Intent geSettingIntent() {
        Intent intent = new Intent("com.tuya.smart.action.router");
        return intent;
    }


    /**
     * Returns null for any action other than "setting"; getA must be non-null.
     */
    @Override
    public Intent getIntent() {
        Intent intent = null;
        if (message.getA().equals("setting")) {
            intent = geSettingIntent();
        }
        return intent;
    }

}
