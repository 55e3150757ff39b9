/*
 * Holds the parsing setup for one product: a pid, a time dp id, uuid, OTA description, a list of
 * dp descriptors that each carry a filter byte array, and batch dp records. The two update methods
 * merge a new descriptor list into the stored one and differ in which list survives.
 * updateDpDesBeanFilter keeps the stored descriptors and copies filters onto them, while
 * updateDpDesBean keeps the incoming descriptors and carries the old filters over. Both ignore
 * null or empty input and take the incoming list as it is when nothing is stored yet.
 */
package com.tuya.smart.ble.bean;

import com.tuya.smart.ble.utils.DataParser;

import java.util.List;

public class DataParseBean {

    public String pid;
    public int timeDpId;
    public String uuid;
    public String otaDes;
    public List<DpDesBean> dpDesList;
    public List<BatchDps> batchDps;

    /**
     * For each stored descriptor, copies filterValue from the first filter bean with the same
     * dpId. Stored entries with no match keep their filter, and filter beans with no stored
     * counterpart are dropped. The nested scan costs stored size times filter size.
     */
    public void updateDpDesBeanFilter(List<DpDesBean> filterBeans) {
        if (filterBeans == null || filterBeans.size() == 0) {
            return;
        }

        if (dpDesList != null && dpDesList.size() != 0) {
            for (DpDesBean dpDesBean : dpDesList) {
                for (DpDesBean filterBean : filterBeans) {
                    if (dpDesBean.dpId == filterBean.dpId) {
                        dpDesBean.filterValue = filterBean.filterValue;
                        // The break means that when dpIds repeat in filterBeans, only the first
                        // one is used.
                        break;
                    }
                }
            }
        } else {
            // With no stored list, the caller's list becomes the field by reference, so later
            // edits through either side affect both.
            this.dpDesList = filterBeans;
        }
    }

    /**
     * Replaces the stored list with the argument, then overwrites each new entry's filterValue
     * with that of the first old entry sharing its dpId, even if the old value is null. For
     * example, old {dp 1 filter A, dp 2 filter B} and new {dp 2, dp 3} give {dp 2 filter B, dp 3
     * with its own filter}.
     */
    public void updateDpDesBean(List<DpDesBean> dpDesList) {
        if (dpDesList == null || dpDesList.size() == 0) {
            return;
        }
        if (this.dpDesList != null && this.dpDesList.size() != 0) {
            // The old list is saved before the field is reassigned, because the loop still has to
            // read its filters.
            List<DpDesBean> tempDpDesList = this.dpDesList;
            this.dpDesList = dpDesList;
            // 保留原有列表中对应dp的过滤值
            for (DpDesBean dpDesBean : this.dpDesList) {
                for (DpDesBean tempBean : tempDpDesList) {
                    if (dpDesBean.dpId == tempBean.dpId) {
                        dpDesBean.filterValue = tempBean.filterValue;
                        break;
                    }
                }
            }
        } else {
            this.dpDesList = dpDesList;
        }
    }

    @Override
    public String toString() {
        return "DataParseBean{" +
                "pid='" + pid + '\'' +
                ", timeDpId=" + timeDpId +
                ", uuid='" + uuid + '\'' +
                ", otaDes='" + otaDes + '\'' +
                ", dpDesList=" + dpDesList +
                ", batchDps data size = " + (batchDps == null ? "null" : batchDps.size()) +
                '}';
    }

    public static class DpDesBean {
        public int dpId;
        public int type;
        public int length;
        public byte[] filterValue;

        @Override
        public String toString() {
            return "DesBean{" +
                    "dpId=" + dpId +
                    ", type=" + type +
                    ", length=" + length +
                    ", filter=" + DataParser.bytesToString(filterValue) +
                    '}'+ '\n';
        }
    }

    /**
     * A single batch record: a time string paired with a dps string, both kept as text.
     */
    public static class BatchDps {
        private String dpsTime;
        private String dps;

        public String getDpsTime() {
            return dpsTime;
        }

        public void setDpsTime(String dpsTime) {
            this.dpsTime = dpsTime;
        }

        public String getDps() {
            return dps;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }

        @Override
        public String toString() {
            return "BatchDps{" +
                    "dpsTime='" + dpsTime + '\'' +
                    ", dps='" + dps + '\'' +
                    '}';
        }
    }
}
