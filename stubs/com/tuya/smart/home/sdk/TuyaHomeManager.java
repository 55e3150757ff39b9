// Stand-in for the cloud SDK's homes of the signed-in user: a new home is kept in memory as the
// home of the user who made it.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Homes are kept only in memory, with ids counted up from one in this object, and each callback
 * runs at once on the caller's thread, unlike the real SDK, which asks the Tuya cloud and answers
 * later.
 */
public class TuyaHomeManager {
    private long lastHomeId;

    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            callback.onError("USER_SESSION_LOSS", "not signed in");
            return;
        }
        callback.onSuccess(TuyaHomeSdk.getDataInstance().userHomes());
    }

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            callback.onError("USER_SESSION_LOSS", "not signed in");
            return;
        }
        HomeBean home = new HomeBean();
        synchronized (TuyaHomeSdk.getDataInstance()) {
            home.setHomeId(++lastHomeId);
            home.setName(name);
            home.setAdmin(true);
            home.setLon(lon);
            home.setLat(lat);
            home.setGeoName(geoName);
            if (rooms != null) {
                for (String roomName : rooms) {
                    RoomBean room = new RoomBean();
                    room.setRoomId(++TuyaHomeSdk.getDataInstance().lastId);
                    room.setName(roomName);
                    home.getRooms().add(room);
                }
            }
            TuyaHomeSdk.getDataInstance().homes.put(home.getHomeId(), home);
            TuyaHomeSdk.getDataInstance().members.put(home.getHomeId(),
                    new HashSet<>(Collections.singleton(TuyaHomeSdk.getUserInstance().getUser().getUid())));
        }
        callback.onSuccess(home);
    }
}
