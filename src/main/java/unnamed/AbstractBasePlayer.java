/*
 * Gives a player base whose playback controls do nothing or return 0/false, and adds URL
 * resolution on top. setUrl reports an empty URL to the listener as error "-100" and otherwise
 * hands it to playUrl. playUrlWithRedirect does one of three things: it plays the URL as given, it
 * plays a cached redirected URL keyed by the query's videoid, or it resolves the URL through
 * urlRedirector. Every path ends in playDirect. Resolved URLs are stored with an elapsedRealtime
 * stamp in the map from PlayUrlCache.getUrlCache, and stop2 and flush cancel any pending redirect.
 */
package unnamed;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.talletia.iptvclient.android.iptvclient.player.IBasePlayer;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetStatus;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetType;
import com.talletia.iptvclient.android.iptvclient.player.common.DecoderType;
import com.talletia.iptvclient.android.iptvclient.player.common.PlayerLogEx;
import com.talletia.iptvclient.android.iptvclient.player.common.SubtitleHorizontal;
import com.talletia.iptvclient.android.iptvclient.player.common.SubtitleVertical;
import com.talletia.iptvclient.common.uiframe.UrlRedirectUtil;
import com.talletia.iptvclient.android.iptvclient.player.common.ZoomModeType;

import java.util.ArrayList;
import java.util.HashMap;

public class AbstractBasePlayer implements IBasePlayer {

	/**
	 * Set by setOnEventListener and may be null, so each error report checks it first.
	 */
	public OnEventListener listener;
	/** 播放地址获取工具类 **/
	protected UrlRedirectUtil urlRedirector = new UrlRedirectUtil();
	/** 硬解码是否开启控制 , true:打开硬解码 false:关闭硬解码 **/
	protected boolean hwDecoderEnabled = true;

	/**
	 * 6 * 60 * 60 * 1000 = 21,600,000 ms, the age after which a cached redirect result is resolved
	 * again.
	 */
	private final long cacheDurationMs = 6 * 60 * 60 * 1000; // 6小时

	@Override
	public void attachView(RelativeLayout layoutParent, int iIndex,
			boolean clearOnWindowChange) {
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void prepare() {
		
	}

	@Override
	public void close() {
		
	}

	@Override
	public void stop2() {
		if(urlRedirector != null){
			PlayerLogEx.debug("AbsBasePlayer", "cancel redirect url if exists");
			urlRedirector.cancel();
		}
	}

	@Override
	public void flush() {
		if(urlRedirector != null){
			PlayerLogEx.debug("AbsBasePlayer", "cancel redirect url if exists");
			urlRedirector.cancel();
		}
	}

	@Override
	public void seekTo(long millis) {

	}

	@Override
	public void pause2() {
		
		
	}

	@Override
	public void resume2() {

	}

	@Override
	public void setTimeRange(long start, long end) {

	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public long getPosition() {
		return 0;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public long getBufferedPosition() {
		return 0;
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public void setUrl(String url) {
		PlayerLogEx.debug("AbsBasePlayer", "url is "+url);
		// With no listener set, an empty URL fails this test and still goes to playUrl.
		if(TextUtils.isEmpty(url) && listener != null){
			listener.onError(-100+"", "url is null, return");
		}else{
			playUrl(url, true);
		}
	}
	
	@Override
	public void skipForward() {

	}

	@Override
	public void skipBackward() {
	}

	@Override
	public void setZoomArea(ZoomModeType mode, Rect rec) {

	}

	@Override
	public void addHeader(String strSourceType, String strLicenseUrlAddition) {

	}

	@Override
	public void setOnEventListener(OnEventListener listener) {
		this.listener = listener;
	}

	@Override
	public int queryAssetState(AssetType type, AssetStatus path) {
		return 0;
	}

	@Override
	public void setPlaylist(ArrayList<String> lstString) {

	}

	@Override
	public void addPlaylist(ArrayList<String> lstString) {

	}

	@Override
	public boolean hasFeature(int feature) {
		return false;
	}

	@Override
	public boolean canPlayFormat(int format) {
		return false;
	}

	@Override
	public boolean isAvailable(int state) {
		return false;
	}

	@Override
	public void setMute(boolean isMute) {

	}

	@Override
	public void setSubtitlePosition(
			SubtitleHorizontal enHorizontal,
			SubtitleVertical enPosVertical) {

	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void setLooping(boolean looping) {
		
		
	}

	@Override
	public void setFullScreen(boolean bFull) {
		
		
	}

	@Override
	public boolean isBuffering() {
		
		return false;
	}

	@Override
	public boolean isLive() {
		
		return false;
	}

	@Override
	public void setDecoderTypes(DecoderType videoDecoderType, DecoderType audioDecoderType) {
		if(videoDecoderType != null) {
			// Any type other than Decoder_HW turns hardware decoding off. A null video type keeps
			// the current setting, and the audio type is never read.
			if(videoDecoderType == DecoderType.Decoder_HW) {
				hwDecoderEnabled = true;
			}else {
				hwDecoderEnabled = false;
			}
		}
	}

	/**
	 * 打开字幕选项。
	 */
	@Override
	public void enableSubtitle() {
		
	}

	/**
	 * 关闭字幕选项。
	 */
	@Override
	public void disableSubtitle() {
		
	}

	/**
	 * 设置播放音量，此处为空实现
	 * @param recordValue
	 */
	@Override
	public void setVolume(int recordValue) {}

	@Override
	public void setLicenseUrl(String strSourceType) {}

	public void playUrl(String strUrl, boolean cached) {
		playUrlWithRedirect(strUrl,cached, true);
	}

	public void playUrlWithRedirect(String strUrl, boolean cached, boolean followRedirect) {
		HashMap<String, Pair<String, Long>> urlMap = PlayUrlCache.getUrlCache();
		// Redirects only when the caller allows it and PlayUrlCache.needsRedirect accepts the URL.
		if(followRedirect && PlayUrlCache.needsRedirect(strUrl)){
		String channelCode = getChannelCode(strUrl);
		PlayerLogEx.debug("AbsBasePlayer", "channelCode is " + channelCode);
		// An empty channel code gives no cache key, and cached false asks for a fresh address.
		// Both skip the lookup, and redirectAndPlay then stores nothing.
		if(TextUtils.isEmpty(channelCode) || cached == false){
			redirectAndPlay(strUrl,channelCode,cached);
		}else{
			if(urlMap.containsKey(channelCode)){
				Pair<String, Long> pair = urlMap.get(channelCode);
				PlayerLogEx.debug("AbsBasePlayer", "cache url is " + pair.first);
				//缓存在6小时之内都不会去重定向
				if(SystemClock.elapsedRealtime() - pair.second.longValue() > cacheDurationMs || TextUtils.isEmpty(pair.first)){
					PlayerLogEx.debug("AbsBasePlayer", "cache url needs update,do redirect");
					// The stale entry is dropped before redirecting, so a failed redirect cannot
					// leave it to be reused.
					urlMap.remove(channelCode);
					redirectAndPlay(strUrl, channelCode, true);
				}else {
					PlayerLogEx.debug("AbsBasePlayer", "play without redircet ,use cache url :"+ pair.first);
					playDirect(pair.first);
				}
			}else{
				redirectAndPlay(strUrl, channelCode, cached);
			}
		}
		}else{
			PlayerLogEx.debug("AbsBasePlayer", "play without redircet");
			playDirect(strUrl);
		}
	}

	/**
	 * Cancels any earlier pending redirect before starting this one. An empty result reaches the
	 * listener as error "-101" and nothing plays.
	 */
	private void redirectAndPlay(String strUrl, final String channelcode, final boolean cached) {
		PlayerLogEx.debug("AbsBasePlayer", "url is " + strUrl);
		urlRedirector.cancel();
		urlRedirector.redirect(strUrl, new UrlRedirectUtil.UrlRedirectListener() {
			@Override
			public void onRedirected(String url) {
				PlayerLogEx.debug("AbsBasePlayer", "final url is " + url);
				if(TextUtils.isEmpty(url)){
					if(listener != null){
						listener.onError(-101+"", "redirect url failed, return");
					}
				}else{
					HashMap<String, Pair<String, Long>> urlMap = PlayUrlCache.getUrlCache();
					// The map is cleared entirely once it holds more than 100 entries, which keeps
					// it at no more than 101.
					if(urlMap.size() > 100){
						urlMap.clear();
					}
					if(!TextUtils.isEmpty(channelcode) && cached){
						PlayerLogEx.debug("AbsBasePlayer", "cache url ,channelcode : "+channelcode+"  url is "+url);
						urlMap.put(channelcode,new Pair<String, Long>(url, SystemClock.elapsedRealtime()));
					}
					playDirect(url);
				}

			}
		});

	}

	/**
	 * Receives the final URL from every path in playUrlWithRedirect; in this class it does
	 * nothing.
	 */
	protected void playDirect(String url){
		
	}

	/**
	 * Returns the videoid query value, or "" if the URL is empty, unparsable, lacks videoid or
	 * carries playseek. URLs with playseek therefore never read or write the cache.
	 */
	protected String getChannelCode(String strUrl){
		String channelCode = "";
		if(!TextUtils.isEmpty(strUrl)){
			HashMap<String, String> requestProperties = PlayUrlCache.parseQueryParams(strUrl);
			if(requestProperties !=null
					&& requestProperties.containsKey("videoid")
					&& !requestProperties.containsKey("playseek")){
				channelCode = requestProperties.get("videoid");
			}
		}
		return channelCode;
	}
	
}
