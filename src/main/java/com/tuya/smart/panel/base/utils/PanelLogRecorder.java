/*
 * Lazily created singleton that forwards panel events to the statistics service. handleLog maps an
 * event code to an event id, and sends it with the parameter map when one is given. Codes other
 * than EVENT_FEEDBACK keep itemEvent's initial value and are still sent.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class PanelLogRecorder {
    private static final String TAG = "PanelLogRecorder";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private volatile static PanelLogRecorder panelLogRecorder;
    private StatService statService;

    /**
     * The service is looked up once. If it is absent then, every later event is dropped for the
     * singleton's lifetime.
     */
    private PanelLogRecorder() {
        this.statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
    }

    public static PanelLogRecorder getInstance() {
        if (panelLogRecorder == null) {
            synchronized (PanelLogRecorder.class) {
                if (panelLogRecorder == null) {
                    panelLogRecorder = new PanelLogRecorder();
                }
            }
        }
        return panelLogRecorder;
    }

    public void handleLog(int panelEvent, Map<String, String> parameterMap) {
        L.d(TAG, "handle panel event log:" + panelEvent);
        String itemEvent = "";
        switch (panelEvent) {
            case Constants.EVENT_FEEDBACK:
                itemEvent = "bd23ecc8a5f72de3c88eb6dfc15cc022";
                break;
            default:
                break;
        }
        if (statService != null) {
            if (parameterMap != null) {
                statService.event(itemEvent, parameterMap);
            } else {
                statService.event(itemEvent);
            }
        }
    }
}
