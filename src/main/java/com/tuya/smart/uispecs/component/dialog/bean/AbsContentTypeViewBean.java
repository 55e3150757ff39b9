package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What a dialog page of one kind shows and holds.
 */
public abstract class AbsContentTypeViewBean {
}
