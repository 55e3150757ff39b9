/*
 * Holds the pager items built from a list of face photos, plus the index of the page currently
 * shown. initFaceList rebuilds the item list in place from FacePhoto objects, and setCurIndex
 * records the visible position. getCurFaceItemId reads the id at that position. The model makes no
 * requests and sends no handler messages.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;

import java.util.ArrayList;
import java.util.List;

public class AddFaceModel extends BaseModel {
    private int curIndex = 0;
    /**
     * Starts empty, so the size getters return 0 before initFaceList runs; getFaceViewPageItems
     * hands out this same instance, so callers see later rebuilds because initFaceList clears it
     * in place.
     */
    private List<FaceViewPagerItem> faceViewPagerItemList = new ArrayList<>();

    public AddFaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    public List<FaceViewPagerItem> getFaceViewPageItems() {
        return faceViewPagerItemList;
    }

    public int viewPagerSize() {
        return faceViewPagerItemList != null ? faceViewPagerItemList.size() : 0;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getFaceSum() {
        int sum = 0;
        if (faceViewPagerItemList == null) {
            sum = 0;
        } else {
            sum = faceViewPagerItemList.size();
        }
        return sum;
    }

    public void setCurIndex(int pos) {
        L.i("setCurIndex", pos +"");
        curIndex = pos;
    }

    public String getCurFaceItemId() {
        String id = "";
        // An index at or beyond the list size, for example 3 with two items, yields the empty
        // string instead of throwing.
        if (curIndex < viewPagerSize()) {
            if (faceViewPagerItemList.get(curIndex) == null) {
                id = "";
            } else {
                id = faceViewPagerItemList.get(curIndex).getId();
            }
        }
        return id;
    }

    public void initFaceList(List<FacePhoto> facePhotoList) {
        if (this.faceViewPagerItemList == null) {
            faceViewPagerItemList = new ArrayList<>();
        } else {
            faceViewPagerItemList.clear();
        }
        // Items are appended in the order of facePhotoList, so page i matches photo i.
        for (FacePhoto facePhoto : facePhotoList) {
            faceViewPagerItemList.add(convertFacePhotoToFaceViewPagerItem(facePhoto));
        }
    }

    private FaceViewPagerItem convertFacePhotoToFaceViewPagerItem(FacePhoto facePhoto) {
        return new FaceViewPagerItem(facePhoto.getScenePath(),
                facePhoto.getFacePath(),
                facePhoto.getCreateTime(),
                facePhoto.getDevName(),
                facePhoto.getId(),
                facePhoto.getEncryption());
    }
}
