/*
 * Builds a fresh list of JS components for a hybrid page from the plugin classes reported by
 * PlatformPluginManager. Each plugin's public constructor taking a HybridContext is looked up and
 * cached in a static set shared by all instances. Each call then creates new component objects
 * from that cache, so no component object is shared between contexts.
 */
package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JSComponentRegister {

    /**
     * Static, so a successful lookup is kept for the whole process; HashSet gives the created
     * components no fixed order.
     */
    private static Set<Constructor<JSComponent>> sConstructorSet = new HashSet<>();

    public List<JSComponent> getJSComponents(HybridContext hybridContext) {
        // The lookup runs only while the cache is empty, so if no plugin was found, it is tried
        // again on the next call.
        if (sConstructorSet.size() == 0) {
            // Requires the context to have a current activity, whose application is used to reach
            // the plugin manager.
            Set<Class> pluginClassList = PlatformPluginManager.instance(hybridContext.getCurrentActivity().getApplication()).getHybridPlugins();
            if (pluginClassList != null && pluginClassList.size() > 0) {
                for (Class<JSComponent> c : pluginClassList) {
                    try {
                        Constructor<JSComponent> constructor = c.getConstructor(HybridContext.class);
                        sConstructorSet.add(constructor);
                    } catch (NoSuchMethodException e) {
                        // A plugin class without a public (HybridContext) constructor is logged
                        // and left out, and the other classes are still processed.
                        L.e("JSComponentRegister", e.getMessage());
                    }
                }
            }
        }
        List<JSComponent> list;
        if (sConstructorSet.size() > 0) {
            list = new ArrayList<>();
            for (Constructor<JSComponent> componentConstructor : sConstructorSet) {
                try {
                    JSComponent component = componentConstructor.newInstance(hybridContext);
                    list.add(component);
                } catch (InstantiationException e) {
                    // A constructor that fails is logged and its component skipped, so the list
                    // can be shorter than the cache.
                    L.e("JSComponentRegister", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("JSComponentRegister", e.getMessage());
                }
            }
        } else {
            // Collections.emptyList() is immutable, so callers must not add to the list in this
            // case.
            list = Collections.emptyList();
        }
        return list;
    }
}
