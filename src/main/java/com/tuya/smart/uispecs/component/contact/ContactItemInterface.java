package com.tuya.smart.uispecs.component.contact;

/**
 * An item of a contact list, sorted and indexed by its index key (such as its first letter).
 */
public interface ContactItemInterface {
    String getItemForIndex();
}
