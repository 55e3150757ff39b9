/*
 * Empty interface in the uiframe package; it declares no methods.
 */
package com.talletia.iptvclient.common.uiframe;

public interface IDataSrcListInterface {
}
