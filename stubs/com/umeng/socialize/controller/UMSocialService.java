// Stand-in for Umeng social share (com.umeng.socialize, old API). WeChat can't be reached here:
// openShare hands the share content to Android's own share sheet (ACTION_SEND) and reports code
// 200 to the listeners once the sheet has been opened, 40000 when there is nothing to share.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private BaseShareContent media;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent media) {
		this.media = media;
	}

	public void registerListener(SnsPostListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		for (SnsPostListener listener : listeners) {
			listener.onStart();
		}
		int code = 40000;
		if (!config.getPlatforms().isEmpty()) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			if (media != null) {
				send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
				send.putExtra(Intent.EXTRA_TEXT, media.getText());
			}
			activity.startActivity(Intent.createChooser(send, null));
			code = 200;
		}
		for (SnsPostListener listener : new ArrayList<SnsPostListener>(listeners)) {
			listener.onComplete(config.getPlatforms().isEmpty() ? null : config.getPlatforms().get(0), code, entity);
		}
	}
}
