/*
 * Runs the detail page for one known face. initData reads the name, profile and id from the intent
 * into the model, shows them and loads the first page of records. getMoreRecord fetches pages of
 * 30 starting at offset, appends them to faceRecordList and passes them to the view. deleteRecords
 * lowers offset by the number of records removed, so the next page starts at the right place.
 * offset is the state shared by these three methods. Renaming updates the view on success, and
 * deleting the face closes the page.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.FaceMemberModel;
import com.tuya.smart.ipc.recognition.view.IFaceMemberView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;

public class FaceMemberPresenter extends BasePresenter {

    private Context context;

    private FaceMemberModel faceMemberModel;

    private IFaceMemberView mView;

    private boolean openCloudStorage;

    /**
     * Start index of the next record page, equal to the records loaded minus those deleted.
     */
    private int offset = 0;

    /**
     * Accumulates every page received, while the view gets only each new page.
     */
    private List<FaceRecordBean> faceRecordList;

    public FaceMemberPresenter(Context context, IFaceMemberView iFaceMemberView, String i_deviceId) {
        super(context);
        this.context = context;
        this.mView = iFaceMemberView;
        faceMemberModel = new FaceMemberModel(context, mHandler);
        faceRecordList = new ArrayList<>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Adds no message handling of its own; everything goes to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * 初始化数据，展示
     * @param intent
     */
    public void initData(Intent intent) {
        String name = intent.getStringExtra("name");
        String avatar = intent.getStringExtra("profile");
        String id = intent.getStringExtra("id");
        faceMemberModel.init(name, avatar, id);
        mView.setProfileAndName(name, avatar);
        // Paging restarts from the first record whenever the screen is initialised.
        offset = 0;
        getMoreRecord();
    }

    /**
     * 删除人脸
     */
    public void deleteFace() {
        AIBusiness business = new AIBusiness();
        // The single id is wrapped in brackets to form a one-element array string, so an id of 42
        // is sent as "[42]", the same array form deleteRecords receives.
        business.deleteAquaintanceFace(FamilyHelper.getInstance().getCurrentHomeId(), "[" + faceMemberModel.getId() +
                "]", new Business.ResultListener<Boolean>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                return;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                // The page closes only after a successful delete; failures are silent.
                mView.closeActivity();
            }
        });
    }

    /**
     * 编辑名字
     * @param newName
     */
    public void editName(final String newName) {
        AIBusiness business = new AIBusiness();
        business.renameAquaintanceFace(FamilyHelper.getInstance().getCurrentHomeId(), newName, faceMemberModel.getId(), new Business.ResultListener<Boolean>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                return;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                // Shows the name that was sent, with the avatar still taken from the model.
                mView.setProfileAndName(newName, faceMemberModel.getAvator());
            }
        });
    }

    /**
     * 获取更多记录
     */
    public void getMoreRecord() {
        AIBusiness business = new AIBusiness();
        // Requests 30 records starting at the current offset.
        business.getRecordByFaceID(FamilyHelper.getInstance().getCurrentHomeId(), faceMemberModel.getId(), offset, 30, new Business.ResultListener<JSONObject>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject datas, String errorMessage) {
                return;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject datas, String errorMessage) {
                List<FaceRecordBean> msgList = null;
                try {
                    // A missing "datas" field or a parse error leaves msgList null, so the page is
                    // dropped and offset is unchanged.
                    String content = datas.getString("datas");
                    msgList = JSONArray.parseArray(content, FaceRecordBean.class);
                } catch (Exception e) {
                }

                // 如果没有，直接返回
                if (msgList == null) {
                    return;
                }

                // 将数据存入list
                faceRecordList.addAll(msgList);
                // For example, offset 0 plus a page of 30 gives 30, and the next request starts
                // there.
                offset += msgList.size();
                // 添加数据到列表
                mView.showRecordList(msgList);
            }
        });
    }

    /**
     * 删除记录
     * @param records
     */
    public void deleteRecords(final String records) {
        AIBusiness business = new AIBusiness();
        // records is a JSON array string of record ids, which is also parsed below to count them.
        business.deleteRecordByFaceID(FamilyHelper.getInstance().getCurrentHomeId(), records, new Business.ResultListener<Boolean>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                mView.showDeleteToast(false);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                mView.showDeleteToast(datas);
                // Deleted records no longer count toward the next page's start.
                if (Boolean.TRUE.equals(datas)) {
                    try {
                        // For example, offset 30 and records "[7,9]" give 28; if parsing fails,
                        // offset stays unchanged.
                        offset -= JSONArray.parseArray(records).size();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 显示编辑对话框
     */
    public void showEditDialog() {
        mView.showEditDialog();
    }

    /**
     * 显示删除对话框
     */
    public void showDeleteDialog() {
        mView.showDeleteDialog();
    }

    /**
     * 处理云存储状态
     */
    private void handleCloudStorageResult(int status) {
        // Codes 10002 and 10003 mark cloud storage as open, 10001, 10004 and 10005 mark it as
        // closed, and any other code leaves the flag unchanged.
        switch(status) {
            case 10001:
            case 10004:
            case 10005:
                openCloudStorage = false;
                break;
            case 10002:
            case 10003: {
                openCloudStorage = true;
                break;
            }
            default: {
                break;
            }
        }
    }
}
