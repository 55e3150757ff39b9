/*
 * Plain event holder whose one public field, srcId, is set and read directly.
 */
package com.tuya.smart.personal.base.event;

public class RefreshEndModel {
    public String srcId;
}
