/*
 * Fetches the face list for one device and face type and passes it to the fragment view.
 * getFaceList starts the request in the model, which holds this presenter's handler. handleMessage
 * then shows the list on code 10101 or a network error toast on code 10102.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel;
import com.tuya.smart.ipc.recognition.model.IFaceRecognitionModel;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionFragmentView;

import java.util.List;

public class FaceRecognitionPresenter extends BasePresenter {

    // add mContext context
    private Context mContext;

    // add face recognition view
    private IFaceRecognitionFragmentView recognitionView;

    // add face recognition model
    private IFaceRecognitionModel faceRecognitionModel;

    public FaceRecognitionPresenter(Context context, IFaceRecognitionFragmentView view, String
            deviceId, int type) {
        super(context);
        mContext = context;
        recognitionView = view;

        // The device id and face type are fixed at construction; getFaceList takes no arguments,
        // so later requests cannot change them.
        faceRecognitionModel = new FaceRecognitionModel(context, deviceId, type, this.mHandler);
    }

    public void getFaceList() {
        faceRecognitionModel.getFaceList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10101:
                // 获取列表
                List list = (List) msg.obj;
                recognitionView.updateView(list);
                break;
            case 10102:
                // 网络错误
                ToastUtil.showToast(mContext, R.string.network_error);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
