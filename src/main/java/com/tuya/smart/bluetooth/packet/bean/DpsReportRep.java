/*
 * Decodes a report of data points, each laid out as id, type and length bytes followed by that
 * many data bytes, repeating until the buffer is used up.
 */
package com.tuya.smart.bluetooth.packet.bean;

import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * dps rep report
 */
public class DpsReportRep extends Reps {
    public BLEDpResponseBean bleDpResponseBean;

    @Override
    public void parseRep(byte[] raw) {
        try {
            BLEDpResponseBean bleDpResponseBean = new BLEDpResponseBean();
            List<BLEDpBean> dpList = new ArrayList<>();
            bleDpResponseBean.setType(0x8001);
            ByteBuffer dpBuffer = ByteBuffer.wrap(raw);
            // Example: 01 01 01 05 02 02 04 00 00 00 0A yields point 1 with data [05] and point 2
            // with four data bytes.
            do {

                BLEDpBean dp = new BLEDpBean();
                int dpId = dpBuffer.get() & 0xff;
                int dpType = dpBuffer.get() & 0xff;
                int dpLen = dpBuffer.get() & 0xff;
                byte[] data = new byte[dpLen];
                dpBuffer.get(data);

                dp.setId(dpId);
                dp.setType(dpType);
                dp.setLen(dpLen);
                dp.setData(data);

                dpList.add(dp);
            } while (dpBuffer.remaining() > 0);
            bleDpResponseBean.setDpList(dpList);
            // Assigned only after every entry has parsed, so a truncated or empty report leaves
            // this field and success unchanged.
            this.bleDpResponseBean = bleDpResponseBean;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
