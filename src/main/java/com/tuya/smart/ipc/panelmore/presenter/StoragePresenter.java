/*
 * Presenter for the storage card settings screen. It forwards list actions to a StorageCardModel
 * built on the presenter's handler. handleMessage maps the model's codes to toasts, dialogs, list
 * refreshes and navigation. It also runs a format-progress loop: after a format starts it posts
 * MSG_REQUEST_SD_FORMAT_PERCENT to itself, asks the model for the percentage, shows it in a
 * ProgressView, and posts again until 100. It then requests the storage figures. mProgressView is
 * the state shared by formatSDcard, the format replies, the poll loop and onDestroy.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.tuya.smart.ipc.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class StoragePresenter extends BasePanelMorePresenter {
    private static final String TAG = "StoragePresenter mimi";
    /**
     * The upper bound of the progress value. Reaching it ends the polling loop.
     */
    private static final int FULL_PERCENT = 100;
    /**
     * These four codes are compared against the integer in msg.obj by handleSDStatus.
     */
    private static final int NO_SD_CODE = 5;
    private static final int FORMAT_CODE = 4;
    private static final int DISPLAY_INSUFFICIENT_CODE = 3;
    private static final int DISPLAY_WRONG_CODE = 2;
    /**
     * Passed to ProgressView.showProgress with each percentage update.
     */
    private static final int TIME_SPACE = 150;
    /**
     * Private codes the presenter posts to itself to drive the format poll and the storage
     * refresh.
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    private static final int MSG_REQUEST_SD_STORGE = 1026;
    /**
     * The longer delay is used to retry after a failed percentage reply, the shorter one between
     * normal polls.
     */
    private static final int MESSAGE_DELAY_LONG = 2000;
    private static final int MESSAGE_DELAY_SHORT = 1000;

    private IStorageCardView mView;
    private IStorageCardModel mModel;
    private Context mContext;
    /**
     * Non-null only while the format progress dialog is up. It is set to null once formatting
     * finishes or the presenter is destroyed.
     */
    private ProgressView mProgressView;

    public StoragePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        // The view passed in must also implement IStorageCardView, or the constructor throws
        // ClassCastException.
        mView = (IStorageCardView) view;
        mModel = new StorageCardModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    public void onClick(String id) {
        mView.showLoading();
        mModel.onOperateClick(id);
    }

    public void onSwitch(String id, boolean isOpen) {
        mView.showLoading();
        mModel.onOperateSwitch(id, isOpen);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateCheck(id, isChecked);
    }

    /**
     * On arg1 0 the percentage is shown and polled again. For example, 40 updates the dialog and
     * polls after 1000 ms. 100 shows the bar, toasts success, closes the dialog and requests
     * storage after 1000 ms. Any value outside 0 to 99, negatives included, takes that finishing
     * branch. A nonzero arg1 retries after 2000 ms. If no dialog exists, nothing is reposted and
     * polling stops.
     */
    private void updateSDFormatCallback(Message msg) {
        if (msg.arg1 == 0) {
            // Accepts an Integer or a numeric string. Other content throws NumberFormatException.
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            if (mProgressView != null) {
                if (percent >= 0 && percent <= FULL_PERCENT) {
                    mProgressView.showProgress(percent, TIME_SPACE);
                }
                if (percent >= 0 && percent < FULL_PERCENT) {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else {
                    ToastUtil.shortToast(mContext, R.string.pps_format_succeed);
                    mProgressView.onDestroy();
                    mProgressView = null;
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_STORGE, MESSAGE_DELAY_SHORT);
                }
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 111 and 112 toast and refresh the list. The later success and failure pairs
            // only toast.
            case 111:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 112:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 113:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                break;
            case 114:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 115:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                break;
            case 116:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 117:
                // Also reached from handleSDcardStatus when the card reports zero total space.
                mView.showSDCardNoneDialog();
                break;
            case 118:
                mView.hideLoading();
                mView.gotoActivity(CameraRecordModeActivity.gotoCameraRecordModeActivity(mModel.getDevId(), mContext));
                break;
            case 119:
                mView.hideLoading();
                // Builds a single alarm entry for dp "150" with the recording switch's current
                // state as 1 or 0.
                AlarmDpBean alarmDpBean = PanelMoreUtils.alarmParam("150", mContext.getResources().getString(R.string.ipc_sdcard_record_switch), mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close), mModel.isSDCardRecordSwitch() ? 1 : 0);
                List<AlarmDpBean> alarmDpBeanList = new ArrayList<>();
                alarmDpBeanList.add(alarmDpBean);
                String params = JSONArray.toJSONString(alarmDpBeanList);
                Intent intent = new Intent(mContext, NewDpAlarmActivity.class);
                intent.putExtra("extra_gwid", mModel.getDevId());
                intent.putExtra("extra_devid", mModel.getDevId());
                intent.putExtra("extra_dp", params);
                intent.putExtra("extra_task_name", "sdCard");
                intent.putExtra("extra_repeat_mode", 0);
                intent.putExtra("extra_title_background_color", 0);
                // Requires an Activity context, like the motion settings presenter.
                ActivityJumper.startActivity((Activity) mContext, intent, 0, false);
                break;
            case 2060:
                handleSDcardStatus(msg);
                break;
            case 2061:
                handleSDStatus(msg);
                break;
            case 2059:
                // arg1 of 1 carries an error text in msg.obj and starts no dialog or polling.
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(mContext, (String) msg.obj);
                    break;
                }
                // Opens a dialog that cannot be cancelled and starts polling one second later.
                mProgressView = new ProgressView(mContext);
                mProgressView.setDialogCannotCancel();
                mProgressView.showTip(mContext.getString(R.string.pps_formate_sd));
                mProgressView.showDialog();
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, 1000);
                break;
            case 2062:
                updateSDFormatCallback(msg);
                break;
            case 2063:
                mView.hideLoading();
                // On success polling starts without creating a dialog. It relies on the one
                // formatSDcard already opened.
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(mContext, (String) msg.obj);
                    break;
                }
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, 1000);
                break;
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                // Each poll tick asks the model for the current format percentage, and code 2062
                // carries the answers.
                mModel.requestSDFormatPercent();
                break;
            case MSG_REQUEST_SD_STORGE:
                mModel.requestSDStorage();
                break;
            case 2064:
                mView.hideLoading();
                // Asks the user to confirm before any format is started.
                mView.confirmSDCardFormatDialog();
                break;
            case 1203:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1680:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 1679:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    public void requestIsExistSDcard() {
        // Loading stays up until a reply hides it.
        mView.showLoading();
        mModel.isExistSDCard();
    }

    public void requestSDStorage() {
        mModel.requestSDStorage();
    }

    public void formatSDcard() {
        // The dialog is created before the model call, so progress replies find a view to update.
        mProgressView = new ProgressView(mContext);
        mProgressView.setDialogCannotCancel();
        mProgressView.showTip(mContext.getString(R.string.pps_formate_sd));
        mProgressView.showDialog();
        mModel.formatSDCard();
    }

    /**
     * With arg1 0, msg.obj selects the dialog. For example, 4 shows the format prompt, 5 the
     * no-card dialog, and null a timeout. Any other integer dismisses the no-card dialog. arg1 1
     * always shows a timeout. Non-null objects must be Integers for the casts.
     */
    private void handleSDStatus(Message msg) {
        mView.hideLoading();
        switch (msg.arg1) {
            case 0:
                L.d(TAG, msg.obj + " ------------------------------------");
                if (msg.obj == null) {
                    mView.showTimeOutDialog();
                }else if ((int) msg.obj == DISPLAY_WRONG_CODE) {
                    mView.showSDCardErrorDialog();
                } else if ((int) msg.obj == DISPLAY_INSUFFICIENT_CODE) {
                    mView.showSDCardMerroylessDialog();
                } else if ((int) msg.obj == FORMAT_CODE) {
                    mView.showSDCardFormat();
                } else if ((int) msg.obj == NO_SD_CODE) {
                    mView.showSDCardNoneDialog();
                } else {
                    mView.dismissSDCardNoneDialog();
                }
                break;
            case 1:
                mView.showTimeOutDialog();
                break;
            default:
                break;
        }
    }

    private void handleSDcardStatus(Message msg) {
        // Total space is compared as the string "0". That case is reposted as code 117 to show the
        // no-card dialog, and any other value refreshes the list and reveals it.
        if ("0".equals(((CameraSDInfoBean) msg.obj).getTotalSpace())) {
            mHandler.sendEmptyMessage(117);
        } else {
            mView.updateSettingList(mModel.getListShowData());
            mView.showRecycleView();
        }
    }

    /**
     * The progress dialog is released here so it cannot outlive the presenter. The model is torn
     * down first.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
        super.onDestroy();
    }
}
