/*
 * Read-only pair of a media service type and its code; nothing here assigns either field, so a
 * fresh instance returns null from both getters.
 */
package unnamed;

import com.talletia.iptvclient.common.video.MediaServiceType;

/**
 * FileName: MediaServiceInfo.java Description: 点播类型
 * 
 */
public class MediaServiceInfo {

	/**
	 * 播放类型
	 */
	private MediaServiceType mediaService;

	/**
	 * 点播类型编码
	 */
	private String serviceCode;

	public MediaServiceType getMediaService() {
		return mediaService;
	}

	public String getServiceCode() {
		return serviceCode;
	}
}
