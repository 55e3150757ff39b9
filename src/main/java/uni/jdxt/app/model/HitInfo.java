/*
 * Plain data holder for one record: int id, state, tgflag and type, the text context,
 * customerName, createDate, handingDate, handingResult and gpsAddress. Getters and setters pass
 * values through unchanged.
 */
package uni.jdxt.app.model;

/**
 * HitInfo
 */
public class HitInfo {
	private int id;
	private String context;
	private String customerName;
	/**
	 * createDate and handingDate are raw text and are not parsed or compared.
	 */
	private String createDate;
	private String handingDate;
	private String handingResult;
	/**
	 * state, tgflag and type are ints that default to 0 until set; nothing here limits their
	 * range.
	 */
	private int state;
	private int tgflag;
	private int type;
	/**
	 * gpsAddress is a single String; nothing splits it into coordinates.
	 */
	private String gpsAddress;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getHandingDate() {
		return handingDate;
	}

	public void setHandingDate(String handingDate) {
		this.handingDate = handingDate;
	}

	public String getHandingResult() {
		return handingResult;
	}

	public void setHandingResult(String handingResult) {
		this.handingResult = handingResult;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getTgflag() {
		return tgflag;
	}

	public void setTgflag(int tgflag) {
		this.tgflag = tgflag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGpsAddress() {
		return gpsAddress;
	}

	public void setGpsAddress(String gpsAddress) {
		this.gpsAddress = gpsAddress;
	}
}
