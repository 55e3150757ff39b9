package com.tuya.smart.family.model;

import java.util.List;

/**
 * Making a home or completing one: the rooms offered, its name, place and rooms.
 */
public interface IAddFamilyModel {
    void getRoomList();

    void createFamily(String name, double lon, double lat, String address, List<String> rooms);

    void updateFamily(long homeId, String homeName, double longitude, double latitude, String address,
                      List<String> roomNameList, boolean replaceRoom);

    void onDestroy();
}
