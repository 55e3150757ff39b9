/*
 * Tests the classic home tab's device list with a home holding a lamp in a room, a plug, and for
 * the first test a group with the lamp in it and the plug marked offline. The list shows the group
 * first, then the devices. Each row's status is empty for the group, the room name for a device in
 * a room, or the offline text. The room buttons filter the list, and removing the shown room and
 * pressing update returns to all devices. rows reads each adapter row by view id, and
 * SmartHomeTestSupport.close runs after each test.
 */
package com.tuya.smart.homepage.view.classic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.hometab.SmartHomeTestSupport;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class FamilyClassicDeviceListFragmentTest {

    @After
    public void closeTheHome() {
        // Runs after every test, so each one starts with the home tab closed.
        SmartHomeTestSupport.close();
    }

    /**
     * One do-nothing callback shared by the room and removal calls, whose effects the tests read
     * from the screen instead.
     */
    private static final IResultCallback IGNORED = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    @Test
    public void theHomeTabListsTheGroupsAndDevicesByRoom() {
        HomeBean family = DeviceConfigTestSupport.signInWithAHome();
        final DeviceBean lamp = DeviceConfigTestSupport.pairADevice(family);
        DeviceBean plug = DeviceConfigTestSupport.pairADevice(family);
        // Setting the field directly makes the plug offline, which the status column must show.
        plug.isOnline = false;
        // The lamp is put into the room from inside addRoom's success, because that is the first
        // point where the room id exists.
        TuyaHomeSdk.newHomeInstance(family.getHomeId()).addRoom("客厅", new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean room) {
                TuyaHomeSdk.newRoomInstance(room.getRoomId()).addDevice(lamp.getDevId(), IGNORED);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        // A group holding the lamp, whose row must be listed ahead of the devices.
        TuyaHomeSdk.newHomeInstance(family.getHomeId()).createGroup("p", "灯组", Collections.singletonList(lamp.getDevId()),
                new ITuyaResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long groupId) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });

        FamilyHomeActivity home = SmartHomeTestSupport.openHome("home");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.lv_devices);
        // Order is group, lamp, plug; in the status column the group shows nothing, the lamp its
        // room's name and the plug the offline text.
        assertEquals(Arrays.asList("群组 灯组", lamp.getName(), plug.getName()), rows(list, R.id.tv_device_name));
        assertEquals(Arrays.asList("", "客厅", "离线"), rows(list, R.id.tv_device_status));

        RadioGroup rooms = home.findViewById(R.id.rg_rooms);
        assertEquals("所有设备", ((RadioButton) rooms.getChildAt(0)).getText().toString());
        ((RadioButton) rooms.getChildAt(1)).setChecked(true);
        assertEquals(Collections.singletonList(lamp.getName()), rows(list, R.id.tv_device_name));

        home.findViewById(R.id.btn_add_device).performClick();
        SmartHomeTestSupport.next(home, ConfigAllDMSActivity.class);
    }

    @Test
    public void removingTheRoomShownGoesBackToAllDevices() {
        HomeBean family = DeviceConfigTestSupport.signInWithAHome();
        final DeviceBean lamp = DeviceConfigTestSupport.pairADevice(family);
        DeviceBean plug = DeviceConfigTestSupport.pairADevice(family);
        // One-element array so the room callback can hand the new room's id out for the removal
        // below.
        final long[] roomId = new long[1];
        TuyaHomeSdk.newHomeInstance(family.getHomeId()).addRoom("客厅", new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean room) {
                roomId[0] = room.getRoomId();
                TuyaHomeSdk.newRoomInstance(room.getRoomId()).addDevice(lamp.getDevId(), IGNORED);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });

        FamilyHomeActivity home = SmartHomeTestSupport.openHome("home");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.lv_devices);
        RadioGroup rooms = home.findViewById(R.id.rg_rooms);
        ((RadioButton) rooms.getChildAt(1)).setChecked(true);
        assertEquals(Collections.singletonList(lamp.getName()), rows(list, R.id.tv_device_name));

        // The room is removed in the home and the page is only told through the update button;
        // afterwards just the all-devices button is left and the list shows both devices again.
        TuyaHomeSdk.newHomeInstance(family.getHomeId()).removeRoom(roomId[0], IGNORED);
        home.findViewById(R.id.btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rooms.getChildCount());
        assertEquals(Arrays.asList(lamp.getName(), plug.getName()), rows(list, R.id.tv_device_name));
    }

    /**
     * Asks the adapter for every row with no view to reuse, so all rows are read whether or not
     * they are laid out on screen, and collects the text of the view with the given id.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
