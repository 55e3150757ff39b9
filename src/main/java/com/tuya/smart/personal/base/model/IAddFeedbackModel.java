package com.tuya.smart.personal.base.model;

/**
 * Sending a feedback message (with a way to reach the user) about a device or the app.
 */
public interface IAddFeedbackModel {
    void sendFeedback(String message, String contact, String hdId, int hdType);

    void onDestroy();
}
