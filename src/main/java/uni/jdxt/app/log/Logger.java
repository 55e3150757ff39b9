/*
 * Mirrors the android.util.Log level methods v, d, i, w and e, each with and without a Throwable,
 * and each returning an int.
 */
package uni.jdxt.app.log;

/**
 * Description: 自己的Log接口
 */
public interface Logger {
	int v(String tag, String message);
	int v(String tag, String message, Throwable t);
	int d(String tag, String message);
	int d(String tag, String message, Throwable t);
	int i(String tag, String message);
	int i(String tag, String message, Throwable t);
	int w(String tag, String message);
	int w(String tag, String message, Throwable t);
	int e(String tag, String message);
	int e(String tag, String message, Throwable t);
}
