/*
 * Holds a usage record: an int type plus total, remaining and used amounts as doubles. The three
 * amounts are set independently, so nothing keeps used plus rest equal to all.
 */
package uni.jdxt.app.model;

/**
 * UseInfo
 */
public class UseInfo {
	private int type;
	private double all;
	private double rest;
	private double used;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAll() {
		return all;
	}

	public void setAll(double all) {
		this.all = all;
	}

	public double getRest() {
		return rest;
	}

	public void setRest(double rest) {
		this.rest = rest;
	}

	public double getUsed() {
		return used;
	}

	public void setUsed(double used) {
		this.used = used;
	}
}
