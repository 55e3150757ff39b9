/*
 * Backs the screen that saves one do-not-disturb period. It opens the day and device pickers with
 * startActivityForResult, reads their choices back in onActivityResult, and sends add or edit
 * requests to the model. Model replies come through the shared handler: success codes tell the
 * view the save worked, and failure codes stop the loader and show the error in a dialog. The
 * context passed in must be an Activity, since both pickers cast it.
 */
package com.tuya.smart.personal.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.nodisturb.NoDisturbTimerOptionActivity;
import com.tuya.smart.personal.base.activity.nodisturb.NodisturbDeviceActivity;
import com.tuya.smart.personal.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.personal.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.personal.base.view.INoDisturbSettingView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Set;

import unnamed.ActivityJumper;

public class NoDisturbSettingPresenter extends BasePresenter {
    /**
     * EXTRA_SELECTED_DEVICE has the same value as this key, so both pickers get their current
     * value under one extra name.
     */
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    /**
     * Request codes for the day and device pickers; onActivityResult tells the two results apart
     * by these.
     */
    public static final int CHOOSE_DAY_OK = 1001;
    public static final int SELECTED_DEVICE_OK = 1002;
    public static final String EXTRA_SELECTED_DEVICE = EXTRA_ITEM_VALUE;
    public static final String EXTRA_TYPE_EFFECTIVE_PERIOD = "extra_type_effective_period";
    private Context context;
    private INoDisturbSettingView mView;
    private INoDisturbModel model;

    public NoDisturbSettingPresenter(Context context, INoDisturbSettingView view) {
        this.context = context;
        this.mView = view;
        model = new NodisturbModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        // The presenter's teardown runs before the model's.
        super.onDestroy();
        model.onDestroy();
    }

    public void gotoSetRepeatPeriod(String mOption) {
        Intent intent = new Intent(context, NoDisturbTimerOptionActivity.class);
        intent.putExtra(EXTRA_ITEM_VALUE, mOption);
        // The current option goes to the picker, which returns its choice under extra_choose_day.
        ActivityJumper.startActivityForResult((Activity) context, intent, CHOOSE_DAY_OK, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 301 and 601 mark success for the two save paths; 302 and 602 each carry a failing
        // Result; any other code reaches only the base class.
        switch (msg.what) {
            case 301:
                mView.saveAlarmSuccess();
                break;
            case 302:
                mView.showLoading(false);
                final Result resultAlarm = (Result) msg.obj;
                // The dialog only shows the error text; its confirm action does nothing, so the
                // user stays on this screen.
                FamilyDialogUtils.showConfirmAndCancelDialog(
                        context, "",
                        resultAlarm.error,
                        new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });

                break;
            case 601:
                mView.saveAlarmSuccess();
                break;
            case 602:

                mView.showLoading(false);
                final Result resultNodisturb = (Result) msg.obj;
                FamilyDialogUtils.showConfirmAndCancelDialog(
                        context, "",
                        resultNodisturb.error,
                        new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on; a cancelled picker leaves the view unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CHOOSE_DAY_OK:
                        String mOption = data.getStringExtra("extra_choose_day");
                        mView.setRepeateTime(mOption);
                        break;
                    case SELECTED_DEVICE_OK:
                        // The device picker returns a serialized set under
                        // NodisturbDevicePresenter's key, which is cast back to Set<String>.
                        Set<String> deviceSelected = (Set<String>) data.getSerializableExtra(NodisturbDevicePresenter.EXTRA_SELECTEC_DEVICE);
                        mView.setSelectedDevice(deviceSelected);
                        break;
                }
                break;
        }
    }

    public void gotoSelectDevice(String[] mSelectedDevice) {
        Intent intent = new Intent(context, NodisturbDeviceActivity.class);
        // The current selection is sent as a String array under EXTRA_ITEM_VALUE, while the result
        // comes back as a Set under a different key.
        intent.putExtra(EXTRA_ITEM_VALUE, mSelectedDevice);
        ActivityJumper.startActivityForResult((Activity) context, intent, SELECTED_DEVICE_OK, 0, false);
    }

    public void saveNodisturbAlarm(String startTime, String endTime, String devIds, String loops) {
        // The add is asynchronous; its outcome returns as a handler message.
        model.noDisturbAddAlarm(startTime, endTime, devIds, loops);
    }

    public void editNodisturbAlarm(long nodisturbAlarmId, String startTime, String endTime, String devIds, String loops) {
        // Like saveNodisturbAlarm, but it updates the period with the given id.
        model.editNodisturbAlarm(nodisturbAlarmId, startTime, endTime, devIds, loops);
    }
}
