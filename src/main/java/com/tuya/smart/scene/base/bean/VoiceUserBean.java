package com.tuya.smart.scene.base.bean;

/**
 * The users a scene's voice notice calls, as the cloud answers it.
 */
public class VoiceUserBean {
}
