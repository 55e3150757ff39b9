/*
 * Reassembles a packet from frames in the layout Packer writes, then passes it to Ret with a key
 * chosen by its first byte. State kept between calls (collected frames, last index, expected and
 * received byte counts) ties one packet's frames together, so they must reach the same instance in
 * increasing index order; an index-0 frame resets that state.
 */
package com.tuya.smart.bluetooth.packet;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.bluetooth.packet.bean.Ret;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReceiver {

    private static final String TAG = "BaseReceiver";
    /**
     * Result codes of unpack: complete, more frames needed, malformed frame, and more bytes
     * received than the header announced.
     */
    private final int MTP_OK = 0;
    private final int MTP_CONTINUE = 1;
    private final int MTP_FAIL = 2;
    private final int MTP_LENGTH_FAIL = 3;

    private int lastIndex = 0;
    private int PACKAGE_LENGTH = 0;
    private int PACKAGE_OFFSET = 0;
    private List<byte[]> receives = new ArrayList<>();
    private int version = 0;

    /**
     * collect a received frame and parse the package once it is complete
     *
     * @param receive a valid data packet.
     * @return the parsed package, or null while waiting for more frames or on error
     */
    public Ret parseDataReceived(byte[] receive) {
        int status = unpack(receive);
        Ret rep = null;
        if (status == MTP_OK) {
            L.w(TAG, "parseDataReceived: MTP_OK start parse");
            rep = new Ret();
            rep.version = version;
            // get whole data
            rep.raw = ByteUtil.mergeByteList(receives);
            if (rep.raw != null && rep.raw.length != 0) {
                // The first payload byte is the security flag written by
                // TuyaDataPacket.packetData.
                int flag = rep.raw[0] & 0xff;
                byte[] key = getSecretKey(flag);
                rep.parse(key);
            }
        } else {
            if (status == MTP_CONTINUE) {
                L.d(TAG, "parseDataReceived: wait for next frame");
            } else {
                L.e(TAG, "parseDataReceived: something wrong");
            }
        }
        return rep;
    }

    private int unpack(byte[] receive) {
        if (receive == null || receive.length == 0) {
            return MTP_FAIL;
        }
        int index = 0;
        int i = 0;
        int tempLength = 0;
        int receIndex = 0;

        // frame index is a variable length number of up to 4 bytes
        for (i = 0; i < 4 && i < receive.length; i++) {
            byte tmp = receive[i];
            // Each byte holds 7 bits, least significant first, and a set high bit means another
            // byte follows; for example 0x81 0x01 decodes to 1 + (1 << 7) = 129.
            index = index | ((tmp & 0x7F) << i * 7);
            if (((tmp >> 7) & 0x1) == 0) {
                break;
            }
        }


        if (i == 4) {
            return MTP_FAIL;
        }
        boolean firstPage = false;
        if (index == 0) {
            // first frame
            firstPage = true;
            int j;
            for (j = i + 1; j <= i + 4 && j < receive.length; j++) {
                byte tmp = receive[j];
                tempLength |= ((tmp & 0x7F) << (j - 1 - i) * 7);
                if (((tmp >> 7) & 0x1) == 0) {
                    break;
                }
            }
            receIndex = j;

            PACKAGE_LENGTH = tempLength;
            PACKAGE_OFFSET = 0;
            lastIndex = 0;

            // Fails when the length field used all four bytes without ending, or when no version
            // byte follows it.
            if (receIndex == i + 5 || receive.length < receIndex + 2) {
                return MTP_FAIL;
            }
            receives.clear();

            receIndex = receIndex + 1;
            // The version sits in the high nibble of the byte after the length, matching Packer's
            // version << 4; data starts right after that byte.
            version = (receive[receIndex] >> 4) & 0xf;

            receIndex = receIndex + 1;
        } else {
            receIndex = i + 1;
        }

        if (!firstPage) {
            // Later frames must carry a higher index than the previous one, so a repeated frame is
            // rejected instead of being appended twice.
            if (index <= lastIndex) {
                //repetitive or error data
                L.e(TAG, "unpack:  something wrong" + " lastIndex = " + lastIndex + ", index = " + index);
                return MTP_FAIL;
            }
        }
        byte[] temp = ByteUtil.subByte(receive, receIndex, receive.length - receIndex);
        PACKAGE_OFFSET += temp.length;
        lastIndex = index;
        receives.add(temp);
        L.i(TAG, "index = " + index + ",maxLength = " + PACKAGE_LENGTH + ", receLength = " + PACKAGE_OFFSET + ",tempLength = " + temp.length);
        // Example: a 30-byte packet arrives as a 20-byte frame with 17 data bytes (CONTINUE), then
        // a frame with 13 data bytes (offset 30, OK).
        return PACKAGE_OFFSET < PACKAGE_LENGTH ? MTP_CONTINUE : PACKAGE_OFFSET == PACKAGE_LENGTH ? MTP_OK : MTP_LENGTH_FAIL;
    }

    abstract byte[] getSecretKey(int securityFlag);
}
