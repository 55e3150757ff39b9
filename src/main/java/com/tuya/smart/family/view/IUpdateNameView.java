package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * The page that names a home or a room.
 */
public interface IUpdateNameView {
    void saveSuc(TRoomBean room);

    void saveOtherSuc();

    void updateSuc();

    void updateRoomSuc();

    void updateFail(String error);

    void updateRoomNames(List<String> names);

    void showKeyBord();
}
