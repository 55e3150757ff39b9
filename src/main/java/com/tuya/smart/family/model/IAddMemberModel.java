package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

/**
 * Adding a member to a home, and the name of the home.
 */
public interface IAddMemberModel {
    void addMember(MemberBean bizBean);

    void requestFamilyName(long homeId);
}
