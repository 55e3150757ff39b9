package com.tuya.smart.family.model;

import java.util.List;

/**
 * For a user with no home: the homes the user is invited into, and making a first home.
 */
public interface INoFamilyModel {
    void getWaitingFamily();

    void createFamily(String familyName, double lon, double lat, String address, List<String> rooms);

    void onDestroy();
}
