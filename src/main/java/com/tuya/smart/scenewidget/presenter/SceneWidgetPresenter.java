/*
 * Presenter for a scene widget that loads the current family's scenes, keeps only those without
 * conditions, and shows them in a grid. It also runs a chosen scene: actions that locally online
 * ZigBee sub-devices can handle go to the local executor, and the scene id goes to the cloud
 * unless every action was local. Each run's state lives in the executor and executorTime maps, and
 * delayed handler posts move it through its steps. The constructor registers the device, family
 * and event-bus listeners, and onDestroy removes them along with any pending status posts.
 */
package com.tuya.smart.scenewidget.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scenewidget.SceneDataManager;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.scenewidget.utils.SceneUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.UIUpdateEvent;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SceneWidgetPresenter implements SceneContract.Presenter, UIUpdateEvent {
    private final static String TAG = "SceneWidgetPresenter";
    private SceneContract.View mView;
    private AbsFamilyService mFamilyService;
    private AbsDeviceService mDeviceService;
    /**
     * Maps a scene id to its current run state. A second run of a scene is refused while its entry
     * is EXECUTING, and updateStatus passes the whole map to SceneDataManager.
     */
    private HashMap<String, ExecuteStatus> executor;
    /**
     * Start time of each tracked run, stored just before the run begins. notifyResult uses it to
     * work out how long to wait before showing the result.
     */
    private HashMap<String, Long> executorTime;
    /**
     * Bound to the main looper, so the delayed status changes in notifyResult run on the UI
     * thread.
     */
    private Handler mHandler;

    /**
     * Once the current family is known, updates the title and makes sure the home details are
     * loaded. If no HomeBean is cached, it fetches the details first. getSceneList runs on both
     * success and error, so the list is always requested.
     */
    private OnCurrentFamilyGetter mGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long id, String name) {
            L.d(TAG, "onCurrentFamilyInfoGet() called with: id = [" + id + "], name = [" + name + "]");
            mView.updateTitle(name);
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(id).getHomeBean();
            if (homeBean == null) {
                TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        L.d(TAG, "onSuccess() called with: homeBean.getName() = [" + homeBean.getName() + "]");
                        getSceneList();
                    }

                    @Override
                    public void onError(String s, String s1) {
                        getSceneList();
                    }
                });
            } else {
                getSceneList();
            }

        }

    };
    /**
     * Only device removal and group dissolution reload the scene list, since both can affect scene
     * actions. The other callbacks are ignored.
     */
    private OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDeviceAdd(String devId) {

        }

        @Override
        public void onDeviceRemoved(String devId) {
            L.d(TAG, "onDeviceRemoved() called with: devId = [" + devId + "]");
            dataUpdate();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            L.d(TAG, "onGroupDissolved() called with: groupId = [" + groupId + "]");
            dataUpdate();
        }

        @Override
        public void onGroupNameChanged(long groupId, String newName) {

        }

        @Override
        public void onDeviceNameChanged(String devId, String newName) {

        }

        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groupBeans) {

        }

        @Override
        public void onShareFamilyRemoved() {

        }
    };
    /**
     * A switch to family id 0 is treated the same as having no family and shows the no-home state.
     * Renaming the current family reloads the list.
     */
    private OnFamilyChangeObserver observer = new OnFamilyChangeExObserver() {
        @Override
        public void onNotifyNoneFamily() {
            mView.noHome();
        }

        @Override
        public void onCurrentFamilyRemoved(long familyId, String familyName, boolean isAdminRole) {

        }

        @Override
        public void onCurrentFamilyNameChanged(String familyName) {
            dataUpdate();
        }

        @Override
        public void onFamilyShift(long familyId, String familyName) {
            L.d(TAG, "onFamilyShift() called with: familyId = [" + familyId + "], familyName = [" + familyName + "]");
            if (familyId == 0L) {
                mView.noHome();
            } else {
                dataUpdate();
            }
        }

    };


    /**
     * Looked up again on every requestSceneList call through the service manager rather than
     * reusing mFamilyService.
     */
    private AbsFamilyService mServiceByInterface;

    /**
     * Either service lookup may return null, and then its listener is never registered. The
     * event-bus registration lets onEventMainThread trigger reloads.
     */
    public SceneWidgetPresenter(Context context, SceneContract.View view) {
        mView = view;
        mView.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
        executor = new HashMap<>();
        executorTime = new HashMap<>();
        mHandler = new Handler(Looper.getMainLooper());
        mDeviceService = (AbsDeviceService) MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        mFamilyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (mDeviceService != null)
            mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);

        if (mFamilyService != null)
            mFamilyService.registerFamilyShiftObserver(observer);
    }

    /**
     * Family renames and shifts, device removals and UI update events all lead here and reload
     * through requestSceneList.
     */
    private void dataUpdate() {
        requestSceneList();
    }

    @Override
    public void requestSceneList() {
        mServiceByInterface = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (mServiceByInterface != null) {
            mServiceByInterface.requestCurrentFamilyInfo(mGetter);
        }
    }

    /**
     * Any UIUpdateEventModel posted on the event bus causes a full reload.
     */
    @Override
    public void onEventMainThread(UIUpdateEventModel bean) {
        dataUpdate();
    }


    public void getSceneList() {

        // A home id of 0 or a missing scene manager shows the no-home state instead of querying.
        if (SceneUtils.getHomeId() == 0 || TuyaHomeSdk.getSceneManagerInstance() == null) {
            mView.noHome();
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(SceneUtils.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> sceneBeans) {
                if (sceneBeans == null) {
                    sceneBeans = new ArrayList<>();
                }

                List<WidgetItemBean> beans = new ArrayList<>(sceneBeans.size());
                for (SceneBean bean : sceneBeans) {
                    // Scenes with one or more conditions are skipped, so only condition-free
                    // scenes reach the grid. For example, if 3 scenes come back and one has a
                    // condition, 2 items are shown.
                    if (bean.getConditions() != null && bean.getConditions().size() != 0) {
                        continue;
                    }
                    WidgetItemBean item = new WidgetItemBean();
                    item.setName(bean.getName());
                    item.setId(bean.getId());
                    item.setIconUrl(bean.getBackground());
                    // Every shown item is marked as switched on and online, whatever the device
                    // state.
                    item.setSwitchOn(true);
                    item.setOnline(true);
                    item.setActions(bean.getActions());
                    beans.add(item);
                }
                mView.updateGridView(beans);
            }

            // Errors are ignored, so the grid keeps whatever it showed before.
            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

    }

    @Override
    public void operateOpenScene(ShortcutCommandBean bean) {
        operateScene(bean.getId());
    }


    /**
     * The scene's actions come from the cached widget item in SceneDataManager, not from the SDK.
     * An unknown id leaves an empty action list.
     */
    private void operateScene(final String sceneId) {
        List<SceneTask> zigbeeTask = new ArrayList<>();
        List<WidgetItemBean> beanList = SceneDataManager.getInstance().getData();
        WidgetItemBean bean = null;
        for (WidgetItemBean temp : beanList) {
            if (TextUtils.equals(temp.getId(), sceneId)) {
                bean = temp;
                break;
            }
        }


        List<SceneTask> actions = null;
        if (bean != null && bean.getActions() != null) {
            // The actions are copied so that removeAll below does not change the cached item's
            // list.
            actions = new ArrayList<>(bean.getActions());
        }

        if (actions == null) {
            actions = new ArrayList<>();
        }

        for (SceneTask task : actions) {
            String devId = task.getEntityId();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // A task runs locally only if its entity is a known ZigBee sub-device that is locally
            // online and SceneUtils accepts it as a local task.
            if (dev != null && dev.isZigBeeSubDev() && dev.getIsLocalOnline() && SceneUtils.isLocalSceneTask(task)) {
                zigbeeTask.add(task);
            }
        }

        // After this step, actions holds only the tasks that need the cloud.
        actions.removeAll(zigbeeTask);

        boolean onlyLocal = false;
        // Example: with 3 actions of which 2 are local, onlyLocal is false, so the 2 run locally
        // and the cloud runs the scene by id. With no actions at all, onlyLocal is also false and
        // the cloud path is taken.
        if (!zigbeeTask.isEmpty() && actions.isEmpty()) {
            onlyLocal = true;
        }

        // Called even when zigbeeTask is empty, and always before the cloud request.
        executeLocalScene(sceneId, onlyLocal, zigbeeTask);

        if (!onlyLocal) {
            executeScene(sceneId);
        }


    }

    /**
     * Tracks status only when onlyLocal is true. Otherwise executeScene owns the status, and the
     * local result is only logged.
     */
    private void executeLocalScene(final String sceneId, final boolean onlyLocal, List<SceneTask> tasks) {
        L.d(TAG, "executeLocalScene() called with: sceneId = [" + sceneId + "], tasks = [" + tasks + "]");
        if (onlyLocal) {
            ExecuteStatus status = executor.get(sceneId);
            // Refuses a second local run of the same scene while the first is still marked
            // EXECUTING.
            if (status != null && status == ExecuteStatus.EXECUTING) {
                L.e(TAG, "operateOpenScene: already executing");
                return;
            }
            executor.put(sceneId, ExecuteStatus.EXECUTING);
            executorTime.put(sceneId, System.currentTimeMillis());
            updateStatus();
        }
        // Created with two empty lists and given only the filtered tasks to run.
        TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(new ArrayList<>(), new ArrayList<>()).executeLocalScene(tasks, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee", "exe local net zigbee error" + code + ":" + error);
                if (onlyLocal) {
                    notifyResult(sceneId, false);
                }
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee", "exe local net zigbee suc");
                if (onlyLocal) {
                    notifyResult(sceneId, true);
                }

            }
        });
    }

    /**
     * Refuses to start while the scene is EXECUTING. Otherwise it records the start time and shows
     * the executing state before sending the request.
     */
    private void executeScene(final String sceneId) {
        ExecuteStatus status = executor.get(sceneId);
        if (status != null && status == ExecuteStatus.EXECUTING) {
            L.e(TAG, "operateOpenScene: already executing");
            return;
        }
        executor.put(sceneId, ExecuteStatus.EXECUTING);
        executorTime.put(sceneId, System.currentTimeMillis());
        updateStatus();
        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                L.d(TAG, "onError() called with: s = [" + s + "], s1 = [" + s1 + "]");
                notifyResult(sceneId, false);
            }


            @Override
            public void onSuccess() {
                L.d(TAG, "onSuccess() called");
                notifyResult(sceneId, true);
            }
        });
    }

    /**
     * executorTime must already hold id; both run paths store it before their request. Example: a
     * run that started at 0 ms and answered at 300 ms gives delta 700, so the result appears at
     * 1000 ms. An answer at 1500 ms gives -500, which is posted with 0 delay.
     */
    private void notifyResult(String id, boolean isSuccess) {
        // keep the executing state visible for at least one second, then show the result for one second
        long delta = 1000L - (System.currentTimeMillis() - executorTime.get(id));
        L.i(TAG, "notifyResult: delta = " + delta);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.put(id, isSuccess ? ExecuteStatus.EXECUTED : ExecuteStatus.EXECUTE_FAIL);
                updateStatus();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets to NORMAL only if no new run has started during the second that
                        // the result was shown, so a fresh EXECUTING state is not overwritten.
                        if (executor.get(id) != ExecuteStatus.EXECUTING) {
                            executor.put(id, ExecuteStatus.NORMAL);
                            updateStatus();
                        }
                    }
                }, 1000L);
            }
        }, delta > 0 ? delta : 0);
    }


    /**
     * Pushes the whole status map to the shared data manager before asking the view to redraw, so
     * the view reads the new states.
     */
    private void updateStatus() {
        SceneDataManager.getInstance().updateExecuteStatus(executor);
        mView.updateExecuteStatus();
    }


    /**
     * Re-registers the listeners on login and unregisters them on logout. The event-bus
     * registration is not touched.
     */
    @Override
    public void onAccountChanged() {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            if (mDeviceService != null)
                mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
            if (mFamilyService != null)
                mFamilyService.registerFamilyShiftObserver(observer);
        } else {
            if (mDeviceService != null)
                mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
            if (mFamilyService != null)
                mFamilyService.unRegisterFamilyShiftObserver(observer);
        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (mDeviceService != null)
            mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
        if (mFamilyService != null)
            mFamilyService.unRegisterFamilyShiftObserver(observer);
        // Drops the pending status posts so that none of them update the view after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A run goes from EXECUTING to EXECUTED or EXECUTE_FAIL after at least one second, then back
     * to NORMAL one second later.
     */
    public enum ExecuteStatus {
        EXECUTING,
        EXECUTED,
        EXECUTE_FAIL,
        NORMAL
    }
}
