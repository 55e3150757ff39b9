package com.talletia.androidsdk.service.comm;

/**
 * The kinds of the user's passwords, as the EPG numbers them.
 */
public class PasswordType {

    /** The sign-in password (1 is the parental control password). */
    public static final String TYPE_PASSWORD_LOGIN = "0";
}
