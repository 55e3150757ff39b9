package com.tuya.appsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.appshell.config.AppShellConfigLoader;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.tab.TuyaTabConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TuyaAppSdkTest {
    @Test
    public void initStartsTheFrameworkWithItsModuleAndTabConfiguration() {
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric gives the app no native library folder, which SoLoader.init reads.
        application.getApplicationInfo().nativeLibraryDir = application.getApplicationInfo().dataDir;
        TuyaAppSdk.init(application);

        assertEquals(application, MicroContext.getApplication());
        assertEquals("tuyasmart", UrlRouter.getScheme());
        assertNotNull(MicroContext.findServiceByInterface(PersonalService.class.getName()));
        assertEquals(3, AppShellConfigLoader.getTabListInfo(application, TuyaTabConfig.getInstance().getTabConfigFile()).size());
        assertEquals("家庭", TuyaTabConfig.getInstance().getTitle(application, TuyaTabConfig.HOME));
    }
}
