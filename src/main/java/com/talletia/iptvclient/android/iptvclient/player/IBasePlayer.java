/*
 * Defines the operations a media player backend exposes to the client: source setup through URLs,
 * playlists, license URL and request headers, then preparation, transport control, seeking and
 * state queries, plus subtitle, zoom, volume, mute and view attachment. Progress and failures flow
 * back through the OnEventListener registered with setOnEventListener.
 */
package com.talletia.iptvclient.android.iptvclient.player;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.talletia.iptvclient.android.iptvclient.player.common.AssetStatus;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetType;
import com.talletia.iptvclient.android.iptvclient.player.common.DecoderType;
import com.talletia.iptvclient.android.iptvclient.player.common.SubtitleHorizontal;
import com.talletia.iptvclient.android.iptvclient.player.common.SubtitleVertical;
import com.talletia.iptvclient.android.iptvclient.player.common.ZoomModeType;

import java.util.ArrayList;

public interface IBasePlayer {
	/**
	 * Callback a player uses to report integer event codes, errors as a pair of type and value
	 * strings, and position updates as a long.
	 */
	public interface OnEventListener {
		public void onEvent(int iType);

		public void onError(String sType, String sValue);

		public void onPositionChanged(long lPosition);
	}

	/**
	 * Declares no methods, so implementing it adds no obligations.
	 */
	public interface OnUploadReturnListener {

	}

	public boolean canPlayFormat(int format);

	public void close();

	public void destroy();

	public void disableSubtitle();

	public void enableSubtitle();

	public void flush();

	public long getBufferedPosition();

	public long getDuration();

	public long getPosition();

	public int getState();

	public boolean hasFeature(int player_feature);

	public boolean isAvailable(int play_type);

	public boolean isBuffering();

	public boolean isLive();

	public boolean isPlaying();

	public void prepare();

	public void reset();

	public void seekTo(long position);

	/**
	 * Video and audio take separate DecoderType choices, so each stream can use software or
	 * hardware decoding on its own.
	 */
	public void setDecoderTypes(DecoderType Video, DecoderType Audio);

	public void setFullScreen(boolean bFullScreen);

	public void setLooping(boolean bLooping);

	public void setOnEventListener(IBasePlayer.OnEventListener listener);

	public void setUrl(String sUrl);

	public void skipBackward();

	public void skipForward();

	/**
	 * The int width and the attach flag travel with the layout, so one call can either attach or
	 * detach.
	 */
	public void attachView(RelativeLayout view, int iPlayerWidth,
			boolean bAttach);


	public int queryAssetState(AssetType eType,
			AssetStatus eStatus);

	public void setTimeRange(long start_time, long duration);

	public void stop2();

	public void pause2();

	public void resume2();

	public void setPlaylist(ArrayList<String> playlist);

	public void addPlaylist(ArrayList<String> playlistitem);

	public void setSubtitlePosition(
			SubtitleHorizontal horoffset, SubtitleVertical vertoffset);

	public void setVolume(int clientValue);

	/**
	 * Sets the area in which the media is zoomed.
	 */
	public void setZoomArea(ZoomModeType eZoomType, Rect rectValue);

	public void setMute(boolean arg0);

	public void setLicenseUrl(String licenseUrl);

	public void addHeader(String name, String value);

}
