/*
 * Plain data holder for a title, payment and id, all Strings, exposed through getters and setters
 * only.
 */
package uni.jdxt.app.dao;

/**
 * RechargeInfo
 */
public class RechargeInfo {
	private String title;
	private String payment;
	/**
	 * id is a String here, not an int.
	 */
	private String id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
