/*
 * Marks methods with a runtime-retained annotation that has no attributes, so reflection can find
 * it.
 */
package com.talletia.iptv.sdk.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
}
