package com.tuya.smart.login.base.bean;

import com.tuyasmart.stencil.bean.login.CountryRespBean;

/**
 * A country the cloud serves, as it lists them for signing in: the entry of a country list file
 * (CountryRespBean), which the list is cached as.
 */
public class CountryDataRespBean extends CountryRespBean {
}
