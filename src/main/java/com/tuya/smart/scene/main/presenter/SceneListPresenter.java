/*
 * Drives the scene list screen: it turns view actions into model calls, and it turns model
 * results, which arrive as Handler messages, into view updates and event-bus broadcasts. Several
 * sources trigger a list reload: SDK smart-update callbacks gated by a static start flag, device
 * removal, group dissolution, family switches, and refresh, modify or edit-result events from the
 * event bus. Running a scene splits its actions into push or voice tasks to hide, locally
 * reachable Zigbee tasks and the rest. It sends each group to a gateway, to LAN or mesh commands,
 * or to the model, and then puts the full action list back. The constructor registers listeners
 * and the event bus and creates a command timer; onDestroy releases all of these, so it must be
 * the last call on an instance.
 */
package com.tuya.smart.scene.main.presenter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.FragmentUpdateDataEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneListUpdateEvent;
import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.NetUtils;
import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneAddChooseActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.scene.main.model.SceneListModel;
import com.tuya.smart.scene.main.model.SceneListUpdateModel;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.SceneListModifyEvent;
import com.tuyasmart.stencil.event.SceneRefreshEvent;
import com.tuyasmart.stencil.event.UIUpdateEvent;
import com.tuyasmart.stencil.event.type.MainSceneViewUpdateModel;
import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;
import com.tuyasmart.stencil.event.type.SceneRefreshModel;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityJumper;
import unnamed.CountryUtils2;

/**
 * The five event interfaces only receive callbacks after the constructor registers this instance
 * on the SDK event bus, and they stop once onDestroy unregisters it.
 */
public class SceneListPresenter extends BasePresenter implements FragmentUpdateDataEvent, SceneListUpdateEvent, SceneListModifyEvent, SceneRefreshEvent, UIUpdateEvent {


    /**
     * The constructor builds the model with this presenter's mHandler, so every asynchronous model
     * result comes back through handleMessage on that handler.
     */
    protected ISceneListModel mModel;
    protected ISceneListView mView;
    private final Activity mActivity;
    /**
     * These are the msg.what codes that handleMessage dispatches on; failure messages must carry a
     * Result in msg.obj because its error text is read without a null check.
     */
    public static final int MSG_GET_SCENE_LIST_FAIL = 1234;
    public static final int MSG_GET_SCENE_LIST_SUCC = 1235;
    public static final int MSG_SCENE_EXECUTE_FAIL = 1236;
    public static final int MSG_SCENE_EXECUTE_SUCC = 1237;
    public static final int MSG_SCENE_DELETE_FAIL = 1238;
    public static final int MSG_SCENE_DELETE_SUCC = 1239;
    /**
     * Only the update-fail and default-background codes are handled here; WHAT_UPDATE_SCENE_SUC
     * and any other code fall through to the superclass handler.
     */
    public static final int WHAT_UPDATE_SCENE_SUC = 20002;
    public static final int WHAT_UPDATE_SCENE_FAIL = 20003;
    public static final int WHAT_GET_DEFAULT_BG_SUC = 20005;
    /**
     * This list is static, so every presenter instance shares it: each default-background result
     * appends to it, setDefualtBgs replaces it, and any instance's onDestroy clears it.
     */
    public static ArrayList<String> defualtBgs = new ArrayList<String>();

    public final static String EXTRA_DEFAULT_BG = "defaultBg";

    public static final int EVENT_SCENE_DATA_MANUAL = 2002;
    public static final int EVENT_SCENE_DATA_SMART = 2003;
    /**
     * This request code starts the edit screens and is also the UIUpdateEventModel type that
     * triggers a reload in onEventMainThread.
     */
    protected static final int REQUEST_SCENE_EDIT = 909;
    protected static final int REQUEST_SCENE_CREATE = 910;
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_GATEWAY_ID = "gwId";
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";
    public static final String EXTRA_IS_RN_ZIGBEE = "isRNZigbee";
    /**
     * This flag is static, so calling setStart(false) on one instance also mutes smart-update
     * reloads in every other live instance until some instance sets it back to true.
     */
    private static boolean start = true;

    public static final int TYPE_SCENE_MANUAL = 0;
    public static final int TYPE_SCENE_SMART = 1;
    public static final int TYPE_SCENE_SMART_CONDITION = 2;

    /**
     * The SDK calls this on smart-scene changes; it only reloads while the shared start flag is
     * true, and it is only registered when the view is a Fragment.
     */
    private ISmartUpdateListener mSmartUpdateListener = new ISmartUpdateListener() {
        @Override
        public void onSmartUpdateListener() {
            if (start) {
                getSceneList();
            }

        }
    };
    /**
     * Only device removal and group dissolution reload the list, because either can leave scene
     * actions pointing at missing entities; the other device and group callbacks are ignored.
     */
    private OnDeviceServiceListener mDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onGroupAdd(long l) {

        }

        @Override
        public void onDeviceAdd(String s) {

        }

        @Override
        public void onDeviceRemoved(String s) {
            getSceneList();
        }

        @Override
        public void onDeviceNameChanged(String s, String s1) {
        }

        @Override
        public void onGroupNameChanged(long l, String s) {

        }

        @Override
        public void onGroupDissolved(long groupId) {
            getSceneList();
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
     * This writes the static field, so the value holds for all presenters, not just this one.
     */
    public void setStart(boolean b) {
        start = b;
    }

    private void regiseterSmartUpdateListener() {
        TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(mSmartUpdateListener);
    }

    /**
     * The order matters here: the model needs mHandler, and the stat and family services must be
     * looked up before the observer is registered. A null service skips its registration, and
     * onDestroy null-checks each one the same way.
     */
    public SceneListPresenter(Activity context, ISceneListView viewInterface) {
        super(context);
        this.mActivity = context;
        mModel = new SceneListModel(mActivity, mHandler);
        mView = viewInterface;
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        mAbsFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());

        // Smart-update listening is tied to a Fragment view only; an Activity view gets reloads
        // from the other sources alone.
        if (viewInterface instanceof Fragment) {
            regiseterSmartUpdateListener();
        }
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(observer);
        }

        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(mDeviceServiceListener);
        }

        // 注册
        TuyaSmartSdk.getEventBus().register(this);
        mCommandTimer = new Timer();
    }


    public void onResume() {
        mView.checkDefaultSceneTip();
    }

    /**
     * This maps a numeric scene status to a string resource ID for display: 0 gives 0, 1 gives
     * offline, 2 gives removed, 3 gives abnormal, and any other value gives -1, which callers
     * treat as nothing to show.
     */
    public static int analysisSceneStatus(int status) {
        int res = -1;
        switch (status) {
            case 0:
                res = 0;
                break;
            case 1:
                res = R.string.ty_smart_scene_all_device_offline;
                break;
            case 2:
                res = R.string.ty_smart_scene_all_device_remove;
                break;
            case 3:
                res = R.string.ty_smart_scene_all_device_abnor;
                break;
            default:
                break;
        }
        return res;
    }


    public void delete(SceneMenuBean sceneMenuBean) {
        mModel.delete(sceneMenuBean);
    }

    /**
     * A plain reload requests the list from the model without the loading indicator; the view
     * hears the result through MSG_GET_SCENE_LIST_SUCC or MSG_GET_SCENE_LIST_FAIL.
     */
    public void getSceneList() {
        this.getSceneListNeedRefresh(false);
    }

    /**
     * The request is issued before loadStart, and loadStart is shown only when refresh is true;
     * either result message calls loadFinish, so the indicator is always cleared.
     */
    public void getSceneListNeedRefresh(boolean refresh) {
        mModel.requestSceneList();
        if (refresh) {
            mView.loadStart();
        }
    }


    /**
     * This returns true for each code it handles and hands all others to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // There is no break here on purpose: a list failure first clears the loading state and
            // then falls into the shared branch that toasts the Result error.
            case MSG_GET_SCENE_LIST_FAIL:
                mView.loadFinish();
            case MSG_SCENE_EXECUTE_FAIL:
            case MSG_SCENE_DELETE_FAIL: {
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
            }
            break;

            // A successful load also fires a fragment-update event and a scene-list update
            // broadcast with a null payload, so other listeners refresh from the shared data.
            case MSG_GET_SCENE_LIST_SUCC:
                mView.loadFinish();
                SceneEventSender.sendFragmentUpdata();
                EventSender.sendUpdateSceneList(null);
                break;

            case MSG_SCENE_EXECUTE_SUCC:
                mView.showToast(R.string.ty_smart_scene_start_succ);
                break;

            case MSG_SCENE_DELETE_SUCC:
                mView.removeScene((SceneMenuBean) msg.obj);
                mView.loadFinish();
                break;

            // The Result object is expected to be a map of strings; its "error" entry goes to the
            // view, and a null map shows nothing.
            case WHAT_UPDATE_SCENE_FAIL:
                Result result = (Result) msg.obj;
                Map<String, String> data = (Map<String, String>) result.getObj();
                if (data != null) {
                    String error = data.get("error");
                    mView.updateFail(error);
                }
                break;
            // Background URLs are appended to the static list rather than replacing it, and a null
            // payload is treated as an empty list, so a repeated request can add duplicates.
            case WHAT_GET_DEFAULT_BG_SUC:
                Result res1 = (Result) msg.obj;
                ArrayList<String> defualtBgs1 = (ArrayList<String>) res1.getObj();
                if (defualtBgs1 == null) {
                    defualtBgs1 = new ArrayList<String>();

                }
                defualtBgs.addAll(defualtBgs1);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * This has the same effect as getSceneList: the model reloads without the loading indicator.
     */
    @Override
    public void onEvent(SceneListModifyEventModel sceneListModifyEventModel) {
        mModel.requestSceneList();
    }

    @Override
    public void onEvent(SceneRefreshModel sceneRefreshModel) {
        getSceneList();

    }

    /**
     * This runs a scene from the list. It checks whether the scene can run, shows the execute
     * dialog, splits the actions by how they can be delivered, and sends each group to its path.
     * The bean's action list is changed in place while this runs and is restored at the end.
     */
    public void execute(SmartSceneBean sceneBean, boolean isAdmin) {
        // The guard passes when the scene has an id, or when it has neither an id nor a code; a
        // scene with only a code is ignored without any message.
        if (!TextUtils.isEmpty(sceneBean.getId())
                || (TextUtils.isEmpty(sceneBean.getId()) && TextUtils.isEmpty(sceneBean.getCode()))) {
            int res = -1;
            // The model's status picks the outcome. 1 and 3 produce a toast, 0 runs the scene, and
            // 2 or -1 sends an admin to the manual editor or shows the no-permission dialog to
            // anyone else. Any other value leaves res at -1, so nothing happens.
            int sceneStatus = mModel.canSceneExecute(sceneBean);
            switch (sceneStatus) {
                case 1:
                    res = com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_offline;
                    break;
                case 2:
                case -1:
                    res = -1;
                    if (isAdmin) {
                        gotoEditManualScene(sceneBean);
                    } else {
                        mView.showNoPermissionDialog();
                    }
                    break;
                case 3:
                    res = com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_abnor;
                    break;
                case 0:
                    res = 0;
                    break;
            }

            if (res == 0) {
                // A recommended scene skips the action splitting and goes straight to the model's
                // recommend path.
                if (sceneBean.isRecommended()) {
                    mView.showExecuteDialog(sceneBean);
                    mModel.executeRecommend(sceneBean);
                } else {
                    // oldActions is a full copy taken before any removal, so the restore at the
                    // end and the device scan below both still see every action, including the
                    // push and voice tasks.
                    List<SceneTask> pushTask = new ArrayList<>();
                    List<SceneTask> jsonArray = sceneBean.getActions();
                    List<SceneTask> oldActions = new ArrayList<>();
                    oldActions.addAll(jsonArray);
                    for (SceneTask action : jsonArray) {
                        if (TextUtils.equals(action.getActionExecutor(), "appPushTrigger") || TextUtils.equals(action.getActionExecutor(), "mobileVoiceSend")) {
                            pushTask.add(action);

                        }
                    }
                    // Push and voice tasks are removed before the dialog is shown, so the dialog
                    // lists only the device actions.
                    sceneBean.getActions().removeAll(pushTask);
                    if (sceneBean.getActions() != null) {
                        sceneBean.getActions().removeAll(pushTask);
                    }
                    mView.showExecuteDialog(sceneBean);
                    List<SceneTask> zigbeeTask = new ArrayList<>();
                    boolean hasSpecialTask = false;
                    boolean bAllExecuteLocal = true;
                    boolean hasZigbeeTask = false;

                    // The scan walks the full copy and sets three flags. Zigbee sub-devices that
                    // are locally online and have a local-capable task are collected; any special
                    // executor type forces the model path; and one offline device, or one offline
                    // member of a group, clears the all-local flag.
                    for (SceneTask action : oldActions) {
                        String devId = action.getEntityId();
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        if (null != deviceBean && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline() && SceneUtil.isLocalSceneTask(action)) {
                            zigbeeTask.add(action);
                            hasZigbeeTask = true;
                        }

                        if (SceneTaskManager.getInstance().taskIsSpecialType(action.getActionExecutor())) {
                            hasSpecialTask = true;
                        }

                        if (TextUtils.equals("deviceGroupDpIssue", action.getActionExecutor())) {
                            // Group actions keep the numeric group ID in entityId; parseLong
                            // throws NumberFormatException if that value is not a number.
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                            if (null != groupBean) {
                                List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                                if (null != deviceBeans && !deviceBeans.isEmpty()) {
                                    for (DeviceBean bean : deviceBeans) {
                                        if (!bean.getIsLocalOnline()) {
                                            bAllExecuteLocal = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (deviceBean != null && !deviceBean.getIsLocalOnline()) {
                                bAllExecuteLocal = false;
                            }
                        }

                    }
                    // Zigbee tasks leave the bean here, so the later paths only see the actions
                    // that are neither push, voice nor local Zigbee.
                    sceneBean.getActions().removeAll(zigbeeTask);
                    // A new-style local scene makes exactly one gateway call, using the gateway of
                    // the first dpIssue task. That task is taken from the remaining actions when
                    // there are any, and otherwise from the Zigbee tasks.
                    if (sceneBean.isNewLocalScene()) {
                        if (!sceneBean.getActions().isEmpty()) {
                            for (SceneTask sceneTask : sceneBean.getActions()) {
                                if (TextUtils.equals(sceneTask.getActionExecutor(), "dpIssue")) {
                                    newZigbeeGateWayExecute(sceneTask, sceneBean.getId());
                                    break;
                                }
                            }
                        } else {
                            for (SceneTask sceneTask : zigbeeTask) {
                                if (TextUtils.equals(sceneTask.getActionExecutor(), "dpIssue")) {
                                    newZigbeeGateWayExecute(sceneTask, sceneBean.getId());
                                    break;
                                }
                            }
                        }
                    } else {
                        // For example, take actions A (dpIssue on a locally online Zigbee
                        // sub-device), B (appPushTrigger) and C (dpIssue on a device that is not
                        // locally online), and assume no special type. A runs through
                        // executeLocalZigbee. C clears the all-local flag, so with a usable
                        // network the model runs the bean holding only C.
                        if (hasZigbeeTask) {
                            mModel.executeLocalZigbee(zigbeeTask);
                        }

                        if (hasSpecialTask) {
                            mModel.execute(sceneBean);
                        } else if (bAllExecuteLocal) {
                            localExecute(sceneBean.getActions());
                        } else {
                            // An empty remaining list, or no usable network, falls back to local
                            // execution, which does nothing for an empty list.
                            if (!sceneBean.getActions().isEmpty()) {
                                if (NetUtils.isNetSystemUsable(mActivity)) {
                                    mModel.execute(sceneBean);
                                } else {
                                    localExecute(sceneBean.getActions());
                                }
                            } else {
                                localExecute(sceneBean.getActions());
                            }
                        }
                    }


                    // The full original list goes back on the bean, so the caller's list item
                    // keeps its push, voice and Zigbee actions for display and later runs.
                    sceneBean.setActions(oldActions);
                }

            } else if (res != -1) {
                // Only the offline and abnormal statuses reach here; the -1 cases were already
                // handled by the edit redirect or the permission dialog.
                mView.showToast(res);
            }

        }
    }


    /**
     * This single timer thread schedules delayed mesh commands for all executions. onDestroy
     * cancels it, and java.util.Timer throws IllegalStateException if anything is scheduled after
     * that, so localExecute must not run after onDestroy.
     */
    private Timer mCommandTimer;

    /**
     * This sends each action straight to its device or group without the model. Group actions pick
     * a SIG mesh, BLE mesh or plain group sender. Other actions run only when the task manager
     * says the executor can run locally and the device is known.
     */
    private void localExecute(List<SceneTask> actions) {
        for (int j = 0; j < actions.size(); j++) {
            SceneTask sceneTask = actions.get(j);
            if (TextUtils.equals(sceneTask.getActionExecutor(), "deviceGroupDpIssue")) {
                long groupId = Long.parseLong(sceneTask.getEntityId());
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (null != groupBean) {
                    JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());
                    // A group with a mesh ID and type 1 is a mesh group. It uses the SIG mesh
                    // sender when the SDK has a SIG mesh bean for that ID, and the BLE mesh sender
                    // otherwise.
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            SceneLocalExecuteUtils.sigMeshGoupExecute(groupBean, jsonObject.toJSONString());
                        } else {
                            SceneLocalExecuteUtils.meshGoupExecute(groupBean, jsonObject.toJSONString());
                        }
                    } else {
                        SceneLocalExecuteUtils.groupExecute(groupBean, jsonObject.toJSONString());
                    }
                }
            } else {
                if (SceneTaskManager.getInstance().taskIsCanLocalExecute(sceneTask.getActionExecutor())) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                    if (null != deviceBean) {
                        JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());
                        // Mesh devices are sent through the timer instead of directly; a BLE mesh
                        // device that is neither blue mesh nor SIG mesh leaves timerTask null and
                        // gets no command.
                        if (deviceBean.isBleMesh()) {
                            TimerTask timerTask = null;
                            if (deviceBean.isBlueMesh()) {
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        SceneLocalExecuteUtils.meshDeviceExecute(deviceBean, jsonObject.toJSONString());
                                    }
                                };
                            } else if (deviceBean.isSigMesh()) {

                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        SceneLocalExecuteUtils.sigMeshDeviceExecute(deviceBean, jsonObject.toJSONString());
                                    }
                                };
                            }

                            // mesh commands are staggered by 350 ms each
                            if (null != timerTask) {
                                // The delay comes from j, the index in the whole action list, so
                                // non-mesh actions also use up slots: a mesh action at index 2
                                // fires after 700 ms even if it is the first mesh action.
                                mCommandTimer.schedule(timerTask, j * 350);
                            }
                        } else {
                            // IR actions are copied into a fresh map so that decodeRaw can change
                            // the properties without touching the task's own map; the decoded map
                            // is then sent as JSON.
                            if (TextUtils.equals("irIssueVii", sceneTask.getActionExecutor())) {
                                Map<String, Object> dpsObj = new HashMap<>();
                                dpsObj.putAll(sceneTask.getExecutorProperty());
                                SceneLocalExecuteUtils.decodeRaw(deviceBean.devId, dpsObj);
                                SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, new JSONObject(dpsObj).toJSONString());
                            } else {
                                SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, jsonObject.toJSONString());
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * A Zigbee sub-device's mesh ID is used as its gateway ID. The scene runs through the local
     * gateway when the device is locally online and through the online path otherwise; a missing
     * or non-Zigbee device does nothing.
     */
    private void newZigbeeGateWayExecute(SceneTask sceneTask, String sceneId) {
        String devId = sceneTask.getEntityId();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null != deviceBean && deviceBean.isZigBeeSubDev()) {
            String gwId = deviceBean.getMeshId();
            if (deviceBean.getIsLocalOnline())
                mModel.executeLocalZigbeeNew(gwId, sceneId);
            else
                mModel.executeSceneOnline(gwId, sceneId);
        }
    }

    /**
     * This returns the model's list, not the static defualtBgs that the add screens receive.
     */
    public ArrayList<String> getDefaultBgs() {
        return mModel.getDefaultBgs();
    }

    /**
     * Although this goes through this, it assigns the static field, so every instance sees the new
     * list.
     */
    public void setDefualtBgs(ArrayList<String> defualtBgs) {
        this.defualtBgs = defualtBgs;
    }

    public void requestDefaultBgs() {
        mModel.requestDefaultBgs();
    }

    /**
     * The chooser gets the model's background list, while gotoAddManualScene and gotoAddSmartScene
     * pass the shared static list.
     */
    public void chooseSceneCreateType() {
        Intent intent = SceneAddChooseActivity.getStartSceneAddIntent(mActivity);
        intent.putExtra(EXTRA_DEFAULT_BG, mModel.getDefaultBgs());
        ActivityJumper.startActivity(mActivity, intent, 3, false);
    }

    public void gotoAddManualScene() {
        Intent intent = ManualAddActivity.getAddManualSceneIntent(mActivity);
        intent.putExtra(EXTRA_DEFAULT_BG, defualtBgs);
        ActivityJumper.startActivity(mActivity, intent, 3, false);
    }

    /**
     * Before starting the editor, this stores the cached copy of the scene as the current edit
     * bean when one exists. On Lollipop and later it animates the card and title as shared
     * elements named scene_bg and title, and on older versions it does a plain start for result.
     */
    public void gotoEditManualScene(SmartSceneBean sceneBean, TextView tvTitle, TextView tvExcute, CardView itemLay) {
        if (null != sceneBean) {
            Intent intent = ManualEditActivity.getEditManualActivityIntent(mActivity);
            SmartSceneBean localBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneBean.getId());
            if (null != localBean) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(localBean);
            }
            intent.putExtra("imageUri", sceneBean.getBackground());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // The exit callback is installed before the transition starts, and it makes every
                // shared view visible again when the transition ends.
                mActivity.setExitSharedElementCallback(new SharedElementCallback() {
                    @Override
                    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                        for (View view : sharedElements) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                });
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity,
                        new Pair<View, String>(itemLay, "scene_bg"),
                        new Pair<View, String>(tvTitle, "title"));

                ActivityCompat.startActivityForResult(mActivity, intent, REQUEST_SCENE_EDIT, activityOptionsCompat.toBundle());
            } else {
                ActivityJumper.startActivityForResult(mActivity, intent, REQUEST_SCENE_EDIT, 3, false);
            }
        }
    }

    /**
     * This works like the manual editor launch but resolves the scene through the model. It also
     * fades ivExcute in over 500 ms when the shared-element transition starts.
     */
    public void gotoEditSmartScene(SceneMenuBean sceneMenuBean, TextView tvTitle, ImageView ivExcute, CardView itemLay, String imageUri) {
        SmartSceneBean sceneBean = mModel.getSceneInfo(sceneMenuBean);
        if (null != sceneBean) {
            Intent intent = SmartEditActivity.getEditSmartActivityIntent(mActivity);
            SmartSceneBean localBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneMenuBean.getId());
            if (null != localBean) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(localBean);
            }
            intent.putExtra("imageUri", imageUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity,
                        new Pair<View, String>(itemLay, "scene_bg"),
                        new Pair<View, String>(tvTitle, "title"));
                // Here the exit callback is set right after startActivityForResult; it still
                // applies, because the exit transition runs after this call returns.
                mActivity.startActivityForResult(intent, REQUEST_SCENE_EDIT, activityOptionsCompat.toBundle());
                mActivity.setExitSharedElementCallback(new SharedElementCallback() {
                    @Override
                    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);

                        for (View view : sharedElements) {
                            view.setVisibility(View.VISIBLE);
                        }
                        //恢复隐藏的视图
                    }

                    @Override
                    public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);


                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivExcute, "alpha", 0, 1f);
                        objectAnimator.setDuration(500);
                        objectAnimator.start();
                    }
                });
            } else {
                ActivityJumper.startActivityForResult(mActivity, intent, REQUEST_SCENE_EDIT, 3, false);
            }
        }
    }

    /**
     * This is the editor launch without shared elements; execute uses it for scenes whose status
     * needs editing before they can run.
     */
    public void gotoEditManualScene(SmartSceneBean sceneBean) {
        if (null != sceneBean) {
            Intent intent = ManualEditActivity.getEditManualActivityIntent(mActivity);

            SmartSceneBean localBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneBean.getId());
            if (null != localBean) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(localBean);
            }
            intent.putExtra("imageUri", sceneBean.getBackground());
            mActivity.startActivityForResult(intent, REQUEST_SCENE_EDIT);
        }
    }


    public void gotoAddSmartScene() {
        Intent intent = SmartAddActivity.getAddSmartActivityIntent(mActivity);
        intent.putExtra(EXTRA_DEFAULT_BG, defualtBgs);
        ActivityJumper.startActivity(mActivity, intent, 3, false);
    }

    public void gotoEditSmartScene(SceneMenuBean sceneMenuBean, String imageUri) {
        SmartSceneBean sceneBean = mModel.getSceneInfo(sceneMenuBean);
        if (null != sceneBean) {
            Intent intent = SmartEditActivity.getEditSmartActivityIntent(mActivity);
            SmartSceneBean localBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneMenuBean.getId());
            if (null != localBean) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(localBean);
            }
            intent.putExtra("imageUri", imageUri);
            mActivity.startActivityForResult(intent, REQUEST_SCENE_EDIT);

        }
    }

    /**
     * An edit result triggers a reload. When the model reports no top scene, the main scene view
     * is first told to update through a MainSceneViewUpdateModel posted on the SDK bus.
     */
    @Override
    public void onEventMainThread(UIUpdateEventModel uiUpdateEventModel) {
        if (uiUpdateEventModel.getTpye() == REQUEST_SCENE_EDIT) {
            if (!mModel.hasTopScene()) {
                TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(1000));
            }
            this.getSceneList();
        }

    }

    /**
     * The returned map is later cast to Serializable for intent extras, so the model must return a
     * serializable map type.
     */
    public Map<String, SmartSceneBean> getSceneMap() {
        return mModel.getSceneMap();
    }

    /**
     * This only updates the model's enabled flag for one entity and does not request a new list.
     */
    @Override
    public void onEvent(SceneListUpdateModel sceneListUpdateModel) {
        mModel.updateSceneList(sceneListUpdateModel.getEntityId(), sceneListUpdateModel.isEnable());
    }

    /**
     * This clears the shared static backgrounds, which affects any other live presenter. It then
     * releases the bus, the model, each listener and the timer, and finally shuts down the SDK
     * scene manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defualtBgs != null) {
            defualtBgs.clear();
        }
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mModel != null) {
            mModel.onDestroy();
        }

        // The smart listener is nulled after unregistering so the guard stops a second onDestroy
        // from unregistering it again.
        if (mSmartUpdateListener != null) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(mSmartUpdateListener);
            mSmartUpdateListener = null;
        }

        if (null != mAbsFamilyService) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(observer);
        }


        if (null != mAbsDeviceService) {
            mAbsDeviceService.unregisterDeviceServiceListener(mDeviceServiceListener);
        }

        if (null != mCommandTimer) {
            mCommandTimer.cancel();
        }
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();

    }

    private AbsFamilyService mAbsFamilyService;
    private AbsDeviceService mAbsDeviceService;
    private StatService statService;

    /**
     * A switch to family id 0 is ignored, and any other family reloads the list for the new home.
     */
    private OnFamilyChangeObserver observer = new OnFamilyChangeObserver() {
        @Override
        public void onFamilyShift(long fid, String name) {
            if (fid != 0) {
                getSceneList();
            }
        }
    };

    /**
     * Nothing happens when the home id is 0 or the home bean is missing. Admins go straight to
     * sorting for type 0 or 1, other types are ignored, and non-admins get the permission dialog.
     */
    public void showSortScene(int type) {
        if (statService != null) {
            statService.event("4JCV9KIyRh5GDTnfazwPP");
        }
        if (SceneUtil.getHomeId() != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (homeBean != null) {
                if (homeBean.isAdmin()) {
                    if (type == 0) {
                        gotoSortActivity(0);
                    } else if (type == 1) {
                        gotoSortActivity(1);
                    }
                } else {
                    mView.showNoPermissionDialog();
                }
            }
        }
    }

    boolean first = true;

    /**
     * This runs the same checks as the typed version, but it asks the view to show a sort-type
     * chooser instead of opening the sort screen.
     */
    public void showSortScene() {
        if (statService != null) {
            statService.event("4JCV9KIyRh5GDTnfazwPP");
        }
        if (SceneUtil.getHomeId() != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (homeBean != null) {
                if (homeBean.isAdmin()) {
                    mView.showSelectSortDialog();
                } else {
                    mView.showNoPermissionDialog();
                }
            }
        }
    }

    /**
     * Type 0 logs one stat event and any other type logs a different one; the type is passed on to
     * the sort screen in the "type" extra.
     */
    public void gotoSortActivity(int type) {
        if (type == 0) {
            if (statService != null) {
                statService.event("4CaLmZEldK93aOKPRq9YV");
            }
        } else {
            if (statService != null) {
                statService.event("4rq8QbbcR31aS27nxmkc3");
            }
        }


        Intent intent = new Intent(mActivity, SceneSortActivity.class);
        intent.putExtra("type", type);
        ActivityJumper.startActivity(mActivity, intent, 3, false);
    }

    /**
     * Unlike the sort methods, a home id of 0 shows the no-permission dialog. pos 0 adds a manual
     * scene, pos 1 adds a smart scene, and other values do nothing for admins.
     */
    public void addScene(int pos) {
        if (SceneUtil.getHomeId() != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (homeBean != null) {
                if (homeBean.isAdmin()) {
                    if (pos == 0) {
                        if (statService != null) {
                            statService.event("4r9R9pVxNM9AkwTIIPvxV");
                        }
                        gotoAddManualScene();
                    } else if (pos == 1) {
                        if (statService != null) {
                            statService.event("4sMshuPBw0LCqggndRDTo");
                        }
                        gotoAddSmartScene();
                    }

                } else {
                    mView.showNoPermissionDialog();
                }
            }
        } else {

            mView.showNoPermissionDialog();
        }
    }

    /**
     * This logs the entry stat first, then follows the same home and admin checks as addScene(int)
     * but opens the create-type chooser.
     */
    public void addScene() {
        if (statService != null) {
            statService.event("4fnu2ayJFRu9fjtUQ3R5j");
        }
        if (SceneUtil.getHomeId() != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (homeBean != null) {
                if (homeBean.isAdmin()) {
                    chooseSceneCreateType();
                } else {
                    mView.showNoPermissionDialog();
                }
            }
        } else {

            mView.showNoPermissionDialog();
        }
    }

    /**
     * Only admins can edit. A scene with a geofence condition is blocked with a not-supported
     * dialog whose confirm does nothing, unless the account counts as foreign.
     */
    public void smartItemClick(SmartSceneBean bean, TextView tvTitle, final ImageView ivExcute, CardView itemLay) {
        if (statService != null) {
            statService.event("4IcQ6sVFL2HnMqYlVPMHo");
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean != null && homeBean.isAdmin()) {
            boolean isContainGeoZone = SceneUtil.isContainGeoFencing(bean.getConditions());
            if (isContainGeoZone && !CountryUtils2.isForeignAccount()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
            } else {
                gotoEditSmartScene(bean, tvTitle, ivExcute, itemLay, bean.getBackground());
            }
        } else {
            mView.showNoPermissionDialog();
        }
    }


    /**
     * This variant blocks any geofenced scene regardless of account type and opens the editor
     * without shared elements.
     */
    public void smartItemClick(SmartSceneBean bean) {
        if (statService != null) {
            statService.event("4IcQ6sVFL2HnMqYlVPMHo");
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean != null && homeBean.isAdmin()) {
            boolean isContainGeoZone = SceneUtil.isContainGeoFencing(bean.getConditions());
            if (isContainGeoZone) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
            } else {
                gotoEditSmartScene(bean, bean.getBackground());
            }
        } else {
            mView.showNoPermissionDialog();
        }
    }

    /**
     * The stat event depends on the state before the toggle, so an enabled scene logs one event
     * and a disabled scene logs the other; the model then performs the change.
     */
    public void switchSmartClick(SmartSceneBean bean) {
        if (bean.isEnabled()) {
            if (statService != null) {
                statService.event("4E4qq5oF9Xtm4RS51VbIn");
            }
        } else {
            if (statService != null) {
                statService.event("4BLsLTOqS52dfV04KBOva");
            }

        }
        mModel.updateSmartEnable(bean);
    }

    /**
     * This opens the screen class named by the scene main service, through reflection. It falls
     * back to the built-in execute screen when the service is missing, names no class, or the
     * class cannot be loaded.
     */
    public void showExecuteActivity(SmartSceneBean sceneBean) {
        try {
            SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (sceneMainService != null && !TextUtils.isEmpty(sceneMainService.getSceneExecuteActivity())) {
                // Class.forName throws ClassNotFoundException for an unknown name, and the catch
                // below turns that into the same fallback.
                Class activityclass = Class.forName(sceneMainService.getSceneExecuteActivity());
                Intent intent = new Intent(mActivity, activityclass);
                intent.putExtra(EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(sceneBean));
                intent.putExtra(EXTRA_SCENE_CONTAIN, (Serializable) getSceneMap());
                ActivityJumper.startActivity(mActivity, intent, 5, false);
            } else {
                gotoLocalExcuteActivity(sceneBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            gotoLocalExcuteActivity(sceneBean);
        }
    }

    /**
     * Both execute screens get the scene as a fastjson string and the whole scene map, so they can
     * look up related scenes.
     */
    private void gotoLocalExcuteActivity(SmartSceneBean sceneBean) {
        Intent intent = new Intent(mActivity, MatrixSceneExecuteActivity.class);
        intent.putExtra(EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(sceneBean));
        intent.putExtra(EXTRA_SCENE_CONTAIN, (Serializable) getSceneMap());
        ActivityJumper.startActivity(mActivity, intent, 5, false);
    }

    /**
     * A fragment-update event only asks the view to redraw its list from the data it already has;
     * it does not request a new list.
     */
    @Override
    public void onEvent(FragmentUpdateDataEventModel fragmentUpdateDataEventModel) {
        mView.updateSceneList();
    }

}
