/*
 * Loads the current home's scene list and runs scene actions for a list screen. Outcomes reach the
 * presenter through BaseModel's resultSuccess/resultError codes, or through handler messages sent
 * directly in delete. requestSceneList finds the family service; once the current family is known
 * it makes sure the home detail is loaded, then asks SceneDataModelManager for scenes. Enable and
 * disable requests go to the SDK, and on success they patch the enabled flag in
 * SceneDataModelManager's cached beans and add or remove geofences for location conditions. Each
 * Zigbee method re-initialises SceneZigbeeManager before use, and onDestroy cancels the family
 * request and tears down the scene and Zigbee managers.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.map.AbsGeoFenceService;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageUtils;

public class SceneListModel extends BaseModel implements ISceneListModel {

    private static final String TAG = "SceneListModel";

    /**
     * Keyed by scene id, as updateSceneList looks it up. getSceneMap returns this same map rather
     * than a copy, so callers and this model share one instance.
     */
    private Map<String, SmartSceneBean> mSceneMap = new HashMap<>();
    /**
     * Holds the background list from the last successful requestDefaultBgs. It stays at its
     * previous value, empty at first, when the request fails.
     */
    private ArrayList<String> mDefaultBgs = new ArrayList<>();
    private boolean hasTop = false;
    /**
     * Stays null until requestSceneList runs. onDestroy needs it to cancel the pending family
     * request registered with mGetter.
     */
    private AbsFamilyService mServiceByInterface;

    /**
     * Receives the current family id. From there it always ends in getSceneList, whether or not
     * the home detail had to be fetched first.
     */
    private OnCurrentFamilyGetter mGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(final long id, String name) {
            // A null bean means this home's detail is not loaded yet, so getHomeDetail is called
            // before the scene list is requested.
            HomeBean homeBean =  TuyaHomeSdk.newHomeInstance(id).getHomeBean();
            if (null == homeBean) {
                TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        getSceneList();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The list is requested even when loading the home detail fails, so the
                        // screen still gets a 1235 or 1234 result from getSceneList.
                        getSceneList();
                    }
                });
            } else {
                getSceneList();
            }
        }
    };

    /**
     * Source for getSceneMenuList and deleteCache. Menu beans are built from this list, not from
     * mSceneMap.
     */
    private ArrayList<SmartSceneBean> mSceneData = new ArrayList<>();
    public SceneListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        // Checking the service for null covers onDestroy being called without a prior
        // requestSceneList, when no family request was registered.
        if (mGetter != null && mServiceByInterface != null) {
            mServiceByInterface.cancelRequestCurrentFamilyInfo(mGetter);
        }

        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
        SceneZigbeeManager.onDestroy();
    }

    @Override
    public void requestDefaultBgs() {
        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> response) {
                // The field is stored before notifying, so a listener that calls getDefaultBgs
                // while handling 20005 sees the new list.
                mDefaultBgs = response;
                resultSuccess(20005, response);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public ArrayList<String> getDefaultBgs() {
        return mDefaultBgs;
    }

    @Override
    public void requestSceneList() {
        // Looked up on every call. The result is kept so onDestroy can cancel the request made
        // with mGetter.
        mServiceByInterface = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(
                AbsFamilyService.class.getName());
        if (mServiceByInterface != null) {
            mServiceByInterface.requestCurrentFamilyInfo(mGetter);
        }

    }

    private void getSceneList() {
        // The manual and smart lists are not passed on. Success posts code 1235 with a placeholder
        // object; failure posts 1234 with the SDK's code and message.
        SceneDataModelManager.getInstance().getSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                resultSuccess(1235, new Object());
            }

            @Override
            public void onError(String code, String error) {
                resultError(1234, code, error);
            }
        });
    }

    @Override
    public List<SceneMenuBean> getSceneMenuList() {
        List<SceneMenuBean> menuList = new ArrayList<>();

        // Builds one menu bean per entry in mSceneData, keeping its order. The location mode is
        // fixed at 1, and the icon and subtitle come from the two helpers below.
        for (SmartSceneBean sceneReqBean : mSceneData) {
            SceneMenuBean menuBean = new SceneMenuBean();
            menuBean.setName(sceneReqBean.getName());
            menuBean.setLocationMode(1);
            menuBean.setCode(sceneReqBean.getCode());
            menuBean.setId(sceneReqBean.getId());
            setResId(menuBean, sceneReqBean);
            setSceneSubTitle(menuBean, sceneReqBean);
            menuList.add(menuBean);
        }

        return menuList;
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return mSceneMap;
    }

    private void setResId(SceneMenuBean menuBean, SmartSceneBean sceneReqBean) {
        // A scene with an empty code gets the built-in custom drawable. Otherwise only the remote
        // display icon is set, and no resource id.
        if (TextUtils.isEmpty(sceneReqBean.getCode())) {
            menuBean.setSceneResId(R.drawable.scene_custom);
        } else {
            menuBean.setDisplayIcon(sceneReqBean.getDisplayIcon());
        }
    }

    @Override
    public List<SceneMenuBean> getErrorSceneList() {
        return null;
    }

    /**
     * Action devices decide "removed"; both action and condition devices can mark "offline".
     * Example: actions on device A (online) and B (unknown), and a condition on offline device C.
     * A clears mIsAllRemove and C sets mIsOffLine, so the subtitle is the device-error text. A
     * scene with null or empty actions keeps mIsAllRemove true and gets the device-null text, even
     * when a condition device is offline, because that case is checked first.
     */
    private void setSceneSubTitle(SceneMenuBean menuBean, SmartSceneBean sceneReqBean) {
        boolean mIsOffLine = false;
        boolean mIsAllRemove = true;
        List<SceneTask> actions = sceneReqBean.getActions();
        if (actions != null) {
            for (SceneTask sceneTaskReqBean : actions) {
                // An entity id with no matching device bean counts as removed. Only devices that
                // resolve can clear mIsAllRemove.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTaskReqBean.getEntityId());
                if (deviceBean != null) {
                    mIsAllRemove = false;
                    if (!deviceBean.getIsOnline()) {
                        mIsOffLine = true;
                    }
                }
            }
        }
        List<SceneCondition> conditions = sceneReqBean.getConditions();
        if (conditions != null) {
            for (SceneCondition reqBean : conditions) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(reqBean.getEntityId());
                if (deviceBean != null && !deviceBean.getIsOnline()) {
                    mIsOffLine = true;
                }
            }
        }

        // Scenes with an empty id get no subtitle or colour, whatever their devices' state.
        if (!TextUtils.isEmpty(sceneReqBean.getId())) {
            if (mIsAllRemove) {
                menuBean.setSubTitle(mContext.getString(R.string.ty_smart_scene_device_null));
                menuBean.setDescribeColor(Color.parseColor("#FF4A37"));
            } else if (mIsOffLine) {
                menuBean.setSubTitle(mContext.getString(R.string.ty_smart_scene_device_error));
                menuBean.setDescribeColor(Color.parseColor("#FF4A37"));
            }
        }
    }


    @Override
    public SmartSceneBean getSceneInfo(SceneMenuBean bean) {
        // Always reads a fresh bean by id from SceneDataModelManager instead of mSceneData, so
        // canSceneExecute reflects that manager's cache.
        return SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
    }

    /**
     * -1 场景或动作为空  0 可执行  1 设备离线  2 设备被删除  3 其他
     */
    public static int analisysSceneCanExecute(SmartSceneBean info) {
        // -1 is returned only for a null scene or null actions. A non-null but empty action list
        // skips the loop with every flag false and ends as 3.
        int statu = -1;
        if (info == null || info.getActions() == null)
            return statu;
        boolean hasOffline = false;
        boolean hasRemove = false;
        boolean hasOk = false;
        for (SceneTask taskBean : info.getActions()) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskBean.getEntityId());
            String entityId =  taskBean.getActionExecutor();
            // These executors do not act on a single device, so they count as executable whatever
            // the device lookup returned.
            if(TextUtils.equals(entityId,  "ruleEnable") || TextUtils.equals(entityId,  "ruleDisable") || TextUtils.equals(entityId, "deviceGroupDpIssue")) {
                hasOk = true;
                continue;
            }
            if (deviceBean == null) {
                hasRemove = true;
            } else if (deviceBean.getIsOnline()) {
                hasOk = true;
            } else {
                hasOffline = true;
            }
        }

        // Any executable action wins. For example, one online device plus one removed device gives
        // 0. Offline plus removed with nothing executable gives 3, only offline gives 1, and only
        // removed gives 2.
        if (hasOk) {
            statu = 0;
        } else if (hasOffline) {
            if (hasRemove) {
                statu = 3;
            } else {
                statu = 1;
            }
        } else if (hasRemove) {
            statu = 2;
        } else {
            statu = 3;
        }
        return statu;
    }


    @Override
    public int canSceneExecute(SceneMenuBean bean) {
        SmartSceneBean info = getSceneInfo(bean);
        return analisysSceneCanExecute(info);
    }

    @Override
    public void execute(SceneMenuBean bean) {
        // Only failure is reported, as 1236. A successful run sends nothing back to the presenter.
        TuyaHomeSdk.newSceneInstance(bean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1236, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public boolean hasTopScene() {
        return hasTop;
    }

    @Override
    public void executeRecommend(SceneMenuBean bean) {
        // The menu id is parsed as a long, so a non-numeric id throws NumberFormatException before
        // any request is sent. The home id comes from SceneUtil, and failure shares code 1236 with
        // execute.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneTrigger(SceneUtil.getHomeId(), Long.valueOf(bean.getId()), null, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1236, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {

            }
        });
    }


    @Override
    public void executeLocalZigbee(List<SceneTask> tasks) {
        // The Zigbee manager is initialised with two empty task lists just before its local scene
        // object is used. Results here are only logged and never reach the presenter.
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), new ArrayList<SceneTask>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeLocalScene(tasks, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee", "exe local net zigbee error" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee", "exe local net zigbee suc");
            }
        });
    }

    @Override
    public void executeLocalZigbeeNew(String devId, String ruleId) {
        // Same setup as executeLocalZigbee, but the scene is addressed by device id and rule id
        // instead of a task list. Results are only logged.
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), new ArrayList<SceneTask>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeNewLocalScene(devId, ruleId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee error:" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee suc");
            }
        });
    }

    @Override
    public void executeSceneOnline(String gwId, String ruleId) {
        // Runs the rule through the gateway id with the same empty-list initialisation first.
        // Outcome is only logged.
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), new ArrayList<SceneTask>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeSceneOnline(gwId, ruleId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee error:" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee suc");
            }
        });
    }


    @Override
    public void deleteCache(String delId) {
        // Removing inside a for-each works only because the loop breaks right after. Without the
        // break, the next iteration would throw ConcurrentModificationException. Only the first
        // matching id is removed.
        for (SmartSceneBean sceneReqBean : mSceneData) {
            if (TextUtils.equals(sceneReqBean.getId(), delId)) {
                mSceneData.remove(sceneReqBean);
                break;
            }
        }
    }

    @Override
    public void delete(final SceneMenuBean bean) {
        final String delId = bean.getId();
        L.d(TAG, delId);
        // Results go straight to mHandler: 1238 on error, and 1239 carrying the deleted bean on
        // success. The cache entry is dropped before the success message is sent, so receivers see
        // the list without it.
        TuyaHomeSdk.newSceneInstance(delId).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {

                mHandler.sendMessage(MessageUtils.buildErrorMessage(1238, code, error));
            }

            @Override
            public void onSuccess() {
                deleteCache(delId);
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(1239, bean));
            }
        });
        // onDestroy is called on a separately created scene instance right after the request is
        // issued, not on the instance whose callback is pending.
        TuyaHomeSdk.newSceneInstance(delId).onDestroy();
    }


    @Override
    public void updateSmartEnable(final SmartSceneBean smartSceneBean) {

        // Copies the fields into a SceneBean. The caller must already have set the desired enabled
        // state on smartSceneBean, because that flag picks enable or disable.
        SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());

        if (bean.isEnabled()) {
            TuyaHomeSdk.newSceneInstance(bean.getId()).enableScene(bean.getId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Failure is reported through resultSuccess with code 20003 and a map holding
                    // the error message under "error", not through resultError.
                    Map<String, String> params = new HashMap<>();
                    params.put("error", error);
                    resultSuccess(20003, params);
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                            smartData.setEnabled(true);
                            break;
                        }
                    }
                    // Geofences are registered only after the server confirms the enable, once for
                    // each condition. addGeoFence skips conditions that are not location ones.
                    if (smartSceneBean.conditions != null && !smartSceneBean.conditions.isEmpty()) {
                        for (SceneCondition c : smartSceneBean.conditions) {
                            addGeoFence(c);
                        }
                    }
                    SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(smartSceneBean.getId()).setEnabled(true);
                    L.i("SCENELISTMODEL", "scene");
                    resultSuccess(20002, "");
                }
            });
        } else {
            // The conditions are read before the asynchronous call, so the callback removes fences
            // for the conditions the scene had when disable was requested.
            final List<SceneCondition> conditions = bean.getConditions();
            TuyaHomeSdk.newSceneInstance(bean.getId()).disableScene(bean.getId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Map<String, String> params = new HashMap<>();
                    params.put("error", error);
                    resultSuccess(20003, params);
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                            smartData.setEnabled(false);
                            break;
                        }
                    }
                    if (conditions != null && !conditions.isEmpty()) {
                        for (SceneCondition c : conditions) {
                            rmGeoFence(c);
                        }
                    }
                    // As on the enable path, the flag is also set on the bean found by id. Then
                    // 20002 is posted with an empty string.
                    SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(smartSceneBean.getId()).setEnabled(false);
                    L.i("SCENELISTMODEL", "scene");
                    resultSuccess(20002, "");
                }
            });
        }

    }

    private void addGeoFence(SceneCondition condition) {
        // Only conditions with entity type 10 are treated as geofences, and nothing happens when
        // no geofence service is registered.
        if (condition != null && condition.getEntityType() == 10) {
            AbsGeoFenceService absGeoFenceService = (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(
                    AbsGeoFenceService .class.getName());
            if (absGeoFenceService != null){
                try {
                    String geoFenceId = condition.getEntityId();
                    String geoType = "";
                    // expr's first element is read as a list whose third item is the trigger type.
                    // A shorter list, or none, leaves geoType empty, which later maps to 2
                    // (leave). Wrong element types throw ClassCastException, and the catch below
                    // swallows it.
                    List<Object> expr = condition.getExpr();
                    if (expr != null && expr.size() > 0) {
                        List<Object> o = (List<Object>) expr.get(0);
                        if (o != null && o.size() > 2) {
                            geoType = (String) o.get(2);
                        }
                    }
                    ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                    LocationInfo info = new LocationInfo();
                    // Without a centre point no fence is added. The condition's entity id becomes
                    // the fence id, which rmGeoFence reuses to remove it.
                    if (extraInfo != null && extraInfo.getCenter() != null) {
                        info.setLat(extraInfo.getCenter().get("latitude"));
                        info.setLng(extraInfo.getCenter().get("longitude"));
                        info.setAddress(extraInfo.getGeotitle());
                        info.setGeoFenceRadius(extraInfo.getRadius());
                        info.setGeoFenceId(geoFenceId);
                        // 1: enter, 2: leave
                        absGeoFenceService.addGeoFence(TextUtils.equals(geoType, "enter") ? 1 : 2, info, new OnTuyaGeoFenceStatusListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFail(Exception e) {
                                L.e("GEOFENCE", e.getMessage());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void rmGeoFence(SceneCondition wapperBean) {
        // Mirrors addGeoFence's filter: only entity type 10, and only when the geofence service
        // exists. Removal needs nothing but the entity id.
        if (wapperBean != null && wapperBean.getEntityType() == 10) {
            AbsGeoFenceService absGeoFenceService = (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(
                    AbsGeoFenceService .class.getName());
            if (absGeoFenceService != null){
                absGeoFenceService.removeGeoFence(wapperBean.getEntityId(), new OnTuyaGeoFenceStatusListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(Exception e) {
                        com.tuya.sdk.tuyamesh.utils.L.e("GEOFENCE", e.getMessage());
                    }
                });
            }
        }
    }

    @Override
    public void updateSceneList(final String entityId, boolean isEnable) {

        // The bean in mSceneMap changes immediately, before the server answers. SDK errors are
        // ignored, so only a success reaches updateSceneSuc. Unknown ids do nothing.
        if (mSceneMap != null) {
            SmartSceneBean smartSceneBean = mSceneMap.get(entityId);
            if (smartSceneBean != null) {
                smartSceneBean.setEnabled(isEnable);
                if (isEnable) {
                    TuyaHomeSdk.newSceneInstance(entityId).enableScene(entityId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {
                            updateSceneSuc(entityId, true);
                        }
                    });
                } else {
                    TuyaHomeSdk.newSceneInstance(entityId).disableScene(entityId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {
                            updateSceneSuc(entityId, false);
                        }
                    });
                }

            }
        }
    }


    /**
     * Updates the first cached bean in SceneDataModelManager with this id, then posts 1235, the
     * same code getSceneList uses after loading the list.
     */
    private void updateSceneSuc(String entityId, boolean isEnable) {
        for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
            SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
            if (TextUtils.equals(smartData.getId(), entityId)) {
                smartData.setEnabled(isEnable);
                break;
            }
        }

        resultSuccess(1235, new Object());
    }
}
