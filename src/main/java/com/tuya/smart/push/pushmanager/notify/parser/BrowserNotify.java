/*
 * Builds a notification that opens BrowserActivity. afterParse fills a CommonMeta with a random
 * id, the title and content, COMMON media and the special-channel flag, then renders it. getIntent
 * takes the address from the "url" payload entry.
 */
package com.tuya.smart.push.pushmanager.notify.parser;

import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.push.pushmanager.notify.NotifyUtil;
import com.tuya.smart.push.pushmanager.notify.meta.CommonMeta;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.component.media.PlayMediaEnum;

public class BrowserNotify extends BaseNotify {

    @Override
    public void afterParse() {
        commonMeta = new CommonMeta();
        commonMeta.msgId = NotifyUtil.getRandomNotifyId();
        commonMeta.title = message.getCt();
        commonMeta.content = message.getCc();
        commonMeta.playMedia = PlayMediaEnum.COMMON;
        // getIntent needs context, which parse sets before calling afterParse.
        commonMeta.intent = getIntent();
        commonMeta.pushType = message.getC();
        commonMeta.isSpecialChannel = message.isSpecialChannel();
        renderCommon();
    }

    @Override
    public Intent getIntent() {
        Intent intent = new Intent(context, BrowserActivity.class);
        // A missing payload map gives null here, and then the fallback below is used.
        String url = message.getP() == null ? null : (String) message.getP().get("url");
        // A null or empty URL is replaced with a fixed default address.
        if (TextUtils.isEmpty(url)) {
            url = "https://www.vendor.example";
        }
        intent.putExtra("Uri", url);
        intent.putExtra("Login", false);
        return intent;
    }
}
