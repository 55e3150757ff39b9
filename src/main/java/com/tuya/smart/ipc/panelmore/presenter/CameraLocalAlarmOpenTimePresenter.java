/*
 * Edits the local motion alarm schedule, either all-day or one start|end window in HH:mm. The
 * constructor shows the all-day panel when both datapoints are supported and loads the stored
 * window into the view. Saving a window checks its two times and either stores them or shows an
 * error, and model messages re-check the panel, close the screen or toast a failure.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraLocalAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

import java.util.Date;

public class CameraLocalAlarmOpenTimePresenter extends BasePanelMorePresenter {
    private ILocalAlarmOpenTimeView mView;
    private Context mContext;
    private ICameraAlarmOpenTimeModel mModel;

    public CameraLocalAlarmOpenTimePresenter(Context context, final ILocalAlarmOpenTimeView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // setmModel is not called here, so the base class's onPause and onResume do nothing for
        // this model.
        mModel = new CameraLocalAlarmOpenTimeModel(context, devId, mHandler);
        panelShow();
        getMotionMonitorTimePieceValue();
    }

    /**
     * Reads the stored window, expected as "start|end", and pushes it to the view with "00:00" in
     * place of a missing time; "08:00|" gives ["08:00", "00:00"], and an empty value gives two
     * "00:00" entries.
     */
    private void getMotionMonitorTimePieceValue() {
        if (mModel != null) {
            String alarmTime = mModel.getMotionMonitorTimePieceValue();
            if (!TextUtils.isEmpty(alarmTime)) {
                // keep trailing empty parts so an empty end time still yields two entries
                String[] times = alarmTime.split("\\|", -1);
                if (TextUtils.isEmpty(times[0])) {
                    times[0] = "00:00";
                }

                if (TextUtils.isEmpty(times[1])) {
                    times[1] = "00:00";
                }
                mView.setMitionTimePiece(times);
            } else {
                String[] times = {"00:00", "00:00"};
                mView.setMitionTimePiece(times);
            }
        }
    }

    public void panelShow() {
        if (mModel != null) {
            // The all-day panel stays hidden unless both dp114 and dp135 are supported.
            if (mModel.isSupportDp114() && mModel.isSupportDp135()) {
                mView.showAllPanelView(mModel.isMotionAllTimeOpen());
            }
        }
    }


    public void setMotionAlarmModelAll(boolean b) {
        if (mModel != null) {
            mModel.setMotionAlarmModelAll(b);
        }
    }

    /**
     * When DateUtils.compareDaies returns false for the parsed pair, the times are stored joined
     * by "|", so "08:00" and "18:00" become "08:00|18:00"; otherwise only the error dialog is
     * shown.
     */
    public void setMotionMonitorTimePiece(String startTime, String endTime) {
        if (mModel != null) {
            Date dateStart = DateUtils.parse(startTime, DateUtils.FORMAT_HHMM);
            Date dateEnd = DateUtils.parse(endTime, DateUtils.FORMAT_HHMM);
            boolean isAfter = DateUtils.compareDaies(dateStart, dateEnd);
            if (!isAfter) {
                mModel.setMotionMonitorTimePieceValue(startTime + "|" + endTime);
            } else {
                mView.showErrorDialog();
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203:
                panelShow();
                break;
            case 10001:
                mView.finishActivity();
                break;
            case 10002:
                ToastUtil.showToast(mContext, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
