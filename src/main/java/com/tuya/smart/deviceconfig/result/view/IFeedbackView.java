package com.tuya.smart.deviceconfig.result.view;

/**
 * The page that sends feedback on a failed setup: told whether it was sent.
 */
public interface IFeedbackView {
    void onFeedbackSuccess();

    void onFeedbackFailure();
}
