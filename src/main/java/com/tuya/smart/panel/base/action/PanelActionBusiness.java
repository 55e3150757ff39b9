/*
 * Fetches per-device URLs from PersonalService in MicroServiceManager. Each call looks the service
 * up afresh and returns null when it is missing, so callers must handle a null URL.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.personalcenter.api.PersonalService;

public class PanelActionBusiness {

    public String getEchoUrl(String devId) {
        PersonalService service = (PersonalService) MicroServiceManager.getInstance()
                .findServiceByInterface(PersonalService.class.getName());
        // A null result can mean either that no service is registered or that the service itself
        // returned null.
        return service == null ? null : service.getEchoUrl(devId);
    }

    public String getGoogleUrl(String devId) {
        PersonalService service = (PersonalService) MicroServiceManager.getInstance()
                .findServiceByInterface(PersonalService.class.getName());
        return service == null ? null : service.getGoogleUrl(devId);
    }

    /**
     * TAG is public, unlike the provider name constants below, which are package-private.
     */
    public static final String TAG = "PanelActionBusiness";

    static final String SHARE_PROVIDER = "ShareProvider";
    static final String PERSONAL_PROVIDER = "PersonalProvider";
}
