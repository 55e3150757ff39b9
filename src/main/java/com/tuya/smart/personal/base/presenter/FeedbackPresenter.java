/*
 * Presenter for the top-level feedback screen. It loads the list of feedback conversations from
 * the model behind an in-page loading view and gives it to the view. Tapping an item opens the
 * message list for that item's hdId and hdType. gotoChooseFeedbackType opens the type picker for a
 * result. onItemClick indexes the stored list, so it needs a completed load first.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.model.FeedbackModel;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.tuya.smart.personal.base.model.IFeedbackView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.ActivityJumper;

public class FeedbackPresenter extends BasePresenter {
    private final Context mContext;
    private final IFeedbackView mView;
    private final IFeedbackModel mModel;
    /**
     * Set only when the model replies with what 2; null before that.
     */
    private ArrayList<FeedbackTalkBean> mFeedbackTalkBeans;
    /**
     * Request code used when the type picker is started for a result.
     */
    public static final int BACK_CODE = 1001;

    public FeedbackPresenter(Context context, IFeedbackView iFeedbackView) {
        this.mContext = context;
        this.mView = iFeedbackView;
        // The model gets this presenter's handler, so its replies arrive in handleMessage.
        mModel = new FeedbackModel(context, mHandler);
    }


    public void getFeedback() {
        ProgressUtils.showLoadViewInPage(mContext);
        mModel.getFeedback();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is a failure whose Result error is toasted. what 2 carries the conversation list,
        // which is stored and passed to the view. Both hide the loading view before BasePresenter
        // also sees the message.
        switch (msg.what) {
            case 1:
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                break;
            case 2:
                ProgressUtils.hideLoadingViewInPage();
                mFeedbackTalkBeans = (ArrayList<FeedbackTalkBean>) ((Result) msg.obj).getObj();
                mView.updateData(mFeedbackTalkBeans);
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

    public void gotoChooseFeedbackType() {
        Intent intent = new Intent(mContext, ChooseFeedbackTypeActivity.class);
        ActivityJumper.startActivityForResult((Activity) mContext, intent, BACK_CODE,0, false);

    }

    public void onItemClick(int position) {
        // position must be a valid index into the loaded list.
        FeedbackTalkBean bean = mFeedbackTalkBeans.get(position);
        Intent intent = new Intent(mContext, FeedbackListActivity.class);
        intent.putExtra("hdId", bean.getHdId());
        intent.putExtra("hdType", bean.getHdType());
        ActivityJumper.startActivity((Activity) mContext, intent, 0, false);
    }
}
