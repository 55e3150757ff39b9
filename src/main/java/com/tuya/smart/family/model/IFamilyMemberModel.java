package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

/**
 * One member of a home: the devices they use, their name, admin flag and picture.
 */
public interface IFamilyMemberModel {
    void getMemberDeviceList(long memberId);

    void updateMemberName(MemberBean bean);

    void updateMemberIsAdmin(MemberBean bean);

    void updateMemberAvatar(MemberBean bean);
}
