/*
 * Builds the rows of the About screen as IMenuBean objects and converts them to MenuBean objects
 * through MenuUtils, with getAboutMenuList wrapping the rows as one group. The static
 * getDefaultAboutIMenus picks the rows from several inputs: the stored language choice, the app
 * package name, bundled asset files, the two caller flags, the debug environment, manifest
 * metadata and a stored update flag. change, the MenuUtils conversion hook, adds an analytics
 * event name to the website row.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.config.MenuConfig;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.utils.ResUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment;
import unnamed.AppGlobals;
import unnamed.MmkvUtils;

/**
 * 关于界面的model
 */
public class AboutModel extends BaseModel implements IAboutModel, MenuUtils.ChangeToMenuBeans {
    public AboutModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void change(MenuBean menuBean, IMenuBean iMenuBean) {
        // Only rows targeting the same fixed website address used in getDefaultAboutIMenus get the
        // event name; other rows pass through unchanged.
        if(TextUtils.equals(iMenuBean.getTarget(),"https://www.vendor.example")){
            menuBean.setEventName("ty_event_about_tuyasmart");
        }
    }

    @Override
    public List<MenuBean> getAboutMenuList(boolean isFaq, boolean isPrivateNeed, boolean isSupportService) {
        List<List<IMenuBean>> lists = new ArrayList<>();
        lists.add(getDefaultAboutIMenus(mContext, isPrivateNeed, isSupportService));
        return MenuUtils.IMenuBeansChangeToMenuBeans(lists);
    }


    @Override
    public void forceUpdateApk() {
    }

    @Override
    public void cancelUpdateApk() {
    }

    @Override
    public void onDestroy() {
        cancelUpdateApk();
    }

    public static List<IMenuBean> getDefaultAboutIMenus(Context context, boolean isPrivateNeed, boolean isSupportService) {
        // The stored language index selects the About page language: 0 follows the system locale,
        // 1 forces Chinese, and any other value leaves isChinese false, so the English page is
        // probed.
        int langIndex =  StorageHelper.getIntValue("TY_LANG", 0);
        boolean isChinese = false;
        if (langIndex == 0) {
            //跟随系统语言
            isChinese = TuyaUtil.isZh(MicroContext.getApplication());
        } else if (langIndex == 1) {
            isChinese = true;
        }
        List<IMenuBean> arrayListOne = new ArrayList<>();

        // Rows are added in a fixed order: rate, website or about page, privacy, service
        // agreement, open source, version, update check. Rate, version and update check are always
        // present; the others depend on conditions.
        IMenuBean iMenu_features = new IMenuBean();
        iMenu_features.setTitle(MicroContext.getApplication().getString(R.string.rate_us));
        iMenu_features.setTarget("rate");
        iMenu_features.setClick("1");
        iMenu_features.setNeedToken("0");
        arrayListOne.add(iMenu_features);

        String packageName = AppEnvironment.getAppContext().getPackageName();
        // Only an app whose package name equals this value gets the fixed website row; any other
        // package may get an About row pointing at its own intro page or link.
        if (packageName.equals("com.tuya.smart")) {
            IMenuBean webSiteMenu = new IMenuBean();
            webSiteMenu.setTitle(context.getString(R.string.ty_about_tuyasmart));
            webSiteMenu.setClick("1");
            webSiteMenu.setTarget("https://www.vendor.example");
            webSiteMenu.setNeedToken("0");
            webSiteMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_website));
            arrayListOne.add(webSiteMenu);
        } else {
            String custom_manufactory = null;
            String custom_url = null;
            // Both branches read the same link resource, so the language only decides which
            // bundled HTML file is probed.
            if (isChinese) {
                custom_manufactory = "file:///android_asset/custom_manufactory_intro.html";
                custom_url = context.getString(R.string.custom_manufactory_intro_link);
            } else {
                custom_manufactory = "file:///android_asset/custom_manufactory_intro_en.html";
                custom_url = context.getString(R.string.custom_manufactory_intro_link);
            }
            //如果assets资源文件中存在custom_manufactory.html或者custom_url存在，则显示“关于”
            if (existFile(context, custom_manufactory) || !TextUtils.isEmpty(custom_url)) {
                IMenuBean webSiteMenu = new IMenuBean();
                // Chinese titles join the two strings directly, while other languages put a space
                // between them.
                if (TuyaUtil.isZh(context)) {
                    webSiteMenu.setTitle(context.getString(R.string.about) + context.getString(R.string.app_name));
                } else {
                    webSiteMenu.setTitle(context.getString(R.string.about) + " " + context.getString(R.string.app_name));
                }
                webSiteMenu.setClick("1");
                webSiteMenu.setTarget(TextUtils.isEmpty(custom_url) ? custom_manufactory : custom_url);
                webSiteMenu.setNeedToken("0");
                webSiteMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_website));
                arrayListOne.add(webSiteMenu);
            }
        }

        if (isPrivateNeed) {
            IMenuBean privateMenu = new IMenuBean();
            privateMenu.setTitle(MicroContext.getApplication().getString(R.string.privacy));
            privateMenu.setTarget(MenuConfig.getPrivateHtml());
            privateMenu.setClick("1");
            privateMenu.setNeedToken("0");
            privateMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_privacy));
            arrayListOne.add(privateMenu);
        }
        if (isSupportService) {
            IMenuBean menu_service_agreement = new IMenuBean();
            menu_service_agreement.setTitle(context.getString(R.string.service_agreement));
            menu_service_agreement.setTarget(MenuConfig.getServiceAgreement());
            menu_service_agreement.setClick("1");
            menu_service_agreement.setNeedToken("0");
            menu_service_agreement.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_service));
            arrayListOne.add(menu_service_agreement);
        }

        // The open-source row is tied to the privacy flag rather than to a flag of its own.
        if (isPrivateNeed) {
            IMenuBean openSource = new IMenuBean();
            openSource.setTitle(MicroContext.getApplication().getString(R.string.set_sourcecomponent));
            openSource.setTarget("file:///android_asset/open_source_description.html");
            openSource.setTag("open");
            openSource.setClick("1");
            openSource.setNeedToken("0");
            arrayListOne.add(openSource);
        }

        IMenuBean versionMenu = new IMenuBean();
        String ver = AppGlobals.appVersionName;
        // Debug builds append the active environment, so a Daily config turns a version name of
        // 3.0 into 3.0(Daily); release builds show the bare name.
        if (AppEnvironment.isDebug) {
            switch (AppGlobals.getEnvConfig()) {
                case PREVIEW:
                    ver += "(Preview)";
                    break;
                case DAILY:
                    ver += "(Daily)";
                    break;
                default:
                    ver += "(Online)";
                    break;
            }
        }
        String region = ResUtils.getMetaData(MicroContext.getApplication(), "region");
        // Only the metadata value international is appended, giving for example
        // 3.0(international).
        if (!region.isEmpty() && TextUtils.equals("international", region)) {
            ver += "(" + region + ")";
        }
        versionMenu.setSubTitle(ver);
        versionMenu.setTitle(MicroContext.getApplication().getString(R.string.current_version));
        versionMenu.setTarget("version");
        versionMenu.setNeedToken("0");
        versionMenu.setSubTitleContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_version));
        arrayListOne.add(versionMenu);

        IMenuBean updateMenu = new IMenuBean();
        // The update subtitle depends on a stored flag; the has_update format gets an empty string
        // for its argument and is rendered from HTML to plain text.
        if (MmkvUtils.getBoolean("update_has_new_version")) {
            updateMenu.setSubTitle(String.valueOf(Html.fromHtml(String.format(MicroContext.getApplication().getString(R.string.has_update), ""))));
        } else {
            updateMenu.setSubTitle(MicroContext.getApplication().getString(R.string.no_update));
        }
        updateMenu.setTitle(MicroContext.getApplication().getString(R.string.version_check));
        updateMenu.setClick("1");
        updateMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_check_upgrade));
        updateMenu.setTarget("checkVersion");
        updateMenu.setNeedToken("0");
        arrayListOne.add(updateMenu);
        return arrayListOne;
    }

    /**
     * Strips the asset URL prefix to get the path inside assets and reports whether it opens. Any
     * IOException, including a missing file, counts as absent, and an opened stream is closed at
     * once.
     */
    private static boolean existFile(Context context, String target) {
        AssetManager asset = context.getAssets();
        try {
            asset.open(target.replace("file:///android_asset/","")).close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
