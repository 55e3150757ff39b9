/*
 * Declares an empty interface with no methods to implement.
 */
package com.talletia.iptvclient.common.uiframe;

public interface MyVideoViewListener 
{
}
