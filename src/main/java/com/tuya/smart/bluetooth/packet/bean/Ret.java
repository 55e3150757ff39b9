/*
 * Decodes one received frame stored in raw and turns its payload into a typed response in reps.
 * The first byte is a flag. Zero means the rest is plain payload. Any other value means a 16-byte
 * IV follows, and the remainder is decrypted with the key passed to parse. The decrypted body is
 * split into sequence numbers, a command code, a length, the payload and a CRC16, and the CRC must
 * match before data is kept. dataParse then picks a Reps subclass by code and lets it read data,
 * so raw must be filled before parse is called.
 */
package com.tuya.smart.bluetooth.packet.bean;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.ble.utils.TByteUtil;
import com.tuya.smart.bluetooth.utils.CRCUtils;
import com.tuya.smart.bluetooth.utils.SecurityUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Ret {
    private static final String TAG = "Ret";
    
    public int version;

    public int code;

    public int sn_ack;

    public int sn;

    public int length;

    public int flag;

    public Reps reps = new Reps();

    public byte[] raw;

    public byte[] data;

    public byte[] iv;

    public void parse(byte[] key) {
        try {
            // Masked to 0..255, and any nonzero value takes the encrypted branch.
            flag = ((int) raw[0]) & 0xFF;
            if (flag == 0) {
                // The plain branch reads no header, so sn, code and length keep their earlier
                // values; dataParse then dispatches on whatever code already holds, which is 0 for
                // a fresh Ret.
                data = ByteUtil.subByte(raw, 1, raw.length - 1);
            } else {
                iv = ByteUtil.subByte(raw, 1, 16);
                // The ciphertext starts at byte 17, right after the flag byte and the 16 IV bytes.
                byte[] sec = ByteUtil.subByte(raw, 17, raw.length - 17);
                byte[] receive = SecurityUtil.decrypt(key, iv, sec);
                // Decrypted layout: 4-byte sn, 4-byte ack sn, 2-byte code, 2-byte length, length
                // payload bytes, then a 2-byte CRC. A body that is too short makes a get throw,
                // and the outer catch swallows it.
                ByteBuffer byteBuffer = ByteBuffer.wrap(receive);
                byte[] b_sn = new byte[4];
                byte[] b_ack_sn = new byte[4];
                byte[] b_code = new byte[2];
                byte[] b_length = new byte[2];
                byteBuffer.get(b_sn);
                byteBuffer.get(b_ack_sn);
                byteBuffer.get(b_code);
                byteBuffer.get(b_length);
                sn = TByteUtil.byte4ToInt(b_sn);
                sn_ack = TByteUtil.byte4ToInt(b_ack_sn);
                code = TByteUtil.byte2ToInt(b_code);
                length = TByteUtil.byte2ToInt(b_length);
                byte[] b_data = new byte[length];
                byte[] b_crc = new byte[2];
                byteBuffer.get(b_data);
                byteBuffer.get(b_crc);

                // The CRC covers the header plus the payload, e.g. 4+4+2+2+3 = 15 bytes for a
                // 3-byte payload; any bytes after the CRC are ignored.
                List<byte[]> receiveList = new ArrayList<>();
                receiveList.add(b_sn);
                receiveList.add(b_ack_sn);
                receiveList.add(b_code);
                receiveList.add(b_length);
                receiveList.add(b_data);
                byte[] valid = ByteUtil.mergeByteList(receiveList);

                byte[] cal_crc = CRCUtils.getCRC16(valid);
                if (Arrays.equals(b_crc, cal_crc)) {
                    L.i(TAG, "parse: crc success");
                } else {
                    L.e(TAG, "parse: crc fail " + "   crc = " + DataParser.bytesToString(cal_crc) + ", receive crc = " + DataParser.bytesToString(b_crc));
                    // Returning here leaves data and reps untouched, although sn, sn_ack, code and
                    // length already hold the new frame's values.
                    return;
                }
                data = b_data;
            }
            dataParse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the response type by code; 32769, 32771, 32785 and 32786 are 0x8001, 0x8003, 0x8011
     * and 0x8012. An unlisted code creates nothing, and reps stays as it was.
     */
    private void dataParse() {
        if (code == 0) {
            reps = new DeviceInfoRep();
            reps.parseRep(data);
        } else if (code == 1) {
            reps = new PairRep();
            reps.parseRep(data);
        } else if (code == 5) {
            reps = new UnbindRep();
            reps.parseRep(data);
        } else if (code == 6) {
            reps = new ResetRep();
            reps.parseRep(data);
        } else if (code == 2) {
            reps = new DpsSendRep();
            reps.parseRep(data);
        } else if (code == 3) {
            reps = new DeviceStatusSendRep();
            reps.parseRep(data);
        } else if (code == 32769) {
            reps = new DpsReportRep();
            reps.parseRep(data);
        } else if (code == 32785) {
            reps = new Time1ReqRep();
            reps.parseRep(data);
        } else if (code == 32786) {
            reps = new Time2ReqRep();
            reps.parseRep(data);
        } else if (code == 12) {
            reps = new OTAStartRep();
            reps.parseRep(data);
        } else if (code == 13) {
            reps = new OTAFileRep();
            reps.parseRep(data);
        } else if (code == 14) {
            reps = new OTAOffsetRep();
            reps.parseRep(data);
        } else if (code == 15) {
            reps = new OTASendRep();
            reps.parseRep(data);
        } else if (code == 16) {
            reps = new OTAResultRep();
            reps.parseRep(data);
        } else if (code == 32771) {
            reps = new TimeDpsReportRep();
            reps.parseRep(data);
        } else if (code == 20) {
            reps = new UnbindForceRep();
            reps.parseRep(data);
        } else if (code == 33) {
            reps = new SendWiFiInfoRep();
            reps.parseRep(data);
        } else if (code == 34) {
            reps = new WiFiConfigResultRep();
            reps.parseRep(data);
        }
    }


    @Override
    public String toString() {
        return "Ret{" +
                "version=" + version +
                ", code=" + code +
                ", sn_ack=" + sn_ack +
                ", sn=" + sn +
                ", length=" + length +
                ", flag=" + flag +
                ", reps=" + reps +
                "\n, raw=" + DataParser.bytesToString(raw) +
                ", data=" + DataParser.bytesToString(data) +
                ", iv=" + DataParser.bytesToString(iv) +
                '}';
    }
}
