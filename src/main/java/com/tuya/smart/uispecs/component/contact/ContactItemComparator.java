/*
 * Orders contacts by their index item, placing contacts with a null index item before all others.
 */
package com.tuya.smart.uispecs.component.contact;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

    @Override
    public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {

        // Two nulls compare equal. Otherwise the index items' own compareTo decides, so a null can
        // never reach compareTo.
        return (lhs.getItemForIndex() == null && rhs.getItemForIndex() != null) ? -1 :
                (lhs.getItemForIndex() != null && rhs.getItemForIndex() == null) ? 1 :
                        (lhs.getItemForIndex() == null && rhs.getItemForIndex() == null) ? 0 :
                                lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
    }
}
