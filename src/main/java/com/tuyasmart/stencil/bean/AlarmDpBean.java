package com.tuyasmart.stencil.bean;

import java.util.List;

/**
 * A data point a timer or alarm sets: its id and name, the values it takes (rangeKeys) with their
 * labels (rangeValues, in the same order), and the one chosen.
 */
public class AlarmDpBean {
    private String dpId;
    private String dpName;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    private int selected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
