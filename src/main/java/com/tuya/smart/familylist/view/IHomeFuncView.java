package com.tuya.smart.familylist.view;

import com.tuya.smart.familylist.adapter.item.IHomeFuncItem;

import java.util.List;

/**
 * The home selector: its rows, and showing it.
 */
public interface IHomeFuncView {
    void updateList(List<IHomeFuncItem> items);

    void showDialog();
}
