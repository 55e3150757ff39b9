package unnamed;

import android.app.Application;

import com.talletia.androidsdk.common.config.ConfigMgr;

/**
 * Loads a module of the client into the application: its configuration becomes what ConfigMgr
 * answers.
 */
public class ModuleLoader {

    private final Application application;

    private final BaseEntity module;

    private ModuleLoader(Application application, BaseEntity module) {
        this.application = application;
        this.module = module;
    }

    public static ModuleLoader create(Application application, BaseEntity module) {
        return new ModuleLoader(application, module);
    }

    public void load() {
        ConfigMgr.load(application, module.getConfigAsset());
    }
}
