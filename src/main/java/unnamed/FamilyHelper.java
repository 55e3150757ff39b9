/*
 * Lazily created singleton that resolves the family service once, at construction, and forwards
 * home queries to it. When no service is registered, getCurrentHomeId yields 0 and getTuyaHome
 * yields null instead of failing.
 */
package unnamed;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.api.ITuyaHome;

@Deprecated
public class FamilyHelper {
    private static FamilyHelper instance;
    private AbsFamilyService familyService;

    private FamilyHelper() {
        // The lookup runs only here, so a service registered after the first getInstance call is
        // never picked up.
        familyService = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName()));
    }

    public static FamilyHelper getInstance() {
        if (instance == null) {
            instance = new FamilyHelper();
        }
        return instance;
    }

    public long getCurrentHomeId() {
        return familyService != null ? familyService.getCurrentHomeId() : 0;
    }

    @Deprecated
    public ITuyaHome getTuyaHome() {
        return familyService != null ? familyService.getTuyaHome() : null;
    }
}
