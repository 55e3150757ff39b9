/*
 * Fetches the feedback conversation list through FeedbackBusiness and passes the outcome to the
 * base model. A failure goes to resultError with WHAT_FEEDBACK_LIST_GET_FAILURE and the server's
 * error code and message, and a success goes to resultSuccess with WHAT_FEEDBACK_LIST_GET_SUCCESS
 * and the list. onDestroy cancels this model's pending requests.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.business.FeedbackBusiness;

import java.util.ArrayList;

public class FeedbackModel extends BaseModel implements IFeedbackModel {

    public static final int WHAT_FEEDBACK_LIST_GET_FAILURE = 1;
    public static final int WHAT_FEEDBACK_LIST_GET_SUCCESS = 2;

    private FeedbackBusiness mFeedbackBusiness = new FeedbackBusiness();

    public FeedbackModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request on this model's own business instance, so nothing it
        // started is left running after destruction.
        mFeedbackBusiness.cancelAll();
    }

    @Override
    public void getFeedback() {
        mFeedbackBusiness.getFeedbackTalkList(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                FeedbackModel.this.resultError(WHAT_FEEDBACK_LIST_GET_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                // The list is forwarded as received; no null or empty check is made here.
                FeedbackModel.this.resultSuccess(WHAT_FEEDBACK_LIST_GET_SUCCESS, bizResult);
            }
        });
    }
}
