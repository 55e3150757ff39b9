package com.tuya.smart.api.start;

/**
 * A start-up step named in the module configuration's pipelines.
 */
public abstract class AbstractPipeLineRunnable implements Runnable {
}
