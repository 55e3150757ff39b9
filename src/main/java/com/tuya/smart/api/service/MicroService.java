package com.tuya.smart.api.service;

/**
 * Base of every micro service; MicroServiceManager finds one by the name of the class it extends.
 */
public abstract class MicroService {
}
