/*
 * Pairs a selected flag with a number string. Both are fixed by the constructor and can only be
 * read afterwards.
 */
package uni.jdxt.app.model;

/**
 * 联系人:是否选中及号码(多个号码以";"分隔)
 */
public class Info {
	private boolean checked;
	private String number;

	public Info(boolean checked, String number) {
		this.checked = checked;
		this.number = number;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getNumber() {
		return number;
	}
}
