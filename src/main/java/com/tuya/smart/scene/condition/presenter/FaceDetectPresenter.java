/*
 * Builds face-detection scene conditions for a camera device from the faces, groups and strangers
 * a user picks. The constructor reads the device id, scene id and a JSON array of existing
 * conditions from the launching Activity's intent. getFaceList asks the model for the selectable
 * entries. handleMessage passes that list to the view, together with the existing conditions when
 * there are any, so earlier choices can be shown. Two save methods turn the selection into
 * conditions of entity type 9 and hand them to the scene data manager in one batch, after which
 * refresh and close events are sent.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.FaceDetectModel;
import com.tuya.smart.scene.condition.model.IFaceDetectModel;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectPresenter extends BasePresenter {

    /**
     * Message codes the model posts to the handler; only the success code is handled in
     * handleMessage.
     */
    public static final int WHAT_FACE_DETECT_LIST_SUC = 0x1111;
    public static final int WHAT_FACE_DETECT_LIST_FAIL = 0x1112;
    /**
     * These strings match the variable names used in the expressions built below, minus the
     * leading dollar sign.
     */
    public static final String BKNOW = "bknow";
    public static final String FACEID = "faceId";
    public static final String GOUPID = "goupId";

    private Context mContext;
    private String mDevId;
    private IFaceDetectView mView;
    private IFaceDetectModel mModel;
    protected String mSceneId;
    /**
     * Existing face conditions parsed from the intent and stored exactly as the parse returns
     * them; handleMessage treats a null list and an empty list alike.
     */
    private List<SceneCondition> mConditions;

    public FaceDetectPresenter(Context context, IFaceDetectView view) {
        mContext = context;
        mView = view;
        // The handler passed to the model routes its replies back to handleMessage.
        mModel = new FaceDetectModel(context, mHandler);
        // The Context is cast to Activity for each intent read, so it must be an Activity.
        mDevId = ((Activity) mContext).getIntent().getStringExtra("devId");
        String taskData = ((Activity) mContext).getIntent().getStringExtra("extra_condtions_data");
        mSceneId = ((Activity) mContext).getIntent().getStringExtra("extra_scene_id");
        mConditions = JSONObject.parseArray(taskData, SceneCondition.class);
    }

    public void getFaceList() {
        mModel.getFaceList();
    }

    /**
     * Returns the field itself, so callers share the same list instance.
     */
    public List<SceneCondition> getChooseConditons() {
        return mConditions;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_FACE_DETECT_LIST_SUC:
                Result result = (Result) msg.obj;
                // With no existing conditions the view gets only the list; otherwise it also gets
                // the conditions so it can mark earlier choices.
                if (mConditions != null && mConditions.size() != 0) {
                    mView.updateDataList((ArrayList<FacePersonGroupBean>) result.obj, mConditions);
                } else {
                    mView.updateDataList((ArrayList<FacePersonGroupBean>) result.obj);
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates one condition per selected entry, so selecting two people yields two separate
     * conditions rather than one range check.
     */
    public void saveSeleted(List<FacePersonGroupBean> facePersonGroupBeans) {
        List<SceneCondition> beans = new ArrayList<>();
        for (FacePersonGroupBean facePersonGroupBean : facePersonGroupBeans) {
            SceneCondition bean;
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            List<Object> expr = new ArrayList();
            StringBuilder subIds = new StringBuilder();
            // A stranger needs only "$bknow" == false. A group or a person adds a second clause
            // that compares "$goupId" or "$faceId" with the entry's id converted by
            // Integer.valueOf. The sub ids then list both variables, for example "bknow,faceId".
            if (facePersonGroupBean.getType().equals("STRANGER")) {
                List<Object> faceId = new ArrayList();
                faceId.add("$bknow");
                faceId.add("==");
                faceId.add(false);
                expr.add(faceId);
                subIds.append("bknow");
            } else if (facePersonGroupBean.getType().equals("GROUP")) {
                List<Object> groupId = new ArrayList();
                groupId.add("$bknow");
                groupId.add("==");
                groupId.add(true);
                List<Object> goupIds = new ArrayList();
                goupIds.add("$goupId");
                goupIds.add("==");
                goupIds.add(Integer.valueOf(facePersonGroupBean.getId()));
                expr.add(groupId);
                expr.add(goupIds);
                subIds.append("bknow").append(",").append("goupId");
            } else {
                List<Object> faceId = new ArrayList();
                faceId.add("$bknow");
                faceId.add("==");
                faceId.add(true);
                List<Object> faceIds = new ArrayList();
                faceIds.add("$faceId");
                faceIds.add("==");
                faceIds.add(Integer.valueOf(facePersonGroupBean.getId()));
                expr.add(faceId);
                expr.add(faceIds);
                subIds.append("bknow").append(",").append("faceId");
            }
            List<Rule> list = new ArrayList<>();
            // The device condition is created with an empty rule list; its expression, type, names
            // and sub ids are then overwritten.
            bean = SceneCondition.createDevCondition(dev, "", list);
            bean.setExpr(expr);
            bean.setEntityType(9);
            bean.setExprDisplay(dev.getName() + ":" + mContext.getString(R.string.scene_face_detect));
            bean.setEntityName(facePersonGroupBean.getName());
            bean.setEntityId(mDevId);
            bean.setEntitySubIds(subIds.toString());
            beans.add(bean);
        }
        // Type 9 is the same entity type set on each condition above.
        SceneDataModelManager.getInstance().multiConditionUpdate(mSceneId, beans, 9);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
    }

    /**
     * Sorts the selection into strangers, groups and people, and builds at most one condition per
     * kind, so several people share one condition. Any type other than STRANGER or GROUP counts as
     * a person.
     */
    public void saveSelectedFace(List<FacePersonGroupBean> facePersonGroupBeans) {
        List<FacePersonGroupBean> person = new ArrayList();
        List<FacePersonGroupBean> groups = new ArrayList();
        List<FacePersonGroupBean> stranger = new ArrayList();
        List<SceneCondition> conditions = new ArrayList<>();
        for (FacePersonGroupBean faceBean : facePersonGroupBeans) {
            if (faceBean.getType().equals("STRANGER")) {
                stranger.add(faceBean);
            } else if (faceBean.getType().equals("GROUP")) {
                groups.add(faceBean);
            } else {
                person.add(faceBean);
            }
        }
        SceneCondition sceneCondition_stranger = null;
        SceneCondition sceneCondition_person = null;
        SceneCondition sceneCondition_group = null;
        if (stranger.size() > 0) {
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            List<Object> expr = new ArrayList();
            StringBuilder subIds = new StringBuilder();
            List<Object> faceId = new ArrayList();
            faceId.add("$bknow");
            faceId.add("==");
            faceId.add(false);
            expr.add(faceId);
            subIds.append("bknow");
            sceneCondition_stranger = new SceneCondition();
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setMembers(mContext.getString(R.string.scene_stranger));
            sceneCondition_stranger.setExtraInfo(extraInfoBean);
            sceneCondition_stranger.setExpr(expr);
            sceneCondition_stranger.setEntityType(9);
            sceneCondition_stranger.setExprDisplay(dev.getName() + ":" + mContext.getString(R.string.scene_face_detect));
            // The stranger condition carries only the first stranger's name as its entity name,
            // while its extra info shows the localised stranger label.
            sceneCondition_stranger.setEntityName(stranger.get(0).getName());
            sceneCondition_stranger.setEntityId(mDevId);
            sceneCondition_stranger.setEntitySubIds(subIds.toString());
        }

        if (person.size() > 0) {
            sceneCondition_person = new SceneCondition();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            List<Object> expr = new ArrayList();
            StringBuilder subIds = new StringBuilder();
            StringBuilder personIds = new StringBuilder();
            List<Object> faceIdWrapper = new ArrayList();
            faceIdWrapper.add("$bknow");
            faceIdWrapper.add("==");
            faceIdWrapper.add(true);
            List<Object> faceId = new ArrayList();
            faceId.add("$faceId");
            faceId.add("inRange");
            StringBuilder entityName = new StringBuilder();
            // Ids and names are joined with trailing commas that are cut off below. Example:
            // people with ids 3 and 7 named A and B give [["$bknow", "==", true], ["$faceId",
            // "inRange", "3,7"]] and the entity name "A,B".
            for (FacePersonGroupBean bean : person) {
                personIds.append(bean.getId()).append(",");
                entityName.append(bean.getName()).append(",");
            }
            faceId.add(personIds.substring(0, personIds.length() - 1));
            expr.add(faceIdWrapper);
            expr.add(faceId);
            subIds.append("bknow").append(",").append("faceId");
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setMembers(entityName.substring(0, entityName.length() - 1));
            sceneCondition_person.setExtraInfo(extraInfoBean);
            sceneCondition_person.setExpr(expr);
            sceneCondition_person.setEntityType(9);
            sceneCondition_person.setExprDisplay(dev.getName() + ":" + mContext.getString(R.string.scene_face_detect));
            sceneCondition_person.setEntityName(entityName.substring(0, entityName.length() - 1));
            sceneCondition_person.setEntityId(mDevId);
            sceneCondition_person.setEntitySubIds(subIds.toString());
        }

        if (groups.size() > 0) {
            sceneCondition_group = new SceneCondition();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            List<Object> expr = new ArrayList();
            StringBuilder subIds = new StringBuilder();
            StringBuilder groupIds = new StringBuilder();
            List<Object> faceIdWrapper = new ArrayList();
            faceIdWrapper.add("$bknow");
            faceIdWrapper.add("==");
            faceIdWrapper.add(true);
            List<Object> faceId = new ArrayList();
            // Groups use the same shape as people but test "$goupId", spelled the same as the
            // GOUPID constant.
            faceId.add("$goupId");
            faceId.add("inRange");
            StringBuilder entityName = new StringBuilder();
            for (FacePersonGroupBean bean : groups) {
                groupIds.append(bean.getId()).append(",");
                entityName.append(bean.getName()).append(",");
            }
            faceId.add(groupIds.substring(0, groupIds.length() - 1));
            expr.add(faceIdWrapper);
            expr.add(faceId);
            subIds.append("bknow").append(",").append("goupId");
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setMembers(entityName.substring(0, entityName.length() - 1));
            sceneCondition_group.setExtraInfo(extraInfoBean);
            sceneCondition_group.setExpr(expr);
            sceneCondition_group.setEntityType(9);
            sceneCondition_group.setExprDisplay(dev.getName() + ":" + mContext.getString(R.string.scene_face_detect));
            sceneCondition_group.setEntityName(entityName.substring(0, entityName.length() - 1));
            sceneCondition_group.setEntityId(mDevId);
            sceneCondition_group.setEntitySubIds(subIds.toString());
        }
        // Conditions are added in the order person, group, stranger.
        if (sceneCondition_person != null) {
            conditions.add(sceneCondition_person);
        }

        if (sceneCondition_group != null) {
            conditions.add(sceneCondition_group);
        }
        if (sceneCondition_stranger != null) {
            conditions.add(sceneCondition_stranger);
        }
        // An empty selection yields no conditions, so this device's face conditions are deleted
        // from the scene instead of saved.
        if (conditions.isEmpty()) {
            SceneDataModelManager.getInstance().multiConditionDelete(mSceneId, mDevId);
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
        } else {
            SceneDataModelManager.getInstance().multiConditionUpdate(mSceneId, conditions, 9);
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
        }
    }
}
