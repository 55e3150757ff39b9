package com.tuya.smart.dashboard.bean;

/**
 * The units a dashboard reading can be shown in (tuya.m.location.dashboard.unit.list.get).
 */
public class UnitBean {
}
