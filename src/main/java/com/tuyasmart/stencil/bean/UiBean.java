package com.tuyasmart.stencil.bean;

/**
 * The answer to a panel UI upgrade request (UiI18nBusiness.upgradeUi); no caller reads its fields.
 */
public class UiBean {
}
