/*
 * Queries the AI face service status for one camera and looks up a web address from the cloud
 * storage URL list. getServiceState sends the device's product id and UUID to AIBusiness and
 * reports message 3101 with the returned bean. getAiAddedServiceUrl sends message 3102 carrying an
 * https address built from the "ipc" entry. Device lookup and cleanup come from BaseFaceModel.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.MessageUtils;

public class FaceServiceStatueModel extends BaseFaceModel implements IFaceServiceStatueModel {

    private AIBusiness mAIBusiness;
    private HBusiness mHyBridBusiness;

    public FaceServiceStatueModel(Context context, String devId, SafeHandler safeHandler) {
        super(context, devId, safeHandler);
        mAIBusiness = new AIBusiness();
        mHyBridBusiness = new HBusiness();
    }

    @Override
    public String getUUID(){
        return super.getUUID();
    }

    @Override
    public void getServiceState() {
        // If the base class found no device, both ids are null and are passed on as null.
        if (mAIBusiness != null)
            mAIBusiness.getAIServiceStatue(getProductId(), getUUID(), new Business.ResultListener<FaceServiceStatueBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, FaceServiceStatueBean o, String s) {
                    // Both outcomes use message 3101 and carry the listener's bean; arg1 is 0 for
                    // success and 1 for failure.
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(3101, 1, o));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, FaceServiceStatueBean o, String s) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(3101, 0, o));
                }
            });
    }

    @Override
    public void getAiAddedServiceUrl() {
        if (mHyBridBusiness != null) {
            mHyBridBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String s) {
                    // A failed request, like a null list below, only shows a toast and sends no
                    // handler message.
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String s) {
                    if (cloudUrlBeen == null) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    } else {
                        for (CloudUrlBean item : cloudUrlBeen) {
                            if ("ipc".equals(item.getKey())) {
                                String url = "https://" + item.getAppDomain();
                                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(3102, 0, url));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Releases the base device resources, then both business objects, and nulls them so the null
     * checks in the request methods skip any later calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAIBusiness != null) {
            mAIBusiness.onDestroy();
        }
        mAIBusiness = null;
        if (mHyBridBusiness != null) {
            mHyBridBusiness.onDestroy();
        }
        mHyBridBusiness = null;
    }
}
