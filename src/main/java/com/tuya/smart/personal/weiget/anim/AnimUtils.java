/*
 * Small view helpers that fade a view in or out, slide it horizontally or downward with
 * ObjectAnimator, and convert dp to pixels. The three animation methods store the last requested
 * state as a Boolean in the view's tag and return early when asked for the same state again. They
 * therefore share that tag, and it must hold nothing else.
 */
package com.tuya.smart.personal.weiget.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class AnimUtils {


    public static void showVisibility(final View view, final boolean visibility, boolean anim) {
        //防止重复动画
        if (view.getTag() != null && (boolean) view.getTag() == visibility) {
            return;
        }
        // The view is made visible first, so a fade-in can be seen and a fade-out starts from a
        // shown view.
        view.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimator;
        if (visibility) {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        }
        if (anim) {
            objectAnimator.setDuration(300);
        } else {
            objectAnimator.setDuration(0);
        }
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a fade-out changes visibility at the end, to INVISIBLE, so the view keeps
                // its layout space.
                if (!visibility) {
                    view.setVisibility(View.INVISIBLE);
                }
                super.onAnimationEnd(animation);
            }
        });
        objectAnimator.start();
        // The tag is set as soon as the animation starts, so repeat calls during the 300 ms run
        // are ignored.
        view.setTag(visibility);
    }

    /**
     * 动画移动
     *
     * @param view
     * @param visibility
     */
    public static void animMove(final View view, final boolean visibility, final float move, boolean anim) {
        //防止重复动画
        if (view.getTag() != null && (boolean) view.getTag() == visibility) {
            return;
        }
        ObjectAnimator objectAnimator;
        // true slides along X from 0 to move, and false slides back to 0; move is in pixels.
        if (visibility)
            objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, move);
        else
            objectAnimator = ObjectAnimator.ofFloat(view, "translationX", move, 0);
        if (anim) {
            objectAnimator.setDuration(300);
        } else {
            objectAnimator.setDuration(0);
        }
        objectAnimator.start();
        view.setTag(visibility);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is
        // cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 动画移动
     *
     * @param view
     * @param visibility
     */
    public static void animToBottom(final View view, final boolean visibility) {
        //防止重复动画
        if (view.getTag() != null && (boolean) view.getTag() == visibility) {
            return;
        }
        ObjectAnimator objectAnimator;
        // The distance is the view's current height, so a view not yet laid out (height 0) does
        // not move.
        if (visibility)
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        else
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);

        objectAnimator.setDuration(300);
        objectAnimator.start();
        view.setTag(visibility);
    }
}
