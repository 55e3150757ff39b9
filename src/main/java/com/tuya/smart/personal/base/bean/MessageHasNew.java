package com.tuya.smart.personal.base.bean;

/**
 * Which kinds of messages the user has new, as the cloud answers it.
 */
public class MessageHasNew {
}
