/*
 * Loads the user's homes from TuyaHomeSdk, turns each HomeBean into a FamilyItem for a selector
 * list, and marks the item whose id matches the family service's current home as chosen.
 * familyChoose then switches homes by updating the chosen flags and telling the family service.
 * mDataList is the single list handed to callers through getShowItems; it is refilled in place, so
 * anyone holding that reference sees each new load. If the family service is absent, the current
 * id is taken as 0 and switching only changes flags locally.
 */
package com.tuya.smart.familylist.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.familylist.adapter.item.FamilyItem;
import com.tuya.smart.familylist.adapter.item.IHomeFuncItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home list for the selector. Handler code 10101 means the chosen home changed, and
 * 10102 means a list load finished.
 */
public class HomeFuncModel extends BaseModel implements IHomeFuncModel {

    /**
     * 显示列表
     */
    private List<IHomeFuncItem> mDataList = new ArrayList<>();
    /**
     * May be null when no such service is registered, so each use checks it first.
     */
    private AbsFamilyService mAbsFamilyService;

    public HomeFuncModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void requestHomeFuncData() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                updateHomeBeanList(homeBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                // A failed load sends the same "load finished" code as a success and leaves
                // mDataList unchanged, so the code alone does not tell the two apart.
                mHandler.sendEmptyMessage(10102);
            }
        });
    }


    @Override
    public List<IHomeFuncItem> getShowItems() {
        // Returns the live list rather than a copy, so later loads and familyChoose changes show
        // up in it.
        return mDataList;
    }

    @Override
    public boolean familyChoose(FamilyItem item) {
        boolean hasSetChoosed = false;
        for (IHomeFuncItem it : mDataList) {
            // Example: with [A chosen, B], choosing B clears A, then sets B and shifts the family,
            // returning true. Choosing A while A is already chosen stops the loop at A and returns
            // false with nothing changed.
            if (item.equals(it)) {
                // The matched item is cast to FamilyItem, so a match is taken to always be a
                // family entry.
                if (((FamilyItem) it).isChoosed()) {
                    break;
                }
                hasSetChoosed = true;
                ((FamilyItem) it).setChoosed(true);
                if (mAbsFamilyService != null) {
                    mAbsFamilyService.shiftCurrentFamily(((FamilyItem) it).getId(),((FamilyItem) it).getTitle());
                }
            } else {
                // Non-family entries are skipped, so only FamilyItems have their chosen flag
                // cleared.
                if (it instanceof FamilyItem) {
                    ((FamilyItem) it).setChoosed(false);
                }
            }
        }

        if (hasSetChoosed) {
            // The change code is sent only when the choice actually moved to another home.
            mHandler.sendEmptyMessage(10101);
        }
        return hasSetChoosed;
    }



    private void updateHomeBeanList(List<HomeBean> homeBeans) {
        List<IHomeFuncItem> list = new ArrayList<>();
        long currentHomeId = 0;
        if (mAbsFamilyService != null) {
            currentHomeId = mAbsFamilyService.getCurrentHomeId();
        }
        for (HomeBean bean : homeBeans) {
            FamilyItem item = new FamilyItem();
            item.setTitle(bean.getName());
            item.setId(bean.getHomeId());
            item.setDealStatus(bean.getHomeStatus());
            item.setInviteName(bean.getInviteName());
            // An item is chosen exactly when its id equals the current home id, so with the
            // service absent only a home with id 0 would be marked.
            if (currentHomeId == bean.getHomeId()) {
                item.setChoosed(true);
            } else {
                item.setChoosed(false);
            }
            list.add(item);
        }
        // The new list is built in full first, then swapped in place, so callers holding mDataList
        // see the new contents without needing a new reference.
        mDataList.clear();
        mDataList.addAll(list);
        mHandler.sendEmptyMessage(10102);
    }

    @Override
    public void onDestroy() {

    }
}
