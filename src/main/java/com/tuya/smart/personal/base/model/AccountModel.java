/*
 * Builds the menu rows for the account and security screen, and keeps a cached display name for
 * the server region of the signed-in account. The constructor looks up the region list for the
 * user's phone code. It stores the name of the server whose code matches the user's domain region
 * under TAG_ACCOUNT_LOCAL in app preferences, and posts MSG_GET_REGION_SUCCESS to the handler when
 * that name is written. getAccountList reads an AccountConfig from PersonalService, or uses a
 * default one when that service is absent. It then assembles sections in a fixed order: account
 * bindings, an optional location row, password and gesture rows, and an optional terminate-account
 * row. Each row is an IMenuBean whose tag tells click handling which row was tapped.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.loginapi.LoginCountryService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.gesturePassword.util.GesturePasswordUtil;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personalcenter.api.AccountConfig;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CountryUtils2;
import unnamed.AppPreferencesUtil;

/**
 * <p>
 * 账户与帐号安全
 * </p>
 */
public class AccountModel extends BaseModel implements IAccountModel {
    private final static String TAG = "AccountModel";
    /**
     * Row tags set on the IMenuBeans built below; TAG_ACCOUNT_LOCAL is also the preference key
     * that holds the cached region name.
     */
    public static final String TAG_TERMINATE_ACCOUNT = "tag_terminate_account";
    public static final String TAG_MOBILE = "tag_mobile";
    public static final String TAG_EMAIL = "tag_email";
    public static final String TAG_REGFROM = "tag_regfrom";
    public static final String TAG_CHANGE_PWD = "tag_change_pwd";
    public static final String TAG_SWITCH_GESTURE = "tag_switch_gesture";
    public static final String TAG_SET_GESTURE_PWD = "tag_set_gesture_pwd";
    public static final String TAG_CHANGE_GESTURE_PWD = "tag_change_gesture_pwd";
    public static final String TAG_ACCOUNT_LOCAL = "tag_account_local";
    /**
     * Message what posted to the handler after the cached region name has been written, so the
     * screen can rebuild its rows.
     */
    public static final int MSG_GET_REGION_SUCCESS = 100;

    /**
     * 邮箱注册
     */
    public static final int REG_FROM_EMAIL = 0;
    /**
     * 手机号码注册
     */
    public static final int REG_FROM_PHONE = 1;
    /**
     * Has no case in addAccount's switch, so an account with this source gets no
     * registration-source row.
     */
    public static final int REG_FROM_OTHER = 2;
    /**
     * QQ用户 注册
     */
    public static final int REG_FROM_QQ = 3;
    /**
     * 微博 注册
     */
    public static final int REG_FROM_WEIBO = 4;
    /**
     * Facebook 注册
     */
    public static final int REG_FROM_FACEBOOK = 5;
    /**
     * Twitter 注册
     */
    public static final int REG_FROM_TWITTER = 6;
    /**
     * 微信 注册
     */
    public static final int REG_FROM_WECHAT = 7;


    /**
     * The region lookup started here is asynchronous: the cached name and the handler message
     * arrive after the constructor has returned.
     */
    public AccountModel(Context context, SafeHandler handler) {
        super(context, handler);
        final User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no signed-in user no lookup runs and the cached region name keeps whatever value it
        // had.
        if (user != null){
            TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(user.getPhoneCode(), new IGetRegionCallback() {
                @Override
                public void onSuccess(Region region) {
                    List<Region.Server> servers = region.getServers();
                    // Each server's server field is compared against this region code; the first
                    // match decides the cached name.
                    String server = user.getDomain().getRegionCode();
                    for (Region.Server server1 : servers) {
                        if(TextUtils.equals(server1.getServer()  ,server)){
                            // Writes and notifies only when the name changed; e.g. cached "" and
                            // matched name "X" stores "X" and posts, while a second run with "X"
                            // posts nothing.
                            String local = AppPreferencesUtil.getString(TAG_ACCOUNT_LOCAL, "");
                            if (! TextUtils.equals(local,server1.getName())){
                                AppPreferencesUtil.set(TAG_ACCOUNT_LOCAL, server1.getName());
                                mHandler.sendEmptyMessage(MSG_GET_REGION_SUCCESS);
                            }
                            // Returning here skips the clearing below, which is reserved for the
                            // no-match case.
                            return;
                        }
                    }
                    // No server matched: the cached name is cleared and the handler is notified
                    // unconditionally, even when it was already empty.
                    AppPreferencesUtil.set(TAG_ACCOUNT_LOCAL, "");
                    mHandler.sendEmptyMessage(MSG_GET_REGION_SUCCESS);
                }

                @Override
                public void onError(String s, String s1) {
                    // Lookup errors are only logged; the cached name and the handler are left
                    // untouched.
                    LogUtil.e(TAG, "s=" + s + ",s1 = " + s1);
                }
            });
        }
    }


    /**
     * @return List<MenuBean>
     */
    @Override
    public List<MenuBean> getAccountList() {
        // Outer list holds the sections; each inner list is one group of rows, in the order they
        // appear on screen.
        List<List<IMenuBean>> menuBeanList = new ArrayList<>();
        PersonalService personalService = (PersonalService) MicroContext.findServiceByInterface(PersonalService.class.getName());
        AccountConfig userConfig;
        // Without a registered PersonalService every feature flag comes from AccountConfig's
        // defaults.
        if (personalService == null) {
            userConfig = new AccountConfig();
        } else {
            userConfig = personalService.getAccountConfig();
        }
        menuBeanList.add(addAccount(userConfig));
        // The location section is built by getOldDomainMenu from the phone code, not from the
        // cached region name.
        if (userConfig.enableAcountLocation) {
            menuBeanList.add(getOldDomainMenu());
        }
        menuBeanList.add(rePassword(userConfig));
        if (userConfig.enableDeleteAccount) {
            menuBeanList.add(addmenuTerminateAccount());
        }
        // The grouped IMenuBean sections are turned into the MenuBean list the caller expects.
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Single-row section with the terminate-account tag, added only when the config enables
     * account deletion.
     */
    private List<IMenuBean> addmenuTerminateAccount() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        IMenuBean menuTerminateAccount = new IMenuBean();
        menuTerminateAccount.setTag(TAG_TERMINATE_ACCOUNT);
        menuTerminateAccount.setTitle(MicroContext.getApplication().getString(R.string.terminate_account));
        menuTerminateAccount.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_blockup));
        menuTerminateAccount.setClick("1");
        menuBeans.add(menuTerminateAccount);
        return menuBeans;
    }

    /**
     * @return List<IMenuBean> 帐号信息模块的菜单列表
     */
    public List<IMenuBean> addAccount(AccountConfig userConfig) {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();

        // Without a signed-in user the whole section is empty.
        if (user != null) {
            if (userConfig.enableBindPhone) {
                IMenuBean menuMobile = new IMenuBean();
                menuMobile.setTag(TAG_MOBILE);
                String mobile = user.getMobile();
                // No bound mobile: a clickable binding prompt with a "never bound" subtitle and
                // empty target; otherwise a non-clickable row showing the number.
                if (TextUtils.isEmpty(mobile)) {
                    menuMobile.setTitle(MicroContext.getApplication().getString(R.string.mobile_binding));
                    menuMobile.setClick("1");
                    menuMobile.setSubTitle(MicroContext.getApplication().getString(R.string.never_bind));
                    menuMobile.setItemContentDesc(mContext.getString(R.string.auto_test_center_phone));
                    menuMobile.setTarget("");
                } else {
                    menuMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number));
                    menuMobile.setSubTitle(user.getMobile());
                    menuMobile.setClick("");
                }

                menuBeans.add(menuMobile);
            }

            if (userConfig.enableBindEmail) {
                IMenuBean menuEmail = new IMenuBean();
                menuEmail.setTag(TAG_EMAIL);
                String email = user.getEmail();
                // Email gets a row only when one is bound; unlike mobile there is no prompt row
                // for an unbound email.
                if (!TextUtils.isEmpty(email)) {
                    menuEmail.setTitle(MicroContext.getApplication().getString(R.string.login_change_email));
                    menuEmail.setSubTitle(user.getEmail());
                    menuBeans.add(menuEmail);
                }
            }

            IMenuBean menuRegFrom = new IMenuBean();
            menuRegFrom.setTag(TAG_REGFROM);
            int regFrom = user.getRegFrom();
            String title = "";
            // Email and phone sign-ups, REG_FROM_OTHER and any unlisted value leave the title
            // empty, so only the social sources listed here get a row.
            switch (regFrom) {
                case REG_FROM_EMAIL:
                case REG_FROM_PHONE:
                    break;
                case REG_FROM_WEIBO:
                    title = MicroContext.getApplication().getString(R.string.account_weibo);
                    break;
                case REG_FROM_QQ:
                    title = MicroContext.getApplication().getString(R.string.account_qq);
                    break;
                case REG_FROM_FACEBOOK:
                    title = MicroContext.getApplication().getString(R.string.account_facebook);
                    break;
                case REG_FROM_TWITTER:
                    title = MicroContext.getApplication().getString(R.string.account_twitter);
                    break;
                case REG_FROM_WECHAT:
                    title = MicroContext.getApplication().getString(R.string.account_wechat);
                    break;
            }
            // The row is added only when a title was chosen, with the social nickname as its
            // subtitle.
            if (!TextUtils.isEmpty(title)) {
                menuRegFrom.setTitle(title);
                menuRegFrom.setSubTitle(user.getSnsNickname());
                menuBeans.add(menuRegFrom);
            }

        }

        return menuBeans;
    }

    /**
     * Builds a location row from the cached region name saved by the constructor's lookup.
     */
    private List<IMenuBean> getDomainMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String accountLocal = AppPreferencesUtil.getString(TAG_ACCOUNT_LOCAL, "");
            IMenuBean menuBean = new IMenuBean();
            menuBean.setTitle(TuyaSdk.getApplication().getString(R.string.set_center_account));
            menuBean.setSubTitle(accountLocal);
            menuBean.setItemContentDesc(TuyaSdk.getApplication().getString(R.string.auto_test_center_site));
            int regFrom = user.getRegFrom();
            // Only email or phone accounts get a clickable row with the area_select route. For
            // example, regFrom 1 routes with countryCode and select_region_code parameters, while
            // regFrom 3 gets click "0" and no tag.
            if (regFrom == REG_FROM_EMAIL || regFrom == REG_FROM_PHONE) {
                menuBean.setClick("1");
                Map<String, String> map = new HashMap<>();
                map.put("countryCode", user.getPhoneCode());
                map.put("select_region_code", user.getDomain().getRegionCode());
                menuBean.setTarget(RouterConstants.getUri("area_select", map));

                menuBean.setTag(TAG_ACCOUNT_LOCAL);
                menuBeans.add(menuBean);

            } else {
                menuBean.setClick("0");
                menuBeans.add(menuBean);
            }
        }
        return menuBeans;
    }

    /**
     * Builds a read-only location row whose subtitle names the countries that share the user's
     * phone code.
     */
    private List<IMenuBean> getOldDomainMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String phoneCode = user.getPhoneCode();
            // An absent or empty phone code makes this method return null instead of a list.
            if (phoneCode == null|| phoneCode.isEmpty()) {
                menuBeans = null;
            } else {
                StringBuilder sb = new StringBuilder();
                ArrayList<CountryBean> beanArrayList;
                // The country list comes from LoginCountryService when it is registered, otherwise
                // from CountryUtils2.
                LoginCountryService loginCountryService = (LoginCountryService) MicroContext.getServiceManager()
                            .findServiceByInterface(LoginCountryService.class.getName());

                if (loginCountryService != null){
                    beanArrayList = loginCountryService.getCountryBeans();
                }else {
                     beanArrayList = CountryUtils2.getCountryList(MicroContext.getApplication());
                }
                // Several countries can share one phone code; every match is appended, separated
                // by "/", in Chinese when the app locale is Chinese and in English otherwise. Two
                // matches A and B give "A/B".
                for (CountryBean bean : beanArrayList) {
                    if (phoneCode.equals(bean.getCode())) {
                        if (sb.length() > 0)
                            sb.append("/");
                        if (TyCommonUtil.isZh(TuyaSdk.getApplication()))
                            sb.append(bean.getChinese());
                        else
                            sb.append(bean.getEnglish());
                    }
                }
                // For phone code "1" the joined names are rebuilt in reverse order, with "/"
                // appended after the element at index 1. For example, "A/B" becomes "B/A".
                if (TextUtils.equals(phoneCode, "1")) {
                    String[] split = sb.toString().split("/");
                    sb.delete(0,sb.length());
                    for (int i = split.length - 1; i >= 0; i--) {
                        sb.append(split[i]);
                        if (i == 1)
                            sb.append("/");
                    }
                }
                // The row gets no tag or target, so click handling has nothing to act on.
                IMenuBean menuBean = new IMenuBean();
                menuBean.setItemContentDesc(TuyaSdk.getApplication().getString(R.string.auto_test_center_site));
                menuBean.setTitle(TuyaSdk.getApplication().getString(R.string.set_center_account));
                menuBean.setSubTitle(sb.toString());
                menuBean.setClick("");
                menuBeans.add(menuBean);
            }
        }
        return menuBeans;
    }

    /**
     * Password and gesture section; it can be empty when both features are off.
     */
    private List<IMenuBean> rePassword(AccountConfig userConfig) {
        List<IMenuBean> menuBeans = new ArrayList<>();
        if (userConfig.enableModifyPassword) {
            IMenuBean menuBeanChangePwd = new IMenuBean();
            menuBeanChangePwd.setTag(TAG_CHANGE_PWD);
            menuBeanChangePwd.setTitle(MicroContext.getApplication().getString(R.string.ty_change_login_keyword));
            menuBeanChangePwd.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_changepw));
            menuBeanChangePwd.setClick("1");
            menuBeans.add(menuBeanChangePwd);
        }
        // Gesture rows need both the app resource flag and the config flag.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support) && userConfig.enableGesture) {
            boolean isGestureSet = isSetGesturePassword();
            // A set gesture yields two rows (on/off switch and change gesture); an unset one
            // yields a single row leading to the gesture guide.
            if (isGestureSet) {
                IMenuBean menuBeanGestureSet = new IMenuBean();
                menuBeanGestureSet.setTag(TAG_SWITCH_GESTURE);
                menuBeanGestureSet.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture));
                // Switch mode 1 when gesture input is currently required, 2 otherwise.
                if (GesturePasswordUtil.isNeedInputGesturePassword()) {
                    menuBeanGestureSet.setSwitchMode(1);
                } else {
                    menuBeanGestureSet.setSwitchMode(2);
                }
                menuBeanGestureSet.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_gesture));
                menuBeanGestureSet.setSwitchBtnContentDesc(MicroContext.getApplication().getString(R.string.auto_test_gesture_password_open));
                menuBeans.add(menuBeanGestureSet);

                IMenuBean menuBeanChangeGesture = new IMenuBean();
                menuBeanChangeGesture.setTag(TAG_CHANGE_GESTURE_PWD);
                menuBeanChangeGesture.setTitle(MicroContext.getApplication().getString(R.string.ty_change_gesture));
                menuBeanChangeGesture.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_change_gesture));
                menuBeanChangeGesture.setClick("1");
                menuBeanChangeGesture.setTarget(RouterConstants.getUri("change_gesture"));
                menuBeans.add(menuBeanChangeGesture);
            } else {
                IMenuBean menuBeanSetGesture = new IMenuBean();
                menuBeanSetGesture.setTag(TAG_SET_GESTURE_PWD);
                menuBeanSetGesture.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture));
                menuBeanSetGesture.setSubTitle(MicroContext.getApplication().getString(R.string.ty_gesture_not_set));
                menuBeanSetGesture.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_gesture));
                menuBeanSetGesture.setClick("1");
                menuBeanSetGesture.setTarget(RouterConstants.getUri("gesture_guide"));
                menuBeans.add(menuBeanSetGesture);
            }
        }

        return menuBeans;
    }

    /**
     * Reads the gesture-set flag from app preferences; it counts as not set when the key was never
     * written.
     */
    private static boolean isSetGesturePassword() {
        return AppPreferencesUtil.getBoolean("setting_set_gesture_password",false);
    }


    /**
     * The model holds nothing of its own to release.
     */
    @Override
    public void onDestroy() {

    }
}
