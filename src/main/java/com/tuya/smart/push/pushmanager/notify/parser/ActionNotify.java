/*
 * Turns an action push into notification data. After BaseNotify.parse has stored the message,
 * afterParse fills a CommonMeta from the message fields and a random notification id, then picks
 * the tap intent. A "doorbell" type gets a camera doorbell route carrying device and message
 * details; any other type opens the message center. The result is then rendered through
 * renderCommon. getIntent chooses separately, using the message action rather than the type.
 */
package com.tuya.smart.push.pushmanager.notify.parser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.push.pushmanager.notify.NotifyUtil;
import com.tuya.smart.push.pushmanager.notify.meta.CommonMeta;
import com.tuyasmart.stencil.component.media.PlayMediaEnum;

public class ActionNotify extends BaseNotify {

    public static final String DOORBELL = "doorbell";

    public static final String EXTRA_CAMERA_TYPE = "extra_camera_type";

    public static final String INTENT_DEVID = "devId";

    public static final String INTENT_MSGID = "msgid";
    public static final String INTENT_CAMERA_TYPE = "type";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_CONTENT = "content";
    public static final String INTENT_IMAGE_URL = "imageURL";

    @Override
    public void afterParse() {
        renderSetting();
    }

    /**
     * Every field is filled before the intent is built, because getDoorbellIntent reads them back
     * from commonMeta; renderCommon comes last so the renderer sees a complete meta.
     */
    private void renderSetting() {
        commonMeta = new CommonMeta();
        commonMeta.messageId = message.getMsgId();
        commonMeta.msgId = NotifyUtil.getRandomNotifyId();
        commonMeta.title = message.getCt();
        commonMeta.content = message.getCc();
        commonMeta.ts = message.getTs();
        // The payload map value must be an Integer, since it is cast; a missing map or a missing
        // "media" entry falls back to COMMON.
        if (message.getP() != null && message.getP().get("media") != null) {
            commonMeta.playMedia = PlayMediaEnum.to((Integer) message.getP().get("media"));
        } else {
            commonMeta.playMedia = PlayMediaEnum.COMMON;
        }
        commonMeta.type = message.getType();
        commonMeta.pushType = message.getC();
        commonMeta.devId = message.getDevId();
        // TextUtils.equals is null-safe, so a null type takes the default intent.
        if (TextUtils.equals(commonMeta.type, DOORBELL)) {
            commonMeta.intent = getDoorbellIntent();
        } else {
            commonMeta.intent = getDefaultIntent();
        }

        renderCommon();
    }

    /**
     * Reads from commonMeta, so it works only after renderSetting has filled it. The type goes
     * under EXTRA_CAMERA_TYPE, and the image URL is not added.
     */
    private Intent getDoorbellIntent() {
        Intent intent = new Intent("com.tuya.smart.action.router");
        Bundle bundle = new Bundle();
        String activityCameraDoorBellUrl = "tuyaSmart://camera_door_bell";
        bundle.putString(INTENT_DEVID, commonMeta.getDevId());
        bundle.putString(EXTRA_CAMERA_TYPE, commonMeta.getType());
        bundle.putInt(INTENT_MSGID, commonMeta.getMsgId());
        bundle.putString(INTENT_TITLE, commonMeta.getTitle());
        bundle.putString(INTENT_CONTENT, commonMeta.getContent());
        intent.putExtra("url", activityCameraDoorBellUrl);
        intent.putExtra("params", bundle);
        return intent;
    }


    /**
     * Only the action "view" gives the doorbell route; any other action gives the message center.
     * The message must already be parsed, and getA must be non-null.
     */
    @Override
    public Intent getIntent() {
        return message.getA().equals("view")?getDoorbellIntent():getDefaultIntent();
    }

    private Intent getDefaultIntent() {
        Intent intent = new Intent("com.tuya.smart.action.router");
        intent.putExtra("url", "tuyaSmart://messageCenter");
        return intent;
    }
}
