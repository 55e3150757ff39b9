/*
 * Presenter for the add-feedback screen. It checks the text the view returns, sends it through the
 * model and handles the model's reply in handleMessage. hdId and hdType are read from the
 * launching intent and go with every submission. After success, the "extra_from" extra decides
 * whether to open the feedback list or return a result to the caller. The context is cast to
 * Activity throughout, so it must be one.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.model.AddFeedbackModel;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;
import com.tuya.smart.personal.base.model.IAddFeedbackView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;

import unnamed.ActivityJumper;

public class AddFeedbackPresenter extends BasePresenter {
    public static final String TAG = "AddFeedbackPresenter";
    // 限制输入值为300个
    private static final int INPUT_LIMIT = 300;
    private final Context mContext;
    private final IAddFeedbackView mView;
    private final IAddFeedbackModel mModel;
    /**
     * Read once from the intent extra "hdType", defaulting to 0 when absent.
     */
    private int mHdType;
    private String mHdId;

    public AddFeedbackPresenter(Context context, IAddFeedbackView iAddFeedbackView) {
        mContext = context;
        mView = iAddFeedbackView;
        mModel = new AddFeedbackModel(context, mHandler);
        // Casts the context to Activity; a plain Context would throw ClassCastException here.
        mHdId = ((Activity) mContext).getIntent().getStringExtra("hdId");
        mHdType = ((Activity) mContext).getIntent().getIntExtra("hdType", 0);
    }

    public int getInputLimit() {
        return INPUT_LIMIT;
    }

    public void sendFeedbackMessage() {
        String feedBackStr = mView.getFeedbackMessage();
        String contact = mView.getFeedbackContact();

        L.d(TAG, "send feedback:" + feedBackStr + "  " + contact);
        // A missing contact is sent as an empty string; the message itself is expected to be
        // non-null.
        if (contact == null) {
            contact = "";
        }

        // Length decides the outcome: 301 characters gives the out-of-range toast, 0 gives the
        // empty toast, and 1 to 300 shows a full-page loading view and sends.
        if (feedBackStr.length() > INPUT_LIMIT) {
            ToastUtil.shortToast(mContext, R.string.feedback_out_of_range);
        } else if (feedBackStr.length() == 0) {
            ToastUtil.shortToast(mContext, R.string.feaadback_is_null);
        } else {
            ProgressUtils.showLoadingViewFullPage(mContext, R.string.feed_back_submiting);
            mModel.sendFeedback(feedBackStr, contact, mHdId, mHdType);
        }
    }

    /**
     * Reply path after a successful send, chosen by how this screen was opened.
     */
    private void sendFeedbackSuccess(FeedbackMsgBean data) {
        Intent data2 = ((Activity) mContext).getIntent();
        String from = data2.getStringExtra("extra_from");
        // ChooseFeedbackTypePresenter sets "choose_feedback", so that path opens the list for the
        // same hdId and hdType.
        if ("choose_feedback".equals(from)) {
            //跳转到 问题列表
            Intent intent = new Intent(mContext, FeedbackListActivity.class);
            intent.putExtra("hdId", mHdId);
            intent.putExtra("hdType", mHdType);
            ActivityJumper.startActivity((Activity) mContext, intent, 0, true);
        } else {
            // Otherwise the launching intent is reused as the result, with true under
            // FEEDBACK_QA_DATA when the reply carried data.
            // FeedbackListPresenter.dealWithResultData refetches only when that flag is true.
            boolean feedbackData = data != null;
            data2.putExtra(FeedbackListPresenter.FEEDBACK_QA_DATA, feedbackData);
            ((Activity) mContext).setResult(Activity.RESULT_OK, data2);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is a failure whose Result error is toasted, and what 2 is a success carrying a
        // FeedbackMsgBean. Both hide the loading view, and every message is also passed to
        // BasePresenter.
        switch (msg.what) {
            case 1:
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                break;
            case 2:
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, R.string.feedback_success_result);
                sendFeedbackSuccess((FeedbackMsgBean) ((Result) msg.obj).getObj());
                break;
            default:
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
