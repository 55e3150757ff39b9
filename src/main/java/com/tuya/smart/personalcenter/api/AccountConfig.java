/*
 * Feature switches for the account screen: binding phone and email, account location, password
 * change, gesture password and account deletion. All six are public and default to true.
 */
package com.tuya.smart.personalcenter.api;

public class AccountConfig {
    /**
     * 绑定手机号
     */
    public boolean enableBindPhone = true;
    /**
     * 绑定邮箱
     */
    public boolean enableBindEmail = true;
    /**
     * 账号所在地
     */
    public boolean enableAcountLocation = true;
    /**
     * 修改密码
     */
    public boolean enableModifyPassword = true;
    /**
     * 手势密码
     */
    public boolean enableGesture = true;
    /**
     * 注销账号
     */
    public boolean enableDeleteAccount = true;
}
