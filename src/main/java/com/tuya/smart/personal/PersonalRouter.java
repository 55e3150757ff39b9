/*
 * Holds only string constants that name screens and one fragment, in a class that cannot be
 * instantiated. Each key is a plain literal, so code that matches on it depends on its exact
 * spelling and case.
 */
package com.tuya.smart.personal;

public final class PersonalRouter {
    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private PersonalRouter() {
    }

    public static final String ACTIVITY_PERSONAL_INFO = "personal_info";
    public static final String ACTIVITY_SETTING = "setting";
    public static final String ACTIVITY_ACCOUNT_AND_SAFETY = "account_and_safety";
    public static final String ACTIVITY_LOG_OFF = "log_off";
    public static final String ACTIVITY_CHANGE_PASSWORD = "change_password";
    public static final String ACTIVITY_CHANGE_GESTURE = "change_gesture";
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";
    public static final String ACTIVITY_BIND_CELLPHONE = "bind_cellphone";
    /**
     * The value adds style1 to bind_cellphone with no underscore; the login_register style1 key
     * follows the same pattern.
     */
    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    public static final String ACTIVITY_BIND_CELLPHONE_CHANGE = "bind_cellphone_change";
    public static final String ACTIVITY_LOGIN_REGISTER = "login_register";
    public static final String ACTIVITY_LOGIN_REGISTER_STYLE1 = "login_registerstyle1";
    public static final String ACTIVITY_AREA_SELECT = "area_select";
    public static final String ACTIVITY_COUNTRY_LIST = "country_list";
    public static final String ACTIVITY_FAMILY_MANAGE = "family_manage";
    /**
     * Unlike its siblings, the value itself begins with activity_.
     */
    public static final String ACTIVITY_SHARE_EDIT = "activity_share_edit";
    public static final String ACTIVITY_GROUP_SHARE_EDIT = "group_share_edit";
    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";
    public static final String ACTIVITY_PUSH_SETTING = "push_setting";
    /**
     * These values are camelCase, unlike most of the snake_case keys here, so their case must be
     * kept exactly.
     */
    public static final String ACTIVITY_HELP_CENTER = "helpCenter";
    public static final String ACTIVITY_HELP_AND_FEEDBACK = "helpAndFeedBack";
    public static final String ACTIVITY_FEEDBACK_LIST = "feedback_list";
    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";
    public static final String ACTIVITY_ABOUT = "about";
    public static final String ACTIVITY_PANEL_DEBUG = "panel_debug";
    public static final String ACTIVITY_PANEL_RN = "panel_rn";
    public static final String ACTIVITY_PANEL_H5 = "panel_h5";
    /**
     * The value is mall_user_center, which does not repeat the constant name; go by the value.
     */
    public static final String ACTIVITY_STORE_MALL = "mall_user_center";
    public static final String ACTIVITY_RN = "rn";
    /**
     * Another camelCase value among mostly snake_case keys.
     */
    public static final String ACTIVITY_MESSAGE_CENTER = "messageCenter";
    public static final String ACTIVITY_MESSAGE_DETAILS = "message_details";
    public static final String ACTIVITY_TUYA_WEB = "tuyaweb";
    public static final String ACTIVITY_DEV_SHARED_MEMBER_ADD = "dev_shared_member_add";
    public static final String ACTIVITY_SCAN = "scan";
    //分享 人/家庭
    public static final String ACTIVITY_ADD_NEW_FRIEND = "addNewFriend";
    //分享 好友
    public static final String ACTIVITY_FRIEND = "friend";
    //视频播放
    public static final String ACTIVITY_VIDEO = "video_or_pic";

    /**
     * The value is experience, a word that is not in the constant name.
     */
    public static final String ACTIVITY_TASTE = "experience";
    //矩阵场景列表界面
    public static final String ACTIVITY_MATRIX_SCENE_LIST = "matrix_scene_list";

    public static final String ACTIVITY_NOT_SHARE_SUPPORT_HELP = "not_share_support_help";

    /**
     * This is the only constant with a FRAGMENT_ prefix; every other key here uses ACTIVITY_.
     */
    public static final String FRAGMENT_SMART_SCENE = "smartScene";

    public static final String ACTIVITY_MORE_SERVICE = "more_service";

}
