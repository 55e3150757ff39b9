/*
 * Turns navigation requests from the home page into screen launches from one activity. Most
 * targets are opened through UrlRouter by route name, with extras passed in a Bundle or as string
 * extras. A few methods also record a statistics event by id after launching. The user-tips screen
 * is the exception: it is started with an explicit Intent that carries the notice fields. The
 * activity is kept for every call, so an instance should not outlive it.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.utils.StatUtil;

import unnamed.ActivityJumper;

public class RouterPresenter implements IRouterPresenter {

    /**
     * Sent as the "receive share type" extra when the friend route is opened.
     */
    private static final int RECEIVED_SHARED_TYPE_CODE = 1000;
    private static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";

    private Activity mActivity;

    public RouterPresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void gotoSpeech() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "speech"));
        StatUtil.setStatEvent("44roGFQqs6YEKgldNr01u");
    }


    @Override
    public void goToUserTipsActivity(NoticeMsgBean bean) {
        // A null bean opens nothing, so an empty notice result leaves the screen unchanged.
        if (bean != null) {
            String noticeTitle = bean.getTitle();
            String uri = bean.getContent();
            String btText = bean.getButtonText();
            long noticeId = bean.getId();
            int type = bean.getType();
            Intent intent = new Intent(mActivity, UserTipsActivity.class);
            // The extra keys include spaces and must be spelled exactly as the receiving screen
            // reads them.
            intent.putExtra("notice title", noticeTitle);
            intent.putExtra("Uri", uri);
            intent.putExtra("notice button text", btText);
            intent.putExtra("notice id", noticeId);
            intent.putExtra("notice type", type);
            ActivityJumper.startActivity(mActivity, intent, 3, false);
        }
    }


    @Override
    public void goShareReceiveActivity(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("receive share type", RECEIVED_SHARED_TYPE_CODE);
        // homeId is added only when it is positive, so 0 or a negative id sends just the share
        // type.
        if (homeId > 0L) {
            bundle.putLong("homeId", homeId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend").putExtras(bundle));
    }

    @Override
    public void gotoDeviceConfig() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "config_device"));
        StatUtil.setStatEvent("4TJGW9Cbq4CEQfEsUNi1M");
    }

    @Override
    public void gotoNetCheck() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, URL_ROUTER_TO_NET_CHECK));
    }

    @Override
    public void gotoRoomManager() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "room_manage"));
        StatUtil.setStatEvent("4rOyhkMP5rJkl9SgraBRw");
    }

    @Override
    public void gotoEmptyFamily(boolean noticeRemove) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("whenFamilyRemove", noticeRemove);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "familyAction")
                .putExtras(bundle)
                .putString("action", "no_family"));
    }

    @Override
    public void onNotifyPullRefresh() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshAction")
                .putString("action", "meshRefresh"));
    }

    @Override
    public void gotoClientOrderActivity(long currentCacheFamilyId) {
        Bundle bundle = new Bundle();
        // Unlike goShareReceiveActivity, the id is always sent here, even when it is zero or
        // negative.
        bundle.putLong("homeId", currentCacheFamilyId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_devices").putExtras(bundle));
    }

    @Override
    public void gotoPersonalInfo() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "personal_info"));
    }

}
