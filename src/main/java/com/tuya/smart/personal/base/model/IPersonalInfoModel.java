package com.tuya.smart.personal.base.model;

/**
 * The signed-in user's names and addresses, and renaming.
 */
public interface IPersonalInfoModel {
    String getNickName();

    String getMobile();

    void reNickName(String nickName);

    String getEmail();
}
