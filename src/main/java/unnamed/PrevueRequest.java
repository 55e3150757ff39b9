/*
 * Request for one programme-guide entry, adding channel, guide code, guide id and service list to
 * the fields inherited from ProgramRequest.
 */
package unnamed;

/**
 * Description: PrevueRequest  <br>
 * 
 */
public class PrevueRequest extends ProgramRequest {

	/**
	 * 频道编码
	 */
	private String channelCode = "";
	/**
	 * 节目单编码
	 */
	private String prevueCode = "";
	/**
	 * 节目单ID
	 */
	private String prevueId = "";
	/**
	 * 保留字段1
	 */
	private String reserved1 = "";
	/**
	 * 点播类型列表
	 */
	private String mediaServices;
	
	/**
	 * Arguments are stored as given, so a null replaces the empty-string default; reserved1 stays
	 * empty.
	 */
	public PrevueRequest(String channelCode,String prevueCode,String prevueId,String mediaServices){
		this.channelCode = channelCode;
		this.prevueCode = prevueCode;
		this.prevueId = prevueId;
		this.mediaServices = mediaServices;
	}
}
