/*
 * Supplies the settings screen: it builds the row list, toggles push notifications, logs out,
 * measures and clears cache folders, and keeps the language list. The constructor filters the
 * language array by a theme flag and loads the saved index. requestData reads push status from the
 * server when online and from local storage otherwise. Each path that sets mPushStatus stores it
 * and sends MSG_UPDATE_SETTING_LIST to the handler, so the view can rebuild from getItemDataList.
 * Which rows appear depends on SettingConfig from PersonalService, on the crash-report service,
 * and on the API environment.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.utils.PushStatusUtils;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.personalcenter.api.SettingConfig;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.FileUtil;
import com.tuyasmart.stencil.app.ApiConfig;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.push.PushStatusBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.AppPreferencesUtil;
import unnamed.FileUtils;
import unnamed.LoginHelper;
import unnamed.PersonalBusiness;

public class SettingModel extends BaseModel implements ISettingModel {

    /**
     * Sent with no payload after mPushStatus changes, so the view rebuilds the list.
     */
    public static final int MSG_UPDATE_SETTING_LIST = 909;
    // action   业务事件
    public static final String START_FEEDBACK = "start_feedback";
    public static final String START_NOTIFY = "start_notify";
    public static final String START_OTHER = "start_other";
    // key
    public final static String SETTING_NET = "setting_net";
    public static final String SETTING_CACHE_CLEAR = "setting_cache_clear";
    public static final String SETTING_LANG_SWITCH = "setting_lang_switch";
    public static final String SETTING_VIBRATION = "setting_vibration";
    public static final String SETTING_VOICE = "setting_voice";
    public static final String SETTING_PUSH = "setting_push";
    public static final String SETTING_CRASH = "setting_crash";
    public static final String SETTING_ABOUT = "setting_about";
    public static final String SETTING_WIDGET_TOOL = "setting_widget_tool";


    public static final int WHAT_SETTING_LOGOUT_ERROR = 3;
    public static final int WHAT_SETTING_LOGOUT_SUCCESS = 4;
    public static final int SETTING_PUSH_CLOSED = 0;
    public static final int SETTING_PUSH_OPEN = 1;

    /**
     * Built once, on the first getCacheDir call.
     */
    private List<String> mCacheDirList;
    /**
     * -1 until a status has been read from the server or local storage; after that it holds the
     * status value as received.
     */
    private int mPushStatus = -1;
    private PersonalBusiness mBusiness = new PersonalBusiness();
    /**
     * Holds the language array with the Spain entry already filtered out, so indexes refer to this
     * list, not to the raw resource array.
     */
    private List<String> mLangList = new ArrayList<>();
    /**
     * Index into mLangList, loaded from "TY_LANG" (default 0); getItemDataList reads
     * mLangList.get(langIndex) outside the online environment, so it must stay within the list's
     * size.
     */
    private int langIndex;

    public SettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        String[] langArray = mContext.getResources().getStringArray(R.array.setting_lang_list);
        // Reads one boolean theme attribute, defaulting to false when it is absent; the TypedArray
        // is recycled right after the read, as Android requires.
        TypedArray a = ctx.obtainStyledAttributes(new int[] {
                com.tuya.smart.base.R.attr.is_spain_support});
        boolean isSpainSupport = a.getBoolean(0, false);
        a.recycle();
        String langSpain = ctx.getString(R.string.lang_span);
        // Keeps array order and drops only the entry equal to the Spain string when support is
        // off. Example: [A, Spain, B] with the flag false gives [A, B].
        for (String lang : langArray) {
            if (langSpain.equals(lang)) {
                if (isSpainSupport) {
                    //西班牙支持
                    mLangList.add(lang);
                }
            } else {
                mLangList.add(lang);
            }
        }
        langIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void requestData() {
        //本地推送开关
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            requestPushStatus();
        } else {
            getDataFromLocal();
        }
    }

    private void getDataFromLocal() {
        // Both the offline path and a failed server request end here and send the refresh message.
        mPushStatus = PushStatusUtils.getLocalPushStatus();
        mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
    }

    @Override
    public String[] getLangs() {
        // Returns a new array, so callers can change it without touching mLangList.
        return mLangList.toArray(new String[mLangList.size()]);
    }

    @Override
    public int getLangIndex() {
        return langIndex;
    }

    @Override
    public void setLangIndex(int langIndex) {
        // Only updates the in-memory field; nothing here writes it back to "TY_LANG".
        this.langIndex = langIndex;
    }


    @Override
    public void switchPushStatus(final boolean open) {

        // The switch is sent for this device ID as 1 for open and 0 for closed, and the same value
        // is applied locally once the call counts as succeeded.
        mBusiness.switchPush(PhoneUtil.getDeviceID(mContext), open ? 1 : 0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // A failure callback whose response still reports success is treated like success;
                // any other failure leaves the status unchanged and sends no refresh message.
                if (businessResponse.getSuccess()) {
                    updatePushStatus(open ? 1 : 0);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                updatePushStatus(open ? 1 : 0);

            }
        });

    }

    @Override
    public void logout() {
        // Success posts WHAT_SETTING_LOGOUT_SUCCESS with true as payload; errors forward the code
        // and message unchanged.
        LoginHelper.logout2(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(WHAT_SETTING_LOGOUT_SUCCESS, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_SETTING_LOGOUT_ERROR, errorCode, errorMsg);
            }
        });
    }


    private void requestPushStatus() {
        mBusiness.requestPushStatus(PhoneUtil.getDeviceID(mContext), new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PushStatusBean pushStatusBean, String s) {
                // A failed request falls back to the locally stored status, so the list still
                // refreshes.
                getDataFromLocal();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PushStatusBean pushStatusBean, String s) {
                // The status arrives as a string and is parsed as an integer; a null bean or an
                // empty string leaves the status unchanged and sends no message.
                if (pushStatusBean != null) {
                    if (!pushStatusBean.getIsPushEnable().isEmpty()) {
                        Integer I = Integer.valueOf(pushStatusBean.getIsPushEnable());
                        updatePushStatus(I);
                    }
                }
            }
        });
    }

    /**
     * Order matters: the field is set and stored locally before the handler message, so the
     * rebuilt list and the offline fallback both see the new value.
     */
    private void updatePushStatus(int status) {
        mPushStatus = status;
        // update local push status
        PushStatusUtils.updateLocalPushStatus(status);
        mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
    }

    /**
     * Copies tag, title and subtitle (null subtitle becomes "") into a new IMenuBean attached as
     * the row's data. Only values set before this call are copied, and getData().setClick in the
     * rows below relies on this call having run first.
     */
    private void makeMockData(MenuBean menuBean) {
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(menuBean.getTag());
        iMenuBean.setTitle(menuBean.getTitle());
        iMenuBean.setSubTitle(menuBean.getSubTitle() != null ? menuBean.getSubTitle().toString() : "");
        menuBean.setData(iMenuBean);

    }

    @Override
    public List<MenuBean> getItemDataList() {
        List<MenuBean> menuBeanList = new ArrayList<>();
        // When PersonalService is not registered, a default SettingConfig decides which rows are
        // shown.
        PersonalService personalService = (PersonalService) MicroContext.findServiceByInterface(PersonalService.class.getName());
        SettingConfig settingConfig;

        if (personalService==null){
            settingConfig=new SettingConfig();
        }else {
            settingConfig=personalService.getSettingConfig();
        }

        if (settingConfig.showSoundSetting){
            MenuBean menuVoice = new MenuBean();
            menuVoice.setTitle(mContext.getString(R.string.setting_voice));
            // Switch mode is 1 when the stored "setting_voice_state" flag is true, else 2; the
            // flag defaults to false.
            menuVoice.setSwitchMode(AppPreferencesUtil.getBoolean(SETTING_VOICE + "_state", false) ? 1 : 2);
            menuVoice.setTag(START_FEEDBACK + SETTING_VOICE);
            makeMockData(menuVoice);
            menuBeanList.add(menuVoice);
        }

        if (settingConfig.showPushSetting){
            //推送
            MenuBean menuPush = new MenuBean();
            menuPush.setTitle(TuyaSdk.getApplication()
                    .getString(R.string.set_news));
            makeMockData(menuPush);
            menuPush.setUri(RouterConstants.getUri("push_setting"));
            menuPush.getData().setClick("1");
            menuPush.setTag(START_FEEDBACK + SETTING_PUSH);
            menuBeanList.add(menuPush);
        }

        // The crash row appears only when this service is registered and asks for the switch; it
        // is not governed by SettingConfig.
        CrashReportService crashReportService = (CrashReportService) MicroContext.getServiceManager()
                .findServiceByInterface(CrashReportService.class.getName());

        if ((crashReportService != null && crashReportService.showCrashSwitch())) {
            // 崩溃上报
            MenuBean menuCrash = new MenuBean();
            menuCrash.setTitle(MicroContext.getApplication().getString(R.string.personal_crash_report));
            // Uses the same mapping as the voice row: 1 when buglyOpen() is true, else 2.
            menuCrash.setSwitchMode(!crashReportService.buglyOpen() ? 2 : 1);
            menuCrash.setTag(START_FEEDBACK + SETTING_CRASH);
            makeMockData(menuCrash);
            menuBeanList.add(menuCrash);
        }

        if (settingConfig.showAbout) {
            // 关于
            MenuBean menuAbout = new MenuBean();
            menuAbout.setTitle(mContext.getString(R.string.menu_title_about));
            menuAbout.setTag(START_NOTIFY + SETTING_ABOUT);
            makeMockData(menuAbout);
            menuAbout.setIconResId(R.drawable.personal_about_about);
            menuAbout.setIcon("ty_about_icon");
            menuAbout.setUri(RouterConstants.getUri("about"));
            menuAbout.getData().setClick("1");
            menuAbout.setItemContentDesc(mContext.getString(R.string.auto_test_setting_about));
            menuBeanList.add(menuAbout);
        }

        if (settingConfig.showNetworkDiagnosis) {
            //网络诊断
            MenuBean menuNet = new MenuBean();
            menuNet.setTitle(mContext.getString(R.string.network_diagnosis));
            menuNet.setTag(START_OTHER + SETTING_NET);
            menuNet.setUri(RouterConstants.getUri("netdiagnosis_home"));
            makeMockData(menuNet);
            menuNet.getData().setClick("1");
            menuBeanList.add(menuNet);
        }

        if (settingConfig.showCacheClear) {
            //清除缓存
            MenuBean menuCacheClear = new MenuBean();
            menuCacheClear.setTitle(mContext.getString(R.string.ty_cache_cleaner));
            // The cache size is measured again each time the list is built, by walking every
            // directory in getCacheDir.
            menuCacheClear.setSubTitle(new SpannableString(getCacheSize()));
            menuCacheClear.setTag(START_OTHER + SETTING_CACHE_CLEAR);
            makeMockData(menuCacheClear);
            menuCacheClear.setItemContentDesc(mContext.getString(R.string.auto_test_setting_clear));
            menuCacheClear.getData().setClick("1");
            menuBeanList.add(menuCacheClear);
        }

        // The language row is added only outside the ONLINE environment; its subtitle is the
        // language at langIndex.
        if (AppGlobals.getEnvConfig() != ApiConfig.EnvConfig.ONLINE) {
            // 语言切换
            MenuBean menuLangSwitch = new MenuBean();
            menuLangSwitch.setTitle(mContext.getString(R.string.setting_lang_title));
            menuLangSwitch.setSubTitle(new SpannableString(mLangList.get(langIndex)));
            menuLangSwitch.setTag(START_OTHER + SETTING_LANG_SWITCH);
            makeMockData(menuLangSwitch);
            menuLangSwitch.getData().setClick("1");
            menuBeanList.add(menuLangSwitch);
        }

        return menuBeanList;
    }

    @Override
    public String getCacheSize() {
        // Sums the sizes of every path from getCacheDir and returns the result as text.
        return FileUtils.getTotalSize(getCacheDir());
    }

    @Override
    public List<String> getCacheDir() {
        // Lazily builds five paths: rn, h5 and i18n under the internal cache directory, the
        // deletable directory, and splash under the app directory.
        if (mCacheDirList == null) {
            mCacheDirList = new ArrayList<>();
            mCacheDirList.add(FileUtils.getInternalCacheDirectory() + "/rn");
            mCacheDirList.add(FileUtils.getInternalCacheDirectory() + "/h5");
            mCacheDirList.add(FileUtils.getInternalCacheDirectory() + "/i18n");
            mCacheDirList.add(FileUtils.getDeletableDirectory());
            mCacheDirList.add(FileUtils.getAppDirectory(mContext, null).getAbsolutePath() + "/splash");
        }
        return mCacheDirList;
    }

    @Override
    public void clearCache() {
        // Deletes each cached path in turn; the path list is kept because the same folders are
        // measured again afterwards.
        List<String> cachePathList = getCacheDir();
        for (String path : cachePathList) {
            File cacheFile = new File(path);
            FileUtil.delete(cacheFile);
        }
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
