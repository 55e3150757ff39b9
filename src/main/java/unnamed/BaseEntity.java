package unnamed;

import com.talletia.androidsdk.common.config.ConfigMgr;

/**
 * A module of the client as ModuleLoader loads it: the asset that holds the module's
 * configuration.
 */
public class BaseEntity {

    public String getConfigAsset() {
        return ConfigMgr.CONFIG_FILE;
    }
}
