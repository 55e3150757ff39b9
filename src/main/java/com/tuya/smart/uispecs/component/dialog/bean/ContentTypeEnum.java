package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What a dialog page shows: a single choice, a seek bar, or a countdown (in seconds, or in hours and
 * minutes).
 */
public enum ContentTypeEnum {
    TYPE_SINGLECHOOSE,
    TYPE_SEEKBAR,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM
}
