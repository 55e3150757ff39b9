package com.talletia.fragmentlib;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.FrameAnimationLoadingDialog;

import unnamed.SkinManager;

/**
 * An activity that holds a stack of SupportFragments (see Fragmentation): back asks the top
 * fragment first, then pops it; with nothing left to pop the activity finishes.
 */
public class SupportActivity extends AppCompatActivity {

    private final Fragmentation fragmentation = new Fragmentation(this);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Dialog loadingDialog;

    public Fragmentation getFragmentation() {
        return fragmentation;
    }

    /**
     * Puts the first fragment of the stack into the container.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        fragmentation.loadRootFragment(containerId, toFragment);
    }

    /**
     * Puts a fragment into the container in place of what was there; with addToBackStack, back
     * brings the earlier one again.
     */
    public void replaceLoadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(containerId, toFragment, toFragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(toFragment.getClass().getName()).commit();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            ft.commitNow();
        }
    }

    public void start(SupportFragment toFragment) {
        start(toFragment, Fragmentation.STANDARD);
    }

    /**
     * @param launchMode Fragmentation.STANDARD or Fragmentation.SINGLETOP
     */
    public void start(SupportFragment toFragment, int launchMode) {
        fragmentation.start(toFragment, launchMode);
    }

    /**
     * Starts the fragment in place of the top one.
     */
    public void startWithPop(SupportFragment toFragment) {
        fragmentation.startWithPop(toFragment);
    }

    /**
     * Pops the top fragment once the caller's step has ended, as the fragment library does: what
     * the caller does after pop() (an event it posts) reaches the page below before it shows again.
     */
    public void pop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fragmentation.pop();
            }
        });
    }

    /**
     * Pops the fragments above the last one of the class, and that one too when includeTarget.
     */
    public void popTo(Class<?> fragmentClass, boolean includeTarget) {
        fragmentation.popTo(fragmentClass, includeTarget);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return fragmentation.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    public SupportFragment getTopFragment() {
        return Fragmentation.getTopFragment(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * What back does when no fragment takes it: pop, or finish when nothing is left to pop.
     */
    public void onBackPressedSupport() {
        if (!fragmentation.pop()) {
            finish();
        }
    }

    public void showGifLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new FrameAnimationLoadingDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows a resource of the skin in the view: attrName "background" as its background,
     * "backgroundColor" as its background colour, "src" as an ImageView's image, "textColor" as a TextView's text colour.
     */
    public void dynamicAddSkinEnableView(View view, String attrName, int resId) {
        if ("background".equals(attrName)) {
            view.setBackground(SkinManager.getInstance().getDrawable(resId));
        } else if ("backgroundColor".equals(attrName)) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(resId));
        } else if ("src".equals(attrName) && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(SkinManager.getInstance().getDrawable(resId));
        } else if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(SkinManager.getInstance().getColorStateList(resId));
        }
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }
}
