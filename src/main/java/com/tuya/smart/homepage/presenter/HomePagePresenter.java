/*
 * Drives the home page's device list: it turns fragment lifecycle calls, view clicks, event-bus
 * events and family-service callbacks into model requests, page routes and view updates. Every
 * view update goes through HomeListViewManager, which can serve several views registered by tab
 * id. The model receives the presenter's handler, so results reach handleMessage as numbered
 * messages, and the list is redrawn on the main thread there. A data request arms a 15-second
 * timeout message that a data result, an error or a no-family notice removes. Listeners registered
 * in the constructor are released in onDestroy.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.action.BLEBusiness;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.model.HomepageModel;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.utils.LangChangeDetector;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.api.Style;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.app.AppUiSdkConfig;
import com.tuyasmart.stencil.event.GroupDeviceJumpEvent;
import com.tuyasmart.stencil.event.MyDeviceUpdateEvent;
import com.tuyasmart.stencil.event.OpenDevControlPanelEvent;
import com.tuyasmart.stencil.event.PersonalInfoEvent;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;
import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ActivityUtils2;
import unnamed.MessageUtils;
import unnamed.MmkvUtils;

public class HomePagePresenter extends BasePresenter implements NetWorkStatusEvent, HomepageServiceListener, IClientListPresenter
        , GroupDeviceJumpEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent, PersonalInfoEvent {

    private static final String TAG = "HomePagePresenterDebug";
    /**
     * Request code for the coarse-location request made on message 9092;
     * onRequestPermissionsResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private static final int WHAT_JUMP_GROUP_PAGE = 10212;
    /**
     * Delay before a group-jump event opens its panel: 1 * 1000 = 1000 ms.
     */
    private static final int HANLDER_DELAY_MILLIS = 1 * 1000;
    private static final int MSG_REQUEST_DATA_TIMEOUT = 10214;
    /**
     * A data request arms MSG_REQUEST_DATA_TIMEOUT this many milliseconds ahead (15 * 1000 =
     * 15000). It fires only if no result or error message removes it first.
     */
    private static final int REQUEST_DATA_TIME_LIMIT = 15 * 1000;

    private final static int REQUEST_CREATE_FIRST_FAMILY = 12340;
    /**
     * Result code from the first-family screen that makes onActivityResult exit the app.
     */
    private final static int RESULT_CANCEL = -2;

    /**
     * Fans every view update out to the registered list views; the constructor registers the main
     * view under tab id 0.
     */
    private HomeListViewManager mHomeListViewManager;

    private IHomepageModel mModel;
    private IRouterPresenter mRouterPresenter;
    private Fragment mFragment;
    private Activity mActivity;

    private AbsPanelCallerService mAbsPanelCallerService;

    private AbsFamilyService mAbsFamilyService;
    private AbsFamilyBusinessService mAbsFamilyBusinessService;

    private HomepageServiceImpl mHomepageServiceImpl;

    private CheckPermissionUtils mCheckPermission;

    private BLEBusiness mBLEBusiness;

    /**
     * Shared by every information dialog here, so confirming them only closes the dialog.
     */
    private FamilyDialogUtils.ConfirmListener mNoneDoneListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {
        }
    };

    public HomePagePresenter(Fragment fragment, IHomeListView iHomeListView) {
        super(fragment.getContext());
        // Registers for the bus events handled below (network status, group jump, panel open,
        // device list, personal info). onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mHomeListViewManager = new HomeListViewManager();
        mHomeListViewManager.registerListener(0L, iHomeListView, null);
        mRouterPresenter = new RouterPresenter(mActivity);
        mCheckPermission = new CheckPermissionUtils(mActivity);
        // The model is given the presenter's handler and permission helper, so its results and the
        // location-permission prompt come back as messages to handleMessage.
        mModel = new HomepageModel(fragment.getContext(), mActivity, mHandler, mCheckPermission);

        // Services are looked up by interface name and may be null. Every later use checks for
        // null.
        mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

        if (null != mAbsFamilyService) {
            mAbsFamilyService.registerFamilyShiftObserver(mOnFamilyChangeExObserver);
        }

        mHomepageServiceImpl = (HomepageServiceImpl) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (null != mHomepageServiceImpl) {
            mHomepageServiceImpl.setHomepageServiceListener(this);
        }

        mAbsFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (null != mAbsFamilyBusinessService) {
            mAbsFamilyBusinessService.registerFamilyCompleteListener(mOnFamilyCompleteListener);
            mAbsFamilyBusinessService.registerLeaveFamilyListener(mOnLeaveFamilyListener);
        }

        mBLEBusiness = new BLEBusiness();

        // Reports a stat event each time the detector finds a language change on entering the
        // page.
        boolean isChanged = LangChangeDetector.isLanguageChanged(mActivity);
        L.d(TAG, "app language changed : " + isChanged);
        if (isChanged) {
            //进入主页的时候，每次语言变化都上报。
            StatUtil.setStatEvent("4f472f9159e7fb624bc1dc388fe0951f");
        }
    }

    /**
     * 业务分离，可以复用数据业务源
     */
    public void registerExHomeView(long tabId, IHomeListView view, IRoomFilter filter) {
        // Another view registered here under its own tab id receives the same updates as the main
        // view, filtered through its IRoomFilter.
        mHomeListViewManager.registerListener(tabId, view, filter);
    }

    public void unregisterExHomeView(long tabId) {
        mHomeListViewManager.unregisterListener(tabId);
    }

    @Override
    public void onCreateFamilySuccess() {
    }

    /**
     * Reacts to family changes pushed by the family service. It is registered in the constructor
     * and unregistered in onDestroy.
     */
    private OnFamilyChangeExObserver mOnFamilyChangeExObserver = new OnFamilyChangeExObserver2() {

        @Override
        public void onNotifyNoneFamily(boolean fromCurrentUser) {
            // With no family, no list result will come, so the pending timeout is cancelled to
            // stop a false load-error toast.
            mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
            AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
            if (null != absFamilyBusinessService) {
                // Routes to the empty-family page only if the no-family screen is not already on
                // top, so repeated notices do not stack it.
                if (!absFamilyBusinessService.noFamilyActivityInTop()) {
                    if (AppUiSdkConfig.shouldFinishOtherActivities()) {
                        ActivityUtils2.finishOtherActivityNamed(mActivity.getLocalClassName());
                    }

                    mRouterPresenter.gotoEmptyFamily(fromCurrentUser);
                }
            }
        }

        @Override
        public void onNotifyNoneFamily() {

        }

        @Override
        public void onNotifyAvailableFamiliesChanged(List<HomeBean> familyBeanList, HomeBean curFamilyBean) {
            // Recomputes the toolbar's home-management entry and the dashboard state from the
            // current family list.
            boolean showHomeFuncManager = FamilyHomeUtils.showHomeFuncManager(mActivity, familyBeanList, curFamilyBean);
            mHomeListViewManager.updateToolbar(showHomeFuncManager);

            boolean dashboardCompleted = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, curFamilyBean);
            mHomeListViewManager.updateDashboard(dashboardCompleted);
        }

        @Override
        public void onCurrentFamilyRemoved(long curRemovedFamilyId, String curRemovedFamilyName, boolean fromCurrentUser) {
            // The dialog shows only when someone else removed the user; a removal the user made
            // shows nothing.
            if (!fromCurrentUser) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "",
                        StringUtils.format(MicroContext.getApplication(), R.string.ty_remove_out_family, curRemovedFamilyName),
                        mNoneDoneListener);
            }
        }

        @Override
        public void onCurrentFamilyNameChanged(String newCurFamilyName) {
            mHomeListViewManager.updateFamilyName(newCurFamilyName);
        }

        @Override
        public void onFamilyShift(long newCurFamilyId, String newCurFamilyName) {
            // Reloads only when the new family differs from the model's cached id. Shifting to the
            // family already shown does nothing. Clearing the UI cache first keeps the old
            // family's cards from being drawn while the new data loads.
            if (newCurFamilyId != mModel.getCurrentCacheFamilyId()) {
                //如果不相同
                //先清除UI Cache，然后进行首页刷新。
                mHomeListViewManager.clearUICache();
                //UI重置
                mHomeListViewManager.loadStart();
                mModel.shiftFamily(newCurFamilyId);

            }
        }

    };

    private OnFamilyCompleteListener mOnFamilyCompleteListener = new OnFamilyCompleteListener() {
        @Override
        public void onFamilyUpdated(long homeId, String name, double lon, double lat, String geoName, List<String> roomNameList) {
            mHomeListViewManager.onFamilyUpdated();
        }
    };

    private OnLeaveFamilyListener mOnLeaveFamilyListener = new OnLeaveFamilyListener() {
        @Override
        public void onLeaveFamily(long id) {
            //触发所有家庭请求
            requestAvailableFamilies();
        }
    };

    @Override
    public void onFamilyDevsChanged() {
        // Device or room-relation changes in the family show the loading state and refetch the
        // full list.
        mHomeListViewManager.loadStart();
        mModel.requestData();
    }

    @Override
    public void onNetChangedUpdateCache() {
        mModel.updateCacheData();
    }

    @Override
    public void onEvent(NetWorkStatusEventModel event) {
        // The network tip view is updated on every status event; warning data is refetched only
        // when the network comes back.
        netStatusCheck(event.isAvailable());
        //网络一旦恢复就立刻尝试更新一次告警数据加快体验。
        if (event.isAvailable()) {
            mModel.requestWarnData();
        }
    }

    @Override
    public void onEvent(GroupDeviceJumpEventModel event) {
        // Posting the group id after HANLDER_DELAY_MILLIS (1000 ms) makes WHAT_JUMP_GROUP_PAGE
        // open the panel on the handler's thread. The id travels as a boxed Long.
        Message message = Message.obtain();
        message.obj = event.getGroupId();
        message.what = WHAT_JUMP_GROUP_PAGE;
        mHandler.sendMessageDelayed(message, HANLDER_DELAY_MILLIS);
    }

    @Override
    public void onRoomRelationChanged() {
        mHomeListViewManager.loadStart();
        mModel.requestData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CREATE_FIRST_FAMILY: {
                // Cancelling first-family creation (RESULT_CANCEL, -2) exits the app. Any other
                // result or request code is ignored.
                if (resultCode == RESULT_CANCEL) {
                    //退出应用
                    ActivityUtils2.exitApp();
                }
                break;
            }

            default:
                break;
        }
    }

    public void onResume() {
        // The network tip view is refreshed each time the page resumes, since connectivity can
        // change while it is hidden.
        netStatusCheck(NetworkUtil.isNetworkAvailable(mActivity));
    }

    public void onPause() {
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.cancel();
        }
    }

    /**
     * errorValue is a string resource id shown in the tip view; the -1 passed when the network is
     * reachable is never read.
     */
    private void networkTip(boolean isReachable, int errorValue) {
        if (isReachable) {
            mHomeListViewManager.hideNetWorkTipView();
        } else {
            mHomeListViewManager.showNetWorkTipView(errorValue);
        }
    }

    private boolean netStatusCheck(boolean isAvailable) {
        if (isAvailable) {
            networkTip(true, -1);
        } else {
            networkTip(false, com.tuyasmart.stencil.R.string.ty_no_net_info);
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for other request codes belong to other callers.
        if (requestCode != REQUEST_CODE_FOR_PERMISSION) {
            return;
        }
        if (mCheckPermission.isPermissionsGranted(permissions, grantResults)) {
            // Granted: the BLE state is pushed to the model again with its current enable flag and
            // permission set to true.
            mModel.updateBLEStatus(mModel.isBLEEnable(), true);
        } else {
            ToastUtil.shortToast(mActivity, R.string.ty_ble_permission_tip);
            // Denied: the stored flag makes message 9092 skip the location request from now on.
            MmkvUtils.putBoolean2("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
        }
    }

    /**
     * Handles message 9091. msg.obj must be a Long request id: a null or other type would fail on
     * the unboxing cast below.
     */
    private void updateDeviceList(Message msg) {
        mHomeListViewManager.loadFinish();
        mHomeListViewManager.showUpdateBt(false);
        // A result has arrived, so the pending timeout is cancelled before the list is redrawn.
        mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
        L.e(TAG, "updateDeviceList " + mModel.getHomeUIBeanList().size());
        mHomeListViewManager.updateData(mModel.getCurrentStyle(), mModel.getRoomUIBeanList(), mModel.getHomeUIBeanList());
        if (null != mAbsFamilyService) {
            mHomeListViewManager.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
        }

        long requestId = (long) msg.obj;
        // The model returns -1 when no update request is left waiting. Any other id is posted
        // again as message 9091 500 ms later, so requests that come in during a redraw are handled
        // one at a time until -1 is returned.
        long returnedRequestId = mModel.costAUpdateRequest(requestId);
        if (returnedRequestId != -1) {
            //有未被响应的请求，尝试更新
            mHandler.sendMessageDelayed(MessageUtils.obtainMessageWithObj(
                               9091, returnedRequestId)
                    , 500L);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for each case handled here; unknown codes go to the superclass.
        switch (msg.what) {
            case 9091:
                updateDeviceList(msg);
                break;
            case 9092:
                // The flag is set when the user has denied location once, so the prompt is not
                // shown again.
                if (!MmkvUtils.getBoolean2("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    mCheckPermission.requestPermission(mFragment, "android.permission.ACCESS_COARSE_LOCATION",
                            REQUEST_CODE_FOR_PERMISSION);
                }
                break;
            case 9093:
                mHomeListViewManager.loadFinish();
                mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
                Object obj = msg.obj;
                //过滤掉特定错误码，只显示真正需要显示的。
                Result error = (Result) obj;
                // The error is shown as a toast unless it is null or carries error code 11100123.
                // The load indicator stops and the timeout is cleared either way.
                if (error != null && !("11100123".equals(error.getErrorCode()))) {
                    mHomeListViewManager.showToast(error.getError());
                }

                // The error placeholder appears only when no cards exist yet; a list already on
                // screen stays.
                if (mModel.getHomeUIBeanList() == null || mModel.getHomeUIBeanList().isEmpty()) {
                    mHomeListViewManager.updateNoneDataByError();
                }
                break;
            case 9094:
                // msg.obj must be a Boolean for both 9094 and 9095; it carries the toolbar or
                // dashboard flag.
                mHomeListViewManager.updateToolbar((Boolean) msg.obj);
                break;
            case 9095:
                mHomeListViewManager.updateDashboard((Boolean) msg.obj);
                break;
            case WHAT_JUMP_GROUP_PAGE:
                jumpToGroupPage((Long) msg.obj);
                break;
            // Reached only when 15 s pass with no result or error. It stops the loader and shows
            // the update button so the user can retry.
            case MSG_REQUEST_DATA_TIMEOUT: {
                mHomeListViewManager.showToast(R.string.load_error);
                mHomeListViewManager.loadFinish();
                mHomeListViewManager.showUpdateBt(true);
                break;
            }
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    private void jumpToGroupPage(long groupId) {
        // A group id not found in the SDK cache opens nothing.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            //openGroupPanel
            openItemPanel(groupBean);
        }
    }

    public void requestAvailableFamilies() {
        mModel.requestAvailableFamilies();
    }

    public void onHeaderClicked() {
        mRouterPresenter.gotoPersonalInfo();
    }

    @Override
    public void requestListDataAtInit() {

        // The first load shows the loading state and uses the model's first-load path. Both load
        // paths restart the shared 15 s timeout.
        mHomeListViewManager.loadStart();
        mModel.requestDataFirstLoad();
        requestCountdown();
    }

    @Override
    public void requestListData() {
        mModel.requestData();
        requestCountdown();
    }

    private void requestCountdown() {
        // Removing first keeps a single pending timeout, so back-to-back requests restart the 15 s
        // window instead of adding another.
        mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA_TIMEOUT, REQUEST_DATA_TIME_LIMIT);
    }


    /**
     * Counts item clicks for which the model returns no panel data; it is read only by
     * onItemClick.
     */
    private int mCountsFix = 0;
    //目前是主要设备卡片，或者分组
    @Override
    public void onItemClick(HomeItemUIBean uiBean) {
        Object data = mModel.getClickData(uiBean);
        if (data != null) {
            //跳主要设备面板或者群组面板
            openItemPanel(data);
            StatUtil.setStatEvent("4f3nbUVR1c9H3ofCcpRen");
        } else {
            // With the counter starting at 0, the 1st, 4th, 7th and later such clicks (counts 0,
            // 3, 6, …) refresh the cache; the clicks in between do not.
            if (mCountsFix % 3 == 0) {
                //更新缓存，考虑到跳首页闪的问题，每3次才更新一次
                mModel.updateCacheData();
            }
            mCountsFix ++;
        }
    }

    private void openItemPanel(Object data) {
        // Nothing opens when there is no data or no panel service.
        if (null == data || mAbsPanelCallerService == null) {
            return;
        }

        // Group panels also get the user's admin flag for the current family; device panels do
        // not. Any other data type is ignored.
        if (data instanceof GroupBean) {
            mAbsPanelCallerService.goPanel(mActivity, (GroupBean) data, mModel.isInCurrentFamilyAdmin());
        } else if (data instanceof DeviceBean) {
            mAbsPanelCallerService.goPanel(mActivity, (DeviceBean) data);
        }
    }

    //开关控制
    @Override
    public void onDeviceShortcutsClick(ClientDpUiBean event) {
        EventSender.sendDpControlUsefulFun(event, mModel.isInCurrentFamilyAdmin());
    }

    //更多功能
    @Override
    public void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> uiBeans) {
        EventSender.sendDpControlUsefulFun(uiBeans, mModel.isInCurrentFamilyAdmin());
    }

    //开关控制控制
    @Override
    public void onSwitchClick(HomeItemUIBean uiBean) {
        EventSender.sendDpControlSwitch(uiBean, mModel.isInCurrentFamilyAdmin());
        StatUtil.setStatEvent("edffd7f343789da1ff93a0e4277aacd8");
    }

    @Override
    public void onShowUsefulTools(HomeItemUIBean bean) {
        //这里只需要更新一个
        mModel.updateShownData(null, bean, !bean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onShowUsefulTools(List<HomeItemUIBean> updateBeans, HomeItemUIBean bean) {
        mModel.updateShownData(updateBeans, bean, !bean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onEventMainThread(DevControlPanelEventModel event) {
        // Each event starts its own task that waits for the gateway device to appear before
        // opening its panel.
        WaitingForPanelTask waitingForPanelTask = new WaitingForPanelTask(mActivity, event.getGwId());
        waitingForPanelTask.execute();
    }

    @Override
    public void onEvent(PersonalInfoEventModel event) {
        mHomeListViewManager.updateHeadPic();
    }

    /**
     * 等待设备准备好后打开面板的异步任务（Ble设备要显示网关，可能存在没有同步过来的时间缝隙），带超时设置。
     */
    static class WaitingForPanelTask extends AsyncTask<Void, Void, DeviceBean> {
        // 检测周期100ms，最大检测次数500
        private static final int INTERVAL = 100;
        /**
         * The poll runs at most 500 lookups 100 ms apart (500 × 100 ms = about 50 s) before
         * returning null.
         */
        private static final int COUNT_SUM = 500;

        private String mGwId;
        private int mCount = 0;
        /**
         * Held weakly, so a task still polling does not keep a closed Activity reachable.
         * onPostExecute checks it before use.
         */
        private WeakReference<Activity> mActivity;

        WaitingForPanelTask(Activity context, String gwId) {
            this.mGwId = gwId;
            mActivity = new WeakReference<>(context);
        }

        @Override
        protected DeviceBean doInBackground(Void... voids) {
            DeviceBean device;
            // The counter rises only after a lookup misses. After the 500th miss the loop sleeps
            // once more and ends, and the null from that lookup is returned.
            do {
                device = TuyaHomeSdk.getDataInstance().getDeviceBean(mGwId);
                if (null != device) {
                    return device;
                }
                try {
                    mCount++;
                    Thread.sleep(INTERVAL);
                } catch (InterruptedException ie) {
                }
            } while (mCount < COUNT_SUM);
            return device;
        }

        @Override
        protected void onPostExecute(DeviceBean deviceBean) {
            if (null != deviceBean) {
                // The class is static and cannot read the presenter's fields, so the panel service
                // is looked up again here.
                AbsPanelCallerService mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                if (null != mAbsPanelCallerService && null != mActivity.get()) {
                    mAbsPanelCallerService.goPanel(mActivity.get(), deviceBean);
                }
            }

            // The full-page loader is hidden whether or not a device was found, and the activity
            // reference is cleared after.
            ProgressUtils.hideLoadingViewFullPage();
            mActivity.clear();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors the constructor: services are released, listeners are unregistered from
        // the same service instances, and the event-bus registration is dropped last.
        super.onDestroy();
        if (null != mAbsPanelCallerService) {
            mAbsPanelCallerService.onDestroy();
        }
        if (null != mModel) {
            // The SDK is told no device needs scanning only when BLE is both enabled and
            // permitted.
            if (mModel.isBLEEnable() && mModel.isBLEPermissionAllowed()) {
                //如果没有BLE设备需要告知SDK不需要再扫描了
                mBLEBusiness.notifyNoneDeviceForScan();
            }
            ((BaseModel) mModel).onDestroy();
        }
        if (null != mAbsFamilyService) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(mOnFamilyChangeExObserver);
        }

        if (null != mHomepageServiceImpl) {
            mHomepageServiceImpl.onDestroy();
        }

        if (null != mAbsFamilyBusinessService) {
            mAbsFamilyBusinessService.unregisterFamilyCompleteListener(mOnFamilyCompleteListener);
            mAbsFamilyBusinessService.unregisterLeaveFamilyListener(mOnLeaveFamilyListener);
        }

        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(MyDeviceListUpdateModel event) {
        mModel.updateCacheData();
    }

    @Override
    public void onRoomManagerClick() {
        StatUtil.setStatEvent("2ec6bf7d398f63b1bab56d5746bf1549");
        // Only an admin or owner of the current family reaches room management; others see a
        // no-permission dialog.
        if (mModel.isInCurrentFamilyAdmin()) {
            //如果是管理员或者群主
            mRouterPresenter.gotoRoomManager();
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_room_none_permission_title),
                    mActivity.getString(R.string.ty_room_none_permission_tip),
                    mNoneDoneListener);
        }
    }

    public void onSpeechClick() {
        StatUtil.setStatEvent("d077b17f40473eecb363881a6404faec");
        mRouterPresenter.gotoSpeech();
    }


    @Override
    public void onAddDeviceClick() {
        // Device setup needs the same admin check as room management; other members are told to
        // ask a manager.
        if (mModel.isInCurrentFamilyAdmin()) {
            //如果是管理员或者群主
            mRouterPresenter.gotoDeviceConfig();
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_member_not_operate),
                    mActivity.getString(R.string.ty_contact_manager),
                    mNoneDoneListener);
        }
    }

    public void onNotifyPullRefresh() {
        mRouterPresenter.onNotifyPullRefresh();
    }


    public void onNetWorkErrorClick() {
        mRouterPresenter.gotoNetCheck();
    }

    public void onClientOrderClick() {
        //点击埋点
        StatUtil.setStatEvent("3e9c21353d80a01330171d2c63fc1492");
        // The order page is opened for the family id cached in the model.
        mRouterPresenter.gotoClientOrderActivity(mModel.getCurrentCacheFamilyId());
    }


    public void onShiftStyle() {
        StatUtil.setStatEvent("3e001bec6c2c38a5f65d04a164af63d9");
        mModel.shiftStyle();
    }

    public Style getCurStyle() {
        return mModel.getCurrentStyle();
    }


    @Override
    public void onShareDevManagerClick() {
        // Stays 0 when the family service is missing; otherwise it is the service's current home
        // id.
        long homeId = 0;
        if (null != mAbsFamilyService) {
            homeId = mAbsFamilyService.getCurrentHomeId();
        }

        mRouterPresenter.goShareReceiveActivity(homeId);
    }


}
