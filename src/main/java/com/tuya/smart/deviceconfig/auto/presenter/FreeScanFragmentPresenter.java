package com.tuya.smart.deviceconfig.auto.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanFragment;
import com.tuya.smart.deviceconfig.auto.view.IScanDeviceView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusniess;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.deviceconfig.wired.model.DeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.WidgetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.ActivityJumper;
import unnamed.BluetoothUtils2;

/**
 * Inherits mScanedDevBeans, containDevice, mHandler, updateFreeDeviceName and the mesh begin-bean
 * helpers from FreeScanConfigPresenter; all of them are used below.
 */
public class FreeScanFragmentPresenter extends FreeScanConfigPresenter {

    /**
     * Help types accepted by gotoScanConfigTipsHelp; each one selects one URL from the common
     * configuration returned by the user service.
     */
    public static final String TY_ACTIVATOR_COMMON_METHOD = "ty_activator_common_method";
    public static final String TY_ACTIVATOR_SEARCH_WIFI_DEVICES = "ty_activator_search_wifi_devices";
    public static final String TY_ACTIVATOR_SERACH_FAILUER_HELP = "ty_activator_search_failure_help";

    private Context mContext;
    private IScanDeviceView mView;
    /**
     * Replaced wholesale by DeviceFound with the model's current gateway list each time the model
     * reports gateways.
     */
    private List<GwInfoBean> gwList = new ArrayList<>();

    /**
     * Screen rectangles already handed to the view. intersect checks new candidates against them
     * so new results avoid older ones; only the placement thread adds to this list.
     */
    private List<Rect> mDeviceRects;

    /**
     * Per-channel running flags: each start method checks its flag to ignore or restart, and each
     * stop method clears it.
     */
    private boolean isScanningGWDevice;
    private boolean isScanningBlueDev;
    private boolean isScanningEZDev;
    private BleConfigService bleScanService;
    /**
     * Covers both the auto-config and the gateway-router activators started by startScanDevByMqtt.
     * It is set even when neither activator finds eligible home devices.
     */
    private boolean isScanDevByMqtt;
    /**
     * Cached results of the last permission checks. They start true, so everything counts as
     * available until checkoutBluetoothPermission or checkoutWifiPermission runs.
     */
    private boolean isBluetoothOpen = true;
    private boolean isGpsOpen = true;
    private boolean isWifiLocationOpen = true;
    /**
     * Wi-Fi credentials of the current EZ run, kept so that updateWifiInfo can persist them once a
     * device activates.
     */
    private String mWifiSsid;
    private String mWifiPass;
    /**
     * Rebuilt on every haveGatewayRouter or haveAlreadyConnct call and handed to the activator
     * builders as the devices used to find new ones.
     */
    private ArrayList<String> gatewayRouterDevIds;
    private ArrayList<String> devIds;
    /**
     * Timeout passed to the EZ and gateway sub-device activator builders.
     */
    private static final long CONFIG_TIME_OUT = 120L;

    /**
     * Background thread and its handler that place results on screen; the thread is started in the
     * constructor and quit in onDestroy.
     */
    private HandlerThread myHandlerThread;
    private Handler handler;

    private FreeScanFragment mFragment;
    private boolean isScanningGWSubDev;
    /**
     * Passed to the BLE service on the first scan only; it becomes false as soon as any scan has
     * started.
     */
    private boolean isFirstScanBlue = true;
    /**
     * Maps the config id of the first bean of a mesh group to its display name. Later devices of
     * the same group then merge into that bean instead of appearing as new results.
     */
    private Map<String, String> productNameList = new HashMap<>();


    /**
     * Return values of checkBluetooth: -1 when the device has no Bluetooth LE, 1 when Bluetooth is
     * off, 2 when it is on. A null context yields 0, which matches none of them.
     */
    public final static int MESH_BLUETOOTH_NULL = -1;

    public final static int MESH_BLUETOOTH_CLOSE = 1;

    public final static int MESH_BLUETOOTH_OPEN = 2;


    /**
     * Runs on the parent's mHandler, which the model also posts to. Message 103 carries a Result
     * whose object is the HgwBean to resolve through the model; 107 and 108 both make DeviceFound
     * rebuild the gateway results. Every message, handled here or not, is still passed on to the
     * parent.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                Result result = (Result) msg.obj;
                mModel.requestGwInfo((HgwBean) result.getObj());
                break;
            case 107:
            case 108:
                DeviceFound();
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Gateway search model; it reports back by posting to mHandler, and handleMessage receives
     * those messages.
     */
    protected IDeviceTypeGWModel mModel;
    /**
     * Placement sizes in dp: each result box is 60 wide and 86 high inside a band 300 high.
     * DEVICE_DISPLAY_NUM caps the retries when looking for a free spot.
     */
    private final int deviceDisplayRange = 300;
    private final int deviceDisplayWidth = 60;
    private final int deviceDisplayHeight = 86;
    private final int DEVICE_DISPLAY_NUM = 10;

    /**
     * Queues the bean to the placement handler as message 2. Placement and display happen on that
     * thread, so callers on any thread can use this method.
     */
    private void showScanResult(DeviceScanConfigBean bean) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = bean;
        handler.sendMessage(message);
    }


    public boolean isScanningBlueDev() {
        return isScanningBlueDev;
    }

    /**
     * One receiver serves both registerWifiReceiver and registerBlueReceiver. It dispatches on the
     * action and forwards the new state to the view on the UI thread.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    checkWifiNetworkStatus();
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only the settled ON and OFF states are passed on. The turning-on and
                    // turning-off states are ignored, as is a missing extra, which defaults to 0.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            checkBlueStatus(true);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            checkBlueStatus(false);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Returns true as soon as the candidate overlaps any stored rectangle. With an empty list it
     * returns false, so the first result always keeps its first random spot.
     */
    private boolean intersect(Rect rec) {
        for (Rect rect : mDeviceRects) {
            //只要待生成Rect与之相交,则返回true
            if (rec.intersect(rect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a random box of the fixed dp size that lies fully on screen horizontally and inside
     * the display band vertically; it returns null when there is no context.
     */
    private Rect buildRect() {
        if (mContext == null) return null;
        // The bound excludes the box width, so right never passes the screen edge. Example: if
        // dp2px scales by 3, a 1080 px screen gives a 180 px box, left falls in 0 to 899 and right
        // is at most 1079.
        int left = new Random().nextInt(
                WidgetUtils.getScreenWidth((Activity) mContext) - CacheUtil.dp2px(mContext, deviceDisplayWidth));
        // Top ranges over 300 - 86 = 214 dp, so the bottom edge stays inside the 300 dp band. At a
        // scale of 3, top is below 642 px and bottom is at most 641 + 258 = 899 px.
        int top = new Random().nextInt(CacheUtil.dp2px(mContext, deviceDisplayRange - deviceDisplayHeight));
        int right = left + CacheUtil.dp2px(mContext, deviceDisplayWidth);
        int bottom = top + CacheUtil.dp2px(mContext, deviceDisplayHeight);
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }


    /**
     * Builds the gateway model on the inherited mHandler and starts the placement thread. The
     * context is later cast to Activity for dialogs, screen width and runOnUiThread, so it has to
     * be an Activity.
     */
    public FreeScanFragmentPresenter(Context context, FreeScanFragment fragment, IScanDeviceView view) {
        super(context, view);
        mContext = context;
        mView = view;
        mFragment = fragment;
        mModel = new DeviceTypeGWModel(context, mHandler);
        mDeviceRects = new ArrayList<>();
        // Placement runs off the main thread; this handler processes only message 2, which comes
        // from showScanResult.
        myHandlerThread = new HandlerThread("handler-thread");
        myHandlerThread.start();
        handler = new Handler(myHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        //生成新的Rect,尽量不与现有的相交
                        Rect rect = buildRect();
                        // A first candidate that is free is kept as is; otherwise tries counts the
                        // rebuilds. The post-increment check allows 10 rebuilds (tries 0 through
                        // 9), so at most 11 candidates are drawn, and if all of them overlap the
                        // last one is used anyway.
                        int tries = 0;
                        while (rect != null && intersect(rect) && tries++ < DEVICE_DISPLAY_NUM) {
                            rect = buildRect();
                        }

                        // The chosen rectangle is recorded even when it overlaps, so later results
                        // also try to avoid it.
                        mDeviceRects.add(rect);
                        final Rect showRect = rect;
                        //插入到随机位置中
                        final DeviceScanConfigBean configBean = (DeviceScanConfigBean) msg.obj;
                        // The view is touched only on the UI thread; the rectangle is copied into
                        // a final local so the Runnable can use it.
                        if (configBean != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //显示设备信息
                                    if (mView != null) {
                                        mView.showScanResult(configBean, showRect);
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        };
    }

    /**
     * Starts searching for gateway devices.
     */

    public void startScanGWDevice() {
        // The flag is set right after the request, so calls made while a search is marked running
        // do nothing until stopScanGWDevice clears it. Found gateways come back as messages
        // handled in handleMessage.
        if (!isScanningGWDevice) {
            mModel.requestGatewayDevList();
            isScanningGWDevice = true;
        }
    }

    private ITuyaActivator mTuyaGWSubActivator;

    /**
     * Starting again while running stops the previous activator first, so only the latest
     * sub-device activator is kept in mTuyaGWSubActivator.
     */
    public void startScanGWSubDevice(String gatewayId) {
        if (isScanningGWSubDev) {
            stopScanGWSubDevice();
        }
        TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                .setDevId(gatewayId)
                .setTimeOut(CONFIG_TIME_OUT)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        // Skips null beans, empty ids and ids that containDevice already lists.
                        // Each new device is added as type 8, shown, and recorded in
                        // bindedGatewaySubDevs so removeDevices can unbind it later.
                        if (deviceBean != null) {
                            if (!TextUtils.isEmpty(deviceBean.getDevId())) {
                                if (containDevice(deviceBean.getDevId())) {
                                    return;
                                }
                                DeviceScanConfigBean bean = new DeviceScanConfigBean();
                                bean.setDeviceType(8);
                                bean.setDeviceConfigId(deviceBean.getDevId());
                                bean.setDeviceConfigName(deviceBean.getName());
                                bean.setDeviceConfigIcon(deviceBean.getIconUrl());
                                bean.setDeviceBean(deviceBean);
                                mScanedDevBeans.add(bean);
                                showScanResult(bean);
                                bindedGatewaySubDevs.add(deviceBean.getDevId());
                            }
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {

                    }
                });
        mTuyaGWSubActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
        mTuyaGWSubActivator.start();
        isScanningGWSubDev = true;
    }

    /**
     * Starts both activators that use home devices, once. The flag stays true until stopScan or
     * stopScanDevByMqtt, even if neither activator was created because no eligible device was
     * online.
     */
    public void startScanDevByMqtt() {
        if (!isScanDevByMqtt) {
            startFreePwdConfig();
            startGatwayRouterSubConfig();
            isScanDevByMqtt = true;
        }
    }

    @SuppressLint("JavaChineseString")
    public void startBlueScanDevice() {
        // The BLE service is looked up on every call. If it is missing, or a scan is already
        // running, nothing happens and the flags and timer stay as they are.
        bleScanService = (BleConfigService) MicroServiceManager.getInstance().findServiceByInterface(BleConfigService.class.getName());
        if (bleScanService != null && !isScanningBlueDev) {
            bleScanService.startLeScan(isFirstScanBlue, new OnScanListener() {

                @Override
                public void onScanStart() {

                }

                // Synchronized on the listener, so devices are processed one at a time while
                // mScanedDevBeans and productNameList change. Devices whose id is already listed
                // are dropped.
                @Override
                public synchronized void onNewDevice(ScanDeviceBean deviceBean) {
                    if (deviceBean != null) {
                        if (!containDevice(deviceBean.getId())) {
                            DeviceScanConfigBean bean = new DeviceScanConfigBean();
                            bean.setDeviceConfigId(deviceBean.getId());
                            bean.setDeviceConfigName(deviceBean.getName());

                            // Single-BLE devices get type 2 when the config type is single and
                            // type 6 otherwise. A missing name, or the text NULL in any case,
                            // becomes New Device before the product lookup may replace it.
                            if (deviceBean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
                                if (TextUtils.equals(deviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                                    bean.setDeviceType(2);
                                } else {
                                    bean.setDeviceType(6);
                                }
                                if (TextUtils.isEmpty(bean.getDeviceConfigName()) || TextUtils.equals("NULL", bean.getDeviceConfigName().toUpperCase())) {
                                    bean.setDeviceConfigName("New Device");
                                }
                                mScanedDevBeans.add(bean);
                                // getProductName shows the bean once its lookup finishes, whether
                                // the lookup succeeds or fails, so nothing is shown here.
                                getProductName(bean, deviceBean.getProductId(), deviceBean.getUuid(), deviceBean.getMac());
                            } else if (deviceBean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
                                // A mesh device with the single config type keeps its raw scan
                                // data as a one-element list and gets type 4.
                                if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                                    ArrayList<String> dataList = new ArrayList<>();
                                    dataList.add(deviceBean.getData());
                                    bean.setDeviceType(4);
                                    bean.setData(dataList);
                                    mScanedDevBeans.add(bean);
                                    getProductName(bean, deviceBean.getProductId(), null, null);

                                } else if (deviceBean.getConfigType().startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                                    // Group-configured mesh devices, whose config type starts with
                                    // the together type, need a product id and are dropped without
                                    // one. An exact match of the config type uses the mesh begin
                                    // bean; any other suffix uses the sig mesh begin bean.
                                    if (TextUtils.isEmpty(deviceBean.getProductId())) {
                                        return;
                                    }
                                    DeviceScanConfigBean beginConfigBean = null;
                                    if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                                        beginConfigBean = getMeshSubScanBeginConfigBean();
                                    } else {
                                        beginConfigBean = getSigMeshSubScanBeginConfigBean();
                                    }
                                    // The group is keyed by the begin bean's config id when a
                                    // begin bean exists, and otherwise by this device's own id.
                                    String searchId = deviceBean.getId();
                                    if (beginConfigBean != null) {
                                        searchId = beginConfigBean.getDeviceConfigId();
                                    }
                                    // For a known group, the device's scan data is appended to the
                                    // group bean unless an entry with the same MAC is already
                                    // there. The group name is then rebuilt with the new count,
                                    // for example going from 2 to 3. No new result is shown;
                                    // updateFreeDeviceName refreshes the existing one.
                                    if (productNameList.containsKey(searchId)) {
                                        String beanName = productNameList.get(searchId);
                                        // Falls back to the device's own name when the stored
                                        // group name is empty.
                                        if (TextUtils.isEmpty(beanName)) {
                                            beanName = deviceBean.getName();
                                        }
                                        if (beginConfigBean == null) {
                                            beginConfigBean = bean;
                                        }
                                        if (!isAlreadyAdd(beginConfigBean, deviceBean)) {
                                            beginConfigBean.getData().add(deviceBean.getData());
                                            String name = StringUtils.format(mContext, R.string.bleconfig_scan_know_mesh_tip_android, beanName, beginConfigBean.getData().size());
                                            beginConfigBean.setDeviceConfigName(name);

                                            //update bean
                                            updateFreeDeviceName(beginConfigBean.getDeviceConfigId(), name);
                                        }
                                    } else {
                                        // The first device of a group becomes the group bean, and
                                        // its name is stored under its id so later devices find
                                        // it. Type 5 then goes through the product lookup, while
                                        // type 7 is shown at once.
                                        mScanedDevBeans.add(bean);
                                        ArrayList<String> dataList = new ArrayList<>();
                                        dataList.add(deviceBean.getData());
                                        bean.setData(dataList);
                                        bean.setDeviceConfigName(deviceBean.getName());
                                        productNameList.put(bean.getDeviceConfigId(), bean.getDeviceConfigName());
                                        if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                                            bean.setDeviceType(5);
                                            getProductName(bean, deviceBean.getProductId(), null, null);
                                        } else {
                                            bean.setDeviceType(7);
                                            showScanResult(bean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScanStop() {

                }

                @Override
                public void onScanOver() {

                }
            });
            // The flags are set right after starting, and the timer started next stops this scan
            // after two minutes unless it is stopped earlier.
            isScanningBlueDev = true;
            isFirstScanBlue = false;
            startBlueScanTimer();
        }
    }

    /**
     * Parses each stored scan data entry as JSON and compares its MAC with the new device id,
     * skipping empty entries. A parse error ends the search with false, so that device would be
     * added again.
     */
    private boolean isAlreadyAdd(DeviceScanConfigBean bean, ScanDeviceBean deviceBean) {
        boolean isAlready = false;
        try {
            for (String data : bean.getData()) {
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                SearchDeviceBean searchDeviceBean = JSONObject.parseObject(data, SearchDeviceBean.class);
                String mac = searchDeviceBean.getMacAdress();
                if (TextUtils.equals(mac, deviceBean.getId())) {
                    isAlready = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAlready;
    }

    /**
     * Looks up product details by product id and, for single BLE devices, also by uuid and mac.
     * The result arrives asynchronously, and showScanResult is called from both callbacks, so the
     * bean is displayed whether the request fails or succeeds.
     */
    private void getProductName(final DeviceScanConfigBean bean, String productId, String uuid, String mac) {
        ConfigBusniess configBusniess = new ConfigBusniess();
        configBusniess.getProductInfo(productId, uuid, mac, new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProductInfoBean productInfoBean,
                                   String errorMsg) {
                showScanResult(bean);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String text) {
                if (productInfoBean != null) {
                    String iconUrl = productInfoBean.getIcon();
                    String showName = productInfoBean.getName();
                    // Name and icon are overridden only by non-empty values; otherwise the scan
                    // values, such as New Device, are kept.
                    if (!TextUtils.isEmpty(showName)) {
                        bean.setDeviceConfigName(showName);
                    }
                    if (!TextUtils.isEmpty(iconUrl)) {
                        bean.setDeviceConfigIcon(iconUrl);
                    }
                    // For a type 5 group bean, the stored group name is updated to the product
                    // name, so devices merged later are labelled with it.
                    if (bean.getDeviceType() == 5) {
                        productNameList.put(bean.getDeviceConfigId(), bean.getDeviceConfigName());
                    }
                }
                showScanResult(bean);
            }
        });
    }

    /**
     * Does nothing when no service was found. The flag could only have been set after a service
     * was found, so it is cleared whenever a scan could have started.
     */
    public void stopBlueScanDevice() {
        if (bleScanService != null) {
            bleScanService.stopLeScan();
            isScanningBlueDev = false;
        }
    }

    /**
     * Tears down the model's searcher and lets startScanGWDevice request the gateway list again.
     */
    private void stopScanGWDevice() {
        if (mModel != null) {
            mModel.onDestroySearcher();
        }
        isScanningGWDevice = false;
    }


    private void stopScanGWSubDevice() {
        if (mTuyaGWSubActivator != null) {
            mTuyaGWSubActivator.stop();
        }
        isScanningGWSubDev = false;
    }

    /**
     * Stops whichever of the two activators were created. Either one may still be null if its
     * token request has not completed or was never made.
     */
    private void stopScanDevByMqtt() {
        if (mTuyaFreePwdActivator != null) {
            mTuyaFreePwdActivator.stop();
        }
        if (mTuyaGatewayRouterActivator != null) {
            mTuyaGatewayRouterActivator.stop();
        }
        isScanDevByMqtt = false;
    }


    private void stopScanEZDev() {
        if (mTuyaEZConfigActivator != null) {
            mTuyaEZConfigActivator.stop();
        }
        isScanningEZDev = false;
    }

    /**
     * Stops every channel. Each stop method null-checks its activator or service, so calling this
     * when a channel never started only clears that channel's flag.
     */
    public void stopScan() {
        stopScanGWDevice();
        stopBlueScanDevice();
        stopScanDevByMqtt();
        stopScanGWSubDevice();
        stopScanEZDev();
    }

    /**
     * Created on the thread that builds the presenter, so the timeout runs on that thread's looper
     * and not on the placement thread.
     */
    private final Handler mBlueScanTimerHandler = new Handler();
    private final Runnable mBlueScanTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the scan only if it is still marked running; a manual stop in the meantime
            // turns this into a no-op.
            if (isScanningBlueDev) {
                stopBlueScanDevice();
            }
        }
    };

    private void startBlueScanTimer() {
        // Removing the pending stop first gives a restarted scan a full 2 × 60 × 1000 = 120000 ms,
        // instead of an earlier pending stop cutting it short.
        mBlueScanTimerHandler.removeCallbacks(mBlueScanTimerRunnable);
        mBlueScanTimerHandler.postDelayed(mBlueScanTimerRunnable, 2 * 60 * 1000);
    }


    @Override
    public void onDestroy() {
        // Stops all channels before quitting the placement thread; after the quit, results from
        // late callbacks no longer reach that thread.
        super.onDestroy();
        stopScan();
        myHandlerThread.quit();
    }

    /**
     * Reads the model's full gateway list and adds a type 3 result for each gateway whose gwId is
     * not yet listed, so repeated reports show a gateway only once. The config id joins the
     * gateway's id and name; for example, id g1 and name Hub give g1Hub.
     */
    private void DeviceFound() {
        gwList = mModel.getGwInfoList();
        if (gwList.size() > 0) {
            for (GwInfoBean gwInfoBean : gwList) {
                if (!scanContainGateway(gwInfoBean.getHgwBean().getGwId())) {
                    DeviceScanConfigBean bean = new DeviceScanConfigBean();
                    bean.setDeviceType(3);
                    bean.setDeviceConfigId(gwInfoBean.getId() + gwInfoBean.getName());
                    bean.setDeviceConfigName(gwInfoBean.getName());
                    bean.setDeviceConfigIcon(gwInfoBean.getIcon());
                    bean.setGwInfoBean(gwInfoBean);
                    mScanedDevBeans.add(bean);
                    showScanResult(bean);
                }
            }
        }
    }

    /**
     * Compares only type 3 entries, by their HgwBean gwId. Entries without a GwInfoBean or HgwBean
     * never match.
     */
    private boolean scanContainGateway(String gwid) {
        boolean findDevice = false;
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean configBean : mScanedDevBeans) {
                if (configBean.getDeviceType() == 3) {
                    if (configBean.getGwInfoBean() != null && configBean.getGwInfoBean().getHgwBean() != null) {
                        if (TextUtils.equals(configBean.getGwInfoBean().getHgwBean().getGwId(), gwid)) {
                            findDevice = true;
                            break;
                        }
                    }
                }
            }
        }
        return findDevice;
    }

    /**
     * Collects online home devices whose attribute has bit 3 set (mask 8) and returns whether any
     * were found. With no current home (id -1) it returns false and leaves the list empty. An
     * attribute of 9 (binary 1001) qualifies here and also in haveAlreadyConnct.
     */
    private boolean haveGatewayRouter() {
        gatewayRouterDevIds = new ArrayList<>();
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = mFamilyServiceImpl.getCurrentHomeId();
        if (homeId != -1) {
            List<DeviceBean> deviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
            if (deviceList != null && deviceList.size() > 0) {
                for (DeviceBean bean : deviceList) {
                    if ((bean.getDevAttribute() & (1 << 3)) > 0 && bean.getIsOnline()) {
                        gatewayRouterDevIds.add(bean.getDevId());
                    }
                }
            }
            if (!gatewayRouterDevIds.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sub-devices bound during this session by the gateway activators; removeDevices unbinds them.
     */
    private List<String> bindedGatewaySubDevs = new ArrayList<>();


    /**
     * Works like haveGatewayRouter but tests bit 0 (mask 1) and fills devIds instead.
     */
    private boolean haveAlreadyConnct() {
        devIds = new ArrayList<>();
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = mFamilyServiceImpl.getCurrentHomeId();
        if (homeId != -1) {
            List<DeviceBean> deviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
            if (deviceList != null && deviceList.size() > 0) {
                for (DeviceBean bean : deviceList) {
                    if ((bean.getDevAttribute() & (1 << 0)) > 0 && bean.getIsOnline()) {
                        devIds.add(bean.getDevId());
                    }
                }
            }
            if (!devIds.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Runs only when an online gateway-router device exists. The activator is created and started
     * inside the token callback, so mTuyaGatewayRouterActivator stays null until the token
     * arrives; a token failure is only logged.
     */
    private void startGatwayRouterSubConfig() {
        if (haveGatewayRouter()) {
            TuyaHomeSdk.getActivatorInstance().getActivatorToken(new ITuyaActivatorCreateToken() {
                @Override
                public void onSuccess(String token) {
                    mTuyaGatewayRouterActivator = TuyaHomeSdk.getActivatorInstance()
                            .newGatewayRouterDevActivator(new TuyaAutoConfigActivatorBuilder()
                                    .setContext(mContext)
                                    .setDevIds(gatewayRouterDevIds)
                                    .setToken(token)
                                    .setListener(new ITuyaSmartActivatorListener() {
                                        @Override
                                        public void onError(String errorCode, String errorMsg) {
                                            L.d("active error:  ", errorCode + errorMsg);
                                        }

                                        @Override
                                        public void onActiveSuccess(DeviceBean deviceBean) {
                                            if (deviceBean != null) {
                                                if (!TextUtils.isEmpty(deviceBean.getDevId())) {
                                                    if (containDevice(deviceBean.getDevId())) {
                                                        return;
                                                    }
                                                    DeviceScanConfigBean bean = new DeviceScanConfigBean();
                                                    bean.setDeviceConfigId(deviceBean.getDevId());
                                                    bean.setDeviceConfigName(deviceBean.getName());
                                                    bean.setDeviceConfigIcon(deviceBean.getIconUrl());
                                                    bean.setDeviceBean(deviceBean);
                                                    // Zigbee sub-devices get type 8 and are recorded for
                                                    // removeDevices; any other device gets type 1.
                                                    if (deviceBean.isZigBeeSubDev()) {
                                                        bean.setDeviceType(8);
                                                        bindedGatewaySubDevs.add(deviceBean.getDevId());
                                                    } else {
                                                        bean.setDeviceType(1);
                                                    }
                                                    mScanedDevBeans.add(bean);
                                                    showScanResult(bean);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onStep(String step, Object data) {

                                        }
                                    }));
                    mTuyaGatewayRouterActivator.start();
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    L.d("get token error:  ", errorCode + errorMsg);
                }
            });
        }
    }

    /**
     * A running EZ activator is stopped first, which clears the flag. The next check therefore
     * always passes, and a new activator starts with the new credentials.
     */
    public void startScanEZWifiDev(String ezSsid, String ezPass) {
        if (isScanningEZDev) {
            stopScanEZDev();
        }
        if (!isScanningEZDev) {
            mWifiSsid = ezSsid;
            mWifiPass = ezPass;
            mTuyaEZConfigActivator = TuyaHomeSdk.getActivatorInstance().newEZWifiConfigDevActivator(new ActivatorBuilder()
                    .setSsid(mWifiSsid)
                    .setContext(mContext)
                    .setPassword(mWifiPass)
                    .setTimeOut(CONFIG_TIME_OUT)
                    .setListener(new ITuyaSmartActivatorListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.d("active error:  ", errorCode + errorMsg);
                        }

                        @Override
                        public void onActiveSuccess(DeviceBean deviceBean) {
                            if (deviceBean != null) {
                                if (!TextUtils.isEmpty(deviceBean.getDevId())) {
                                    // updateWifiInfo runs for every activated device with an id,
                                    // including devices already listed, so the credentials are
                                    // saved after any success.
                                    if (!containDevice(deviceBean.getDevId())) {
                                        DeviceScanConfigBean bean = new DeviceScanConfigBean();
                                        bean.setDeviceType(1);
                                        bean.setDeviceConfigId(deviceBean.getDevId());
                                        bean.setDeviceConfigName(deviceBean.getName());
                                        bean.setDeviceConfigIcon(deviceBean.getIconUrl());
                                        bean.setDeviceBean(deviceBean);
                                        mScanedDevBeans.add(bean);
                                        showScanResult(bean);
                                    }
                                    updateWifiInfo();
                                }
                            }
                        }

                        @Override
                        public void onStep(String step, Object data) {

                        }
                    }));
            mTuyaEZConfigActivator.start();
            isScanningEZDev = true;
        }
    }

    /**
     * Activator handles kept so the stop methods can end them; each one is reassigned when its
     * channel starts again.
     */
    private ITuyaActivator mTuyaEZConfigActivator;
    private ITuyaActivator mTuyaFreePwdActivator;
    private ITuyaActivator mTuyaGatewayRouterActivator;


    /**
     * Request codes for the settings, Bluetooth and permission screens launched below; whatever
     * receives the results must use the same codes.
     */
    public static final int REQUEST_OPEN_BLUETOOTH = 223;
    public static final int REQUEST_LINK_WIFI_RESULT = 224;
    public static final int CODE_FOR_LOCATION_PERMISSION = 222;
    public static final int PRIVATE_CODE = 221;


    /**
     * Saves the last EZ credentials in two places: a JSON cache file holding the SSID and the
     * AES-encrypted password, and a storage value keyed by the SSID. Nothing is written while no
     * SSID has been set.
     */
    private void updateWifiInfo() {
        if (!TextUtils.isEmpty(mWifiSsid)) {
            Map<String, String> config = new HashMap<>();
            config.put("wifiSsid", mWifiSsid);
            String encryptPass = AES.encryptString(mWifiPass, "YOUR_AES_KEY_16B");
            config.put("wifiPass", encryptPass);
            File pathFile = new File(CacheUtil.getCachePath());
            // The cache directory is created before the write; if the write fails, the directory
            // is deleted again.
            pathFile.mkdirs();
            if (!FileUtil.byteToFile(JSON.toJSONBytes(config), CacheUtil.getCacheFile(mContext, "ez_wifi_config_info"))) {
                FileUtil.delete(pathFile);
            }

            // The key joins a prefix and the SSID, so each network keeps its own stored password.
            StorageHelper.setStringValue("TY_WIFI_PASSWD" + mWifiSsid, AES.encryptString(mWifiPass, "YOUR_AES_KEY_16B"));
        }
    }

    /**
     * Works like startGatwayRouterSubConfig but uses online devices with attribute bit 0. Errors
     * and token failures are ignored, and every new device is shown as type 1.
     */
    private void startFreePwdConfig() {
        if (haveAlreadyConnct()) {
            TuyaHomeSdk.getActivatorInstance().getActivatorToken(new ITuyaActivatorCreateToken() {
                @Override
                public void onSuccess(String token) {
                    mTuyaFreePwdActivator = TuyaHomeSdk.getActivatorInstance()
                            .newAutoConfigDevActivator(new TuyaAutoConfigActivatorBuilder()
                                    .setContext(mContext)
                                    .setDevIds(devIds)
                                    .setToken(token)
                                    .setListener(new ITuyaSmartActivatorListener() {
                                        @Override
                                        public void onError(String errorCode, String errorMsg) {

                                        }

                                        @Override
                                        public void onActiveSuccess(DeviceBean deviceBean) {
                                            if (deviceBean != null) {
                                                if (!TextUtils.isEmpty(deviceBean.getDevId())) {
                                                    if (containDevice(deviceBean.getDevId())) {
                                                        return;
                                                    }
                                                    DeviceScanConfigBean bean = new DeviceScanConfigBean();
                                                    bean.setDeviceType(1);
                                                    bean.setDeviceConfigId(deviceBean.getDevId());
                                                    bean.setDeviceConfigName(deviceBean.getName());
                                                    bean.setDeviceConfigIcon(deviceBean.getIconUrl());
                                                    bean.setDeviceBean(deviceBean);
                                                    mScanedDevBeans.add(bean);
                                                    showScanResult(bean);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onStep(String step, Object data) {

                                        }
                                    }));
                    mTuyaFreePwdActivator.start();
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });
        }
    }


    /**
     * Only a confirmed off state counts as closed. No Bluetooth LE support (-1) or no context (0)
     * still returns true.
     */
    public boolean checkoutBluetoothPermission() {
        if (checkBluetooth() == MESH_BLUETOOTH_CLOSE) {
            isBluetoothOpen = false;
        } else {
            isBluetoothOpen = true;
        }
        return isBluetoothOpen;
    }

    /**
     * Needs both system location services and the fine location permission; both flags are cached
     * for requestWifiPermission.
     */
    public boolean checkoutWifiPermission() {
        if (!PermissionUtil.checkSystemGPSLocation(mContext)) {
            isGpsOpen = false;
        } else {
            isGpsOpen = true;
        }
        if (!PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, mContext)) {
            isWifiLocationOpen = false;
        } else {
            isWifiLocationOpen = true;
        }
        if (!isGpsOpen || !isWifiLocationOpen) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks for confirmation, then opens the system location settings with PRIVATE_CODE; cancelling
     * does nothing.
     */
    public void requestGPSLocation() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_notify_location_setup), mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ActivityJumper.startActivityForResult((Activity) mContext, intent, PRIVATE_CODE, 0, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Requested through the fragment, so the answer arrives in the fragment's permission callback
     * with CODE_FOR_LOCATION_PERMISSION.
     */
    public void requestWifiLocation() {
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
        mFragment.requestPermissions(permission, CODE_FOR_LOCATION_PERMISSION);
    }

    /**
     * The dialog appears only when shouldShowRequestPermissionRationale returns false. It then
     * opens this app's details page in settings, where location can be granted.
     */
    @SuppressLint("JavaChineseString")
    public void notifyUserToReOpenLocation() {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (!mFragment.shouldShowRequestPermissionRationale(permission)) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.wifi_to_reopen_permission_location), mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            ActivityJumper.startActivityForResult((Activity) mContext, intent, CODE_FOR_LOCATION_PERMISSION, 0, false);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * Launches the system prompt to enable Bluetooth; the answer comes back with
     * REQUEST_OPEN_BLUETOOTH.
     */
    public void requestBluetoothPermission() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ActivityJumper.startActivityForResult((Activity) mContext, enableBtIntent, REQUEST_OPEN_BLUETOOTH, 0, false);
    }

    /**
     * Uses the flags cached by the last checkoutWifiPermission or the setters. GPS is asked for
     * first, and the permission request follows only when GPS is already on, so when both are
     * missing it takes two rounds.
     */
    public void requestWifiPermission() {
        if (!isGpsOpen()) {
            requestGPSLocation();
        } else if (!isWifiLocationOpen()) {
            requestWifiLocation();
        }
    }

    /**
     * Checks hardware support before state, so a phone without Bluetooth LE reports -1 no matter
     * whether Bluetooth is on.
     */
    public int checkBluetooth() {
        if (mContext == null) {
            return 0;
        }
        if (!BluetoothUtils2.hasBluetoothLe(mContext)) {
            return MESH_BLUETOOTH_NULL;
        } else {
            boolean boo = BluetoothUtils2.isBluetoothOn();
            return boo ? MESH_BLUETOOTH_OPEN : MESH_BLUETOOTH_CLOSE;
        }
    }

    public boolean isBluetoothOpen() {
        return isBluetoothOpen;
    }

    public boolean isGpsOpen() {
        return isGpsOpen;
    }

    public boolean isWifiLocationOpen() {
        return isWifiLocationOpen;
    }

    /**
     * These setters overwrite the cached flags directly without rechecking the system.
     */
    public void setBluetoothOpen(boolean bluetoothOpen) {
        isBluetoothOpen = bluetoothOpen;
    }

    public void setGpsOpen(boolean gpsOpen) {
        isGpsOpen = gpsOpen;
    }

    public void setWifiLocationOpen(boolean wifiLocationOpen) {
        isWifiLocationOpen = wifiLocationOpen;
    }

    /**
     * Single-button dialog; confirming hands control to the view's useOtherWifi.
     */
    public void requestToLinkWifi() {
        FamilyDialogUtils.showConfirmDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_ez_current_no_wifi),
                mContext.getString(R.string.ty_ap_connect_go),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mView.useOtherWifi();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Registration failures are printed and swallowed. The same receiver may also be registered
     * for the Bluetooth action.
     */
    public void registerWifiReceiver() {
        try {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One unregister removes the receiver for every filter it was registered with; the exception
     * thrown when it was never registered is swallowed.
     */
    public void unRegisterReceiver() {
        try {
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerBlueReceiver() {
        try {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the network state on the receiver's thread and updates the view on the UI thread. Only
     * a state of 1 shows Wi-Fi as open; any other value shows it as closed.
     */
    private void checkWifiNetworkStatus() {
        final int newworkState = NetUtil.getNetWorkState(mContext);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    if (newworkState == 1) {
                        mView.updateWifiOpenView(true);
                    } else {
                        mView.updateWifiOpenView(false);
                    }
                }
            }
        });
    }

    /**
     * Forwards the Bluetooth state to the view on the UI thread, skipping the update if the view
     * is null by then.
     */
    private void checkBlueStatus(final boolean isOpen) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updateBlueOpenView(isOpen);
                }
            }
        });
    }


    /**
     * Unbinds every sub-device recorded in bindedGatewaySubDevs. Ids with no cached DeviceBean are
     * skipped. Bluetooth devices go through the single BLE service and are skipped when that
     * service is missing; other devices use a plain device instance. Results are ignored, and the
     * list is left unchanged.
     */
    public void removeDevices() {
        if (bindedGatewaySubDevs != null && bindedGatewaySubDevs.size() > 0) {
            for (String id : bindedGatewaySubDevs) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                if (deviceBean != null) {
                    ITuyaDevice device = null;
                    if (deviceBean.isBluetooth()) {
                        SingleBleService service = (SingleBleService) MicroServiceManager.getInstance()
                                .findServiceByInterface(SingleBleService.class.getName());
                        if (service == null) {
                            continue;
                        } else {
                            device = (ITuyaDevice) service.getTuyaBleDevice(id);
                        }
                    } else {
                        device = TuyaHomeSdk.newDeviceInstance(id);
                    }
                    if (device != null) {
                        device.removeDevice(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Fetches the common configuration and opens the URL matching helpType through the web route,
     * under the key Uri. An empty or unknown type, an empty URL, a null config or an error opens
     * nothing.
     */
    public void gotoScanConfigTipsHelp(final String helpType) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean configBean) {
                if (configBean != null) {
                    if (TextUtils.isEmpty(helpType)) {
                        return;
                    }
                    String url = "";
                    if (TextUtils.equals(TY_ACTIVATOR_COMMON_METHOD, helpType)) {
                        url = configBean.getMethod_url();
                    } else if (TextUtils.equals(TY_ACTIVATOR_SEARCH_WIFI_DEVICES, helpType)) {
                        url = configBean.getWifi_device_url();
                    } else if (TextUtils.equals(TY_ACTIVATOR_SERACH_FAILUER_HELP, helpType)) {
                        url = configBean.getSearch_failure_url();
                    }

                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Uri", url);
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }
}
