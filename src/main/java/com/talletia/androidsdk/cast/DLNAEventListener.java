/*
 * Callback through which a controller hands each DLNAEvent to an observer.
 */
package com.talletia.androidsdk.cast;

import com.talletia.androidsdk.cast.bean.DLNAEvent;

public abstract interface DLNAEventListener
{
  public abstract void onEvent(DLNAEvent event);
}
