/*
 * Supplies the EZ configuration failure count by reading the int that MmkvUtils stores under
 * "EZ_CONFIG_FAILURE_KEY".
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;

import unnamed.MmkvUtils;

public class ConfigRepositoryImpl implements ConfigRepository {
    @Override
    public int getEZConfigFailureCount() {
        int count= MmkvUtils.getInt("EZ_CONFIG_FAILURE_KEY");
        return count;
    }
}
