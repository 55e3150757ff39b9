/*
 * Builds a message notification. afterParse fills a CommonMeta with a random id, title, content,
 * timestamp, media mode and special-channel flag, then renders it. The tap intent routes to the
 * message's link after URL-decoding it, or to the message center when the link is empty. getIntent
 * uses the link route only for the action "view".
 */
package com.tuya.smart.push.pushmanager.notify.parser;

import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.pushmanager.notify.NotifyUtil;
import com.tuya.smart.push.pushmanager.notify.meta.CommonMeta;
import com.tuyasmart.stencil.component.media.PlayMediaEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MessageNotify extends BaseNotify {

    @Override
    public void afterParse() {
        renderSetting();
    }

    private void renderSetting() {
        commonMeta = new CommonMeta();
        commonMeta.msgId = NotifyUtil.getRandomNotifyId();
        commonMeta.title = message.getCt();
        commonMeta.content = message.getCc();
        commonMeta.ts = message.getTs();
        // Media handling matches ActionNotify: an Integer "media" entry is converted, and anything
        // missing means COMMON.
        if (message.getP() != null && message.getP().get("media") != null) {
            commonMeta.playMedia = PlayMediaEnum.to((Integer) message.getP().get("media"));
        } else {
            commonMeta.playMedia = PlayMediaEnum.COMMON;
        }
        commonMeta.pushType = message.getC();
        commonMeta.intent = getSettingIntent();
        commonMeta.isSpecialChannel = message.isSpecialChannel();
        renderCommon();
    }

    /**
     * A non-empty link is URL-decoded and passed as the router "url"; an empty or null link gives
     * the message center route.
     */
    private Intent getSettingIntent() {
        Intent intent;
        String link = message.getLink();
        L.d("jdoe", "link" + link);
        if (!TextUtils.isEmpty(link)) {
            try {
                // Example: "a%2Fb+c" decodes to "a/b c". If decoding throws, the raw link is kept
                // and still used below.
                link = URLDecoder.decode(link, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent = new Intent("com.tuya.smart.action.router");
            intent.putExtra("url", link);
        } else {
            intent = getDefaultIntent();
        }

        return intent;
    }

    @Override
    public Intent getIntent() {
        // Actions other than "view" always open the message center, even when a link is present.
        return message.getA().equals("view")?getSettingIntent():getDefaultIntent();
    }

    private Intent getDefaultIntent() {
        Intent intent = new Intent("com.tuya.smart.action.router");
        intent.putExtra("url", "tuyaSmart://messageCenter");
        return intent;
    }
}
