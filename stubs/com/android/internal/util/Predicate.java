package com.android.internal.util;

/**
 * Stand-in for the Android framework's hidden {@code com.android.internal.util.Predicate}, which
 * Fresco 1.3.0 implements and calls (its memory caches) and which newer framework jars no longer
 * hold.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
