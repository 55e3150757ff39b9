/*
 * Presenter for a web-based device panel. It reads the device ID and flags from the launching
 * intent, creates the SDK device handle, registers the TYSmart and TYNetwork web plugins on the
 * view's web view, and starts an upgrade check. Device callbacks are forwarded to the page as
 * named events with small JSON payloads. Title-bar and layout setters are posted to the UI thread
 * before they touch the view. onDestroy releases the device handle and unregisters both plugins.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;

import java.util.ArrayList;

import unnamed.CallBackContext;
import unnamed.WebPluginRegistry;

/**
 * Registers itself as its own device's listener only when the intent does not mark the device as
 * virtual.
 */
public class SmartDevicePresenter extends BasePresenter implements IDevListener {

    private static final String TAG = "SmartDevicePresenter ggg";

    private static final int MSG_TASTE_MENU_CLICK = 1011;
    private static final int MSG_TOASTE = 1012;

    private ITuyaDevice mDevice;
    private boolean mIsTasteDevice = false;

    protected ISmartDeviceView mView;

    protected String mDevId;
    protected String mVersion;
    protected String mProductId;
    protected boolean mSupportGroup;

    private boolean mShare;

    protected Activity mContext;

    /**
     * Order matters: initData fills mDevId and mIsTasteDevice from the intent, and the device
     * handle, the plugin registration and the listener check all read those fields.
     */
    public SmartDevicePresenter(Activity activity, ISmartDeviceView view) {
        this.mContext = activity;
        this.mView = view;
        initData();
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        initPlugin();
        if (!mIsTasteDevice) {
            initDeviceListener();
        }

        initUpgrade();
    }

    public void gotoMoreActivity(Activity activity) {
        // A virtual device gets a toast through the handler instead of the more screen; otherwise
        // the more screen opens with no group (-1).
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        } else {
            PanelMoreActivity.gotPanelMoreActivity(activity, getMenuType(), this.mDevId, mView.getDeviceTitle(), -1L);
        }
    }


    private void initDeviceListener() {
        mDevice.registerDevListener(this);
    }


    private  void initUpgrade() {
        // The check runs on the UI thread and is skipped when the SDK cache has no bean for this
        // device ID.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if(deviceBean != null)
                OTABaseCheckManager.autoCheck(mContext, mDevId);
            }
        });
    }


    public void initPlugin() {
        // Both plugins bind to the current web view; TYSmart also receives this presenter, the
        // device handle and the virtual flag, so mDevice must already exist.
        WebPluginRegistry.register("TYSmart", TuyaGWDetailProxy.class, mView.getWebView(), this, mDevId, mDevId, mDevice, mIsTasteDevice);
        WebPluginRegistry.register("TYNetwork", TuyaNetWorkProxy.class, mView.getWebView(), mDevId, mDevId);
    }



    protected void initData() {
        // Missing string extras leave these fields null, and missing booleans default to false, so
        // an intent without isVDevice is treated as a real device.
        mDevId = mContext.getIntent().getStringExtra("devId");
        mVersion = mContext.getIntent().getStringExtra("version");
        mShare = mContext.getIntent().getBooleanExtra("share", false);
        mProductId = mContext.getIntent().getStringExtra("productId");
        mSupportGroup = mContext.getIntent().getBooleanExtra("supportGroup", false);
        mIsTasteDevice = mContext.getIntent().getBooleanExtra("isVDevice", false);
    }

    public void setTitle(final String titleName) {
        // Null or empty titles are ignored, which leaves the current title in place.
        if (!TextUtils.isEmpty(titleName)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.updateTitle(titleName);
                }
            });
        }
    }

    public void setLeftButton(final String text, final boolean show, final String img) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateLeftButton(text, show, img);
            }
        });
    }

    public void setRightButton(final ArrayList<GWDetailMenuBean> gWDetailMenuBean) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setRightMenuList(gWDetailMenuBean);
            }
        });
    }

    public void setFullScreen(final boolean show) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setFullScreen(show);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.shortToast(mContext, R.string.taste_device_support);
                break;
            case MSG_TOASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                // Unrecognised messages go to the base presenter; both toast messages are reported
                // as handled.
                return super.handleMessage(msg);
        }
        return true;
    }


    public void colorChange(Integer[] rgb) {
        // Needs at least three non-null components, each meant to be 0 to 255; alpha is fixed at
        // opaque, so {255, 128, 0} becomes 0xFFFF8000.
        mView.colorChange(Color.argb(255, rgb[0], rgb[1], rgb[2]));
    }

    public boolean isShare() {
        return mShare;
    }

    public int getMenuType() {
        // Sharing takes priority over group support, giving 4, 2 or 1, the same codes the
        // single-device top-bar helper uses; here group support comes from the intent, not the
        // device bean.
        if (mShare) {
            return 4;
        } else if (mSupportGroup) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        L.d(TAG, "onDpUpdate: devId: " + devId + " dps: " + dps);
        mView.getWebView().getCallBackContext();
        // The raw data-point string is forwarded unchanged as the payload of the data change
        // event.
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.DP.dataChange", dps);
    }

    @Override
    public void onRemoved(String devId) {
        L.d(TAG, "onRemoved: devId " + devId);
        mView.deviceExit();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        L.d(TAG, "onStatusChanged: devId " + online);
        // The payload is built by string formatting, so online true yields {"state":true}; the
        // local-online state is sent again right after.
        mView.getWebView().getCallBackContext().fireEvent("TY.Event.device.state", String.format("{\"state\":%s}", online));
        checkLocalOnline();
    }

    private void checkLocalOnline() {
        //check local online
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Nothing is sent when the cache has no bean for this device.
        if (deviceBean != null) {
            mView.getWebView().getCallBackContext().fireEvent("TY.Event.device.localState", String.format("{\"state\":%s}", deviceBean.getIsLocalOnline()));
            L.d(TAG, "checkLocalOnline: " + deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        L.d(TAG, "onNetworkStatusChanged: devId " + status);
        // Network changes also re-send the local-online event, as status changes do.
        mView.getWebView().getCallBackContext().fireEvent("TY.Event.network.state", String.format("{\"state\":%s}", status));
        checkLocalOnline();

    }

    @Override
    public void onDevInfoUpdate(String devId) {
        L.d(TAG, "onDevInfoUpdate: devId " + devId);
        mView.getWebView().getCallBackContext();
        // This event only signals that device info changed; its payload is empty.
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.deviceChange", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device handle is released before both plugins are unregistered by name, and any
        // showing toast is cancelled.
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        WebPluginRegistry.unregister("TYSmart");
        WebPluginRegistry.unregister("TYNetwork");
        ToastUtil.cancel();
    }
}
