// Stand-in for the Litho Mist renderer (a renderer, not rebuilt): keeps its configuration.
package com.tuya.smart.litho.mist.api;

import android.content.Context;

import com.tuya.smart.litho.mist.config.DemoConfig;

public class MistCore {
    private static final MistCore sInstance = new MistCore();
    private DemoConfig config;

    public static MistCore getInstance() {
        return sInstance;
    }

    public void init(DemoConfig config, Context context) {
        this.config = config;
    }
}
