/*
 * Splits a payload into frames of at most FRAME_SIZE bytes in the layout BaseReceiver.unpack
 * reassembles. Every frame starts with its index as a variable-length number; frame 0 also carries
 * the total payload length and the version shifted into the high nibble, and the room left in each
 * frame is filled with payload.
 */
package com.tuya.smart.bluetooth.packet;

import com.tuya.smart.ble.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class Packer {
    public static final int FRAME_SIZE = 20;

    public static byte[][] packet(int version, byte[] data, int length) {
        if (data == null || length < 0) {
            return new byte[][]{};
        }
        if (data.length <= length) {
            length = data.length;
        }

        byte[] realData = ByteUtil.subByte(data, 0, length);
        int offset = 0;
        int index = 0;
        List<byte[]> list = new ArrayList<>();
        // The do-while emits at least one frame, even for an empty payload.
        do {
            byte[] result = new byte[]{};
            byte[] head = variableLength(index);
            result = ByteUtil.mergeBytes(result, head);
            if (index == 0) {
                byte[] tLength = variableLength(length);
                byte tVersion = (byte) (version << 4);
                result = ByteUtil.mergeBytes(result, tLength);
                result = ByteUtil.mergeBytes(result, new byte[]{tVersion});
            }
            // so the data area need FRAME_SIZE - result.length
            int partLength = FRAME_SIZE - result.length;

            byte[] part = ByteUtil.subByte(realData, offset, partLength);
            result = ByteUtil.mergeBytes(result, part);

            list.add(result);
            offset += part.length;
            index++;
        } while (offset < length);

        byte[][] array = ByteUtil.byteListToArrays(list);
        return array;
    }

    private static byte[] variableLength(int length) {
        byte[] result = new byte[]{};
        do {
            int part = length % 128;
            length = length / 128;
            // Example: 300 gives 44 with the continuation bit (0xAC), then 0x02.
            part = length > 0 ? part | 0x80 : part;
            result = ByteUtil.mergeBytes(result, new byte[]{(byte) part});
        } while (length > 0);
        return result;
    }

    public static void main(String[] args) {
    }
}
