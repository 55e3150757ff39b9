package com.tuya.smart.deviceconfig.result.interactors;

/**
 * Turns what the user checked and wrote on the feedback of a failed setup into the feedback sent.
 */
public interface FeedbackInteractor {

    interface FeedbackCallback {
        void onFeedbackSuccess();

        void onFeedbackFailure();
    }

    /**
     * The setup's link mode (1 EZ, 0 AP), the kind of failure, the problems offered and which of
     * them are checked, and the text the user wrote.
     */
    void feedback(int configWay, String failureType, String[] checkContentArray, boolean[] checkItem, String inputContent, FeedbackCallback feedbackCallback);
}
