/*
 * Mutable holder pairing a content code with a channel code; both fields start null until their
 * setters run.
 */
package unnamed;

public class ChannelBean {

	private String contentCode;
	private String channelCode;

	public String getContentCode() {
		return contentCode;
	}

	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
}
