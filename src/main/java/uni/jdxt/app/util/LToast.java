/*
 * Shows the given text as a short toast.
 */
package uni.jdxt.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class LToast {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
