package com.tuya.smart.deviceconfig.base.view;

/**
 * The page where the user picks the Wi-Fi network the device joins and enters its password.
 */
public interface IWifiChooseView {
    String getSSID();

    String getPwd();

    void showSSID(String ssid);

    void setWifiPass(String password);

    void showNoWifi();

    void useOtherWifi();

    void hide5GtipsView();

    boolean getIsInitativeCheck();

    boolean getLocationPermission();

    void showButtonLoading(boolean isShow);
}
