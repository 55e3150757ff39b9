package com.tuya.smart.familylist.adapter.item;

/**
 * A row of the home selector.
 */
public interface IHomeFuncItem {
}
