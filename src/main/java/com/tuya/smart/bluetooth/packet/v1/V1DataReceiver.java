/*
 * Reassembles a message that arrives split across several packets and returns it as a fixed
 * 260-byte frame once it is complete. Each packet starts with a variable-length page index. Page 0
 * also carries the total length and a byte holding the frame type and a sub-index, and it resets
 * the state. unpack appends each page's payload and compares the running byte count with the
 * total. Because state persists between calls, all packets of one message must pass through one
 * instance in order.
 */
package com.tuya.smart.bluetooth.packet.v1;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.bluetooth.packet.ISecretKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class V1DataReceiver {
    private static final String TAG = "BaseReceiver";
    private final ISecretKey key;

    private final int MTP_OK = 0x00;
    private final int MTP_CONTINUE = 0x01;
    private final int MTP_FAIL = 0x02;
    private final int MTP_LENGTH_FAIL = 0x03;

    /**
     * lastIndex, PACKAGE_LENGTH, PACKAGE_OFFSET and receives describe the message being assembled,
     * and only a page with index 0 resets them.
     */
    private int lastIndex = 0;
    private int PACKAGE_LENGTH = 0;
    private int PACKAGE_OFFSET = 0;
    private List<byte[]> receives = new ArrayList<>();

    private int f_type = 0;
    private int f_index = 0;

    public V1DataReceiver(ISecretKey key) {
        this.key = key;
    }

    public byte[] getSessionKey() {
        return key.getSecretKey(1);
    }

    public byte[] getValue() {
        return ByteUtil.mergeByteList(receives);
    }

    /**
     * Returns null until a page completes the message. It then returns f_type, the length as one
     * byte, the joined payload and 0xFF fill, e.g. 248 fill bytes for a 10-byte payload.
     */
    public byte[] parseDataReceived(byte[] receive) {
        byte[] bytes = null;
        int ret = unpack(receive);
        if (ret == MTP_OK) {
            L.w(TAG, "parseDataReceived: MTP_OK start parse");
            byte[] value = getValue();

            byte type = (byte) f_type;
            int length = value.length;
            byte[] head = {type, (byte) length};
            byte[] data = ByteUtil.mergeBytes(head, value);

            // pad the frame up to 260 bytes with 0xFF
            int fill_length = 256 + 4 - data.length;
            byte[] b_fill = new byte[fill_length];
            Arrays.fill(b_fill, (byte) 0xFF);
            bytes = ByteUtil.mergeBytes(data, b_fill);
        } else if (ret == MTP_CONTINUE) {
            L.d(TAG, "parseDataReceived: wait for next frame");
        } else {
            L.e(TAG, "parseDataReceived: something wrong");
        }
        return bytes;
    }

    private int unpack(byte[] receive) {
        int ret = MTP_FAIL;
        if (receive != null && receive.length != 0) {
            // page index: up to 4 bytes, 7 bits each, high bit means more bytes follow
            int i, index;
            // Each byte adds 7 bits, least significant first, and a clear high bit ends the index:
            // 0x81 0x01 yields 1 + (1 << 7) = 129.
            for (i = 0, index = 0; i < 4 && i < receive.length; i++) {
                byte temp = receive[i];
                index |= (temp & 0x7F) << (i * 7);
                if (((temp >> 7) & 0x01) == 0) {
                    break;
                }
            }
            // i reaches 4 only when all four bytes had the high bit set, and such a packet is
            // rejected with MTP_FAIL.
            if (i != 4) {
                int offset = i + 1;
                if (index == 0) {
                    // first page carries the total length in the same variable-length format
                    int maxLength = 0;
                    int j;
                    for (j = i + 1; j <= i + 4 && j < receive.length; j++) {
                        byte temp = receive[j];
                        maxLength |= (temp & 0x7F) << ((j - 1 - i) * 7);
                        if (((temp >> 7) & 0x01) == 0) {
                            break;
                        }
                    }
                    PACKAGE_LENGTH = maxLength;
                    PACKAGE_OFFSET = 0;
                    lastIndex = 0;
                    // Rejects a length field with four continuation bytes, or a packet too short
                    // to hold the type byte; the length and counters are already reset at this
                    // point.
                    if (j == i + 5 || receive.length < j + 2) {
                        return ret;
                    }
                    receives.clear();
                    offset = j + 1;
                    f_type = ((receive[offset] >> 4) & 0x0F);
                    f_index = (receive[offset] & 0x0F);
                    offset = offset + 1;
                }
                // A later page must have a higher index than the one before it; repeated or
                // out-of-order pages are logged and dropped with MTP_FAIL.
                if (index != 0 && index <= lastIndex) {
                    L.e(TAG, "unpack:  something wrong lastIndex = " + lastIndex + ", index = " + index);
                } else {
                    int length = receive.length - offset;
                    byte[] temp = ByteUtil.subByte(receive, offset, length);
                    PACKAGE_OFFSET += temp.length;
                    lastIndex = index;
                    receives.add(temp);
                    L.i(TAG, "index = " + index + ",maxLength = " + PACKAGE_LENGTH + ", receLength = " + PACKAGE_OFFSET + ",tempLength = " + temp.length);
                    // E.g. with a total of 30, a first page of 18 bytes gives MTP_CONTINUE, a next
                    // page of 12 reaches 30 and gives MTP_OK, and going past 30 gives
                    // MTP_LENGTH_FAIL.
                    ret = PACKAGE_OFFSET < PACKAGE_LENGTH ? MTP_CONTINUE : PACKAGE_OFFSET == PACKAGE_LENGTH ? MTP_OK : MTP_LENGTH_FAIL;
                }
            }
        }
        return ret;
    }
}
