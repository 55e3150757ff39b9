/*
 * Plain data holder for one usage item: int type, name, desc, and float total, used, remain and
 * utatio, with getters and setters only.
 */
package uni.jdxt.app.model;

/**
 * Flow
 */
public class Flow {
	private int type;
	private String name;
	private String desc;
	/**
	 * total, used, remain and utatio are set independently; nothing here computes one from the
	 * others or checks that they agree.
	 */
	private float total;
	private float used;
	private float remain;
	private float utatio;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public float getUsed() {
		return used;
	}

	public void setUsed(float used) {
		this.used = used;
	}

	public float getRemain() {
		return remain;
	}

	public void setRemain(float remain) {
		this.remain = remain;
	}

	public float getUtatio() {
		return utatio;
	}

	public void setUtatio(float utatio) {
		this.utatio = utatio;
	}
}
