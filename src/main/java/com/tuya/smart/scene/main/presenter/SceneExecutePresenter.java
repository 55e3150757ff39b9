/*
 * Drives the scene-execution progress screen: the model builds the task list from the scene and
 * posts progress messages to this presenter's handler. Delayed steps run as a chain: each
 * MSG_SCENE_DELAY finishes the next delayed task and schedules the following delay. A scene
 * without delays instead gets a single overall timeout. Device tasks released from a delay get
 * their own timeout keyed by entity id.
 */
package com.tuya.smart.scene.main.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.model.SceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {
    private Context mContext;
    public static final int MSG_TIME_OUT = 910;
    public static final int MSG_SCENE_DELAY = 912;
    public static final int MSG_SECNE_LOADING = 911;
    public static final int MSG_TIME_OUT_DEVICE_TASK = 913;
    /**
     * Ten seconds, used for both the overall and the per-device-task timeouts.
     */
    private static final long TIME_OUT = 10000l;
    private ISceneExecuteView mView;
    private ISceneExecuteModel mModel;
    private List<Integer> mDelayTimes;

    private List<SceneTaskWrapper> mDelayDatas;

    /**
     * Delays are in seconds and consumed from the front: with delays [3, 5], the first message
     * fires at 3000 ms and the list becomes [5]. When delays exist, MSG_TIME_OUT is never
     * scheduled here.
     */
    public SceneExecutePresenter(Context context, ISceneExecuteView view, SmartSceneBean smartSceneBean) {
        mView = view;
        mContext = context;
        mModel = new SceneExecuteModel(context, mHandler, smartSceneBean);
        mModel.getSceneTaskExecuteList();
        mDelayTimes = mModel.getDelayTimes();
        mDelayDatas = mModel.getDelayDatas();
        if(mDelayTimes!=null&&!mDelayTimes.isEmpty()){
            mHandler.sendEmptyMessageDelayed(MSG_SCENE_DELAY,mDelayTimes.get(0)*1000);
            mDelayTimes.remove(0);
        }else {
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
        }

    }


    /**
     * Rows are capped at four; below four tasks one extra row is added. Two tasks give 3*56 = 168
     * dp for the list and 248 dp for the content, and six tasks give 224 and 304.
     */
    public void updateView(){
        List<SceneTaskWrapper> list = mModel.getSceneTaskExecuteList();

        int height = list.size()>=4?4:(list.size()+1);
        height = height * 56;

        mView.resetContentLayoutHeight(DensityUtil.dip2px(mContext,height+80),DensityUtil.dip2px(mContext,height));
        mView.updateSceneName(mModel.getSceneName());
        mView.updateSceneTaskList(list);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 909:
                mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                break;

            // Delay data and delay times are consumed in step, one item each per message. A
            // dpIssue task gets its own 10 s timeout carrying its entity id. The next delay is
            // scheduled from now, so each time is the gap after the previous step.
            case MSG_SCENE_DELAY:
                if(mDelayDatas!=null&&!mDelayDatas.isEmpty()){
                    SceneTaskWrapper delayTaskWrapper = mDelayDatas.remove(0);
                    mModel.delayFinish(delayTaskWrapper);
                    if(TextUtils.equals(delayTaskWrapper.getActionExecutor(),"dpIssue")){
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_TIME_OUT_DEVICE_TASK;
                        message.obj = delayTaskWrapper.getEntityId();
                        mHandler.sendMessageDelayed(message,TIME_OUT);
                        mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                    }else {
                        mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                    }
                }
                if(mDelayTimes!=null&&!mDelayTimes.isEmpty()){
                    mHandler.sendEmptyMessageDelayed(MSG_SCENE_DELAY,mDelayTimes.get(0)*1000);
                    mDelayTimes.remove(0);
                }
                break;

            case MSG_SECNE_LOADING:
                mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                break;

            case MSG_TIME_OUT:
                // The view is refreshed only when the model reports that it changed something.
                if (mModel.resetTimeOut()) {
                    mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                }
                break;
            case MSG_TIME_OUT_DEVICE_TASK:
                String entityId = (String) msg.obj;
                if(mModel.resetTaskTimeOut(entityId)){
                    mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                }
                break;

            default:break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Pending overall-timeout and delay messages are dropped before the model is released.
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.removeMessages(MSG_SCENE_DELAY);
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }


}
