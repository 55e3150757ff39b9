/*
 * Holds a message's title, content and send time as strings, plus an int read state. The read
 * state is 0 when never set; this code gives no meaning to any particular value.
 */
package uni.jdxt.app.model;

/**
 * MyMessage
 */
public class MyMessage {
	private String title;
	private String content;
	private String sendtime;
	private int readstate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public int getReadstate() {
		return readstate;
	}

	public void setReadstate(int readstate) {
		this.readstate = readstate;
	}
}
