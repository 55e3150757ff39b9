package com.tuya.smart.scene.base.event.model;

/**
 * The scene list was loaded again: its views show it anew.
 */
public class FragmentUpdateDataEventModel {
}
