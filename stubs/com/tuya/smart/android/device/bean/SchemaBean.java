// Stand-in for the smart-home cloud SDK's description of a device's data point: its type (bool,
// value, enum, string, raw, bitmap).
package com.tuya.smart.android.device.bean;

public class SchemaBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
