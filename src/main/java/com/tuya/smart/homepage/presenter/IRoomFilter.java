package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * What of the home's rooms and items one page shows.
 */
public interface IRoomFilter {
    List<RoomUIBean> roomFilter(List<RoomUIBean> rooms);

    List<HomeItemUIBean> clientFilter(List<HomeItemUIBean> clients);
}
