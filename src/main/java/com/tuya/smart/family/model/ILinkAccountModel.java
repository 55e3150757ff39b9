package com.tuya.smart.family.model;

/**
 * Linking an account to a member of a home.
 */
public interface ILinkAccountModel {
    void linkAccount(long memberId, String code, String account, boolean enforce);
}
