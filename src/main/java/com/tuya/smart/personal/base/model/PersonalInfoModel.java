/*
 * Backs the personal-info screen: it reads nickname, mobile and email from the SDK's cached user,
 * renames the nickname, and builds the grouped menu rows. The constructor fires a request for
 * extended user info, and the reply is kept in userExBean. Its fields are copied into the SDK
 * user, which is then saved. Outcomes reach the presenter through resultSuccess/resultError with
 * the message codes declared below. getMenuList reads both sources, preferring userExBean for the
 * timezone once the request has returned.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.UserExBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.PersonalBusiness;
import unnamed.TempUnitUtils;

public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {

    public final static String MENU_TAG_NICK_NAME = "nick_name";
    public final static String MENU_TAG_BIND_PHONE = "bind_phone";
    public final static String MENU_TAG_TEMPERATURE_UNIT = "temperature_unit";
    public final static String MENU_TAG_TIMEZONE = "timezone";
    public final static String MENU_TAG_CHANGE_PASSWORD = "change_password";
    public final static String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public final static String MENU_TAG_OPERATE_GESTURE = "operate_gesture";
    public final static String MENU_TAG_CHANGE_GESTURE = "change_gesture";
    public final static String MENU_TAG_TERMINATE_ACCOUNT = "terminate_account";
    /**
     * Message codes passed as the "what" of resultSuccess/resultError; they must stay distinct
     * from one another so the receiver can tell rename results from user-info results.
     */
    public final static int RENAME_NICKNAME_ERROR = 1;
    public final static int RENAME_NICKNAME_SUCCESS = 2;
    public final static int GET_USER_INFO_FAILED = 5;
    public final static int GET_USER_INFO_SUCC = 6;

    /**
     * Stays null until requestUserInfo succeeds with a non-null body, and is reset to null on
     * failure; placeAndCelsius falls back to the SDK user while it is null.
     */
    private UserExBean userExBean = null;

    /**
     * Created with the model and handed onDestroy in this model's onDestroy, so each request made
     * through it belongs to this model's lifetime.
     */
    private PersonalBusiness mStencilBusiness = new PersonalBusiness();


    public PersonalInfoModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // Field initializers run before this body, so mStencilBusiness already exists when the
        // request starts; the menu built before the reply arrives uses the SDK's cached user.
        updateUserInfo();
    }

    @Override
    public void onDestroy() {
        mStencilBusiness.onDestroy();
    }

    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Returns "" instead of failing when the SDK has no logged-in user; a user whose nickname
        // is itself null still yields null.
        return user == null ? "" : user.getNickName();
    }

    @Override
    public String getMobile() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user != null ? user.getMobile() : "";
    }

    @Override
    public void reNickName(final String nickName) {
        // The new nickname is captured so the success message carries it as payload and the caller
        // can show it without re-reading the user; on error both strings from the SDK are
        // forwarded unchanged.
        TuyaHomeSdk.getUserInstance().reRickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(RENAME_NICKNAME_SUCCESS, nickName);
            }

            @Override
            public void onError(String s, String s1) {
                resultError(RENAME_NICKNAME_ERROR, s, s1);
            }
        });
    }

    @Override
    public String getEmail() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user != null ? user.getEmail() : "";
    }

    /**
     * Builds three groups in display order (nickname, account and security, temperature and
     * timezone), then converts the nested IMenuBean lists into MenuBean rows.
     */
    public List<MenuBean> getMenuList() {
        List<List<IMenuBean>> menus = new ArrayList<>();
        menus.add(nickNameAndPhone());
        menus.add(accountAndSafety());
        menus.add(placeAndCelsius());

        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    private ArrayList<IMenuBean> accountAndSafety() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // Title comes from the application context while the content description uses mContext;
        // the "1" and the "account_and_safety" tag are passed through as they stand.
        IMenuBean accountBean = new IMenuBean(MicroContext.getApplication().getString(R.string.account_security), "", "1", "account_and_safety");
        accountBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        menuBean.add(accountBean);
        return menuBean;
    }

    private ArrayList<IMenuBean> placeAndCelsius() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // Timezone source order: fresh userExBean, else the SDK's cached user, else "". Example:
        // if the menu is built before requestUserInfo returns, userExBean is null and the cached
        // user's timezone is used.
        String timeZoneId = "";
        if (userExBean != null) {
            timeZoneId = userExBean.getTimezoneId();
        } else {
            if (TuyaHomeSdk.getUserInstance().getUser() != null)
                timeZoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        }
        // The subtitle is the current unit text from TempUnitUtils, read each time the menu is
        // built.
        IMenuBean temperatureMenuBean = new IMenuBean(R.string.temperature_unit, TempUnitUtils.getTempUnit(), "", MENU_TAG_TEMPERATURE_UNIT);
        temperatureMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        menuBean.add(temperatureMenuBean);

        IMenuBean timezoneMenuBean;
        // An empty or null id shows the "not set" text rather than a blank subtitle; both branches
        // use the same tag and content description.
        if (TextUtils.isEmpty(timeZoneId)) {
            timezoneMenuBean = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "",
                    MENU_TAG_TIMEZONE);
            timezoneMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timezoneMenuBean = new IMenuBean(R.string.ty_personalcenter_time_zone, timeZoneId, "",
                    MENU_TAG_TIMEZONE);
            timezoneMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }

        menuBean.add(timezoneMenuBean);
        return menuBean;
    }

    private ArrayList<IMenuBean> nickNameAndPhone() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        String nicName = getNickName();
        // An empty nickname is replaced by the prompt text, so the row never shows an empty value.
        if (TextUtils.isEmpty(nicName)) {
            nicName = mContext.getString(R.string.click_set_neekname);
        }
        IMenuBean nickname = new IMenuBean(R.string.ty_add_share_nickname, nicName, "", MENU_TAG_NICK_NAME);
        nickname.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));
        menuBean.add(nickname);
        return menuBean;
    }

    /**
     * Public so the presenter can refresh later; each call overwrites userExBean with the latest
     * reply or with null on failure.
     */
    public void updateUserInfo() {
        mStencilBusiness.requestUserInfo(new Business.ResultListener<UserExBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, UserExBean userExBean, String s) {
                // Clearing the cached reply makes placeAndCelsius return to the SDK user instead
                // of showing data from an earlier success.
                PersonalInfoModel.this.userExBean = null;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserExBean userExBean, String s) {
                // A success with a null body leaves userExBean untouched and sends no message.
                if (userExBean != null) {
                    PersonalInfoModel.this.userExBean = userExBean;
                    //sdk user 信息有缓存，存数据库
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    // Without a logged-in SDK user the reply is still cached in userExBean, but
                    // nothing is saved and GET_USER_INFO_SUCC is not sent.
                    if (null != user) {
                        user.setTimezoneId(userExBean.getTimezoneId());
                        user.setMobile(userExBean.getMobile());
                        user.setHeadPic(userExBean.getHeadPic());
                        user.setNickName(userExBean.getNickname());
                        user.setEmail(userExBean.getEmail());
                        user.setRegFrom(userExBean.getRegFrom());
                        user.setTempUnit(userExBean.getTempUnit());
                        user.setDomain(userExBean.getDomain());
                        user.setUsername(userExBean.getUsername());
                        // Saving the updated user makes getNickName, getMobile and getEmail return
                        // the server values afterwards; the success message is sent only after the
                        // save.
                        TuyaHomeSdk.getUserInstance().saveUser(user);
                        resultSuccess(GET_USER_INFO_SUCC,null);
                    }
                }
            }
        });
    }

    /**
     * Returns null when there is no SDK user. If the username equals the mobile or the email, the
     * row shows the username as the account. Otherwise it is a phone row: the "never bound" text
     * when the mobile is empty, else the mobile number with the bind-change route.
     */
    private IMenuBean addPhoneMenu() {
        IMenuBean iMenuBean = null;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String mobile = getMobile();
            String email = getEmail();
            if (user.getUsername().equals(mobile) || user.getUsername().equals(email)) {
                iMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.personal_devices_user_account), user.getUsername(), "0", "");
            } else {
                if (TextUtils.isEmpty(mobile)) {
                    iMenuBean = new IMenuBean(R.string.phone_number, TuyaSdk.getApplication().getString(R.string.never_bind), "", MENU_TAG_BIND_PHONE);
                } else {
                    iMenuBean = new IMenuBean(R.string.phone_number, mobile, "tuyaSmart://bind_cellphone_change", MENU_TAG_BIND_PHONE);
                }
            }
            iMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        }
        return iMenuBean;
    }
}
