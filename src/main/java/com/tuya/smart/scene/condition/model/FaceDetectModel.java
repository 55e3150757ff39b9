/*
 * Requests the face person groups through the one SceneBusiness instance this model creates and
 * forwards the result: code 4369 with the received list on success, code 4370 on failure.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.business.SceneBusiness;

import java.util.ArrayList;

public class FaceDetectModel extends BaseModel implements IFaceDetectModel {
    private SceneBusiness mSceneBusiness = new SceneBusiness();

    public FaceDetectModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Passes destruction on to the SceneBusiness created together with this model.
     */
    @Override
    public void onDestroy() {
        if (mSceneBusiness != null) {
            mSceneBusiness.onDestroy();
        }
    }

    @Override
    public void getFaceList() {
        mSceneBusiness.getFacePersonGroupList(new Business.ResultListener<ArrayList<FacePersonGroupBean>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FacePersonGroupBean> facePersonGroupBeans, String msg) {
                // Error code and message are taken from businessResponse; the list and msg
                // arguments are not used.
                resultError(4370, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FacePersonGroupBean> facePersonGroupBeans, String msg) {
                resultSuccess(4369, facePersonGroupBeans);
            }
        });
    }
}
