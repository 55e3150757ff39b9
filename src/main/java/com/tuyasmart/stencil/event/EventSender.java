package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.MainSceneViewUpdateModel;
import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

/**
 * Posts the smart-home events on the SDK's event bus.
 */
public class EventSender {

    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    public static void sendDevControlPanelOpenedEvent(String gwId) {
        send(new DevControlPanelEventModel(gwId));
    }

    public static void personalInfoChanged() {
        send(new PersonalInfoEventModel());
    }

    /**
     * The scene list changed: the views of the home page show their scenes anew (a plain update
     * when none is given).
     */
    public static void sendUpdateSceneList(MainSceneViewUpdateModel model) {
        send(model != null ? model : new MainSceneViewUpdateModel(0));
    }

    /**
     * A page asks the lists it came from to show their data anew (with the scene editor's request
     * code).
     */
    public static void sendUIUpdateRequest() {
        send(new UIUpdateEventModel(909));
    }
}
