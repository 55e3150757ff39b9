/*
 * Abstract base for script-facing components: it keeps the HybridContext it is given and leaves
 * getName to each subclass.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

public abstract class JSComponent {
    protected HybridContext mContext;

    public JSComponent(HybridContext context) {
        mContext = context;
    }

    public abstract String getName();
}
