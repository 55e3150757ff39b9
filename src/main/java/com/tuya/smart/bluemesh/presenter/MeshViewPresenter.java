/*
 * Runs the mesh device scan screen. It checks Bluetooth support and state, GPS and location
 * permissions, then starts a scan through MeshViewModel. Handler messages from the model become
 * view states, passed as strings to IMeshView.updateView. A receiver registered in the constructor
 * reruns the permission check when Bluetooth turns on and shows the closed state when it turns
 * off. onDestroy unregisters that receiver and destroys the model. After a scan,
 * gotoLoadingActivity sends the found devices to the add-device screen, either one device alone or
 * all of them together, depending on their vendor ids.
 */
package com.tuya.smart.bluemesh.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.model.MeshViewModel;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

public class MeshViewPresenter extends BasePresenter {
    public static final String TAG = "MeshViewPresenter huohuo";
    /**
     * Request code for the location settings screen opened from the GPS dialog;
     * REQUEST_CODE_FOR_PERMISSION is shared by both location permission requests.
     */
    public static final int GPS_REQUEST_CODE = 223;
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private MeshViewModel mModel;
    private IMeshView mView;
    private Context mContext;
    private CheckPermissionUtils checkPermission;
    /**
     * Registered only for ACTION_STATE_CHANGED; the intermediate turning-on and turning-off states
     * match no case and are ignored.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which matches neither case.
                    int blutoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            0);
                    L.d(TAG, "bluetooth state change:" + blutoothState);
                    switch (blutoothState) {
                        case BluetoothAdapter.STATE_ON:
                            checkScanPermission();
                            break;

                        case BluetoothAdapter.STATE_OFF:
                            mView.updateView("bluetooth_closed");
                            break;
                    }
                    break;

            }
        }
    };

    public MeshViewPresenter(Context context, IMeshView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new MeshViewModel(context, mHandler);
        // The context is cast to Activity here and in the dialogs below, so the presenter must be
        // built from an Activity.
        checkPermission = new CheckPermissionUtils((Activity) context);
        // Registers the receiver once per presenter; onDestroy must run to unregister it.
        init();
    }

    private void init() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mStatusReceive, filter);
    }

    @Override
    public boolean handleMessage(Message msg) {

        L.d(TAG, "msg what:" + msg.what);
        switch (msg.what) {
            // devices found
            case 16:
                L.d(TAG, "showFoundDeviceDialog");
                // For message 16 the model sends a Result whose object is the list of found
                // SearchDeviceBean entries.
                mView.showFoundDeviceDialog((ArrayList<SearchDeviceBean>) ((Result) msg.obj).getObj());
                mView.updateView("mesh_scanned");
                break;
            // nothing found
            case 21:
                mView.updateView("mesh_scan_not_found");
                break;
            // retry scan
            case 17:
                doScan();
                break;
            // search failed
            case 18:
                mView.toastMessage(mContext.getString(R.string.ty_mesh_ble_add_failure));
                break;
        }
        // Every message, handled or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    public void checkBluetooth() {
        // Any code other than -1, 1 or 2 leaves the view unchanged.
        switch (mModel.checkBluetooth()) {
            // not supported
            case -1:
                mView.updateView("bluetooth_not");
                break;
            // open
            case 1:
                if (checkGps()) {
                    checkScanPermission();
                } else {
                    // Bluetooth on but GPS off shows the same "bluetooth_closed" state as
                    // Bluetooth being off.
                    mView.updateView("bluetooth_closed");
                }
                break;
            // closed
            case 2:
                mView.updateView("bluetooth_closed");
                break;
        }
    }

    public boolean checkGps() {
        LocationManager locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location alone reads as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns true only when a scan was actually started. Every other path, including asking to
     * enable Bluetooth, returns false; the scan then follows from the receiver's STATE_ON
     * callback.
     */
    public boolean checkScanPermission() {
        boolean isHasLocationPermission = false;
        if (CheckPermissionUtils.hasPermission(mContext, Manifest.permission.BLUETOOTH_ADMIN)
                && CheckPermissionUtils.hasPermission(mContext, Manifest.permission.BLUETOOTH)) {
            if (mModel.checkBluetooth() == 2) {
                L.d(TAG, "openBluetooth");
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mContext.startActivity(enableBtIntent);

            } else {
                L.d(TAG, "check location permission");
                // Because of &&, fine location is only requested after the coarse request returned
                // true, and GPS is checked only when both did.
                if ((checkPermission.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION))
                        && (checkPermission.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_FOR_PERMISSION))) {
                    L.d(TAG, "check location gps");
                    boolean GPSStatus = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (GPSStatus) {
                        doScan();
                        isHasLocationPermission = true;
                    } else {
                        // Confirm opens the location settings with GPS_REQUEST_CODE; cancel does
                        // nothing, and the scan is not retried here.
                        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title)
                                , "Please Open GPS"
                                , mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent scanSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        ((Activity) mContext).startActivityForResult(scanSettings, GPS_REQUEST_CODE);
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });

                    }
                }
            }
        } else {
            // Reached when either Bluetooth permission is missing; the method then returns false.
            ToastUtil.showToast(mContext, "This version not support bluetooth");
        }
        return isHasLocationPermission;
    }

    public void doScan() {
        L.d(TAG, "mModel.doScan()");
        // The scanning state is shown before the model scans, so a later message 16 or 21 replaces
        // it.
        mView.updateView("mesh_scanning");
        mModel.scanDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregisterReceiver from being called on a null context or receiver.
        if (mContext != null && mStatusReceive != null) {
            mContext.unregisterReceiver(mStatusReceive);
        }
        mModel.onDestroy();
    }


    public void gotoLoadingActivity() {
        ArrayList<SearchDeviceBean> deviceBeanArrayList = new ArrayList<>();
        for (SearchDeviceBean deviceBean : mModel.getAddDevice()) {
            // The vendor id is turned to upper-case hex: 0x1108 gives "1108", which ends with
            // "08", while 0x8 gives "8", which does not.
            String categroyId = Integer.toHexString(deviceBean.getVendorId()).toUpperCase();
            L.e(TAG, "bean.getVendorId():" + categroyId);
            // a vendor id ending in 08 marks a SIG mesh device, which is added on its own
            if (categroyId.endsWith("08")) {
                // The first such device throws away any devices gathered before it and opens the
                // add screen with that device alone and mode 2; later devices are never looked at.
                deviceBeanArrayList.clear();
                deviceBeanArrayList.add(deviceBean);
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(mContext, deviceBeanArrayList, 2, 2, "");
                return;
            } else {
                deviceBeanArrayList.add(deviceBean);
            }
        }
        // With no matching device, every device found goes to the add screen together with mode 1.
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(mContext, deviceBeanArrayList, 1, 2, "");
    }

    /* goto merge-config
     *
     */
    public void gotoMergeConfigActivity() {
        // Opens the "bleScan" route through UrlRouter.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleScan"));
    }
}
