/*
 * Builds outgoing payloads: packetData prefixes a security flag and, for encrypted flags, an IV
 * and the ciphertext; generateDpsData concatenates data points as id, type, length, data entries,
 * the layout DpsReportRep reads back; commandGenerate frames a command with sequence numbers and a
 * trailing CRC16. randomIv and getSecurityKey produce 16-byte values.
 */
package com.tuya.smart.bluetooth.packet;

import com.tuya.smart.ble.bean.RequestPackage;
import com.tuya.smart.ble.utils.TByteUtil;
import com.tuya.smart.bluetooth.utils.ByteUtil;
import com.tuya.smart.bluetooth.utils.CRCUtils;
import com.tuya.smart.bluetooth.utils.SecurityUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TuyaDataPacket {

    /**
     * Encrypt the data with the iv and a static key
     *
     * @param staticKey  static key
     * @param flag       security flag
     * @param iv         random iv
     * @param data       original data
     * @return flag byte, followed by the raw data or by the iv and the encrypted data
     */
    public static byte[] packetData(byte[] staticKey, int flag, byte[] iv, byte[] data){
        if (data == null) data = new byte[0];

        byte[] encryptedData;
        // Flag 0 sends the data unchanged after the flag byte, with no IV.
        if (flag == SecurityFlag.FLAG_0_NO_ENCRYPT){
            encryptedData = new byte[data.length + 1];
            encryptedData[0] = (byte)flag;
            System.arraycopy(data, 0, encryptedData, 1, data.length);
        } else {
            if (iv == null) iv = randomIv();
            int dataLength = data.length;
            // Zero padding up to a multiple of 16, so 20 bytes gain 12 to become 32; a length
            // already a multiple of 16, including 0, is left as is.
            if (dataLength % 16 != 0){
                byte[] fix = new byte[16 - dataLength % 16];
                Arrays.fill(fix, (byte)0);
                data = ByteUtil.mergeBytes(data, fix);
            }
            byte[] encrypted = SecurityUtil.encrypt(staticKey, iv, data);

            // A null result from encrypt yields only the flag and the IV.
            if (encrypted == null) encrypted = new byte[0];
            encryptedData = new byte[iv.length + encrypted.length + 1];
            encryptedData[0] = (byte)flag;
            System.arraycopy(iv, 0, encryptedData, 1, iv.length);
            System.arraycopy(encrypted, 0, encryptedData, iv.length + 1, encrypted.length);
        }
        return encryptedData;
    }


    public static byte[] generateDpsData(List<Integer> ids,
                                         List<Integer> types,
                                         List<RequestPackage> datas){

        // Mismatched list sizes return an empty array instead of partial data.
        if (ids.size() != types.size() || ids.size() != datas.size()) return new byte[0];

        List<byte[]> dps = new ArrayList<>(ids.size());
        int length = ids.size();
        for (int i = 0; i < length; i++){
            // Each value is cast to one byte, so only its low 8 bits survive; a null id or type is
            // written as 0.
            byte[] head = new byte[]{
                    (byte)(ids.get(i) == null ? 0 : ids.get(i)),
                    (byte)(types.get(i) == null ? 0: types.get(i)),
                    (byte)datas.get(i).getLen()
            };

            byte[] data0 = ByteUtil.mergeBytes(head, datas.get(i).getData());
            dps.add(data0);
        }

        byte[] dpData = ByteUtil.mergeByteList(dps);
        return dpData;
    }

    /**
     * generate command bytes
     *
     * @return sn, ack sn, code, length and data of the command followed by their CRC16
     */
    public static byte[] commandGenerate(int sn, int ack_sn, int code, byte[] data, int length) {
        List<byte[]> result = new ArrayList<>();
        result.add(TByteUtil.intToByteArray(sn));
        result.add(TByteUtil.intToByteArray(ack_sn));
        result.add(TByteUtil.int2TwoBytes(code));
        result.add(TByteUtil.int2TwoBytes(length));
        // The data is appended only when length is non-zero, and its actual size is not checked
        // against length.
        if (length != 0) {
            byte[] data0 = data == null ? new byte[]{} : data;
            result.add(data0);
        }

        byte[] realData = ByteUtil.mergeByteList(result);
        // The CRC covers every preceding field and is appended last.
        byte[] crc = CRCUtils.getCRC16(realData);
        realData = ByteUtil.mergeBytes(realData, crc);
        return realData;
    }

    public static byte[] randomIv() {
        byte[] iv = new byte[16];
        Random random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            // Each byte is drawn from 0 to 254.
            iv[i] = (byte) random.nextInt(255);
        }
        return iv;
    }

    /**
     * compute security key
     *
     * @return MD5 of the data, or random bytes if hashing fails
     */
    public static byte[] getSecurityKey(byte[] data){
        try {
            return computeMD5Hash(data);
        }catch (Exception e){
            e.printStackTrace();
        }
        // MD5 output and the random fallback are both 16 bytes, so callers get the same key length
        // either way.
        return randomIv();
    }


    private static byte[] computeMD5Hash(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Wrapping as IllegalStateException lets the catch in getSecurityKey handle a missing
            // MD5 provider.
            throw new IllegalStateException(e);
        }
    }
}
