/*
 * Presenter for the home activity. Construction posts a delayed icon-font request that
 * handleMessage later carries out, and onDestroy cancels it if it is still pending. On each resume
 * it opens a device or group panel when the activity's intent carries an id. checkIsExpire opens
 * an expiry screen when the splash service reports expiry. Services are looked up from the
 * micro-service manager on each use, and any step whose service is absent is skipped.
 */
package com.tuya.smart.hometab.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.loginapi.SplashService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.ExpireActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class HomePresenter extends BasePresenter {
    /**
     * Intent extra keys read on resume. When both are present, the device id wins and the group id
     * is left untouched.
     */
    public static final String INTENT_GROUPID = "groupId";
    public static final String INTENT_DEVID = "devId";

    public static final String TAG = "HomePresenter";

    protected Activity mActivity;
    private static final int MSG_REQUEST_ICON_FONT = 9879;
    /*防止意外情况的出现，延迟10s发送请求*/
    private static final int REQUEST_ICON_FONT_DELAY = 10 * 1000;

    public HomePresenter(Activity ctx) {
        super(ctx);
        mActivity = ctx;
        // The request fires 10 000 ms after construction unless onDestroy removes it first.
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_ICON_FONT, REQUEST_ICON_FONT_DELAY);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // result is never set to true here, so every message, the icon-font one included, is also
        // passed on to the base handler.
        boolean result = false;
        switch (msg.what) {
            case MSG_REQUEST_ICON_FONT:
                AbsIconFontService iconFontService = MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
                if (iconFontService != null) {
                    iconFontService.requestIconFontUpdate(mActivity.getBaseContext());
                }
                break;
        }
        if (!result) {
            result = super.handleMessage(msg);
        }
        return result;
    }

    public void onResume() {
        // Runs on every resume, but each id extra is removed once read, so a given intent opens
        // its panel only once.
        dealIntentFromHomeActivity(mActivity.getIntent());
    }

    private void dealIntentFromHomeActivity(Intent intent) {
        if (intent == null)
            return;
        // The panel service is looked up before the id is read. If it is absent, the extra is
        // still consumed and nothing opens.
        AbsPanelCallerService mAbsPanelCallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (intent.hasExtra(INTENT_DEVID)) {
            String devId;
            try {
                devId = intent.getStringExtra(INTENT_DEVID);

                intent.removeExtra(INTENT_DEVID);
            } catch (Throwable throwable) {
                LogUtil.e("HomePresenter", "get device id", throwable);
                return;
            }
            // The bean comes from the SDK's local data instance and is handed to the panel service
            // as is.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (mAbsPanelCallerService != null) {
                mAbsPanelCallerService.goPanel(mActivity, deviceBean);
            }
        } else if (intent.hasExtra(INTENT_GROUPID)) {
            long groupId;
            try {
                String groupIdString = intent.getStringExtra(INTENT_GROUPID);
                // The group id arrives as a string. A null or non-numeric value makes parseLong
                // throw, and the catch logs and returns before the extra is removed.
                groupId = Long.parseLong(groupIdString);

                intent.removeExtra(INTENT_GROUPID);
            } catch (Throwable throwable) {
                LogUtil.e("HomePresenter", "get group id", throwable);
                return;
            }
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            // Zero stands for no current home, either because the family service is absent or
            // because it returned 0. In that case isAdmin stays false.
            long curFamilyId = 0;
            AbsFamilyService mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (mAbsFamilyService != null)
                curFamilyId = mAbsFamilyService.getCurrentHomeId();
            boolean isAdmin = false;
            if (curFamilyId != 0) {
                isAdmin = TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId) != null && TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId).isAdmin();
            }
            if (mAbsPanelCallerService != null) {
                mAbsPanelCallerService.goPanel(mActivity, groupBean, isAdmin);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending icon-font request so it cannot run after the presenter is destroyed,
        // then lets the icon-font service release its own state.
        mHandler.removeMessages(MSG_REQUEST_ICON_FONT);
        AbsIconFontService iconFontService = MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
        if (iconFontService != null) {
            iconFontService.onDestroy();
        }
    }

    public void checkIsExpire() {
        SplashService splashService = (SplashService) MicroContext.getServiceManager().findServiceByInterface(SplashService.class.getName());
        // The expiry screen opens only when the splash service exists and reports expiry.
        if (splashService != null && splashService.isExpire()) {
            Intent intent = new Intent(mActivity, ExpireActivity.class);
            mActivity.startActivity(intent);
        }
    }
}
