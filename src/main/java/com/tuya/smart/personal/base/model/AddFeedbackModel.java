/*
 * Sends one feedback message through FeedbackBusiness and reports the outcome to the handler
 * through BaseModel's resultError and resultSuccess, under the WHAT_SEND_FEEDBACK_* codes.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.business.FeedbackBusiness;

public class AddFeedbackModel extends BaseModel implements IAddFeedbackModel {

    public static final int WHAT_SEND_FEEDBACK_FAILURE = 1;
    public static final int WHAT_SEND_FEEDBACK_SUCCESS = 2;

    private FeedbackBusiness mFeedbackBusiness;

    public AddFeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
        mFeedbackBusiness = new FeedbackBusiness();
    }


    @Override
    public void onDestroy() {
        // Teardown is delegated to the business object that owns the request.
        mFeedbackBusiness.onDestroy();
    }

    @Override
    public void sendFeedback(final String message, String contect, String hdId, int hdType) {
        mFeedbackBusiness.addFeedback_2(message, contect, hdId, hdType, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                // The server's error code and message are forwarded unchanged under the failure
                // code.
                resultError(WHAT_SEND_FEEDBACK_FAILURE,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                // The sent text is put on the returned bean, so the success result carries the
                // message that was sent.
                bizResult.setContent(message);
                resultSuccess(WHAT_SEND_FEEDBACK_SUCCESS,bizResult);
            }
        });
    }
}
