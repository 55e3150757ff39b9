/*
 * Loads the known faces of the current home for one face type and reports them through the
 * handler. getFaceList asks AIBusiness for AquaintanceFaceBean records and converts each into a
 * FaceDetectItem with status UNDERMINED. It sends the rebuilt list with message 10101, or message
 * 10102 on failure. isHaveList then reports whether the last load produced any items. Device
 * lookup and event handling come from BaseFaceModel.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;
import unnamed.MessageUtils;

public class FaceRecognitionModel extends BaseFaceModel implements IFaceRecognitionModel {
    /**
     * Passed unchanged to every getAquaintanceFace request, so one instance only ever loads one
     * face type.
     */
    private int faceType;
    private AIBusiness aiBusiness;
    private List<FaceDetectItem> faceDetectItemList;

    public FaceRecognitionModel(Context context, String devId, int faceType, SafeHandler handler) {
        super(context, devId, handler);
        this.faceType = faceType;
        aiBusiness = new AIBusiness();
        faceDetectItemList = new ArrayList<>();
    }


    @Override
    public void getFaceList() {
        if (aiBusiness != null) {
            aiBusiness.getAquaintanceFace(faceType,
                    FamilyHelper.getInstance().getCurrentHomeId(),
                    new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
                        @Override
                        public void onFailure(BusinessResponse businessResponse, ArrayList<AquaintanceFaceBean> aquaintanceFaceBeen, String s) {
                            mHandler.sendMessage(MessageUtils.obtainMessage(10102));
                        }

                        @Override
                        public void onSuccess(BusinessResponse businessResponse, ArrayList<AquaintanceFaceBean> aquaintanceFaceBeen, String s) {
                            // The list is cleared in place rather than replaced, so the object
                            // sent with message 10101 is the same instance each time, and a later
                            // load changes what an earlier receiver holds.
                            if (faceDetectItemList == null) {
                                faceDetectItemList = new ArrayList<>();
                            } else {
                                faceDetectItemList.clear();
                            }
                            for (AquaintanceFaceBean aquaintanceFaceBean : aquaintanceFaceBeen) {
                                faceDetectItemList.add(convertAquaintanceToFaceDetectItem(aquaintanceFaceBean));
                            }
                            mHandler.sendMessage(MessageUtils.obtainMessageWithObj(10101, faceDetectItemList));
                        }
                    });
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
     * Reflects the last successful load; a failed load leaves the previous items in place.
     */
    @Override
    public boolean isHaveList() {
        return faceDetectItemList != null && faceDetectItemList.size() > 0;
    }

    /**
     * Releases the base device resources as well as the AIBusiness created in the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        aiBusiness.onDestroy();
    }
}
