/*
 * Callbacks for the member page, one success and one failure method for each request (the member's
 * device list, name, admin flag and avatar); the failure methods take the error text, then its
 * code.
 */
package com.tuya.smart.family.view;

import java.util.HashMap;

/**
 * The page of one member of a home.
 */
public interface IFamilyMemberView {
    void getMemberDeviceListSuc(HashMap devices);

    void getMemberDeviceListFial(String error, String errorCode);

    void updateMemberNameSuc(String name);

    void updateMemberNameFail(String error, String errorCode);

    void updateMemberAdminSuc();

    void updateMemberAdminStatusFail(String error, String errorCode);

    void updateMemberAvatarSuc(String filePath);

    void updateMemberAvatarFail(String error, String errorCode);
}
