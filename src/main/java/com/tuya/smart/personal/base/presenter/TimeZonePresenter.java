/*
 * Connects a time-zone screen to its model: requestTimeZone and updateTimeZone forward to the
 * model, which replies through the shared handler. handleMessage then pushes the zone list or the
 * saved zone to the view, or toasts an error. Nothing is loaded until requestTimeZone is called.
 */
package com.tuya.smart.personal.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.model.TimeZoneModel;
import com.tuya.smart.utils.ToastUtil;

/**
 * 时区设置Presenter
 */
public class TimeZonePresenter extends BasePresenter {

    private Context mContext;
    private ITimeZoneInter.ITimeZoneModel iModel;
    private ITimeZoneInter.ITimeZoneView iView;

    public TimeZonePresenter(Context context, ITimeZoneInter.ITimeZoneView timeZoneView) {
        this.mContext = context;
        this.iView = timeZoneView;
        // The model posts to this presenter's handler, which is how its results reach
        // handleMessage.
        iModel = new TimeZoneModel(context, mHandler);

    }

    /**
     * 获取请求时区列表
     */
    public void requestTimeZone() {
        iModel.requestTimeZoneData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 2 and 4 read their data back from the model. Codes 1 and 3 each carry a Result,
        // shown as error--code, so an error "timeout" with code "500" toasts "timeout--500".
        switch (msg.what) {
            case 2:
                iView.updateItemList(iModel.getTimeZoneList());
                break;
            case 1:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.error + "--" + result.errorCode);
                break;
            case 4:
                iView.updateTimeZoneSuccess(iModel.getTimezone());
                break;
            case 3:
                Result result1 = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result1.error + "--" + result1.errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 修改时区
     */
    public void updateTimeZone(String timezoneId) {
        iModel.updateTimeZone(timezoneId);
    }
}
