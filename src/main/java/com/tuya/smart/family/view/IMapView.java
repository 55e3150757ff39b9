package com.tuya.smart.family.view;

/**
 * The page that sets where a home is.
 */
public interface IMapView {
    void saveAddressSuc();

    void saveAddressFail(String error, String errorCode);
}
