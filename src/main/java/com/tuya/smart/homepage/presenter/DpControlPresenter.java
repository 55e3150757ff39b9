/*
 * Turns home-page data-point (dp) control events from the SDK event bus into device or group
 * commands, or into a bottom-sheet dialog of shortcut pages. A type 0 event toggles the main
 * switch. A type 1 event either sends a bool dp at once or builds dialog pages through
 * ShortcutDialogDataUtil, which fills mDpParsers in step with the pages, so page i always belongs
 * to parser i. When countdown pages belong to a device, their dp values are queried and a device
 * listener feeds live updates into the open dialog. Choices made in the dialog return through
 * setCurrentDp to the enum, number or bool handler, and then through clientDpOperate to the device
 * or group path. Events arrive only between onResume and onPause.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.event.DpControlEvent;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.homepage.utils.ShortcutDialogDataUtil;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DpControlPresenter extends BasePresenter implements DpControlEvent {

    private Context mContext;
    private static final String TAG = "DpStatusPresenter";
    private DpStatusModel mDpStatusModel;
    /**
     * Parser picked by the last setCurrentDp call; the onEnumChoose, onNumSeek and onBooleanChoose
     * handlers read it to build their command.
     */
    private BaseShortcutDataParser mCurrentOperateDp = null;
    /**
     * Overwritten by every DpControlEventModel, so later dialog choices use the admin flag of the
     * event that opened the dialog.
     */
    private boolean mIsAdmin = false;
    private IDpControlView mView;
    /**
     * Replaced whenever a dialog is built; its index order matches the dialog pages, which
     * setCurrentDp and onDpUpdate rely on.
     */
    private List<BaseShortcutDataParser> mDpParsers;

    public DpControlPresenter(Context context, IDpControlView view) {
        super(context);
        mContext = context;
        mView = view;
        mDpStatusModel = new DpStatusModel(context);
    }

    public void onResume() {
        // Must be paired with onPause so the presenter is not left registered after the screen
        // goes away.
        TuyaSdk.getEventBus().register(this);
    }

    public void onPause() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(DpControlEventModel model) {
        mIsAdmin = model.isAdmin();
        // Only types 0 and 1 do anything, but mIsAdmin is updated before the check for any type.
        if (model.getType() == 0) {
            onSwitchClick(model.getUiId(), model.isGroup(), model.isAdmin());
        } else if (model.getType() == 1) {
            onDeviceShortcutsClick(model);
        }
    }

    @Override
    public void onEvent(DpsControlEventModel models) {
        if (models == null || models.getModels() == null) {
            return;
        }
        mDpParsers = new ArrayList<>();
        // convertDialogData appends one parser per page into the new list, keeping both lists
        // aligned.
        List<ContentViewPagerBean> pagers = ShortcutDialogDataUtil.convertDialogData(mDpStatusModel, models, mDpParsers);
        showBottomSheetDpDialog(pagers);
    }

    /**
     * Scans for countdown pages, collects their dp ids, and keeps the device id of the last such
     * page whose original data is a DeviceBean. With no device found, the dialog is shown without
     * a device and gets no live updates.
     */
    private void showBottomSheetDpDialog(List<ContentViewPagerBean> pagers) {
        List<Integer> dpIds = new ArrayList<>();
        String deviceId = null;
        for (int i = 0, size = pagers.size(); i < size; i++) {
            if (pagers.get(i).getContentTypeViewBean() instanceof ContentTypeCountDownBean) {
                String dpId = mDpParsers.get(i).getData().getDpId();
                String uiId = mDpParsers.get(i).getId();
                // A dp id that does not parse becomes -1 in the query list.
                dpIds.add(ShortcutDialogDataUtil.string2Int(dpId, -1));
                Object bean = FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
                if (bean instanceof DeviceBean) {
                    deviceId = ((DeviceBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId)).getDevId();
                } else if (bean instanceof GroupBean) {

                }
            }
        }
        if (deviceId != null) {
            addDevStatusListener(pagers, dpIds, deviceId);
        } else {
            mView.showBottomSheetDpDialog(pagers, null);
        }
    }

    /**
     * Starts a query for the current values of the countdown dps, shows the dialog bound to the
     * device, then registers a listener that holds the returned dialog. The listener is registered
     * after showing because it needs that dialog reference.
     */
    private void addDevStatusListener(final List<ContentViewPagerBean> pagers, List<Integer> dpIds, String deviceId) {
        ITuyaDevice mTuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
        // Both callbacks only log; the queried values themselves arrive through onDpUpdate.
        mTuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(dpIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG + " onError", code + " * " + error);
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "onSuccess");
            }
        });
        final CustomDialog dialog = mView.showBottomSheetDpDialog(pagers, mTuyaDevice);
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Updates are dropped once the dialog is null or no longer showing.
                if (dialog != null && dialog.isShowing()) {
                    // dpStr is a JSON object keyed by dp id; for example {"7":3600}, with parser 2
                    // holding dp "7" on a countdown page, ends in setCountDownTimer(2, 3600).
                    Map<String, Object> map = JSON.parseObject(dpStr,
                            new TypeReference<LinkedHashMap<String, Object>>() {
                            });
                    for (Map.Entry<String, Object> e : map.entrySet()) {
                        for (int i = 0, size = mDpParsers.size(); i < size; i++) {
                            if (e.getKey().equals(mDpParsers.get(i).getData().getDpId())
                                    && (ContentTypeEnum.TYPE_COUNT_DOWN_HM.name().equals(pagers.get(i).getContentType().name())
                                    || ContentTypeEnum.TYPE_COUNT_DOWN.name().equals(pagers.get(i).getContentType().name()))) {
                                // The value must be an Integer; any other type makes this cast
                                // throw ClassCastException.
                                int dp = (int) e.getValue();
                                L.e(TAG + " onDpUpdate", i + " * " + dp);
                                dialog.setCountDownTimer(i, dp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.e(TAG + " onRemoved", devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                L.e(TAG + " onStatusChanged", devId + " * " + online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                L.e(TAG + " onNetworkStatusChanged", devId + " * " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                L.e(TAG + " onDevInfoUpdate", devId);
            }
        });
    }

    private void onDeviceShortcutsClick(DpControlEventModel model) {
        if (model != null) {
            // The uiId names the device or group, and dpId names the data point within it.
            IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(model.getUiId());
            IDpParseBean dpOperateBean = ShortcutDialogDataUtil.getDpParseBean(deviceOperateBean, model.getDpId());

            // A missing dp bean, or any non-bool type, goes to the dialog branch.
            if ((dpOperateBean != null) && dpOperateBean.getType().equals("bool")) {
                // The toast follows the current value: true shows device_off, otherwise device_on.
                mView.showToast((dpOperateBean.getCurDpValue().equals(true)) ?
                        R.string.device_off : R.string.device_on);
                clientDpOperate(model.getUiId(), dpOperateBean.getDps(), model.isAdmin());
            } else {
                mDpParsers = new ArrayList<>();
                List<ContentViewPagerBean> pagers = ShortcutDialogDataUtil.convertDialogData(mDpStatusModel, mDpParsers, new ArrayList<>(), model);
                showBottomSheetDpDialog(pagers);
            }
        }
    }

    /**
     * Builds the command from the switch dp's getDps and sends it on the group path or the device
     * path.
     */
    private void onSwitchClick(String uiId, boolean isGroup, boolean isAdmin) {
        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(uiId);
        if (deviceOperateBean != null) {
            // Assumes that a parse bean which exists also has a switch dp bean.
            IDpParseBean switchDpBean = deviceOperateBean.getSwitchDpParseBean();
            String newStatus = switchDpBean.getDps();
            if (isGroup) {
                dpGroupOperate(uiId, newStatus, isAdmin);
            } else {
                dpDevOperate(uiId, newStatus);
            }
        } else {
            L.d(TAG, "onSwitchClick can not found data.");
        }
        // The stat event is recorded even when no data was found.
        StatUtil.setStatEvent("4YxsLvpijz4jH03KzlWfg");
    }

    /**
     * Called with a dialog page position and the chosen value. A position outside mDpParsers
     * leaves the previous parser selected. The value must be an Integer, and types other than
     * "enum", "value" and "bool" do nothing.
     */
    public void setCurrentDp(int position, Object dpResult) {
        if (mDpParsers == null || mDpParsers.isEmpty() || dpResult == null)
            return;
        for (int i = 0, size = mDpParsers.size(); i < size; i++) {
            if (position == i) {
                mCurrentOperateDp = mDpParsers.get(i);
                break;
            }
        }
        switch (mCurrentOperateDp.getData().getType()) {
            case "enum":
                onEnumChoose((int) dpResult);
                break;
            case "value":
                onNumSeek((int) dpResult);
                break;
            case "bool":
                onBooleanChoose((int) dpResult);
                break;
        }
    }


    public void onEnumChoose(int index) {
        // The instanceof check stops a parser of another kind from being cast; the index or number
        // is turned into a command string by that parser's getDps.
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof EnumParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((EnumParser) mCurrentOperateDp).getDps(index), mIsAdmin);
        }
    }

    public void onNumSeek(int num) {
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof NumParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((NumParser) mCurrentOperateDp).getDps(num), mIsAdmin);
        }
    }

    public void onBooleanChoose(int num) {
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof BoolParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((BoolParser) mCurrentOperateDp).getDps(num), mIsAdmin);
        }
    }

    /**
     * The uiId decides the route: device ids go to requestDpOperate, group ids go to GroupDpsDeal,
     * and other ids are only logged.
     */
    private void clientDpOperate(String uiId, String dps, boolean isAdmin) {
        L.e(TAG + " clientDpOperate", dps);
        if (HomeItemUIBean.isDevice(uiId)) {
            dpDevOperate(uiId, dps);
        } else if (HomeItemUIBean.isGroup(uiId)) {
            dpGroupOperate(uiId, dps, isAdmin);
        } else {
            L.e(TAG, "unknown operate uiId, " + uiId);
        }
    }

    private void dpDevOperate(String uiBeanId, String dps) {
        // Only a -2 result shows env_wrong_tip; every other result is silent.
        if (-2 == mDpStatusModel.requestDpOperate(uiBeanId, dps)) {
            ToastUtil.showToast(mContext, com.tuyasmart.stencil.R.string.env_wrong_tip);
        }
    }

    private void dpGroupOperate(String uiBeanId, String dps, boolean isAdmin) {
        // A new handler is created for each command, and it works on the group's original data
        // taken from the model.
        GroupDpsDeal dpsDeal = new GroupDpsDeal(mContext, mDpStatusModel, dps, uiBeanId, isAdmin);
        dpsDeal.onDeal(mDpStatusModel.getOriginalData(uiBeanId));
    }


    @Override
    public void onDestroy() {
        if (null != mDpStatusModel) {
            // Releases the model's resources when the presenter is destroyed.
            mDpStatusModel.onDestroy();
        }
    }

}
