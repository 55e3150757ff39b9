/*
 * Parses an OTA index reply: type from byte 0, status from byte 2 with byte 1 skipped, and a
 * little-endian int index from offset 3. A short array is only printed, and any field not yet read
 * stays at zero.
 */
package com.tuya.smart.ble.bean;

import com.tuya.smart.ble.utils.TByteUtil;

public class OTA2IndexBean {
    private int type; //命令类型
    private int status; //状态码
    private int index; //返回第几个索引包


    public OTA2IndexBean(byte[] value) {
        try {
            type = value[0]&0xff;
            status = value[2]&0xff;
            index = TByteUtil.bytesToIntLittle(value, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "OTA2IndexBean{" +
                "type=" + type +
                ", status=" + status +
                ", index=" + index +
                '}';
    }
}
