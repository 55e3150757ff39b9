package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;

/**
 * The settings of a home: its rooms, members, name; removing it, removing a member, leaving it.
 */
public interface IFamilySettingModel {
    void getRoomCount();

    void getMembers(long id);

    void removeFamily(long id);

    void removeMember(long homeId, long memberId);

    void leaveFamily(long homeId, long memberId);

    void getHomeBean(long homeId);

    FamilyBean getDefaultFamilyBean();

    void updateFamilyName(FamilyBean familybean);

    void updateMemberBean(MemberBean memberBean);
}
