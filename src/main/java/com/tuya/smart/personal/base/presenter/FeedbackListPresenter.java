/*
 * Presenter for the message list of one feedback thread, identified by the intent extras hdId and
 * hdType. loadData first shows the model's locally held messages, then shows a loading view and
 * asks the model to fetch from the network. When the fetch succeeds, the local list is reloaded
 * into the view. gotoEditFeedback opens the add-feedback screen for a result, and
 * dealWithResultData refetches when that screen reports a reply with data. The context is cast to
 * Activity, so it must be one.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.model.FeedbackListModel;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.tuya.smart.personal.base.model.IFeedbackListView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ActivityJumper;

public class FeedbackListPresenter extends BasePresenter {
    /**
     * Request code for the add-feedback screen; dealWithResultData ignores results with any other
     * code.
     */
    private final static int FEEDBACK_QA = 20001;
    /**
     * Result extra key, also written by AddFeedbackPresenter, holding whether a sent reply carried
     * data.
     */
    public final static String FEEDBACK_QA_DATA = "feedback_qa_data";
    public static final String TAG = FeedbackListPresenter.class.getSimpleName();
    private Context mContext;
    private IFeedbackListModel mModel;
    private IFeedbackListView mView;
    private String mHdId;
    private int mHdType;

    public FeedbackListPresenter(Context context, IFeedbackListView iFeedbackListView) {
        mContext = context;
        mView = iFeedbackListView;
        mHdId = ((Activity) mContext).getIntent().getStringExtra("hdId");
        // hdType defaults to -1 when the intent has no extra; both ids are passed to the model at
        // construction.
        mHdType = ((Activity) mContext).getIntent().getIntExtra("hdType", -1);
        mModel = new FeedbackListModel(context, mHandler, mHdId, mHdType);
    }

    public void loadData() {
        // Local messages are shown before the network request, so the view has content while the
        // loading view is up.
        loadLocalFeedbackMsg();
        ProgressUtils.showLoadViewInPage(mContext);
        getFeedbackMsg();
    }

    private void getFeedbackMsg() {
        mModel.getFeedbackMsgList();
    }

    private void loadLocalFeedbackMsg() {
        mView.updateData(mModel.getLocalMsgList());
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Here what 1 means the fetch succeeded; the view is refilled from the model's local list,
        // not from msg.obj. what 0 is a failure whose Result error is toasted. Both hide the
        // loading view.
        switch (msg.what) {
            case 1:
                ProgressUtils.hideLoadingViewInPage();
                loadLocalFeedbackMsg();
                break;
            case 0:
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, ((Result) msg.obj).error);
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

    public void gotoEditFeedback() {
        Intent intent = new Intent(mContext, AddFeedbackActivity.class);
        intent.putExtra("hdId", mHdId);
        intent.putExtra("hdType", mHdType);
        // "from_feedback_list" makes AddFeedbackPresenter return a result and finish instead of
        // opening another list.
        intent.putExtra("extra_from", "from_feedback_list");
        ActivityJumper.startActivityForResult((Activity) mContext, intent, FEEDBACK_QA, 3, false);
    }

    /**
     * data must be non-null when requestCode is FEEDBACK_QA, since its extra is read without a
     * check.
     */
    public void dealWithResultData(Intent data, int requestCode) {
        if (requestCode == FEEDBACK_QA) {
            boolean feedbackData = data.getBooleanExtra(FEEDBACK_QA_DATA, false);
            if (feedbackData) {
                getFeedbackMsg();
            }
        }
    }

}
