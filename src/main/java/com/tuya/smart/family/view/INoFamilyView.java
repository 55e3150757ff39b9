package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * The page of a user with no home: making the first home, and the invitations into homes.
 */
public interface INoFamilyView {
    void createSuc(FamilyBean family);

    void createFail(String error, String errorCode);

    void showInvitationDialog(FamilyBean family);
}
