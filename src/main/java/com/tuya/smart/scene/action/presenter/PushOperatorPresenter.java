/*
 * Loads the options for scene notification actions and passes them to the view. getOperatorList
 * asks the model for the remaining phone-notice count and for third-party service info. The
 * replies come back as handler messages: the info reply always lists push and adds phone when the
 * service is available, and preselects each option from a boolean intent extra. The presenter
 * keeps a third-party URL for getUrl and fetches voice-user data for a scene on request. A
 * successful purchase event refreshes the count.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.PushOperatorModel;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

import java.util.ArrayList;
import java.util.List;

public class PushOperatorPresenter extends BasePresenter implements PhoneBuyResultEvent {

    public static final int GET_PUSH_OPERATOR_SUC = 5001;
    public static final int WHAT_OPERATOR_TIMER_COUNT_SUC = 5002;
    public static final int WHAT_OPERATOR_TIMER_COUNT_FAIL = 5003;
    public static final int WHAT_THIRD_PART_INFO = 5004;
    public static final int WHAT_THIRD_PART_URL = 5005;
    public static final int WHAT_VOICE_USER_SUC = 5006;
    public static final int WHAT_VOICE_USER_FAIL = 5007;
    /**
     * Cast from the constructor's context, so callers must pass an Activity.
     */
    private Activity mContext;
    private IPushOperatorView mView;
    private PushOperatorModel mModel;
    /**
     * Stays empty until a usable URL arrives, so getUrl never returns null.
     */
    private String mUrl = "";

    public PushOperatorPresenter(Context context, IPushOperatorView iPushOperatorView) {
        mContext = (Activity) context;
        mView = iPushOperatorView;
        mModel = new PushOperatorModel(context, mHandler);
    }


    public void getOperatorList() {
        // The count and the service info are requested separately, and each answer arrives as its
        // own message.
        getMobileTimesCount();
        mModel.getPhoneBuyServiceInfo();
    }

    public void getMobileTimesCount() {
        mModel.getMobileTimesCount();
    }

    public void getVoiceUser(String sceneId) {
        mModel.getVoiceUser(sceneId);
    }

    @NonNull
    private OperateBean getOperateBean(String isChooseType, String push, int title) {
        // The extra named by isChooseType decides whether the option starts as chosen, and it
        // defaults to false when absent.
        boolean isChoosePush = mContext.getIntent().getBooleanExtra(isChooseType, false);
        OperateBean operateBean = new OperateBean();
        operateBean.setKey(push);
        operateBean.setTitle(mContext.getString(title));
        operateBean.setChoose(isChoosePush);
        return operateBean;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case GET_PUSH_OPERATOR_SUC:
                result = (Result) msg.obj;
                List<OperateBean> list = (List<OperateBean>) result.getObj();
                mView.showChooseList(list);
                break;
            case WHAT_OPERATOR_TIMER_COUNT_SUC:
                result = (Result) msg.obj;
                MobileTimesCountBean timesCountBean = (MobileTimesCountBean) result.getObj();
                mView.showTimesCountData(timesCountBean);
                break;
            case WHAT_THIRD_PART_INFO:
                result = (Result) msg.obj;
                // The payload must be a non-null Boolean, because unboxing a null would throw;
                // true means the phone option is offered.
                boolean aBoolean = (boolean) result.getObj();

                List<OperateBean> operateBeans = new ArrayList<>();
                // Push is always the first entry, whatever the flag says.
                OperateBean operateBean = getOperateBean("isChoosePush", "push", R.string.scene_push_message_phone);
                operateBeans.add(operateBean);
                if (aBoolean) {
                    OperateBean operateBean1 = getOperateBean("isChoosePhone", "phone", R.string.scene_phone_notice);
                    operateBeans.add(operateBean1);
                }

                mView.showChooseList(operateBeans);
                break;
            case WHAT_THIRD_PART_URL:
                result = (Result) msg.obj;
                // Concatenation turns a null payload into the text "null", which is why that
                // string is rejected below along with an empty one.
                String url = result.getObj() + "";
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "null")) {
                    mUrl = url;
                }
                break;
            case WHAT_VOICE_USER_SUC:
                result = (Result) msg.obj;
                VoiceUserBean voiceUserBean = (VoiceUserBean) result.obj;
                mView.showVoiceUser(voiceUserBean);
                break;
            // A voice-user failure leaves the view unchanged.
            case WHAT_VOICE_USER_FAIL:
                result = (Result) msg.obj;
                break;
        }

        return super.handleMessage(msg);
    }

    public String getUrl() {
        return mUrl;
    }


    @Override
    public void onEvent(PhoneBuyResultModel model) {
        // After a successful purchase only the count is fetched again, so the remaining-count
        // display stays current.
        if (model.isSuc()) {
            mModel.getMobileTimesCount();
        }
    }
}
