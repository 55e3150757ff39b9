package com.tuya.smart.familylist.model;

import com.tuya.smart.familylist.adapter.item.FamilyItem;
import com.tuya.smart.familylist.adapter.item.IHomeFuncItem;

import java.util.List;

/**
 * The user's homes for the home selector, and choosing the current one.
 */
public interface IHomeFuncModel {
    void requestHomeFuncData();

    List<IHomeFuncItem> getShowItems();

    boolean familyChoose(FamilyItem item);

    void onDestroy();
}
