/*
 * Turns selected manual or smart scenes into scene tasks that run, enable or disable those scenes,
 * then stores them in the scene being edited. The view lists beans from the shared scene data
 * manager, and choose converts and saves them. setSceneId must be called before choose, because
 * the constructor does not read a scene id.
 */
package com.tuya.smart.scene.action.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSmartPresenter extends BasePresenter{
    private IChooseSmartView mView;
    private String mSceneId;
    public ChooseSmartPresenter(Context context ,IChooseSmartView view) {
        mView = view;
    }
    public void setSceneId(String sceneId){
        mSceneId = sceneId;
    }
    /**
     * Type 0 lists manual scenes; any other value lists smart scenes.
     */
    public List<SmartSceneBean> getSmartList(int type){
        return type==0?SceneDataModelManager.getInstance().getManualSceneBeans():SceneDataModelManager.getInstance().getSmartSceneBeans();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    /**
     * Each bean becomes a dp task keyed by the scene's id, with the map {"-1":"-1"} standing in
     * for dp values and no executor properties. A scene with conditions gets ruleEnable or
     * ruleDisable, following its current enabled flag; a scene without conditions gets
     * ruleTrigger. For example, an enabled scene with two conditions maps to ruleEnable.
     */
    public void choose(List<SmartSceneBean> list,boolean isEdit,int type){
        List<SceneTask> tasks = new ArrayList<>();
        for(SmartSceneBean smartSceneBean:list){
            HashMap<String, Object> task = new HashMap<>();
            task.put("-1", "-1");
            SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(smartSceneBean.getId(), task);
            sceneTask.setExecutorProperty(null);
            sceneTask.setDevIcon(smartSceneBean.getBackground());
            sceneTask.setEntityId(smartSceneBean.getId());
            sceneTask.setEntityName(smartSceneBean.getName());
            if (smartSceneBean.getConditions()!=null && smartSceneBean.getConditions().size()>0){
                sceneTask.setActionExecutor(smartSceneBean.isEnabled()?"ruleEnable":"ruleDisable");
            }else{
                sceneTask.setActionExecutor("ruleTrigger");
            }
            tasks.add(sceneTask);
        }
        // Type 1 is saved with mode 2 and every other type with mode 3. Refresh and close events
        // are then sent before this screen finishes.
        SceneDataModelManager.getInstance().multiTaskUpdate(mSceneId, tasks,type==1?2:3);
        SceneEventSender.updateSceneTask(-1);
        SceneEventSender.closeBeforeActivity();
        mView.finishActivity();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
