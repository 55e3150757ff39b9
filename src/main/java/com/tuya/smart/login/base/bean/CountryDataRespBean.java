package com.tuya.smart.login.base.bean;

/**
 * A country the cloud serves, as it lists them for signing in.
 */
public class CountryDataRespBean {
}
