// Stand-in for the smart-home cloud SDK's callback of the rooms of a home.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface ITuyaGetRoomListCallback {
    void onSuccess(List<RoomBean> roomBeans);

    void onError(String errorCode, String errorMsg);
}
