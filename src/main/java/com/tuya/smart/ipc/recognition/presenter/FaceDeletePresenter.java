/*
 * Runs a multi-select delete screen for known faces shown in a four-column grid. initModel fills
 * the model from the intent's "list" extra and takes the face type from "cur_item". Item clicks
 * and selectAll both call the model's checkAndUpdate(0). handleMessage then reacts to messages 1
 * to 3 on mHandler, the handler the model was given, by refreshing the grid or enabling or
 * disabling the delete button. The enabled button opens a warning dialog. deleteFace sends the
 * selected ids, then on success refetches the list of the same type. initRecyelerView must run
 * before message 1 or a refresh arrives, because faceDetectAdapter is null until then.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.CameraDeleteOrMergeFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceDeleteView;

import java.util.ArrayList;

import unnamed.FamilyHelper;

public class FaceDeletePresenter extends BasePresenter {
    private Context context;
    private IFaceDeleteView mView;
    private CameraDeleteOrMergeFaceModel cameraDeleteFaceModel;
    private FaceDetectAdapter faceDetectAdapter;
    /**
     * Face type read from the "cur_item" extra, defaulting to 0. It selects which list updateList
     * refetches after a delete.
     */
    private int faceType;

    public FaceDeletePresenter(Context context, IFaceDeleteView iCameraDeleteView) {
        super(context);
        this.context = context;
        this.mView = iCameraDeleteView;
        cameraDeleteFaceModel = new CameraDeleteOrMergeFaceModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1 refreshes the grid, 2 shows the delete button disabled, 3 enables it. Other codes only
        // reach the base handler.
        switch(msg.what) {
            case 1: {
                faceDetectAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                // A null listener leaves the button inert while showing the unselected delete
                // style.
                mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_unsel_shape));
                break;
            }
            case 3: {
                // Only this case attaches the listener that leads to the delete confirmation
                // dialog.
                mView.setButton(onClickListener, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_shape));
                break;
            }
        }
        // Every message still goes on to the base handler after the local handling.
        return super.handleMessage(msg);
    }
    /**
     * 初始化model
     * @param i_intent
     */
    public void initModel(Intent i_intent) {
        // Without extras, the model list is never initialized and faceType stays 0, but the button
        // is still reset below.
        Bundle bundle = i_intent.getExtras();
        if (bundle != null) {
            cameraDeleteFaceModel.initList((ArrayList) bundle.getSerializable("list"));
            faceType = bundle.getInt("cur_item", 0);
        }
        // The screen starts with the button disabled and no listener until a selection is
        // reported.
        mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
    }

    /**
     * 删除人脸
     */
    public void deleteFace() {
        AIBusiness business = new AIBusiness();
        // Only items in DELETED_SELECTED status contribute ids; the model decides the string
        // format sent to the server.
        String ids = cameraDeleteFaceModel.getSelectedIds(FaceDetectItem.STATUS.DELETED_SELECTED);
        business.deleteAquaintanceFace(FamilyHelper.getInstance().getCurrentHomeId(), ids, new Business.ResultListener<Boolean>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                // A failed delete is only logged; the selection and the list stay as they were.
                L.i("deleteFace", "Failed");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                L.i("deleteFace", "Success");
                updateList();
            }
        });
    }

    /**
     * 请求服务器更新列表
     */
    private void updateList() {
        AIBusiness business = new AIBusiness();
        // Reloads the same face type the screen was opened with, so the grid keeps showing one
        // category.
        business.getAquaintanceFace(faceType, FamilyHelper.getInstance().getCurrentHomeId(), new Business.ResultListener<ArrayList<AquaintanceFaceBean>>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> datas, String errorMessage) {
                return;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> datas, String errorMessage) {
                cameraDeleteFaceModel.updateList(datas);
                faceDetectAdapter.notifyDataSetChanged();
                // After the reload the button returns to its initial unselected look with no
                // listener, because the old selection is gone.
                mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
            }
        });
    }

    /**
     * 关闭
     */
    public void closePage() {
        mView.closeActivity();
    }

    /**
     * 全选
     * @param aSelected true == 全选  false == 取消全选
     */
    public void selectAll(boolean aSelected) {
        // Deselecting puts every item back to UNDERMINED rather than to a separate cleared state.
        cameraDeleteFaceModel.setListStatusAll(aSelected ?
                FaceDetectItem.STATUS.DELETED_SELECTED : FaceDetectItem.STATUS.UNDERMINED);
        // Rechecks the selection after a bulk change, so the button state follows select-all as it
        // does single clicks.
        cameraDeleteFaceModel.checkAndUpdate(0);
    }

    /**
     * 显示警告
     */
    public void showWarning() {
        mView.showDeleteDialog();
    }

    /**
     * 初始化recycler view
     * @param recyclerView
     */
    public void initRecyelerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        faceDetectAdapter = new FaceDetectAdapter(context, cameraDeleteFaceModel.getFaceList(), FaceDetectAdapter.STATUS.DELETE_SELECT);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void clickItem(FaceDetectItem item) {
                // A single tap reuses the same check as select-all to refresh the button.
                cameraDeleteFaceModel.checkAndUpdate(0);
            }
        });
        recyclerView.setAdapter(faceDetectAdapter);
    }

    /**
     * Attached to the button only in message 3, so the warning can open only while a selection
     * exists.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showWarning();
        }
    };
}
