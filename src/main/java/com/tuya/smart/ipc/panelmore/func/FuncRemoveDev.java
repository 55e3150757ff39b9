/*
 * Adds a button row for disconnecting the device, placed after a spacer. Its click is handled
 * through the message code given to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncRemoveDev extends DevFunc {

    public FuncRemoveDev(int msgClick) {
        super(msgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.cancel_connect;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is added first so that a gap separates the button from the rows above it.
        dataList.add(new SpaceItem());
        IDisplayableItem item=DelegateUtil.generateButtonItem(getId(),context.getString(getNameResId()));
        dataList.add(item);
        return dataList;
    }
}
