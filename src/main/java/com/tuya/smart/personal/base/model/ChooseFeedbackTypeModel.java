/*
 * Fetches feedback categories from the server and flattens them into one list for display: each
 * category becomes a header entry, followed by one entry per item. The converted list is reported
 * to the handler through resultSuccess, and errors through resultError, under the
 * WHAT_FEEDBACK_TYPE_* codes.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackBean;
import com.tuya.smart.personal.base.bean.FeedbackTypeServerBean;
import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.personal.base.business.FeedbackBusiness;

import java.util.ArrayList;

public class ChooseFeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {

    public static final int WHAT_FEEDBACK_TYPE_GET_FAILURE = 1;
    public static final int WHAT_FEEDBACK_TYPE_GET_SUCCESS = 2;

    private FeedbackBusiness mFeedbackBusiness;

    public ChooseFeedbackTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
        mFeedbackBusiness = new FeedbackBusiness();
    }


    @Override
    public void onDestroy() {
        // Cancels any pending category request when the model is destroyed.
        mFeedbackBusiness.cancelAll();
    }

    @Override
    public void getFeedbackType() {
        mFeedbackBusiness.getFeedbackType(new Business.ResultListener<ArrayList<FeedbackTypeServerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> bizResult, String apiName) {
                resultError(WHAT_FEEDBACK_TYPE_GET_FAILURE, bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> bizResult, String apiName) {
                // Conversion runs inside the callback, so the handler only ever receives the
                // flattened view list.
                resultSuccess(WHAT_FEEDBACK_TYPE_GET_SUCCESS, changeFeedbackServerBeanToView(bizResult));
            }
        });
    }

    /**
     * Example: categories A with items x and y, and B with item z, become: header A, x (place 1),
     * y (place 2), header B, z (place 2). The server list must not be null.
     */
    private ArrayList<FeedbackTypeViewBean> changeFeedbackServerBeanToView(ArrayList<FeedbackTypeServerBean> beans) {

        ArrayList<FeedbackTypeViewBean> feedbackTypeViewBeans = new ArrayList<>();

        FeedbackTypeServerBean serverBean;
        ArrayList<FeedbackBean> list;
        FeedbackBean feedbackTypeBean;
        FeedbackTypeViewBean feedbackTypeViewBean;
        int len = beans.size();
        for (int i = 0; i < len; ++i){

            serverBean = beans.get(i);
            feedbackTypeViewBean = new FeedbackTypeViewBean();
            list = serverBean.getList();

            // A category with a null item list is dropped entirely, header included; a non-null
            // empty list still produces its header alone.
            if (list != null){
                int size = list.size();
                // type 0: group title, type 1: content item
                feedbackTypeViewBean.setType(0);
                feedbackTypeViewBean.setTitle(serverBean.getType());
                feedbackTypeViewBeans.add(feedbackTypeViewBean);
                for (int j = 0; j < size; ++j){

                    feedbackTypeBean = list.get(j);
                    feedbackTypeViewBean = new FeedbackTypeViewBean();
                    feedbackTypeViewBean.setType(1);
                    // place 2 marks the last item of a group, 1 any other
                    feedbackTypeViewBean.setPlace(j == size -1 ? 2 : 1);
                    feedbackTypeViewBean.setTitle(feedbackTypeBean.getTitle());
                    feedbackTypeViewBean.setHdType(feedbackTypeBean.getHdType());
                    feedbackTypeViewBean.setHdId(feedbackTypeBean.getHdId());
                    feedbackTypeViewBeans.add(feedbackTypeViewBean);
                    // Only the first item of the second category gets the content description; if
                    // that category has no items, no entry gets one.
                    if (i == 1 && j == 0){
                        feedbackTypeViewBean.setContentDescription(mContext.getString(R.string.auto_test_feedbacktype_other));
                    }
                }
            }

        }

        return feedbackTypeViewBeans;
    }
}
