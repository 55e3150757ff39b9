/*
 * Builds ObjectAnimator instances that animate a view's alpha and scale together through
 * PropertyValuesHolder, and returns them unstarted, so the caller must call start(). scaleIn makes
 * the view visible at zero opacity and grows it from nothing. The two hide variants either grow or
 * shrink the view while fading it, then set it to GONE from an end listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;

public class AnimUtils {
    /**
     * 渐显并放大的动画
     */
    public static ObjectAnimator scaleIn(final View view, long duration){
        // Alpha is zeroed before the view becomes VISIBLE so it does not flash at full opacity in
        // the gap before the caller starts the animator.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator holder = ObjectAnimator.ofPropertyValuesHolder(view
                , PropertyValuesHolder.ofFloat("alpha", 0f,1f)
                , PropertyValuesHolder.ofFloat("scaleX",0f, 1f)
                , PropertyValuesHolder.ofFloat("scaleY", 0f,1f));
        holder.setDuration(duration);
        // OvershootInterpolator carries the scale briefly past 1 before it settles, which gives a
        // pop-in effect.
        holder.setInterpolator(new OvershootInterpolator());
        return holder;
    }
    /**
     *  放大并淡出，结束后隐藏的动画
     */
    public static ObjectAnimator scaleOutAndHide(final View view){
        // Forced to VISIBLE so that a view that is currently hidden still shows its fade-out.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator holder = ObjectAnimator.ofPropertyValuesHolder(view
                , PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
                , PropertyValuesHolder.ofFloat("scaleX",1f, 3f)
                , PropertyValuesHolder.ofFloat("scaleY", 1f,3f));
        holder.setDuration(1500);
        holder.setInterpolator(new OvershootInterpolator());
        // GONE is applied only in onAnimationEnd, which Android's Animator also calls after
        // cancel(), so a cancelled animation hides the view too.
        holder.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        return holder;
    }

    public static ObjectAnimator shrinkOutAndHide(final View view, long duration, final AnimatorListenerAdapter adapter) {
        ObjectAnimator holder = ObjectAnimator.ofPropertyValuesHolder(view
                , PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
                , PropertyValuesHolder.ofFloat("scaleX",1f, 0f)
                , PropertyValuesHolder.ofFloat("scaleY", 1f,0f));
        holder.setDuration(duration);
        holder.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is hidden before the caller's adapter runs, so the adapter already sees
                // it GONE; a null adapter is skipped.
                view.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.onAnimationEnd(animation);
                }
            }
        });
        // AnticipateOvershootInterpolator first moves the values backwards, then runs past the end
        // value before settling.
        holder.setInterpolator(new AnticipateOvershootInterpolator());
        return holder;
    }
}
