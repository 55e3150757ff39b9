/*
 * Runs the face recognition main page. Two lists live in CameraFaceDetectModel: item 0 is the
 * known faces and any other value the strangers. The presenter opens the add, delete and merge
 * activities with the matching list, and it enables the edit dialog and edit colour only when that
 * list has entries. It also asks the server for the count of unconfirmed faces and offers a prompt
 * when there are any. Service status and the purchase URL come from FaceServiceStatueModel as
 * messages 3101 and 3102 on mHandler, the handler shared by both models.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionDeleteFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMergeFaceActivity;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel;
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceDetectView;

import java.util.List;
import java.util.Locale;

import unnamed.FamilyHelper;

/**
 * 人脸检测的界面
 */

public class FaceDetectPresenter extends BasePresenter {

    private IFaceDetectView mView;

    private CameraFaceDetectModel mCameraFaceDetectModel;

    private Context mContext;

    private FaceServiceStatueModel faceServiceStatueModel;

    public FaceDetectPresenter(Context context, IFaceDetectView iFaceDetectView, String i_deviceId) {
        super(context);
        this.mView = iFaceDetectView;
        this.mContext = context;
        // Both models get the same handler, so their results are delivered to handleMessage below.
        mCameraFaceDetectModel = new CameraFaceDetectModel(context, mHandler, i_deviceId);
        faceServiceStatueModel = new FaceServiceStatueModel(context, i_deviceId, mHandler);
    }

    // 是否要打开人脸识别
    public boolean getIsOpen() {
        return mCameraFaceDetectModel.isOpenFace();
    }

    // 是否要打开人脸识别
    public void setOpen(boolean open) {
        mCameraFaceDetectModel.setOpenFace(open);
    }

    /**
     * 初始化编辑按钮
     * @param faceType
     */
    public void initEditButton(int faceType) {
        // Public entry point for setting the edit colour; the logic lives in updateEditStatus.
        updateEditStatus(faceType);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            // 服务状态结果
            case 3101: {
                // arg1 of 0 means success, with the status bean in obj. Any other value passes
                // null so the view can show that no status is known.
                if (msg.arg1 == 0) {
                    FaceServiceStatueBean faceServiceStatueBean = (FaceServiceStatueBean)msg.obj;
                    mView.updateServiceState(faceServiceStatueBean);
                } else {
                    mView.updateServiceState(null);
                }
                break;
            }
            // 购买服务的地址
            case 3102: {
                // obj carries the base purchase URL. Query parameters built from the model's UUID,
                // the default locale language and the current home id are appended after a "?", so
                // a language of "en" adds "&lang=en".
                String url = (String)msg.obj;
                url += "?instanceId=" + faceServiceStatueModel.getUUID() + "&deviceId=" + faceServiceStatueModel.getUUID() +
                        "&lang=" +  Locale.getDefault().getLanguage() + "&serveType=ai_vision&homeId=" + FamilyHelper.getInstance().getCurrentHomeId();
                // Opened through the router with the application context rather than the activity.
                UrlRouter.execute(MicroContext.getApplication(), url);
            }
        }
        return super.handleMessage(msg);
    }

    public void addFace() {
        Intent addFaceIntent = FaceRecognitionAddFaceActivity.gotoAddFaceActivity(mContext);
        mView.gotoActivity(addFaceIntent);
    }

    public void deleteFace(int i_item) {
        // An item of 0 selects the known-face list; any other value selects the stranger list.
        List<FaceDetectItem> faceDetectItems = i_item == 0 ? mCameraFaceDetectModel.getFaceList() : mCameraFaceDetectModel.getFaceStrangerItemList();
        Intent deleteFaceIntent = FaceRecognitionDeleteFaceActivity
                .gotoDeleteFaceActivity(mContext, i_item, faceDetectItems);
        mView.gotoActivity(deleteFaceIntent);
    }

    public void mergeFace(int i_item) {
        List<FaceDetectItem> faceDetectItems = i_item == 0 ? mCameraFaceDetectModel.getFaceList() : mCameraFaceDetectModel.getFaceStrangerItemList();
        Intent mergeFace = FaceRecognitionMergeFaceActivity.gotoMergeFaceActivity(mContext, i_item, faceDetectItems);
        mView.gotoActivity(mergeFace);
    }

    public void showEditDialog(int i_item) {
        // 有才显示
        if (mCameraFaceDetectModel.isHaveList(i_item)) {
            mView.showDialog();
        }
    }

    /**
     * 展示新增列表对话框
     */
    private void showAddFaceDialog(int i_count) {
        mView.showAddFaceListDialog(i_count);
    }

    /**
     * 更新编辑按钮
     * @param i_item
     */
    private void updateEditStatus(int i_item) {
        // Edit text uses the face_TC1 colour when there is something to edit, and gray otherwise.
        if (mCameraFaceDetectModel.isHaveList(i_item)) {
            mView.setEditColor(mContext.getResources().getColor(R.color.face_TC1));
        } else {
            mView.setEditColor(Color.GRAY);
        }
    }

    /**
     * 检查陌生人
     */
    public void checkHaveFace() {
        AIBusiness business = new AIBusiness();
        business.getUnConfirmFaceCount(FamilyHelper.getInstance().getCurrentHomeId(), new Business.ResultListener<JSONObject>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject datas, String errorMessage) {
                // A failed count request is silent, so no prompt is shown.
                return;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject datas, String errorMessage) {
                int count = datas.getInteger("count");
                // Only a positive count opens the prompt; zero does nothing.
                if (count > 0) {
                    showAddFaceDialog(count);
                }
            }
        });
    }

    /**
     * 获取识别状态
     * @return CameraFaceDetectModel.AIRecognitionState
     */
    public CameraFaceDetectModel.AIRecognitionState getRecognitionState() {
        return mCameraFaceDetectModel.getRecognitionState();
    }

    /**
     * 获取服务状态
     */
    public void getServiceState() {
        // The outcome arrives later as message 3101 rather than as a return value.
        faceServiceStatueModel.getServiceState();
    }

    public void gotoBuyAIService() {
        // The URL arrives later as message 3102, which opens it.
        faceServiceStatueModel.getAiAddedServiceUrl();
    }

    public void setFaceDetectList(List<FaceDetectItem> faceDetectItems, int item) {
        // Uses the same 0-versus-other rule as deleteFace and mergeFace to pick which list to
        // replace.
        if (item == 0) {
            mCameraFaceDetectModel.setFaceDetectItemList(faceDetectItems);
        } else {
            mCameraFaceDetectModel.setFaceStrangerItemList(faceDetectItems);
        }
    }
}
