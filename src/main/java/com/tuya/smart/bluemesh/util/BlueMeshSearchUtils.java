/*
 * Parses the raw advertising record of a proprietary Bluetooth mesh device into a
 * SearchDeviceBean. The short overload takes the address and name from the BluetoothDevice. The
 * long overload walks offsets in this order: a length-prefixed mesh name from index 5, a
 * length-prefixed MAC suffix, a six-byte MAC prefix, a two-byte vendor id, status, mesh address,
 * an eight-byte product id and two version bytes. A record whose lengths fail the checks, or that
 * ends early, yields null.
 */
package com.tuya.smart.bluemesh.util;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

public class BlueMeshSearchUtils {

    private static final String TAG = "ble_search";
    private static final int MESH_NAME_POS = 3;
    private static final int MESH_NAME_MAX_LENGTH = 16;
    private static final int MAC_PREFIX_LENGTH = 6;
    private static final int PRODUCT_ID_LENGTH = 8;

    /**
     * Reads the address and name from the device, so the device must not be null here. The long
     * overload accepts a null device.
     */
    public static SearchDeviceBean parseSearchResult(BluetoothDevice device, byte[] scanRecord, int rssi) {
        String deviceAddress = device.getAddress();
        String deviceName = device.getName();
        return parseSearchResult(device, scanRecord, deviceAddress, deviceName, rssi);
    }

    public static SearchDeviceBean parseSearchResult(BluetoothDevice device, byte[] scanRecord, String deviceAddress, String deviceName, int rssi) {
        SearchDeviceBean searchDeviceBean = null;
        // A null record is rejected up front only for the "out_of_mesh" name. For other names a
        // null record throws inside the try and also ends as null.
        if (TextUtils.equals(deviceName, "out_of_mesh")) {
            if (scanRecord == null) {
                return null;
            } else {
                L.d(TAG, deviceAddress + " length: " + scanRecord.length);
            }
        }
        try {
            // Byte 3 holds the name length plus one. E.g. 0x09 gives an 8-byte name read from
            // index 5. A value above 17, or a zero byte, is rejected.
            int meshNameLen = scanRecord[MESH_NAME_POS] & 0x0FF;
            meshNameLen--;
            if (meshNameLen > MESH_NAME_MAX_LENGTH || meshNameLen < 0) {
                return null;
            }

            byte[] meshName = new byte[16];
            System.arraycopy(scanRecord, 5, meshName, 0, meshNameLen);

            // The suffix length byte follows the name. With an 8-byte name it sits at 3 + 8 + 2 =
            // 13, and its data starts two bytes later, at 15.
            int macSufLengthPos = 3 + meshNameLen + 1 + 1;
            int macSufLength = scanRecord[macSufLengthPos] & 0x0FF;
            macSufLength--;
            if (macSufLength <= 0) {
                L.d(TAG, "mac length is " + macSufLength);
                return null;
            }
            L.d(TAG, deviceName + "-->   address:" + deviceAddress + "   " + ArraysUtils.bytesToHexString(scanRecord, ":"));
            L.e(TAG, "meshName:" + StringUtils.bytesToString(meshName) + "  deviceName:" + deviceName);
            byte[] macSuffix = new byte[macSufLength];
            System.arraycopy(scanRecord, macSufLengthPos + 2, macSuffix, 0, macSufLength);
            L.d(TAG, "macSuffix -->" + ArraysUtils.bytesToHexString(macSuffix, ":"));
            // With a 3-byte suffix at position 13, this moves to 16, and the prefix then starts at
            // 16 + 1 + 1 + 4 = 22.
            macSufLengthPos += macSufLength;

            int macPrexfLengthPos = macSufLengthPos + 1 + 1 + 4;
            byte[] macPrefixes = new byte[6];
            System.arraycopy(scanRecord, macPrexfLengthPos, macPrefixes, 0, MAC_PREFIX_LENGTH);
            L.d(TAG, "macPrefix -->" + ArraysUtils.bytesToHexString(macPrefixes, ":"));
            macPrexfLengthPos += MAC_PREFIX_LENGTH;

            int midIdLengthPos = macPrexfLengthPos + 1;
            // Big-endian: bytes 0x12 then 0x34 give 0x1234.
            int midIdbPosHig = (scanRecord[macPrexfLengthPos] & 0x0ff) << 8;
            int midIdLengthLow = scanRecord[midIdLengthPos] & 0x0ff;
            int midId = midIdbPosHig + midIdLengthLow;
            L.d(TAG, "vendorId -->" + ByteUtils.intToHex(midId));

            midIdLengthPos += 1;
            int statusPos = midIdLengthPos;
            int status = scanRecord[midIdLengthPos] & 0x0ff;

            statusPos += 1;
            int meshAddPoseLow = scanRecord[statusPos] & 0x0ff;
            statusPos += 1;
            meshAddPoseLow = meshAddPoseLow + (scanRecord[statusPos] << 8);
            // The mask keeps only the low byte, e.g. 0x05 then 0x01 stores 5.
            meshAddPoseLow = meshAddPoseLow & 0x0ff;

            statusPos += 1;
            int proLenPose = statusPos;
            byte[] productId = new byte[PRODUCT_ID_LENGTH];
            System.arraycopy(scanRecord, proLenPose, productId, 0, PRODUCT_ID_LENGTH);
            L.d(TAG, "productId -->" + ByteUtils.byteToAsciiString(productId) + "  " + ArraysUtils.bytesToHexString(productId, ":"));

            proLenPose += PRODUCT_ID_LENGTH;
            int verPose = proLenPose;
            byte[] version = new byte[3];
            System.arraycopy(scanRecord, verPose, version, 0, 2);
            L.d(TAG, "version -->" + ArraysUtils.bytesToHexString(version, ":"));
            // The two bytes after the product id, read as characters and joined by a dot, e.g. '1'
            // and '2' give "1.2".
            verPose += 1;
            StringBuffer sbu = new StringBuffer();
            char[] ps = new char[3];
            ps[0] = (char) scanRecord[verPose - 1];
            ps[1] = '.';
            ps[2] = (char) scanRecord[verPose];
            sbu.append(ps);
            String ver = sbu.toString();
            searchDeviceBean = new SearchDeviceBean();
            searchDeviceBean.setMeshName(StringUtils.bytesToString(meshName));
            searchDeviceBean.setRssi(rssi);
            if (device != null) {
                searchDeviceBean.setDevice(device);
            }
            searchDeviceBean.setScanRecord(scanRecord);
            searchDeviceBean.setMacAdress(deviceAddress);
            L.d(TAG, "searchDeviceBean:" + searchDeviceBean.getMacAdress());
            searchDeviceBean.setVendorId(midId);
            searchDeviceBean.setMeshAddress(meshAddPoseLow & 0x0FF);
            searchDeviceBean.setStatus(status);
            searchDeviceBean.setVersion(ver);
            searchDeviceBean.setProductId(productId);
        } catch (Exception e) {
            L.e(TAG, "parse scan data error");
            searchDeviceBean = null;
        }

        return searchDeviceBean;
    }

}
