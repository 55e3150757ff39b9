/*
 * Checks what the app's start has set up for the smart-home part before the test calls anything.
 * It checks the application registered with MicroContext, the router scheme, three tabs from the
 * tab config file, the home tab title, and the host's TuyaLoginService as the login-event service.
 * It also checks personal settings that hide FAQ, logout and password change.
 */
package com.tuya.appsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.iptvclient.android.mobile.tuyahelper.TuyaLoginService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.appshell.config.AppShellConfigLoader;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.tab.TuyaTabConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TuyaAppSdkTest {
    @Test
    public void theAppsStartRunsTheSmartHomePartWithTheHostsLoginAndConfigs() {
        Application application = RuntimeEnvironment.getApplication();

        // Nothing is set up in the test itself, so these values come from the Robolectric
        // application's own start.
        assertEquals(application, MicroContext.getApplication());
        assertEquals("tuyasmart", UrlRouter.getScheme());
        // Three entries are read from the tab config file named by TuyaTabConfig.
        assertEquals(3, AppShellConfigLoader.getTabListInfo(application, TuyaTabConfig.getInstance().getTabConfigFile()).size());
        assertEquals("家庭", TuyaTabConfig.getInstance().getTitle(application, TuyaTabConfig.HOME));
        assertTrue(MicroContext.findServiceByInterface(AbsLoginEventService.class.getName()) instanceof TuyaLoginService);
        PersonalService personalService = MicroContext.findServiceByInterface(PersonalService.class.getName());
        assertFalse(personalService.getMyConfig().showFAQ);
        assertFalse(personalService.getSettingConfig().showLogout);
        assertFalse(personalService.getAccountConfig().enableModifyPassword);
    }
}
