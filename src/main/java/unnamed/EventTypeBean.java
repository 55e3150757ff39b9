/*
 * Wraps an event type string, set once at construction and read through getEventType.
 */
package unnamed;

public class EventTypeBean {
    private String eventType;

    public EventTypeBean(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
