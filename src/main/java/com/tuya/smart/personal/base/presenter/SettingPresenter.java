/*
 * Drives a settings screen: the constructor shows a full-page loader and asks the model for the
 * menu items, and the model replies through the shared handler, where handleMessage turns each
 * reply into a view update, a toast or a move to login. Menu taps and switch toggles are
 * dispatched by substring checks on each item's tag. Depending on the tag, they clear the cache,
 * open a language dialog, route a URI, write a tracked preference or flip the model's push switch.
 * Cache clearing runs on a background executor and repeats until the model reports a size of zero.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.personal.base.model.SettingModel;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.HashMap;

import unnamed.ActivityUtils2;
import unnamed.LoginHelper;
import unnamed.AppPreferencesUtil;
import unnamed.PushHelper;

public class SettingPresenter extends BasePresenter {

    private ISettingModel mModel;
    private ISettingView mView;
    private Context mContext;
    private final static String TAG = "SettingPresenter";

    /**
     * Private code posted by clearCache once its background work ends; it shares handleMessage
     * with the model's codes 3, 4 and 909, so it has to stay distinct from them.
     */
    private static final int MSG_CACHE_CLEAR_OVER = 1201;

    public SettingPresenter(Context context, ISettingView iView) {
        mContext = context;
        mView = iView;
        // The model gets this presenter's handler, so its replies arrive in handleMessage; the
        // loader shown next stays up until a handled message hides it.
        mModel = new SettingModel(context, mHandler);
        ProgressUtils.showLoadingViewFullPage(context);
        mModel.requestData();
    }


    public void onActivityResult(Activity actvity, int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        }
    }


    /**
     * Tags are tested with contains, in this order, so the first matching substring wins; a tag
     * matching none of them routes the item's URI directly, without the emptiness check that
     * gotoUrlActivity makes.
     */
    public void onMenuClick(MenuBean bean) {

        String tag = bean.getTag();
        if (tag.contains("setting_cache_clear")) {
            clearCache();
        } else if (tag.contains("setting_lang_switch")) {
            selectLang();
        } else if (tag.contains("setting_about")) {
            gotoUrlActivity(bean);
        } else {
            UrlRouter.execute(mContext, bean.getUri());
        }
    }

    /**
     * A null or empty URI makes the tap a no-op.
     */
    private void gotoUrlActivity(MenuBean bean) {

        String uri = bean.getUri();
        if (!TextUtils.isEmpty(uri)) {
            UrlRouter.execute(mContext, uri);
        }
    }

    /**
     * Same ordered substring dispatch as onMenuClick; a tag matching none of the checks does
     * nothing.
     */
    public void onSwitchChecked(MenuBean bean, boolean isChecked) {
        String tag = bean.getTag();
        if (tag.contains("setting_voice")) {
            onClickSwitchVoice(isChecked);
        } else if (tag.contains("setting_vibration")) {
            onClickSwitchShake(isChecked);
        } else if (tag.contains("setting_push")) {
            mModel.switchPushStatus(isChecked);
        } else if (tag.contains("setting_widget_tool")) {
            // the widget tool switch needs no action here
        } else if (tag.contains("setting_crash")) {
            onClickSwitchCrash(isChecked);
        }

    }

    /**
     * The choice is tracked as 1 or 0 first. If no crash-report service is registered, tracking is
     * all that happens. Switching on starts reporting only if it is not already open; switching
     * off while it is open restarts the app through the service.
     */
    private void onClickSwitchCrash(boolean isChecked) {
        HashMap<String, String> params = new HashMap<>();
        params.put("crash", isChecked ? "1" : "0");
        PushHelper.trackEventWithParams(mContext, "setting_crash", params);
        CrashReportService service = (CrashReportService) MicroContext.getServiceManager().findServiceByInterface(CrashReportService.class.getName());
        if (service != null) {
            if (isChecked) {
                if (!service.buglyOpen()) {
                    service.initBugly();
                }
            } else {
                if (service.buglyOpen()) {
                    service.restartApp(mContext);
                }
            }
        }

    }

    /**
     * 语音开关
     */
    private void onClickSwitchVoice(boolean isChecked) {
        HashMap<String, String> params = new HashMap<>();
        params.put("voice", isChecked ? "1" : "0");
        PushHelper.trackEventWithParams(mContext, "setting_voice", params);

        // Persists the toggle under setting_voice_state; anything reading the voice flag must use
        // that exact key.
        AppPreferencesUtil.set("setting_voice_state", isChecked);
    }

    /**
     * 震动开关
     */
    private void onClickSwitchShake(boolean isChecked) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shake", isChecked ? "1" : "0");
        PushHelper.trackEventWithParams(mContext, "setting_shake", params);

        // Persists the toggle under setting_shake_state, after the event is tracked.
        AppPreferencesUtil.set("setting_shake_state", isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // The loader is shown on the calling thread before the work is handed off;
        // MSG_CACHE_CLEAR_OVER hides it.
        ProgressUtils.showLoadingViewFullPage(mContext, mContext.getString(R.string.ty_cache_cleaning));
        // The model's clearCache runs on the executor's thread, not the caller's; the delayed
        // message brings control back to the handler for the size check.
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {
                mModel.clearCache();
                // Posting through the handler moves the follow-up onto the handler's thread, where
                // the view is updated, about 500 ms after the clear returns.
                mHandler.sendEmptyMessageDelayed(MSG_CACHE_CLEAR_OVER, 500);
            }
        });

    }

    /**
     * 退出登录
     */
    public void logout() {
        // The model's outcome comes back as a handler message; message 4 then clears login state
        // and opens login, and message 3 toasts the error.
        ProgressUtils.showLoadingViewFullPage(mContext, R.string.ty_logout_loading);
        mModel.logout();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 4, 909 and 3 come from the model and MSG_CACHE_CLEAR_OVER from clearCache; any
        // other code goes only to the base class.
        switch (msg.what) {
            case 4:
                ProgressUtils.hideLoadingViewFullPage();
                startFinishResource();
                break;
            case 909:
                ProgressUtils.hideLoadingViewFullPage();
                mView.updateItems(mModel.getItemDataList());
                break;
            case 3:
                // Message 3 carries a Result whose error text is shown as a toast.
                Result result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.error);
                ProgressUtils.hideLoadingViewFullPage();
                break;
            case MSG_CACHE_CLEAR_OVER:
                ProgressUtils.hideLoadingViewFullPage();
                //再次判断是否缓存，如果有再次清空，否则直接刷新
                String sizeStr = mModel.getCacheSize();
                // Drops the KB or M suffix before parsing, so "12KB" gives 12 and "3M" gives 3;
                // the unit is lost, and only whether the number is above zero matters.
                int size = Integer.parseInt(sizeStr.replace("KB", "").replace("M", ""));
                if (size > 0) {
                    // Leftover cache starts another pass, so clearing loops, showing the loader
                    // each time, until the size reads 0 and the items are refreshed.
                    clearCache();
                } else {
                    mView.updateItems(mModel.getItemDataList());
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Closes the other activities and wipes stored login state first; opening login depends on the
     * login-event service being registered, but the state is cleared either way.
     */
    private void startFinishResource() {
        ActivityUtils2.finishOtherActivities();
        LoginHelper.clearLoginState(TuyaSdk.getApplication());
        AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (loginEventService != null) {
            loginEventService.goLogin(mContext, null);
        }
    }

    public void selectLang() {
        // Casts the context to Activity, so this presenter must be built with an Activity for the
        // dialog to show; the model's current index preselects the choice.
        FamilyDialogUtils.singleChoiceDialog((Activity) mContext, mContext.getString(R.string.select_more), "", mModel.getLangs(), mModel.getLangIndex(), new FamilyDialogUtils.SingleChoiceDialogListener() {
            @Override
            public void onConfirmClick(int item) {
                // Picking the current language does nothing. A new index is saved to the model and
                // to storage under TY_LANG, then applied to the application. After that, this
                // activity finishes and the app restarts.
                if (mModel.getLangIndex() != item) {
                    mModel.setLangIndex(item);
                    StorageHelper.setIntValue("TY_LANG", item);
                    CommonUtil.switchLanguage(MicroContext.getApplication(), mModel.getLangIndex());
                    ActivityUtils2.finishActivity();
                    CommonUtil.restartApplication(mContext);
                }
            }

            @Override
            public void onCancelClick() {
            }
        });

    }
}
