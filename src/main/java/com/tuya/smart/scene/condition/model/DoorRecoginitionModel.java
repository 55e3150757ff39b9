/*
 * Fetches the member list of the home given by SceneUtil.getHomeId() and passes it on, filtered,
 * through BaseModel's result methods.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorRecoginitionModel extends BaseModel {

    public DoorRecoginitionModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }


    @Override
    public void onDestroy() {

    }


    /**
     * On success, reports what code 5 with the filtered list, which is empty when every member is
     * excluded; on failure, reports code 6 with the SDK's error code and message.
     */
    public void getMembers() {
        TuyaHomeSdk.getMemberInstance().queryMemberList(SceneUtil.getHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                // Members with status 3 (refused to join) are filtered out
                List<MemberBean> members = new ArrayList<MemberBean>();
                for (MemberBean mb : list) {
                    // Excluded members are only logged by account; they never reach the result.
                    if (mb.getMemberStatus() == 3) {
                        L.i("DOORRECOGINITION", "update Member data member account=" + mb.getAccount() + " is refuseStatus so filter");
                    } else {
                        members.add(mb);
                    }
                }
                resultSuccess(5, members);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(6, errorCode, errorMessage);
            }
        });
    }


}
