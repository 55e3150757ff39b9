/*
 * Mutable record of one guide slot, with its code, name, begin time and end time kept as strings
 * and set only through setters.
 */
package unnamed;

/**
 * Description: PrevueSlot  <br>
 * 
 */
public class PrevueSlot {

	/**
	 * This field and the next three start as null until their setters run, while the three
	 * reserved fields start as empty strings.
	 */
	private String prevueCode;
	private String prevueName;
	private String beginTime;
	private String endTime;
	private String reserved1 = "";
	private String reserved2 = "";
	private String reserved3 = "";
	
	public void setPrevueCode(String prevueCode){
		this.prevueCode = prevueCode;
	}
	public void setPrevueName(String prevueName){
		this.prevueName = prevueName;
	}
	public void setBeginTime(String beginTime){
		this.beginTime = beginTime;
	}
	public void setEndTime(String endTime){
		this.endTime = endTime;
	}
	
	
}
