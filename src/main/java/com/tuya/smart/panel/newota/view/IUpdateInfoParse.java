package com.tuya.smart.panel.newota.view;

/**
 * Takes the answer of an upgrade check (OTABaseModel.checkOTAInfo).
 */
public interface IUpdateInfoParse {
}
