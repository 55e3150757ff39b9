// Stand-in for the Mist template engine's configuration (com.tuya.android.mist, a renderer):
// the providers the app hands it.
package com.tuya.android.mist.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class Config {
    public ClientInfoProvider clientInfoProvider;
    public ResProvider resProvider;
    public Monitor monitor;
    public Logger logger;

    public abstract boolean isDebug();

    public interface ClientInfoProvider {
        Context getApplicationContext();

        ClassLoader getClassLoader(Env env);

        String getClientVersion();

        boolean executeUrl(Context context, String url);

        void openPage(Context context, String title, Map params, Object data);
    }

    public interface ResProvider {
        int[] obtainCdnSize(int w, int h);

        void obtainLocal(String key, ResParam param, Callback callback, boolean saveToMemory);

        void obtainRemote(String key, ResParam param, Callback callback, boolean saveToMemory);

        void saveResource(String key, ResParam param, Callback callback, boolean save);

        interface Callback {
            void onCallback(ResResult result);
        }

        class ResParam extends HashMap<String, Object> {
            public Object value;
        }

        class ResResult {
            public Object value;
        }
    }

    public interface Monitor {
        void monitor(String type, String biz, Object page, Map params, String... args);
    }

    public interface Logger {
    }
}
