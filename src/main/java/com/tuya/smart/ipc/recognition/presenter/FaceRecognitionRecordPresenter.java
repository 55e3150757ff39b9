/*
 * Loads, pages and deletes face recognition records for the record view. The constructor takes the
 * current time in seconds and requests records at once; loadMoreRecords repeats that request with
 * the same timestamp, and deleteRecords hands a selection to the model. Results arrive as handler
 * codes that load the model's current list into the view, clear it, or show a tip.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.model.FaceRecognitionRecordModel;
import com.tuya.smart.ipc.recognition.model.IFaceRecognitionRecordModel;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionRecordView;

import java.util.ArrayList;
import java.util.List;

public class FaceRecognitionRecordPresenter extends BasePresenter {
    private Context mContext;
    private IFaceRecognitionRecordModel faceRecognitionRecordModel;
    private IFaceRecognitionRecordView recognitionRecordView;

    /**
     * Seconds since the epoch, set once in the constructor and reused unchanged by every
     * loadMoreRecords call.
     */
    private long currentTime;

    public FaceRecognitionRecordPresenter(Context context, IFaceRecognitionRecordView view, String
            deviceId) {
        super(context);
        mContext = context;
        recognitionRecordView = view;

        faceRecognitionRecordModel = new FaceRecognitionRecordModel(context, this.mHandler);

        // Integer division of milliseconds by 1000 drops the remainder, so 12345678 ms becomes
        // 12345 seconds.
        currentTime = System.currentTimeMillis() / 1000;
        faceRecognitionRecordModel.getRecognitionRecords(-1, currentTime);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11001:
                // 获取录像成功
                recognitionRecordView.loadFaceRecord(faceRecognitionRecordModel.getFaceRecordList
                        ());
                break;

            case 11002:
                // 获取录像失败
                recognitionRecordView.loadFaceRecord(new ArrayList<FaceRecordBean>());
                recognitionRecordView.showTip(mContext.getString(R.string.load_error));
                break;

            case 11003:
                recognitionRecordView.loadFaceRecord(faceRecognitionRecordModel.getFaceRecordList
                        ());
                break;

            case 11010:
                recognitionRecordView.loadFaceRecord(faceRecognitionRecordModel.getFaceRecordList
                        ());
                // Same list load as on success, plus a tip saying there is no more data.
                recognitionRecordView.showTip(mContext.getString(R.string
                        .ty_refresh_footer_nomoredata));
                break;

            case 11004:
                // Expects a non-null obj; its text is shown directly as the tip.
                String errorMsg = msg.obj.toString();
                recognitionRecordView.showTip(errorMsg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void loadMoreRecords() {
        faceRecognitionRecordModel.getRecognitionRecords(-1, currentTime);
    }

    public void deleteRecords(List<FaceRecordBean> deleteRecordList) {
        faceRecognitionRecordModel.deleteRecords(deleteRecordList);
    }

}
