package com.tuya.smart.ipc.old.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.ipc.old.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {

    @Test
    public void settingsListShowsTheCameraAndAnUnknownCameraClosesIt() {
        HomeBean home = DeviceConfigTestSupport.signInWithAHome();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(home.getHomeId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setToken(token).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                })).start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DeviceBean camera = home.getDeviceList().get(0);

        CameraInfoActivity info = Robolectric.buildActivity(CameraInfoActivity.class,
                CameraInfoActivity.getGotoCameraInfoActivityIntent(camera.getDevId(), RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView rows = info.findViewById(R.id.rv_common_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(camera.getName(), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_setting_value)).getText().toString());
        assertEquals(camera.getDevId(), ((TextView) rows.getChildAt(1).findViewById(R.id.tv_setting_value)).getText().toString());

        CameraInfoActivity unknown = Robolectric.buildActivity(CameraInfoActivity.class,
                CameraInfoActivity.getGotoCameraInfoActivityIntent("gone", RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(unknown.isFinishing());
    }
}
