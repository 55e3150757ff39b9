/*
 * Supplies the settings rows for the camera's intercom volume: a title row with the localized
 * volume label, then a seek bar row. The seek bar's progress is the camera volume scaled up by
 * ten. isSupport always returns true, and onOperate ignores every operation.
 */
package com.tuya.smart.ipc.camera.tocopanel.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.tocopanel.R;

import java.util.ArrayList;
import java.util.List;

public class FuncTocoDeviceVolume implements ICameraFunc {
    private static final int PROGRESS_RATIO = 10;
    private ITOCOCamera mItocoCamera;

    public FuncTocoDeviceVolume(ITOCOCamera tocoCamera) {

        mItocoCamera = tocoCamera;
    }

    @Override
    public String getId() {
        // The seek bar row is tagged with this id, so it must stay stable for anything that
        // matches rows by id.
        return "FuncTocoDeviceVolume";
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        int progress = mItocoCamera.getIntercomVolume();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // A camera volume of 5 shows as progress 50. CameraTocoDeviceVolumeModel.setVolume divides
        // by 10 again, so progress 50 is sent back as "5".
        mData.add(DelegateUtil.generateSeekBarItem(getId(), progress*PROGRESS_RATIO));
        return mData;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {

    }

    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_volume;
    }
}
