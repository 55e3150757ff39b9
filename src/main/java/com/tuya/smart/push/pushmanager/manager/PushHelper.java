/*
 * Chooses which push channels to register at startup and records whether the chosen channel is the
 * FCM one. initPush reads the account flag from TuyaSdk and hands it to choosePushChannel, which
 * checks which channel packages and keys are present, asks the vivo and oppo services whether the
 * device supports them, and then calls the matching RegisterChannels method. The outcome is stored
 * under "push_chanel_select" through MmkvUtils. unRegister tears down every channel, removes that
 * key and clears the singleton, so the next getInstance builds a new helper.
 */
package com.tuya.smart.push.pushmanager.manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.OppoService;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.push.api.VivoService;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.MmkvUtils;

public class PushHelper {

    protected static final String TAG = "PUSH-PushHelper";
    /**
     * Shared singleton; it is created lazily by getInstance and set back to null by unRegister.
     */
    private static PushHelper mPushHelper;

    private PushHelper() {

    }

    /**
     * Synchronized so concurrent first calls all get one instance; after unRegister a later call
     * creates a fresh one.
     */
    public static synchronized PushHelper getInstance() {
        if (mPushHelper == null) {
            mPushHelper = new PushHelper();
        }
        return mPushHelper;
    }

    /**
     * Each call registers again, using the account flag as it is at that moment.
     */
    public void initPush() {
        boolean chinaAccount = isForeign();
        choosePushChannel(chinaAccount);
    }

    private boolean isForeign() {
        return TuyaSdk.isForeginAccount();
    }

    private void choosePushChannel(boolean isForeign) {
        L.i(TAG, "choosePushChannel isForeign: " + isForeign);

        // Stays false unless a registFCM call below runs; it is persisted at the end of the
        // method.
        boolean isFcm = false;
        // Each package check runs once up front, so every branch below sees the same snapshot.
        boolean umengExist = CheckPackageExistUtils.umengPackageExist();
        boolean fcmExist = CheckPackageExistUtils.fcmPackageExist();
        boolean xgExist = CheckPackageExistUtils.xgPackageExist();
        boolean vivoExist = CheckPackageExistUtils.vivoPackageExist();
        boolean oppoExist = CheckPackageExistUtils.oppoPackageExist();

        // Either lookup may return null; each branch that uses one checks it for null before
        // calling isSupport.
        VivoService vivoService = (VivoService) MicroContext.getServiceManager().findServiceByInterface(VivoService.class.getName());
        OppoService oppoService= (OppoService) MicroContext.getServiceManager().findServiceByInterface(OppoService.class.getName());

        if (isForeign) {
            //FCM优先
            if (!CheckPackageExistUtils.senderIdEmpty() && fcmExist) {
                L.i(TAG, "------------ select FCM ---------");
                RegisterChannels.registFCM();
                isFcm = true;
            } else if (!CheckPackageExistUtils.vivoKeyEmpty() && vivoExist && vivoService!=null && vivoService.isSupportVivoPush()) {
                L.i(TAG, "------------ select vivo ---------");
                isFcm = false;
                RegisterChannels.registVivo();
            } else if (!CheckPackageExistUtils.oppoKeyEmpty() && oppoExist && oppoService!=null && oppoService.isSupportOppoPush()) {
                L.i(TAG, "------------ select oppo ---------");
                isFcm = false;
                RegisterChannels.registOppo();
            } else {
                // This and the xg check are independent ifs, so both umeng and xg can register in
                // one pass; umeng also starts the MQTT compensation channel.
                if (!CheckPackageExistUtils.umengKeyEmpty() && umengExist) {
                    L.i(TAG, "------------ select umeng ---------");
                    isFcm = false;
                    RegisterChannels.registUmeng();
                    RegisterChannels.registMqttCompensation();
                }

                if (!CheckPackageExistUtils.xgKeyEmpty() && xgExist) {
                    L.i(TAG, "------------ select xg ---------");
                    isFcm = false;
                    RegisterChannels.registXG();
                }
            }
        } else {

            // FCM is picked here from package presence alone; the oppo package, the sender id and
            // the keys are not part of this test. Example: only the FCM package present gives FCM.
            if (fcmExist && !umengExist && !vivoExist && !xgExist) {
                L.i(TAG, "------------ select FCM ---------");
                RegisterChannels.registFCM();
                isFcm = true;
            } else if (CheckPackageExistUtils.umengKeyEmpty() && CheckPackageExistUtils.xgKeyEmpty() && CheckPackageExistUtils.vivoKeyEmpty() && CheckPackageExistUtils.oppoKeyEmpty()) {
                if (!CheckPackageExistUtils.senderIdEmpty() && fcmExist) {
                    L.i(TAG, "------------ select FCM ---------");
                    RegisterChannels.registFCM();
                    isFcm = true;
                }

            } else {
                //VIVO优先

                if (!CheckPackageExistUtils.vivoKeyEmpty() && vivoExist && vivoService!=null && vivoService.isSupportVivoPush()) {
                    L.i(TAG, "------------ select vivo ---------");
                    isFcm = false;
                    RegisterChannels.registVivo();
                } else if (!CheckPackageExistUtils.oppoKeyEmpty() && oppoExist && oppoService!=null && oppoService.isSupportOppoPush()) {
                    L.i(TAG, "------------ select oppo ---------");
                    isFcm = false;
                    RegisterChannels.registOppo();
                } else {
                    // As in the foreign branch, umeng and xg can both register here.
                    if (!CheckPackageExistUtils.umengKeyEmpty() && umengExist) {
                        L.i(TAG, "------------ select umeng ---------");
                        isFcm = false;
                        RegisterChannels.registUmeng();
                        RegisterChannels.registMqttCompensation();
                    }

                    if (!CheckPackageExistUtils.xgKeyEmpty() && xgExist) {
                        L.i(TAG, "------------ select xg ---------");
                        isFcm = false;
                        RegisterChannels.registXG();
                    }
                }

            }
        }

        // True only when FCM was registered; unRegister reads this key back.
        MmkvUtils.putBoolean("push_chanel_select", isFcm);
    }

    /**
     * Unregisters every channel whatever the stored selection was; the stored value is only
     * logged.
     */
    public void unRegister() {
        boolean isFcm = MmkvUtils.getBoolean("push_chanel_select");
        L.d(TAG, "isFcm----" + isFcm);
        // All calls share one try, so an exception stops the remaining unregister calls and the
        // key removal, and is only logged.
        try {
            RegisterChannels.unRegistFCM();
            RegisterChannels.unRegistUmeng();
            RegisterChannels.unRegistXG();
            RegisterChannels.unRegistVivo();
            RegisterChannels.unRegistMqttCompensation();
            RegisterChannels.unRegistOppo();
            MmkvUtils.remove("push_chanel_select");
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
        // Runs even after a failure, so the next getInstance returns a new helper.
        mPushHelper = null;

    }

}
