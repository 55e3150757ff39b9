package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Keeping where a home is.
 */
public interface IMapModel {
    void saveAddress(FamilyBean familyBean, String address, double lat, double lon);

    void onDestroy();
}
