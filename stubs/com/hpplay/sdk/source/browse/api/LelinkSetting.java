// Stand-in for the Lelink cast SDK's (com.hpplay) settings: the app id and secret, made by its
// builder.
package com.hpplay.sdk.source.browse.api;

public class LelinkSetting {

    private final String appId;

    private final String appSecret;

    private LelinkSetting(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public static class LelinkSettingBuilder {

        private final String appId;

        private final String appSecret;

        public LelinkSettingBuilder(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public LelinkSetting build() {
            return new LelinkSetting(appId, appSecret);
        }
    }
}
