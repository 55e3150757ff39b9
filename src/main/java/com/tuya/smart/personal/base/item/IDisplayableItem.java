package com.tuya.smart.personal.base.item;

/**
 * A row of the message centre: its icon, text, time, the address it opens, and whether it is
 * chosen (for deleting).
 */
public interface IDisplayableItem {

    /**
     * How the list shows the row.
     */
    enum MODE {
        NORMAL
    }

    String getId();

    String getIconUrl();

    String getMessage();

    String getTime();

    String getActionUrl();

    MODE getMode();

    void setMode(MODE mode);

    boolean getChooseStatus();

    void setChooseStatus(boolean isChoose);

    boolean updateValues(Object[] objects);
}
