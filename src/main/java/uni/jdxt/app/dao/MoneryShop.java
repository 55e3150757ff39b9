/*
 * Plain data holder for one item: int id and type, name, remark, two picture addresses and monery,
 * with no logic beyond getters and setters.
 */
package uni.jdxt.app.dao;

/**
 * MoneryShop
 */
public class MoneryShop {
	/**
	 * id and type default to 0 until they are set.
	 */
	private int id;
	private String remark;
	private int type;
	private String name;
	private String openpic;
	private String closepic;
	/**
	 * monery is kept as a String; nothing here parses or checks it as a number.
	 */
	private String monery;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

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

	public String getOpenpic() {
		return openpic;
	}

	public void setOpenpic(String openpic) {
		this.openpic = openpic;
	}

	public String getClosepic() {
		return closepic;
	}

	public void setClosepic(String closepic) {
		this.closepic = closepic;
	}

	public String getMonery() {
		return monery;
	}

	public void setMonery(String monery) {
		this.monery = monery;
	}
}
