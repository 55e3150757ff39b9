/*
 * Holds shared keys and codes for the login screens: bundle keys, verification-code types, login
 * modes, error code strings, SP_ names and agreement types. Almost every member is a final
 * compile-time constant. CHANGE_PASSWORD_FROM is the exception: it is a mutable static int that
 * starts at 0 and is shared by every class that reads or writes it.
 */
package com.tuya.smart.login.base.global;

/**
 * bundle key constants
 */
public final class Constants {

    /**
     * Each KEY_ constant is the literal key string, so the writer and the reader of a bundle must
     * use the same constant for a value to be found.
     */
    public static final String KEY_IS_SHOW_FORGET = "isShowForget"; //isShowForget

    public static final String KEY_IS_SHOW_AGREEMENT = "isShowAgreement"; //isShowAgreement 是否显示隐私协议

    public static final String KEY_IS_FLAG_GONE = "isFlagGone"; //isFlagGone 是否显示选择国家Flag

    public static final String KEY_IS_REGISTER_PWD = "isRegisterPWD"; //isRegisterPWD 是否显示注册页密码设置

    public static final String KEY_OBJ = "obj"; //obj

    public static final String KEY_GET = "get"; //get

    public static final String KEY_ISGETENABLE = "isGetEnable"; //isGetEnable

    public static final String KEY_ISENABLE = "isEnable"; //isEnable

    public static final String KEY_FOCUS_PHONE = "phoneFocus"; //phoneFocus

    public static final String KEY_FOCUS_VALIDATECODE = "validateCodeFocus"; //validateCodeFocus

    public static final String KEY_MODE = "mode"; //mode

    public static final String KEY_IS_CONFIRM = "isConfirm"; //isConfirm

    public static final String KEY_IS_NEXT = "isNext"; //isNext

    public static final String KEY_IS_PERSONAL_SWITCH = "isPersonalSwitch"; //isPersonalSwitch

    public static final String KEY_SOCIAL = "social"; //social

    public static final String KEY_IS_CHINA = "isChina"; //isChina

    public static final String KEY_IS_PHONE_TYPE = "isPhoneType"; //isPhoneType

    public static final String KEY_ERROR_MSG_LOGIN = "errorMsg"; //errorMsg 验证码发送失败提示语

    public static final String KEY_BACKGROUN_IMAGE = "background_image"; //background_image

    public static final String KEY_CONTENT_IMAGE = "content_image"; //content_image

    /**
     * The value is select_region_code even though the constant is named KEY_SELECT_SERVER, so use
     * the constant instead of retyping the string.
     */
    public static final String KEY_SELECT_SERVER = "select_region_code"; //select_region_code

    public static final String KEY_LOGIN_REGET_CODE = "login_reget_code"; //login_reget_code

    public static final String KEY_TOKEN = "token"; //token

    public static final String KEY_VERIFICATION_CODE = "vertificationcode"; //vertificationcode

    public static final String KEY_USERNAME = "username"; //username

    public static final String KEY_PASSWORD = "password"; //password

    public static final String KEY_VALIDATE_AUTO = "validate_auto"; //validate_auto

    public static final String KEY_VALIDATECODE = "validateCode"; //validateCode

    public static final String KEY_TITLE = "title"; //title

    public static final String FLAG_URL = "flag_url"; //flag_url

    public static final String KEY_COUNTRY_NAME = "countryName"; //countryName 国家名称

    public static final String KEY_COUNTRY_CODE = "countryCode"; //countryCode 国家码

    public static final String KEY_CODE_TYPE = "codeType"; //codeType 注册还是登录


    /**
     * 获取注册验证码
     */
    public static final int LOGIN_CODE_TYPE_REGISTER = 1;

    /**
     * 获取登录验证码
     */
    public static final int LOGIN_CODE_TYPE_LOGIN = 2;

    /**
     * 获取重置密码短信
     */
    public static final int LOGIN_CODE_TYPE_RESET_PASSWORD = 3;

    /**
     * 获取绑定短信
     */
    public static final int LOGIN_CODE_TYPE_BIND_PHONE = 4;

    /**
     * 跳转修改密码的来源
     */
    public static int CHANGE_PASSWORD_FROM = 0;

    /**
     * 从登录跳到忘记密码界面
     */
    public static final int CHANGE_PASSWORD_FROM_LOGIN = 1;



    public static final String STYLE_ONE = "style1";
    public static final String STYLE_TWO = "style2";

    //第三方
    public static final int REQUEST_SOCIAL_CODE = 11;

    /**
     * 手机短信登录
     */
    public static final String MODE_PHONE_SMSLOGIN = "phone_smslogin";

    /**
     * 手机绑定登录
     */
    public static final String MODE_PHONE_BIND = "phone_bind";

    /**
     * These strings are compared by value, so the string on the right, not the constant's name, is
     * what has to match.
     */
    public static final String ERROR_CODE_IS_EXISTS = "IS_EXISTS";//IS_EXISTS

    public static final String ERROR_CODE_USER_MOBILE_ILLEGAL = "USER_MOBILE_ILLEGAL";//USER_MOBILE_ILLEGAL

    public static final String ERROR_CODE_USER_EMAIL_ILLEGAL = "USER_EMAIL_ILLEGAL";//USER_EMAIL_ILLEGAL

    /**
     * The name and the value differ here: ERROR_CODE_USER_NOT_EXISTS holds NOT_EXISTS, without the
     * USER_ prefix.
     */
    public static final String ERROR_CODE_USER_NOT_EXISTS = "NOT_EXISTS";//NOT_EXISTS

    public static final String ERROR_CODE_EMAIL_WRONG = "EMAIL_WRONG";//EMAIL_WRONG

    public static final String ERROR_CODE_USER_MOBILE_ERROR = "USER_MOBILE_ERROR";//USER_MOBILE_ERROR



    public static final String SP_COMMON_CONFIG_FAQ = "common_config_faq";

    public static final String SP_COMMON_CONFIG_PRIVACY = "common_config_privacy";



    /**
     * TYPE_PRIVACY and TYPE_SERVICE use 1 and 2. The LOGIN_CODE_TYPE_ values also use 1 and 2 for
     * register and login, so an int from one set must not be read as the other.
     */
    public static final int TYPE_PRIVACY = 1;

    public static final int TYPE_SERVICE = 2;

    /**
     * The private constructor keeps the class from being instantiated, so its members are reached
     * only through the class name.
     */
    private Constants() {
    }
}
