// Stand-in for the Mist template engine (com.tuya.android.mist, a renderer, not rebuilt): keeps the
// configuration the app starts it with.
package com.tuya.android.mist.api;

public class MistCore {
    private static final MistCore sInstance = new MistCore();
    private Config config;

    public static MistCore getInstance() {
        return sInstance;
    }

    public void init(Config config) {
        this.config = config;
    }
}
