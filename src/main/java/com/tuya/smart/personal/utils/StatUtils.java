/*
 * Reports analytics events by ID. The constants are opaque event IDs for clicks on personal-center
 * items and message-center tabs. event looks up the StatService registered with MicroContext's
 * service manager and forwards the ID together with optional data. When no such service is
 * registered, the event is dropped without error.
 */
package com.tuya.smart.personal.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class StatUtils {
    //我－家庭管理
    public static final String STAT_FAIMLY_MANAGER_ITEM_CLICK = "12CcnbbvnPSaJjkkhgLba";
    //我－呼叫
    public static final String STAT_MORE_SERVICE_CALL_ITEM_CLICK = "4tsDNeVZ7lGTJU4J9j8rU";
    //我－订单列表
    public static final String STAT_MORE_SERVICE_ORDER_LIST_ITEM_CLICK = "4ovkyonGokhLGe4OWY8zg";
    //我－自检
    public static final String STAT_MORE_SERVICE_BODY_DETECTION_ITEM_CLICK = "43GL3P4fhAgjKrYjqM3Nz";
    //我－云存储购买
    public static final String STAT_MORE_SERVICE_CLOUD_STORAGE_ITEM_CLICK = "40AcdtBQlxFOM6wJpT1u7";
    //我－更多服务列表项点击
    public static final String STAT_MORE_SERVICE_ITEM_CLICK = "4VzodLLDpFRLVXFuMflAJ";
    //我－设置
    public static final String STAT_SETTING_ITEM_CLICK = "4Hvstmb44rDapaK1nprXT";
    //我－帮助中心
    public static final String STAT_HELP_CENTER_ITEM_CLICK = "4KsDmEnVaGVbQVgG2PLgR";
    //我－扫描
    public static final String STAT_SCAN_ITEM_CLICK = "48JH5WFm04GRTCYoGXgna";
    //我－个人信息项
    public static final String STAT_PERSONAL_INFO_ITEM_CLICK = "4ZQYrYdB3lxXsCuPYWpyg";


    //消息中心－我的家庭
    public static final String STAT_MESSAGE_FAMILY_TAB_CLICK = "44NhlNmZYtiAkePW4MFus";
    //消息中心－通知
    public static final String STAT_MESSAGE_NOTIFY_TAB_CLICK = "4iaqCi29r7orQ4GCrnENN";
    //消息中心－报警
    public static final String STAT_MESSAGE_REPORT_TAB_CLICK = "4lPNGV7FJd0TytMWAIlYq";
    //消息中心－消息项点击
    public static final String STAT_MESSAGE_LINK_CLICK ="19u83Z9wofCEb6uY6U5t1";
    //消息中心－编辑
    public static final String STAT_MESSAGE_SETTING_MENU_CLICK = "4cIwfe6deeVcNzNdqL1SV";
    //我－消息中心
    public static final String STAT_MESSAGE_CENTER_ITEM_CLICK = "4OvyEdiLK9KUNq1AQiHZM";

    /**
     * Shortcut with no extra data, so the service receives null for eventData.
     */
    public static void event(String eventId) {
        event(eventId, null);
    }

    public static void event(String eventId, Map<String, String> eventData) {
        // The service is looked up by interface name on every call rather than cached, so a
        // service registered later is still picked up.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId, eventData);
        }
    }
}
