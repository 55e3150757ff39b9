/*
 * Maps a push controller string to the parser class that handles it: browser, message, system or
 * action. The string constants repeat these controller values for use elsewhere.
 */
package com.tuya.smart.push.pushmanager.notify.parser;

public enum NotifyEnum {

    BROWSER("browser", BrowserNotify.class),
    MESSAGE("message", MessageNotify.class),
    SYSTEM("system", SystemNotify.class),
    ACTION("action",ActionNotify.class);

    public static final String BROWSER_TYPE = "browser";
    public static final String MESSAGE_TYPE = "message";
    public static final String SYSTEM_TYPE = "system";
    public static final String ACTION_TYPE = "action";

    private String controller;
    private Class<?> clazz;

    NotifyEnum(String controller, Class<?> clazz) {
        this.controller = controller;
        this.clazz = clazz;
    }

    /**
     * Linear scan with an exact, case-sensitive match. A null or unknown controller returns null,
     * so callers must handle having no parser.
     */
    public static NotifyEnum to(String controller) {
        if (controller != null) {
            for (NotifyEnum ne : NotifyEnum.values()) {
                if (ne.controller.equals(controller)) {
                    return ne;
                }
            }
        }
        return null;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getController() {
        return controller;
    }
}
