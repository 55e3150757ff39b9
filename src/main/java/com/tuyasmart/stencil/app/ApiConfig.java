package com.tuyasmart.stencil.app;

/**
 * The cloud environment the app talks to.
 */
public class ApiConfig {
    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }

    private final EnvConfig envConfig;

    public ApiConfig(EnvConfig envConfig) {
        this.envConfig = envConfig;
    }

    public EnvConfig getEnvConfig() {
        return envConfig;
    }
}
