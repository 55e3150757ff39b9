/*
 * Keeps the native components of one hybrid page in a map keyed by their id and forwards actions
 * to them, passing the HybridContext given at construction. A component must be registered before
 * actions for its id can reach it.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

public class NativeComponentManager {

    /**
     * Keyed by getId(); registering a second component with the same id replaces the first.
     */
    private HashMap<Integer, INativeComponent> mComponents = new HashMap<>();

    private HybridContext mContext;

    public NativeComponentManager(HybridContext hybridContext) {
        mContext = hybridContext;
    }

    public void registryComponent(@NonNull INativeComponent component) {
        mComponents.put(component.getId(), component);
    }

    @Nullable
    public INativeComponent getComponent(int componentId) {
        return mComponents.get(componentId);
    }

    public Object doAction(int componentId, int actionType, Object raw) {
        INativeComponent component = getComponent(componentId);
        // An unknown id yields null rather than an error, so callers can't tell it apart from a
        // component whose own action returns null.
        return component != null ? component.doAction(mContext, actionType, raw) : null;
    }
}
