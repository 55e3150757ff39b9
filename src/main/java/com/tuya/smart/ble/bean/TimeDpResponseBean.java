/*
 * Decodes a device status notification that carries a timestamp and dp values. The header gives
 * type, info length and subtype, and the rest is AES-decrypted using requestBytes. A leading
 * format byte in the plaintext selects how the timestamp is read, and the remaining bytes go to
 * the native KLV parser, whose output buffer is walked into a BLEDpResponseBean. Failing an early
 * check returns with dpTime 0 and dpResponseBean null.
 */
package com.tuya.smart.ble.bean;

import android.text.TextUtils;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.ble.utils.BLEUtil;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.bluetooth.utils.ByteUtils;

/**
 * @Functions:
 * 包含时间戳dp的接受的包的处理bean
 * 设备状态通知（附带时间戳DP+KLV(dp值)）
 */
public class TimeDpResponseBean {
    public int type; //dp类型
    public int subType; //dp子类型

    public int dpTime = 0;
    public BLEDpResponseBean dpResponseBean;

    private static final String TAG = "TimeDpResponseBean";

    public TimeDpResponseBean(byte[] requestBytes, byte[] value) {
        if (value == null || value.length < 3) {
            return;
        }
        type = value[0] & 0xff;
        int infoLen = value[1] & 0xff;
        subType = value[2] & 0xff;
        // infoLen counts the subtype byte plus the ciphertext, so the ciphertext is infoLen - 1
        // bytes from offset 3; requiring infoLen + 2 <= length keeps that slice inside the array.
        if (infoLen < 1 || infoLen + 2 > value.length) {
            return;
        }
        // 对接收到的数据进行解密
        byte[] individual2Encrypt = ByteUtil.subByte(value, 3, infoLen - 1);
        String decrypt = BLEUtil.bleAesDecrypt(individual2Encrypt, requestBytes, true);
        if (TextUtils.isEmpty(decrypt)) {
            return;
        }
        byte[] decryptBytes = ASCUtils.hexString2bytes(decrypt);
        if (decryptBytes == null || decryptBytes.length == 0) {
            return;
        }
        int dpDataMapIndex = 1;
        // Format 0 holds 13 ASCII digits in milliseconds, which become seconds; "1234567890123"
        // gives 1234567890. A parse error leaves dpTime at 0, but the 13 bytes are still skipped.
        if ((decryptBytes[0] & 0xff) == 0) {
            if (decryptBytes.length < 14) {
                return;
            }
            byte[] bytes = ByteUtil.subByte(decryptBytes, dpDataMapIndex, 13);
            dpDataMapIndex += bytes.length;
            String result = ByteUtils.byteToString(bytes);
            try {
                long timeLong = Long.parseLong(result);
                dpTime = (int) (timeLong / 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if ((decryptBytes[0] & 0xff) == 1) {
            // Format 1 holds a 4-byte little-endian seconds value.
            if (decryptBytes.length < 5) {
                return;
            }
            byte[] bytes = ByteUtil.subByte(decryptBytes, dpDataMapIndex, 4);
            dpDataMapIndex += bytes.length;
            dpTime = ByteUtils.byte4ToInt_LE(bytes, 0);
        } else {
            // For an unknown format no bytes are consumed, so everything after the format byte
            // goes to the KLV parser.
            L.e(TAG,"TimeDpResponseBean: time not support");
        }

        byte[] dpDataByte = ByteUtil.subByte(decryptBytes, dpDataMapIndex, decryptBytes.length - dpDataMapIndex);
        // The native parser fills this buffer: byte 0 is kept as the response type, byte 1 gives
        // the length of the dp records, and the records start at index 2.
        byte[] jniResponse =new byte[260];
        BLEJniLib.getInstance().parseKLVData(dpDataByte,dpDataByte.length,subType,jniResponse);
        int len = jniResponse[0]&0xff;
        dpResponseBean = getDpResponseBean(jniResponse,len);
    }

    /**
     * Walks dp records from index 2 up to 2 + value[1], capped at the array length. Each BLEDpBean
     * reports its total length, and a length of zero or less ends the loop, because startIndex
     * would not move forward.
     */
    private BLEDpResponseBean getDpResponseBean(byte[] value, int len) {
        BLEDpResponseBean bleResponseBean = new BLEDpResponseBean();
        int startIndex = 2;
        int endIndex = Math.min((value[1] & 0xff) + 2, value.length);
        while (startIndex < endIndex) {
            BLEDpBean dpBean = new BLEDpBean(value, startIndex);
            int beanLen = dpBean.getAllBeanLen();
            if (beanLen <= 0) {
                break;
            }
            bleResponseBean.getDpList().add(dpBean);
            startIndex += beanLen;
        }
        bleResponseBean.setType(len);
        return bleResponseBean;
    }

    @Override
    public String toString() {
        return "TimeDpResponseBean{" +
                "type=" + type +
                ", subType=" + subType + "，" +
                "dpResponseBean" + dpResponseBean +
                '}';
    }
}
