// Stand-in for Umeng social share (com.umeng.socialize, old API): the WeChat platform handler.
// WeChat can't be reached here; the handler only keeps its settings.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	private final String appId;
	private boolean toCircle;
	private boolean added;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
		added = true;
	}

	public void showCompressToast(boolean show) {
	}
}
