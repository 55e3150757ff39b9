/*
 * Parses an OTA reply frame whose integers are little-endian: type in byte 0, status in byte 2, a
 * payload length at offset 3, a CRC at offset 7 and the payload from offset 11. The payload's
 * CRC32 must equal the sent CRC before md5 and transfer progress are read from it. Otherwise
 * progress is zero and md5 is a one-byte zero array.
 */
package com.tuya.smart.ble.bean;

import com.inuker.bluetooth.library.channel.CRC32;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.TByteUtil;

import java.util.Arrays;

public class OTA2AccessBean {
    private int type; //命令类型
    private int status; //状态码
    private int alreadyIndex;
    private int alreadyCrc;
    private byte[] md5;

    public OTA2AccessBean(byte[] value) {
        try {
            type = value[0]&0xff;
            // Byte 1 of the frame is not read.
            status = value[2]&0xff;
            int len = TByteUtil.bytesToIntLittle(value, 3);
            int crc = TByteUtil.bytesToIntLittle(value, 7);
            byte[] crcByte = ByteUtil.subByte(value, 11, len);
            long mycrc = CRC32.getCrc(crcByte);
            // 校验通过时才读取已传输的进度
            if (mycrc == crc) {
                // The payload layout is 16 md5 bytes, then a 4-byte index at 16 and a 4-byte CRC
                // at 20, so it needs at least 24 bytes.
                md5 = ByteUtil.subByte(crcByte,0,16);
                this.alreadyIndex = TByteUtil.bytesToIntLittle(crcByte,16);
                this.alreadyCrc = TByteUtil.bytesToIntLittle(crcByte,20);
            } else {
                this.alreadyIndex = 0;
                md5 = new byte[1];
            }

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

    public int getAlreadyIndex() {
        return alreadyIndex;
    }

    public int getAlreadyCrc() {
        return alreadyCrc;
    }

    public byte[] getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "OTA2AccessBean{" +
                "type=" + type +
                ", status=" + status +
                ", alreadyIndex=" + alreadyIndex +
                ", alreadyCrc=" + alreadyCrc +
                ", md5=" + Arrays.toString(md5) +
                '}';
    }
}
