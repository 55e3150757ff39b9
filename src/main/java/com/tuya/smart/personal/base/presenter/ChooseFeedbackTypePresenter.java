/*
 * Presenter that fetches the feedback types from the model behind an in-page loading view. On
 * success it stores the list and hands it to the view. A tap on an entry whose type is 1 opens the
 * add-feedback screen with extra_from "choose_feedback" and that entry's hdType and hdId. onClick
 * indexes the stored list, so it must only run after a successful load has filled it.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.personal.base.model.ChooseFeedbackTypeModel;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.ActivityJumper;

public class ChooseFeedbackTypePresenter extends BasePresenter {
    private final Context mContext;
    private final IChooseFeedbackTypeView mView;
    private final IChooseFeedbackTypeModel mModel;
    /**
     * Set only when the model replies with what 2; null before that.
     */
    private ArrayList<FeedbackTypeViewBean> mFeedbackTypeViewBeans;

    public ChooseFeedbackTypePresenter(Context context, IChooseFeedbackTypeView iChooseFeedbackTypeView) {
        mContext = context;
        mView = iChooseFeedbackTypeView;

        // The model gets this presenter's handler; its replies reach handleMessage.
        mModel = new ChooseFeedbackTypeModel(context, mHandler);
    }

    public void getFeedbackType() {
        ProgressUtils.showLoadViewInPage(mContext);
        mModel.getFeedbackType();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is a failure whose Result error is toasted. what 2 carries the type list, which
        // replaces the stored one and goes to the view. Both hide the loading view.
        switch (msg.what) {
            case 1:
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                break;
            case 2:
                ProgressUtils.hideLoadingViewInPage();
                mFeedbackTypeViewBeans = (ArrayList<FeedbackTypeViewBean>) ((Result) msg.obj).getObj();
                mView.updateData(mFeedbackTypeViewBeans);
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

    public void onClick(int position) {
        FeedbackTypeViewBean viewBean = mFeedbackTypeViewBeans.get(position);
        // Entries of any type other than 1 do nothing on tap.
        if (viewBean.getType() == 1) {
            Intent intent = new Intent(mContext, AddFeedbackActivity.class);
            intent.putExtra("extra_from", "choose_feedback");
            intent.putExtra("hdType", viewBean.getHdType());
            intent.putExtra("hdId", viewBean.getHdId());
            ActivityJumper.startActivity((Activity) mContext, intent, 3, true);
        }
    }
}
