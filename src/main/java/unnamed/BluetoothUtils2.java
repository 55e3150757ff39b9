/*
 * Reports whether BLE can be used and whether the Bluetooth radio is on, and caches the default
 * adapter in a static field on the first lookup.
 */
package unnamed;

import android.Manifest.permission;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tuyasmart.stencil.utils.CheckPermissionUtils;

/**
 * 蓝牙工具类，
 * 主要用于判断是否支持蓝牙4.0以及蓝牙开关是否打开
 */
public class BluetoothUtils2 {
    /**
     * Filled lazily by getDefaultAdapter. On a device without Bluetooth it stays null, so every
     * call there repeats the lookup.
     */
    private static BluetoothAdapter adapter;



    /**
     * 检测设备是否支持蓝牙4.0BLE
     */
    public static boolean hasBluetoothLe(Context context) {
        // All four checks must pass: both Bluetooth permissions granted, API level 18 or higher,
        // and the BLE system feature present. The && chain stops at the first check that fails.
        return CheckPermissionUtils.hasPermission(context, permission.BLUETOOTH_ADMIN)
                && CheckPermissionUtils.hasPermission(context, permission.BLUETOOTH)
                && Build.VERSION.SDK_INT >= 18
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 蓝牙是否打开
     *
     * @return true，蓝牙打开
     */
    public static boolean isBluetoothOn() {
        return getBluetoothState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * 获取蓝牙状态，没有适配器时返回0
     */
    public static int getBluetoothState() {
        BluetoothAdapter adapter = BluetoothUtils2.getDefaultAdapter();
        // Returns 0 when there is no adapter. That value matches none of the adapter STATE_
        // constants, so isBluetoothOn then reports false.
        return adapter != null ? adapter.getState() : 0;
    }

    /**
     * 获取手机默认的蓝牙适配器
     *
     */
    public static BluetoothAdapter getDefaultAdapter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }
}
