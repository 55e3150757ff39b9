package com.tuya.smart.panel.firmware.constant;

import com.alibaba.fastjson.JSON;

/**
 * A firmware upgrade's log entry as it is sent to the log server: its type, and the device and
 * step (start_update, update_success, update_failure).
 */
public class OtaLog {

    private String type;

    private OtaValue value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The device and step as JSON, or null before a step is set.
     */
    public String getValue() {
        return value == null ? null : JSON.toJSONString(value);
    }

    public void setValue(OtaValue value) {
        this.value = value;
    }

    public static class OtaValue {

        private final String devId;

        private final String value;

        public OtaValue(String devId, String value) {
            this.devId = devId;
            this.value = value;
        }

        public String getDevId() {
            return devId;
        }

        public String getValue() {
            return value;
        }
    }
}
