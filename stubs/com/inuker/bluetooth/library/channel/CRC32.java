// Stand-in for inuker BluetoothKit's CRC32 of its data channel (not served): the standard CRC-32
// of the bytes, as the 32-bit value a frame carries.
package com.inuker.bluetooth.library.channel;

public class CRC32 {

    public static int getCrc(byte[] bytes) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(bytes, 0, bytes.length);
        return (int) crc.getValue();
    }
}
