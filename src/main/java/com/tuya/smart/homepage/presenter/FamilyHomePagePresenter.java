/*
 * Presents a family home page fragment by connecting its view, a FamilyHomeModel, the family,
 * panel-caller and homepage micro-services, and the SDK event bus. Data requests go to the model
 * and a 15-second timeout is armed. Results come back as handler messages, and handleMessage turns
 * them into view updates or cancels the timeout. Clicks and deep-link extras are turned into
 * DeviceBean or GroupBean objects and opened through the panel caller service. The constructor
 * registers this object on the event bus and with the family service, so the host must call
 * onDestroy to undo those registrations.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.action.BLEBusiness;
import com.tuya.smart.homepage.action.HomeActionBusiness;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.business.NoticeBusiness;
import com.tuya.smart.homepage.model.FamilyHomeModel;
import com.tuya.smart.homepage.model.IFamilyHomeModel;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.api.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.view.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.GroupDeviceJumpEvent;
import com.tuyasmart.stencil.event.MyDeviceUpdateEvent;
import com.tuyasmart.stencil.event.OpenDevControlPanelEvent;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.ActivityJumper;
import unnamed.ActivityUtils2;
import unnamed.MessageUtils;
import unnamed.MmkvUtils;

/**
 * One object serves as presenter, handler callback, event-bus subscriber and homepage service
 * listener, so every callback below runs against the same view and model.
 */
public class FamilyHomePagePresenter extends BasePresenter implements NetWorkStatusEvent,
        HomepageServiceListener,
        GroupDeviceJumpEvent,
        MyDeviceUpdateEvent,
        OpenDevControlPanelEvent {

    private static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";

    private HomeActionBusiness mHomeActionBusiness = new HomeActionBusiness();

    private NoticeBusiness mNoticeBusiness = new NoticeBusiness();

    private IFamilyHomeListFragmentView mView;

    private AbsPanelCallerService mAbsPanelCallerService;

    private AbsFamilyService mAbsFamilyService;

    private HomepageServiceImpl mHomepageServiceImpl;

    private BLEBusiness mBLEBusiness;

    private IFamilyHomeModel mModel;

    private Fragment mFragment;

    /**
     * Shared no-op confirm listener for purely informational dialogs; confirming just closes them.
     */
    private FamilyDialogUtils.ConfirmListener mNoneDoneListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {
        }
    };

    private DpStatusPresenter mDpStatusPresenter;

    /**
     * 15 * 1000 = 15000 ms, the time a data request may take before the load-error state is shown.
     */
    private static final int REQUEST_DATA_TIME_LIMIT = 15 * 1000;
    /**
     * Request code for the location permission request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private static final int REQUEST_CREATE_FIRST_FAMILY = 12340;
    /**
     * Message code for a delayed group-panel jump; the message's obj must hold the group id as a
     * boxed long.
     */
    private static final int WHAT_JUMP_GROUP_PAGE = 10212;
    private static final int MSG_UPDATE_LOCAL_DATA = 10213;
    private static final int MSG_REQUEST_DATA_TIMEOUT = 10214;
    /**
     * Delay of 1000 ms before a group jump is handled, applied in the GroupDeviceJumpEventModel
     * handler.
     */
    private static final int HANLDER_DELAY_MILLIS = 1000;
    private static final int RECEIVED_SHARED_TYPE_CODE = 1000;

    private Activity mActivity;
    private CheckPermissionUtils mCheckPermission;

    private OnFamilyChangeExObserver mOnFamilyChangeExObserver = new OnFamilyChangeExObserver() {

        @Override
        public void onNotifyNoneFamily() {
            // Cancels the pending timeout so the load-error toast does not appear once the user
            // has no family.
            mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
            AbsFamilyBusinessService service = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
            // Navigates only when the family business service exists and its no-family page is not
            // already on top, which keeps repeated notifications from stacking that page.
            if (service != null && !service.noFamilyActivityInTop()) {
                ActivityUtils2.finishOtherActivityNamed(mActivity.getLocalClassName());
                mHomeActionBusiness.gotoEmptyFamily(mActivity);
            }
        }

        @Override
        public void onCurrentFamilyRemoved(long id, String name, boolean byCurrentUser) {
            // A dialog is shown only when someone else removed the user; a removal by the current
            // user is silent.
            if (!byCurrentUser) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", StringUtils.format(MicroContext.getApplication(), R.string.ty_remove_out_family, name), mNoneDoneListener);
            }
        }

        @Override
        public void onCurrentFamilyNameChanged(String newName) {
            mView.updateFamilyName(newName);
        }

        @Override
        public void onFamilyShift(long newId, String newName) {
            // A shift to the family already cached is ignored, so the UI is cleared and reloaded
            // only on a real change.
            if (newId != mModel.getCurrentCacheFamilyId()) {
                mView.clearUICache();
                mView.loadStart();
                mModel.shiftFamily(newId);
            }
        }
    };

    /**
     * Order matters here: mActivity and mCheckPermission must exist before the model is built
     * because it receives them, and mDpStatusPresenter needs the model's data manager. The handler
     * given to the model is the same one whose messages handleMessage processes.
     */
    public FamilyHomePagePresenter(Fragment fragment, IFamilyHomeListFragmentView view) {
        super(fragment.getContext());
        mActivity = fragment.getActivity();
        mFragment = fragment;
        SafeHandler.setDebugMode(true);
        mView = view;
        TuyaSdk.getEventBus().register(this);
        mCheckPermission = new CheckPermissionUtils(mActivity);
        mModel = new FamilyHomeModel(fragment.getContext(), mActivity, mHandler, mCheckPermission);
        mDpStatusPresenter = new DpStatusPresenter(mActivity, view, mModel.getFamilyHomeDataManager());

        mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());

        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Each service lookup may return null, so registration, and later every use of these
        // services, is guarded.
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(mOnFamilyChangeExObserver);
        }

        mHomepageServiceImpl = (HomepageServiceImpl) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (mHomepageServiceImpl != null) {
            mHomepageServiceImpl.setHomepageServiceListener(this);
        }

        mBLEBusiness = new BLEBusiness();
    }

    @Override
    public void onCreateFamilySuccess() {
    }

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        netStatusCheck(eventModel.isAvailable());
    }

    @Override
    public void onEvent(GroupDeviceJumpEventModel eventModel) {
        // The jump is posted with a delay instead of opened now; jumpToGroupPage then looks the
        // group up again and does nothing if it is still absent.
        Message message = Message.obtain();
        message.obj = eventModel.getGroupId();
        message.what = WHAT_JUMP_GROUP_PAGE;
        mHandler.sendMessageDelayed(message, HANLDER_DELAY_MILLIS);
    }

    @Override
    public void onRoomRelationChanged() {
        // A room relation change triggers a full reload with the loading state shown.
        mView.loadStart();
        mModel.requestData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CREATE_FIRST_FAMILY:
                // RESULT_CANCEL is this class's own value of -2. Cancelling the first-family
                // creation screen exits the app, since the page cannot work without a family.
                if (resultCode == RESULT_CANCEL) {
                    ActivityUtils2.exitApp();
                }
                break;
            default:
                break;
        }
    }

    public void onResume() {
        // update NetWorkTipView
        netStatusCheck(NetworkUtil.isNetworkAvailable(mActivity));

        // Either extra marks a deep link to a panel; dealIntentFromHomeActivity removes the extra
        // it uses, so later resumes do not reopen the panel.
        Intent intent = mActivity.getIntent();
        if (intent != null && (intent.hasExtra("devId") || intent.hasExtra("groupId"))) {
            dealIntentFromHomeActivity();
        }

    }

    public void onPause() {
        // Cancels any panel opening in progress when the page leaves the foreground.
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.cancel();
        }
    }

    private static final int RESULT_CANCEL = -2;

    private static final int COUNT_SUM = 500;

    private static final int INTERVAL = 100;

    /**
     * tipRes is read only when showing the tip; hiding ignores it, which is why callers pass -1.
     */
    private void networkTip(boolean networkok, int tipRes) {
        if (networkok) {
            mView.hideNetWorkTipView();
        } else {
            mView.showNetWorkTipView(tipRes);
        }
    }

    private boolean netStatusCheck(boolean isNetOk) {
        if (isNetOk) {
            networkTip(true, -1);
        } else {
            networkTip(false, com.tuyasmart.stencil.R.string.ty_no_net_info);
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_FOR_PERMISSION) {
            return;
        }
        // A refusal shows the tip and is recorded, which stops handleMessage from asking again.
        if (mCheckPermission.isPermissionsGranted(permissions, grantResults)) {
            // On grant, the BLE status is pushed again with the model's current enable flag and
            // true as the second argument.
            mModel.updateBLEStatus(mModel.isBLEEnable(), true);
        } else {
            ToastUtil.shortToast(mActivity, R.string.ty_ble_permission_tip);
            MmkvUtils.putBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 9091 to 9093 use the handler shared with the model. 9091 refreshes the list, 9092
        // asks for location permission, and 9093 reports a failed request. Unknown codes go to the
        // base presenter.
        switch (msg.what) {
            case 9091:
                updateDeviceList(msg);
                break;
            case 9092:
                // Once the refusal flag is stored, this request is never made again.
                if (!MmkvUtils.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    mCheckPermission.requestPermission(mFragment, "android.permission.ACCESS_COARSE_LOCATION", REQUEST_CODE_FOR_PERMISSION);
                }
                break;
            case 9093:
                // A failed request ends loading and cancels the timeout so the timeout toast
                // cannot follow the error toast.
                mView.loadFinish(false);
                mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
                Result result = (Result) msg.obj;
                if (result != null) {
                    // The error toast is skipped for that one error code and shown for every other
                    // non-null result.
                    if (!"11100123".equals(result.getErrorCode()))
                        mView.showToast(result.getError());
                }

                // The error placeholder replaces the list only when no home items are cached;
                // otherwise the previously loaded items stay visible.
                if (mModel.getHomeUIBeanList() == null || mModel.getHomeUIBeanList().isEmpty()) {
                    mView.updateNoneDataByError();
                }
                break;
            case WHAT_JUMP_GROUP_PAGE:
                jumpToGroupPage((long) msg.obj);
                break;
            case MSG_REQUEST_DATA_TIMEOUT:
                // Reached only when nothing cancelled the timeout within 15000 ms; it offers a
                // manual update button, which updateDeviceList hides again.
                mView.showToast(R.string.load_error);
                mView.loadFinish(false);
                mView.showUpdateBt(true);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Refreshes the view from the model's room and home lists and cancels the timeout. msg.obj
     * must be a boxed long request time, or the cast fails.
     */
    private void updateDeviceList(Message msg) {
        mView.loadFinish(false);
        mView.showUpdateBt(false);
        mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
        mView.updateData(mModel.getRoomUIBeanList(), mModel.getHomeUIBeanList());
        if (mAbsFamilyService != null) {
            mView.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
        }

        long curRequestTime = (long) msg.obj;
        // costAUpdateRequest returns -1 when no further update is due. Any other value is posted
        // back as a new 9091 after 500 ms, so list refreshes come in a chain at least 500 ms
        // apart.
        long nextTime = mModel.costAUpdateRequest(curRequestTime);
        if (nextTime != -1) {
            mHandler.sendMessageDelayed(MessageUtils.obtainMessageWithObj(9091,
                    nextTime), 500);
        }
    }

    /**
     * 处理来自homeactivity的跳转 处理后移除intent里的bundle
     */
    private void dealIntentFromHomeActivity() {
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            // devId takes precedence: if both extras are present, only the device panel opens on
            // this pass. A device not found locally gives null, and openItemPanel then does
            // nothing.
            if (intent.hasExtra("devId")) {
                String devId = intent.getStringExtra("devId");
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                openItemPanel(deviceBean);
                intent.removeExtra("devId");
            } else if (intent.hasExtra("groupId")) {
                String groupIdString = intent.getStringExtra("groupId");
                // The groupId extra must be a decimal string that fits in a long, or parseLong
                // throws NumberFormatException.
                long groupId = Long.parseLong(groupIdString);
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                openItemPanel(groupBean);
                intent.removeExtra("groupId");
            }
        }
    }

    public void onRoomManagerClick() {
        // Room management is open only to admins of the current family; other members get an
        // explanatory dialog.
        if (mModel.isInCurrentFamilyAdmin()) {
            gotoRoomManagerActivity();
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_room_none_permission_title),
                    mActivity.getString(R.string.ty_room_none_permission_tip),
                    mNoneDoneListener);
        }
    }

    private void gotoRoomManagerActivity() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "room_manage"));
    }

    private void jumpToGroupPage(long bean) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(bean);
        if (groupBean != null) {
            openItemPanel(groupBean);
        }
    }

    /**
     * 通过首次已缓存数据加载
     */
    public void requestListDataAtInit() {
        // Unlike requestListData, this shows the loading state before the model's first-load
        // request.
        mView.loadStart();
        mModel.requestDataFirstLoad();
        requestCountdown();
    }

    /**
     * 直接只去拉取
     */
    public void requestListData() {
        mModel.requestData();
        requestCountdown();
    }

    /**
     * Enter network diagnosis page
     */
    public void gotoNetCheck() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, URL_ROUTER_TO_NET_CHECK));
    }

    /**
     * request timeout
     */
    private void requestCountdown() {
        // Removing first keeps at most one timeout pending, so each new request restarts the full
        // 15000 ms window.
        mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA_TIMEOUT, REQUEST_DATA_TIME_LIMIT);
    }

    /**
     * 主动下拉刷新数据
     */
    public void notifyRequestDeviceDataByUser() {
        mHomeActionBusiness.notifyRequestDeviceDataByUser(mActivity);
    }

    public void addDevice() {
        // Adding devices has the same admin-only check as room management.
        if (mModel.isInCurrentFamilyAdmin()) {
            mHomeActionBusiness.addDevice(mActivity);
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_member_not_operate),
                    mActivity.getString(R.string.ty_contact_manager),
                    mNoneDoneListener);
        }
    }

    private int mCountsFix = 0;

    public void onItemClick(HomeItemUIBean uiBean) {
        // The model turns the UI item into the object to open; only a non-null result opens a
        // panel and is counted in statistics.
        Object clickData = mModel.getClickData(uiBean);
        if (clickData != null) {
            openItemPanel(clickData);
            StatUtil.setStatEvent("4f3nbUVR1c9H3ofCcpRen");
        } else {
            if (mCountsFix % 3 == 0) {
                mModel.updateCacheData();
                mCountsFix ++;
            }
        }
    }

    private void openItemPanel(Object clickData) {
        // Groups get the current admin flag and devices do not; objects of any other type, or a
        // missing panel service, make this a no-op.
        if (clickData == null) return;
        if (mAbsPanelCallerService != null) {
            if (clickData instanceof GroupBean) {
                mAbsPanelCallerService.goPanel(mActivity, (GroupBean) clickData, mModel.isInCurrentFamilyAdmin());
            } else if (clickData instanceof DeviceBean) {
                mAbsPanelCallerService.goPanel(mActivity, (DeviceBean) clickData);
            }
        }
    }

    public void onDeviceShortcutsClick(HomeItemDeviceUiBean data) {
        // Shortcut and switch clicks go to DpStatusPresenter together with the admin flag, leaving
        // data-point control to that presenter.
        mDpStatusPresenter.onDeviceShortcutsClick(data, mModel.isInCurrentFamilyAdmin());
    }

    public void onSwitchClick(HomeItemUIBean uiBean) {
        mDpStatusPresenter.onSwitchClick(uiBean, mModel.isInCurrentFamilyAdmin());
        StatUtil.setStatEvent("4YxsLvpijz4jH03KzlWfg");
    }

    public void onShowUsefulTools(HomeItemUIBean bean) {
        // Passing the negation of isShowAllSubItems toggles the item between expanded and
        // collapsed.
        mModel.updateShownData(null, bean, !bean.isShowAllSubItems());
        StatUtil.setStatEvent("473ajM1zSfIb4SynsxVOv");
    }

    public void onShowUsefulTools(List<HomeItemUIBean> updateBeans, HomeItemUIBean bean) {
        mModel.updateShownData(updateBeans, bean, !bean.isShowAllSubItems());
        StatUtil.setStatEvent("473ajM1zSfIb4SynsxVOv");
    }

    public void goShareRecieveActivity() {
        Bundle bundle = new Bundle();
        // homeId is added only when the family service is available; the share type value is the
        // constant 1000.
        bundle.putInt("receive share type", RECEIVED_SHARED_TYPE_CODE);
        if (mAbsFamilyService != null) {
            bundle.putLong("homeId", mAbsFamilyService.getCurrentHomeId());
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend").putExtras(bundle));
    }

    /**
     * Waits until the device shows up in the local data, then opens its panel.
     */
    @Override
    public void onEventMainThread(DevControlPanelEventModel event) {
        // Polls the local data off the main thread, because a newly added device may not be cached
        // yet. There are at most 500 lookups 100 ms apart, about 50 seconds, before it gives up
        // with null.
        new AsyncTask<Void, Void, DeviceBean>() {
            int count = 0;

            @Override
            protected DeviceBean doInBackground(Void... params) {
                DeviceBean addDevice;
                do {
                    addDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(event.getGwId());
                    if (addDevice != null) {
                        return addDevice;
                    }
                    try {
                        count++;
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException e) {
                    }
                } while (count < COUNT_SUM);
                return addDevice;
            }

            @Override
            protected void onPostExecute(DeviceBean result) {
                // A device that never appears opens nothing, but the loading indicator is hidden
                // in either case.
                if (result != null) {
                    openItemPanel(result);
                }
                ProgressUtil.hideLoading();
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        // Each release below pairs with a registration or object made in the constructor; skipping
        // it leaves this presenter registered on the event bus and with the family service.
        super.onDestroy();

        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.onDestroy();
        }
        if (mModel != null) {
            // BLE scanning is notified only when BLE is enabled and its permission is allowed.
            if (mModel.isBLEEnable() && mModel.isBLEPermissionAllowed()) {
                mBLEBusiness.notifyNoneDeviceForScan();
            }
            ((BaseModel) mModel).onDestroy();
        }
        if (mNoticeBusiness != null) {
            mNoticeBusiness.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(mOnFamilyChangeExObserver);
        }
        if (mHomepageServiceImpl != null) {
            mHomepageServiceImpl.onDestroy();
        }
        if (mDpStatusPresenter != null) {
            mDpStatusPresenter.onDestroy();
        }
    }

    @Override
    public void onEventMainThread(MyDeviceListUpdateModel event) {
        // A device list change event only refreshes the model's cached data; no view update or
        // loading state happens here.
        mModel.updateCacheData();
    }

    public void checkNoticeTipsFromServer() {
        mNoticeBusiness.checkNoticeMsg(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NoticeMsgBean bean, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NoticeMsgBean noticeMsgBean, String apiName) {
                // A successful reply with no notice body shows nothing.
                if (noticeMsgBean != null) {
                    FamilyHomePagePresenter.goToUserTipsActivity(mActivity, noticeMsgBean);
                }
            }
        });
    }

    /**
     * Static and given the activity explicitly. It copies the notice's title, content URI, button
     * text and id into intent extras and starts UserTipsActivity through ActivityJumper.
     */
    private static void goToUserTipsActivity(final Activity activity, final NoticeMsgBean noticeMsgBean) {
        String title = noticeMsgBean.getTitle();
        String contentUri = noticeMsgBean.getContent();
        String buttonText = noticeMsgBean.getButtonText();
        long userNoticeId = noticeMsgBean.getId();
        Intent intent = new Intent(activity, UserTipsActivity.class);
        intent.putExtra("notice title", title);
        intent.putExtra("Uri", contentUri);
        intent.putExtra("notice button text", buttonText);
        intent.putExtra("notice id", userNoticeId);
        ActivityJumper.startActivity(activity, intent, 0, false);
    }

}
