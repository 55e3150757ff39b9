/*
 * Holds the same five display strings for each of eight link modes: add button text, tip, help
 * button text, help link and tip icon link. The fields are public, and the getters only return
 * them. No field has a default, so each one is null until set.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * The texts, help links and tip images that a device type shows for each of its link modes (ez,
 * ap, bt: Bluetooth, wc: wired, qc: camera QR code, gprs, zigsub: Zigbee sub-device, sub433: 433 MHz
 * sub-device).
 */
public class DeviceTypeConfigBean {
    /**
     * EZ-mode texts. Every mode has these five fields in this order, so adding a mode means adding
     * all five fields and their getters.
     */
    public String ezAddBtText;
    public String ezTip;
    public String ezHelpBtText;
    public String ezHelpUrl;
    public String ezTipIconUrl;
    /**
     * AP (device hotspot) mode texts, same five fields.
     */
    public String apAddBtText;
    public String apTip;
    public String apHelpBtText;
    public String apHelpUrl;
    public String apTipIconUrl;
    /**
     * Bluetooth mode texts.
     */
    public String btAddBtText;
    public String btTip;
    public String btHelpBtText;
    public String btHelpUrl;
    public String btTipIconUrl;
    /**
     * Wired mode texts.
     */
    public String wcAddBtText;
    public String wcTip;
    public String wcHelpBtText;
    public String wcHelpUrl;
    public String wcTipIconUrl;
    /**
     * Camera QR code mode texts.
     */
    public String qcAddBtText;
    public String qcTip;
    public String qcHelpBtText;
    public String qcHelpUrl;
    public String qcTipIconUrl;
    /**
     * GPRS mode texts.
     */
    public String gprsAddBtText;
    public String gprsTip;
    public String gprsHelpBtText;
    public String gprsHelpUrl;
    public String gprsTipIconUrl;
    /**
     * Zigbee sub-device texts.
     */
    public String zigsubAddBtText;
    public String zigsubTip;
    public String zigsubHelpBtText;
    public String zigsubHelpUrl;
    public String zigsubTipIconUrl;
    /**
     * 433 MHz sub-device texts, the last group.
     */
    public String sub433AddBtText;
    public String sub433Tip;
    public String sub433HelpBtText;
    public String sub433HelpUrl;
    public String sub433TipIconUrl;

    /**
     * The getters follow the field order, five per mode, and add no logic.
     */
    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public String getEzTip() {
        return ezTip;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

    /**
     * A help link is null when it was never set, so check it before opening it.
     */
    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public String getApAddBtText() {
        return apAddBtText;
    }

    public String getApTip() {
        return apTip;
    }

    public String getApHelpBtText() {
        return apHelpBtText;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public String getBtAddBtText() {
        return btAddBtText;
    }

    public String getBtTip() {
        return btTip;
    }

    public String getBtHelpBtText() {
        return btHelpBtText;
    }

    public String getBtHelpUrl() {
        return btHelpUrl;
    }

    public String getBtTipIconUrl() {
        return btTipIconUrl;
    }

    public String getWcAddBtText() {
        return wcAddBtText;
    }

    public String getWcTip() {
        return wcTip;
    }

    public String getWcHelpBtText() {
        return wcHelpBtText;
    }

    public String getWcHelpUrl() {
        return wcHelpUrl;
    }

    public String getWcTipIconUrl() {
        return wcTipIconUrl;
    }

    public String getQcAddBtText() {
        return qcAddBtText;
    }

    public String getQcTip() {
        return qcTip;
    }

    public String getQcHelpBtText() {
        return qcHelpBtText;
    }

    public String getQcHelpUrl() {
        return qcHelpUrl;
    }

    public String getQcTipIconUrl() {
        return qcTipIconUrl;
    }

    public String getGprsAddBtText() {
        return gprsAddBtText;
    }

    public String getGprsTip() {
        return gprsTip;
    }

    public String getGprsHelpBtText() {
        return gprsHelpBtText;
    }

    public String getGprsHelpUrl() {
        return gprsHelpUrl;
    }

    public String getGprsTipIconUrl() {
        return gprsTipIconUrl;
    }

    public String getZigsubAddBtText() {
        return zigsubAddBtText;
    }

    public String getZigsubTip() {
        return zigsubTip;
    }

    public String getZigsubHelpBtText() {
        return zigsubHelpBtText;
    }

    public String getZigsubHelpUrl() {
        return zigsubHelpUrl;
    }

    public String getZigsubTipIconUrl() {
        return zigsubTipIconUrl;
    }

    public String getSub433AddBtText() {
        return sub433AddBtText;
    }

    public String getSub433Tip() {
        return sub433Tip;
    }

    public String getSub433HelpBtText() {
        return sub433HelpBtText;
    }

    public String getSub433HelpUrl() {
        return sub433HelpUrl;
    }

    /**
     * This is the last of the forty getters, eight modes of five each.
     */
    public String getSub433TipIconUrl() {
        return sub433TipIconUrl;
    }
}
