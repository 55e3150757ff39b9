/*
 * Event codes, switched on by PanelLogRecorder.handleLog.
 */
package com.tuya.smart.panel.base.utils;

public class Constants {
    public static final int EVENT_FEEDBACK = 0X01;
}
