/*
 * Supplies the EZ setup failure count, as an int, to its callers.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface ConfigRepository {
    int getEZConfigFailureCount();
}
