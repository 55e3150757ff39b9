package com.tuya.smart.deviceconfig.base.bean;

/**
 * The texts, help links and tip images that a device type shows for each of its link modes (ez,
 * ap, bt: Bluetooth, wc: wired, qc: camera QR code).
 */
public class DeviceTypeConfigBean {
    public String ezAddBtText;
    public String ezTip;
    public String ezHelpBtText;
    public String ezHelpUrl;
    public String ezTipIconUrl;
    public String apAddBtText;
    public String apTip;
    public String apHelpBtText;
    public String apHelpUrl;
    public String apTipIconUrl;
    public String btAddBtText;
    public String btTip;
    public String btHelpBtText;
    public String btHelpUrl;
    public String btTipIconUrl;
    public String wcAddBtText;
    public String wcTip;
    public String wcHelpBtText;
    public String wcHelpUrl;
    public String wcTipIconUrl;
    public String qcAddBtText;
    public String qcTip;
    public String qcHelpBtText;
    public String qcHelpUrl;
    public String qcTipIconUrl;

    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public String getEzTip() {
        return ezTip;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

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
}
