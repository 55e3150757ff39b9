/*
 * Turns the feedback form's checked items into numeric question codes and builds one text summary.
 * It then passes both, with a network mode derived from configWay, to the repository and relays
 * its outcome. Example: configWay 1, failureType "X", labels {"A","B","C"}, checks
 * {true,false,true}, input "hi" gives codes [1,4], content "X: A, C, hi [EZ]" and mode 0.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInteractorImpl implements FeedbackInteractor {

    @SuppressLint("TuyaBusinessDestroy")
    private final FeedbackRepositiry mFeedbackRepositiry;

    private static final int HOW_RESET_DEVICE = 1;
    private static final int LIGHT_FAST_FICKER = 2;
    private static final int LIGHT_FLOW_FICKER = 3;
    private static final int WIFI_5G = 4;
    private static final int NO_QUESTION_CODE = 0;

    public FeedbackInteractorImpl(FeedbackRepositiry feedbackRepositiry) {
        mFeedbackRepositiry = feedbackRepositiry;
    }

    @Override
    public void feedback(final int configWay, String failureType, String[] checkContentArray, boolean[] checkItem, String inputContent, final FeedbackInteractor.FeedbackCallback feedbackCallback) {
        List<Integer> questionCodes = new ArrayList<>();
        StringBuffer contentBuffer = new StringBuffer();
        contentBuffer.append(failureType + ": ");
        // A null or empty checkItem yields the single code 0. An array whose entries are all false
        // yields an empty code list.
        if (checkItem != null && checkItem.length > 0) {
            for (int i = 0; i < checkItem.length; i++) {
                if (checkItem[i]) {
                    // checkContentArray must be at least as long as checkItem, since it is indexed
                    // by the same i.
                    contentBuffer.append(checkContentArray[i] + ", ");
                    if (i == 0) {
                        //如何复位设备
                        questionCodes.add(HOW_RESET_DEVICE);
                    } else if (i == 1) {
                        // Index 1 maps to different codes by mode, and for a configWay other than
                        // 0 or 1 it adds no code. Indexes beyond 2 add label text but no code.
                        if (configWay == 1) {
                            //设备指示灯快速闪动
                            questionCodes.add(LIGHT_FAST_FICKER);
                        } else if (configWay == 0) {
                            //设备指示灯缓慢闪动
                            questionCodes.add(LIGHT_FLOW_FICKER);
                        }
                    } else if (i == 2) {
                        //只支持 2.4ghz
                        questionCodes.add(WIFI_5G);
                    }
                }
            }
        } else {
            //无问题但是反馈，属于垃圾反馈，问题码为0
            questionCodes.add(NO_QUESTION_CODE);
        }


        contentBuffer.append(inputContent);
        // The mode is inverted relative to configWay: EZ (1) sends 0 and AP (0) sends 1. Any other
        // configWay sends 0 and appends no tag.
        int netwrokMode = 0;
        if (configWay == 1) {
            contentBuffer.append(" [EZ]");
            netwrokMode = 0;
        } else if (configWay == 0) {
            contentBuffer.append(" [AP]");
            netwrokMode = 1;
        }
        String content = contentBuffer.toString();
        mFeedbackRepositiry.feedback(netwrokMode, questionCodes, content, new FeedbackRepositiry.FeedbackCallback() {

            @Override
            public void onFeedbackSuccess() {
                // The outer callback may be null, so each relay checks before calling it.
                if (feedbackCallback != null) {
                    feedbackCallback.onFeedbackSuccess();
                }
            }

            @Override
            public void onFeedbackFailure() {
                if (feedbackCallback != null) {
                    feedbackCallback.onFeedbackFailure();
                }
            }
        });
    }
}
