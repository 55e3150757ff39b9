// Stand-in for the Litho Mist renderer's default configuration (a renderer, not rebuilt).
package com.tuya.smart.litho.mist.config;

public class DemoConfig {
    private boolean created;

    public void create() {
        created = true;
    }
}
