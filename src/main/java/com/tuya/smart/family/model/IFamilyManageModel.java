package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

/**
 * The user's homes, and keeping their order.
 */
public interface IFamilyManageModel {
    void getFamilyBean();

    void saveFamily(List<FamilyBean> families);

    void onDestroy();
}
