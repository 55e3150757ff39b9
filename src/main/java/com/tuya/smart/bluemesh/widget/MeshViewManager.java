/*
 * Supplies the Bluetooth mesh scan header view and switches it between a scanning panel and a
 * scanned panel as a MeshViewPresenter reports scan and Bluetooth state through updateView.
 * getView must run first, because it inflates the layout, binds the views and creates the
 * presenter. It returns null, with nothing built, when mesh support is off, a Bluetooth permission
 * is missing or BLE is unsupported. While the view lives, a Handler cycles the scanning hint
 * through four growing prefixes of its text once a second. onDestroy cancels that loop and
 * releases the presenter.
 */
package com.tuya.smart.bluemesh.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.MeshViewPresenter;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

public class MeshViewManager implements IMeshView, IBlueMeshViewManager {

    public static final String TAG = "MeshViewManager";

    // type
    public static final String MESH_SCANNING = "mesh_scanning";
    public static final String MESH_SCANNED = "mesh_scanned";
    public static final String MESH_SCAN_NOT_FOUND = "mesh_scan_not_found";
    public static final String BLUETOOTH_CLOSE = "bluetooth_closed";
    public static final String BLUETOOTH_NOT = "bluetooth_not";

    private Activity mActivity;

    private MeshViewPresenter mPresenter;
    private View mMeshview;

    private RelativeLayout rlScanning;
    private RelativeLayout rlScanned;
    private TextView mBtnMeshScan;
    private TextView mTvMeshScanningHint;

    /**
     * Holds the scan hint with its last 3, 2, 1 and 0 characters removed, shown in turn by the
     * animation loop.
     */
    private String[] scanText = new String[4];//正在扫描文字结组
    /**
     * Index into scanText for the next frame, kept in the range 0 to 3.
     */
    private int currentPos = 0;//正在扫描当前下标
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object. Its
     * queued frames are cleared in onDestroy.
     */
    private Handler handler = new Handler();

    public MeshViewManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Each of the three guards below returns null without inflating anything, so the fields
        // stay null and no presenter exists.
        boolean isMeshSupport = mActivity.getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isMeshSupport) {
            L.e("MeshViewManager", "mesh not support");
            return null;
        }

        if (!CheckPermissionUtils.hasPermission(mActivity, "android.permission.BLUETOOTH_ADMIN")
                || !CheckPermissionUtils.hasPermission(mActivity, "android.permission.BLUETOOTH")) {
            L.e("MeshViewManager", "permission not define");
            return null;
        }

        if (!BluetoothUtils.isBleSupported(mActivity)) {
            L.e("MeshViewManager", "not support ble");
            return null;
        }

        mMeshview = inflater.inflate(R.layout.bluemesh_include_mesh_scan_head_view, container, attachToRoot);

        // The views are bound first, then the presenter, so the first checkBluetooth result can
        // already call updateView on bound views.
        initView();
        initPresenter();

        mPresenter.checkBluetooth();

        return mMeshview;
    }

    private void initPresenter() {
        L.d(TAG, "stopSearch");
        // Any search already running on the shared mesh client is stopped before this view's
        // presenter takes over scanning.
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
        mPresenter = new MeshViewPresenter(mActivity, this);
    }

    private void initView() {
        mBtnMeshScan = mMeshview.findViewById(R.id.btn_mesh_scan);
        mTvMeshScanningHint = mMeshview.findViewById(R.id.tv_mash_hint2);
        rlScanning = mMeshview.findViewById(R.id.rl_mesh_scaning);
        rlScanned = mMeshview.findViewById(R.id.rl_mesh_scanned);
        mBtnMeshScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkScanPermission();
            }
        });

        // Measuring with UNSPECIFIED gives the natural width of the text the hint holds at this
        // point. That width is then fixed as a pixel value, so the shorter frames of the animation
        // don't change the view's width.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTvMeshScanningHint.measure(width, height);
        // 获取组件的测量宽度
        width = mTvMeshScanningHint.getMeasuredWidth();
        ViewGroup.LayoutParams lp = mTvMeshScanningHint.getLayoutParams();
        lp.width = width; // 设置宽度
        mTvMeshScanningHint.setLayoutParams(lp);
        // This call also starts the hint animation loop.
        setScanText(mActivity.getString(R.string.ty_mesh_ble_scan_device));
    }

    @Override
    public void onDestroy() {
        // Passing a null token removes every pending callback and message, which ends the
        // self-posting hint loop.
        handler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void updateView(String type) {
        switch (type) {
            case MESH_SCANNING:
                rlScanning.setVisibility(View.VISIBLE);
                rlScanned.setVisibility(View.GONE);
                break;
            case MESH_SCANNED:
                rlScanning.setVisibility(View.GONE);
                rlScanned.setVisibility(View.VISIBLE);
                mBtnMeshScan.setText(R.string.ty_mesh_ble_scan);
                break;
            case MESH_SCAN_NOT_FOUND:
                rlScanning.setVisibility(View.GONE);
                rlScanned.setVisibility(View.VISIBLE);
                break;
            case BLUETOOTH_CLOSE:
                rlScanning.setVisibility(View.GONE);
                rlScanned.setVisibility(View.VISIBLE);
                mBtnMeshScan.setText(R.string.ty_mesh_ble_scan);
                break;
            // No Bluetooth hides the whole header and leaves the two panels as they are.
            case BLUETOOTH_NOT:
                mMeshview.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showFoundDeviceDialog(final ArrayList<SearchDeviceBean> meshList) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_discover_device),
                mActivity.getString(R.string.ty_ec_find_add_device),
                mActivity.getString(R.string.action_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming and cancelling both return the header to the scanned panel
                        // with the scan button text reset, before confirm opens the configuration
                        // screen.
                        MeshViewManager.this.updateView(MeshViewManager.BLUETOOTH_CLOSE);
                        mPresenter.gotoMergeConfigActivity();
                    }

                    @Override
                    public void onCancelClick() {
                        MeshViewManager.this.updateView(MeshViewManager.BLUETOOTH_CLOSE);
                    }
                });
    }

    @Override
    public void showLoading(String msg) {
        ProgressUtil.showLoading(mActivity, msg);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtil.showToast(mActivity, msg);
    }

    // 设置扫描文字
    public void setScanText(String showText) {
        // The text must be at least three characters long, or substring throws. For "Scan...", the
        // frames are "Scan", "Scan.", "Scan.." and "Scan...".
        scanText[0] = showText.substring(0, showText.length() - 3);
        scanText[1] = showText.substring(0, showText.length() - 2);
        scanText[2] = showText.substring(0, showText.length() - 1);
        scanText[3] = showText.substring(0, showText.length());
        // Every call posts another self-repeating chain, so calling this more than once makes
        // several chains advance currentPos together.
        showScaningHintText();
    }

    private void showScaningHintText() {
        mTvMeshScanningHint.setText(scanText[currentPos]);
        // The next frame is posted one second later and reposts itself, so the hint cycles through
        // indexes 0, 1, 2, 3 and back to 0 until the handler is cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPos++;
                if (currentPos == 4) {
                    currentPos = 0;
                }
                showScaningHintText();
            }
        }, 1000);
    }
}
