/*
 * Shows the result of a zigbee validation from the "zigbeeTask" extra of the hosting activity's
 * intent, holding "sucTasks" and "failTasks" lists. updateView sizes the content from the model's
 * task count and fills the view. retryTask goes through the model, and a WHAT_RETRY_FINISH message
 * carrying new lists refreshes the view. The constructor casts the context to Activity, so it must
 * be one.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.model.SceneZigbeeModel;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;
import java.util.Map;

public class SceneZigbeePresenter extends BasePresenter {
    private SceneZigbeeModel mModel;
    private ISceneZigbeeView mView;
    private Activity mContext;

    /**
     * Content height bounds in dp, converted to pixels with DensityUtil before reaching the view.
     */
    private static final int MINHEIGHT = 215;
    private static final int MAXHEIGHT = 550;
    /**
     * A message with this code must carry a Result whose obj is a map with "sucTasks" and
     * "failTasks" lists.
     */
    public static final int WHAT_RETRY_FINISH = 2001;

    public SceneZigbeePresenter(Context context, ISceneZigbeeView sceneEditView){
        this.mContext = (Activity)context;
        this.mModel = new SceneZigbeeModel(context);
        this.mView = sceneEditView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case WHAT_RETRY_FINISH:
                Result result = (Result)msg.obj;
                Map<String,List<SceneTask>> map = (Map<String,List<SceneTask>> )result.getObj();
                List<SceneTask> sucTasks = map.get("sucTasks");
                List<SceneTask> failTasks = map.get("failTasks");
                mView.updateSceneTaskList(sucTasks,failTasks,mModel.getErrorCode());
                break;
        }
        // Every message is also passed to the base handler after this switch.
        return super.handleMessage(msg);
    }
    public void updateView(){
        // The extra must be present and hold both list keys, or the reads below fail.
        Map<String, Object> zigbeeTask = (Map<String, Object>) mContext.getIntent().getSerializableExtra("zigbeeTask");
        List<SceneTask> wrapperList = mModel.getData(zigbeeTask);
        int failedTaskSize = wrapperList.size();
        // Each task adds 40 dp. With 3 tasks, 119 + 120 = 239, which is above 215, so the size is
        // set to 239 and 120. With 12 tasks, 119 + 480 = 599, so the list shrinks by 49 to 431 and
        // the total is capped at 550. With 2 tasks the total is 199 and the layout is left
        // unchanged.
        int headHeight = 82 + 37;
        int listHeight = 40 * failedTaskSize;
        int tempHeight = headHeight + listHeight;
        //resize only above the minimum; cap the total at MAXHEIGHT and shrink the list by the excess
        if(tempHeight > MINHEIGHT){
            if(tempHeight > MAXHEIGHT){
                listHeight -= tempHeight - MAXHEIGHT;
                tempHeight = MAXHEIGHT;
            }
            mView.resetContentLayoutHeight(DensityUtil.dip2px(mContext, tempHeight),DensityUtil.dip2px(mContext, listHeight));
        }
        List<SceneTask> sucTasks = (List<SceneTask>) zigbeeTask.get("sucTasks");
        List<SceneTask> failTasks = (List<SceneTask>) zigbeeTask.get("failTasks");
        mView.updateSceneTaskList(sucTasks,failTasks,mModel.getErrorCode());
        // The fail button is hidden only when the initial failed list is empty.
        if(failTasks.isEmpty()){
            mView.hideFailButton();
        }
    }

    public void retryTask(){
        mModel.retryTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public List<SceneTask> getSucTasks() {
        return mModel.getSucTasks();
    }

    public List<SceneTask> getFailTasks() {
        return mModel.getFailTasks();
    }
}
