package com.tuyasmart.stencil.bean;

/**
 * A device task of a scene as the action pages hand it on in their events.
 */
public class SceneDeviceTaskWapperBean {
}
