/*
 * Drives a React Native panel for a device group rather than a single device. Control commands go
 * through a group handle, and property reads and writes go through a business object keyed by the
 * group id. The panel's device info is built from a device bean derived from the cached group
 * bean. Group callbacks, registered in the constructor, pass dp changes and info updates to the
 * inherited event manager, which sends them to the JavaScript side. A removal or a product change
 * raises a confirm dialog that can route to the device list. onDestroy releases the group handle,
 * any removal dialog and the event bus subscription, so it must be called when the panel closes.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.business.RNPanelBusiness;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuyasmart.stencil.event.GroupNameEditEvent;
import com.tuyasmart.stencil.event.type.GroupNameEditEventModel;

import java.util.Map;

import unnamed.ActivityJumper;

public class RNGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent {

    /**
     * Group handle created for mGroupId; it is the target of every publish call and the source of
     * the IGroupListener callbacks below.
     */
    private ITuyaGroup mTuyaGroup;
    /**
     * Passed as both the gateway id and the device id extras when opening alarm pages, and passed
     * to the more-settings page.
     */
    private String mDevId;
    private final long mGroupId;
    /**
     * Set by a SelfRemove event so that onGroupRemoved skips its dialog when the group was removed
     * from this app.
     */
    private boolean isSelfRemove;
    /**
     * Kept only so onDestroy can close a removal dialog that is still on screen.
     */
    private Dialog mRemovedDialog = null;
    /**
     * Group snapshot taken at construction. onGroupInfoUpdate compares its product id with the
     * freshly cached group, and nothing in this class replaces it.
     */
    private GroupBean mGroupBean;

    /**
     * The super constructor runs first, so mManager already exists before the group listener is
     * registered and any callback can forward to it.
     */
    public RNGroupPanelPresenter(Activity context, long groupId, String devId) {
        super(context);
        mGroupId = groupId;
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(mGroupId);
        mTuyaGroup.registerGroupListener(this);
        mDevId = devId;
        mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void getDp(String dp, IResultCallback callback) {

    }

    /**
     * Publishes without an explicit mode, leaving the channel choice to the group handle; the two
     * methods below force the local or the internet channel.
     */
    @Override
    public void send(String dps, IResultCallback callback) {
        mTuyaGroup.publishDps(dps, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    /**
     * Opens the dp alarm editor for the group; mDevId fills both the gateway and the device
     * extras, and the group id travels under the activity's own key.
     */
    @Override
    public void gotoDpAlarmActivity(String dp, String taskName, int repeatMode, int bgColor) {
        Intent intent = new Intent(mContext, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, mGroupId);
        intent.putExtra("extra_title_background_color", bgColor);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String dpId) {
        Intent intent = new Intent(mContext, GroupAlarmActivity.class);
        intent.putExtra("extra_group_id", mGroupId);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dpId);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }


    /**
     * Fetches the properties stored for the group id, sent as a string (42 becomes "42"); a null
     * callback is allowed, and the result is then dropped.
     */
    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        business.getDeviceProperty(1, mGroupId + "", new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map map, String s) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map property, String s) {
                if (null != callback) {
                    callback.onSuccess(property);
                }
            }
        });
    }

    /**
     * Saves one property for the group id with the same request shape as getDeviceProperty;
     * success carries no value, only a call to the callback's onSuccess.
     */
    @Override
    public void saveDeviceProperty(String propertyCode, String propertyKey, final IResultCallback callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        business.saveDeviceProperty(1, mGroupId + "", propertyCode, propertyKey, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Reads the name from the cache on every call, so a rename shows without refreshing
     * mGroupBean; returns an empty string when the group is not cached.
     */
    @Override
    public String getTitle() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        return (groupBean == null) ? "" : groupBean.getName();
    }

    /**
     * Returns null when the group is not cached or no device bean can be derived from it;
     * otherwise returns the map built by getDevInfo(DeviceBean).
     */
    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean = null;
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
        }

        return (deviceBean == null) ? null : getDevInfo(deviceBean);
    }


    /**
     * Maps device bean fields to the keys the React Native panel reads. isOnline is always true,
     * isVDevice is always false, and gwId repeats devId.
     */
    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        WritableMap out = Arguments.createMap();
        out.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        out.putBoolean("isOnline", true);
        out.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        out.putInt("ability", deviceBean.getAbility());
        out.putString("icon", deviceBean.getIconUrl());
        out.putString("devId", deviceBean.getDevId());
        out.putString("gwId", deviceBean.getDevId());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // The name key is set only when the group is cached, so the panel shows the group's name,
        // not the device bean's.
        if (groupBean != null) {
            out.putString("name", groupBean.getName());
        }
        // The attribute is converted through its string form into a double for the map.
        out.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            out.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        out.putString("groupId", String.valueOf(mGroupId));
        out.putString("ui", deviceBean.getUi());
        out.putString("verSw", deviceBean.getVerSw());
        out.putBoolean("isShare", deviceBean.getIsShare());

        out.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        out.putBoolean("isVDevice", false);
        // Keeps the text before the first underscore of the ui value, so "abc_1.0.0" yields "abc".
        out.putString("uiId", deviceBean.getUi().split("_")[0]);
        out.putString("bv", deviceBean.getBv());
        out.putString("uiPhase", deviceBean.getUiPhase());
        out.putString("productId", deviceBean.getProductId());
        out.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        out.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        out.putString("pcc", "");
        String nodeId = TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId();
        out.putString("nodeId", nodeId);
        // Home and room ids stay 0 when the family service is missing or the group belongs to no
        // room of the current family; they are stored as doubles because that is the map's numeric
        // type for long values.
        long homeId = 0;
        long roomId = 0;
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
            RoomBean roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        out.putDouble("homeId", homeId);
        out.putDouble("roomId", roomId);
        out.putString("parentId", deviceBean.getMeshId());
        out.putString("uuid", deviceBean.getUuid());
        out.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
        out.putDouble("activeTime", deviceBean.getTime());
        return out;
    }

    /**
     * Returns 5 for a shared panel and 3 otherwise, using the share flag read from the launching
     * intent; gotoMoreActivity passes this value on.
     */
    @Override
    public int getMenuType() {
        int menu;
        boolean isShare = isShare();
        if (isShare) {
            menu = 5;
        } else {
            menu = 3;
        }
        return menu;
    }

    @Override
    public void gotoMoreActivity() {
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), mGroupId);
    }

    @Override
    public void onEvent(GroupNameEditEventModel event) {
        //RN侧通知
        mManager.deviceChanged();
    }

    /**
     * The raw dps string from the group is passed on; the manager parses it and emits it only when
     * a React context is active.
     */
    @Override
    public void onDpUpdate(long groupId, String dps) {
        mManager.publishDps(dps);
    }

    /**
     * Looks up the cached group for the given id; if that group or the constructor snapshot is
     * missing, nothing happens. If the product id has changed and this activity is not finishing,
     * a confirm dialog opens on the foreground activity, and confirming routes to the device list.
     * If the product id is unchanged, the panel is only told to reload.
     */
    @Override
    public void onGroupInfoUpdate(long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (mGroupBean != null && groupBean != null) {
            if (!TextUtils.equals(mGroupBean.getProductId(), groupBean.getProductId())) {
                if (mContext.isFinishing()) {
                    return;
                }
                FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(), "",
                        mContext.getString(R.string.group_dp_info_update), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                }
                );
            } else {
                mManager.deviceChanged();
            }
        }
    }

    /**
     * Shows the removal dialog only when the removal did not start in this app, the activity is
     * not finishing and a foreground activity exists to host it; confirming routes to the device
     * list.
     */
    @Override
    public void onGroupRemoved(long groupId) {
        L.d("RNPanelPresenter", "onRemoved" + groupId);
        if (!isSelfRemove && !mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
            mRemovedDialog = FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(), "",
                    mContext.getString(R.string.group_has_unbinded), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }
            );
        }
    }

    /**
     * Delivered through the event bus registration made in the constructor.
     */
    public void onEvent(SelfRemove event) {
        isSelfRemove = true;
    }

    /**
     * The parent teardown runs first, removing its event bus subscription and bluetooth receiver;
     * then the group handle is released and the dialog closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTuyaGroup.onDestroy();
        if (null != mRemovedDialog) {
            // Only a dialog that is still showing is dismissed.
            if (mRemovedDialog.isShowing()) {
                mRemovedDialog.dismiss();
            }
        }
        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
