/*
 * Single-method callback asking its implementer to refresh, with an arbitrary object passed along.
 */
package uni.jdxt.app.Dialog;

public interface DialogListener {

	/** 必需刷新 */
	public abstract void refreshActivity(Object object);
}
