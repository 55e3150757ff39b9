package com.tuya.smart.ble.bean;

import java.util.List;

/**
 * A report of data points from a Bluetooth device: the kind of report (its command code) and the
 * data points in it.
 */
public class BLEDpResponseBean {
    private int type;
    private List<BLEDpBean> dpList;

    public void setType(int type) {
        this.type = type;
    }

    public void setDpList(List<BLEDpBean> dpList) {
        this.dpList = dpList;
    }
}
