/*
 * Turns the camera's SD-card storage value, a string of numbers separated by '|', into a heading
 * and three read-only rows: total, used and remaining. Each number is divided by 1024 twice,
 * rounded to hundredths and formatted with two decimals. Remaining is computed as total minus
 * used. The rows do nothing when clicked.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FuncSDCardStorage extends DpFunc {

    /**
     * Size of the shows array: slot 0 is total, slot 1 is used, and STRING_MAX_INDEX is the slot
     * for remaining.
     */
    private static final int STRING_LENGTH = 3;
    private static final int STRING_MAX_INDEX = 2;
    /**
     * Applied twice, so a raw value of 1048576 becomes 1.00 before " GB" is appended.
     */
    private static final int CONVERSION_RATIO = 1024;
    /**
     * Rounds to hundredths: for example, 1.234 times 100 is 123.4, which rounds to 123 and divides
     * back to 1.23.
     */
    private static final int SHOW_RATIO = 100;

    public FuncSDCardStorage(ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(iTuyaSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncSDCardStorage";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_capacity;
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportStorage();
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        return mITuyaSmartCamera.getSDCardStorageValue();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // The first part is shown as the total and the second as the used amount, matching the row
        // labels below.
        String value = (String) getCurrentValue();
        String[] storages = value.split("\\|");
        String[] shows = new String[STRING_LENGTH];
        for (int i = 0; i < storages.length; i++) {
            try {
                // Any part that does not parse as a long becomes "None" instead of failing the
                // whole list. For example, "5242880|2097152" gives "5.00" and "2.00".
                long space = Long.parseLong(storages[i]);
                float spaceWithGB = space * 1.0f / (CONVERSION_RATIO * CONVERSION_RATIO);
                float spaceShow = Math.round(spaceWithGB * SHOW_RATIO) * 1.0f / SHOW_RATIO;
                String tempStr = String.format(Locale.US, "%.2f", spaceShow);
                shows[i] = tempStr;
            } catch (Exception e) {
                shows[i] = "None";
            }
        }
        // Remaining is computed only when neither slot holds "None". For example, 5.00 and 2.00
        // give "3.00 GB", and " GB" is appended to the other two. If a slot is "None", no suffix
        // is added and slot 2 stays null. If there is only one part, slot 1 is null, parseFloat
        // throws, and the catch leaves the values without suffixes.
        if (!("None".equals(shows[0]) || "None".equals(shows[1]))) {
            try {
                shows[STRING_MAX_INDEX] = String.format(Locale.US, "%.2f"
                        , (Float.parseFloat(shows[0]) - Float.parseFloat(shows[1]))) + " GB";
                shows[1] = shows[1] + " GB";
                shows[0] = shows[0] + " GB";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These rows have empty ids and pass false as the last flag, unlike the clickable rows
        // built elsewhere in this package.
        mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_total)
                , shows[0], NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false));
        mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_used)
                , shows[1], NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, false));
        mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_residue)
                , shows[STRING_MAX_INDEX], NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));
        return mData;
    }

    /**
     * The rows are display-only, so a click does nothing.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {

    }
}
