/*
 * Creates or edits a geofence scene condition that fires on leaving or arriving at a place. The
 * constructor reads the scene id, condition position, entity and condition ids, and any existing
 * condition from the launching Activity's intent. gotoGeofence remembers the chosen direction and
 * opens the map screen for a result, prefilled with the existing fence or the home location.
 * onActivityResult takes the picked point, radius and address. saveGeoCondition then writes a type
 * 10 condition to the scene data manager, sends refresh and close events, and finishes the
 * Activity.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.tuyamesh.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoSelecPresenter extends BasePresenter {

    /**
     * Used both as the request code when opening the map and as the result code the map must
     * return for the result to be saved.
     */
    public static final int GEOSELECT_REQUEST_CORE = 56789;
    private Activity mActivity;
    private int mTempId = -1;
    private SceneCondition mCondition;
    private String mEntityId = "";
    private String mId = "";
    /**
     * Set only by gotoGeofence and read when the map result arrives, so the two calls must happen
     * in that order on the same presenter instance.
     */
    private String mLeaveOrArrive = "";
    private String mSceneId;

    public GeoSelecPresenter(Activity activity) {
        mActivity = activity;
        initData();
    }

    private void initData() {
        mSceneId = mActivity.getIntent().getStringExtra("extra_scene_id");
        mTempId = mActivity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        mEntityId = mActivity.getIntent().getStringExtra("extra_condition_entity_id");
        mId = mActivity.getIntent().getStringExtra("extra_condition_id");
        String conditionStr = mActivity.getIntent().getStringExtra("extra_operate_data");
        if (!TextUtils.isEmpty(conditionStr)) {
            mCondition = JSONObject.parseObject(conditionStr, SceneCondition.class);
        }
    }

    public void gotoGeofence(String leaveOrArrive) {
        // Without the map API key in the app's metadata, the method returns before recording the
        // direction or opening the map.
        String key = SceneUtil.getMetaString("com.google.android.geo.API_KEY", mActivity);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mLeaveOrArrive = leaveOrArrive;
        Bundle bundle = new Bundle();
        // An existing condition with a stored center prefills latitude, longitude, radius and
        // address. With no condition the home's coordinates are used instead. An existing
        // condition without a center sends an empty bundle.
        if (mCondition != null) {
            ConditionExtraInfoBean extraInfo = mCondition.getExtraInfo();
            if (extraInfo != null && extraInfo.getCenter() != null) {
                bundle.putDouble("lat", extraInfo.getCenter().get("latitude"));
                bundle.putDouble("lng", extraInfo.getCenter().get("longitude"));
                bundle.putInt("radius", extraInfo.getRadius());
                bundle.putString("address", extraInfo.getGeotitle());
            }
        } else {
            bundle.putDouble("lat", TuyaHomeSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId()).getLat());
            bundle.putDouble("lng", TuyaHomeSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId()).getLon());
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_geofence", bundle, GEOSELECT_REQUEST_CORE));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GEOSELECT_REQUEST_CORE:
                // Both the request and result codes must be 56789; any other result saves nothing.
                // Missing coordinates and radius default to 0, and a missing address becomes an
                // empty string.
                if (resultCode == GEOSELECT_REQUEST_CORE) {
                    double lat = data.getDoubleExtra("lat", 0.0);
                    double lng = data.getDoubleExtra("lng", 0.0);
                    int radius = data.getIntExtra("radius", 0);
                    String address = TextUtils.isEmpty(data.getStringExtra("address"))?"":data.getStringExtra("address");
                    saveGeoCondition(lat, lng, radius, address, mLeaveOrArrive);
                }
                break;
        }
        L.d("HHHHHH", "on map result ....requestCode:" + requestCode + ":resultCode:" + resultCode);
    }

    private void saveGeoCondition(double lat, double lng, int radius, String identifier, String geoType) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityName(identifier);
        condition.setEntityType(10);
        // The entity id from the intent is reused only if the existing condition already had an
        // entity id. The condition id is reused only if an existing condition and a non-empty id
        // are both present, so a new condition leaves both unset.
        if (mCondition != null && !TextUtils.isEmpty(mCondition.getEntityId())) {
            condition.setEntityId(mEntityId);
        }
        if (mCondition != null && !TextUtils.isEmpty(mId)) {
            condition.setId(mId);
        }
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        Map<String, Double> center = new HashMap<>();
        center.put("latitude", lat);
        center.put("longitude", lng);
        extraInfoBean.setRadius(radius);
        extraInfoBean.setCenter(center);
        extraInfoBean.setGeotitle(identifier);
        condition.setExtraInfo(extraInfoBean);
        List<Object> expr = new ArrayList<>();
        List<Object> exprObj = new ArrayList<>();
        // The single clause compares "$action" with the direction, for example ["$action", "==",
        // "exit"]. Only "exit" picks the leave text for the display; any other value picks the
        // arrive text.
        exprObj.add("$action");
        exprObj.add("==");
        exprObj.add(geoType);
        expr.add(exprObj);
        condition.setExpr(expr);
        condition.setExprDisplay(new StringBuilder()
                .append(TextUtils.equals(geoType, "exit") ? mActivity.getString(R.string.ty_geofence_leave_desc) : mActivity.getString(R.string.ty_geofence_arrive_desc))
                .append(" ")
                .append(identifier)
                .toString());
        // mTempId is -1 unless the intent supplied a position.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, condition, mTempId);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        mActivity.finish();
    }
}
