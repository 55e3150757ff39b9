/*
 * Builds event models for data point control and warning updates and posts them on the SDK event
 * bus for subscribers. Type 0 marks a switch of a whole item. Type 1 marks a single data point,
 * named by its parent UI id and its own id.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

public final class EventSender {
    /**
     * Private, so the class is used only through its static methods.
     */
    private EventSender() {
    }

    public static void sendDpControlSwitch(HomeItemUIBean data, boolean admin) {
        DpControlEventModel eventModel = new DpControlEventModel();

        eventModel.setAdmin(admin);
        eventModel.setUiId(data.getId());
        eventModel.setGroup(data.isGroup());
        // Type 0 carries no dpId; the item's UI id and group flag name the target.
        eventModel.setType(0);
        send(eventModel);
    }

    public static void sendDpControlUsefulFun(ClientDpUiBean data, boolean admin) {
        DpControlEventModel eventModel = new DpControlEventModel();

        eventModel.setAdmin(admin);
        eventModel.setUiId(data.getParentId());
        eventModel.setDpId(data.getId());
        eventModel.setType(1);
        send(eventModel);

    }

    /**
     * Posts one DpsControlEventModel holding a model per bean, so subscribers get the batch as a
     * single event; unlike the single-bean overload, each model also carries the icon font. A null
     * list posts nothing, while an empty list posts a batch with no entries.
     */
    public static void sendDpControlUsefulFun(List<ClientDpUiBean> dataList, boolean admin) {
        if (dataList == null) {
            return;
        }
        List<DpControlEventModel> modelList = new ArrayList<>();
        for (ClientDpUiBean data : dataList) {
            DpControlEventModel eventModel = new DpControlEventModel();
            eventModel.setAdmin(admin);
            eventModel.setUiId(data.getParentId());
            eventModel.setDpId(data.getId());
            eventModel.setIconFont(data.getIconFontContent());
            eventModel.setType(1);
            modelList.add(eventModel);
        }
        DpsControlEventModel model = new DpsControlEventModel(modelList);
        send(model);
    }


    public static void notifyWarnDataUpdate() {
        WarnUpdateEventModel eventModel = new WarnUpdateEventModel();
        send(eventModel);
    }

    /**
     * Package-private, so other classes in this package can post through the same bus.
     */
    static void send(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }


}
