/*
 * Answers the EZ failure count query by delegating straight to the injected repository, adding no
 * logic of its own.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;

public class ConfigInteractorImpl implements ConfigInteractor {

    private final ConfigRepository mConfigRepositoryImpl;

    public ConfigInteractorImpl(ConfigRepository configRepository){
        // The repository is fixed at construction and never replaced.
        mConfigRepositoryImpl=configRepository;
    }

    @Override
    public int getEZConfigFailureCounts() {
        return mConfigRepositoryImpl.getEZConfigFailureCount();
    }
}
