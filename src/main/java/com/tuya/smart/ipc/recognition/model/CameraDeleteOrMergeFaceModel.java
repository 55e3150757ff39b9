/*
 * Tracks face items whose selection status drives a delete or merge screen. The list comes from
 * initList, which adopts the caller's list and resets each status to UNDERMINED, or from
 * updateList, which rebuilds it from AquaintanceFaceBean results. getSelectedIds serializes the
 * ids that match a status. checkAndUpdate tells the handler whether the action may be enabled,
 * using the UPDATELIST, NON_CLICK and CAN_CLICK codes.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;

import java.util.ArrayList;
import java.util.List;

public class CameraDeleteOrMergeFaceModel extends BaseModel {
    public static final int UPDATELIST = 1;
    private List<FaceDetectItem> list;
    public static final int NON_CLICK = 2;
    public static final int CAN_CLICK = 3;

    public CameraDeleteOrMergeFaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Every item gets the same status, then UPDATELIST asks the handler to redraw; a list must
     * have been set first.
     */
    public void setListStatusAll(FaceDetectItem.STATUS status) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setStatus(status);
        }
        mHandler.sendEmptyMessage(UPDATELIST);
    }

    public void initList(ArrayList<FaceDetectItem> list1) {
        // The caller's list is kept by reference, so status changes made here show up in the list
        // the caller passed in.
        list = list1;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setStatus(FaceDetectItem.STATUS.UNDERMINED);
            }
        }
    }

    public void updateList(List<AquaintanceFaceBean> aquaintanceFaceBeanList) {
        if (this.list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        for (AquaintanceFaceBean aquaintanceFaceBean : aquaintanceFaceBeanList) {
            list.add(convertAquaintanceToFaceDetectItem(aquaintanceFaceBean));
        }
    }


    private FaceDetectItem convertAquaintanceToFaceDetectItem(AquaintanceFaceBean aquaintanceFaceBean) {
        return new FaceDetectItem(aquaintanceFaceBean.getName(),
                aquaintanceFaceBean.getPath(),
                FaceDetectItem.STATUS.UNDERMINED,
                aquaintanceFaceBean.getId(),
                aquaintanceFaceBean.getType(),
                aquaintanceFaceBean.getEncryption());
    }

    /**
     * Builds a bracketed, comma-separated id list: with items 4, 7 and 9, where 4 and 9 match, the
     * result is "[4,9]", and it is "[]" when none match; the length-1 check tells whether an id
     * has been written yet.
     */
    public String getSelectedIds(FaceDetectItem.STATUS status) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('[');
        for (FaceDetectItem item : list) {
            if (item.getStatus() == status) {
                if (stringBuilder.length() == 1) {
                    stringBuilder.append(item.getId());
                } else {
                    stringBuilder.append(',').append(item.getId());
                }
            }
        }
        stringBuilder.append(']');
        return stringBuilder.toString();
    }

    /**
     * Counts items whose status is anything but UNDERMINED; with size 1, two marked items send
     * CAN_CLICK and one sends NON_CLICK.
     */
    public void checkAndUpdate(int size) {
        int count = 0;
        for (FaceDetectItem item : list) {
            if (item.getStatus() != FaceDetectItem.STATUS.UNDERMINED) {
                count++;
            }
        }
        if (count > size) {
            mHandler.sendEmptyMessage(CAN_CLICK);
        } else {
            mHandler.sendEmptyMessage(NON_CLICK);
        }
    }

    @Override
    public void onDestroy() {

    }

    public List<FaceDetectItem> getFaceList() {
        return list;
    }
}
