package com.tuya.smart.personal.base.bean;

/**
 * A kind of message of the message centre (1 alarms, 2 family, 3 notices): its title, whether it
 * has new messages, its test description and the event its opening is counted under.
 */
public class MessageContainerBean {
    private final String title;
    private final int type;
    private final boolean hasNew;
    private final String contentDesc;
    private final String eventName;

    public MessageContainerBean(String title, int type, boolean hasNew, String contentDesc, String eventName) {
        this.title = title;
        this.type = type;
        this.hasNew = hasNew;
        this.contentDesc = contentDesc;
        this.eventName = eventName;
    }
}
