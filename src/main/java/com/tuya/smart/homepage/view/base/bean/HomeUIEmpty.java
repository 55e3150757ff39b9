package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * What the home's list shows when it has no devices.
 */
public class HomeUIEmpty implements IHomeUIItem {
}
