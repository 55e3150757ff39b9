/*
 * Abstract base for the scene-editing model. Subclasses supply the current scene bean and scene
 * map at construction. The methods read and change the scene being edited through the
 * SceneDataModelManager singleton, and send create, update and delete requests through
 * TuyaHomeSdk. Each asynchronous SDK callback reports back through resultSuccess or resultError
 * with an integer code; after a successful create or update, any geofence conditions are
 * registered with the geofence service looked up at call time. The ZigBee methods share mSucTasks
 * and mFailTasks, so zigbeeRetry resends whatever failures the last zigbeeValidate or
 * zigbeeAllDelete left behind.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.tuyamesh.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.map.AbsGeoFenceService;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.bean.ConditionReqBean;
import com.tuyasmart.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 具备基本功能的场景编辑 model
 */

public abstract class BaseSceneModel extends BaseModel implements  IBaseSceneModel{
    /**
     * Keys of the result map that the ZigBee callbacks pass to resultSuccess; zigbeeAllDelete
     * fills only the success and failure keys, never the error key.
     */
    public static final String KEY_TASK_SUC = "sucTasks";
    public static final String KEY_TASK_FAIL = "failTasks";
    public static final String KEY_TASK_ERROR = "errorCode";
    /**
     * updateScene replaces it with the server's version on success; getters and setters such as
     * getStickTop and setConditionType read or write it directly.
     */
    protected SmartSceneBean mCurSceneData;     // 当前场景数据
    protected Map<String,SmartSceneBean> mSceneMap ;
    protected SceneBusiness mBusiness;
    /**
     * Set by deleteTask, deleteCondition, updateScene and sceneHasEdit; nothing in this class sets
     * it back to false.
     */
    private boolean mHasEdit=false;             // 当前编辑后场景数据是否有变动
    protected boolean hasUpdateAction=false;    // 是否有动作更改
    /**
     * Outcome of the latest ZigBee local-scene run. These lists are cleared and refilled in place,
     * never reassigned, so the maps already passed to listeners keep pointing at the current
     * contents.
     */
    private List<SceneTask> mSucTasks=new ArrayList<>();
    private List<SceneTask> mFailTasks=new ArrayList<>();
    private StatService statService;
    /**
     * Returned as-is by getOldSceneTaskList; this class never adds to it.
     */
    protected List<SceneTask> mOldTasks=new ArrayList<>();
    /**
     * Replaced wholesale by addPreConditions; getPreConditions reads mCurSceneData instead of this
     * field.
     */
    protected List<PreCondition> preConditions = new ArrayList<>();

    /**
     * The two abstract factories run inside this super constructor, before the subclass's own
     * field initializers, so their implementations cannot rely on subclass fields. statService
     * stays null when no such service is registered, and its one use is guarded.
     */
    public BaseSceneModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        mCurSceneData =createSceneBean();
        mSceneMap= createSceneMap();
        mBusiness=new SceneBusiness();
    }

    protected abstract Map<String, SmartSceneBean> createSceneMap();

    protected abstract SmartSceneBean createSceneBean();


    @Override
    public void addPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    @Override
    public void updateAction() {
        hasUpdateAction=true;
    }
    @Override
    public boolean isUpdateAction() {
        return hasUpdateAction;
    }

    /**
     * Reads the actions of the scene in SceneDataModelManager, not mCurSceneData. A null action
     * list is replaced by a new empty list that is not attached to the bean, so adding to the
     * returned list then has no effect on the scene.
     */
    @Override
    public List<SceneTask> getTaskMenuList() {
        List<SceneTask> actions;
        actions=SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        return actions==null?new ArrayList<SceneTask>():actions;
    }

    /**
     * Sets both edit flags, then removes the task at adapterPosition from the scene whose id
     * matches mCurSceneData's id.
     */
    @Override
    public void deleteTask(SceneTask wapperBean,int adapterPosition) {
        updateAction();
        mHasEdit =true;
        SceneDataModelManager.getInstance().sceneTaskDelete(mCurSceneData.getId(),adapterPosition);
    }

    @Override
    public String getSceneImage() {
        return mCurSceneData.getBackground();
    }

    /**
     * 删除场景
     */
    @Override
    public void deleteScene() {
        // On success, each condition of the deleted scene goes through rmGeoFence, which ignores
        // non-geofence conditions, before 1104 is reported with mCurSceneData; an error reports
        // 1105 with the SDK's code and message.
        TuyaHomeSdk.newSceneInstance(mCurSceneData.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105,code,error);
            }
            @Override
            public void onSuccess() {
                if (mCurSceneData.getConditions()!=null&&!mCurSceneData.getConditions().isEmpty()){
                    for (SceneCondition condition : mCurSceneData.getConditions()) {
                        rmGeoFence(condition);
                    }
                }
                resultSuccess(1104, mCurSceneData);
            }

        });
    }

    /**
     * 删除推荐场景
     */
    @Override
    public void deleteRecommendScene() {
        // Long.valueOf throws NumberFormatException before any request is sent if the id is not
        // numeric. Results use the same 1104/1105 codes as deleteScene, but no geofences are
        // removed here.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(SceneUtil.getHomeId(), Long.valueOf(mCurSceneData.getId()), null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105,code,error);
            }
            @Override
            public void onSuccess() {
                resultSuccess(1104, mCurSceneData);
            }
        });
    }

    @Override
    public String getSceneName() {
        return (mCurSceneData.getName()==null?"":mCurSceneData.getName());
    }

    @Override
    public void createScene(final SmartSceneBean smartSceneBean) {
        // The bean's fields go to the SDK as separate arguments. On success the map gets the
        // server's version, listeners get 1102 with the raw SceneBean, a statistics event is
        // logged, and geofences are bound only when a condition is a geofence. An error reports
        // 1103.
        TuyaHomeSdk.getSceneManagerInstance().createScene(SceneUtil.getHomeId(), smartSceneBean.getName(), smartSceneBean.isTop(), smartSceneBean.getBackground(),
                smartSceneBean.getConditions(), smartSceneBean.getActions(), smartSceneBean.getPreConditions(), smartSceneBean.getMatchType(), new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(final SceneBean sceneBean) {
                        // The map is updated with a bean built from the SceneBean returned by the
                        // server, which the listeners also get.
                        SceneDataModelManager.getInstance().updateSceneBeanMap(new SmartSceneBean(sceneBean));
                        resultSuccess(1102,sceneBean);
                        // The statistics service may be absent, in which case no event is logged.
                        if (statService!=null){
                            statService.event("3dc882b1117ac292453db90538944c24");
                        }
                        if (SceneUtil.isContainGeoFencing(sceneBean.getConditions())){
                            geoFenceBind(sceneBean);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(1103,errorCode,errorMsg);
                    }
                });
    }

    /**
     * Adds one geofence for each condition of entity type 10. Nothing happens if the geofence
     * service isn't registered, and add failures are only logged.
     */
    public void geoFenceBind(SceneBean sceneBean) {
        AbsGeoFenceService absGeoFenceService= (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
        if (absGeoFenceService!=null){
            List<SceneCondition> conditions = sceneBean.getConditions();
            for (SceneCondition condition : conditions) {
                // 地理围栏条件
                if (condition.getEntityType()== 10){
                    // A failed cast or lookup for one condition is caught here, so the loop goes
                    // on to the next condition.
                    try{
                        String geoFenceId=condition.getEntityId();
                        String geoType="";
                        List<Object> expr = condition.getExpr();
                        if (expr!=null&&expr.size()>0){
                            // For an expression shaped like [[x, y, "enter"]], the first inner
                            // list has three elements, so geoType becomes "enter". A shorter or
                            // missing list leaves geoType empty, and the fence is then added in
                            // mode 2.
                            List<Object> o= (List<Object>) expr.get(0);
                            if (o!=null&&o.size()>2){
                                geoType= (String) o.get(2);
                            }
                        }
                        ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                        LocationInfo info=new LocationInfo();
                        // With no extra info or no center, the condition is skipped and no fence
                        // is added. Latitude and longitude must be Double values, or the cast
                        // throws into the catch below.
                        if (extraInfo!=null&&extraInfo.getCenter()!=null){
                            info.setLat((Double) extraInfo.getCenter().get("latitude"));
                            info.setLng((Double) extraInfo.getCenter().get("longitude"));
                            info.setAddress(extraInfo.getGeotitle());
                            info.setGeoFenceRadius(extraInfo.getRadius());
                            info.setGeoFenceId(geoFenceId);
                            // "enter" passes 1; any other geo type, including the empty default,
                            // passes 2. The condition's entity id becomes the fence id, which
                            // rmGeoFence later uses to remove it.
                            absGeoFenceService.addGeoFence(TextUtils.equals(geoType,"enter")?1:2, info, new OnTuyaGeoFenceStatusListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFail(Exception e) {
                                    L.e("GEOFENCE",e.getMessage());
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void saveRecommendScene(final SmartSceneBean smartSceneBean) {
        // Copies the edited bean field by field into a new SceneBean, as updateScene does, and
        // saves it as a recommended scene of the current home. Listeners get the copy with 1102,
        // or 1103 on error; the id must parse as a long.
        final SceneBean bean=new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        bean.setMatchType(smartSceneBean.getMatchType());
        bean.setBoundForPanel(smartSceneBean.isBoundForPanel());
        bean.setPreConditions(smartSceneBean.getPreConditions());
        bean.setNewLocalScene(smartSceneBean.isNewLocalScene());
        bean.setLocalLinkage(smartSceneBean.isLocalLinkage());
        bean.setStickyOnTop(smartSceneBean.isTop());
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneSave(SceneUtil.getHomeId(), Long.valueOf(bean.getId()), bean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1103,code,error);
            }
            @Override
            public void onSuccess() {
                resultSuccess(1102,bean);
            }
        });
        new SceneBusiness();

    }
    @Override
    public void updateScene(final SmartSceneBean smartSceneBean) {
        // Builds the same field-by-field copy as saveRecommendScene.
        final SceneBean bean=new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        bean.setMatchType(smartSceneBean.getMatchType());
        bean.setBoundForPanel(smartSceneBean.isBoundForPanel());
        bean.setPreConditions(smartSceneBean.getPreConditions());
        bean.setNewLocalScene(smartSceneBean.isNewLocalScene());
        bean.setLocalLinkage(smartSceneBean.isLocalLinkage());
        bean.setStickyOnTop(smartSceneBean.isTop());

        // Set before the request, so it stays true even when the modification fails.
        mHasEdit=true;
        // On success, the server's version replaces both the map entry and mCurSceneData,
        // listeners get 1106, and geofences are bound again when any condition is a geofence. An
        // error reports 1107.
        TuyaHomeSdk.newSceneInstance(bean.getId()).modifyScene(bean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean sceneBean) {
                SmartSceneBean smartSceneBean1=new SmartSceneBean(sceneBean);
                SceneDataModelManager.getInstance().updateSceneBeanMap(smartSceneBean1);
                resultSuccess(1106,smartSceneBean1);
                mCurSceneData = smartSceneBean1;
                if (SceneUtil.isContainGeoFencing(sceneBean.getConditions())){
                    geoFenceBind(sceneBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1107,errorCode,errorMsg);
            }
        });
    }

    @Override
    public List<SceneTask> getAllSceneTaskList() {
        return getTaskMenuList();
    }

    /**
     * 删除条件
     */
    @Override
    public void deleteCondition(SceneCondition wapperBean,int position) {
        // Removes from the scene's own condition list, ignoring positions at or past its end, but
        // removes the geofence of wapperBean either way. The caller must pass the condition that
        // sits at position, or the list and the fences drift apart.
        mHasEdit =true;
        List<SceneCondition> menuList=SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        if (menuList!=null&&menuList.size()>position){
            menuList.remove(position);
        }
        rmGeoFence(wapperBean);
    }

    /**
     * Acts only on geofence conditions (entity type 10); the fence is found by the condition's
     * entity id, the same id geoFenceBind registered.
     */
    private void rmGeoFence(SceneCondition wapperBean) {
        if (wapperBean==null||wapperBean.getEntityType()!=10){
            return;
        }
        AbsGeoFenceService absGeoFenceService= (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
        if (absGeoFenceService!=null){
            absGeoFenceService.removeGeoFence(wapperBean.getEntityId(), new OnTuyaGeoFenceStatusListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail(Exception e) {
                    L.e("GEOFENCE",e.getMessage());
                }
            });
        }

    }

    @Override
    public void sceneHasEdit() {
        mHasEdit=true;
    }


    @Override
    public List<PreCondition> getPreConditions() {
        return mCurSceneData.getPreConditions();
    }

    @Override
    public ArrayList<String> getDevIdByConditionReqBeans(List<ConditionReqBean> allSceneConditionList) {
        ArrayList<String> devIds;
        if (allSceneConditionList==null){
            devIds=null;
        }else{
            devIds=new ArrayList<>();
            for (ConditionReqBean conditionReqBean : allSceneConditionList) {
                if (conditionReqBean.getEntityType()==1) {
                    devIds.add(conditionReqBean.getEntityId());
                }

            }
        }
        return devIds;
    }

    @Override
    public ArrayList<String> getDevIdByTaskReqBeans(List<SceneTaskReqBean> allSceneConditionList) {
        ArrayList<String> devIds;
        if (allSceneConditionList==null){
            devIds=null;
        }else{
            devIds=new ArrayList<>();
            for (SceneTaskReqBean sceneTaskReqBean : allSceneConditionList) {
                devIds.add(sceneTaskReqBean.getEntityId());
            }
        }
        return devIds;
    }

    @Override
    public List<SceneCondition> getAllSceneConditionList() {
        return getConditionMenuList();
    }

    @Override
    public List<SceneCondition> getAllFaceConditions(String devId) {
        List<SceneCondition> allFaceCondtions=new ArrayList<>();
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        if (conditions!=null){
            for (SceneCondition condition : conditions) {
                if (condition.getEntityType()== 9){
                    if (condition.getEntityId().equals(devId)) {
                        allFaceCondtions.add(condition);
                    }
                }
            }
        }
        return allFaceCondtions;
    }

    @Override
    public SmartSceneBean getSceneBean() {
        return mCurSceneData;
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return mSceneMap;
    }

    @Override
    public List<SceneCondition> getConditionMenuList() {
        // Same fallback as getTaskMenuList: the empty list is detached, so adding to it doesn't
        // change the scene.
        List<SceneCondition> menuList=SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        return menuList==null?new ArrayList<SceneCondition>():menuList;
    }

    @Override
    public boolean hasEdit() {
        return mHasEdit;
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
        // A static call, so it affects the ZigBee manager that every zigbee method here reaches
        // through SceneZigbeeManager.
        SceneZigbeeManager.onDestroy();
    }

    @Override
    public boolean getStickTop() {
        return mCurSceneData.isTop();
    }

    @Override
    public void setStickTop(boolean isChecked) {
        mCurSceneData.setTop(isChecked);
    }

    @Override
    public int getConditionType() {
        return mCurSceneData.getMatchType();
    }

    @Override
    public void setConditionType(int matchType) {
        mCurSceneData.setMatchType(matchType);
    }

    @Override
    public List<SceneTask> getOldSceneTaskList() {
        return mOldTasks;
    }

    /**
     * @param addTasks 需要添加的任务
     * @param deleteTasks 需要删除的任务
     */
    @Override
    public void zigbeeValidate(final List<SceneTask> addTasks, final List<SceneTask> deleteTasks) {
        // Both lists are copied before SceneZigbeeManager.init, so the removeAll the callback
        // later runs on the caller's addTasks doesn't change what the manager got.
        List<SceneTask> add=new ArrayList<>();
        add.addAll(addTasks);
        List<SceneTask> delete=new ArrayList<>();
        delete.addAll(deleteTasks);
        SceneZigbeeManager.init(add,delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = SceneZigbeeManager.getTuyaZigBeeLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorCode) {
                Map<String,Object> map=new HashMap<>();
                //失败任务为未成功的添加任务，成功任务中去除删除任务
                addTasks.removeAll(list);
                list.removeAll(deleteTasks);
                // Example: add A and B and delete C; if the SDK reports [A, C], addTasks becomes
                // [B] and list becomes [A], so A is a success and B a failure. The caller's
                // addTasks list is changed by this.
                mSucTasks.clear();
                mFailTasks.clear();
                mSucTasks.addAll(list);
                mFailTasks.addAll(addTasks);
                String gwId="";
                String gid="";
                String sid="";
                // Takes the gateway id, gid and sid from the successful tasks' extra properties;
                // if several tasks have them, the last one wins, and the string "null" counts as
                // absent.
                for (SceneTask sceneTask : list) {
                    Map<String, Object> extraProperty = sceneTask.getExtraProperty();
                    if (extraProperty!=null){
                        String sucGwId = (String) extraProperty.get("gwId");
                        if (!TextUtils.isEmpty(sucGwId)&&!TextUtils.equals(sucGwId,"null")){
                            gwId=sucGwId;
                            gid= (String) extraProperty.get("gid");
                            sid= (String) extraProperty.get("sid");
                        }
                    }
                }
                // A successful task whose scene id is missing or incomplete, or has the gateway id
                // "null", gets the ids found above, but only if some gateway id was found.
                for (SceneTask task : list) {
                    if ((task.getSceneIdBean()==null||TextUtils.isEmpty(task.getSceneIdBean().getGwId()) ||TextUtils.isEmpty(task.getSceneIdBean().getGid())
                            ||TextUtils.isEmpty(task.getSceneIdBean().getSid())||TextUtils.equals(task.getSceneIdBean().getGwId(),"null"))&&!TextUtils.isEmpty(gwId)){
                        SceneIdBean idBean=new SceneIdBean();
                        idBean.setGwId(gwId);
                        idBean.setGid(gid);
                        idBean.setSid(sid);
                        task.setSceneId(idBean);
                    }
                }
                map.put(KEY_TASK_SUC,mSucTasks);
                map.put(KEY_TASK_FAIL,mFailTasks);
                map.put(KEY_TASK_ERROR,errorCode);
                // 1112 is reported only when nothing succeeded, nothing failed and no error codes
                // came back; any other outcome reports 1108.
                if (mSucTasks.isEmpty()&&mFailTasks.isEmpty()&&errorCode.isEmpty()){
                    resultSuccess(1112,map);
                }else{
                    resultSuccess(1108,map);
                }
            }
        });


    }

    @Override
    public void zigbeeAllDelete(final List<SceneTask> deleteTasks) {
        // Runs a configuration with no additions and reports 1110. Delete tasks the SDK does not
        // return are failures, the caller's deleteTasks list is reduced to them, and errorCode is
        // not put in the map.
        List<SceneTask> delete=new ArrayList<>();
        delete.addAll(deleteTasks);

        SceneZigbeeManager.init(new ArrayList<SceneTask>(),delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = SceneZigbeeManager.getTuyaZigBeeLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorCode) {
                Map<String,List<SceneTask>> map=new HashMap<>();
                deleteTasks.removeAll(list);
                mSucTasks.clear();
                mFailTasks.clear();
                mSucTasks.addAll(list);
                mFailTasks.addAll(deleteTasks);
                map.put(KEY_TASK_SUC,mSucTasks);
                map.put(KEY_TASK_FAIL,mFailTasks);
                resultSuccess(1110,map);
            }
        });
    }

    /**
     *
     * @param type 60 删除重试，其他添加重试
     */
    @Override
    public void zigbeeRetry(final int type) {
        // Resends a copy of the current failures. Tasks reported back move from mFailTasks to
        // mSucTasks without duplicates; for example, failures [B, D] and a reply of [D] leave [B]
        // failed and add D to the successes. Type 60 reports 1111; any other type reports 1109.
        List<SceneTask> fail=new ArrayList<>();
        fail.addAll(mFailTasks);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = SceneZigbeeManager.getTuyaZigBeeLocalScene();
        tuyaZigBeeLocalScene.retrySendCommandTask(fail, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorCode) {

                for (SceneTask sceneTask : list) {
                    if (!mSucTasks.contains(sceneTask)){
                        mSucTasks.add(sceneTask);
                    }
                }
                mFailTasks.removeAll(list);
                Map<String,Object> map=new HashMap<>();
                map.put(KEY_TASK_SUC,mSucTasks);
                map.put(KEY_TASK_FAIL,mFailTasks);
                map.put(KEY_TASK_ERROR,errorCode);
                if (type==60){
                    resultSuccess(1111,map);
                }else{
                    resultSuccess(1109,map);
                }

            }
        });
    }

    /**
     * 获取是否需要场景更新
     */
    @Override
    public boolean isNeedShowUpdate() {
        // This base version always answers false.
        return false;
    }

}
