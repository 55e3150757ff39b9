/*
 * Searches for gateways and moves to GatewayListActivity once gateway info is found. The
 * constructor asks DeviceTypeGWModel for gateway devices and starts a 90-second timer. Model
 * replies come back through mHandler: code 103 carries an HgwBean that is passed to requestGwInfo,
 * and codes 107 and 108 call DeviceFound. DeviceFound opens the list page after one second if the
 * view is still running, and broadcasts the found list after 1.5 seconds. When the timer fires
 * while the view is running, the user is asked whether to keep waiting. onDestroy stops the
 * search, cancels the timer and leaves the event bus.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.deviceconfig.wired.eventbus.GatewayDiscoverEventSender;
import com.tuya.smart.deviceconfig.wired.model.DeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.view.IScanGateway;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class ScanGatewayPresenter extends BasePresenter implements PageCloseEvent {
    private IScanGateway mView;
    private Context mContext;
    private IDeviceTypeGWModel mModel;
    /**
     * Replaced by the model's gateway-info list on each DeviceFound; the delayed broadcast reads
     * this field when it runs, not when it was posted.
     */
    private List<GwInfoBean> list  = new ArrayList<GwInfoBean>();
    /**
     * Kept as a field so onDestroy can cancel pending timer runs; built with no Looper argument,
     * it needs the constructing thread to have one.
     */
    private final Handler mTimerHandler = new Handler();

    public ScanGatewayPresenter(Context context, IScanGateway iView){
        super(context);
        mContext = context;
        mView = iView;
        mModel = new DeviceTypeGWModel(context, mHandler);
        mModel.requestGatewayDevList();
        startTimer();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message must carry a Result in obj, because the cast happens before the code is
        // checked.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case 103:
                // For this code the Result's payload must be an HgwBean.
                mModel.requestGwInfo((HgwBean) result.getObj());
                break;
            case 104:
                mView.showToast(result.getError());
                break;
            case 107:
                DeviceFound();
                break;
            case 108:
                DeviceFound();
                break;
        }
        return super.handleMessage(msg);
    }

    private void startTimer() {
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 90000 ms, a running view gets the keep-waiting dialog; otherwise the
                // search is stopped and the screen closed.
                if (mView.getRunningState()) {
                    showDialog();
                } else {
                    destroySearcher();
                    mView.finishActivity();
                }
            }
        }, 90000);
    }

    private void showDialog() {
        L.i("ScanGatewayPresenter", "ty_add_device_again===" + mContext.getString(R.string.ty_add_device_again));
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_mesh_ble_discover_noconnect),
                null, mContext.getString(R.string.ty_add_device_again), mContext.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming starts a fresh 90-second wait, so the dialog comes back if
                        // that one also runs out while the view is running.
                        startTimer();
                    }

                    @Override
                    public void onCancelClick() {
                        mView.finishActivity();
                    }
                });
    }

    void DeviceFound() {
        list = mModel.getGwInfoList();

        // An empty list schedules neither the jump nor the broadcast.
        if(list.size()>0){
            // The jump is scheduled only for a running view, while the broadcast below is
            // scheduled either way; with delays of 1000 and 1500 ms, the broadcast comes 500 ms
            // after the jump.
            if(mView.getRunningState()){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoConfigActivity();
                    }
                }, 1000);
            }

            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GatewayDiscoverEventSender.onDiscoverZigbeeGW(list);
                }
            }, 1500);
        }
    }

    /**
     * 跳转到配网页
     */
    private void gotoConfigActivity() {
        Intent intent = new Intent(mContext, GatewayListActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing GatewayListActivity in the
        // task are closed rather than another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityJumper.startActivity((Activity)mContext, intent, 0, false);
    }

    public void destroySearcher() {
        mModel.onDestroySearcher();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroySearcher();
        // Removes every pending timer run, so the 90-second check cannot show a dialog after
        // destroy.
        mTimerHandler.removeCallbacksAndMessages(null);
        TuyaSdk.getEventBus().unregister(this);
    }
}
