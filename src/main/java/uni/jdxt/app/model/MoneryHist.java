/*
 * Holds a number, its type and a time, all as strings. Nothing here validates or parses them, and
 * each is null until set.
 */
package uni.jdxt.app.model;

/**
 * MoneryHist
 */
public class MoneryHist {
	private String num;
	private String numType;
	private String time;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNumType() {
		return numType;
	}

	public void setNumType(String numType) {
		this.numType = numType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
