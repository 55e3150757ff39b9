/*
 * Parses a timed data-point report: a type byte selects a 13-character decimal millisecond string
 * (type 0) or a 4-byte seconds value (type 1). The remaining bytes are read as id, type, length
 * and value records into a new BLEDpResponseBean, which is stored, with success set, only if every
 * record reads within the buffer.
 */
package com.tuya.smart.bluetooth.packet.bean;

import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.bluetooth.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TimeDpsReportRep extends Reps {

    public int dpTime;
    public BLEDpResponseBean bleDpResponseBean;

    @Override
    public void parseRep(byte[] data) {
        try {
            int offset = 0;
            // A type other than 0 or 1 reads no time and treats all bytes after the first as
            // records.
            int type = ((int) data[offset++]) & 0xFF;
            if (type == 0) {
                // time to int
                if (data.length < 14) {
                    return;
                }
                byte[] bt = ByteUtil.subByte(data, offset, 13);
                offset = offset + bt.length;

                try {
                    // E.g. the text 1600000000123 divides to 1600000000 seconds; unparsable text
                    // leaves dpTime unchanged, and parsing still goes on to the records.
                    dpTime = (int) (Long.parseLong(ByteUtils.byteToString(bt)) / 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (type == 1) {
                // 绝对时间戳格式，返回的是秒
                if (data.length < 5) {
                    return;
                }
                byte[] bt = ByteUtil.subByte(data, offset, 4);
                offset = offset + bt.length;
                dpTime = ByteUtils.byte4ToInt(bt, 0);
            }
            byte[] subByte = ByteUtil.subByte(data, offset, data.length - offset);
            BLEDpResponseBean bleDpResponseBean = new BLEDpResponseBean();
            List<BLEDpBean> dpList = new ArrayList<>();
            // 32769 is the same code that Ret maps to DpsReportRep.
            bleDpResponseBean.setType(32769);
            ByteBuffer byteBuffer = ByteBuffer.wrap(subByte);
            // The do-while reads at least one record, so an empty tail, or a length longer than
            // what remains, throws and success stays false. E.g. 01 01 01 05 gives id 1, type 1,
            // len 1, value 05.
            do {
                int id = ((int) byteBuffer.get()) & 0xFF;
                int dataType = ((int) byteBuffer.get()) & 0xFF;
                int len = ((int) byteBuffer.get()) & 0xFF;
                byte[] byData = new byte[len];
                byteBuffer.get(byData);
                BLEDpBean bleDpBean = new BLEDpBean();
                bleDpBean.setId(id);
                bleDpBean.setType(dataType);
                bleDpBean.setLen(len);
                bleDpBean.setData(byData);
                dpList.add(bleDpBean);
            } while (byteBuffer.remaining() > 0);
            bleDpResponseBean.setDpList(dpList);
            this.bleDpResponseBean = bleDpResponseBean;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
