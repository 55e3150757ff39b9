/*
 * Maps seconds to the nearest toast length: more than 2 gives LENGTH_LONG, otherwise LENGTH_SHORT.
 */
package uni.jdxt.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示,显示指定秒数
 */
public class MyToast {

	public void getToast(Context context, String text, int seconds) {
		Toast.makeText(context, text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
