/*
 * Turns raw BLE advertising bytes into a BLEScanDevBean. parserBLEBean uses parserBean to find the
 * manufacturer-specific structure (type 0xFF). It reads a little-endian company id from that
 * structure's first two bytes and hands the bytes to one of four format parsers. Three of those
 * branches first require isTuyaDevice, which checks that the 16-bit service UUID equals 0x01A2.
 * Each parser reads fixed-width fields in order from a ByteBuffer and fills the bean, or returns
 * null when a length, protocol byte or flag value is not accepted. The helpers keep no state, so
 * they can be called in any order.
 */
package com.tuya.smart.ble.utils;

import android.text.TextUtils;

import com.tuya.smart.ble.DeviceType;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.bluetooth.packet.TuyaDataPacket;
import com.tuya.smart.bluetooth.utils.ByteUtils;
import com.tuya.smart.bluetooth.utils.CompressUtils;
import com.tuya.smart.bluetooth.utils.SecurityUtil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses BLE advertising data into {@link BLEScanDevBean} instances.
 */
public class TuyaBeaconParser {

    /**
     * 进行数据的解析，获取有效的数据
     *
     * @param type  数据类型
     * @param bytes 有效数据
     * @return 所有匹配类型的数据合并后的结果
     */
    public static byte[] parserBeanMerge(int type, byte[] bytes) {

        if (bytes != null) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            try {
                // Advertising data is a run of length-type-value structures: one length byte that
                // counts the type byte plus the value, then the type byte, then length-1 value
                // bytes. A length of 0 ends the run.
                int realLength = (buffer.get() & 0xFF);
                List<byte[]> results = new ArrayList<>();

                while (realLength > 0) {
                    int realType = (buffer.get() & 0xFF);
                    // Example: {03, FF, 01, 02, 02, 0A, 05} with type 0xFF yields {01, 02}. The
                    // 0x0A structure is read past, then the buffer is empty and the loop stops.
                    byte[] value = new byte[realLength - 1];
                    if (realType == type) {
                        buffer.get(value);
                        results.add(value);
                    } else {
                        // A non-matching value is still read so that the buffer position lands on
                        // the next length byte.
                        buffer.get(value);
                    }
                    // Data that ends right after the last structure ends the loop. Any other
                    // underflow drops everything collected and returns null.
                    realLength = buffer.hasRemaining() ? (buffer.get() & 0xFF) : 0;
                }

                if (results.size() > 0) {
                    // Matching values are concatenated in the order they appeared. With no match
                    // the method falls through to null.
                    return ByteUtil.mergeByteList(results);
                }
            } catch (BufferUnderflowException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 进行数据的解析，获取有效的数据
     *
     * @param type  数据类型
     * @param bytes 有效数据
     * @return 第一个匹配类型的数据
     */
    public static byte[] parserBean(int type, byte[] bytes) {

        if (bytes == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        try {
            int realLength = (buffer.get() & 0xFF);
            // This is the same walk as parserBeanMerge, but it returns as soon as it finds the
            // first structure of the wanted type.
            while (realLength > 0) {
                int realType = (buffer.get() & 0xFF);

                byte[] value = new byte[realLength - 1];
                if (realType == type) {
                    buffer.get(value);
                    return value;
                } else {
                    buffer.get(value);
                }
                // Unlike the merge variant, the next length is read unconditionally. If the data
                // ends after a non-matching last structure, the read underflows and the catch
                // returns null, which is also the no-match result.
                realLength = (buffer.get() & 0xFF);
            }
        } catch (BufferUnderflowException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * 进行数据的解析，获取有效的数据
     *
     * @param device 广播数据
     * @return 解析出的设备信息
     */
    public static BLEScanDevBean parserBLEBean(String devName, String address, int rssi, byte[] device) {
        BLEScanDevBean devBean = null;
        // 0xFF is the manufacturer-specific data type. Its value must hold at least the two
        // company id bytes.
        byte[] company = parserBean(0xFF, device);
        if (company == null || company.length < 2) {
            return null;
        }

        // The id is read little-endian: bytes {D0, 07} give 0x07D0, which routes to parserBleP3.
        int company_id = ((company[1] & 0xFF) << 8) | (company[0] & 0xFF);
        // The bean is built before the id is checked, so an unmatched id simply discards it.
        devBean = new BLEScanDevBean(devName, address, rssi, device);
        // This is the only branch that skips the isTuyaDevice check.
        if (company_id == 0x5904 || company_id == 0x5984) {
            // Wi-Fi BLE P1
            return parseWifiBleP1(devBean, company);
        } else if (company_id == 0x5902 || company_id == 0x5982) {
            if (!isTuyaDevice(device) || company.length < 26) {
                return null;
            }
            //Tuya
            return parserSingleBleP1(devBean, company);
        } else if (company_id == 0x0259) {
            // The P2 layout is exactly 28 bytes: 2 id, 1 flag, 1 protocol, 8 product id and 16
            // encrypted bytes.
            if (!isTuyaDevice(device) || company.length != 28) {
                return null;
            }
            //Tuya
            return parserSingleBleP2(devBean, company);

        } else if (company_id == 0x07D0) {
            if (!isTuyaDevice(device)) {
                return null;
            }
            return parserBleP3(devBean, company, device);

        } else {
            return null;
        }

    }

    private static boolean isTuyaDevice(byte[] device) {
        // Types 0x02 and 0x03 are the incomplete and complete 16-bit service UUID lists. When both
        // are present, the incomplete list is checked.
        byte[] serviceData = parserBean(0x02, device);
        if (serviceData == null) {
            serviceData = parserBean(0x03, device);
        }
        if (serviceData == null) {
            return false;
        }
        int uuid = BLEDataConvert.byteToInt2(serviceData);
        return uuid == 0x01A2;
    }

    private static BLEScanDevBean parseWifiBleP1(BLEScanDevBean devBean, byte[] company) {
        // 18 bytes is the minimum: 2 id bytes, 6 MAC bytes, 1 flag byte and at least 9 product-key
        // bytes.
        if (company == null || company.length < 18) {
            return null;
        }
        byte[] company_id = new byte[2];
        byte[] mac_bytes = new byte[6];
        byte[] product_key;
        // Everything after the first 9 bytes is taken as the product key, so an 18-byte input
        // gives a 9-byte key.
        int LENGTH_PRODUCT_KEY = company.length - company_id.length - mac_bytes.length - 1;
        product_key = new byte[LENGTH_PRODUCT_KEY];
        ByteBuffer companyBuffer = ByteBuffer.wrap(company);
        companyBuffer.get(company_id);
        companyBuffer.get(mac_bytes);
        // A flag byte of 1 selects category 200. Any other value selects 300.
        int category = (companyBuffer.get() & 0xFF) == 1 ? 200 : 300;
        companyBuffer.get(product_key);

        int companyId = ByteUtils.byte2ToInt_LE(company_id);
        // Because the id was read little-endian, a bound device has manufacturer bytes {84, 59}.
        boolean isBind = companyId == 0x5984;
        int status = 1;
        String mac = ByteUtils.bytesToHexString(mac_bytes);
        String productKey = ByteUtils.byteToString(product_key);
        if (mac != null) {
            mac = mac.replace(":", "");
            mac = mac.toLowerCase();
        }
        boolean isProductKey = productKey.startsWith("key");
        // The MAC is reversed only when the product key starts with "key" and the MAC has 12 hex
        // digits. For example, a1b2c3d4e5f6 becomes f6e5d4c3b2a1: the string is split into six
        // two-character pairs, which are appended last to first.
        if (isProductKey && !TextUtils.isEmpty(mac) && mac.length() == 12) {
            // reverse the byte order of the MAC address
            StringBuilder sb = new StringBuilder();
            List<char[]> temList = new ArrayList<>(6);
            for (int i = 0; i < 12; ) {
                char[] tem = new char[2];
                tem[0] = mac.charAt(i++);
                tem[1] = mac.charAt(i++);
                temList.add(tem);
            }
            for (int i = 5; i >= 0; --i) {
                sb.append(temList.get(i));

            }
            mac = sb.toString();
        }

        // The same MAC string fills both address-like arguments.
        devBean.setBLEDevBeanInfo(isBind, status, productKey,
                product_key, mac, mac, false,
                isProductKey, category, DeviceType.WIFI_BLE_P1);
        return devBean;
    }

    private static BLEScanDevBean parserSingleBleP2(BLEScanDevBean devBean, byte[] company) {
        int LENGTH_CLIENT_ID = 2;
        int LENGTH_PRODUCT_ID = 8;
        int LENGTH_DEVICE_ID = 16;
        byte[] _clientIds = new byte[LENGTH_CLIENT_ID];
        byte[] _productId = new byte[LENGTH_PRODUCT_ID];
        byte[] _decryptUuid = new byte[LENGTH_DEVICE_ID];
        ByteBuffer companyBuffer = ByteBuffer.wrap(company);
        companyBuffer.get(_clientIds);
        byte flag = companyBuffer.get();
        // Bit 7 of the flag byte marks the device as bound.
        boolean isBind = (flag >> 7 & 0x01) == 1;
        int protocol = companyBuffer.get() & 0xFF;
        // Only protocol value 2 is accepted by this parser.
        if (protocol != 2) {
            // 未知协议
            return null;
        }
        companyBuffer.get(_productId);
        companyBuffer.get(_decryptUuid);
        // The decryption key is derived from the 8 product id bytes and passed in both of the
        // first two argument positions. The 16 bytes read into _decryptUuid are decrypted into
        // encryptUuid.
        byte[] key = TuyaDataPacket.getSecurityKey(_productId);
        byte[] encryptUuid = SecurityUtil.decrypt(key, key, _decryptUuid);
        // A payload that does not decrypt to printable characters makes the whole advertisement
        // unparseable.
        if (!ASCUtils.isVisableChar(encryptUuid)) {
            return null;
        }

        devBean.setBLEDevBeanInfo(isBind, protocol, ASCUtils.byteToString(_productId),
                _productId, ASCUtils.byteToString(encryptUuid), 100,
                DeviceType.SINGLE_BLE_P2);
        return devBean;
    }

    private static BLEScanDevBean parserSingleBleP1(BLEScanDevBean devBean, byte[] company) {
        if (company == null || company.length < 26) {
            return null;
        }
        // Bit 7 of the first company id byte doubles as the bind flag. 0x5982 arrives as {82, 59}
        // and is bound; 0x5902 arrives as {02, 59} and is not.
        boolean isBind = (company[0] >> 7 & 0x01) == 1;
        int status = 1;
        int LENGTH_CLIENT_ID = 2;
        int LENGTH_PRODUCT_ID = 8;
        int LENGTH_DEVICE_ID = 16;
        byte[] _clientIds = new byte[LENGTH_CLIENT_ID];
        byte[] _productId = new byte[LENGTH_PRODUCT_ID];
        byte[] _devUuId = new byte[LENGTH_DEVICE_ID];

        ByteBuffer companyBuffer = ByteBuffer.wrap(company);
        // The 26-byte minimum covers 2 client id bytes, 8 product id bytes and 16 device id bytes
        // read in that order.
        companyBuffer.get(_clientIds);
        companyBuffer.get(_productId);
        companyBuffer.get(_devUuId);

        devBean.setBLEDevBeanInfo(isBind, status, ASCUtils.byteToString(_productId),
                _productId, ASCUtils.byteToString(_devUuId), 100,
                DeviceType.SINGLE_BLE_P1);
        return devBean;
    }

    private static BLEScanDevBean parserBleP3(BLEScanDevBean devBean, byte[] company, byte[] device) {
        // The 24-byte minimum covers 2 id bytes, flag, protocol, security, 2 capability bytes,
        // product type and 16 encrypted bytes.
        if (company == null || company.length < 24) {
            return null;
        }
        int LENGTH_COMPANY_ID = 2;
        int LENGTH_CAPABILITY = 2;
        byte[] _company_id = new byte[LENGTH_COMPANY_ID];
        byte[] _capability = new byte[LENGTH_CAPABILITY];
        ByteBuffer companyBuffer = ByteBuffer.wrap(company);
        companyBuffer.get(_company_id);
        byte flag = companyBuffer.get();
        boolean isBind = (flag >> 7 & 0x01) == 1;
        int protocol = companyBuffer.get() & 0xFF;

        if (protocol != 3) {
            // 未知协议
            return null;
        }
        int security = companyBuffer.get() & 0xFF;
        companyBuffer.get(_capability);
        int productType = companyBuffer.get() & 0xFF;
        // Security 3 means the decrypted payload is compressed and security 0 means it is plain.
        // Any other value reaches the final else and returns null.
        boolean isCompress = security == 3;

        if (security == 0 || security == 3) {
            byte[] _decryptUuid = new byte[16];
            companyBuffer.get(_decryptUuid);

            // Only the second capability byte is inspected, one bit per feature.
            int capability = _capability[1] & 0xFF;
            int register_device = (capability & 0x01);
            int mesh = (capability & 0x02);
            int wifi_2_4 = (capability & 0x04);
            int wifi_5 = (capability & 0x08);
            int zigbee = (capability & 0x10);
            int nb = (capability & 0x20);
            boolean isSupport5G = wifi_5 > 0;
            // Any of bits 0x02, 0x10 or 0x20 rejects the device.
            if (nb > 0 || zigbee > 0 || mesh > 0) {
                return null;
            }
            int category;
            int deviceType;
            // Examples: capability 0x05 (bits 0x01 and 0x04) gives SINGLE_BLE_FOR_WIFI_P3 with
            // category 100. 0x01 gives SINGLE_BLE_P3, 0x04 gives WIFI_BLE_P3 with category 200,
            // and 0x00 returns null.
            if (register_device == 1) {
                if (wifi_2_4 > 0 || wifi_5 > 0) {
                    // 长连接&&蓝牙
                    category = 100;
                    deviceType = DeviceType.SINGLE_BLE_FOR_WIFI_P3;
                } else {
                    category = 100;
                    deviceType = DeviceType.SINGLE_BLE_P3;
                }

            } else if (wifi_2_4 > 0 || wifi_5 > 0) {
                // 长连接&&蓝牙
                category = 200;
                deviceType = DeviceType.WIFI_BLE_P3;
            } else {
                return null;
            }
            // The product id comes from a separate structure of type 22 (0x16). Its value holds 2
            // bytes, a pType byte, then the id, so a value length of 11 means an 8-byte id and a
            // length of 19 means a 16-byte id.
            byte[] type_16 = parserBean(22, device);
            byte[] _productId;
            if (type_16 == null) {
                return null;
            } else if (type_16.length + 1 == 12) {
                _productId = new byte[8];
            } else if (type_16.length + 1 == 20) {
                _productId = new byte[16];
            } else {
                return null;
            }
            ByteBuffer type_16_Buffer = ByteBuffer.wrap(type_16);
            byte[] scanResType = new byte[2];
            type_16_Buffer.get(scanResType);
            int pType = type_16_Buffer.get() & 0xFF;
            type_16_Buffer.get(_productId);
            boolean isProductKey;
            // pType 1 marks the id as a product key and pType 0 as a product id. Any other value
            // is rejected.
            if (pType == 0) {
                isProductKey = false;
            } else if (pType == 1) {
                isProductKey = true;
            } else {
                return null;
            }
            byte[] key = TuyaDataPacket.getSecurityKey(_productId);
            byte[] encryptUuid = SecurityUtil.decrypt(key, key, _decryptUuid);

            // Compressed output is binary, so the printable-character check applies only to
            // uncompressed payloads.
            if (!isCompress && !ASCUtils.isVisableChar(encryptUuid)) {
                return null;
            }
            String uuid;
            if (isCompress) {
                // 进行解压
                uuid = CompressUtils.uncompress(encryptUuid);
            } else {
                uuid = ASCUtils.byteToString(encryptUuid);
            }
            devBean.setBLEDevBeanInfo(isBind, protocol, ASCUtils.byteToString(_productId), _productId,
                    uuid, "", isSupport5G, isProductKey, category, deviceType);
            return devBean;

        } else {
            // 加密
            return null;
        }

    }

}
