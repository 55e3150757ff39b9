/*
 * Visibility switches for the settings entries: sound, push notifications, about, network
 * diagnosis, cache clearing and logout. All six default to true.
 */
package com.tuya.smart.personalcenter.api;

public class SettingConfig {
    /**
     * 声音设置
     */
    public boolean showSoundSetting = true;
    /**
     * 通知设置
     */
    public boolean showPushSetting = true;
    /**
     * 关于
     */
    public boolean showAbout = true;
    /**
     * 网络诊断
     */
    public boolean showNetworkDiagnosis = true;
    /**
     * 清理缓存
     */
    public boolean showCacheClear = true;
    /**
     * 退出登录
     */
    public boolean showLogout = true;
}
