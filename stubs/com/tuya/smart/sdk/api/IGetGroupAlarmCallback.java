// Stand-in for the cloud SDK's callback of the timers of a group.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

public interface IGetGroupAlarmCallback {
    void onSuccess(List<AlarmTimerBean> list);

    void onError(String errorCode, String errorMessage);
}
