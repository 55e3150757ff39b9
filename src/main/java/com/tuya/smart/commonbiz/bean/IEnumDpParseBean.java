package com.tuya.smart.commonbiz.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A data point of a set of values: the values, their names and the current one.
 */
public interface IEnumDpParseBean extends IDpParseBean {
    ArrayList<Object> getRangList();

    List<String> getDisplayNameList();

    String getCurDpValue();
}
