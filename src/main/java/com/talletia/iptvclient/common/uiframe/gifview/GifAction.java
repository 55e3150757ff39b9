/*
 * Callback contract reporting a parse result with a frame index.
 */
package com.talletia.iptvclient.common.uiframe.gifview;

public interface GifAction
{

	public void parseOk(boolean parseStatus, int frameIndex);
}
