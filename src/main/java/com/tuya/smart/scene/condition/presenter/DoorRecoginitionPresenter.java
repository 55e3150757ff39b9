/*
 * Edits a scene condition that fires when a lock recognises chosen household members. The
 * constructor reads the device id, scene id and any existing condition from the launching
 * Activity's intent. getMembers asks the model to load members, and the result reaches the view
 * through handleMessage. getChooseMembers recovers the ids already stored in the condition so they
 * can be preselected. saveMembers writes the condition to the shared scene data manager, or
 * deletes it when nothing is chosen, then sends events to refresh and close the earlier screen.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.DoorRecoginitionModel;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorRecoginitionPresenter extends BasePresenter {

    public static final int WHAT_MEMBERS_SUC = 5;
    public static final int WHAT_MEMBERS_FAIL = 6;

    private final String mDevId;
    private Activity mContext;
    private final DoorRecoginitionModel mModel;
    private IDoorRecoginitionView mView;
    private String mSceneId;
    /**
     * Position of the edited condition in the scene. It stays -1 unless an existing condition came
     * in the intent, and it is passed unchanged to the update and delete calls.
     */
    private int mIndex = -1;
    /**
     * Null when creating a new condition, in which case saveMembers builds one from scratch;
     * otherwise only its member parts are rewritten.
     */
    private SceneCondition mCondition;

    public DoorRecoginitionPresenter(Context context, IDoorRecoginitionView view) {
        // The cast means the presenter must be built from an Activity; any other Context throws
        // ClassCastException here.
        mContext = (Activity) context;
        mView = view;
        // The model gets this presenter's handler, and its replies are dispatched by their what
        // code to handleMessage.
        mModel = new DoorRecoginitionModel(context, mHandler);
        mDevId = mContext.getIntent().getStringExtra("devId");
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        String conditionString = mContext.getIntent().getStringExtra("extra_condtion_data");
        if (!TextUtils.isEmpty(conditionString)) {
            mIndex = mContext.getIntent().getIntExtra("extra_condition_temp_id", -1);
            mCondition = JSONObject.parseObject(conditionString, SceneCondition.class);
        }
    }

    public void getMembers() {
        mModel.getMembers();
    }

    /**
     * Reads the third element of the first expression clause, a comma-separated id string, and
     * parses each piece as a Long. It returns an empty list when there is no condition, no
     * expression, or the clause is not three elements long.
     */
    public List<Long> getChooseMembers() {
        List<Long> indexs = new ArrayList<>();
        if (mCondition != null) {
            List<Object> expr = mCondition.getExpr();
            if (expr != null && !expr.isEmpty()) {
                List<Object> o = (List<Object>) expr.get(0);
                if (o != null && o.size() == 3) {
                    String memString = (String) o.get(2);
                    // Example: a clause of [[...], "inRange", "12,34"] yields [12, 34]; a piece
                    // that is not a number makes Long.valueOf throw NumberFormatException.
                    String[] split = memString.split(",");
                    if (split != null && split.length > 0) {
                        for (String s : split) {
                            indexs.add(Long.valueOf(s));
                        }
                    }
                }
            }
        }
        return indexs;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MEMBERS_SUC:
                // On success the Result carries the member list in obj; on failure its error text
                // is shown as a toast.
                Result result = (Result) msg.obj;
                mView.updateData((List<MemberBean>) result.obj);
                break;

            case WHAT_MEMBERS_FAIL:
                result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.error);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    /**
     * 保存选中的成员条件
     *
     * @param chooseBeans chooseBeans
     */
    public void saveMembers(List<MemberBean> chooseBeans) {
        // Read before the branch but used only when a new condition is created.
        String entitySubId = mContext.getIntent().getStringExtra("entitySubId");
        if (chooseBeans != null && chooseBeans.size() != 0) {//选择了成员
            if (mCondition == null) {
                mCondition = new SceneCondition();
                mCondition.setEntitySubIds(entitySubId);
                // Each id and nickname is followed by a comma, and the last character is cut off
                // below, so ids 12 and 34 give "12,34". The list is non-empty here, so the cut
                // never runs on an empty builder.
                StringBuilder memberIds = new StringBuilder();
                StringBuilder memberNames = new StringBuilder();
                for (MemberBean b : chooseBeans) {
                    memberIds.append(b.getMemberId() + ",");
                    memberNames.append(b.getNickName() + ",");
                }
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                List<Object> expr = new ArrayList();
                ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
                List<String> doors = new ArrayList<>();
                // The single clause reads [["$devId", "lockRecognition", "$allData"], "inRange",
                // ids], the same shape that getChooseMembers parses back.
                List<Object> doors_recognizition = new ArrayList();
                doors.add("$devId");
                doors.add("lockRecognition");
                doors.add("$allData");
                doors_recognizition.add(doors);
                doors_recognizition.add("inRange");
                doors_recognizition.add(memberIds.substring(0, memberIds.length() - 1));
                expr.add(doors_recognizition);
                extraInfoBean.setMembers(memberNames.substring(0, memberNames.length() - 1));
                mCondition.setExtraInfo(extraInfoBean);
                mCondition.setExpr(expr);
                // Entity type 11, the device id and the display text are set only for a new
                // condition; an edited one keeps its earlier values for these.
                mCondition.setEntityType(11);
                mCondition.setEntityName(memberNames.substring(0, memberNames.length() - 1));
                mCondition.setEntityId(mDevId);
                mCondition.setExprDisplay(mContext.getString(R.string.ty_scene_member_back_home) + ":" + deviceBean.getName());
            } else {//已经有mCondition
                StringBuilder memberIds = new StringBuilder();
                StringBuilder memberNames = new StringBuilder();
                for (MemberBean b : chooseBeans) {
                    memberIds.append(b.getMemberId() + ",");
                    memberNames.append(b.getNickName() + ",");
                }
                // Rebuilds the expression and extra info from scratch, so members dropped from the
                // selection are removed rather than merged.
                List<Object> expr = new ArrayList();
                ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
                List<String> doors = new ArrayList<>();
                List<Object> doors_recognizition = new ArrayList();
                doors.add("$devId");
                doors.add("lockRecognition");
                doors.add("$allData");
                doors_recognizition.add(doors);
                doors_recognizition.add("inRange");
                doors_recognizition.add(memberIds.substring(0, memberIds.length() - 1));
                expr.add(doors_recognizition);
                extraInfoBean.setMembers(memberNames.substring(0, memberNames.length() - 1));
                mCondition.setExtraInfo(extraInfoBean);
                mCondition.setExpr(expr);
                mCondition.setEntityName(memberNames.substring(0, memberNames.length() - 1));
            }
            // The scene is updated first, then listeners are told to refresh, and the previous
            // screen is closed.
            SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mCondition, mIndex);
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
        } else {//什么都没选，表示删除
            SceneDataModelManager.getInstance().sceneCondtionDelete(mSceneId, mIndex);
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
        }
    }

}
