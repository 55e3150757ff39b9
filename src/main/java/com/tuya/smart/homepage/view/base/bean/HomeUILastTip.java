package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The tip at the end of the home's list.
 */
public class HomeUILastTip implements IHomeUIItem {
}
