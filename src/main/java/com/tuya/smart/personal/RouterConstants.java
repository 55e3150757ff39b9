package com.tuya.smart.personal;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Urls of the personal centre's targets.
 */
public final class RouterConstants {
    private RouterConstants() {
    }

    public static String getUri(String target) {
        return UrlRouter.getScheme() + "://" + target;
    }
}
