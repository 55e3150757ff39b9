package com.tuyasmart.stencil.bean;

/**
 * A device condition of a scene as the condition pages hand it on in their events.
 */
public class SceneDeviceConditionWapperBean {
}
