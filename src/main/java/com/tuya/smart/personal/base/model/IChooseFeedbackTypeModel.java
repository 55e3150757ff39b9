package com.tuya.smart.personal.base.model;

/**
 * The kinds of feedback the user can give.
 */
public interface IChooseFeedbackTypeModel {
    void getFeedbackType();

    void onDestroy();
}
