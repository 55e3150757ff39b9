/*
 * Declares the calls a home-page presenter offers for leaving the page, to speech, device setup,
 * network check, room management, a family's client order or personal info, plus a pull-refresh
 * notice.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.bean.NoticeMsgBean;

/**
 * The pages the home page opens.
 */
public interface IRouterPresenter {
    void gotoSpeech();

    void goToUserTipsActivity(NoticeMsgBean bean);

    void goShareReceiveActivity(long homeId);

    void gotoDeviceConfig();

    void gotoNetCheck();

    void gotoRoomManager();

    void gotoEmptyFamily(boolean noticeRemove);

    void onNotifyPullRefresh();

    void gotoClientOrderActivity(long currentCacheFamilyId);

    void gotoPersonalInfo();
}
