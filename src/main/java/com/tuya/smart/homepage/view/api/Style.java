package com.tuya.smart.homepage.view.api;

/**
 * How the home's device list lays its items out: a grid of few details, or a list of many.
 */
public enum Style {
    TYPE_FEW,
    TYPE_MULTI
}
