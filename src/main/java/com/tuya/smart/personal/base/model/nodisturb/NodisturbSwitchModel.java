/*
 * Holds the message-push switches: the global push on/off, three per-type switches (alarm, family,
 * notify) and a summary of the alarm do-not-disturb schedule. Local state lives in app preferences
 * under the nodisturb_switch_* keys (each defaulting to true) and in PushStatusUtils. init fires
 * several independent server queries, and when a reply changes local state it posts code 100 or
 * 101 so the view can rebuild. The switch methods write to the server first and change local state
 * only after the server succeeds. getNodisturbSwitchList reads only the local state, so it
 * reflects whatever replies have arrived by the time it is called.
 */
package com.tuya.smart.personal.base.model.nodisturb;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.business.NoDisturbBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.base.utils.PushStatusUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferencesUtil;

public class NodisturbSwitchModel extends BaseModel implements INodisturbSwitchModel {

    /**
     * Subtitle for the schedule row, starting as the "none" text until init's schedule query
     * replaces it; this initializer runs after super(context, handler) returns, so it depends on
     * BaseModel's constructor having set mContext.
     */
    private String deviceAlarmNotDisturbVOListStr = mContext.getString(R.string.ty_message_alarm_dnd_schedule_none);
    private NoDisturbBusiness mNoDisturbBusiness;

    /**
     * init runs from the constructor, so all server queries start as soon as the model exists.
     */
    public NodisturbSwitchModel(Context context, SafeHandler handler) {
        super(context, handler);
        mNoDisturbBusiness = new NoDisturbBusiness();
        init();
    }

    /**
     * Reads the cached alarm switch, which is true until a server reply or a switch call stores
     * false.
     */
    @Override
    public boolean getAlarm() {
        return AppPreferencesUtil.getBoolean("nodisturb_switch_alarm", true);
    }

    /**
     * The queries run in parallel and their replies can arrive in any order; every onError is
     * empty, so a failed query leaves the cached value untouched and sends no message.
     */
    @Override
    public void init() {
        TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                // A null bean or an empty enable string is skipped, which also keeps
                // Integer.parseInt from seeing an empty string.
                if (result == null || result.getIsPushEnable().isEmpty())
                    return;

                // The parsed number is stored as the local push status; getNodisturbSwitchList
                // builds rows only when it equals 1.
                int status = Integer.parseInt(result.getIsPushEnable());
                PushStatusUtils.updateLocalPushStatus(status);
                resultSuccess(101, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
        // Each per-type reply is compared with its cached preference, and a message is posted only
        // when the server value differs; for example, a cached true and a server false stores
        // false and posts 100, while a server true with the default true does nothing.
        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_ALARM, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result == AppPreferencesUtil.getBoolean("nodisturb_switch_alarm", true))
                    return;
                setChecked(PushType.PUSH_ALARM, result);
                resultSuccess(100, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_FAMILY, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result == AppPreferencesUtil.getBoolean("nodisturb_switch_family", true))
                    return;
                setChecked(PushType.PUSH_FAMILY, result);
                resultSuccess(100, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_NOTIFY, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result == AppPreferencesUtil.getBoolean("nodisturb_switch_notify", true))
                    return;
                setChecked(PushType.PUSH_NOTIFY, result);
                resultSuccess(100, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        // Builds the schedule subtitle: an empty list gives the "none" text, while a non-empty
        // list triggers a second query for the overall do-not-disturb status.
        if (mNoDisturbBusiness != null)
            mNoDisturbBusiness.getNodisturbList(new Business.ResultListener<ArrayList<DeviceAlarmNotDisturbVO>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceAlarmNotDisturbVO> deviceAlarmNotDisturbVOS, String s) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceAlarmNotDisturbVO> deviceAlarmNotDisturbVOS, String s) {
                    if (deviceAlarmNotDisturbVOS.size() == 0) {
                        deviceAlarmNotDisturbVOListStr = mContext.getString(R.string.ty_message_alarm_dnd_schedule_none);
                        resultSuccess(100, null);
                    } else {
                        mNoDisturbBusiness.noDisturbStatus(new Business.ResultListener<Boolean>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                                // true selects the "on" text and false the "off" text; if the
                                // status query fails, the subtitle keeps its previous value and no
                                // message is sent.
                                deviceAlarmNotDisturbVOListStr = aBoolean ? mContext.getString(R.string.ty_message_alarm_dnd_schedule_on) : mContext.getString(R.string.ty_message_alarm_dnd_schedule_off);
                                resultSuccess(100, null);
                            }
                        });
                    }
                }
            });
    }

    /**
     * Sets the global push switch on the server; the Boolean the server returns is ignored, and
     * success alone triggers the local update.
     */
    @Override
    public void switchPushStatus(final boolean open) {
        TuyaHomeSdk.getPushInstance().setPushStatus(open, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                updatePushStatus(open);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-100, errorCode, errorMessage);
            }
        });
    }

    /**
     * Stores 1 for on and 0 for off, the same scale init parses from the server, then posts 909
     * with the new state.
     */
    private void updatePushStatus(boolean status) {
        PushStatusUtils.updateLocalPushStatus(status ? 1 : 0);
        resultSuccess(909, status);
    }

    /**
     * Also destroys the shared push instance from TuyaHomeSdk, not just this model's business
     * object.
     */
    @Override
    public void onDestroy() {
        mNoDisturbBusiness.onDestroy();
        TuyaHomeSdk.getPushInstance().onDestroy();
    }

    /**
     * A request that matches the cached value returns at once, with no server call and no message;
     * for example, checked true for PUSH_ALARM when the alarm preference is true. A type other
     * than these three is always sent, but setChecked will not store it.
     */
    @Override
    public void switchPushStatusByType(final PushType pushType, final boolean checked) {
        if ((pushType == PushType.PUSH_ALARM && checked == (AppPreferencesUtil.getBoolean("nodisturb_switch_alarm", true)))
                || (pushType == PushType.PUSH_FAMILY && checked == (AppPreferencesUtil.getBoolean("nodisturb_switch_family", true)))
                || (pushType == PushType.PUSH_NOTIFY && checked == (AppPreferencesUtil.getBoolean("nodisturb_switch_notify", true)))
                )
            return;

        TuyaHomeSdk.getPushInstance().setPushStatusByType(pushType, checked, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setChecked(pushType, checked);
                resultSuccess(100, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-100, errorCode, errorMessage);
            }
        });
    }

    /**
     * Maps each of the three push types to its preference key; any other type is ignored.
     */
    private void setChecked(PushType pushType, boolean checked) {
        if (pushType == PushType.PUSH_ALARM) {
            AppPreferencesUtil.set("nodisturb_switch_alarm", checked);
        } else if (pushType == PushType.PUSH_FAMILY) {
            AppPreferencesUtil.set("nodisturb_switch_family", checked);
        } else if (pushType == PushType.PUSH_NOTIFY) {
            AppPreferencesUtil.set("nodisturb_switch_notify", checked);
        }
    }

    /**
     * Returns an empty list when the local push status is not 1. Otherwise each switch row gets
     * switch mode 1 and the "allow yes" subtitle when its preference is on, or mode 2 and "allow
     * no" when off.
     */
    @Override
    public List<MenuBean> getNodisturbSwitchList() {
        List<List<IMenuBean>> menuBeans = new ArrayList<List<IMenuBean>>();
        boolean isAlarm = AppPreferencesUtil.getBoolean("nodisturb_switch_alarm", true);
        boolean isFamily = AppPreferencesUtil.getBoolean("nodisturb_switch_family", true);
        boolean isNotify = AppPreferencesUtil.getBoolean("nodisturb_switch_notify", true);
        if (PushStatusUtils.getLocalPushStatus() == 1) {
            List<IMenuBean> list = new ArrayList<>();

            IMenuBean menuAlarm = new IMenuBean();
            menuAlarm.setTag("TAG_ALARM");
            menuAlarm.setTitle(MicroContext.getApplication().getString(R.string.ty_message_alarm_enable));
            if (isAlarm) {
                menuAlarm.setSwitchMode(1);
                menuAlarm.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_yes));
            } else {
                menuAlarm.setSwitchMode(2);
                menuAlarm.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_no));
            }
            menuAlarm.setTarget("");
            list.add(menuAlarm);

            // With alarm on, the alarm row and the clickable schedule row close the first group,
            // and a fresh list holds family and notify as a second group; with alarm off, no
            // schedule row is shown and all three switches share one group.
            if (isAlarm) {
                IMenuBean menuAlarmDnd = new IMenuBean();
                menuAlarmDnd.setTag("TAG_ALARM_DND");
                menuAlarmDnd.setTitle(MicroContext.getApplication().getString(R.string.ty_message_alarm_dnd_title));
                menuAlarmDnd.setClick("1");
                menuAlarmDnd.setSubTitle(deviceAlarmNotDisturbVOListStr);
                menuAlarmDnd.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_message_no_disturbing));
                menuAlarmDnd.setTarget("");
                list.add(menuAlarmDnd);
                menuBeans.add(list);
                list = new ArrayList<>();
            }

            IMenuBean menuFamily = new IMenuBean();
            menuFamily.setTag("TAG_FAMILY");
            menuFamily.setTitle(MicroContext.getApplication().getString(R.string.ty_message_family_enable));
            if (isFamily) {
                menuFamily.setSwitchMode(1);
                menuFamily.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_yes));

            } else {
                menuFamily.setSwitchMode(2);
                menuFamily.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_no));
            }
            menuFamily.setTarget("");
            list.add(menuFamily);

            IMenuBean menuNotify = new IMenuBean();
            menuNotify.setTag("TAG_NOTIFY");
            menuNotify.setTitle(MicroContext.getApplication().getString(R.string.ty_message_notice_enable));
            if (isNotify) {
                menuNotify.setSwitchMode(1);
                menuNotify.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_yes));

            } else {
                menuNotify.setSwitchMode(2);
                menuNotify.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_no));
            }
            menuNotify.setTarget("");
            list.add(menuNotify);

            menuBeans.add(list);
        }

        // The nested IMenuBean groups are converted into the flat MenuBean list that the interface
        // returns.
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeans);
    }
}
