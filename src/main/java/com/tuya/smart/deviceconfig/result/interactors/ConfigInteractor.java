/*
 * Gives the number of EZ setup failures as an int.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface ConfigInteractor {
    int getEZConfigFailureCounts();
}
