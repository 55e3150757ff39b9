/*
 * Application subclass that sets up the app's libraries at process start and stops services and
 * downloads on termination. onCreate publishes the singleton first. It then sets log levels,
 * creates the data manager, initialises xUtils, hands the toast handler to ToastManager, loads
 * modules and fixes the day theme. Last, it configures the casting, reader and smart-home SDKs,
 * with the personal-center menus trimmed. Toast requests arrive as messages on uiHandler, which
 * inflates a custom layout and shows them at the bottom of the screen. The 4G playback and
 * floating-window hint flags are static, so all callers see one shared value.
 */
package com.talletia.iptvclient.android.common;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkSetting;
import com.tuya.appsdk.api.TuyaAppLogin;
import com.tuya.appsdk.api.TuyaAppSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personalcenter.api.AccountConfig;
import com.tuya.smart.personalcenter.api.MyConfig;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.personalcenter.api.SettingConfig;
import com.unicom.zworeader.android.application.WoReaderSdk;
import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.common.CrashHandler;
import com.talletia.androidsdk.download.SDKDownloadMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.function.service.PushMessageService;
import com.talletia.iptvclient.android.common.function.service.UpdateUsertokenService;
import com.talletia.iptvclient.android.common.reminder.TvReminderManager;
import com.talletia.iptvclient.android.common.reminder.VodReminderManager;
import com.talletia.iptvclient.android.iptvclient.player.common.PlayerLogEx;
import com.talletia.iptvclient.android.mobile.download.helper.tools.DownloadUtil;
import com.talletia.iptvclient.android.mobile.tuyahelper.TuyaLoginService;

import org.xutils.x;

import uni.jdxt.app.R;

import unnamed.AppInitializer;
import unnamed.CustomDataManager;
import unnamed.DefaultSubclass;
import unnamed.ModuleLoader;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

public class BaseApp extends Application implements CrashHandler.ICrashHandler {

    /**
     * These are the what codes uiHandler understands: 0 carries a String in obj, and 1 carries an
     * Integer string resource id.
     */
    public final static int MSG_SHOW_STRING_TEXT_TOAST = 0;
    public final static int MSG_SHOW_STRING_RESOURCE_TOAST = 1;
    public static int AppModel = 0;
    /**
     * Set at the start of onCreate, so getInstance returns null before then.
     */
    private static BaseApp instance;
    /**
     * Both flags are static and start as true, so they are shared for the life of the process and
     * reset in each new process.
     */
    private static boolean isContinuePlayAt4G = true;
    private static boolean isShowFloatPlayPermissionHint = true;
    NotificationManager manager;
    private String TAG_LOG = "BaseApp";
    private CustomDataManager databaseProxy;
    /**
     * Stays -1 until setUpgradeType is called.
     */
    private int m_iUpgradeType = -1;
    /**
     * The no-arg Handler binds to the looper of the thread that constructs the application, which
     * is the main thread, so toasts are shown there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // uiHandler is nulled in onTerminate, and this check drops any message handled after
            // that.
            if (null == uiHandler || null == getApplicationContext())
                return;

            switch (msg.what) {
                case MSG_SHOW_STRING_TEXT_TOAST:
                    String str = "";
                    // A null obj gives an empty toast instead of a crash, while an obj that is not
                    // a String throws ClassCastException.
                    if (msg.obj != null) {
                        str = (String) msg.obj;
                    }
                    showTost(str);
                    break;

                case MSG_SHOW_STRING_RESOURCE_TOAST: {
                    String strings = "";
                    if (msg.obj != null) {
                        // obj must be an Integer resource id, and it is resolved to text on this
                        // thread before the toast is shown.
                        strings = getApplicationContext().getResources().getString((Integer) msg.obj);
                    }
                    showTost(strings);
                    break;
                }

                default:
                    break;
            }
        }

    };

    public BaseApp() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published before any initialisation, so code called from the steps below can reach
        // getInstance.
        instance = this;

        AppInitializer.init(this);

        SDKMgr.setLogLevel(LogEx.LogLevelType.TYPE_LOG_LEVEL_DEBUG);
        PlayerLogEx.setLogLevel(PlayerLogEx.LogLevelType.TYPE_LOG_LEVEL_INFO);

        // Created before startInit and module loading, so getDatabaseProxy is non-null once
        // onCreate returns.
        databaseProxy = new CustomDataManager(getApplicationContext());
        x.Ext.init(this);

        // Registers uiHandler with ToastManager so that toast messages reach the handler above.
        startInit();

        ModuleLoader.create(this, new DefaultSubclass()).load();

        // Forces the day theme app-wide, whatever the system night mode is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        LelinkSetting lelinkSetting = new LelinkSetting.LelinkSettingBuilder("YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET").build();
        ILelinkServiceManager lelinkServiceManager = LelinkServiceManager.getInstance(getApplicationContext());
        lelinkServiceManager.setLelinkSetting(lelinkSetting);

        WoReaderSdk.init(getApplicationContext(), "", "");

        TuyaAppSdk.init(this);

        //注册涂鸦登录
        TuyaAppLogin.registerLogin(new TuyaLoginService());

        // When the personal-center service is not found, this configuration is skipped. When it is
        // found, the FAQ, more-service, network-diagnosis, about, logout, account-deletion,
        // gesture and password-change entries are all switched off.
        PersonalService personalService = (PersonalService)MicroContext.findServiceByInterface(PersonalService.class.getName());
        if (personalService != null) {
            MyConfig myConfig = new MyConfig();
            myConfig.showFAQ = false;
            myConfig.showMoreService = false;
            personalService.setMyConfig(myConfig);

            SettingConfig settingConfig = new SettingConfig();
            settingConfig.showNetworkDiagnosis = false;
            settingConfig.showAbout = false;
            settingConfig.showLogout = false;
            personalService.setSettingConfig(settingConfig);

            AccountConfig accountConfig = new AccountConfig();
            accountConfig.enableDeleteAccount = false;
            accountConfig.enableGesture = false;
            accountConfig.enableModifyPassword = false;
            personalService.setAccountConfig(accountConfig);
        }
    }

    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        // MultiDex must be installed here in attachBaseContext, before onCreate touches classes
        // from secondary dex files.
        MultiDex.install(this);
    }

    private void startInit() {
        ToastManager.getInstance().setHandler(uiHandler);
    }

    @Override
    public boolean onUncaughtExceptionOccured(Thread thread, Throwable ex) {
        // Reports the exception as not handled by this application.
        return false;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public CustomDataManager getDatabaseProxy() {
        return databaseProxy;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Pending toast messages are removed before the handler is nulled, so handleMessage does
        // not run after teardown.
        uiHandler.removeMessages(MSG_SHOW_STRING_TEXT_TOAST);
        uiHandler.removeMessages(MSG_SHOW_STRING_RESOURCE_TOAST);
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        SDKDownloadMgr.getInstance().release();
        // 暂停所有下载
        DownloadUtil.pauseAll(getApplicationContext());
        // Cancels every notification this app has posted.
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        stopService();
        LelinkServiceManager.getInstance(getApplicationContext()).stopBrowse();
    }

    private void stopService()
    {
        // Each service is stopped through an action equal to its class name, limited to this
        // package. Such an implicit intent matches only a service whose manifest filter declares
        // that action.
        Intent mIntentUpdatetoken = new Intent();
        mIntentUpdatetoken.setPackage(getApplicationContext().getPackageName());
        mIntentUpdatetoken.setAction(UpdateUsertokenService.class.getName());
        getApplicationContext().stopService(mIntentUpdatetoken);

        Intent mIntentPushMessage = new Intent();
        mIntentPushMessage.setPackage(getApplicationContext().getPackageName());
        mIntentPushMessage.setAction(PushMessageService.class.getName());
        getApplicationContext().stopService(mIntentPushMessage);

        Intent mIntentTvReminder = new Intent();
        mIntentTvReminder.setPackage(getApplicationContext().getPackageName());
        mIntentTvReminder.setAction(TvReminderManager.class.getName());
        getApplicationContext().stopService(mIntentTvReminder);

        Intent mIntentVodReminder = new Intent();
        mIntentVodReminder.setPackage(getApplicationContext().getPackageName());
        mIntentVodReminder.setAction(VodReminderManager.class.getName());
        getApplicationContext().stopService(mIntentVodReminder);

    }

    /**
     * 4G条件下，是否允许继续播放
     */
    public void setIsContinuePlayAt4G(boolean isEnable) {
        // Writes the static flag, so the change applies to every reader in this process.
        isContinuePlayAt4G = isEnable;
    }

    /**
     * 4G情况下，是否允许继续播放
     */
    public boolean getIsContinuePlayAt4G() {
        return isContinuePlayAt4G;
    }

    /**
     * 是否显示小窗口播放权限提示
     */
    public void setIsShowFloatPlayPermissionHint(boolean isShowPermissionHint) {
        isShowFloatPlayPermissionHint = isShowPermissionHint;
    }

    /**
     * 是否显示小窗口播放权限提示
     */
    public boolean getIsShowFloatPlayPermissionHint() {
        return isShowFloatPlayPermissionHint;
    }

    public void setUpgradeType(int upgradeType) {
        m_iUpgradeType = upgradeType;
    }

    public int getUpgradeType() {
        return m_iUpgradeType;
    }

    private void showTost(String strings) {
        // The default toast view is replaced by toast_layout, whose textview gets the shared style
        // before the text is set; BOTTOM gravity with zero offsets pins the toast to the bottom
        // edge.
        Toast toast = Toast.makeText(getApplicationContext(), strings, Toast.LENGTH_SHORT);
        View toastRoot = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) toastRoot.findViewById(R.id.textview);
        ViewUtils3.styleTextView(tv);
        tv.setText(strings);
        toast.setGravity(Gravity.BOTTOM, 0, 0);

        toast.setView(toastRoot);
        toast.show();
    }
}
