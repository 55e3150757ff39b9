/*
 * Visibility switches for the personal-center entries: family manager, message center, FAQ, more
 * services, settings and scan. All six default to true.
 */
package com.tuya.smart.personalcenter.api;

public class MyConfig {
    /**
     * 家庭管理
     */
    public boolean showFamilyManager = true;
    /**
     * 消息中心
     */
    public boolean showMessageCenter = true;
    /**
     * 帮助
     */
    public boolean showFAQ = true;
    /**
     * 更多服务
     */
    public boolean showMoreService = true;
    /**
     * setting
     */
    public boolean showSetting = true;
    /**
     * scan
     */
    public boolean showScan = true;
}
