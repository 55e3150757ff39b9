/*
 * Before each test it signs in with a home, pairs a lamp, creates one scene whose single task sets
 * data point "1" of the lamp to true, and routes to the scene tab. After each test it closes
 * everything opened through SmartHomeTestSupport. One test checks that the scene is listed and
 * that tapping it runs the task and starts MatrixSceneExecuteActivity. The other marks the lamp
 * offline and checks that the tap changes nothing and shows a toast instead.
 */
package com.tuya.smart.scene.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.hometab.SmartHomeTestSupport;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class HouseSceneFragmentTest {
    private DeviceBean lamp;
    private ListView scenes;
    private FamilyHomeActivity home;

    @Before
    public void aHomeWithALampAndAScene() {
        HomeBean family = DeviceConfigTestSupport.signInWithAHome();
        lamp = DeviceConfigTestSupport.pairADevice(family);
        // The task targets the lamp by device id with the "dpIssue" executor, and its property map
        // sets dp "1" to true.
        SceneTask switchOn = new SceneTask();
        switchOn.setEntityId(lamp.getDevId());
        switchOn.setActionExecutor("dpIssue");
        switchOn.getExecutorProperty().put("1", true);
        // The callbacks are empty; the scene's existence is checked later through the list rather
        // than here.
        TuyaHomeSdk.getSceneManagerInstance().createScene(family.getHomeId(), "回家", null, null,
                Collections.singletonList(switchOn), new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        home = SmartHomeTestSupport.openHome("smartScene");
        // Lets the scene fragment load its list before the ListView is read.
        shadowOf(Looper.getMainLooper()).idle();
        scenes = home.findViewById(R.id.lv_scene_list);
    }

    @After
    public void closeTheHome() {
        SmartHomeTestSupport.close();
    }

    @Test
    public void theTabListsTheScenesAndATapRunsOne() {
        assertEquals(1, scenes.getAdapter().getCount());
        assertEquals("回家", ((SmartSceneBean) scenes.getAdapter().getItem(0)).getName());

        scenes.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Running the scene applied the task, so the lamp's dp "1" is now true.
        assertEquals(true, lamp.getDps().get("1"));
        // next asserts that the home's next started intent targets MatrixSceneExecuteActivity, and
        // it registers that activity for closing.
        SmartHomeTestSupport.next(home, MatrixSceneExecuteActivity.class);
    }

    @Test
    public void aSceneWhoseDevicesAreOfflineIsNotRun() {
        // The online flag is cleared directly on the same bean the scene's task targets, leaving
        // the scene with no online device.
        lamp.isOnline = false;
        scenes.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The dp was never set, so it stays absent, and the refusal is reported by toast.
        assertNull(lamp.getDps().get("1"));
        assertEquals("设备全部离线", ShadowToast.getTextOfLatestToast());
    }
}
