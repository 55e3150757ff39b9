package com.tuya.smart.utils;

/**
 * Something ordered by its priority: lower values first (PriorityComparator).
 */
public interface Priority {
    int getPriority();
}
