/*
 * Queries the user's home list and turns each SDK HomeBean into a FamilyBean with a slimmed room
 * list, then posts the whole list with WHAT_GET_FAMILY_DATA. A loading indicator is shown when the
 * query starts, and the error path hides it. saveFamily walks the given families and collects
 * their home ids in list order.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyManageModel extends BaseModel implements IFamilyManageModel {


    public static final int WHAT_GET_FAMILY_DATA = 1;
    public static final int WHAT_SAVE_FAMILY_SUC = 2;
    public static final int WHAT_SAVE_FAMILY_FAIL = 3;


    public FamilyManageModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    public FamilyManageModel(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void getFamilyBean() {
        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Builds one FamilyBean per home, in the order the SDK returned them; an empty
                // home list still posts an empty list.
                List<FamilyBean> list = new ArrayList<>();
                for (HomeBean homeBe : homeBeans) {
                    FamilyBean fb = new FamilyBean();
                    fb.setFamilyName(homeBe.getName());
                    fb.setAddress(homeBe.getGeoName());
                    fb.setHomeId(homeBe.getHomeId());
                    fb.setLat(homeBe.getLat());
                    fb.setLon(homeBe.getLon());
                    fb.setInviteName(homeBe.getInviteName());
                    // Home status and inviter name are carried over unchanged, next to the name,
                    // address, id and coordinates.
                    fb.setFamilyStatus(homeBe.getHomeStatus());

                    List<RoomBean> rooms = homeBe.getRooms();
                    List<TRoomBean> trooms = new ArrayList<>();
                    // Each room keeps only its id and name; its devices and groups are not copied.
                    for (RoomBean r : rooms) {
                        TRoomBean rb = new TRoomBean();
                        rb.setRoomId(r.getRoomId());
                        rb.setName(r.getName());
                        trooms.add(rb);
                    }
                    fb.setRooms(trooms);
                    list.add(fb);
                }

                resultSuccess(WHAT_GET_FAMILY_DATA, list);

            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtil.hideLoading();
            }
        });
    }

    @Override
    public void saveFamily(List<FamilyBean> mDataList) {

        // An empty list skips the loop entirely; otherwise each family contributes its home id in
        // the order given.
        if (mDataList.size() > 0) {
            ArrayList<Long> list = new ArrayList<>();
            for (FamilyBean bean : mDataList) {
                long homeId = bean.getHomeId();

                list.add(homeId);
            }
        }
    }
}
