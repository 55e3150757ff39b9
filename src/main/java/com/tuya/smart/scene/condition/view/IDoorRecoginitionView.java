package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

/**
 * The page that picks the members a lock's recognition of runs a scene.
 */
public interface IDoorRecoginitionView {
    void updateData(List<MemberBean> members);
}
