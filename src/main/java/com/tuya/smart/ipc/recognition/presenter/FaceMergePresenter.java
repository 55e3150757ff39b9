/*
 * Drives a screen where the user picks several known faces and merges them into one. initModel
 * loads the starting face list and face type from the launching intent, and initRecyclerView binds
 * that list to a four-column grid. Item taps and selectAll change selection states in the shared
 * model. The model's handler messages reach handleMessage, which refreshes the grid and switches
 * the action button between a disabled look and one wired to mergeFace. A successful merge reloads
 * the list for the same face type and resets the button.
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
import com.tuya.smart.ipc.recognition.view.IFaceMergeView;

import java.util.ArrayList;

import unnamed.FamilyHelper;

public class FaceMergePresenter extends BasePresenter {

    private static final String TAG = "FaceMergePresenter";

    private Context context;
    private IFaceMergeView mView;
    /**
     * Read from the intent in initModel and reused by updateList to reload the same kind of faces;
     * it stays 0 when the intent has no extras.
     */
    private int faceType;

    private CameraDeleteOrMergeFaceModel cameraDeleteOrMergeFaceModel;
    /**
     * Assigned only in initRecyclerView, so that method must run before any handler message with
     * what 1 arrives or any list reload succeeds, or the adapter call hits null.
     */
    private FaceDetectAdapter faceDetectAdapter;

    public FaceMergePresenter(Context context, IFaceMergeView mView) {
        super(context);
        this.context = context;
        this.mView = mView;

        // The model gets this presenter's handler, which is how its messages reach handleMessage
        // below.
        cameraDeleteOrMergeFaceModel = new CameraDeleteOrMergeFaceModel(context, mHandler);

    }

    public void initModel(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Both extras are read only when the intent carries a bundle; "list" must hold an
            // ArrayList of faces because the cast is unchecked, and "cur_item" falls back to 0.
            cameraDeleteOrMergeFaceModel.updateList((ArrayList<AquaintanceFaceBean>)
                    bundle.getSerializable("list"));
            faceType = bundle.getInt("cur_item", 0);
        }
    }

    /**
     * Given to the view only in handleMessage case 3, so the button starts a merge only in that
     * state; case 2 and a finished reload pass null instead.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mergeFace();
        }
    };

    private void mergeFace() {
        // Only faces whose status is MERGE_SELECTED are sent, combined by the model into a single
        // id string for the request.
        final String faceIds =
                cameraDeleteOrMergeFaceModel.getSelectedIds(FaceDetectItem.STATUS.MERGE_SELECTED);
        AIBusiness aiBusiness = new AIBusiness();
        aiBusiness.megreAquaintanceFace(FamilyHelper.getInstance().getCurrentHomeId(), faceIds,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean,
                                           String s) {
                        // 合并错误
                        L.i(TAG, "faceIds = " + faceIds);
                        // A failed merge is only logged; the list and the button keep their
                        // current state.
                        L.i(TAG, "merge fail");
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse,
                                          Boolean aBoolean, String s) {
                        // 合并成功
                        L.i(TAG, "merge success");
                        // 刷新列表
                        mView.showSuccessDialog();
                        // The list is fetched again rather than edited locally, so the grid shows
                        // the merged result.
                        updateList();
                    }
                });
    }

    private void updateList() {
        AIBusiness aiBusiness = new AIBusiness();
        aiBusiness.getAquaintanceFace(faceType, FamilyHelper.getInstance().getCurrentHomeId(),
                new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse,
                                           ArrayList<AquaintanceFaceBean> aquaintanceFaceBeans,
                                           String s) {
                        L.i(TAG, "updateList failed");
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse,
                                          ArrayList<AquaintanceFaceBean> aquaintanceFaceBeans,
                                          String s) {
                        L.i(TAG, "updateList success");
                        // Replaces the model's list, then redraws the adapter; the button gets a
                        // null listener so no merge can be sent until handleMessage case 3
                        // attaches the listener again.
                        cameraDeleteOrMergeFaceModel.updateList(aquaintanceFaceBeans);
                        faceDetectAdapter.notifyDataSetChanged();
                        mView.setButton(null, context.getResources().getDrawable(R.drawable
                                .camera_face_button_unselected_bg));
                    }
                });

    }

    public void closePage() {
        mView.closeActivity();
    }

    public void initRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        faceDetectAdapter = new FaceDetectAdapter(context, cameraDeleteOrMergeFaceModel
                .getFaceList(), FaceDetectAdapter.STATUS.MERGE_SELECT);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void clickItem(FaceDetectItem faceDetectItem) {
                // The tapped item itself is not used here; the model is asked to recheck the
                // selection with 1, the same call selectAll makes.
                cameraDeleteOrMergeFaceModel.checkAndUpdate(1);
            }
        });

        recyclerView.setAdapter(faceDetectAdapter);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Redraws the grid after the model has changed item statuses.
                faceDetectAdapter.notifyDataSetChanged();
                break;

            case 2:
                // 合并按钮禁用Button并更改Drawable
                mView.setButton(null, context.getResources().getDrawable(R.drawable
                        .camera_face_recognition_delete_unsel_shape));
                break;
            case 3:
                // Enables merging by attaching the click listener together with the merge button
                // background.
                mView.setButton(onClickListener, context.getResources().getDrawable(R.drawable
                        .camera_face_recognition_merge_shape));
                break;
            default:
                break;

        }

        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void selectAll(boolean isSelectedAll) {
        // Select all marks every item MERGE_SELECTED; clearing sets every item back to UNDERMINED.
        if (isSelectedAll) {
            cameraDeleteOrMergeFaceModel.setListStatusAll(FaceDetectItem.STATUS.MERGE_SELECTED);
        } else {
            cameraDeleteOrMergeFaceModel.setListStatusAll(FaceDetectItem.STATUS.UNDERMINED);
        }
        cameraDeleteOrMergeFaceModel.checkAndUpdate(1);
    }

}
