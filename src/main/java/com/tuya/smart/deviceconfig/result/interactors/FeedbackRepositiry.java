package com.tuya.smart.deviceconfig.result.interactors;

import java.util.List;

/**
 * Sends the user's feedback on a failed setup to the cloud.
 */
public interface FeedbackRepositiry {

    interface FeedbackCallback {
        void onFeedbackSuccess();

        void onFeedbackFailure();
    }

    /**
     * The link mode (0 EZ, 1 AP), the codes of the problems checked and the feedback's text.
     */
    void feedback(int netwrokMode, List<Integer> questionCodes, String content, FeedbackCallback feedbackCallback);
}
