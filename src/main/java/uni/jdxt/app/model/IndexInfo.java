/*
 * Holds a name with a list of AppInfo entries. The list is stored and returned as given, and both
 * fields are null until set.
 */
package uni.jdxt.app.model;

import java.util.List;

/**
 * IndexInfo
 */
public class IndexInfo {
	private String name;
	private List<AppInfo> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<AppInfo> getList() {
		return list;
	}

	public void setList(List<AppInfo> list) {
		this.list = list;
	}
}
