/*
 * Starts or finishes activities and then overrides the pending transition with an animation chosen
 * by an integer code. Every start and finish path ends in overrideTransition, which runs right
 * after startActivity, startActivityForResult or finish so that it applies to that transition. The
 * fragment variant launches through the fragment but sets the animation on the fragment's host
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tuyasmart.stencil.R;

public class ActivityJumper {


    /**
     * A null class makes this a no-op; otherwise it builds an explicit intent for cls and
     * delegates to the Intent overload.
     */
    public static void startActivity(Activity act, Class<? extends Activity> cls, int pad, boolean finish) {
        if (cls != null) {
            Intent intent = new Intent();
            intent.setClass(act, cls);
            ActivityJumper.startActivity(act, intent, pad, finish);
        }
    }


    public static void startActivity(Activity activity, Intent intent, int anim, boolean finish) {
        if (activity != null) {
            activity.startActivity(intent);
            // The caller is finished only after the new activity has been requested, and the
            // override runs last in either case.
            if (finish) {
                activity.finish();
            }
            ActivityJumper.overrideTransition(activity, anim);
        }
    }


    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int anim, boolean finish) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
            if (finish) {
                activity.finish();
            }
            ActivityJumper.overrideTransition(activity, anim);
        }
    }

    /**
     * Launching through the fragment makes the result come back to the fragment's
     * onActivityResult, while the animation is set on its host activity.
     */
    public static void startFragmentForResult(Fragment fragment, Intent intent, int requestCode, int anim) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
            ActivityJumper.overrideTransition(fragment.getActivity(), anim);
        }
    }



    /**
     * The default close uses code 1, the slide-in-from-left pair.
     */
    public static void finishActivity(Activity act) {
        act.finish();
        ActivityJumper.overrideTransition(act, 1);
    }


    public static void finishActivity(Activity act, int anim) {
        act.finish();
        ActivityJumper.overrideTransition(act, anim);
    }

    public static void overrideTransition(Activity act, int pad) {
        // Codes 0 to 6 map as in ActivityAnimator, but the resources come from this module's R.
        // Here every other value, -1 included, falls to the fade pair, so finishActivity(act, -1)
        // still fades.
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
        } else {
            // 透明度变化
            act.overridePendingTransition(R.anim.magnify_fade_in, R.anim.fade_out);
        }
    }
}
