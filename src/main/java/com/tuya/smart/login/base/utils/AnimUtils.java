/*
 * Two small one-shot view animations: a brief horizontal shake, and a slide-up combined with a
 * fade-in.
 */
package com.tuya.smart.login.base.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public final class AnimUtils {
    private AnimUtils() {
    }


    /**
     * Despite its name, this uses a TranslateAnimation: 50 ms from 5 px right to 5 px left,
     * repeated 3 times in reverse, so four passes take about 200 ms before the view returns to its
     * place.
     */
    public static void startShakeByPropertyAnim(View view) {
        if (view == null)
            return;
        TranslateAnimation animation = new TranslateAnimation(5, -5, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(50);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);

    }

    public static void startTranslation(View view) {
        // Slides up from 100 px below while alpha goes from 0 to 1, both over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{100, 0});
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f});
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(animator1);
        set.setDuration(500);
        set.start();
    }
}
