package com.tuya.smart.commonbiz.bean;

import java.util.List;

/**
 * A device or group as its list shows it: its data points, and its switch (its data point, the
 * dps that flips it, and its state: 1 on, 2 off).
 */
public interface IClientParseBean {
    List<IDpParseBean> getDpParseBeanList();

    boolean hasSwitch();

    String getSwitchDpId();

    int getSwitchStatus();

    IDpParseBean getSwitchDpParseBean();
}
