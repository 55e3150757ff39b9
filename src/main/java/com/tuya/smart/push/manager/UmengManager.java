/*
 * Sets up the push SDK and ties this device's push registration to the logged-in user. initUmeng
 * configures the SDK and the notification service on the calling thread, then registers with the
 * push service and the phone-vendor channels on a background task. When a device token arrives and
 * a user is logged in, a per-user alias is registered with the home SDK backend, bound in the push
 * agent and cached in MMKV under "save_alias". unUmengRegister later reads that cached alias to
 * delete it. A single shared instance is reached through getInstance.
 */
package com.tuya.smart.push.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.R;
import com.tuya.smart.pushcenter.utils.PushUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import unnamed.MmkvUtils;
import unnamed.PushHelper;

public class UmengManager {

    protected static final String TAG = "UmengManager";
    protected static final String ALIAS_TYPE = "TUYA_SMART";
    private static UmengManager umengManager;

    /**
     * Lazily creates the one instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized UmengManager getInstance() {
        if (umengManager == null) {
            umengManager = new UmengManager();
        }
        return umengManager;
    }

    /**
     * preInitUmeng must configure UMConfigure before init and registration touch PushAgent.
     * Registration runs off the caller's thread through Coordinator, and any exception there is
     * printed and reported instead of reaching the caller.
     */
    public void initUmeng() {
        preInitUmeng();
        init();
        Coordinator.runTask(new Coordinator.TaggedRunnable("initUmengPush") {
            @Override
            public void run() {
                try {
                    registerUmeng();
                    registerSpecialChannel();
                } catch (Exception e) {
                    e.printStackTrace();
                    PushHelper.reportException(TuyaSdk.getApplication(), e);
                }

            }

        });
    }

    /**
     * Xiaomi and Meizu are registered only when both their id and key string resources are
     * non-empty. Huawei is registered unconditionally, and its manifest app id is read only for
     * logging.
     */
    private void registerSpecialChannel() {
        String miId = MicroContext.getApplication().getString(R.string.mi_app_id);
        String mask = MicroContext.getApplication().getString(R.string.mi_app_key);
        if (!TextUtils.isEmpty(miId) && !TextUtils.isEmpty(mask))
            MiPushRegistar.register(MicroContext.getApplication(), miId, mask);
        HuaWeiRegister.register(MicroContext.getApplication());
        L.i(TAG, "huawei id: " + PushUtil.getMetaString("com.huawei.hms.client.appid", MicroContext.getApplication()));
        String meiId = MicroContext.getApplication().getString(R.string.meizu_app_id);
        String meikey = MicroContext.getApplication().getString(R.string.meizu_app_key);
        if (!TextUtils.isEmpty(meiId) && !TextUtils.isEmpty(meikey))
            MeizuRegister.register(MicroContext.getApplication(), meiId, meikey);

    }

    /**
     * A successful token leads to alias binding only if a user is already logged in; otherwise
     * nothing further happens here. Failures are logged with no retry.
     */
    private void registerUmeng() {
        L.d(TAG, "initUmengPush---------");
        PushAgent mPushAgent = PushAgent.getInstance(MicroContext.getApplication());
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                L.d(TAG, "device token: " + deviceToken);
                if (TuyaHomeSdk.getUserInstance().isLogin()) {
                    initUmengHelper();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                L.d(TAG, "register failed: " + s + " " + s1);
            }
        });
    }


    public void init() {

        L.d(TAG, "init push");
        L.i(TAG, "PushAgent.DEBUG: " + PushAgent.DEBUG);

        Context context = MicroContext.getApplication();
        PushAgent pushAgent = PushAgent.getInstance(context);
        // Incoming push intents are delivered to TuyaNotifyService.
        pushAgent.setPushIntentServiceClass(TuyaNotifyService.class);
        PushAgent.getInstance(MicroContext.getApplication()).setPushCheck(false);
    }

    /**
     * Login is checked again because the token callback can arrive after logout. The alias is
     * first registered with the backend as type "umeng". Only on that success is it bound in the
     * push agent. Backend errors are only logged. The method is synchronized, so two callers on
     * this instance cannot run its body at the same time.
     */
    private synchronized void initUmengHelper() {

        if (!TuyaHomeSdk.getUserInstance().isLogin()) return;

        final String aliasId = getAliasId();
        L.i(TAG, "alias id: " + aliasId);
        if (!TextUtils.isEmpty(aliasId)) {
            TuyaHomeSdk.getPushInstance()
                    .registerDevice(aliasId, "umeng", new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            L.d(TAG, "register device error:" + s);
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG, "register device success");
                            UmengManager.this.bindUmengUser(aliasId);
                        }
                    });
        }
    }

    private String getDeviceId() {
        String deviceid = PushAgent.getInstance(MicroContext.getApplication()).getRegistrationId();
        L.d(TAG, "umeng getDeviceId " + deviceid);
        return deviceid;
    }

    /**
     * Only a successful setAlias caches the alias. On failure the previously cached value stays in
     * place.
     */
    private void bindUmengUser(final String mAliasId) {
        PushAgent.getInstance(MicroContext.getApplication()).setAlias(mAliasId, ALIAS_TYPE, new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean isSuccess, String msg) {
                L.d(TAG, "umeng addAlias:" + isSuccess + ";      msg:   " + msg);
                if (isSuccess) {
                    saveAlias(mAliasId);
                }
            }
        });
    }

    /**
     * Dereferences the current user, so a user must be logged in. Example: device id "abc" and uid
     * hash "Xy" give the alias "abc-Xy".
     */
    private String getAliasId() {
        String cid = PhoneUtil.getDeviceID(TuyaSmartNetWork.mAppContext);
        String uId = TuyaHomeSdk.getUserInstance().getUser().getUid();
        return cid + "-" + MD5Util.md5AsBase64For16(uId);
    }

    private void saveAlias(String mAliasId) {
        L.i(TAG, "saveAlias: " + mAliasId);
        // getCacheAlias reads this key back during unbinding.
        MmkvUtils.putString2("save_alias", mAliasId);
    }

    private String getCacheAlias() {
        return MmkvUtils.getString2("save_alias");
    }

    /**
     * The alias is unbound only when isRegistered reports a registration id.
     */
    public void unUmengRegister() {
        if (isRegistered()) {
            L.e(TAG, "umeng unRegister ");
            unBindUmengUser();
        }
    }

    /**
     * The alias is deleted remotely only if one was cached. The "push_chanel_select" entry is
     * removed either way, and the delete result is only logged.
     */
    private void unBindUmengUser() {
        String cacheAliasId = getCacheAlias();
        L.d(TAG, "unBindUmengUser cacheAliasId: " + cacheAliasId);
        if (!TextUtils.isEmpty(cacheAliasId)) {
            PushAgent.getInstance(MicroContext.getApplication()).deleteAlias(cacheAliasId, ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String s1) {
                    L.d(TAG, "umeng unBindUser " + isSuccess + " msg " + s1);
                }
            });
        }
        MmkvUtils.remove2("push_chanel_select");
    }

    private boolean isRegistered() {
        String registrationId = PushAgent.getInstance(MicroContext.getApplication()).getRegistrationId();

        // TextUtils.isDigitsOnly returns true for an empty string, so an empty registration id
        // counts as not registered.
        return !TextUtils.isDigitsOnly(registrationId);
    }


    /**
     * Registers with the push service without any alias binding; the token is only logged.
     */
    public void initUmengChannel() {

        PushAgent mPushAgent = PushAgent.getInstance(MicroContext.getApplication());
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                L.d(TAG, "device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                L.d(TAG, "register failed: " + s + " " + s1);
            }
        });
    }

    /**
     * The app key and secret come from string resources, and the channel comes from the manifest
     * meta-data "UMENG_CHANNEL". SDK logging is turned off before init runs. The process name is
     * fetched only to be logged.
     */
    public void preInitUmeng() {
        UMConfigure.setLogEnabled(false);
        String key = MicroContext.getApplication().getResources().getString(R.string.umeng_key);
        String secret = MicroContext.getApplication().getResources().getString(R.string.umeng_secret);
        String channel = PushUtil.getMetaString("UMENG_CHANNEL", MicroContext.getApplication());
        L.d(TAG, "initUmeng()  " + channel);
        UMConfigure.init(MicroContext.getApplication(),key,channel, UMConfigure.DEVICE_TYPE_PHONE,secret);
        String processName = MicroContext.getLauncherApplicationAgent().getPackageName();
        L.d(TAG, "PROCESS_NAME: " + processName);
    }
}
