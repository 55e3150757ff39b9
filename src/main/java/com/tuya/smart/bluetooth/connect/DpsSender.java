/*
 * Turns a JSON command of data-point ids and values into three index-aligned lists of ids, type
 * codes and byte packages ready to send to a device. Each id is looked up in the device schema,
 * which decides the encoding: raw hex, bool, integer value, string or enum index. Any failed
 * precondition returns a Combine whose lists are still null, so callers must check for that.
 */
package com.tuya.smart.bluetooth.connect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.ble.bean.EnumSchemaExBean;
import com.tuya.smart.ble.bean.RequestPackage;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.ble.utils.DevUtil;
import com.tuya.smart.ble.utils.TByteUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DpsSender {

    public static Combine combineSendDps(int protocolVer, String devId, String command) {
        Combine combine = new Combine();
        LinkedHashMap<String, Object> requestMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (requestMap == null || !DevUtil.checkReceiveCommond(devId, requestMap)) {
            return combine;
        }

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return combine;
        }

        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        List<Integer> dpIds = new ArrayList<>();
        List<Integer> dpTypes = new ArrayList<>();
        List<RequestPackage> values = new ArrayList<>();

        // Entries are visited in the order they appear in the command, because the map is a
        // LinkedHashMap.
        Set<Map.Entry<String, Object>> entries = requestMap.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String dpId = entry.getKey();
            Object oriValue = entry.getValue();
            SchemaBean curSchemaBean = schemaBeanMap.get(dpId);
            // break ends the whole loop, not just this entry: with command {"1":true,"9":1} where
            // point 9 is read-only, only point 1 is returned, and any points after 9 are dropped
            // too.
            if (curSchemaBean == null || TextUtils.equals(curSchemaBean.mode, "ro")) {
                break;
            }

            if (TextUtils.equals(curSchemaBean.getType(), DataTypeEnum.OBJ.getType())) {
                String valueType = curSchemaBean.getSchemaType();
                // An object point whose schema type matches no case adds no type and no package
                // here.
                switch (valueType) {
                    case "enum":
                        values.add(getEnumPackage(curSchemaBean, oriValue));
                        dpTypes.add(4);
                        break;
                    case "bool":
                        dpTypes.add(1);
                        values.add(getBoolPackage(oriValue));
                        break;
                    case "value":
                        dpTypes.add(2);
                        values.add(getValuePackage(protocolVer, oriValue));
                        break;
                    case "string":
                        values.add(getStringPackage(oriValue));
                        dpTypes.add(3);
                        break;
                }

            } else if (TextUtils.equals(curSchemaBean.getType(), DataTypeEnum.RAW.getType())) {
                dpTypes.add(0);
                values.add(getRawPackage(oriValue));
            }
            // An id is appended only if this iteration added a type, which keeps the three lists
            // the same length; a point that matched no case is skipped entirely.
            if (dpTypes.size() > dpIds.size()) {
                dpIds.add(Integer.valueOf(dpId));
            }
        }

        combine.dpIdList = dpIds;
        combine.dpTypeList = dpTypes;
        combine.valueList = values;
        return combine;
    }

    /**
     * The value's string form is decoded as hex text into bytes.
     */
    private static RequestPackage getRawPackage(Object obj) {
        String rawValue = String.valueOf(obj);
        byte[] value = HexUtil.hexStringToBytes(rawValue);
        return new RequestPackage(value);
    }

    // protocol version 0 uses little-endian values
    private static RequestPackage getValuePackage(int protocolVer, Object obj) {
        byte[] value = null;
        if (protocolVer == 0) {
            // The cast needs an Integer; any other value type throws ClassCastException out of
            // combineSendDps.
            int intValue = (int) obj;
            value = TByteUtil.intToByteArrayLE(intValue);
        } else {
            int intValue = (int) obj;
            value = TByteUtil.intToByteArray(intValue);
        }
        return new RequestPackage(value);
    }


    private static RequestPackage getStringPackage(Object obj) {
        String s = String.valueOf(obj);
        byte[] value = ASCUtils.stringToByte(s);
        return new RequestPackage(value);
    }

    private static RequestPackage getBoolPackage(Object obj) {
        // The cast needs a Boolean; the package is one byte, 1 for true and 0 for false.
        boolean b = (boolean) obj;
        int i = b ? 1 : 0;
        RequestPackage pack = new RequestPackage(1);
        pack.getData()[0] = (byte) i;
        return pack;
    }


    /**
     * Encodes the value's position in the schema's enum range as one byte, e.g. range
     * ["low","mid","high"] with value "mid" gives 1.
     */
    private static RequestPackage getEnumPackage(SchemaBean curSchemaBean, Object oriValue) {
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(curSchemaBean.getProperty(), EnumSchemaExBean.class);
        ArrayList<Object> range = new ArrayList<>();
        range.addAll(enumSchemaBean.getRange());
        // A value absent from the range yields -1, which the byte cast stores as 0xFF.
        int index = range.indexOf(oriValue);

        RequestPackage pack = new RequestPackage(1);
        pack.getData()[0] = (byte) index;
        return pack;
    }


    /**
     * Result of combineSendDps; entry i of each list describes the same data point.
     */
    public static class Combine {

        public List<Integer> dpIdList;
        public List<Integer> dpTypeList;
        public List<RequestPackage> valueList;

    }
}
