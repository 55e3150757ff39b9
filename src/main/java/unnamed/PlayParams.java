/*
 * Collects playback parameters through setters only; no getter is declared, so the values can be
 * read only from inside the class. The Boolean fields use the boxed type, so each is null until
 * its setter is called, giving a third, unset state beside true and false.
 */
package unnamed;

import com.talletia.iptvclient.common.video.MediaServiceType;

/**
 * Description: PlayParams  <br>
 * 
 */
public class PlayParams
{
	/**
	 * CDN频道编码
	 */
	private String cdnChannelCode;
	
	public void setCdnChannelCode(String cdnChannelCode)
	{
		this.cdnChannelCode = cdnChannelCode;
	}
	
	/**
	 * 播放类型
	 */
	private MediaServiceType mediaService;
	
	public void setMediaService(MediaServiceType mediaService)
	{
		this.mediaService = mediaService;
	}
	
	/**
	 * 是否为时移观看
	 */
	private Boolean timeShiftEnable;
	
	/**
	 * 是否时移
	 *             
	 * @param isTimeShiftEnable
	 */
	public void setTimeShiftEnable(Boolean isTimeShiftEnable)
	{
		// Passing null here returns the flag to the unset state rather than to false.
		this.timeShiftEnable = isTimeShiftEnable;
	}
	
	/**
	 * 直播ID
	 */
	private String liveId;
	
	public void setLiveId(String liveId)
	{
		this.liveId = liveId;
	}
	
	/**
	 * tvod保存时间
	 */
	private String tvodSaveTime;
	/**
	 * 是否为tvod请求
	 *             
	 * @param isTVODEnable
	 */
	public void setTvodEnable(Boolean isTVODEnable)
	{
		// Writes the tvodEnable field declared just below; Java lets a method use a field declared
		// later in the class.
		this.tvodEnable = isTVODEnable;
	}
	/**
	 * 是否为tvod请求
	 */
	private Boolean tvodEnable;
	
	/**
	 * The saved time is kept as the given string, with no parsing or check.
	 */
	public void setTvodSaveTime(String tVODSaveTime)
	{
		tvodSaveTime = tVODSaveTime;
	}
	
	/** 视频比例
	 */
	private String videoRatio;
	
	public void setVideoRatio(String videoRatio)
	{
		this.videoRatio = videoRatio;
	}
	
	/** 清晰度
	 */
	private String definition;
	
	public void setDefinition(String definition)
	{
		this.definition = definition;
	}
	
	/**
	 * 是否暂停
	 */
	private Boolean tvPauseEnable;
	
	public void setTvPauseEnable(Boolean isTVPauseEnable)
	{
		tvPauseEnable = isTVPauseEnable;
	}
	
	/**
	 * CDN 电信节目编码
	 */
	private String cdnTelecomCode;
	
	public void setCdnTelecomCode(String cDNTelecomCode)
	{
		cdnTelecomCode = cDNTelecomCode;
	}
	
	/**
	 * CDN 媒体编码
	 */
	private String cdnMediaCode;
	
	public void setCdnMediaCode(String cDNMediaCode)
	{
		cdnMediaCode = cDNMediaCode;
	}
	
	/**
	 * 码率类型
	 */
	private String cdnBitRate;
	
	public void setCdnBitRate(String cDNBitRate)
	{
		cdnBitRate = cDNBitRate;
	}
	
}
