/*
 * Fetches push-related scene data through SceneBusiness: the mobile times count, the third-party
 * service list and the voice user of a scene. Each result goes out through BaseModel's
 * resultSuccess or resultError with a fixed code. The single SceneBusiness instance is created in
 * the constructor, shared by all requests and released in onDestroy.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.business.SceneBusiness;

import java.util.ArrayList;
import java.util.List;

public class PushOperatorModel extends BaseModel  {
    /**
     * Created once per model and destroyed in onDestroy.
     */
    private SceneBusiness business;


    public PushOperatorModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new SceneBusiness();
    }

    /**
     * Posts the count bean under 5002, or the response's error code and message under 5003.
     */
    public void getMobileTimesCount(){
        business.getMobileTimesCount(new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                PushOperatorModel.this.resultError(5003,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                PushOperatorModel.this.resultSuccess(5002,mobileTimesCountBean);
            }
        });
    }

    @Override
    public void onDestroy() {
       business.onDestroy();
    }

    /**
     * Reports whether the third-party list holds an entry keyed "personal_push_call_service". On a
     * hit, its URL is posted under 5005 first, and then 5004 carries true. A miss, an empty or
     * null list, and even a request failure all post 5004 with false, never an error.
     */
    public void getPhoneBuyServiceInfo(){
        business.getThirdPartyInfo(new Business.ResultListener<ArrayList<SceneThirdInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeanArrayList, String s) {
                    PushOperatorModel.this.resultSuccess(5004,false);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeanArrayList, String s) {
                List<SceneThirdInfoBean> thirdInfoList = new ArrayList<>();
                // A null list is treated as empty, so the search simply finds nothing.
                if (sceneThirdInfoBeanArrayList!=null){
                    thirdInfoList.addAll(sceneThirdInfoBeanArrayList);
                }
                boolean is_shoed_phone_service=false ;
                for (SceneThirdInfoBean sceneThirdInfoBean : thirdInfoList) {
                    if (TextUtils.equals(sceneThirdInfoBean.getNameKey(),"personal_push_call_service")){
                        is_shoed_phone_service = true;
                        PushOperatorModel.this.resultSuccess(5005,sceneThirdInfoBean.getUrl());
                        break;
                    }
                }
                PushOperatorModel.this.resultSuccess(5004,is_shoed_phone_service);
            }
        });
    }


    /**
     * Queries the voice user for the given scene id, posting the bean under 5006 or the server's
     * error code and message under 5007.
     */
    public void getVoiceUser(String sceneId){
        business.voiceUserQuery(sceneId,new Business.ResultListener<VoiceUserBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, VoiceUserBean voiceUserBeans, String s) {
                PushOperatorModel.this.resultError(5007,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, VoiceUserBean voiceUserBeans, String s) {
                PushOperatorModel.this.resultSuccess(5006,voiceUserBeans);
            }
        });
    }
}
