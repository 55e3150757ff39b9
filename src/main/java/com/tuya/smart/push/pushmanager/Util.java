package com.tuya.smart.push.pushmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.pushmanager.bean.PushBean;
import com.tuya.smart.push.pushmanager.notify.render.CommonRender;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Util {

    public static final String urlEncodeInterrogation = "%3F";
    public static final String urlEncodeEqual = "%3D";

    public static PushBean parseMessage(String data) {
        PushBean pushBean = null;
        if (!TextUtils.isEmpty(data) && data.startsWith("tuya://")) {
            pushBean = new PushBean();
            int cIndex = data.indexOf("//") + 2;
            data = data.substring(cIndex);
            String[] dataArray = data.split("[?]");
            pushBean.setC(dataArray[0]);
            if (dataArray.length > 1) {
                data = dataArray[1];
            } else {
                data = null;
            }
            if (!TextUtils.isEmpty(data)) {
                String datas[] = data.split("=|&");
                for (int i = 0; i < datas.length - 1; i++) {
                    if (TextUtils.equals(datas[i], "a")) {
                        pushBean.setA(datas[++i]);
                    } else if (TextUtils.equals(datas[i], "ct")) {
                        pushBean.setCt(datas[++i]);
                    } else if (TextUtils.equals(datas[i], "cc")) {
                        pushBean.setCc(datas[++i]);
                    } else if (TextUtils.equals(datas[i], "p")) {
                        // p must be a JSON object string; it is parsed with fastjson.
                        pushBean.setP(JSON.parseObject(datas[++i]));
                    } else if (TextUtils.equals(datas[i], "link")) {
                        // The device id is pulled from a percent-encoded query inside the link.
                        // For example, "page%3FdevId%3Dd1" yields devId "d1". A missing part is
                        // caught and logged, and a later "devId" key can overwrite the value.
                        String s = datas[++i];
                        pushBean.setLink(s);
                        try {
                            String devId = s.split(urlEncodeInterrogation)[1];
                            if (devId.startsWith("devId")) {
                                pushBean.setDevId(devId.split(urlEncodeEqual)[1]);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            L.e(TAG, "cannot parse devId");
                        }
                    } else if (TextUtils.equals(datas[i], "ts")) {
                        pushBean.setTs(datas[++i]);
                    } else if (TextUtils.equals(datas[i], "type")) {
                        pushBean.setType(datas[++i]);
                    } else if (TextUtils.equals(datas[i], "msgId")) {
                        pushBean.setMsgId(datas[++i]);
                    } else if (TextUtils.equals(datas[i], "devId")) {
                        pushBean.setDevId(datas[++i]);
                    }
                }
            }
        }
        return pushBean;
    }

    /**
     * 判断msg是否已处理
     *
     * @param msgId     msgid
     * @param timeStamp 时间戳
     */
    public static boolean ifMsgExist(List<Map<String, String>> list, String msgId, String timeStamp) {
        //判断msgId是否存在,存在则不处理
        for (Map<String, String> maps : list) {
            // Matches msgId against every value of each stored map, timestamps included.
            if (maps.containsValue(msgId)) {
                return true;
            }
        }
        // The first sighting is recorded. Later calls with the same id return true until
        // clearOverTime removes the entry.
        Map<String, String> map = new HashMap<>();
        map.put(MSG_KEY, msgId);
        map.put(TIMESTAMP_KEY, timeStamp);
        list.add(map);
        return false;
    }

    public static final String TAG = "PUSH-Util";
    public static final String MSG_KEY = "msgid";
    public static final String TIMESTAMP_KEY = "timestamp";

    /**
     * 清理过期未用的id集合
     */
    public static void clearOverTime() {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Locks the same list object so pruning does not interleave with other
                // synchronized users of it.
                synchronized (CommonRender.msgList) {
                    Iterator<Map<String, String>> iterable = CommonRender.msgList.iterator();
                    while (iterable.hasNext()) {
                        // Timestamps must be decimal millisecond strings. Example: a stored value
                        // of 1000 with a current time of 22000 gives 21000 > 20000, so the entry
                        // is removed.
                        Long timestamp = Long.parseLong(iterable.next().get(TIMESTAMP_KEY));
                        if (System.currentTimeMillis() - timestamp > 20 * 1000) {
                            iterable.remove();
                        }
                    }
                }
            }
        });
    }


    /**
     * 处理锁屏和亮屏的操作
     */
    @SuppressLint("WakelockTimeout")
    public static void wakeAndUnlock(Context context, boolean isShowNotification) {
        PowerManager.WakeLock wl = null;

        boolean isNeedLock = false;
        if (isShowNotification) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // When the screen is already on, no wake lock is taken.
            if (pm.isScreenOn()) {
                L.d(TAG, "screen is on");

            } else {

                if (null != pm) {
                    wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                }
                // The 6000 ms timeout releases the lock on its own, so no explicit release is
                // needed on this path.
                wl.acquire(6000);
                L.d(TAG, "screen on");
            }

        } else {
            L.d(TAG, "screen off");
            if (isNeedLock) {
                wl.release();
            }
        }
    }

}
