// Stand-in for Umeng social share (com.umeng.socialize, old API): which platforms the share
// panel offers, in order.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));

	public void setPlatformOrder(SHARE_MEDIA... order) {
		platforms.removeAll(Arrays.asList(order));
		platforms.addAll(0, Arrays.asList(order));
	}

	public void removePlatform(SHARE_MEDIA... removed) {
		platforms.removeAll(Arrays.asList(removed));
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}
}
