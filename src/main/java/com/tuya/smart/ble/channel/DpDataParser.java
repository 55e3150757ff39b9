/*
 * Decodes byte blobs read from a BLE device into DataParseBean objects. A blob starts with a
 * header: four magic bytes AA BB CC DD, then a little-endian 32-bit length, then a
 * tag-length-value description block, and may continue with a run of fixed-width data-point
 * records. parseHead and parseDescribeBean decode the header and description in the same way.
 * parseHead accepts only a blob with nothing after the description, while parseDescribeBean also
 * decodes the records that follow. parseDataBean decodes a blob made only of records, using a time
 * dp id and a descriptor list passed in by the caller; decoded records become BatchDps entries
 * holding a JSON dps map and an epoch-seconds time, and each step reports to the per-device batch
 * log.
 */
package com.tuya.smart.ble.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.BusinessLog;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.ble.bean.DataParseBean;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.ble.utils.BLEDataConvert;
import com.tuya.smart.ble.utils.ByteUtil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dp数据解析
 *
 */
public class DpDataParser {

    /**
     * Returns a bean only when the magic bytes match, the declared description length is positive
     * and fully present, and no bytes follow the description; otherwise it returns null. A
     * truncated tag entry inside the description does not cause null: the fields read before it
     * are kept.
     */
    public static DataParseBean parseHead(String devId, byte[] bytes) {
        // Input of 8 bytes or less can't hold the magic, the length and at least one description
        // byte, so it returns null.
        if (bytes.length > 8) {
            DataParseBean bean = new DataParseBean();
            boolean checkHead = (val(bytes[0]) == 0xAA
                    && val(bytes[1]) == 0xBB
                    && val(bytes[2]) == 0xCC
                    && val(bytes[3]) == 0xDD);
            //描述信息头数据不完整
            if (!checkHead) {
                return null;
            }

            // little-endian description length
            int desLength = (val(bytes[4]) | val(bytes[5]) << 8
                    | val(bytes[6]) << 16 | val(bytes[7]) << 24);
            if (desLength <= 0) {
                return null;
            }
            // The description must be exactly desLength bytes taken from offset 8, or parsing
            // stops with null.
            byte[] des = ByteUtil.subByte(bytes, 8, desLength);
            //描述字节数据长度不足
            if (des.length != desLength) {
                return null;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(des);
            try {
                // Each entry is one tag byte, one unsigned size byte (0 to 255) and then size
                // value bytes; tags other than 0 to 5 are read and skipped. A truncated entry
                // throws BufferUnderflowException, which ends the scan and is caught below.
                while (byteBuffer.remaining() > 0) {
                    // The & 0xFF turns the signed byte into 0 to 255, so tags and sizes at 0x80 or
                    // above don't go negative.
                    final int idx = (int) byteBuffer.get() & 0xFF;
                    int size = (int) byteBuffer.get() & 0xFF;
                    byte[] value = new byte[size];
                    byteBuffer.get(value);
                    //PID
                    if (idx == 0) {
                        bean.pid = ASCUtils.byteToString(value);
                    }
                    //dp describe
                    else if (idx == 1) {
                        // The value holds triples of dpId, type and byte width. The loop runs only
                        // while a full triple remains, so one or two trailing bytes are ignored;
                        // for example, 7 bytes yield 2 descriptors.
                        final List<DataParseBean.DpDesBean> desBeans = new ArrayList<>(value.length / 3);
                        for (int i = 0; i + 2 < value.length; ) {
                            DataParseBean.DpDesBean dpDesBean = new DataParseBean.DpDesBean();
                            dpDesBean.dpId = value[i++] & 0xFF;
                            dpDesBean.type = value[i++] & 0xFF;
                            dpDesBean.length = value[i++] & 0xFF;
                            desBeans.add(dpDesBean);
                        }
                        bean.updateDpDesBean(desBeans);
                    }
                    //time dp id
                    else if (idx == 2) {
                        // An empty value leaves timeDpId unchanged.
                        if (value.length > 0) {
                            bean.timeDpId = value[0] & 0xFF;
                        }
                    }
                    //uuid
                    else if (idx == 3) {
                        bean.uuid = ASCUtils.byteToString(value);
                    }
                    //ota 描述
                    else if (idx == 4) {
                        bean.otaDes = ASCUtils.byteToString(value);
                    }
                    // 过滤掉的dp 脏数据
                    else if (idx == 5) {
                        // Each filter entry is a dpId, a width byte and that many value bytes. A
                        // record field whose bytes equal this filterValue is dropped when records
                        // are decoded.
                        List<DataParseBean.DpDesBean> tempBeans = new ArrayList<>();
                        ByteBuffer dirtyBuffer = ByteBuffer.wrap(value);
                        while (dirtyBuffer.remaining() > 0) {
                            DataParseBean.DpDesBean dpDesBean = new DataParseBean.DpDesBean();
                            dpDesBean.dpId = dirtyBuffer.get() & 0xFF;
                            dpDesBean.length = dirtyBuffer.get() & 0xFF;
                            byte[] filter = new byte[dpDesBean.length];
                            dirtyBuffer.get(filter);
                            dpDesBean.filterValue = filter;
                            tempBeans.add(dpDesBean);
                        }
                        bean.updateDpDesBeanFilter(tempBeans);
                    }
                }
            } catch (BufferUnderflowException e) {
                // The underflow is logged, but the method goes on to log and check the partly
                // filled bean.
                e.printStackTrace();
                saveBatchData(devId, "[parse1][ERROR] parse describe exception " + e.getMessage());
            }
            saveBatchData(devId, "[parse1][des] pid = " + bean.pid);
            saveBatchData(devId, "[parse1][des] timeDpId = " + bean.timeDpId);
            saveBatchData(devId, "[parse1][des] uuid = " + bean.uuid);
            saveBatchData(devId, "[parse1][des] otaDes = " + bean.otaDes);
            saveBatchData(devId, "[parse1][des] dpDesList \n" + bean.dpDesList);
            //head + length = offset
            byte[] data = ByteUtil.subByteScope(bytes, desLength + 8, bytes.length);
            saveBatchData(devId, "[parse1][data] data.length  " + data.length);
            // only the describe part is expected here
            if (data.length > 0) {
                return null;
            }
            return bean;
        }
        return null;
    }

    /**
     * Decodes a header-less blob of records using a descriptor list and time dp id from an earlier
     * description parse. It returns null for input of 8 bytes or less, a null or empty descriptor
     * list, any zero-width descriptor, or a truncated record; in each of these cases any records
     * already decoded are lost.
     */
    public static List<DataParseBean.BatchDps> parseDataBean(String devId, byte[] bytes,
                                                            int timeDpId, List<DataParseBean.DpDesBean> desBeanList) {
        if (bytes.length > 8) {
            byte[] data = bytes;
            saveBatchData(devId, "[parse1][data] data.length  " + data.length);
            try {
                ByteBuffer byteBuffer = ByteBuffer.wrap(data);
                if (desBeanList == null || desBeanList.size() == 0) {
                    return null;
                }
                final int dpCount = desBeanList.size();

                List<DataParseBean.BatchDps> dpsList = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                // Each pass reads one record: for each descriptor in list order, that descriptor's
                // width in bytes. Record size is therefore the sum of the widths; widths 1, 4 and
                // 4 give 9-byte records. A blob that isn't a whole number of records underflows on
                // the last one.
                while (byteBuffer.remaining() > 0) {
                    DataParseBean.BatchDps batchDps = new DataParseBean.BatchDps();

                    final Map<String, Object> map = new HashMap<>();
                    for (int i = 0; i < dpCount; i++) {
                        // A zero-width field would consume no bytes. Any such descriptor makes the
                        // whole batch null.
                        if (desBeanList.get(i).length == 0) {
                            return null;
                        }
                        byte[] value = new byte[desBeanList.get(i).length];
                        byteBuffer.get(value);
                        //dp id
                        int dpId = desBeanList.get(i).dpId;
                        //dp type
                        int type = desBeanList.get(i).type;
                        //上报脏数据 过滤掉
                        if (desBeanList.get(i).filterValue != null
                                && Arrays.equals(value, desBeanList.get(i).filterValue)) {
                            // The field's bytes were already consumed, so skipping keeps the
                            // buffer aligned with the next field. The filter is checked before the
                            // time dp, so a filtered time value leaves the record to get local
                            // time.
                            continue;
                        }
                        // The time dp never enters the map. It only sets the record's time through
                        // parseDpTime.
                        if (timeDpId == dpId) {
                            //设置设备时间
                            batchDps.setDpsTime(parseDpTime(value));
                        } else {
                            // Types 0 and 4 become hex strings, 1 a boolean from the first byte
                            // only, 2 an int from byteArray2Int, 3 an ASCII string, 7 a big-endian
                            // char and 9 a big-endian signed short. Any type not listed here adds
                            // nothing to the map.
                            if (type == 0) {
                                map.put(String.valueOf(dpId), HexUtil.bytesToHexString(value));
                            } else if (type == 1) {
                                byte boolVal = value[0];
                                map.put(String.valueOf(dpId), boolVal == 0 ? false : true);
                            } else if (type == 2) {
                                int bytesAsInt = BLEDataConvert.byteArray2Int(value);
                                map.put(String.valueOf(dpId), bytesAsInt);
                            } else if (type == 3) {
                                map.put(String.valueOf(dpId), ASCUtils.byteToString(value));
                            } else if (type == 4) {
                                map.put(String.valueOf(dpId), HexUtil.bytesToHexString(value));
                            } else if (type == 7) {
                                // getChar and getShort need at least two bytes. A narrower field
                                // throws BufferUnderflowException, which nulls the whole batch
                                // like a truncated record.
                                map.put(String.valueOf(dpId), ByteBuffer.wrap(value).getChar());
                            } else if (type == 8) {
                                map.put(String.valueOf(dpId), ByteUtil.getUnsignedByte(value[0]));
                            } else if (type == 9) {
                                map.put(String.valueOf(dpId), ByteBuffer.wrap(value).getShort());
                            } else if (type == 10) {
                                map.put(String.valueOf(dpId), ByteUtil.getUnsignedByte(ByteBuffer.wrap(value).getShort()));
                            }
                        }
                    }
                    // A record whose fields were all filtered, all the time dp, or all of unlisted
                    // types serializes to {}. Such a record is not added to the list, though its
                    // dps line is still logged.
                    final String dpsJson = JSON.toJSONString(map);
                    if (!TextUtils.equals(dpsJson, "{}")) {
                        //设备时间 本地填充
                        if (TextUtils.isEmpty(batchDps.getDpsTime())) {
                            batchDps.setDpsTime(String.valueOf(System.currentTimeMillis() / 1000));
                            saveBatchData(devId, "[parse1][data] fill time= " + String.valueOf(System.currentTimeMillis() / 1000));
                        }
                        batchDps.setDps(dpsJson);
                            dpsList.add(batchDps);
                    }
                    builder.append("[parse1][data] dps = " + dpsJson + "\n");
                }
                // Each record's dps line is collected first, so the whole batch goes to the log in
                // a single call.
                saveBatchData(devId, builder.toString());
                return dpsList;
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                saveBatchData(devId, "[parse1][ERROR] parse data exception " + e.getMessage());
            }
            return null;
        }
        return null;
    }


    /**
     * Decodes the header and description exactly as parseHead does. It then decodes any trailing
     * records with the bean's own dpDesList and timeDpId and stores them in bean.batchDps. A
     * zero-width descriptor returns null for the whole bean. A truncated record only leaves
     * batchDps unset, and the description is still returned.
     */
    public static DataParseBean parseDescribeBean(String devId, byte[] bytes) {
        if (bytes.length > 8) {
            DataParseBean bean = new DataParseBean();
            boolean checkHead = (val(bytes[0]) == 0xAA
                    && val(bytes[1]) == 0xBB
                    && val(bytes[2]) == 0xCC
                    && val(bytes[3]) == 0xDD);
            //描述信息头数据不完整
            if (!checkHead) {
                return null;
            }

            // little-endian description length
            int desLength = (val(bytes[4]) | val(bytes[5]) << 8
                    | val(bytes[6]) << 16 | val(bytes[7]) << 24);
            // As in parseHead, a zero or negative length (top bit set in byte 7) means there is no
            // usable description.
            if (desLength <= 0) {
                return null;
            }
            byte[] des = ByteUtil.subByte(bytes, 8, desLength);
            //描述字节数据长度不足
            if (des.length != desLength) {
                return null;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(des);
            try {
                // Same tag, size and value layout as in parseHead, with unknown tags skipped.
                while (byteBuffer.remaining() > 0) {
                    final int idx = (int) byteBuffer.get() & 0xFF;
                    int size = (int) byteBuffer.get() & 0xFF;
                    byte[] value = new byte[size];
                    byteBuffer.get(value);
                    //PID
                    if (idx == 0) {
                        bean.pid = ASCUtils.byteToString(value);
                    }
                    //dp describe
                    else if (idx == 1) {
                        final List<DataParseBean.DpDesBean> desBeans = new ArrayList<>(value.length / 3);
                        // Only complete triples are read, so a width byte is never missing for a
                        // descriptor.
                        for (int i = 0; i + 2 < value.length; ) {
                            DataParseBean.DpDesBean dpDesBean = new DataParseBean.DpDesBean();
                            dpDesBean.dpId = value[i++] & 0xFF;
                            dpDesBean.type = value[i++] & 0xFF;
                            dpDesBean.length = value[i++] & 0xFF;
                            desBeans.add(dpDesBean);
                        }
                        bean.updateDpDesBean(desBeans);
                    }
                    //time dp id
                    else if (idx == 2) {
                        if (value.length > 0) {
                            bean.timeDpId = value[0] & 0xFF;
                        }
                    }
                    //uuid
                    else if (idx == 3) {
                        bean.uuid = ASCUtils.byteToString(value);
                    }
                    //ota 描述
                    else if (idx == 4) {
                        bean.otaDes = ASCUtils.byteToString(value);
                    }
                    // 过滤掉的dp 脏数据
                    else if (idx == 5) {
                        List<DataParseBean.DpDesBean> tempBeans = new ArrayList<>();
                        ByteBuffer dirtyBuffer = ByteBuffer.wrap(value);
                        while (dirtyBuffer.remaining() > 0) {
                            DataParseBean.DpDesBean dpDesBean = new DataParseBean.DpDesBean();
                            dpDesBean.dpId = dirtyBuffer.get() & 0xFF;
                            dpDesBean.length = dirtyBuffer.get() & 0xFF;
                            byte[] filter = new byte[dpDesBean.length];
                            dirtyBuffer.get(filter);
                            dpDesBean.filterValue = filter;
                            tempBeans.add(dpDesBean);
                        }
                        bean.updateDpDesBeanFilter(tempBeans);
                    }
                }
            } catch (BufferUnderflowException e) {
                // The describe-stage failure is logged, and record parsing below still runs with
                // whatever descriptors were read.
                e.printStackTrace();
                saveBatchData(devId, "[parse][ERROR] parse describe exception " + e.getMessage());
            }
            saveBatchData(devId, "[parse][des] pid = " + bean.pid);
            saveBatchData(devId, "[parse][des] timeDpId = " + bean.timeDpId);
            saveBatchData(devId, "[parse][des] uuid = " + bean.uuid);
            saveBatchData(devId, "[parse][des] otaDes = " + bean.otaDes);
            saveBatchData(devId, "[parse][des] dpDesList \n" + bean.dpDesList);
            //head + length = offset
            byte[] data = ByteUtil.subByteScope(bytes, desLength + 8, bytes.length);
            saveBatchData(devId, "[parse][data] data.length  " + data.length);
            //解析数据dp
            try {
                ByteBuffer valueBuffer = ByteBuffer.wrap(data);
                List<DataParseBean.DpDesBean> desBeans = bean.dpDesList;
                // Without descriptors the records can't be split into fields. batchDps stays unset
                // and the bean is still returned.
                if (desBeans != null && desBeans.size() != 0) {
                    final int dpCount = desBeans.size();

                    List<DataParseBean.BatchDps> dpsList = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    // Record layout matches parseDataBean: the fields come in dpDesList order,
                    // each with its declared width.
                    while (valueBuffer.remaining() > 0) {
                        DataParseBean.BatchDps batchDps = new DataParseBean.BatchDps();

                        final Map<String, Object> map = new HashMap<>();
                        for (int i = 0; i < dpCount; i++) {
                            if (desBeans.get(i).length == 0) {
                                // This discards the already parsed description as well, not just
                                // the records.
                                return null;
                            }
                            byte[] value = new byte[desBeans.get(i).length];
                            valueBuffer.get(value);
                            //dp id
                            int dpId = desBeans.get(i).dpId;
                            //dp type
                            int type = desBeans.get(i).type;
                            //上报脏数据 过滤掉
                            if (desBeans.get(i).filterValue != null
                                    && Arrays.equals(value, desBeans.get(i).filterValue)) {
                                continue;
                            }
                            // Uses the time dp id from this same description block. A filterValue
                            // match above has already skipped the field.
                            if (bean.timeDpId == dpId) {
                                //设置设备时间
                                batchDps.setDpsTime(parseDpTime(value));
                            } else {
                                if (type == 0) {
                                  map.put(String.valueOf(dpId), HexUtil.bytesToHexString(value));
                                } else if (type == 1) {
                                    byte boolVal = value[0];
                                    map.put(String.valueOf(dpId), boolVal == 0 ? false : true);
                                } else if (type == 2) {
                                    int bytesAsInt = BLEDataConvert.byteArray2Int(value);
                                    map.put(String.valueOf(dpId), bytesAsInt);
                                } else if (type == 3) {
                                    map.put(String.valueOf(dpId), ASCUtils.byteToString(value));
                                } else if (type == 4) {
                                    map.put(String.valueOf(dpId), HexUtil.bytesToHexString(value));
                                } else if (type == 7) {
                                    map.put(String.valueOf(dpId), ByteBuffer.wrap(value).getChar());
                                } else if (type == 8) {
                                    map.put(String.valueOf(dpId), ByteUtil.getUnsignedByte(value[0]));
                                } else if (type == 9) {
                                    map.put(String.valueOf(dpId), ByteBuffer.wrap(value).getShort());
                                } else if (type == 10) {
                                    map.put(String.valueOf(dpId), ByteUtil.getUnsignedByte(ByteBuffer.wrap(value).getShort()));
                                }
                            }
                        }
                        final String dpsJson = JSON.toJSONString(map);
                        // Records that are empty ({}) are dropped the same way as in
                        // parseDataBean.
                        if (!TextUtils.equals(dpsJson, "{}")) {
                            //设备时间 本地填充
                            if (TextUtils.isEmpty(batchDps.getDpsTime())) {
                                batchDps.setDpsTime(String.valueOf(System.currentTimeMillis() / 1000));
                                saveBatchData(devId, "[parse][data] fill time= " + String.valueOf(System.currentTimeMillis() / 1000));
                            }
                            batchDps.setDps(dpsJson);
                            dpsList.add(batchDps);
                        }
                        builder.append("[parse][data] dps = " + dpsJson + "\n");
                    }
                    // Assigned only once every record has parsed. An underflow partway leaves
                    // batchDps as it was.
                    bean.batchDps = dpsList;
                    saveBatchData(devId, builder.toString());
                }
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                saveBatchData(devId, "[parse][ERROR] parse data exception " + e.getMessage());
            }
            // Returned even when record decoding failed, as long as the header and description
            // were valid.
            return bean;
        }
        return null;
    }

    /**
     * Reads the byte as unsigned 0 to 255 so that comparisons with 0xAA and the length shifts
     * aren't sign-extended; (byte) 0xAA is -86 but gives 170 here.
     */
    private static int val(byte b) {
        return (int) b & 0xFF;
    }

    /**
     * Unpacks a 32-bit bit field stored lowest byte first. Taken from the top of value[3] down to
     * the bottom of value[0], it holds 6 bits of year offset, 4 of month, 5 of day, 5 of hour, 6
     * of minute and 6 of second. The mask after each shift cancels the sign extension of the
     * signed bytes. For example, value[3] = 0x19 gives year offset 6 and month high bits 01;
     * value[2] = 0x14 then adds month low bits 00 (month 4) and day 10.
     */
    private static String parseDpTime(byte[] value) {
        // packed 4-byte device time (year offset from 2018) to epoch seconds
        if (value.length == 4) {
            final int year = ((value[3] >> 2) & 0x3F) + 2018;
            final int month = ((value[3] & 0x03) << 2) | ((value[2] >> 6) & 0x03);
            final int day = (value[2] >> 1) & 0x1F;
            final int hour = ((value[2] & 0x01) << 4) | ((value[1] >> 4) & 0x0F);
            final int min = (((value[1] & 0x0F) << 2)) | ((value[0] >> 6) & 0x03);
            final int sec = value[0] & 0x3F;
            // The fields are set on a calendar in the default time zone, so the result is the
            // epoch second of that wall-clock time on this device.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Calendar months start at 0, so month 4 is stored as 3.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, sec);
            calendar.set(Calendar.MILLISECOND, 0);
            return String.valueOf(calendar.getTimeInMillis() / 1000);
        } else {
            // A field of any width other than 4 gets the current local time.
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Every log line of this class goes through here to BusinessLog's batch log, keyed by device
     * id.
     */
    private static void saveBatchData(String devId, String log) {
        BusinessLog.mInstance.saveBatchLog(devId, log);
    }
}
