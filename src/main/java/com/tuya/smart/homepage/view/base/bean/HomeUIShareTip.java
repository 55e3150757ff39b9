package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The tip above the devices other users shared.
 */
public class HomeUIShareTip implements IHomeUIItem {
}
