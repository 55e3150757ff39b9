// Stand-in for the Mist template engine (a renderer): whether a template could be had.
package com.tuya.android.mist.api;

public enum TemplateStatus {
    EXIST, FAIL
}
