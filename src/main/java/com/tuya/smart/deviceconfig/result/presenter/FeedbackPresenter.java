/*
 * Connects the feedback view to a FeedbackInteractorImpl over a FeedbackRepositiryImpl, and hands
 * the form input down unchanged. The outcome returns to the view as onFeedbackSuccess or
 * onFeedbackFailure.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;
import com.tuya.smart.deviceconfig.result.view.IFeedbackView;

public class FeedbackPresenter {

    private final IFeedbackView mIConfigFailureView;
    private final FeedbackInteractor mFedbackInteractor;

    public FeedbackPresenter(IFeedbackView iConfigFailureView) {
        mIConfigFailureView = iConfigFailureView;
        // The repository and interactor are created per presenter and held only through the
        // interactor.
        FeedbackRepositiry mFeedbackRepositiry = new FeedbackRepositiryImpl();
        mFedbackInteractor = new FeedbackInteractorImpl(mFeedbackRepositiry);
    }

    public void feedback(int configWay, String failureType, String[] checkContentArray, boolean[] checkItem, String inputContent) {
        // The callback always passes a non-null listener, so the view is told of every result that
        // the lower layers report.
        mFedbackInteractor.feedback(configWay, failureType, checkContentArray, checkItem, inputContent, new FeedbackInteractor.FeedbackCallback() {

            @Override
            public void onFeedbackSuccess() {
                mIConfigFailureView.onFeedbackSuccess();
            }

            @Override
            public void onFeedbackFailure() {
                mIConfigFailureView.onFeedbackFailure();
            }
        });
    }
}
