/*
 * Turns a SIG mesh advertisement into a SigMeshSearchDeviceBean. parseSearchResult fills in the
 * address, RSSI, name and record. It attaches a beacon found by scanning the record's
 * length-type-data structures for AD type 0x2B, then reads MAC, type and product key from the
 * first 16 bytes of the service data. isMeshBeacon and getMeshBeaconData each walk that structure,
 * stepping by length plus one.
 */
package com.tuya.smart.bluemesh.util;

import com.tuya.sdk.sigmesh.bean.SecureNetworkBeacon;
import com.tuya.sdk.sigmesh.bean.UnprovisionedBeacon;
import com.tuya.smart.android.blemesh.bean.MeshBeacon;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SigMeshSearchUtils {

    private static final String TAG = "sig_ble_search";

    public static SearchDeviceBean parseSearchResult(byte[] scanRecord, byte[] serviceData, String address, String name,  int rssi) {
        SigMeshSearchDeviceBean device = null;
        device = new SigMeshSearchDeviceBean();
        device.setType(1);
        device.setMacAdress(address);
        device.setScanRecord(scanRecord);
        device.setRssi(rssi);

        device.setMeshBeacon(getMeshBeacon(scanRecord));

        device.setMeshName(name);

        // Service data layout: bytes 0-5 are the MAC, 6-7 the type and 8-15 the product key. With
        // fewer than 16 bytes, or none, the bean already built is dropped and null is returned.
        if (serviceData != null && serviceData.length >= 16) {
            byte[] macByte = new byte[6];
            byte[] typeByte = new byte[2];
            byte[] pidKeyByte = new byte[8];
            System.arraycopy(serviceData, 0, macByte, 0, 6);
            System.arraycopy(serviceData, 6, typeByte, 0, 2);
            System.arraycopy(serviceData, 8, pidKeyByte, 0, 8);
            String mac = ArraysUtils.bytesToHexString(macByte, ":");
            // The type bytes are little-endian, e.g. {0x01, 0x02} gives "0201". The MAC and
            // product-key strings are only logged.
            String type = String.format("%02x", typeByte[1] & 0xFF) + String.format("%02x", typeByte[0] & 0xFF);
            String pidkey = ByteUtils.byteToAsciiString(pidKeyByte);

            L.d(TAG, "mac:" + mac + "  type:" + type + "  pidkey:" + pidkey);
            device.setProductId(pidKeyByte);
            device.setCategory(type);
        } else {
            device = null;
        }
        return device;
    }

    /**
     * Walks length-type-data records from the start and returns the data of the first record whose
     * type equals key. A zero length ends the walk with null. A record running past the end throws
     * BufferUnderflowException, which also gives null.
     */
    private static byte[] parserBean(int key, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        byte[] result = null;
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord);
        try {
            int len = buffer.get() & 0xFF;
            while (len > 0) {
                int type = buffer.get() & 0xFF;
                int byteSize = len - 1;
                result = new byte[byteSize];
                if (type == key) {
                    buffer.get(result);
                    return result;
                }

                buffer.get(result);
                len = buffer.get() & 0xFF;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static MeshBeacon getMeshBeacon(byte[] scanRecord) {
        MeshBeacon meshBeacon = null;
        if (scanRecord != null) {
            byte[] advDataBytes = getMeshBeaconData(scanRecord);
            if (advDataBytes != null) {
                // Any beacon type byte other than 0 or 1 leaves the result null.
                int meshBeaconType = advDataBytes[0];
                if (meshBeaconType == 0) {//Bytes[0] represents the Beacon Type: 0x00 is an unprovisioned device beacon
                    meshBeacon = new UnprovisionedBeacon(advDataBytes);
                } else if (meshBeaconType == 1) {//Bytes[0] represents the Beacon Type: 0x01 is a secure network beacon
                    meshBeacon = new SecureNetworkBeacon(advDataBytes);
                }
            }
        }
        return meshBeacon;
    }

    /**
     * Copies length bytes starting right after the first 0x2B structure's type byte. It returns
     * null when there is no such structure or too few bytes remain.
     */
    public static byte[] getMeshBeaconData(byte[] advData) throws IllegalArgumentException {
        if (advData == null) throw new IllegalArgumentException("Advertisement data cannot be null");

        if (isMeshBeacon(advData)) {
            // No zero-length stop is needed here. isMeshBeacon has already taken the same steps
            // and reached 0x2B before any zero length.
            for (int i = 0; i + 1 < advData.length; ) {
                final int length = unsignedByteToInt(advData[i]);
                final int type = unsignedByteToInt(advData[i + 1]);

                //AD type 0x2B marks a mesh beacon
                if (type == 0x2B) {
                    byte[] serviceData = new byte[length];
                    ByteBuffer buffer = ByteBuffer.wrap(advData);
                    if (i + 2 > advData.length) {
                        return null;
                    }
                    ((Buffer) buffer).position(i + 2);
                    if (buffer.remaining() < length) {
                        return null;
                    }
                    buffer.get(serviceData, 0, length);
                    return serviceData;
                }
                //8 bit length + advData length
                i = i + length + 1;
            }
        }
        return null;
    }

    public static boolean isMeshBeacon(byte[] advData) throws IllegalArgumentException {
        if (advData == null) throw new IllegalArgumentException("Advertisement data cannot be null");

        for (int i = 0; i + 1 < advData.length; ) {
            final int length = unsignedByteToInt(advData[i]);
            // A zero length marks the end of the data, e.g. padding after the last structure, so
            // the search stops there.
            if (length == 0) return false;
            final int type = unsignedByteToInt(advData[i + 1]);

            if (type == 0x2B) {
                return true;
            }
            //8 bit length + advData length
            i = i + length + 1;
        }
        return false;
    }

    /**
     * Masks to 0-255, e.g. (byte) 0xF0 gives 240 rather than -16.
     */
    public static int unsignedByteToInt(final byte b) {
        return b & 0xFF;
    }
}
