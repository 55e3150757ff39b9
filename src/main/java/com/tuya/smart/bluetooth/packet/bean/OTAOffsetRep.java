package com.tuya.smart.bluetooth.packet.bean;

import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.TByteUtil;

/**
 * ota rep to get new offset
 */
public class OTAOffsetRep extends Reps {
    /**
     * status of ota state
     */
    public int type;

    /**
     * new offset offered by device
     */
    public int offset;

    /**
     * Only type 0 carries an offset, read from bytes 1 to 4. Any other type leaves offset and
     * success unset.
     */
    @Override
    public void parseRep(byte[] raw) {
        try {
            type = raw[0] & 0xff;
            if (type == 0) {
                byte[] bOffset = ByteUtil.subByte(raw, 1, 4);
                offset = TByteUtil.byte4ToInt(bOffset);
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
