/*
 * Orders Priority objects by ascending getPriority() value, so lower numbers sort first; comparing
 * rather than subtracting cannot overflow for extreme int values.
 */
package com.tuya.smart.utils;

import java.util.Comparator;

/**
 * Priority comparator
 *
 */

public class PriorityComparator implements Comparator<Priority> {
    @Override
    public int compare(Priority object1, Priority object2) {
        int priority1 = object1.getPriority();
        int priority2 = object2.getPriority();
        if (priority1 > priority2) {
            return 1;
        }else if (priority1 < priority2) {
            return -1;
        }else{
            return 0;
        }
    }
}
