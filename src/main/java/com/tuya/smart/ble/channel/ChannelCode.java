package com.tuya.smart.ble.channel;

/**
 * Builders for command frames written to the device; the first byte is always the command code.
 */
public class ChannelCode {

    private ChannelCode() {
    }

    /**
     * 0x00 0x54 0x59
     *
     * @return byte[]
     */
    public static byte[] applyDeviceStart() {
        return new byte[]{0x00, 0x54, 0x59};
    }

    /**
     * 0x09 0x54 0x59
     *
     * @return byte[]
     */
    public static byte[] applyDeviceStop() {
        return new byte[]{0x09, 0x54, 0x59};
    }

    /**
     * 0x06 + 每包数据校验结果
     * 0x00-> 成功
     * 0x01->index错误
     * 0x02->length错误
     * 0x03-> CRC错误
     *
     * @param errorCode
     * @return byte[]
     */
    public static byte[] checkPerPackageResult(int errorCode) {
        // Only the low eight bits of errorCode are sent.
        return new byte[]{0x06, (byte) errorCode};
    }

    /**
     * 0x08 + 全数据校验结果
     * 0x00->success
     * 0x01->length error
     * 0x02->crc error
     *
     * @param result
     * @return byte[]
     */
    public static byte[] checkPackageResult(int result) {
        // Codes here differ from the per-package ones: 0x02 means CRC.
        return new byte[]{0x08, (byte) result};
    }
}
