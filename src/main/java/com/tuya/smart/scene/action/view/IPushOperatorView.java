package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.List;

/**
 * The page of a scene's notice action: how the user is told (push message, phone call), the phone
 * notices left, and the users a voice notice calls.
 */
public interface IPushOperatorView {
    void showChooseList(List<OperateBean> list);

    void showTimesCountData(MobileTimesCountBean timesCount);

    void showVoiceUser(VoiceUserBean voiceUser);
}
