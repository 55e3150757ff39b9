/*
 * Finishes activities and chooses the enter and exit animation pair for the next activity
 * transition from a small integer code. finishWithDefaultTransition calls finish first and only
 * then overrideTransition with code 1, so the override applies to the closing transition that
 * finish just queued.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.base.R;

public class ActivityAnimator {


    public static void finishWithDefaultTransition(Activity act) {
        act.finish();
        overrideTransition(act, 1);
    }

    public static void overrideTransition(Activity act, int pad) {
        // Codes 0 to 6 each map to one fixed pair of enter and exit animations, -1 leaves the
        // transition untouched, and any other value, such as 7 or -5, falls through to the
        // magnify-and-fade pair.
        if (pad == 0) {
            //从右方滑近
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (pad == 1) {
            //从左方滑到
            act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (pad == 2) {
            act.overridePendingTransition(R.anim.easein, R.anim.easeout);
        } else if (pad == 3) {
            act.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
        } else if (pad == 4) {
            act.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        } else if (pad == 5) {
            act.overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
        } else if (pad == 6) {
            act.overridePendingTransition(R.anim.slide_none, R.anim.popup_scale_out);
        } else if (pad != -1) {
            // 透明度变化；-1 表示不设置动画
            act.overridePendingTransition(R.anim.magnify_fade_in, R.anim.fade_out);
        }
    }
}
