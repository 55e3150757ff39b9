/*
 * Runs the automatic device-discovery screen. A preparation panel holds back scanning until Wi-Fi,
 * location permission and, where the build enables BLE or mesh, Bluetooth are ready; its confirm
 * button then hides the panel and starts several presenter scans. The presenter reports each found
 * device through the view-interface callbacks, and each device gets a card keyed by config id, so
 * later status, name and mesh-count updates reach that card. While scanning, two timers run: one
 * may show a Wi-Fi tip at 10 s, the other stops the scan and shows a timeout popup at 90 s if
 * nothing was found. The isScanning and showCount fields decide whether permission and activity
 * results restyle the preparation panel or act on the running scan.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigSubChooseGatewayActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.deviceconfig.auto.presenter.FreeScanFragmentPresenter;
import com.tuya.smart.deviceconfig.auto.view.IScanDeviceView;
import com.tuya.smart.deviceconfig.base.action.MeshServiceManager;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.view.RippleView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityJumper;

/**
 * The fragment is itself the view handed to its presenter. Callbacks such as updateWifiOpenView
 * and onRequestPermissionsResult call the presenter without a null check, so they rely on
 * onViewCreated having already created it.
 */
public class FreeScanFragment extends BaseFragment implements IScanDeviceView {
    private final static String TAG = "FreeScanFragment";

    private FreeScanFragmentPresenter mPresenter;

    private LoadingButton mNext;
    private FrameLayout config_fl_free;
    private  RippleView config_rippleView;
    private TextView config_wifi_con;
    private TextView config_blue_con;
    private LayoutInflater mLayoutInflater;
    /**
     * Counts accepted scan results, meaning those with a non-empty config id. Zero means nothing
     * found yet, which is what lets the Wi-Fi tip, the Bluetooth prompt and the timeout popup
     * appear. The count keeps growing past 10, but only the first 10 results get a card.
     */
    private int showCount;
    /**
     * Maps each config id to its inflated card. A repeated id points at the newest card, so later
     * status and name updates reach only that card.
     */
    private HashMap<String, View> scanViewMap = new HashMap<>();
    private TextView scanHelpView;
    /**
     * Set true by startScanDevice and false by stopScan. While it is true, state-change callbacks
     * act on the live scan (restarting BLE, opening the Wi-Fi chooser) instead of restyling the
     * preparation rows.
     */
    private boolean isScanning;
    private TextView scanPrepareTextView;
    private RelativeLayout mScanLayout;
    private LinearLayout mScanPrepareLayout;
    private TextView mPrepareConfirm;

    private TextView mWifiOpenView;
    private ImageView mWifiOpenIcon;
    private TextView mWifiPermissionView;
    private ImageView mWifiPermissionOpenIcon;
    private TextView mBluePermissionView;
    private ImageView mBluePermissionOpenIcon;

    /**
     * Id of the gateway picked in the chooser (request 2050). It is sent back to the chooser as
     * the current selection and compared against new picks, so choosing the same gateway again
     * does not restart its sub-device scan.
     */
    private String mSelectedGatewayId;
    private TextView mConfigSubTextView;
    private ImageView mConfigSubIcon;

    private ImageView mConfigWifiTipCloseIcon;
    private TextView mConfigWifiTipTextView;
    private View mConfigWifiTipLayout;
    /**
     * Holds at most one pending Wi-Fi tip task. Each restart cancels the previous Timer first.
     */
    private Timer mConfigWifiTipTimer;

    @Override
    protected String getPageName() {
        return "FreeScanFragment";
    }

    /**
     * Filled in initView from the cached config file and left empty when the file is missing or
     * cannot be parsed. A non-empty SSID changes the Wi-Fi button label, suppresses the Wi-Fi tip
     * and allows the EZ scan when it matches the current network.
     */
    private String storedSsid = "";
    private String storedPass = "";

    private boolean isSupportBle;
    private boolean isSupportMesh;

    /**
     * Both fields are filled by the device-list loop in initView. countGateway counts devices with
     * capability 4097, and mOnlyGatewayBean keeps the last one seen; it only matters when exactly
     * one such device exists.
     */
    private DeviceBean mOnlyGatewayBean = null;
    private int countGateway = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.config_fragment_free_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters. initData must run first so mLayoutInflater exists for showScanResult,
        // and initPresenter must run before initView because initView's permission checks all take
        // their "not granted" branches while mPresenter is null.
        super.onViewCreated(view, savedInstanceState);
        initData();
        initPresenter();
        initView(view);
    }

    /**
     * Does nothing without a presenter. Otherwise it starts BLE scanning when Bluetooth is
     * permitted, MQTT scanning unconditionally, LAN gateway and EZ scanning only on a live Wi-Fi
     * connection, and sub-device scanning for a single online gateway. It then marks scanning and
     * restarts both timers from zero.
     */
    private void startScanDevice() {
        if (mPresenter != null) {

            if (isSupportBle || isSupportMesh) {
                if (mPresenter.checkoutBluetoothPermission()) {
                    //如果支持了蓝牙,自动停止扫描mesh
                    MeshServiceManager.stopMeshSearch();
                    mPresenter.startBlueScanDevice();
                    config_blue_con.setVisibility(View.GONE);
                } else {
                    // Without Bluetooth permission, the prompt to grant it appears only while no
                    // device has been found; after the first card, updateScanedView's hidden state
                    // is kept.
                    if (showCount == 0) {
                        config_blue_con.setVisibility(View.VISIBLE);
                    } else {
                        config_blue_con.setVisibility(View.GONE);
                    }
                }
            }

            mPresenter.startScanDevByMqtt();
            // The gateway and EZ scans both need an active Wi-Fi connection, unlike the MQTT scan
            // started just before.
            if (NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity())) {
                mPresenter.startScanGWDevice();
                String currentSSID = WiFiUtil.getCurrentSSID(getContext());
                // EZ scanning starts only when the saved SSID equals the current one. For example,
                // saved "HomeNet" on "HomeNet" starts it, while saved "HomeNet" on "Guest" skips
                // it. The 2051 result path can start it later with freshly chosen credentials.
                if (!TextUtils.isEmpty(storedSsid) && !TextUtils.isEmpty(currentSSID)) {
                    if (TextUtils.equals(storedSsid, currentSSID)) {
                        L.d(TAG,"currentSSID "+ currentSSID);
                        mPresenter.startScanEZWifiDev(storedSsid, storedPass);
                    }
                }
            }
            // This is the same single-online-gateway case that makes initView hide the gateway
            // chooser row, so its sub-devices are scanned without asking the user.
            if (countGateway == 1&&mOnlyGatewayBean != null && mOnlyGatewayBean.getIsOnline()) {
                mPresenter.startScanGWSubDevice(mOnlyGatewayBean.getDevId());
            }
            // Marking scanning before starting the timers lets onResume restart them and makes
            // stopScan effective.
            isScanning = true;
            startConfigWifiTipTimer();
            startScanTimeoutTimer();
        }
    }

    /**
     * Returns null until showScanTimeoutPopupWindow has run at least once.
     */
    public PopupWindow getScanTimeoutPopWindow() {
        return mScanTimeoutPopWindow;
    }

    /**
     * Cancelling the old Timer discards its pending task, so repeated scan starts never stack
     * tips. A fresh Timer is needed because a cancelled Timer cannot schedule again.
     */
    private void startConfigWifiTipTimer() {
        if (mConfigWifiTipTimer != null) {
            mConfigWifiTipTimer.cancel();
            mConfigWifiTipTimer = null;
        }
        mConfigWifiTipTimer = new Timer();
        mConfigWifiTipTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread. getActivity() is null once the fragment
                // is detached, so in that case the task does nothing; view changes are posted to
                // the UI thread.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After 10,000 ms, the tip appears only if nothing has been found and
                            // no Wi-Fi credentials were saved. Users with a stored SSID never see
                            // it.
                            if (mConfigWifiTipLayout != null && showCount == 0) {
                                if (TextUtils.isEmpty(storedSsid)) {
                                    mConfigWifiTipLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        }, 10000);
    }

    /**
     * Same cancel-and-replace pattern as the tip timer, with a delay of 90 * 1000 = 90,000 ms.
     */
    private void startScanTimeoutTimer() {
        if (mScanTimeoutTimer != null) {
            mScanTimeoutTimer.cancel();
            mScanTimeoutTimer = null;
        }
        mScanTimeoutTimer = new Timer();
        mScanTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The timeout only fires while nothing has been found; any result
                            // cancels this timer through updateScanedView.
                            if (showCount == 0) {
                                // The cast has no instanceof check, so this fragment must be
                                // hosted by ConfigAllDMSActivity. Checking the current fragment
                                // keeps the popup from appearing over another page of that
                                // activity.
                                Fragment fragment = ((ConfigAllDMSActivity) activity).getCurrentFragment();
                                if (fragment instanceof FreeScanFragment) {
                                    stopScan();
                                    showScanTimeoutPopupWindow();
                                }
                            }
                        }
                    });
                }
            }
        }, 90 * 1000);
    }

    /**
     * Restarts both countdowns from their full length, so a scan resumed after a pause gets a new
     * 90 s window.
     */
    private void updateScanTimer() {
        startScanTimeoutTimer();
        startConfigWifiTipTimer();
    }

    /**
     * The isScanning guard makes repeated calls harmless.
     */
    private void stopScan() {
        if (mPresenter != null && isScanning) {
            mPresenter.stopScan();
            isScanning = false;
        }
    }

    private void initPresenter() {
        // The receivers registered here are unregistered in onDestroyView, keeping the two calls
        // paired over the view's lifetime.
        mPresenter = new FreeScanFragmentPresenter(getActivity(), this, this);
        mPresenter.registerWifiReceiver();
        mPresenter.registerBlueReceiver();
    }

    @SuppressLint("JavaChineseString")
    private void initView(View view) {

        // These build-resource flags decide whether Bluetooth belongs in the flow at all. When
        // both are false, the Bluetooth rows are hidden and BLE scanning is never started.
        isSupportMesh = getResources().getBoolean(R.bool.is_need_blemesh_support);
        isSupportBle = getResources().getBoolean(R.bool.is_need_ble_support);

        // The cache file holds JSON with wifiSsid and wifiPass. A missing key leaves the field
        // null, which TextUtils.isEmpty treats as empty. If decryption throws, the empty catch
        // keeps an SSID already read while the password stays "".
        String fileContent = FileUtil.readTxtFile(CacheUtil.getCacheFile(getContext(), "ez_wifi_config_info"));
        try {
            Map<String, String> map = com.alibaba.fastjson.JSON.parseObject(fileContent, Map.class);
            if (map != null) {
                storedSsid = map.get("wifiSsid");
                // The stored password is decrypted here with a fixed key string before it is used
                // for EZ scanning.
                storedPass = AES.decryptString(map.get("wifiPass"), "YOUR_AES_KEY_16B");
            }
        } catch (Exception e) {
        }

        mScanLayout = view.findViewById(R.id.scan_content);
        mScanPrepareLayout = view.findViewById(R.id.scan_content_prepare_tips);
        mPrepareConfirm = view.findViewById(R.id.scan_config_device_button);
        // Confirming swaps the preparation panel for the scanning panel, starts every scan and
        // logs a business event by its id.
        mPrepareConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanPrepareLayout.setVisibility(View.GONE);
                mScanLayout.setVisibility(View.VISIBLE);
                startScanDevice();
                ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog(
                        "fe7bc51cf80a6e1e530d5164c4414d4d");
            }
        });

        // The && binds tighter than ||, so the button is enabled when there is Wi-Fi permission
        // plus either Bluetooth permission or a live Wi-Fi connection. For example, Wi-Fi
        // permission with no Bluetooth but a connected network enables it, while a missing Wi-Fi
        // permission always disables it. This must run after setOnClickListener, which itself
        // makes the view clickable.
        if (!(mPresenter != null && mPresenter.checkoutWifiPermission() &&
                (mPresenter.checkoutBluetoothPermission() || NetUtil.isWifiConnected(
                        getActivity()) && !NetUtil.isWifiDisabled(getActivity())))) {
            mPrepareConfirm.setClickable(false);
            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
        } else {
            mPrepareConfirm.setClickable(true);
            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
        }

        mWifiOpenView = view.findViewById(R.id.config_open_wifi_view);
        mWifiOpenIcon = view.findViewById(R.id.config_open_wifi_select_icon);

        // The row is tappable only while Wi-Fi is not connected. Otherwise it gets the "done"
        // styling used throughout: left-aligned, half-transparent black text and a visible check
        // icon.
        if (!(mPresenter != null && NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity())))  {
            mWifiOpenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   useOtherWifi();
                }
            });
        } else {
            mWifiOpenView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // 0x7F000000 is ARGB black at about 50% alpha, which marks a satisfied row. The opaque
            // 0xFF000000 used in the update callbacks restores the pending look.
            mWifiOpenView.setTextColor(0x7F000000);
            mWifiOpenIcon.setVisibility(View.VISIBLE);
        }

        mWifiPermissionView = view.findViewById(R.id.config_open_location_view);
        mWifiPermissionOpenIcon = view.findViewById(R.id.config_open_location_select_icon);

        // Same pattern for location permission: tapping asks the presenter to request it, and its
        // result comes back through request code 222 or 221.
        if (!(mPresenter != null && mPresenter.checkoutWifiPermission())) {
            mWifiPermissionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.requestWifiPermission();
                    }
                }
            });
        } else {
            mWifiPermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mWifiPermissionView.setTextColor(0x7F000000);
            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
        }

        mBluePermissionView = view.findViewById(R.id.config_open_blue_view);
        mBluePermissionOpenIcon = view.findViewById(R.id.config_open_blue_select_icon);
        // When neither BLE nor mesh is enabled, the Bluetooth row and its tip text are removed so
        // the preparation panel asks only for Wi-Fi.
        if (!(isSupportBle || isSupportMesh)) {
            view.findViewById(R.id.config_blue_permission).setVisibility(View.GONE);
            view.findViewById(R.id.config_open_permission_tips2).setVisibility(View.GONE);
        } else {
            if (!(mPresenter != null && mPresenter.checkoutBluetoothPermission())) {
                mBluePermissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter != null) {
                            mPresenter.requestBluetoothPermission();
                        }
                    }
                });
            } else {
                mBluePermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mBluePermissionView.setTextColor(0x7F000000);
                mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
            }
        }

        scanPrepareTextView = view.findViewById(R.id.config_free_tips);
        scanHelpView = view.findViewById(R.id.config_free_check);
        scanHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoScanConfigTipsHelp("ty_activator_common_method");
            }
        });
        config_wifi_con = view.findViewById(R.id.config_wifi_con);
        // With saved credentials, the Wi-Fi button shows the "modify" label instead of its default
        // text.
        if (!TextUtils.isEmpty(storedSsid)) {
            config_wifi_con.setText(getResources().getString(R.string.ty_activator_ezSearch_modifyWifi));
        }
        config_blue_con = view.findViewById(R.id.config_blue_con);

        // The Bluetooth prompt is hidden when Bluetooth is not needed or is already permitted;
        // startScanDevice updates it again when scanning starts.
        if ((!isSupportBle && !isSupportMesh) || (mPresenter != null && mPresenter.checkoutBluetoothPermission())) {
            config_blue_con.setVisibility(View.GONE);
        } else {
            config_blue_con.setVisibility(View.VISIBLE);
        }

        config_fl_free = view.findViewById(R.id.config_fl_free);

        config_rippleView = view.findViewById(R.id.config_rippleView);
        config_rippleView.startRippleAnimation();

        config_wifi_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // Tapping while disconnected asks the presenter to connect to Wi-Fi (the
                    // result arrives as 224). When connected with permission, it opens the Wi-Fi
                    // chooser, whose 2051 result starts an EZ scan; otherwise it requests the
                    // permission first.
                    if (!(NetUtil.isWifiConnected(getActivity())
                            && !NetUtil.isWifiDisabled(getActivity()))) {
                        mPresenter.requestToLinkWifi();
                    } else {
                        if (mPresenter.checkoutWifiPermission()) {
                            Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityJumper.startActivityForResult(getActivity(), intent, 2051, 3, false);
                        } else {
                            mPresenter.requestWifiPermission();
                        }
                    }
                }
            }
        });
        config_blue_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.requestBluetoothPermission();
                }
            }
        });

        mConfigWifiTipLayout = view.findViewById(R.id.config_wifi_layout);
        mConfigWifiTipCloseIcon = view.findViewById(R.id.config_wifi_tip_close);
        mConfigWifiTipTextView = view.findViewById(R.id.config_wifi_tip);

        mConfigWifiTipCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfigWifiTipLayout.setVisibility(View.GONE);
            }
        });

        // The link text is appended to the tip's layout text, and only the appended part becomes
        // clickable. For example, "Can't find?" (length 11) plus "Search" gives "Can't find?Search
        // ", and the span covers 11 to 17, one short of the length 18, so the trailing space stays
        // outside the span.
        String mTextViewStr = mConfigWifiTipTextView.getText().toString() + getString(R.string.ty_activator_ezSearch_devices);
        SpannableString spanStr = new SpannableString(mTextViewStr.trim() + " ");
        int index = mConfigWifiTipTextView.getText().toString().length();
        spanStr.setSpan(new MyClickText(), index, spanStr.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A ClickableSpan receives taps only with LinkMovementMethod set. The transparent
        // highlight removes the tinted background shown while the link is pressed.
        mConfigWifiTipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mConfigWifiTipTextView.setHighlightColor(Color.TRANSPARENT);
        mConfigWifiTipTextView.setText(spanStr);

        mNext = view.findViewById(R.id.config_scan_confirm_next);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // The presenter's scan is stopped before moving to the find-device activity,
                    // so scanning does not continue underneath it.
                    mPresenter.stopScan();
                    mPresenter.gotoScanConfigFindDeviceActivity();

                }

            }
        });

        mConfigSubTextView = view.findViewById(R.id.config_gateway_sub_view);
        mConfigSubIcon = view.findViewById(R.id.config_gateway_sub_icon);
        // The chooser receives the current selection and the ZIGSUB config type, and its pick
        // returns through request code 2050.
        view.findViewById(R.id.config_gateway_sub_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanConfigSubChooseGatewayActivity.class);
                intent.putExtra("gateway_sub_selected_id", mSelectedGatewayId);
                intent.putExtra("extra_device_config_type", ConfigModeEnum.ZIGSUB.getType());
                ActivityJumper.startActivityForResult(getActivity(), intent, 2050, 3, false);
            }
        });
        // The devices of the current home, looked up through the family service, decide whether
        // the gateway chooser row is shown.
        AbsFamilyService mFamilyServiceImpl =
                (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

        long homeId = mFamilyServiceImpl.getCurrentHomeId();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);


        if (list != null && list.size() != 0) {
            for (DeviceBean deviceBean : list) {

                // Counts home devices whose product capability equals 4097 and remembers the last
                // one. This assumes every DeviceBean has a product bean.
                if (deviceBean.getProductBean().getCapability() == 4097) {
                    countGateway = countGateway + 1;
                    mOnlyGatewayBean = deviceBean;
                }
            }
            // The row is hidden when the home has no such device, or exactly one that is online
            // (startScanDevice scans its sub-devices directly). With two such devices, or one
            // offline, the row stays visible so the user can pick. An empty or null list hides it
            // too.
            if (countGateway == 0) {
                view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
            }
            if (countGateway == 1) {
                if (mOnlyGatewayBean != null && mOnlyGatewayBean.getIsOnline()) {
                    view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
                }
            }
        } else {
            view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
        }

        // When everything is already satisfied, the preparation panel is skipped. Scanning then
        // starts from setUserVisibleHint, which starts only when this panel is GONE. Bluetooth
        // permission is required here even when BLE and mesh are disabled.
        if (mPresenter != null && mPresenter.checkoutBluetoothPermission() && mPresenter.checkoutWifiPermission()
                && NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity())) {
            mScanPrepareLayout.setVisibility(View.GONE);
            mScanLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once, on the first result. It switches the screen to its "found" state and cancels both
     * timers, so neither the timeout popup nor the Wi-Fi tip can appear after a device has been
     * found.
     */
    private void updateScanedView() {
        mNext.setVisibility(View.VISIBLE);
        config_blue_con.setVisibility(View.GONE);
        config_wifi_con.setVisibility(View.GONE);
        scanHelpView.setVisibility(View.GONE);
        scanPrepareTextView.setText(getResources().getString(R.string.ty_activator_find_device));
        destroyTimer();
        if (mConfigWifiTipLayout != null) {
            mConfigWifiTipLayout.setVisibility(View.GONE);
        }
    }

    private PopupWindow mScanTimeoutPopWindow;
    private View mScanTimeoutContentView;

    /**
     * Click target for the appended part of the Wi-Fi tip text; it opens the presenter's help page
     * for searching Wi-Fi devices.
     */
    public class MyClickText extends ClickableSpan {
        private MyClickText() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in the primary blue without the default underline.
            ds.setColor(getResources().getColor(R.color.personal_color_primary_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (mPresenter != null) {
                mPresenter.gotoScanConfigTipsHelp("ty_activator_search_wifi_devices");
            }
        }
    }

    /**
     * The popup is sized to the screen width minus 20 px and shown at the bottom, raised 10 px. A
     * non-null background, here fully transparent, is set before showing.
     */
    private void showScanTimeoutPopupWindow() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        mScanTimeoutContentView = LayoutInflater.from(getActivity()).inflate(R.layout.scan_config_timeout_layout, null);
        mScanTimeoutPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScanTimeoutPopWindow.setContentView(mScanTimeoutContentView);
        mScanTimeoutPopWindow.setWidth(width - 20);
        mScanTimeoutPopWindow.setTouchable(true);
        mScanTimeoutPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mScanTimeoutPopWindow.setAnimationStyle(R.style.style_pop_animation);
        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.config_fragment_free_scan, null);
        mScanTimeoutPopWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
        // This button asks the host activity to show its left page, when the host is a
        // ConfigAllDMSActivity, and then closes the popup.
        mScanTimeoutContentView.findViewById(R.id.handle_config_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null && activity instanceof ConfigAllDMSActivity) {
                    ((ConfigAllDMSActivity) activity).showLeft();
                }
                mScanTimeoutPopWindow.dismiss();
            }
        });

        mScanTimeoutContentView.findViewById(R.id.scan_config_try_again_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying goes through startScanDevice, so both timers restart and another 90 s
                // window begins.
                startScanDevice();
                mScanTimeoutPopWindow.dismiss();
            }
        });

        mScanTimeoutContentView.findViewById(R.id.scan_config_error_help_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.gotoScanConfigTipsHelp("ty_activator_search_failure_help");
                }
            }
        });

        // The window is dimmed while the popup is open. The dismiss listener restores full
        // opacity, so every way of closing the popup, including onDestroyView, undims it.
        backgroundAlpha(0.5f);
        mScanTimeoutPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        mScanTimeoutContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the popup content are consumed while it is showing.
                return mScanTimeoutPopWindow.isShowing();
            }
        });
    }

    private void initData() {
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Ignores null results and results without a config id. The first valid result switches the
     * screen to its found state. After 10 cards, results only raise showCount: the 11th makes it
     * 11 and returns, so it gets no card or map entry, and later status and name updates for it
     * change nothing on screen.
     */
    @SuppressLint("JavaChineseString")
    @Override
    public void showScanResult(DeviceScanConfigBean configBean, Rect rect) {
        if (configBean == null || TextUtils.isEmpty(configBean.getDeviceConfigId())) {
            return;
        }
        if (showCount == 0) {
            updateScanedView();
        }
        showCount++;
        if (showCount > 10) {
            return;
        }
        // Cards use their natural size, and their position comes only from the rect margins below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        View inflate = mLayoutInflater.inflate(R.layout.config_item_free_device, null);

        ImageView config_scan_img = inflate.findViewById(R.id.config_scan_img);

        TextView config_scan_name = inflate.findViewById(R.id.config_scan_name);

        // An icon URI from the result wins. Otherwise device types 2, 4, 5, 6 and 7 share one
        // fallback drawable, type 3 gets another, and any other type gets no image.
        if (!TextUtils.isEmpty(configBean.getDeviceConfigIcon())) {
            Uri uri = Uri.parse(configBean.getDeviceConfigIcon());
            config_scan_img.setImageURI(uri);
        } else {
            if (configBean.getDeviceType() == 4 ||
                    configBean.getDeviceType() == 5 ||
                    configBean.getDeviceType() == 7 ||
                    configBean.getDeviceType() == 2 ||
                    configBean.getDeviceType() == 6) {
                config_scan_img.setBackgroundResource(R.drawable.bluetooth_device_icon);
            } else if (configBean.getDeviceType() == 3) {
                config_scan_img.setBackgroundResource(R.drawable.config_bitmap);
            }
        }

        if (!TextUtils.isEmpty(configBean.getDeviceConfigName())) {
            config_scan_name.setText(configBean.getDeviceConfigName());
        } else {
            // A result with no name shows the gateway string for type 3 and "New Device" for any
            // other type.
            if (configBean.getDeviceType() == 3) {
                config_scan_name.setText(R.string.smart_gateway);
            } else {
                config_scan_name.setText("New Device");
            }
        }

        // The map entry is made even when rect is null, so status and name updates still reach a
        // card that was never placed on the layout.
        scanViewMap.put(configBean.getDeviceConfigId(), inflate);

        if (rect != null) {
            // The card is offset 10 px right of the rect's left edge, at its top.
            params.setMargins(rect.left + 10, rect.top, 10, 0);
            config_fl_free.addView(inflate, params);
        }


    }

    @Override
    public void useOtherWifi() {
        NetUtil.useOtherWifi(getActivity());
    }

    @Override
    public void updateWifiOpenView(boolean isOpen) {
        if (isOpen) {
            // 开启逻辑
            if (!isScanning) {
                mWifiOpenView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mWifiOpenView.setTextColor(0x7F000000);
                mWifiOpenIcon.setVisibility(View.VISIBLE);
                if (mPresenter.checkoutWifiPermission()) {
                    mPrepareConfirm.setClickable(true);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            }

        } else {
            if (!isScanning) {
                mWifiOpenView.setGravity(Gravity.CENTER);
                mWifiOpenView.setTextColor(0xFF000000);
                mWifiOpenIcon.setVisibility(View.GONE);
                if (mPresenter.checkoutWifiPermission()) {
                    if (mPresenter.checkoutBluetoothPermission()) {
                        mPrepareConfirm.setClickable(true);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                    } else {
                        mPrepareConfirm.setClickable(false);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                    }
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            }
        }
    }

    @Override
    public void updateBlueOpenView(boolean isOpen) {
        if (isOpen) {
            // 开启逻辑
            if (!isScanning) {
                mBluePermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mBluePermissionView.setTextColor(0x7F000000);
                mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
                if (mPresenter.checkoutWifiPermission()) {
                    mPrepareConfirm.setClickable(true);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            } else {
                if (!mPresenter.isScanningBlueDev()) {
                    mPresenter.startBlueScanDevice();
                    config_blue_con.setVisibility(View.GONE);
                }
            }

        } else {
            if (!isScanning) {
                mBluePermissionView.setGravity(Gravity.CENTER);
                mBluePermissionView.setTextColor(0xFF000000);
                mBluePermissionOpenIcon.setVisibility(View.GONE);
                if (mPresenter.checkoutWifiPermission()) {
                    // With Bluetooth off, the button can be enabled only through a live Wi-Fi
                    // connection, mirroring the either-or rule in initView.
                    if (NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity())) {
                        mPrepareConfirm.setClickable(true);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                    } else {
                        mPrepareConfirm.setClickable(false);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                    }
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            } else {
                if (mPresenter.isScanningBlueDev()) {
                    mPresenter.stopBlueScanDevice();
                    if (showCount == 0) {
                        config_blue_con.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void updateDeviceConfigStatus(String configId, boolean isSuccess) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> iter = scanViewMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, View> entry = iter.next();
                String key = entry.getKey();
                View view = entry.getValue();
                if (TextUtils.equals(key, configId)) {
                    if (view != null) {
                        view.findViewById(R.id.config_finish_tip).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.config_retry_tip).setVisibility(View.INVISIBLE);
                        if (isSuccess) {
                            //配网成功
                            view.findViewById(R.id.config_finish_tip).setVisibility(View.VISIBLE);
                        } else {
                            //配网失败
                            view.findViewById(R.id.config_retry_tip).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        if (mPresenter != null) {
            mPresenter.updateScanedDevBean(configId, isSuccess);
        }
    }

    @Override
    public void updateDeviceName(String configId, String name) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> iter = scanViewMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, View> entry = iter.next();
                String key = entry.getKey();
                View view = entry.getValue();
                if (TextUtils.equals(key, configId)) {
                    if (view != null) {
                        TextView config_scan_name = view.findViewById(R.id.config_scan_name);
                        config_scan_name.setText(name == null ? "New Device" : name);
                    }
                }
            }
        }
    }

    @Override
    public void updateBlueMeshSubDevicesResult(boolean isShow, String configId, int successNum, int allNum) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> iter = scanViewMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, View> entry = iter.next();
                String key = entry.getKey();
                View view = entry.getValue();
                if (TextUtils.equals(key, configId)) {
                    if (view != null) {
                        if (isShow) {
                            ((TextView) (view.findViewById(R.id.config_count))).setText(successNum + " / " + allNum);
                        } else {
                            (view.findViewById(R.id.config_count)).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isScanning) {
            updateScanTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        destroyTimer();
    }

    @Override
    public void onDestroyView() {
        config_rippleView.stopRippleAnimation();
        config_rippleView.releaseAnimation();
        if (mPresenter != null) {
            mPresenter.unRegisterReceiver();
            mPresenter.onDestroy();
        }
        destroyTimer();
        if (mScanTimeoutPopWindow != null && mScanTimeoutPopWindow.isShowing()) {
            mScanTimeoutPopWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Changes the whole activity window's alpha, from 0.0 to 1.0, so it needs the fragment to be
     * attached.
     */
    public void backgroundAlpha(float bgalpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgalpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter == null) {
            return;
        }
        switch (requestCode) {
            // GPS result. When GPS is on, missing location permission is requested next.
            // Otherwise, before a scan, the location row is marked done and the confirm button is
            // disabled only when there is neither Bluetooth permission nor live Wi-Fi; during a
            // scan, the Wi-Fi chooser opens directly.
            case 221:
                boolean isOpen = PermissionUtil.checkSystemGPSLocation(getActivity());
                if (isOpen) {
                    mPresenter.setGpsOpen(true);
                    if (!mPresenter.isWifiLocationOpen()) {
                        mPresenter.requestWifiLocation();
                    } else {
                        if (!isScanning) {
                            mWifiPermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            mWifiPermissionView.setTextColor(0x7F000000);
                            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                            if (!mPresenter.checkoutBluetoothPermission()
                                    && (!NetUtil.isWifiConnected(getActivity()) || NetUtil.isWifiDisabled(getActivity()))) {
                                mPrepareConfirm.setClickable(false);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                            } else {
                                mPrepareConfirm.setClickable(true);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityJumper.startActivityForResult(getActivity(), intent, 2051, 3, false);
                        }
                    }
                }
                break;
            // Location permission result, handled the same way as 221, except that while GPS is
            // still off the empty branch leaves the screen unchanged.
            case 222:
                if (PermissionUtil.checkSinglePermission(Manifest.permission
                        .ACCESS_FINE_LOCATION, getActivity())) {
                    mPresenter.setWifiLocationOpen(true);
                    if (!mPresenter.isGpsOpen()) {
                    } else {
                        if (!isScanning) {
                            mWifiPermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            mWifiPermissionView.setTextColor(0x7F000000);
                            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                            if (!mPresenter.checkoutBluetoothPermission()
                                    && (!NetUtil.isWifiConnected(getActivity()) || NetUtil.isWifiDisabled(getActivity()))) {
                                mPrepareConfirm.setClickable(false);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                            } else {
                                mPrepareConfirm.setClickable(true);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityJumper.startActivityForResult(getActivity(), intent, 2051, 3, false);
                        }
                    }
                }
                break;
            case 223:
                // Acts only when the presenter's checkBluetooth returns 2. Before a scan it marks
                // the Bluetooth row done; during one it hides the prompt and starts BLE scanning.
                if (mPresenter.checkBluetooth() == 2) {
                    mPresenter.setBluetoothOpen(true);
                    //开启蓝牙
                    if (!isScanning) {
                        mBluePermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        mBluePermissionView.setTextColor(0x7F000000);
                        mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
                        if (mPresenter.checkoutWifiPermission()) {
                            mPrepareConfirm.setClickable(true);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                        } else {
                            mPrepareConfirm.setClickable(false);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                        }
                    } else {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startBlueScanDevice();
                    }
                }
                break;
            // Wi-Fi connection result. Only a live connection counts: before a scan the Wi-Fi row
            // is marked done, and during one the Wi-Fi chooser opens or permission is requested
            // first.
            case 224: {
                if (mPresenter != null && (NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity()))) {
                    if (!isScanning) {
                        mWifiOpenView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        mWifiOpenView.setTextColor(0x7F000000);
                        mWifiOpenIcon.setVisibility(View.VISIBLE);
                        if (mPresenter.checkoutWifiPermission()) {
                            mPrepareConfirm.setClickable(true);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                        } else {
                            mPrepareConfirm.setClickable(false);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                        }
                    } else {
                        if (mPresenter.checkoutWifiPermission()) {
                            Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityJumper.startActivityForResult(getActivity(), intent, 2051, 3, false);
                        } else {
                            mPresenter.requestWifiPermission();
                        }
                    }
                }
                break;
            }
            // Gateway chooser result, accepted only with result code 100001. An empty id or the
            // already selected id is ignored, so the sub-device scan restarts only when the
            // gateway changes.
            case 2050:
                if (data != null && resultCode == 100001) {
                    String gatewayId = data.getStringExtra("selectedGatewayId");
                    String gatewayName = data.getStringExtra("selectedGatewayName");
                    if (!TextUtils.equals(gatewayId, mSelectedGatewayId) && !TextUtils.isEmpty(gatewayId)) {
                        mPresenter.startScanGWSubDevice(gatewayId);
                        if (mConfigSubTextView != null) {
                            // The selected gateway's name is filled into the format string, and
                            // the check icon shows a choice was made.
                            String selectedText = String.format(getResources().getString(R.string.ty_activator_selected), gatewayName);
                            mConfigSubTextView.setText(selectedText);
                            mConfigSubIcon.setVisibility(View.VISIBLE);
                        }
                        mSelectedGatewayId = gatewayId;
                    }
                }
                break;
            // Wi-Fi chooser result, accepted only with result code 100002. It starts EZ scanning
            // with the returned credentials, but storedSsid and storedPass stay unchanged.
            case 2051:
                if (data != null && resultCode == 100002) {
                    String wifiSsid = data.getStringExtra("wifi_ssid");
                    String wifiPass = data.getStringExtra("wifi_pass");
                    if (!TextUtils.isEmpty(wifiSsid)) {
                        mPresenter.startScanEZWifiDev(wifiSsid, wifiPass);
                        config_wifi_con.setText(getResources().getString(R.string.ty_activator_ezSearch_modifyWifi));
                    }
                }
                break;
            // Gateway configuration result; it is passed to the presenter by config id whatever
            // the result code.
            case 2046:

                if (data != null) {
                    String configId = data.getStringExtra("configId");
                    boolean isSuccess = data.getBooleanExtra("configStatus", false);
                    mPresenter.onGatewayConfigResult(configId, isSuccess);
                }
                break;
            // BLE configuration result. A returned device id means success. Otherwise the
            // DEVICE_ALREADY_BIND error code takes a separate path with the bound device's
            // details, and any other outcome is reported as a failure with empty id and name.
            case 2047:
                if (data != null) {
                    String bleConfigId = data.getStringExtra("key_uuid");
                    String bleDeviceId = data.getStringExtra("key_deviceId");
                    String bleDeviceName = data.getStringExtra("key_deviceName");
                    String errorCode = data.getStringExtra("key_error_code");
                    String errorMsg = data.getStringExtra("key_error_msg");
                    String errorDevId = data.getStringExtra("key_error_devId");
                    String iconUrl = data.getStringExtra("key_error_iconUrl");
                    String deviceNmae = data.getStringExtra("key_error_name");
                    if (!TextUtils.isEmpty(bleDeviceId)) {
                        mPresenter.onBleConfigResult(bleConfigId, bleDeviceId, bleDeviceName, true);
                    } else {
                        if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND")) {
                            mPresenter.onBleConfigHasBindResult(bleConfigId, errorCode, errorMsg, errorDevId, iconUrl, deviceNmae);
                        } else {
                            mPresenter.onBleConfigResult(bleConfigId, "", "", false);
                        }
                    }
                }
                break;
            case 2048:
                // BLE scanning is restarted before the result is read, even when no data came
                // back.
                mPresenter.startBlueScanDevice();
                if (data != null) {
                    // success_data holds a JSON array of strings; it is parsed into the list of
                    // ids that succeeded.
                    List<String> successDataList = JSONObject.parseArray(data.getStringExtra("success_data"), String.class);
                    String backData = data.getStringExtra("config_data");
                    String subConfigId = data.getStringExtra("config_id");
                    mPresenter.onMeshSubConfigResult(subConfigId, successDataList, backData);
                }
                break;
            case 2049:
                mPresenter.startBlueScanDevice();
                if (data != null) {
                    String devId = data.getStringExtra("devId");
                    String id = data.getStringExtra("config_id");
                    // Success needs both RESULT_OK and a non-empty devId; every other outcome is
                    // reported as a failure for the same config id.
                    if (resultCode == Activity.RESULT_OK) {
                        L.d(TAG, "config success devId：" +devId );
                        if (!TextUtils.isEmpty(devId)) {
                            mPresenter.onMeshGatewayConfigResult(id, devId, "", true);
                        } else {
                            mPresenter.onMeshGatewayConfigResult(id, devId, "", false);
                        }
                    } else {
                        L.d(TAG,"config fail");
                        mPresenter.onMeshGatewayConfigResult(id, devId, "", false);
                    }
                }
                break;
            case 21011:
                if (data != null) {
                    // When exactly one device was configured, an event is sent to open its control
                    // panel. The activity then finishes for any list size, but only when data came
                    // back.
                    ArrayList<String> idList = data.getStringArrayListExtra("config_success_id_list");
                    if (idList != null && idList.size() == 1) {
                        EventSender.sendDevControlPanelOpenedEvent(idList.get(0));
                    }
                    finishActivity();
                }
            break;
            default:
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.setWifiLocationOpen(true);
                        if (!mPresenter.isGpsOpen()) {
                            mPresenter.requestGPSLocation();
                        } else {
                            if (!isScanning) {
                                mWifiPermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                mWifiPermissionView.setTextColor(0x7F000000);
                                mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                                if (!mPresenter.checkoutBluetoothPermission()
                                        && (!NetUtil.isWifiConnected(getActivity()) || NetUtil.isWifiDisabled(getActivity()))) {
                                    mPrepareConfirm.setClickable(false);
                                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                                } else {
                                    mPrepareConfirm.setClickable(true);
                                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                                ActivityJumper.startActivityForResult(getActivity(), intent, 2051, 3, false);
                            }
                        }
                    } else {
                        mPresenter.notifyUserToReOpenLocation();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPresenter != null && !isScanning && mScanPrepareLayout != null) {
                if (mScanPrepareLayout.getVisibility() == View.GONE) {
                    startScanDevice();
                }
            }
        } else {
            if (mPresenter != null) {
                stopScan();
            }
            destroyTimer();
        }
    }

    /**
     * Cancels and clears both timers and is safe to call repeatedly. It is shared by
     * updateScanedView, onPause, onDestroyView and the hidden branch of setUserVisibleHint.
     */
    private void destroyTimer() {
        if (mScanTimeoutTimer != null) {
            mScanTimeoutTimer.cancel();
            mScanTimeoutTimer = null;
        }
        if (mConfigWifiTipTimer != null) {
            mConfigWifiTipTimer.cancel();
            mConfigWifiTipTimer = null;
        }
    }

    /**
     * Holds the single pending 90 s timeout task; it is replaced by startScanTimeoutTimer and
     * cleared by destroyTimer.
     */
    private Timer mScanTimeoutTimer;

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(getContext(), R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }


    /**
     * Passes the request to the presenter and does nothing before a presenter exists.
     */
    public void removeDevices() {
        if (mPresenter != null) {
            mPresenter.removeDevices();
        }
    }
}
