// Stand-in for the smart-home cloud SDK: told when a call needs a signed-in user and has none.
package com.tuya.smart.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
