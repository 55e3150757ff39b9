package com.tuya.smart.personal.base.model;

/**
 * The user's feedback dialogues.
 */
public interface IFeedbackModel {
    void getFeedback();

    void onDestroy();
}
