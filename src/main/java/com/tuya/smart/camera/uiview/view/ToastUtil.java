package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages of the camera screens.
 */
public class ToastUtil {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with its icon (success, error or alert).
     */
    public static void showTipToast(Context context, int resId, int iconId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        TextView text = new TextView(context);
        text.setText(resId);
        text.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        toast.setView(text);
        toast.show();
    }
}
