package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The page that picks the faces a camera's recognition of runs a scene.
 */
public interface IFaceDetectView {
    void updateDataList(ArrayList<FacePersonGroupBean> faces);

    /**
     * The faces, with the conditions of the scene already set on them.
     */
    void updateDataList(ArrayList<FacePersonGroupBean> faces, List<SceneCondition> conditions);
}
